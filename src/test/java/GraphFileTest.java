/*
 * Writes graph lines to a fresh temporary file, runs SDF2ROSApplication on it and checks the
 * resulting SDFgraph. The checks cover edge endpoints and rates, node maps, frequencies, initial
 * tokens and whether the analysis accepts the graph as SDF. Edges are looked up by label. A dummy
 * endpoint, which stands for the outer world, is reported as null, so an input edge shows a null
 * source with production 0 and an output edge a null target with consumption 0.
 */
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sdf.analysis.SDFanalysis;
import sdf.graph.SDFedge;
import sdf.graph.SDFgraph;
import sdf.graph.SDFnode;
import utils.math.Fraction;

/**
 * Reads graph files through SDF2ROSApplication, as Main does, and checks the graph they give.
 */
public class GraphFileTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * newFile() with no name gives each call a distinct file inside the rule's folder.
     */
    private SDFanalysis read(String... lines) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), String.join("\n", lines).getBytes("UTF-8"));
        return new SDF2ROSApplication().run(file.getPath());
    }

    /**
     * The first edge with the label is returned. Failing with AssertionError names the missing
     * label in the test report.
     */
    private static SDFedge<SDFnode> edge(SDFgraph graph, String label) {
        for (SDFedge<SDFnode> e : graph.edgeSet()) {
            if (e.getLabel().equals(label))
                return e;
        }
        throw new AssertionError("no edge " + label);
    }

    private static void assertEdge(SDFgraph graph, String label, String source, int prod, String target, int cons) {
        SDFedge<SDFnode> e = edge(graph, label);
        Assert.assertEquals(label + " source", source, e.getSource().isDummy() ? null : e.getSource().getLabel());
        Assert.assertEquals(label + " target", target, e.getTarget().isDummy() ? null : e.getTarget().getLabel());
        Assert.assertEquals(label + " production", prod, e.prod());
        Assert.assertEquals(label + " consumption", cons, e.cons());
    }

    @Test
    public void fileGivesEdgesRatesFrequenciesAndInitialTokens() throws IOException {
        // Exercises the file syntax: "@ Hz" gives an input frequency, "<-" gives initial tokens, a
        // blank line is skipped, type prefixes on both sides are accepted, and [n] gives the rate.
        SDFanalysis sdf = read(
                "x @ 10 Hz",
                "c <- 3",
                "",
                "c[2] = A()",
                "std_msgs::Float64 d[1] = A(int x[1])",
                "y[1] = B(c[2], d[1])");
        SDFgraph graph = sdf.getGraph();

        Assert.assertEquals(4, graph.edgeSet().size());
        assertEdge(graph, "x", null, 0, "A", 1);
        assertEdge(graph, "c", "A", 2, "B", 2);
        assertEdge(graph, "d", "A", 1, "B", 1);
        assertEdge(graph, "y", "B", 1, null, 0);
        // Only A and B count; the dummy endpoints of x and y are not valid vertices.
        Assert.assertEquals(2, graph.validVertexSet().size());

        Assert.assertEquals("[A]", graph.getNodesWithIncomingEdges().keySet().toString());
        Assert.assertEquals("[B]", graph.getNodesWithOutgoingEdges().keySet().toString());
        Assert.assertTrue("x has its frequency", graph.checkForIndicatedFrequencyIncomingEdges());

        // Tokens are indexed by each edge's topology-matrix row. c gets its 3, and d, with no "<-"
        // line, gets 0.
        double[] tokens = graph.getInitialStorageValues(graph.getTopologyMatrix());
        int c = graph.getTopologyMatrix().getIndexOfRowLabel("c");
        int d = graph.getTopologyMatrix().getIndexOfRowLabel("d");
        Assert.assertEquals(3.0, tokens[c], 0);
        Assert.assertEquals(0.0, tokens[d], 0);
        Assert.assertTrue(sdf.isSDF());
    }

    @Test
    public void secondProducerOfAnEdgeIsRejected() throws IOException {
        SDFanalysis sdf = read(
                "x @ 10 Hz",
                "m[1] = A(x[1])",
                "m[1] = B()",
                "y[1] = C(m[1])");
        SDFgraph graph = sdf.getGraph();

        // The second line producing m is dropped whole: m keeps A as source, B never becomes a
        // node, and only x, m and y remain.
        assertEdge(graph, "m", "A", 1, "C", 1);
        Assert.assertFalse(graph.containsVertex(new SDFnode("B")));
        Assert.assertEquals(3, graph.edgeSet().size());
    }

    /**
     * First graph: a makes r(A) = r(B), and b's rates 2 and 1 make r(C) = 2·r(B), giving [1, 1,
     * 2]. Second graph: a needs r(A) = r(B) while d needs r(A) = 2·r(B), so only the zero vector
     * fits.
     */
    @Test
    public void repetitionVectorNeedsRankOfNodeCountMinusOne() throws IOException {
        // three nodes, two edges: consistent
        Assert.assertTrue(read("a[1] = A()", "b[2] = B(a[1])", "C(b[1])").isSDF());
        // two nodes, three edges: inconsistent rates
        Assert.assertFalse(read("a[1] = A()", "d[1] = A()", "e[1] = A()", "B(a[1], d[2], e[1])").isSDF());
        // a self-loop written over two lines adds nothing to the topology matrix
        Assert.assertTrue(read("x @ 10 Hz", "c <- 1", "c[1] = A()", "m[1] = A(x[1], c[1])", "y[1] = B(m[1])").isSDF());

        // null-space values are turned into fractions: zero and the sign stay
        Assert.assertEquals(new Fraction(0, 1), new Fraction(0.0));
        // A double converts to the same value as the integer fraction.
        Assert.assertEquals(new Fraction(-1, 2), new Fraction(-0.5));
    }

    /**
     * Rates are all 1, so the graph is consistent with repetition vector [1, 1, 1]. It still
     * deadlocks because B and C each wait on the other.
     */
    @Test
    public void graphThatDeadlocksHasNoSchedule() throws IOException {
        // B waits for c, which only B's successor C produces, and no initial token is on c
        Assert.assertFalse(read("a[1] = A()", "b[1] = B(a[1], c[1])", "c[1] = C(b[1])").isSDF());
    }
}
