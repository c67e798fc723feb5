import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.antlr.v4.runtime.ANTLRInputStream;
import org.antlr.v4.runtime.CharStream;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.Lexer;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.TokenStream;
import org.antlr.v4.runtime.tree.ParseTreeWalker;

import sdf.analysis.SDFanalysis;
import sdf.graph.SDFgraph;

public class SDF2ROSApplication {

    /**
     * A file that cannot be read is only reported. Analysis still runs on whatever was parsed,
     * possibly an empty graph, so callers cannot tell a read failure from an empty input.
     */
    public SDFanalysis run(String inputFile) {

        // This graph is used to store the parsed data of the input files.
        SDFgraph graphInstance = new SDFgraph(inputFile);
        try {
            readFileAndInvokeParser(inputFile, graphInstance);
        } catch (IOException e) {
            System.err.println("Input file could not be loaded");
            e.printStackTrace();
        }

        // We now perform our actual SDF analysis
        SDFanalysis sdf = new SDFanalysis(graphInstance);
        sdf.run();

        return sdf;

    }

    /**
     * Each line gets a fresh lexer, parser and listener. A construct therefore cannot span lines,
     * and listener state such as flags, the last argument name or the current node never carries
     * over from one line to the next.
     */
    private static void lineBylineParser(String stream, SDFgraph graph) {
        CharStream charStream = new ANTLRInputStream(stream);
        Lexer lexer = new SDFLexer(charStream);
        TokenStream tokens = new CommonTokenStream(lexer);
        SDFParser parser = new SDFParser(tokens);

        ParserRuleContext tree = parser.sdf();
        ParseTreeWalker walker = new ParseTreeWalker();
        SDFConcreteListener listener = new SDFConcreteListener(graph);
        walker.walk(listener, tree);
    }

    /**
     * Read an input file directly from a specified path. The file must exist in
     * order to work.
     *
     * @param fileName String variable which specifies the input file location
     *      within the project
     * @param graph graph which receives the parsed data
     * @throws IOException if the file cannot be read
     */
    private static void readFileAndInvokeParser(String fileName, SDFgraph graph) throws IOException {
        String line;
        try (BufferedReader br = new BufferedReader(new FileReader(fileName))) {
            while ((line = br.readLine()) != null) {
                // Lines are parsed in file order, so nodes and edges reach the graph in that order.
                lineBylineParser(line, graph);
            }
        }
    }

}
