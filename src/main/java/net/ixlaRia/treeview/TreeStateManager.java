package net.ixlaRia.treeview;

import java.util.List;

/**
 * Holds the structure of a tree and which of its nodes are expanded. Every method that takes
 * the id of a node throws NodeNotInTreeException when the tree does not hold it.
 */
public interface TreeStateManager<T> {

	/**
	 * Adds a node as the last child of parent; a null parent makes it a top-level node.
	 */
	void addNode(T parent, T id);

	/**
	 * The direct children of a node in their order; null gives the top-level nodes.
	 */
	List<T> getChildren(T id);

	/**
	 * The parent of a node, or null for a top-level node.
	 */
	T getParent(T id);

	TreeNodeInfo<T> getNodeInfo(T id);

	/**
	 * The node's place in the hierarchy: from the top, the 1-based position among its siblings
	 * on each level, so the second child of the first top-level node gives {1, 2}.
	 */
	Integer[] getHierarchyDescription(T id);

	/**
	 * Shows or hides the children of a node.
	 */
	void setExpanded(T id, boolean expanded);

	/**
	 * The nodes whose parents are all expanded, in depth-first order.
	 */
	List<T> getVisibleList();
}
