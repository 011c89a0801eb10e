package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.vasco.digipass.mobile.android.core.DPMobileApplication;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Vue du flux : affiche les écrans que construit ActivationHelper dans l'activité courante, à
 * travers UiFactory, et rend les saisies des champs.
 */
public class ViewHost {

	/** L'état qui reçoit les réponses des dialogues. */
	BaseMessageState state;

	/** L'écran affiché. */
	private ActivationScreen screen;

	/** Les champs de l'écran affiché, par id. */
	private Hashtable fields = new Hashtable();

	/** Le dialogue affiché. */
	AlertDialog dialog;

	/** Affiche l'écran. */
	public void showScreen(ActivationScreen s) {
		Activity activity = DPMobileApplication.d();
		screen = s;
		fields.clear();
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		Spacing.applyPadding(layout, UiFactory.selectMarginByDensity());
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		Vector items = s.getItems();
		for (int i = 0; i < items.size(); i++) {
			Object item = items.elementAt(i);
			if (item instanceof ListItem) {
				layout.addView(UiFactory.createTextViewFromItem((ListItem) item));
			} else if (item instanceof EditItem) {
				EditText field = UiFactory.createEditField(activity, (EditItem) item, layout, true, s.components);
				fields.put(Integer.valueOf(((EditItem) item).getId()), field);
			} else if (item instanceof RowItem) {
				UiFactory.addTwoColumnRow(activity, (RowItem) item, layout);
			} else if (item instanceof SectionItem) {
				UiFactory.createSectionLayout(activity, (SectionItem) item, layout, false, null);
			} else if (item instanceof ButtonItem) {
				UiFactory.addButtonItem((ButtonItem) item, layout, metrics, true, true, s.components);
			} else if (item instanceof SeparatorStyle) {
				UiFactory.addSeparator((SeparatorStyle) item, layout, true, false, null);
			}
		}
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(layout);
		activity.setContentView(scroll);
	}

	/** Alias de {@link #showScreen(ActivationScreen)}. */
	public final void show(ActivationScreen s) {
		showScreen(s);
	}

	public final ActivationScreen getCurrentScreen() {
		return screen;
	}

	/** Retourne l'id de l'écran affiché, ou -1. */
	public final int getScreenId() {
		return screen == null ? -1 : screen.getId();
	}

	/** Alias de {@link #getScreenId()}. */
	public final int getCurrentScreenId() {
		return getScreenId();
	}

	/** Alias de {@link #getScreenId()}. */
	public final int getViewId() {
		return getScreenId();
	}

	/** Retourne le texte du champ <code>id</code>, ou <code>null</code> si l'écran ne l'a pas. */
	public final String getField(int id) {
		EditText field = (EditText) fields.get(Integer.valueOf(id));
		return field == null ? null : field.getText().toString();
	}

	/** Affiche le dialogue ; chaque bouton rend son action à l'état. */
	public final void showDialog(DialogItem item) {
		AlertDialog.Builder builder = UiFactory.createTitledDialogBuilder(DPMobileApplication.d(), item);
		Vector labels = item.getLabels();
		for (int i = 0; i < labels.size() && i < 2; i++) {
			final int action = ((Integer) item.getActions().elementAt(i)).intValue();
			DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					state.handleDialogResult(action);
				}
			};
			if (i == 0) {
				builder.setPositiveButton((String) labels.elementAt(i), l);
			} else {
				builder.setNegativeButton((String) labels.elementAt(i), l);
			}
		}
		dialog = builder.show();
	}

	/** Ferme l'application. */
	public final void finish() {
		DPMobileApplication.d().finish();
	}

	/** Alias de {@link #finish()}. */
	public final void close() {
		finish();
	}
}
