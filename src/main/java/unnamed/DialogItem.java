/*
 * Holds a dialog title and its buttons as two parallel vectors, where the label at each index
 * pairs with the action at the same index.
 */
package unnamed;

import java.util.Vector;

/**
 * Dialogue titré ; chaque bouton rend son action à <code>handleDialogResult</code>.
 */
public final class DialogItem {

	private String title;
	private Vector labels = new Vector();
	private Vector actions = new Vector();

	public DialogItem(String title) {
		this.title = title;
	}

	/**
	 * Appends to both vectors together, so each label keeps the same index as its action.
	 */
	public final void addButton(String label, int action) {
		labels.addElement(label);
		actions.addElement(Integer.valueOf(action));
	}

	public final String getTitle() {
		return title;
	}

	public final Vector getLabels() {
		return labels;
	}

	public final Vector getActions() {
		return actions;
	}
}
