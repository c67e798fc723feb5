package sdf.analysis;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import sdf.analysis.data.PASSresult;
import sdf.analysis.data.RepetitionVector;
import sdf.analysis.data.TopologyMatrix;

/**
 * Searches for one period of a sequential schedule by firing one node per step, picking at random
 * among the nodes that may fire, until every node has fired as often as its repetition count.
 */
public class PASSscheduling {

	/**
	 * Finds a sequential scheduling for one period of a given sdf graph
	 * 
	 * @param initialbufferState
	 * @param repVec
	 * @param topMatrix
	 * @return the scheduling found, or null if none was found
	 */
	public PASSresult findPeriodicAdmissibleSequentialScheduling(double[] initialbufferState,
	        RepetitionVector repVec, TopologyMatrix topMatrix) {

		PASSresult passResult = new PASSresult(topMatrix);
		double[][] m_top_mat = topMatrix.getMatrix();

		// check dimension of state vector
		if (initialbufferState.length != m_top_mat.length) {
			System.err
			        .printf("Error: Wrong size of buffer state vector. Expected dimension %s/1 - Reality %s/1 ",
			                m_top_mat.length, initialbufferState.length);
			return null;
		}

		if (repVec.values().size() == 0) {
			System.err.println("\n Condition unsatisfied: Repetitioin vector must be > 0. No PASS can be found! Terminate!");
			return null;
		}

		Queue<String> sequence_scheduling_order = new LinkedList<String>();
		int totalInvocations = repVec.sum();
		if (totalInvocations <= 0)
			return null;
		// initialize storage vectors
		double[][] bufferStates = new double[totalInvocations + 1][m_top_mat.length];
		bufferStates[0] = initialbufferState;

		double[][] identity = TopologyMatrix.createIdentityMatrix(repVec.size());
		int[] invocations_per_node = new int[repVec.size()];

		// Each step fires at most one node, so there are exactly repVec.sum() steps and
		// bufferStates has one more row for the initial state.
		for (int n = 0; n <= totalInvocations - 1; n++) {
			// find vector indices of all schedulable nodes
			List<Integer> possible_schedulings = getSchedulableNodes(bufferStates[n],
			        m_top_mat);

			// The list is in random order. The first node that still has firings left and keeps
			// every buffer non-negative is fired, so repeated calls can give different schedules.
			for (Integer node_idx : possible_schedulings) {
				// can the node be invoked F(i) times?, check!
				if (invocations_per_node[node_idx] < repVec.getReps(topMatrix
				        .getColumnLabel(node_idx)).intVal()) {

					// buffer state after invoking this node once
					double[] current_storage_space = TopologyMatrix.sumVectors(bufferStates[n],
					        topMatrix.times(identity[node_idx]));

					// check if this scheduling order would result in
					// negative storage values
					if (!hasNegativeStorage(current_storage_space)) {
						// ok scheduling with F(i)-invocations possible
						bufferStates[n + 1] = current_storage_space;
						sequence_scheduling_order.add(topMatrix.getColumnLabel(node_idx));
						invocations_per_node[node_idx]++;
						break;
					}
				}
			}
			// No node may fire in this step: the graph deadlocks, so this period has no schedule.
			if (sequence_scheduling_order.size() == n)
				return null;
		}

		// A period is complete only if the buffers end exactly where they started.
		if (Arrays.equals(initialbufferState, bufferStates[totalInvocations])) {
			passResult.schedulingOrder = sequence_scheduling_order
			        .toArray(new String[totalInvocations]);
			passResult.maxStorage = calculateMaxStorageUsagePerArc(bufferStates);
			return passResult;
		}

		return null;
	}

	/**
	 * Returns all schedulable nodes based on indicated filtering rules
	 * <p/>
	 * A node is schedulable based on the following rules <br/>
	 * 1.) Check rule for schedulable node<br/>
	 * A node is only schedulable if<br/>
	 * <code>(incoming edges count == incoming edges with sample waiting count) </code>
	 * <br/>
	 * OR <br/>
	 * 2.) Check rule for schedulable "source" node<br/>
	 * A source node only produces data and has no incoming arcs.<br/>
	 * <code>(positive field count == dim(bufferState))</code>
	 * <p/>
	 * The result is returned in random order.
	 * 
	 * @param b: Buffer State Vector
	 * @param topMatrix: Topology matrix where rows dim = |edges|, columns dim = |vertices|
	 * @return Collection of column numbers
	 */
	private List<Integer> getSchedulableNodes(double[] b, double[][] topMatrix) {
		// Rows are edges and columns are nodes. A negative entry is what the node consumes from
		// that edge per firing.
		List<Integer> res = new LinkedList<Integer>();

		// Traverse the matrix column-wise and check for each node
		// (column), if all input edges carry enough data
		for (int column = 0; column < topMatrix[0].length; column++) {

			int inc_arc_cnt = 0;
			int enough_data_arc_cnt = 0;

			for (int row = 0; row < topMatrix.length; row++) {

				double val = topMatrix[row][column];
				if (val < 0) {
					inc_arc_cnt++;
					// An input edge is satisfied if it holds at least as many tokens as one firing
					// consumes.
					if (Math.abs(val) <= b[row]) {
						enough_data_arc_cnt++;
					}
				}

			} // end of single column element checks

			if (inc_arc_cnt == enough_data_arc_cnt) {
				res.add(column);
			}
		}

		// Additionally add all nodes that produce data but do not consume any data.

		for (int column = 0; column < topMatrix[0].length; column++) {

			double pos_val_cnt = 0;

			for (int row = 0; row < topMatrix.length; row++) {

				double val = topMatrix[row][column];
				if (val >= 0) {
					pos_val_cnt++;
				}
			} // end of single column element checks
			// Zero entries count here too. A node with no negative entry passes both loops, so it
			// is listed twice. That only repeats the same check in the caller.
			if (pos_val_cnt == topMatrix.length) {
				res.add(column);
			}

		}
		// Random order is what lets repeated searches explore different schedules.
		Collections.shuffle(res);
		return res;
	}

	/**
	 * Returns true if this vector has negative elements
	 * 
	 * @param current_storage_space
	 * @return yes/no
	 */
	private boolean hasNegativeStorage(double[] current_storage_space) {
		for (int i = 0; i < current_storage_space.length; i++) {
			if (current_storage_space[i] < 0)
				return true;
		}
		return false;
	}

	/**
	 * Calculates maximum storage requirement for each buffer in a multinode execution chain
	 * 
	 * @param bufferStates
	 * @return maximum value per buffer over all states
	 */
	private double[] calculateMaxStorageUsagePerArc(double[][] bufferStates) {
		double[] maxStorage = new double[bufferStates[0].length];

		for (int row = 0; row < bufferStates[0].length; row++) {
			// The maximum runs over all states, including the initial one.
			double row_max = -1;
			for (int column = 0; column < bufferStates.length; column++) {
				if (bufferStates[column][row] > row_max)
					row_max = bufferStates[column][row];
			}
			maxStorage[row] = row_max;
		}

		return maxStorage;
	}
}
