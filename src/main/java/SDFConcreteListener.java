import sdf.graph.SDFedge;
import sdf.graph.SDFgraph;
import sdf.graph.SDFnode;

import utils.data.Pair;

/**
 * This listener is informed by ANTLR4 whenever a certain parsing event takes
 * place. It receives all information about a specific subcontext and decides,
 * based on that information, how the parsed data must be interpreted.
 *
 */
public class SDFConcreteListener extends SDFBaseListener {

	/**
	 * All edges and attribute updates from this listener go into this shared graph.
	 */
	private final SDFgraph graph_instance;

	/**
	 * out_edge is set by enterReturn_val and consumed by exitFunction. in_edge is true only
	 * between entering and exiting an arg_list.
	 */
	private boolean out_edge = false, in_edge = false;

	private String arg_name, incomingEdgeName;
	private String initEdgeTokens;
	/**
	 * Holds the most recently parsed argument value. exitFunction reuses it for the output edge,
	 * so the value seen last before the function exits wins.
	 */
	private Integer arg_value;

	private SDFnode currentNode;

	public SDFConcreteListener(SDFgraph graph) {
		graph_instance = graph;
	}

	/**
	 * Each exit event for a Function contexts eventually points to a node and its
	 * edges to other nodes. Depending on the location of this node in the related DAG,
	 * a node may have other functions/nodes as preceding or following nodes connected
	 * via input/output edges when the exit event is invoked.
	 *
	 * @param ctx parse tree node we are receiving from ANTLR
	 */
	@Override
	public void exitFunction(SDFParser.FunctionContext ctx) {

		// getText() joins the text of every token in the subtree without whitespace.
		String function_name = ctx.getText();

		// This node must be added to the graph
		currentNode = new SDFnode(function_name);

		// The output edge uses the arg_name and arg_value seen last. Its target is a dummy node
		// with rate 0, and addEdge receives null as the target. Resetting the flag keeps the next
		// function from inheriting this output edge.
		if (out_edge) {

			// Create DataVolume from output edge specification
			Pair<SDFnode, Integer> edgeSourceData = new Pair<>(currentNode, arg_value);
			Pair<SDFnode, Integer> edgeTargetData = new Pair<>(SDFnode.createDummyNode(), 0);
			SDFedge<SDFnode> e = new SDFedge<>(edgeSourceData, edgeTargetData, arg_name);
			graph_instance.addEdge(currentNode,null, e);

			out_edge = false;
		}
	}

	/**
	 * Each enter event for a Return_val points out that we have to parse a functions
	 * output arguments now. We should therefore set a notification variable to indicate
	 * that we are currently examining an output edge of a specific function object.
	 *
	 * @param ctx parse tree node we are receiving from ANTLR
	 */
	@Override
	public void enterReturn_val(SDFParser.Return_valContext ctx) {
		out_edge = true;
	}

	/**
	 * Each enter event for an arg_list causes that we have to parse a functions
	 * input arguments now. We should therefore set a notification variable.
	 *
	 * @param ctx parse tree node we are receiving from ANTLR
	 */
	@Override
	public void enterArg_list(SDFParser.Arg_listContext ctx) {
		in_edge = true;
	}

	/**
	 * Each exit event for an arg_list ends the corresponding subparser for
	 * incoming edges. So we should reset the notification flag for incoming
	 * edges at this point.
	 *
	 * @param ctx parse tree node we are receiving from ANTLR
	 */
	@Override
	public void exitArg_list(SDFParser.Arg_listContext ctx) {
		in_edge = false;
	}

	/**
	 * A valid argument name is contained within an enter event for arg_name
	 * directly. We should store this element in a local variable of our listener
	 * because it must be reused later.
	 *
	 * @param ctx parse tree node we are receiving from ANTLR
	 */
	@Override
	public void enterArg_name(SDFParser.Arg_nameContext ctx) {
		arg_name = ctx.getText();
	}

	/**
	 * A valid argument size is contained within an enter event for arg_value
	 * directly. We should store this element in a local variable of our listener
	 * because it must be reused later. An enter event for an arg_value context also
	 * means that we have an incoming edge to a function node we are currently
	 * processing.
	 *
	 * @param ctx parse tree node we are receiving from ANTLR
	 */
	@Override
	public void enterArg_value(SDFParser.Arg_valueContext ctx) {
		// A non-integer value throws NumberFormatException here, which is not caught, unlike in
		// exitHz.
		arg_value = Integer.parseInt(ctx.getText());

		// Inside an argument list the value belongs to an incoming edge of the active node
		if (in_edge) {

			// Create DataVolume from input edge specification
			Pair<SDFnode, Integer> edgeSourceData = new Pair<>(SDFnode.createDummyNode(), 0);
			// currentNode is the node from the most recent exitFunction on this line, and null if
			// none has exited yet.
			Pair<SDFnode, Integer> edgeTargetData = new Pair<>(currentNode, arg_value);
			SDFedge<SDFnode> e = new SDFedge<>(edgeSourceData, edgeTargetData, arg_name);
			// The source side is a dummy node with rate 0, and addEdge receives null as the
			// source.
			graph_instance.addEdge(null, currentNode, e);
		}
	}

	/**
	 * Each input edge context starts with exactly one feature which is the name of
	 * an output argument at the subscribed topic of a previous (!) node. So we must
	 * store this element in a local variable of our listener, because it is needed
	 * for the forthcoming connection.
	 *
	 * @param ctx parse tree node we are receiving from ANTLR
	 */
	@Override
	public void exitInput_edge(SDFParser.Input_edgeContext ctx) {
		// exitHz reads this name, so an input_edge must exit before its hz does.
		incomingEdgeName = ctx.getText();
	}

	/**
	 * The occurrence of an exit event for a Hz context reveals the frequency of
	 * the edge we are currently examining. Thus we can save the frequency of the
	 * active edge in the datamodel.
	 *
	 * @param ctx parse tree node we are receiving from ANTLR
	 */
	@Override
	public void exitHz(SDFParser.HzContext ctx) throws NumberFormatException {
		try {
			// For example, the text "10" sets the frequency of the last named input edge to 10.
			// Non-integer text ends the process with status -1.
			Integer incomingEdgeValue = Integer.parseInt(ctx.getText());
			graph_instance.setFrequency(incomingEdgeName, incomingEdgeValue);
		} catch (NumberFormatException ex) {
			System.err.println("Specified input frequency is invalid. Exit application!");
			System.exit(-1);
		}
	}

	/**
	 * An edge is represented by a text specification.
	 *
	 * @param ctx parse tree node we are receiving from ANTLR
	 */
	@Override
	public void exitEdge(SDFParser.EdgeContext ctx) {
		// The whole edge text, not just a name, is the key passed to setInitEdgeStorage.
		initEdgeTokens = ctx.getText();
	}

	/**
	 * The exit event for a Nmb_token context reveals the number of tokens which must
	 * be initially stored on the active cycle edge.
	 *
	 * @param ctx parse tree node we are receiving from ANTLR
	 */
	@Override
	public void exitNmb_token(SDFParser.Nmb_tokenContext ctx) {
		try {
			Integer incomingEdgeValue = Integer.parseInt(ctx.getText());
			// Applies the token count to the edge text stored by the latest exitEdge. Non-integer
			// text ends the process with status -1.
			graph_instance.setInitEdgeStorage(initEdgeTokens, incomingEdgeValue);
		} catch (NumberFormatException ex) {
			System.err.println("Specified input frequency is invalid. Exit application!");
			System.exit(-1);
		}
	}
}
