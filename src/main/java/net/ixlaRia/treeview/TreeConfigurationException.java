package net.ixlaRia.treeview;

/**
 * Unchecked; carries only the caller's explanation text, with no cause attached.
 */
public class TreeConfigurationException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * @param message
	 *            explanation of the exception
	 */
	public TreeConfigurationException(String message) {
		super(message);
	}
}
