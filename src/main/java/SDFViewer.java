import com.jgraph.layout.JGraphFacade;
import com.jgraph.layout.hierarchical.JGraphHierarchicalLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Map;

import javax.swing.JFrame;

import org.jgraph.JGraph;
import org.jgrapht.ext.JGraphModelAdapter;

import sdf.graph.SDFgraph;

/**
 * Main application for handling displays of the Data Flow Graphs. Uses the
 * JGraphT library and JGraph for accomplishing these graphical representations.
 *
 * We are using a hierarchical layout generator for our graphical
 * representation. This layout generator does not guarantee a perfect layout.
 * Sometimes edges can run through nodes or their names.
 */
public class SDFViewer extends JFrame {

    /**
     * Used only when the frame reports no background colour.
     */
    private static final Color DEFAULT_BG_COLOR = Color.decode("#FAFBFF");
    private static final Dimension DEFAULT_SIZE = new Dimension(800, 600);

    private SDFgraph graphInstance;

    public SDFViewer(SDFgraph graph)  {
        this.graphInstance = graph;
        setTitle("Synchronous Dataflow graph (SDF) Viewer");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Each call adds another JGraph to the content pane, so call this once per viewer.
     */
    public void run() {

        // create a visualization using JGraph, via an adapter
        JGraphModelAdapter jgAdapter = new JGraphModelAdapter<>(graphInstance);
        
        JGraph jgraph = new JGraph(jgAdapter);

        // Make some changes to the default appearance
        adjustDisplaySettings(jgraph);

        // Add the GraphPane to this JFrame and stipulate the results
        getContentPane().add(jgraph);

        // Compute the layout of the Nodes in the Graph
        JGraphFacade graphFacade = new JGraphFacade(jgraph);

        // Generate layout
        JGraphHierarchicalLayout layoutifier = new JGraphHierarchicalLayout();
        
        // The layout is computed on the facade only. Without the edit below, cells keep their
        // default positions.
        layoutifier.run(graphFacade);
        Map nestedMap = graphFacade.createNestedMap(true, true); //obtain a nested map of the graph
        jgraph.getGraphLayoutCache().edit(nestedMap);            //implement the layout
        // The frame was already visible when the graph was added, so lay it out again.
        validate();
    }

    /**
     * This shows the frame, so it runs before the layout is applied, and the window may appear
     * briefly unarranged.
     */
    private void adjustDisplaySettings(JGraph jg)   {

        Color c = DEFAULT_BG_COLOR;
        Color frameBackground = getBackground();
        if(frameBackground != null)   {
            c = frameBackground;
        }
        jg.setBackground(c);

        jg.setPreferredSize(DEFAULT_SIZE);

        this.setPreferredSize(DEFAULT_SIZE);
        // pack() sizes the frame to 800 by 600 before centering. setVisible comes last so the
        // frame appears already sized and placed.
        this.pack();
        this.setLocationRelativeTo(null);
        this.setVisible(true);
    }
}
