package sdf.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.jgrapht.graph.DirectedPseudograph;

import sdf.analysis.data.TopologyMatrix;

import utils.data.Pair;

public class SDFgraph extends DirectedPseudograph<SDFnode, SDFedge<SDFnode>> {

	private String graphName;
	private Map<String, List<Pair<String, Integer>>> nodesWithIncomingEdges = null;
	private Map<String, List<Pair<String, Integer>>> nodesWithOutgoingEdges = null;

	private TopologyMatrix topMat = null;
	private Map<String, Integer> inputEdgeFrequencies = new HashMap<String, Integer>();

	// incoming edge names together with the number of tokens which get stored
	// (at the beginning)
	private Map<String, Integer> initEdgeStorage = new HashMap<String, Integer>();

	public SDFgraph(String graphName) {
		super((Class<? extends SDFedge<SDFnode>>) (Class<?>) SDFedge.class);

		/*
		 * Check if graphname is a file path; keep only the last part
		 */
		if (graphName.contains("/")) {
			String[] parts = graphName.split("/");
			graphName = parts[parts.length - 1];
		}

		this.graphName = graphName;

	}

	/*
	 * Add edge with dummy node on source/target, if source/target is not known
	 * @return true if edge was added
	 */
	public boolean addEdge(SDFnode v1, SDFnode v2, SDFedge<SDFnode> e) {
		// Processing goes on after this message, and both ends get new dummy nodes below.
		if ((v1 == null) && (v2 == null)) {
			System.err.println("Invalid arguments for addEdge: both source and target null");
		}

		SDFedge<SDFnode> current_edge = e;

		// Edges match by compareTo, not identity, so a label seen before from the other end is
		// merged here.
		SDFedge<SDFnode> stored_edge = getDuplicatedEdge(e);
		if (stored_edge != null) {
			/*
			 * Complete edge or ignore, if edge was already added.
			 */

			System.out.println("FOLLOWING edge already exists: " + current_edge.getLabel());
			// The edge was first seen as some node's output, so the source is missing; the stored
			// edge tells us where the tokens come from.
			if (v1 == null) {
				Pair<SDFnode, Integer> edge_source = stored_edge.getSourceData();

				if (stored_edge.getTargetData().getFirst().isDummy()) {
					// default case:
					// => edge was added *backward* to external resource already
					// => just reconnect edge to internal node

					removeVertex(stored_edge.getTarget());

					// create new edge on *external* vertex
					v1 = edge_source.getFirst();
					// The stored source keeps its rate, and the target and rate come from the
					// current call.
					e = new SDFedge<SDFnode>(edge_source, current_edge.getTargetData(), current_edge.getLabel());

				} else {

					String storedEdgeTargetNode = stored_edge.getTargetData().getFirst().toString();
					String currentEdgeTargetNode = current_edge.getTargetData().getFirst().toString();

					if (storedEdgeTargetNode.equals(currentEdgeTargetNode)) {

						System.err.printf("\nDuplicated edge: %s Edge '%s' already serves as output for node '%s'\n",
								e, stored_edge.getLabel(), stored_edge.getSourceData().getFirst().toString());
						System.err.println(
								"Please check your graph specification. Maybe you forgot renaming the function name after copy&paste");
						return false;
					}

					// edge is already used as *source* edge (a node->node edge)
					if (stored_edge.getSourceData().getFirst().isDummy()) {
						// Correct edge, but this edge is needed as *in* edge in
						// following call!
						v1 = stored_edge.getSource();

					} else {
						System.err.println("There cannot exist two different nodes firing to the same topic");
						System.err.printf("Edge '%s' is already used as out edge for node '%s'\n",
								stored_edge.getLabel(), stored_edge.getSourceData().getFirst().toString());
						System.err.printf(
								"We can't let produce tokens from two differrent nodes to the same topic (edge).\n");
						System.err.printf("Skip following edge %s\n", current_edge);
						return false;
					}

				}
			}

			if (v2 == null) {
				Pair<SDFnode, Integer> edge_target = stored_edge.getTargetData();

				// A non-dummy source means another node already produces to this label, and a
				// label may have only one producer.
				if (!stored_edge.getSourceData().getFirst().isDummy()) {
					// Most probably user used the same edge name for two
					// separate firings

					System.err.println("There cannot exist two nodes firing to the same topic");
					System.err.printf("Edge '%s' is already used as out edge for node '%s'\n", stored_edge.getLabel(),
							stored_edge.getSourceData().getFirst().toString());
					System.err.printf(
							"We can't let produce tokens from two differrent nodes to the same topic (edge).\n");
					System.err.printf("Skip following edge %s\n", current_edge);

					System.err.println("Please check your graph specification");
					return false;

				} else {

					// default case:
					// edge is already used as *source* edge (a node->node edge)
					// => correct edge is 'stored_edge', but this edge is needed
					// as *in* edge in following call!

					removeVertex(stored_edge.getSource());

					// Correct edge, but this edge is needed as *out* edge in
					// following call!
					v2 = edge_target.getFirst();
					e = new SDFedge<SDFnode>(current_edge.getSourceData(), edge_target, current_edge.getLabel());

				}

			}

		}

		/* unknown source: use a new dummy node */
		if (v1 == null) {
			v1 = new SDFnode(UUID.randomUUID().toString());
		}

		if (containsVertex(v1)) {
			v1 = getVertex(v1);
		} else {
			addVertex(v1);
		}

		/* unknown target: use a new dummy node */
		if (v2 == null) {
			v2 = new SDFnode(UUID.randomUUID().toString());
		}

		if (containsVertex(v2)) {
			v2 = getVertex(v2);
		} else {
			addVertex(v2);
		}
		// Both ends are now stored instances, so equal nodes passed as separate objects end up as
		// one vertex.
		return super.addEdge(v1, v2, e);

	}

