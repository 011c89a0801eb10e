package unnamed;

/**
 * Politique de l'activation manuelle hors ligne (réglages <code>manual.*</code>).
 */
public class MessageCatalog extends Localizer {

	public MessageCatalog() {
		super("manual", null);
	}

	public final boolean isUserIdRequired() {
		return flag("userIdRequired");
	}

	/** Alias de {@link #isUserIdRequired()}. */
	public final boolean isUserIdNeeded() {
		return isUserIdRequired();
	}

	public final boolean isActivationPasswordNeeded() {
		return flag("activationPasswordNeeded");
	}

	public final boolean checksActivationPassword() {
		return flag("checksActivationPassword");
	}
}
