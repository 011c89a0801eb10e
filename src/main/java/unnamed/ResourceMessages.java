package unnamed;

/**
 * Réglages de l'activation en ligne et de ses codes (<code>messages.*</code>).
 */
public final class ResourceMessages extends Localizer {

	public ResourceMessages() {
		super("messages", null);
	}

	/** Modèle de la requête d'activation en ligne. */
	public final RequestTemplate getRequestTemplate() {
		return new RequestTemplate("messages.request");
	}

	/** Nombre de codes d'activation calculés. */
	public final int getCount() {
		String count = value("count");
		return count == null ? 2 : Integer.parseInt(count);
	}

	public final boolean isEnabled() {
		return flag("enabled");
	}

	public final boolean isRequired() {
		return flag("required");
	}

	public final boolean isAutoActivate() {
		return flag("autoActivate");
	}

	public final boolean isPasswordOnly() {
		return flag("passwordOnly");
	}

	public final boolean usesDerivationCode() {
		return flag("derivationCode");
	}

	public final boolean hasDerivationCodeField() {
		return flag("derivationCodeField");
	}

	/** Nom du champ de défi dans les données d'activation. */
	public final String getChallengeFieldName() {
		return value("challengeField");
	}
}
