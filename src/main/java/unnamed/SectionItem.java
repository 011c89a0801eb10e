/*
 * Holds a title item and a rows vector that starts empty; getRows returns that same vector, so
 * callers add rows through it.
 */
package unnamed;

import java.util.Vector;

/**
 * Section titrée de rangées ({@link RowItem}).
 */
public final class SectionItem {

	private ListItem title;
	private Vector rows = new Vector();

	public SectionItem(ListItem title) {
		this.title = title;
	}

	public final ListItem getTitle() {
		return title;
	}

	public final Vector getRows() {
		return rows;
	}
}
