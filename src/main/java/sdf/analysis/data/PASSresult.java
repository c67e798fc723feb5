/*
 * Holds one schedule: its firing order and the largest token count each arc needs. Schedules are
 * ranked by total storage, so sorting puts the cheapest first. Both arrays are public and the
 * caller fills them; the topology matrix only supplies the arc names.
 */
package sdf.analysis.data;

import java.util.Arrays;

import utils.data.StringBuilderSmart;

public class PASSresult implements Comparable<PASSresult> {

    private final TopologyMatrix topMat;

    public String[] schedulingOrder;
    public double[] maxStorage;

    public PASSresult(TopologyMatrix topMat) {
        this.topMat = topMat;
    }

    @Override
    public String toString() {
        StringBuilderSmart sb = new StringBuilderSmart();
        sb.appendLine("PASS found with sequence: ");
        sb.appendLine("  " + Arrays.toString(schedulingOrder));
        sb.appendLine("\nMaximum storage size on each arc ...");
        double sum = 0;
        for (int i = 0; i < maxStorage.length; i++) {
            // Entry i takes row label i of the matrix, so maxStorage must follow the matrix's edge
            // order.
            sb.append(topMat.getRowLabel(i) + " = " + maxStorage[i] + " :: ");
            sum += maxStorage[i];
        }
        sb.append("sum = " + sum);
        sb.appendLine("\n");
        return sb.toString();
    }

    @Override
    public int compareTo(PASSresult other) {
        if (other == null) {
            return -1;
        } else {
            double sum_lhs = 0;
            for (int i = 0; i < maxStorage.length; i++) {
                sum_lhs += maxStorage[i];
            }

            double sum_rhs = 0;
            for (int i = 0; i < other.maxStorage.length; i++) {
                sum_rhs += other.maxStorage[i];
            }

            // Example: storages 3 and 2 (sum 5) against 4 and 4 (sum 8) give -1, so this schedule
            // sorts first.
            if (sum_lhs < sum_rhs) {
                return -1;
            } else if (sum_lhs > sum_rhs) {
                return 1;
            } else {
                return 0;
            }
        }
    }
}
