package unnamed;

/**
 * Politique de l'activation et de la réactivation par jeton (réglages <code>extended.*</code>).
 */
public final class ExtendedPolicy extends Localizer {

	public ExtendedPolicy() {
		super("extended", null);
	}
}
