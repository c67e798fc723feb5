package sdf.codegen.analysis;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import sdf.graph.SDFgraph;
import sdf.graph.SDFnode;

import utils.data.SimpleStack;
import utils.data.Stack;
import utils.data.StringBuilderSmart;

/**
 * Collects node sequences from a depth-first walk over an SDFgraph. Results pile up across calls
 * to run, since the lists are never cleared.
 */
public class APACgraphPathSearch {
	
	/**
	 * This member class is a wrapper class for holding info of 
	 * Acyclic-Paths and Cycles-Paths.
	 * 
	 * @note This class's Objects hold info of all paths and cycles of a graph,
	 * 			independent of taking into account which path and cycle start and end 
	 * 			at same node or specific node.
	 */
	class APAC_Data {
		private List<LinkedList<SDFnode>> cycles = new ArrayList<LinkedList<SDFnode>>();
		private List<LinkedList<SDFnode>> paths = new ArrayList<LinkedList<SDFnode>>();

		// Add data
		public void addCycle(LinkedList<SDFnode> cycle)
		{
			// Null or empty sequences are dropped with a message on standard error rather than an
			// exception, so they never reach the lists.
			if(cycle != null && cycle.size() != 0)
				cycles.add(cycle);
			else
				System.err.println("Skipped adding cycle because param is null or hasn't any element");
		}
		public void addPath(LinkedList<SDFnode> path)
		{
			if(path != null && path.size() != 0)
				paths.add(path);
			else
				System.err.println("Skipped adding path because param is null or hasn't any element");
		}
		
		// toString() method
		@Override
		public String toString()
		{
			final String ARROW = " -> ";
			
			StringBuilderSmart sb = new StringBuilderSmart();
			sb.appendLine("Found paths:");
			for(List<SDFnode> path : paths)
			{
				sb.append("Path: [" + ARROW);
				for(SDFnode pathItem : path)
				{
					sb.append(pathItem + ARROW);
				}
				sb.appendLine(" ]");
			}
			sb.appendLine();
			
			sb.appendLine("Found cycles:");
			for(List<SDFnode> cycle : cycles)
			{
				sb.append("Path: ");
				for(SDFnode cycleItem : cycle)
				{
					sb.append(cycleItem + " ; ");
				}
				sb.appendLine();
			}
			
			return sb.toString();
		}
	}
	
	private APAC_Data apacObj = new APAC_Data();
	
	// Getters
	public List<LinkedList<SDFnode>> getCycles()	{ return apacObj.cycles; }
	/**
	 * Both getters return the live lists, so changes made by callers show up in later
	 * findUniqueElements calls.
	 */
	public List<LinkedList<SDFnode>> getPaths()		{ return apacObj.paths; }
	
	// toString() method
	@Override
	public String toString()
	{
		return apacObj.toString();
	}
	
	/**
	 * This method runs the search for all path and cycles and saves it to an object.
	 * It doesn't take into account which node is start and end (if any) of path 
	 * or cycle.
	 * 
	 * @param graph SDF graph to search
	 */
	public void run(SDFgraph graph)
	{ 
		// Find all set of incoming and outgoing nodes
		Set<SDFnode> incomingVertices = new HashSet<SDFnode>();
		Set<SDFnode> outgoingVertices = new HashSet<SDFnode>();
		// Vertices are matched to the map keys by toString, so nodes with equal names are all
		// added.
		for(SDFnode v : graph.validVertexSet())
		{
			// Populate incoming nodes
			for(String incomingV : graph.getNodesWithIncomingEdges().keySet())
			{
				if(v.toString().equals(incomingV))
				{
					incomingVertices.add(v);
				}
			}
			
			// Populate outgoing nodes
			for(String outgoingV : graph.getNodesWithOutgoingEdges().keySet())
			{
				if(v.toString().equals(outgoingV))
				{
					outgoingVertices.add(v);
				}
			}
		}
		
		// Get all initial nodes:
		//		if no incoming vertices found use a random node of the graph as initial node
		Set<SDFnode> initialVertices = new HashSet<SDFnode>();
		// With no matching vertex, one node is picked at random, so results can differ between
		// runs. An empty vertex set makes nextInt throw IllegalArgumentException.
		if(incomingVertices.size() <= 0)
		{
			Set<SDFnode> vSet = graph.validVertexSet();
			Random ranGen = new Random();
			int ranInt = ranGen.nextInt(vSet.size());
			int i = 0;
			for(SDFnode n : vSet)
			{
				if(i == ranInt)
				{
					initialVertices.add(n);
					break;
				}
				i++;
			}
		}
		else
			initialVertices = incomingVertices;
		
		// Actual work : Finding the paths and cycles
		Stack<List<SDFnode>> S = new SimpleStack<List<SDFnode>>();
		for(SDFnode initVertex : initialVertices)
		{
			List<SDFnode> V;
			List<SDFnode> P;
			
			P = new ArrayList<SDFnode>();
			P.add(initVertex);
			S.push(P);
			while(!S.isEmpty())
			{
				P = S.pop();
				SDFnode u = P.get(P.size() - 1);	 // get last node
				
				// A neighbour already on the path closes a cycle, stored with that node at both
				// ends: P = [a, b, c] and edge c -> a give [a, b, c, a]. A neighbour that is a key
				// of the outgoing-edge map ends the path and is not expanded further.
				for(SDFnode v : graph.adjacentNodes(u))
				{
					// A cycle has been found
					if(P.contains(v))
					{
						// Add cycle to the member data-set
						LinkedList<SDFnode> cycle = new LinkedList<SDFnode>(P);
						cycle.add(v);
						
						apacObj.addCycle(cycle);
					}
					else if(graph.getNodesWithOutgoingEdges().containsKey(v.toString()))
					{
                        // Add path to the member data-set
						LinkedList<SDFnode> path = new LinkedList<SDFnode>(P);
						path.add(v);
						
						apacObj.addPath(path);
					}
					else
					{
						// An entire different path
						V = new ArrayList<SDFnode>();
						V.addAll(P);
						V.add(v);
						
						S.push(V);
					}
				}
			}
		}
	} // ** end run()
	
    /**
     * A node counts as shared once it occurs in two path objects. Paths are compared by reference,
     * so two equal sequences stored separately share all their nodes.
     */
    public Set<LinkedList<SDFnode>> findUniqueElements()
    {
        // Find all the non-unique elements
        Set<SDFnode> nonUniqueSet = new HashSet<SDFnode>();
        for(List<SDFnode> lhs : apacObj.paths)
        {
            for(List<SDFnode> rhs : apacObj.paths)
            {
                if(lhs != rhs)
                {
                    List<SDFnode> lhs_c = new ArrayList<SDFnode>(lhs);
                    lhs_c.retainAll(rhs);   // keep only the nodes shared with rhs

                    nonUniqueSet.addAll(lhs_c);
                }
            }
        }
        
        // From all paths find all unique paths
        Set<LinkedList<SDFnode>> uniqueSet = new HashSet<LinkedList<SDFnode>>();
        // Strips the shared nodes from each path: paths [a, b, c] and [a, d, c] give [b] and [d].
        // The set uses list equality, so equal leftovers, including empty ones, collapse into one
        // entry.
        for(List<SDFnode> path : apacObj.paths)
        {
            LinkedList<SDFnode> path_c = new LinkedList<SDFnode>(path);
            path_c.removeAll(nonUniqueSet);
            uniqueSet.add(path_c);
        }
        return uniqueSet;
    }
}
