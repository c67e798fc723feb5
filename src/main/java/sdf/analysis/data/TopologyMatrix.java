/*
 * Stores an SDF graph's topology matrix, with one row per edge and one column per vertex, each
 * cell holding a token count. The array constructor copies a full matrix and gives it default
 * letter labels. The size constructor starts empty, and callers fill it with getIndex, which
 * assigns vertex columns, and addRow, which writes one edge's two counts. times multiplies the
 * matrix by a per-vertex vector to give a per-edge vector.
 */
package sdf.analysis.data;

import java.util.Arrays;
import java.util.Vector;

import org.ejml.alg.dense.mult.MatrixVectorMult;
import org.ejml.data.DenseMatrix64F;
import org.ejml.ops.CommonOps;

import sdf.graph.SDFnode;

public class TopologyMatrix {

  private double m_top_mat[][];
  private String m_labeled_columns[];
  private String m_labeled_rows[];

  public TopologyMatrix(int nmb_edges, int nmb_vertex) {
    m_top_mat = new double[nmb_edges][nmb_vertex];
    m_labeled_columns = new String[nmb_vertex];
    m_labeled_rows = new String[nmb_edges];
  }

  /**
   * Advances a label in place like an odometer: the last char is bumped unless it is Z or z, which
   * wrap to 'a' and carry left. A one-char label has nothing to carry into, so A..Z is followed by
   * a..z and then by a again; the 27th vertex is therefore labelled 'a'.
   */
  public static void incrementString(char[] str) {
    for (int pos = (str.length - 1); pos >= 0; pos--) {
      if (Character.toUpperCase(str[pos]) != 'Z') {
        str[pos]++;
        break;
      } else
        str[pos] = 'a';
    }// loop ends
  }// func ends

  public TopologyMatrix(double[][] topology_matrix) {

    int nmb_edges = topology_matrix.length;
    // The first row fixes the column count, so an empty array fails here with an index exception.
    int nmb_vertex = topology_matrix[0].length;

    // allocations
    m_top_mat = new double[nmb_edges][nmb_vertex];
    m_labeled_columns = new String[nmb_vertex];
    m_labeled_rows = new String[nmb_edges];

    char[] def_vertex_label = { 'A' };
    char[] def_edge_label = { 'a' };

    // one default label per vertex column
    for (int column = 0; column < nmb_vertex; column++) {
      m_labeled_columns[column] = new String(def_vertex_label);
      TopologyMatrix.incrementString(def_vertex_label);
    }

    for (int i = 0; i < nmb_edges; i++) {
      double[] row = topology_matrix[i];

      m_labeled_rows[i] = new String(def_edge_label);
      TopologyMatrix.incrementString(def_edge_label);

      // This check runs after the row's label is set, so a bad row throws with labels partly
      // filled.
      if (row.length != nmb_vertex)
        throw new IllegalArgumentException("All rows must have the same length");

      // Rows are copied, so later changes to the caller's array do not alter this matrix.
      System.arraycopy(row, 0, m_top_mat[i], 0, row.length);
    }

    System.out.println(toString());
  }

  public void addRow(int row_idx, int column_idx_source, int nmb_source_tokens,
      int column_idx_target, int nmb_target_tokens, String row_name) {
    if (row_idx < 0 || column_idx_source < 0 || column_idx_target < 0)
      throw new IndexOutOfBoundsException("while adding new row to topology matrix");
    // If source and target are the same column, the target count is written second and is the one
    // kept.
    if (column_idx_source >= 0)
      m_top_mat[row_idx][column_idx_source] = nmb_source_tokens;

    if (column_idx_target >= 0)
      m_top_mat[row_idx][column_idx_target] = nmb_target_tokens;

    m_labeled_rows[row_idx] = row_name;
  }

  /**
   * Holds the column index of each vertex in the order getIndex first met it; membership uses the
   * vertex's equals.
   */
  private Vector<SDFnode> seenVertices = new Vector<>();
  
  public int getIndex(SDFnode v, String name) {
	  if (!seenVertices.contains(v)) {
		  seenVertices.add(v);
		  int index = seenVertices.indexOf(v);
		  // Replaces the default column label; a vertex beyond the column count throws here.
		  m_labeled_columns[index] = name;
	  }
	  return seenVertices.indexOf(v);
  }
  
  public double[][] getMatrix() {
    // Returns the internal array, so writes by the caller change this matrix.
    return m_top_mat;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("\n ### Topology matrix ### \n\n");

    // print header
    sb.append(String.format("%5s", "") + " | ");
    for (int column = 0; column < m_top_mat[0].length; column++) {
      if (m_labeled_columns[column] != null)
        sb.append(String.format("%5s", m_labeled_columns[column]) + " | ");
    }
    sb.append("\n");

    // print rows
    for (int row = 0; row < m_top_mat.length; row++) {

      for (int column = 0; column < m_top_mat[row].length; column++) {
        if (column == 0 && m_labeled_rows[row] != null)
          sb.append(String.format("%5s", m_labeled_rows[row]) + " | ");

        sb.append(String.format("%5s", m_top_mat[row][column]) + " | ");
      }
      sb.append("\n");
    }
    return sb.toString();
  }

  public String getColumnLabel(int index) {
    assert (index < m_labeled_columns.length);
    return m_labeled_columns[index];
  }

  public String getRowLabel(int index) {
    assert (index < m_labeled_rows.length);
    return m_labeled_rows[index];
  }

  public int getIndexOfRowLabel(String label) {
    // Gives -1 for an unknown label and the first matching row when labels repeat.
    return Arrays.asList(m_labeled_rows).indexOf(label);
  }

  public static double[] sumVectors(double[] lhs, double[] rhs) {
    if (lhs == null || rhs == null)
      System.err.println("Invalid vectors for add operation");

    DenseMatrix64F a = new DenseMatrix64F(lhs.length, 1, true, lhs);
    DenseMatrix64F b = new DenseMatrix64F(rhs.length, 1, true, rhs);

    DenseMatrix64F c = new DenseMatrix64F(lhs.length, 1);
    CommonOps.add(a, b, c);
    return c.data;
  }

  public double[] times(double[] vector) {

    // The vector needs one entry per vertex column, and the result has one entry per edge row.
    DenseMatrix64F A = new DenseMatrix64F(m_top_mat);
    DenseMatrix64F b = new DenseMatrix64F(vector.length, 1, true, vector);
    DenseMatrix64F c = new DenseMatrix64F(A.numRows, b.numCols);
    MatrixVectorMult.mult(A, b, c);

    return c.data;
  }

  public static double[][] createIdentityMatrix(int size) {
    double[][] identityMatrix = new double[size][size];
    for (int i = 0; i < size; i++) {
      for (int j = 0; j < size; j++) {
        if (i == j) {
          identityMatrix[i][j] = 1.0;
        } else {
          identityMatrix[i][j] = 0.0;
        }
      }
    }
    return identityMatrix;
  }

}
