/*
 * Graph edge of a synchronous dataflow graph. Each end holds a node paired with a token rate:
 * prod() gives the rate at the tail and cons() the rate at the head.
 */
package sdf.graph;

import org.jgrapht.graph.DefaultEdge;

import utils.data.Pair;

public class SDFedge<V> extends DefaultEdge implements Comparable<SDFedge<SDFnode>>
{
	private static final long serialVersionUID = 4305480132731671866L;
	private Pair<SDFnode, Integer> tail_node;
    private Pair<SDFnode, Integer> head_node;
    private String label;
    
    public SDFedge(){}
    public SDFedge(Pair<SDFnode, Integer> tail,
                   Pair<SDFnode, Integer> head,
                   String label)
    {
        tail_node = tail;
        head_node = head;
        this.label = label;
    }
    @Override
    public String toString()
    {
        // Prints only the two rates around the label, not the node names.
        return "{" + tail_node.getSecond() + "} -> " + label + " -> {" + head_node.getSecond() + "}";
    }

	/**
	 * Orders edges by label. A null label on the other edge is replaced in that edge by an empty
	 * string first; this edge's own label must not be null.
	 */
	@Override
	public int compareTo(SDFedge<SDFnode> o) {
		if(o.label == null)
			o.label = "";
		return label.compareTo(o.label);
		
	}
    
    // Getter and Helper methods
    @Override
    public SDFnode getSource() { return (SDFnode)super.getSource(); }
    @Override
    public SDFnode getTarget() { return (SDFnode)super.getTarget();	}
    
    
    
    public Pair<SDFnode, Integer> getSourceData() {return tail_node;}
    public Pair<SDFnode, Integer> getTargetData() {return head_node;}
    public String getLabel() { return label; }
    public int prod() { return tail_node.getSecond(); }
    public int cons() { return head_node.getSecond(); }
}
