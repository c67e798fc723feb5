package sdf.analysis;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.ejml.UtilEjml;
import org.ejml.data.DenseMatrix64F;
import org.ejml.ops.SingularOps;
import org.ejml.simple.SimpleMatrix;
import org.ejml.simple.SimpleSVD;

import sdf.analysis.data.RepetitionVector;
import sdf.analysis.data.TopologyMatrix;
import sdf.graph.SDFedge;
import sdf.graph.SDFgraph;
import sdf.graph.SDFnode;

import utils.math.Fraction;

/**
 * Derives the repetition vector, the firing count per node, that balances every edge's production
 * and consumption.
 */
public class RepetitionVectorCalc {

	/**
	 * Computes the Repetition Vector for an acyclic graph.
	 * 
	 * @return an empty repetition vector -> inconsistent sample rates <br/>
	 * otherwise -> Repetition Vector found
	 */
	public RepetitionVector computeRV_acyclic(SDFgraph graph_SDF) {

		RepetitionVector repVect = new RepetitionVector(graph_SDF.validVertexSet());
		// initialise
		Fraction n = new Fraction(1, 1);
		// Propagation starts at an arbitrary vertex with rate 1. Only the absolute values change
		// after normalisation, not the ratios.
		SDFnode v = graph_SDF.validVertexSet().iterator().next();

		SetReps(v, n, repVect, graph_SDF);

		// Normalization
		int denomLcm = 1;
		for (Fraction elem : repVect.values()) {
			// For example, rates 1, 3/2 and 1/2 give an LCM of 2, so the vector becomes 2, 3, 1.
			denomLcm = utils.math.Math.lcm(denomLcm, elem.denom()); // compute LCM of all denominators
		}

		// multiply with computed LCM to turn to integers
		Iterator<SDFnode> it2 = graph_SDF.validVertexSet().iterator();
		while (it2.hasNext()) {
			SDFnode vertex = it2.next();
			String nodeName = vertex.toString();
			Fraction elem = repVect.getReps(nodeName);
			repVect.set(nodeName, elem.times(denomLcm));
		}

		// Check if the obtained vector is a consistent repetition vector
		for (SDFedge<SDFnode> e : graph_SDF.validEdgeSet()) {

			// RW*rep_vector(left edge)
			SDFnode src = e.getSource();
			Fraction lhs = repVect.getReps(src.getLabel()).times(e.prod());

			// SW*rep_vector(right edge)
			SDFnode snk = e.getTarget();
			Fraction rhs = repVect.getReps(snk.getLabel()).times(e.cons());

			if (!lhs.equals(rhs)) {
				System.err.println("While finding PASS: Inconsistent graph detected, next try");
				System.err.println(repVect);
				return new RepetitionVector(graph_SDF.validVertexSet());
			}
		}
		return repVect;
	}

	/**
	 * A zero rate marks a node not yet visited. Downstream nodes get n*prod/cons and upstream
	 * nodes n*cons/prod. For example, n=1, prod 2, cons 3 gives 2/3. Dummy nodes are never
	 * assigned.
	 */
	private static void SetReps(SDFnode actor, Fraction n, RepetitionVector rv,
	        SDFgraph sdfGraph) {
		// find all edges whose source is the current node
		// multiply out = in
		// For all neighbours set the repetition rate
		rv.set(actor.toString(), n);

		// check out going edges
		for (SDFedge<SDFnode> outEdge : sdfGraph.outgoingEdgesOf(actor)) {
			SDFnode snk = outEdge.getTarget();

			// don't do anything for dummy nodes
			if (snk.isDummy()) {
				continue;
			}

			// check if path was already traversed and set if this is the case
			if (rv.getReps(snk.getLabel()).isZero()) {
				Fraction new_n = n.times(outEdge.prod()).dividedBy(outEdge.cons());

				SetReps(outEdge.getTarget(), new_n.reduce(), rv, sdfGraph);
			}
		}
		// check in going edges
		for (SDFedge<SDFnode> inEdge : sdfGraph.incomingEdgesOf(actor)) {
			// don't do anything for dummy nodes
			if (inEdge.getSource().isDummy()) {
				continue;
			}
			// check if path was already traversed and set if this not the case
			if (rv.getReps(inEdge.getSource().getLabel()).isZero()) {
				Fraction new_n = n.times(inEdge.cons()).dividedBy(inEdge.prod());

				SetReps(inEdge.getSource(), new_n.reduce(), rv, sdfGraph);
			}
		}
	}

