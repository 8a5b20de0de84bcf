package net.ixlaRia.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a tree from nodes given in depth-first order with their levels.
 */
public class TreeBuilder<T> {
	private final TreeStateManager<T> manager;
	// The last node added on each level, from the top down to the node added last
	private final List<T> lastOnLevel = new ArrayList<T>();

	public TreeBuilder(TreeStateManager<T> manager) {
		this.manager = manager;
	}

	/**
	 * Places the node under the last node one level up; level 0 makes it a top-level node.
	 */
	public void sequentiallyAddNextNode(T id, int level) {
		if (level < 0 || level > lastOnLevel.size()) {
			throw new TreeConfigurationException("Node " + id + " at level " + level
					+ " is more than one level below the node before it");
		}
		while (lastOnLevel.size() > level) {
			lastOnLevel.remove(lastOnLevel.size() - 1);
		}
		manager.addNode(level == 0 ? null : lastOnLevel.get(level - 1), id);
		lastOnLevel.add(id);
	}
}