	/*
	 * Return the stored vertex equal to v, or null if there is none.
	 */
	private SDFnode getVertex(SDFnode v) {
		// This is a linear scan by equals, so it finds the stored instance even when v is a
		// different object.
		for (SDFnode vertex : vertexSet()) {
			if (vertex.equals(v))
				return vertex;
		}
		return null;

	}

	/*
	 * Check if an equal vertex already exists.
	 */
	public boolean containsVertex(SDFnode v) {
		for (SDFnode vertex : vertexSet()) {
			if (vertex.equals(v))
				return true;
		}
		return false;

	}

	private SDFedge<SDFnode> getDuplicatedEdge(SDFedge<SDFnode> e) {
		for (SDFedge<SDFnode> edge : this.edgeSet()) {
			if (edge.compareTo(e) == 0) {
				return edge;
			}

		}

		return null;
	}

	public Set<SDFnode> validVertexSet() {
		Set<SDFnode> newVertexSet = new HashSet<SDFnode>();
		// A vertex counts only if it is a non-dummy end of some edge, so vertices with no edges
		// are left out.
		for (SDFedge<SDFnode> edge : this.edgeSet()) {
			if (!edge.getSourceData().getFirst().isDummy())
				newVertexSet.add(edge.getSource());

			if (!edge.getTargetData().getFirst().isDummy())
				newVertexSet.add(edge.getTarget());
		}

		return newVertexSet;
	}

	// ignore edges from/to dummy nodes
	public Set<SDFedge<SDFnode>> validEdgeSet() {
		Set<SDFedge<SDFnode>> newEdgeSet = new HashSet<SDFedge<SDFnode>>();
		for (SDFedge<SDFnode> edge : this.edgeSet()) {

			if (!edge.getSourceData().getFirst().isDummy() && !edge.getTargetData().getFirst().isDummy())
				newEdgeSet.add(edge);
			else

				System.out.println("Skipping edge to/from outer world: " + edge);
		}

		return newEdgeSet;
	}

	public Set<SDFnode> adjacentNodes(SDFnode base) {
		Set<SDFnode> adj = new HashSet<SDFnode>();
		for (SDFedge<SDFnode> outEdge : outgoingEdgesOf(base)) {
			SDFnode targetNode = getEdgeTarget(outEdge);
			if (this.validVertexSet().contains(targetNode)) {
				adj.add(targetNode);
			}
		}

		return adj;
	}

	public void dumpEdgeList() {
		System.out.println("Edge List");

		for (SDFedge<SDFnode> edge : this.edgeSet()) {
			System.out.println(edge.getSource().toString() + " --> " + edge.getTarget().toString());
			System.out.println(edge.getSourceData().getFirst().toString() + " --> "
					+ edge.getTargetData().getFirst().toString());
			System.out.println(edge.toString());
			System.out.println();
		}

	}

	/**
	 * @return the graphName
	 */
	public String getGraphName() {
		return graphName;
	}

	public Map<String, List<Pair<String, Integer>>> getNodesWithIncomingEdges() {
		if (nodesWithIncomingEdges == null)
			this.detectNodesConnectedToOuterWorld();
		return nodesWithIncomingEdges;
	}

	public Map<String, List<Pair<String, Integer>>> getNodesWithOutgoingEdges() {
		if (nodesWithOutgoingEdges == null)
			this.detectNodesConnectedToOuterWorld();
		return nodesWithOutgoingEdges;
	}

