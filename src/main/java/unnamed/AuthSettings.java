package unnamed;

/**
 * Réglages de sécurité (<code>auth.*</code>) : masque de la clé produit, codes étendus, canal
 * sécurisé.
 */
public final class AuthSettings extends Localizer {

	public AuthSettings() {
		super("auth", null);
	}

	public final boolean hasProductKeyMask() {
		return getProductKeyMask() != null;
	}

	/** Masque hexadécimal appliqué à la clé produit, ou <code>null</code>. */
	public final String getProductKeyMask() {
		return value("productKeyMask");
	}

	public final boolean usesExtendedCodes() {
		return flag("extendedCodes");
	}

	public final boolean usesSecureChannel() {
		return flag("secureChannel");
	}
}
