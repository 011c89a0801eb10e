package unnamed;

/**
 * Fin d'une activation : l'enregistrement choisi est marqué utilisé et gardé.
 */
public final class ActivationCallbacks {

	public static void notifyDone() {
		AbstractFlowManager.getInstance().getSelectedItem().setUsed(true);
		StateManager.getInstance().save();
	}

	/** Le mot de passe n'est pas gardé : la fin est la même. */
	public static void notifyDoneWith(String password) {
		notifyDone();
	}
}
