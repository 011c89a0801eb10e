package unnamed;

/**
 * Réglages du champ identifiant utilisateur des écrans QR et formulaire (<code>userId.*</code>).
 */
public final class ActivationSettings extends Localizer {

	public ActivationSettings() {
		super("userId", null);
	}

	public final boolean isEnabled() {
		return flag("enabled");
	}

	public final boolean isRequired() {
		return flag("required");
	}

	public final boolean isOptional() {
		return flag("optional");
	}

	public final boolean isHidden() {
		return flag("hidden");
	}
}
