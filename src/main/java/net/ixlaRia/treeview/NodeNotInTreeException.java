package net.ixlaRia.treeview;

/**
 * Unchecked, so callers need not declare it; the message always ends with the missing id.
 */
public class NodeNotInTreeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * @param id
	 *            id of the node that is missing from the tree
	 */
	public NodeNotInTreeException(String id) {
		super("The tree does not contain the node specified: " + id);
	}
}
