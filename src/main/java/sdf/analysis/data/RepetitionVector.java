/*
 * Maps each vertex label to its repetition count, stored as a fraction. Counts are keyed by
 * string. The set constructor seeds every vertex's toString() with zero, and each later set call
 * replaces that entry and prints a notice.
 */
package sdf.analysis.data;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import sdf.graph.SDFnode;

import utils.math.Fraction;

public class RepetitionVector {

	private Map<String, Fraction> repVect;

	public RepetitionVector(int nmb_rows) {
		repVect = new HashMap<String, Fraction>(nmb_rows);
	}
	
	public RepetitionVector(Set<SDFnode> validVertexSet) {
	    repVect = new HashMap<String, Fraction>(validVertexSet.size());
	    for (SDFnode v : validVertexSet) {
	      set(v.toString(), 0);
	    }
	}

	/**
	 * Returns null for a label that was never set.
	 */
	public Fraction getReps(String label) {
		return repVect.get(label);
	}

	public void set(String vertex, int reps) {
		if (repVect.containsKey(vertex))
			System.out.println("RV: Key has been updated: " + vertex);
		repVect.put(vertex, new Fraction(reps, 1));
	}

	public void set(String vertex, Fraction reps_f) {
		if (repVect.containsKey(vertex))
			System.out.println("RV: Key has been updated: " + vertex);
		repVect.put(vertex, reps_f);
	}

	public int size() {
		return repVect.size();
	}

	/**
	 * Both are views of the live map, so changes made through them reach this vector.
	 */
	public Set<Map.Entry<String, Fraction>> entrySet() {
		return repVect.entrySet();
	}

	public Collection<Fraction> values() {
		return repVect.values();
	}

	/**
	 * Adds each count as a double and truncates toward zero, e.g. 2.5 and 1 give 3.5, returned as
	 * 3.
	 */
	public int sum() {
		double sum = 0.0;
		for (Fraction vals : repVect.values()) {
			sum += vals.doubleVal();
		}
		return (int) sum;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Fraction> entry : repVect.entrySet()) {
			sb.append(entry.getValue().doubleVal() + " (\'" + entry.getKey()  + "\')\n");
		}
		return sb.toString();
	}
}
