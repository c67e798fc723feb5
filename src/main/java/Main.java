/*
 * Command-line entry point that reads one graph file, runs the dataflow analysis on it and opens a
 * window showing the graph. Only when the analysis accepts the graph as SDF does it group
 * independent paths into threads and write the generated ROS code.
 */
import java.io.IOException;

import sdf.analysis.SDFanalysis;
import sdf.analysis.ThreadedScheduling;
import sdf.codegen.RosCodeGenerator;
import sdf.codegen.analysis.ThreadOrganizer;

public class Main {

    public static void main(String[] args) {

        // Exactly one argument, the graph file path, is accepted; zero or two arguments both fall
        // to the error branch and exit with status -1.
        if (args.length == 1) {
            String inputFile = args[0];

            // SDF - Synchronous Data Flow Analysis 
            SDFanalysis sdf = new SDF2ROSApplication().run(inputFile);
            
            // Visualize our input graph
            SDFViewer sdfGui = new SDFViewer(sdf.getGraph());
            // The viewer window opens before the validity check, so a rejected graph is still
            // displayed.
            sdfGui.run();

            if (sdf.isSDF()) {
                System.out.println("We found a valid SDF graph");
                System.out.println("Start code generation process");

                // Perform ROS code generation
                RosCodeGenerator codeGen = null;
                try {
                    
                    // Find computationally independent paths in the DAG
                    ThreadedScheduling thrSched = new ThreadedScheduling();

					ThreadOrganizer threadOrganizer = thrSched.findComputationallyIndependentPaths(sdf.getGraph());

                    // Start code generation process
                    codeGen = new RosCodeGenerator(sdf, threadOrganizer);
                    codeGen.writeCodeToFile();
                }
                catch (IOException e) {
                    System.err.println("I/O-Error while generating code. Check system rights!");
                    System.exit(-1);
                }
            }

        } else {
            System.err.println("No input arg specified ... file needed with graph specification");
            System.exit(-1);
        }
    }
}
