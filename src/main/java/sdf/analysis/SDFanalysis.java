package sdf.analysis;

import org.jgrapht.alg.CycleDetector;

import sdf.analysis.data.PASSresult;
import sdf.analysis.data.RepetitionVector;
import sdf.analysis.data.TopologyMatrix;
import sdf.graph.SDFedge;
import sdf.graph.SDFgraph;
import sdf.graph.SDFnode;

/**
 * Checks whether a graph has a repetition vector and searches for the best periodic sequential
 * schedule.
 */
public class SDFanalysis {

	/**
	 * The SDF Graph to analyse
	 */
	private SDFgraph graph;

	/**
	 * The result of analysis
	 */
	private boolean isSDF;

	/**
	 * The best scheduling found for the admissible sequential valid passes
	 */
	PASSresult optimizedSchedule = null;
	RepetitionVector repetitionVector = null;
	double[] initialStorageValues = null;

	public SDFanalysis(SDFgraph g) {
		this.graph = g;
	}

	public void run() {
		// check if graph actually has enough nodes (not {} or {v1})
		if (graph.validVertexSet().size() <= 1) {
			System.out
			        .println("There is nothing to schedule. We have only "
			                + graph.validVertexSet().size()
			                + " node(s)... Skipping correctness verification and search for valid scheduling");
			this.isSDF = false;
			return;
		}

		// Verify wheter the graph is a valid SDF graph (has repetition vector)
		RepetitionVector repVect = findRepetitionVector();
		if (repVect == null) {
			// cannot solve repetition vector. Abort
			System.out.println("Repetition Vector could not be found. No SDF scheduling can be computed");
			this.isSDF = false;
			return;
		} else {
			this.isSDF = (repVect != null);
		}

		// Try to find a valid scheduling
		PASSresult schedOrder = getOptimizedSchedulingOrder();
		System.out.println(schedOrder);
		System.out.println("Following scheduling order found: ");
		System.out.println(schedOrder);
		// isSDF finally holds only if a repetition vector and a non-empty schedule both exist.
		this.isSDF = (repVect != null && schedOrder != null && schedOrder.schedulingOrder.length > 0);
		
		// assure data rates for input edges
		if(!graph.checkForIndicatedFrequencyIncomingEdges()) {
			System.err.println("Warning: There are missing frequency values for incoming arcs. Please check specified graph!");
			// This terminates the whole JVM, after the scheduling has already run.
			System.exit(-1);
		}
	}

	private RepetitionVector findRepetitionVector() {
		// The result is cached, so initialStorageValues is also set only on the first call.
		if (repetitionVector != null) // cached
			return repetitionVector;

		TopologyMatrix topMat = graph.getTopologyMatrix();
		System.out.println(topMat);
		// Buffers start empty. Only the cyclic branch replaces these with the graph's initial
		// storage values.
		initialStorageValues = new double[topMat.getMatrix().length];
		
		// Tag all nodes that are connected to "outer world"
		graph.detectNodesConnectedToOuterWorld();

		// detect cycles
		CycleDetector<SDFnode, SDFedge<SDFnode>> cycleDetector = new CycleDetector<SDFnode, SDFedge<SDFnode>>(
		        graph);
		if (cycleDetector.detectCycles()) // consists of cycles
		{
			System.out.println("Cyclic graph");
			repetitionVector = new RepetitionVectorCalc().computeRV_cyclicOnly(topMat);
			initialStorageValues = graph.getInitialStorageValues(topMat);
		} else // no cycles
		if (graph.getNodesWithIncomingEdges().size() == 0
		        && graph.getNodesWithOutgoingEdges().size() == 0) {
			System.out.println("Graph without incoming and outgoing arcs");
			repetitionVector = new RepetitionVectorCalc().computeRV_cyclicOnly(topMat);
		} else // acyclic graph
		{
			System.out.println("Acyclic graph");
			repetitionVector = new RepetitionVectorCalc().computeRV_acyclic(graph);
		}
		return repetitionVector;
	}

	public boolean isSDF() {
		return isSDF;
	}

	public final SDFgraph getGraph() {
		return graph;
	}

	// =========================================================================================================
	// Scheduling
	// =========================================================================================================

	private PASSresult findScheduling() {
		if(findRepetitionVector() == null) {
			return null;
		}
		TopologyMatrix topMat = graph.getTopologyMatrix();
		PASSscheduling passSched = new PASSscheduling();
		// Each call runs an independent random search, because node order is shuffled inside.
		return passSched.findPeriodicAdmissibleSequentialScheduling(initialStorageValues, repetitionVector, topMat);
	}
	
	/**
	 * Finds admissible sequential valid passes for the given model of computation and returns the
	 * best one found
	 * @return the best scheduling found, or null if none was found
	 */
	public PASSresult getOptimizedSchedulingOrder() {
		final int MAX_LOOPS_OPTIMIZING_SCHEDULING_ORDER = 100;

		// This is cached only once a schedule is found. If all attempts return null, the next call
		// searches again.
		if (optimizedSchedule == null) { // run analysis only once

			// try several random scheduling orders and keep the best one
			for (int i = 0; i < MAX_LOOPS_OPTIMIZING_SCHEDULING_ORDER; i++) {
				PASSresult currentSchedule = findScheduling();
				if (currentSchedule != null
				        && (optimizedSchedule == null || currentSchedule.compareTo(optimizedSchedule) < 0)) {
					optimizedSchedule = currentSchedule;
				}
			}
		} // end find optimized scheduling
		return optimizedSchedule;
	}

}
