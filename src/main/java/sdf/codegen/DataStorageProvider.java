/*
 * Builds the text of a C++ header once, in the constructor. The header declares a float
 * BlockingQueue for each incoming, outgoing and internal edge, each group inside its own tagged
 * section. getQueueInitialization returns that cached text.
 */
package sdf.codegen;

import java.util.List;
import java.util.Map;

import sdf.analysis.data.TopologyMatrix;

import utils.data.Pair;
import utils.data.StringBuilderSmart;

/*
 * Generates the DataStorageProvider header, which declares a blocking
 * queue for each incoming, outgoing and internal edge.
 */
public class DataStorageProvider {

  private String queueInit;

  public DataStorageProvider(TopologyMatrix topMat, double[] maxMemoryVector,
  		Map<String, List<Pair<String, Integer>>> incomingEdgeNodes, Map<String, List<Pair<String, Integer>>> outgoingEdgeNodes) {
    StringBuilderSmart sb = new StringBuilderSmart();
    sb.appendLine("#ifndef DATASTORAGEPROVIDER_H");
    sb.appendLine("#define DATASTORAGEPROVIDER_H");
    sb.appendLine();
    sb.appendLine("#include \"blocking_queue.h\"");
    sb.appendLine();
    sb.appendLine("// %Tag(QUEUE_INITIALIZATION)%");
    sb.appendLine();
    sb.appendLine("// %Tag(QUEUE_INCOMING_DATA)%");		
    // One queue per pair, named by the pair's first element. Order follows the map's value order,
    // and a name that appears in two lists is declared twice.
    for (List<Pair<String, Integer>>topics : incomingEdgeNodes.values()) {
    	for (Pair<String,Integer> pair : topics) {
    		sb.appendLine("BlockingQueue<float> " + pair.getFirst() + ";");    		
    	}
    }
    sb.appendLine("// %EndTag(QUEUE_INCOMING_DATA)%\n");
    sb.appendLine();
    
    sb.appendLine("// %Tag(QUEUE_OUTGOING_DATA)%");
    
    for (List<Pair<String, Integer>>topics : outgoingEdgeNodes.values()) {
    	for (Pair<String,Integer> pair : topics) {
    		sb.appendLine("BlockingQueue<float> " + pair.getFirst() + ";");    		
    	}
    }
    sb.appendLine("// %EndTag(QUEUE_OUTGOING_DATA)%\n");
    sb.appendLine();
    
    sb.appendLine("// %Tag(QUEUE_INTERNAL_DATA)%");
    // Only the length of maxMemoryVector is used. Internal queue i is named by row label i, so the
    // vector must not be longer than the matrix's row count.
    for (int i=0; i<maxMemoryVector.length; i++) {
      sb.appendLine("BlockingQueue<float> " + topMat.getRowLabel(i)
          + ";");
    }
    sb.appendLine("// %EndTag(QUEUE_INTERNAL_DATA)%");
    sb.appendLine();
    sb.appendLine("// %EndTag(QUEUE_INITIALIZATION)%\n");
    sb.appendLine("#endif // DATASTORAGEPROVIDER_H");
    sb.appendLine();
    queueInit = sb.toString();
  }

  public String getQueueInitialization() {
    return queueInit;
  }
}
