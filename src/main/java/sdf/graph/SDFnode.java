package sdf.graph;

import java.util.UUID;

/**
 * A vertex of an SDFgraph, named by its label: equal labels are the same node. A node whose label
 * is a random UUID is a dummy node, which stands for the outer world.
 */
public class SDFnode {

	private final String label;

	public SDFnode(String label) {
		this.label = label;
	}

	public static SDFnode createDummyNode() {
		return new SDFnode(UUID.randomUUID().toString());
	}

	public boolean isDummy() {
		try {
			UUID id = UUID.fromString(label);
			return id.version() == 4 && id.toString().equals(label);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	public String getLabel() {
		return label;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof SDFnode && label.equals(((SDFnode) obj).label);
	}

	@Override
	public int hashCode() {
		return label.hashCode();
	}

	@Override
	public String toString() {
		return label;
	}
}
