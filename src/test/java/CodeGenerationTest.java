import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sdf.analysis.SDFanalysis;
import sdf.analysis.ThreadedScheduling;
import sdf.codegen.RosCodeGenerator;

/**
 * Generates the ROS skeleton as Main does, into ros_gen/ of the working directory.
 */
public class CodeGenerationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String generate(String graphFile) throws IOException {
        SDFanalysis sdf = new SDF2ROSApplication().run(graphFile);
        Assert.assertTrue(sdf.isSDF());
        RosCodeGenerator codeGen = new RosCodeGenerator(sdf,
                new ThreadedScheduling().findComputationallyIndependentPathss(sdf.getGraph()));
        codeGen.writeCodeToFile();
        return read("ros_gen/" + sdf.getGraph().getGraphName() + ".cpp");
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(new File(file).toPath()), "UTF-8");
    }

    private static String between(String text, String start, String end) {
        int from = text.indexOf(start);
        Assert.assertTrue("missing " + start, from >= 0);
        return text.substring(from, text.indexOf(end, from));
    }

    @Test
    public void graphWithInputsAndOutputGivesRosSkeleton() throws IOException {
        String cpp = generate("test/graphs/cascaded_merge");

        for (String input : new String[] { "x1", "x2", "x3", "x4" }) {
            Matcher sub = Pattern.compile("n\\.subscribe\\(\"" + input + "\", 100, (\\w+)\\);").matcher(cpp);
            Assert.assertTrue(input + " is subscribed", sub.find());
            Assert.assertTrue(between(cpp, "void " + sub.group(1) + "(", "}").contains(input + ".push(msg->data);"));
        }
        Assert.assertTrue(cpp.contains("= n.advertise<std_msgs::Float64>(\"y\", 100);"));
        Assert.assertTrue(cpp.contains("void thrScheduling_fct() {"));
        Assert.assertTrue(cpp.contains("thread thrScheduling = thread(thrScheduling_fct);"));

        String queue = read("ros_gen/sdf/blocking_queue.h");
        Assert.assertTrue(queue.contains("void push(T const& data)"));
        Assert.assertTrue(queue.contains("void pop(T& popped_value)"));

        String storage = read("ros_gen/sdf/data_storage_provider.h");
        Matcher include = Pattern.compile("#include \"(.+)\"").matcher(storage);
        Assert.assertTrue(include.find());
        Assert.assertEquals(queue, read("ros_gen/sdf/" + include.group(1)));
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
        File file = folder.newFile("multi_output");
        Files.write(file.toPath(), "x @ 10 Hz\ny2[2] = B()\nm[1] = A(x[1])\ny1[1] = B(m[1])\n".getBytes("UTF-8"));
        String cpp = generate(file.getPath());

        String afterB = between(cpp, "void scheduling_fct() {", "// %EndTag(SCHEDULING)%").split("SDFnodes::B\\(\\);")[1];
        Assert.assertTrue(afterB.contains("y2.pop(float_msg.data);"));
        Assert.assertTrue(afterB.contains("y1.pop(float_msg.data);"));
    }
}
