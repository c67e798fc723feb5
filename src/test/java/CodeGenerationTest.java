/*
 * Builds ROS C++ code from graph files and checks the generated text by substring and
 * regular-expression matching rather than by compiling it. Each test calls generate, which runs
 * SDF2ROSApplication, asserts the analysis is SDF and passes the graph to RosCodeGenerator, with a
 * ThreadOrganizer for threaded code or null for sequential code. The .cpp file is then read back
 * from disk. Graph inputs written by write live in the per-test TemporaryFolder. Generated code
 * goes to a fixed relative directory, so each test reads its output straight after writing it.
 */
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sdf.analysis.SDFanalysis;
import sdf.analysis.ThreadedScheduling;
import sdf.codegen.RosCodeGenerator;
import sdf.codegen.analysis.ThreadOrganizer;

/**
 * Generates the ROS skeleton as Main does, into ros_gen/ of the working directory.
 */
public class CodeGenerationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns the text of the .cpp named after the graph name. The threaded flag only decides
     * whether an organizer or null reaches the generator.
     */
    private static String generate(String graphFile, boolean threaded) throws IOException {
        SDFanalysis sdf = new SDF2ROSApplication().run(graphFile);
        Assert.assertTrue(sdf.isSDF());
        RosCodeGenerator codeGen = new RosCodeGenerator(sdf,
                threaded ? new ThreadedScheduling().findComputationallyIndependentPaths(sdf.getGraph()) : null);
        codeGen.writeCodeToFile();
        // Relative to the working directory, so output from an earlier test whose graph has the
        // same name is overwritten.
        return read("ros_gen/" + sdf.getGraph().getGraphName() + ".cpp");
    }

    /**
     * Lines are joined with "\n" and get no trailing newline; the rule deletes the file after the
     * test.
     */
    private String write(String name, String... lines) throws IOException {
        File file = folder.newFile(name);
        Files.write(file.toPath(), String.join("\n", lines).getBytes("UTF-8"));
        return file.getPath();
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(new File(file).toPath()), "UTF-8");
    }

    /**
     * The result includes start and stops before the first end found after it; for example,
     * between("ab{c}d", "{", "}") gives "{c". If end is absent, indexOf gives -1 and substring
     * throws.
     */
    private static String between(String text, String start, String end) {
        int from = text.indexOf(start);
        Assert.assertTrue("missing " + start, from >= 0);
        return text.substring(from, text.indexOf(end, from));
    }

    @Test
    public void graphWithInputsAndOutputGivesRosSkeleton() throws IOException {
        String cpp = generate("test/graphs/cascaded_merge", true);

        for (String input : new String[] { "x1", "x2", "x3", "x4" }) {
            // Captures the callback name handed to subscribe with queue size 100, so the callback
            // body can be found without knowing its generated name.
            Matcher sub = Pattern.compile("n\\.subscribe\\(\"" + input + "\", 100, (\\w+)\\);").matcher(cpp);
            Assert.assertTrue(input + " is subscribed", sub.find());
            // The body ends at the first "}", so the push must come before any nested block.
            Assert.assertTrue(between(cpp, "void " + sub.group(1) + "(", "}").contains(input + ".push(msg->data);"));
        }
        Assert.assertTrue(cpp.contains("= n.advertise<std_msgs::Float64>(\"y\", 100);"));
        Assert.assertTrue(cpp.contains("void thrScheduling_fct() {"));
        Assert.assertTrue(cpp.contains("thread thrScheduling = thread(thrScheduling_fct);"));

        String queue = read("ros_gen/sdf/blocking_queue.h");
        Assert.assertTrue(queue.contains("void push(T const& data)"));
        Assert.assertTrue(queue.contains("void pop(T& popped_value)"));

        String storage = read("ros_gen/sdf/data_storage_provider.h");
        // The queue header must be byte-identical to the first file that the storage header
        // includes.
        Matcher include = Pattern.compile("#include \"(.+)\"").matcher(storage);
        Assert.assertTrue(include.find());
        Assert.assertEquals(queue, read("ros_gen/sdf/" + include.group(1)));
        // One float queue is expected per edge, the input edges x1–x4 and the output edge y
        // included.
        for (String edge : new String[] { "x1", "x2", "x3", "x4", "a", "b", "c", "y" }) {
            Assert.assertTrue("queue " + edge, storage.contains("BlockingQueue<float> " + edge + ";"));
        }

        String nodes = read("ros_gen/sdf/scheduable_nodes.h");
        for (String node : new String[] { "mergeA", "mergeB", "mergeAB", "sink" }) {
            Assert.assertTrue("function " + node, nodes.contains("static void " + node + "()"));
        }
    }

    @Test
    public void nodeWrittenOnSeveralLinesPublishesInSequentialScheduling() throws IOException {
        String cpp = generate(write("multi_output", "x @ 10 Hz", "y2[2] = B()", "m[1] = A(x[1])", "y1[1] = B(m[1])"), true);

        // Element [1] of the split is the text after the first call of B, up to a second call if
        // there is one. Both of B's output edges, written on separate lines, must be popped there.
        // The sequential function must exist even though an organizer was passed.
        String afterB = between(cpp, "void scheduling_fct() {", "// %EndTag(SCHEDULING)%").split("SDFnodes::B\\(\\);")[1];
        Assert.assertTrue(afterB.contains("y2.pop(float_msg.data);"));
        Assert.assertTrue(afterB.contains("y1.pop(float_msg.data);"));
    }

    @Test
    public void branchesOfANodeAreSeparatePaths() throws IOException {
        // I2 feeds the sink B and, through C, the output node D
        String file = write("dead_end_branch", "x1 @ 10 Hz", "x2 @ 10 Hz", "b[1] = I2(x2[1])", "c[1] = I2()", "B(b[1])",
                "d[1] = C(c[1])", "e[1] = I1(x1[1])", "y[1] = D(d[1], e[1])");
        // Only the organizer is built here; no code is generated.
        ThreadOrganizer threads = new ThreadedScheduling()
                .findComputationallyIndependentPaths(new SDF2ROSApplication().run(file).getGraph());

        // contains allows other paths in the text; the whole text is the failure message.
        Assert.assertTrue(threads.toString(), threads.toString().contains("Independent path: \"[I2, C]\" -- forks at: null; join at: D;"));
    }

    @Test
    public void moreThreadsThanTheCapGiveCodeThatDeclaresWhatItUses() throws IOException {
        // five chains from an input to an output node, all feeding C: five threads for four slots
        List<String> lines = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            // For i = 1 this adds "x1 @ 10 Hz", "m1[1] = A1(x1[1])", "y1[1] = B1(m1[1])" and
            // "c1[1] = B1()".
            Collections.addAll(lines, "x" + i + " @ 10 Hz", "m" + i + "[1] = A" + i + "(x" + i + "[1])",
                    "y" + i + "[1] = B" + i + "(m" + i + "[1])", "c" + i + "[1] = B" + i + "()");
        }
        lines.add("C(c1[1], c2[1], c3[1], c4[1], c5[1])");
        String cpp = generate(write("five_chains", lines.toArray(new String[0])), true);

        String threaded = between(cpp, "void thrScheduling_fct() {", "// %EndTag(SCHEDULING_THREADED)%");
        // Every thread joined in the threaded function must also be declared there. Exactly four
        // joins are expected.
        Matcher join = Pattern.compile("(\\w+)\\.join\\(\\);").matcher(threaded);
        int joins = 0;
        for (; join.find(); joins++) {
            Assert.assertTrue(join.group(1) + " is declared", threaded.contains("thread " + join.group(1) + " = thread("));
        }
        Assert.assertEquals(4, joins);

        // C++ rejects a second float_msg in the same block
        Deque<Boolean> declared = new ArrayDeque<>(Collections.singleton(false));
        // The deque is a stack with one flag per open brace, plus the starting entry for file
        // level. "{" pushes false and "}" pops. A declaration replaces the top flag with true
        // after asserting it was false. For "{ D { D } D }" the inner D sees its own fresh flag,
        // but the third D finds the outer flag already true and fails. Braces inside strings or
        // comments are counted too.
        Matcher token = Pattern.compile("\\{|\\}|std_msgs::Float64 float_msg;").matcher(cpp);
        while (token.find()) {
            if (token.group().equals("{")) {
                declared.push(false);
            } else if (token.group().equals("}")) {
                declared.pop();
            } else {
                Assert.assertFalse("float_msg declared twice in one block", declared.pop());
                declared.push(true);
            }
        }
    }

    @Test
    public void withoutThreadOrganizerMainStartsSequentialScheduling() throws IOException {
        String cpp = generate("test/graphs/cascaded_merge", false);

        // Only main's body up to "return 0;" is searched. The leading "\n" means the declaration
        // must start a line. The test checks that the started function is defined, not which one
        // it is.
        Matcher start = Pattern.compile("\nthread \\w+ = thread\\((\\w+)\\);").matcher(between(cpp, "int main(", "return 0;"));
        Assert.assertTrue(start.find());
        Assert.assertTrue(start.group(1) + " is defined", cpp.contains("void " + start.group(1) + "() {"));
    }
}
