/*
 * Answers yes/no questions about online activation, each by passing a short key to the inherited
 * flag lookup of a Localizer built with the name "activation". getRequestTemplate is the one
 * exception: it builds a request template instead.
 */
package unnamed;

/**
 * Politique de l'enregistrement et de l'activation en ligne (réglages <code>activation.*</code>).
 */
public final class ActivationPolicy extends Localizer {

	public ActivationPolicy() {
		super("activation", null);
	}

	public final RequestTemplate getRequestTemplate() {
		// A new template is made on each call; its key is written in full, unlike the short flag
		// keys below.
		return new RequestTemplate("activation.request");
	}

	public final boolean requiresIdentifier() {
		return flag("requiresIdentifier");
	}

	public final boolean requiresAuthorizationCode() {
		return flag("requiresAuthorizationCode");
	}

	public final boolean validatesAuthorizationCode() {
		return flag("validatesAuthorizationCode");
	}

	public final boolean requiresActivationPassword() {
		return flag("requiresActivationPassword");
	}

	public final boolean validatesActivationPassword() {
		return flag("validatesActivationPassword");
	}

	public final boolean isUserIdRequired() {
		return flag("userIdRequired");
	}

	public final boolean requiresServerKey() {
		return flag("requiresServerKey");
	}
}
