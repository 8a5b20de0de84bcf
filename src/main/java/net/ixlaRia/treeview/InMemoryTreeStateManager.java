/*
 * Keeps a tree in memory as linked Node objects, found through a map from id to node, under one
 * hidden top node whose children are the top-level nodes. Each method that takes an id looks it up
 * in the map first, so an id never added throws NodeNotInTreeException. addNode links a node under
 * its parent and registers it, and getVisibleList walks the links depth-first, skipping what lies
 * under collapsed nodes.
 */
package net.ixlaRia.treeview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the whole tree in memory. Nodes start expanded.
 */
public class InMemoryTreeStateManager<T> implements TreeStateManager<T> {

	private class Node {
		final T id;
		final Node parent;
		final int level;
		final List<Node> children = new ArrayList<Node>();
		boolean expanded = true;

		Node(T id, Node parent, int level) {
			this.id = id;
			this.parent = parent;
			this.level = level;
		}
	}

	// The invisible node above the top-level nodes
	private final Node top = new Node(null, null, -1);
	/**
	 * Every node added, keyed by its id; the top node is never put in it.
	 */
	private final Map<T, Node> nodes = new HashMap<T, Node>();

	private Node getNode(T id) {
		Node node = nodes.get(id);
		if (node == null) {
			throw new NodeNotInTreeException(String.valueOf(id));
		}
		return node;
	}

	@Override
	public void addNode(T parent, T id) {
		if (nodes.containsKey(id)) {
			throw new TreeConfigurationException("The node is already in the tree: " + id);
		}
		Node parentNode = parent == null ? top : getNode(parent);
		// The top node's level of -1 puts top-level nodes on level 0 and each child one level
		// below its parent.
		Node node = new Node(id, parentNode, parentNode.level + 1);
		parentNode.children.add(node);
		nodes.put(id, node);
	}

	@Override
	public List<T> getChildren(T id) {
		List<T> children = new ArrayList<T>();
		for (Node child : (id == null ? top : getNode(id)).children) {
			children.add(child.id);
		}
		return children;
	}

	@Override
	public T getParent(T id) {
		return getNode(id).parent.id;
	}

	@Override
	public TreeNodeInfo<T> getNodeInfo(T id) {
		Node node = getNode(id);
		return new TreeNodeInfo<T>(id, node.level, !node.children.isEmpty(), node.expanded);
	}

	@Override
	public Integer[] getHierarchyDescription(T id) {
		LinkedList<Integer> places = new LinkedList<Integer>();
		// Climbs from the node up to the top, putting each node's 1-based place among its parent's
		// children at the front; the top node itself adds no entry.
		for (Node node = getNode(id); node != top; node = node.parent) {
			places.addFirst(node.parent.children.indexOf(node) + 1);
		}
		return places.toArray(new Integer[places.size()]);
	}

	@Override
	public void setExpanded(T id, boolean expanded) {
		getNode(id).expanded = expanded;
	}

	@Override
	public List<T> getVisibleList() {
		List<T> visible = new ArrayList<T>();
		addVisible(top, visible);
		return visible;
	}

	private void addVisible(Node node, List<T> visible) {
		for (Node child : node.children) {
			visible.add(child.id);
			// A collapsed node is still listed; only its descendants are skipped, and their own
			// expanded flags stay as they were for when it opens again.
			if (child.expanded) {
				addVisible(child, visible);
			}
		}
	}
}