	public TopologyMatrix getTopologyMatrix() {
		// The matrix is built once, and edges added later do not change it.
		if (this.topMat != null)
			return this.topMat;

		int nmbValidVertices = this.validVertexSet().size();

		this.topMat = new TopologyMatrix(this.validEdgeSet().size(), nmbValidVertices);

		int edge_cnt = 0;

		for (SDFedge<SDFnode> edge : this.edgeSet()) {
			int sourceNode_idx = -1;
			int targetNode_idx = -1;

			// ignore nodes to *outer* world.
			if ((!edge.getSourceData().getFirst().isDummy() && !edge.getTargetData().getFirst().isDummy())) {

				sourceNode_idx = this.topMat.getIndex(edge.getSource(), edge.getSourceData().getFirst().toString());
				targetNode_idx = this.topMat.getIndex(edge.getTarget(), edge.getTargetData().getFirst().toString());

				// self loop: source node == target node
				if (edge.getSourceData().getFirst().equals(edge.getTargetData().getFirst()))
					this.topMat.addRow(edge_cnt, sourceNode_idx, 0, targetNode_idx, 0, edge.getLabel());
				else

					this.topMat.addRow(edge_cnt, sourceNode_idx, edge.getSourceData().getSecond(), targetNode_idx,
							-edge.getTargetData().getSecond(), edge.getLabel());

				// Only kept edges advance the count, so rows run from 0 to the number of valid
				// edges minus one with no gaps.
				edge_cnt++;

			}

		}

		return topMat;

	}

	public void detectNodesConnectedToOuterWorld() {
		// Results are cached, so edges added after the first call are not reflected.
		if (nodesWithIncomingEdges != null && nodesWithOutgoingEdges != null)
			return;

		nodesWithIncomingEdges = new HashMap<String, List<Pair<String, Integer>>>();
		nodesWithOutgoingEdges = new HashMap<String, List<Pair<String, Integer>>>();

		// Each map is node name to (edge label, rate at that node), and an edge with two dummy
		// ends goes in neither map.
		for (SDFedge<SDFnode> edge : this.edgeSet()) {
			if (edge.getSourceData().getFirst().isDummy() && !edge.getTargetData().getFirst().isDummy()) {

				// Incoming edge (from external resource)
				String targetNode = edge.getTargetData().getFirst().toString();
				List<Pair<String, Integer>> value = new ArrayList<Pair<String, Integer>>();

				if (nodesWithIncomingEdges.containsKey(targetNode)) {
					// target node has already other incoming edge
					value = nodesWithIncomingEdges.get(targetNode);
				} else {
					// 1st incoming edge for target node
					nodesWithIncomingEdges.put(targetNode, value);
				}

				value.add(new Pair<String, Integer>(edge.getLabel(), edge.getTargetData().getSecond()));
			}

			if (edge.getTargetData().getFirst().isDummy() && !edge.getSourceData().getFirst().isDummy()) {

				// outgoing edge (to external resource)
				String sourceNode = edge.getSourceData().getFirst().toString();
				List<Pair<String, Integer>> value = new ArrayList<Pair<String, Integer>>();

				if (nodesWithOutgoingEdges.containsKey(sourceNode)) {
					value = nodesWithOutgoingEdges.get(sourceNode);
				} else {
					nodesWithOutgoingEdges.put(sourceNode, value);

				}

				value.add(new Pair<String, Integer>(edge.getLabel(), edge.getSourceData().getSecond()));
			}

		}

	}

	public void setFrequency(String incomingEdgeName, Integer incomingEdgeValue) {
		// The first value stays, and later values for the same edge are ignored.
		if (this.inputEdgeFrequencies.containsKey(incomingEdgeName)) {
			System.err.println(
					"Frequency for incoming edge '" + incomingEdgeName + "' is already known! Rejecting value!");
			return;
		}
		this.inputEdgeFrequencies.put(incomingEdgeName, incomingEdgeValue);

	}

	/**
	 * @return true if ALL incoming edges are within this.inputEdgeFrequencies Map. return
	 *         false otherwise.
	 */
	public boolean checkForIndicatedFrequencyIncomingEdges() {
		// This needs detectNodesConnectedToOuterWorld to have run first, since the map starts as
		// null.
		for (Map.Entry<String, List<Pair<String, Integer>>> node : this.nodesWithIncomingEdges.entrySet()) {
			for (Pair<String, Integer> inArc : node.getValue()) {
				if (!this.inputEdgeFrequencies.containsKey(inArc.getFirst()))
					return false;
			}

		}

		return true;
	}

	public void setInitEdgeStorage(String edge, Integer nmbTokens) {
		// The first value stays, and later values for the same edge are ignored.
		if (this.initEdgeStorage.containsKey(edge)) {
			System.err.println("Initial token storage value for  edge '" + edge
					+ "' is already known! Rejecting value!");
			return;
		}

		this.initEdgeStorage.put(edge, nmbTokens);

	}

	public double[] getInitialStorageValues(TopologyMatrix t) {
		// This reads the matrix cached by getTopologyMatrix, which must already have run; the
		// argument t is only printed.
		double[] initStoreValues = new double[this.topMat.getMatrix().length];

		System.out.println(t);

		for (Map.Entry<String, Integer> initBufferState : this.initEdgeStorage.entrySet()) {
			int idx = this.topMat.getIndexOfRowLabel(initBufferState.getKey());
			// Labels whose index is outside the row range are skipped, and those rows start with 0
			// tokens.
			if (idx >= 0 && idx < initStoreValues.length) {
				initStoreValues[idx] = initBufferState.getValue();
			}

		}

		return initStoreValues;
	}

}
