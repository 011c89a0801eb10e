package unnamed;

import java.util.Hashtable;

/**
 * État du flux : affiche ses écrans dans sa vue et reçoit les actions de leurs boutons.
 */
public abstract class BaseMessageState {

	/** La vue de l'état ; <code>host</code> est le même objet. */
	protected ViewHost view;
	protected ViewHost host;

	/** Paramètres gardés d'un écran à l'autre pendant l'étape. */
	private Hashtable params = new Hashtable();

	public BaseMessageState(ViewHost host) {
		this.view = host;
		this.host = host;
	}

	/** Affiche le premier écran de l'état. */
	public abstract void startScreen();

	/** Appelé quand l'utilisateur revient à l'écran courant (reprise de l'activité). */
	public void checkPendingState() {
	}

	/** Reçoit l'action d'un bouton de l'écran courant. */
	public void handleResult(int action) {
		onActionSelected(action);
	}

	/** Variante de {@link #handleResult(int)} que surchargent les étapes d'activation. */
	public void onActionSelected(int action) {
	}

	/** Reçoit la réponse d'un dialogue. */
	public void handleDialogResult(int action) {
	}

	public final Hashtable getParams() {
		return params;
	}

	/** Alias de {@link #getParams()}. */
	public final Hashtable cache() {
		return getParams();
	}

	/** Termine l'étape : les paramètres gardés sont oubliés. */
	public final void finishStep() {
		params.clear();
	}

	/** Alias de {@link #finishStep()}. */
	public final void clearStep() {
		finishStep();
	}
}
