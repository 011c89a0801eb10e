package unnamed;

/**
 * Fin d'une activation : l'enregistrement choisi prend son numéro de série pour nom et est gardé.
 */
public final class ActivationCallbacks {

	public static void notifyDone() {
		ActivationRecord record = AbstractFlowManager.getInstance().getSelectedItem();
		record.setName(StateManager.dataFor(record).getSerialNumber());
		StateManager.getInstance().save();
	}

	/** Le mot de passe n'est pas gardé : il masque le secret de l'enregistrement. */
	public static void notifyDoneWith(String password) throws ActivationException {
		ActivationRecord record = AbstractFlowManager.getInstance().getSelectedItem();
		record.setSecretBytes(ActivationHelper.protect(record.getSecretBytes(), password));
		notifyDone();
	}
}
