/*
 * Runs the full parse-and-analyse pipeline on graph files under test/graphs and checks whether
 * each one is accepted as SDF. The paths are relative, so the tests must run from the directory
 * that contains test/.
 */
import org.junit.Assert;
import org.junit.Test;

import sdf.analysis.SDFanalysis;
import sdf.analysis.ThreadedScheduling;
import sdf.codegen.analysis.ThreadOrganizer;

public class BasicTests {


    @Test
    public void analyzeSimpleCombinedGraphShouldBeSchedulable() {
        String graphUnderTest = "test/graphs/Lee1987_correct_SDF";
                        
        SDFanalysis sdf = new SDF2ROSApplication().run(graphUnderTest);
        Assert.assertEquals("Must be a valid SDF graph", true, sdf.isSDF());
    }

    @Test
    public void analyzeSimpleCombinedGraphShouldNOTBeSchedulable() {
        // This graph is expected to fail analysis, so the assertion compares against false rather
        // than true.
        String graphUnderTest = "test/graphs/Lee1987_defective_SDF";
                        
        SDFanalysis sdf = new SDF2ROSApplication().run(graphUnderTest);
        Assert.assertEquals("Is not a valid SDF graph", false, sdf.isSDF());
    }

    @Test
    public void analyzeSimpleCyclicGraphShouldBeSchedulable() {
        String graphUnderTest = "test/graphs/Khasawnch2002SDF_p42";
                        
        SDFanalysis sdf = new SDF2ROSApplication().run(graphUnderTest);
        Assert.assertEquals("Must be a valid SDF graph", true, sdf.isSDF());
    }
    
    /**
     * Unlike the other tests, this one also opens the viewer window and builds the thread
     * organizer, so it needs a display and runs the same steps Main performs before code
     * generation. The printed organizer is only for inspection, and the assertion checks validity
     * alone.
     */
    @Test
    public void testAdvancedAcyclicGraphShouldBeSchedulable() {
        String graphUnderTest = "test/graphs/cascaded_merge";
    	
        // SDF - Synchronous Data Flow Analysis 
        SDFanalysis sdf = new SDF2ROSApplication().run(graphUnderTest);
                    
        // Visualize our input graph
        SDFViewer sdfGui = new SDFViewer(sdf.getGraph());
        sdfGui.run();

        // Find computationally independent paths in the DAG
        ThreadedScheduling thrSched = new ThreadedScheduling();
        ThreadOrganizer threadOrganizer = thrSched.findComputationallyIndependentPaths(sdf.getGraph());
        
        System.out.println(threadOrganizer);
        Assert.assertEquals("Must be a valid SDF graph", true, sdf.isSDF());
    }
}
