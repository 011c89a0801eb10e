package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Description d'un écran : son id et ses items (ListItem, EditItem, RowItem, SectionItem,
 * ButtonItem, SeparatorStyle), dans l'ordre d'affichage.
 */
public final class ActivationScreen {

	private int id;
	private Vector items = new Vector();

	/** Composants désactivables, remplis par la vue qui affiche l'écran. */
	final ArrayList components = new ArrayList();

	public ActivationScreen(int id) {
		this.id = id;
	}

	public final int getId() {
		return id;
	}

	public final Vector getItems() {
		return items;
	}

	public final ActivationScreen add(Object item) {
		items.addElement(item);
		return this;
	}

	/** Active ou désactive les champs et boutons affichés. */
	public final void setInputEnabled(boolean enabled) {
		for (int i = 0; i < components.size(); i++) {
			setEnabled((View) components.get(i), enabled);
		}
	}

	private static void setEnabled(View v, boolean enabled) {
		v.setEnabled(enabled);
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				setEnabled(g.getChildAt(i), enabled);
			}
		}
	}
}
