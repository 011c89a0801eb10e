package unnamed;

/**
 * Politique de l'activation par numéro de série et code (réglages <code>code.*</code>).
 */
public final class CodeActivationPolicy extends Localizer {

	public CodeActivationPolicy() {
		super("code", null);
	}
}