	/**
	 * Solves equation system topMat*Repetition_Vector == zero_vector for cyclic cases
	 * 
	 * @param topologyMatrix indicating the edge variables
	 * @return one admissible Repetition Vector (RepetitionVector)
	 */
	public RepetitionVector computeRV_cyclicOnly(TopologyMatrix topologyMatrix) {

		double[][] topMat = topologyMatrix.getMatrix();
		int numCols = topMat[0].length;
		RepetitionVector repVect = null;

		SimpleMatrix simpleTop = new SimpleMatrix(topMat);
		DenseMatrix64F nullSpace = new DenseMatrix64F(numCols, 1);
		System.out.println("===================================");
		System.out.println("Given Topology Matrix T: ");
		simpleTop.print();

		SimpleSVD svd = simpleTop.svd();

		if (svd.rank() <= numCols - 1) {
			// a non-trivial solution exists
			repVect = new RepetitionVector(numCols);

			SingularOps.nullSpace(svd.getSVD(), nullSpace, UtilEjml.TOLERANCE);
			for (int i = 0; i < nullSpace.numCols; i++) {
				for (int j = 0; j < nullSpace.numRows; j++) {
					double elem = nullSpace.get(j, i);
					// A null-space basis vector has an arbitrary sign, so absolute values are
					// taken to make the rates positive.
					nullSpace.set(j, i, Math.abs(elem)); // turn all negative values to positive
					                                     // values
				}
			}

			// turn to integers
			// find denominators
			nullSpace.print();

			int lcm = 1;
			for (int i = 0; i < nullSpace.numCols; i++) {
				for (int j = 0; j < nullSpace.numRows; j++) {
					// Each decimal becomes a fraction, and scaling by the LCM of the denominators
					// makes it whole. For example, 0.5 and 0.25 give LCM 4, so the values become 2
					// and 1.
					Fraction f1 = new Fraction(nullSpace.get(j, i));
					lcm = utils.math.Math.lcm(lcm, f1.denom()); // compute LCM of all denominators
				}
				// by multiply with computed LCM, turn the decimals to whole numbers
				if (lcm != 0) {
					for (int j = 0; j < nullSpace.numRows; j++) {
						Fraction f1 = new Fraction(nullSpace.get(j, i));
						int new_value = (f1.num() * lcm) / f1.denom();
						nullSpace.set(j, i, new_value);
						repVect.set(topologyMatrix.getColumnLabel(j), new_value);
					}					
				}
			}

			// check for multiples of the rep vector
			int g = (int) nullSpace.get(0, 0);
			for (Fraction repVal : repVect.values()) {
				g = utils.math.Math.gcd(g, repVal.intVal());
			}

			Set<Map.Entry<String, Fraction>> repVectEntries = repVect.entrySet();
			for (Map.Entry<String, Fraction> entry : repVectEntries) {
				repVect.set(entry.getKey(), entry.getValue().intVal() / g);
			}
			System.out.println("\nRepetition vector is ...");
			System.out.println(repVect);
		} else {
			// condition not satisfied
			System.out
			        .println("\nNo admissible schedule can be found due to unsadisfied condition!");
			System.out.println("''rank(T) <= N-1'' must be true ");
			System.out.println("\nWhat we have: rank = " + svd.rank() + " && N = " + numCols);
			System.err.println("Inconsistent sample rates");
		}
		System.out.println("===================================");
		return repVect;
	}

}
