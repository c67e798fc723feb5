package sdf.analysis;

import sdf.codegen.analysis.APACgraphPathSearch;
import sdf.codegen.analysis.ThreadOrganizer;
import sdf.graph.SDFgraph;

/**
 * Finds "thread-level" parallelizable components.
 * 
 */
public class ThreadedScheduling {

	private APACgraphPathSearch apac = null;
	private ThreadOrganizer independentPaths = null;

	/**
	 * Finds all computationally independent paths
	 * 
	 * @param graph
	 * @return the organized independent paths
	 */
	public ThreadOrganizer findComputationallyIndependentPaths(SDFgraph graph) {
		// A non-null apac marks the search as done. Later calls return the first result, even for
		// a different graph.
		if (this.apac != null) // run apac once
			return independentPaths;

		apac = new APACgraphPathSearch();
		apac.run(graph);
		System.out.println(apac);
		independentPaths = new ThreadOrganizer(apac);
		System.out.println(independentPaths);
		return independentPaths;
	}
}
