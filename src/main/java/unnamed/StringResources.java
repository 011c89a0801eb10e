package unnamed;

/**
 * Messages d'une langue.
 */
public final class StringResources extends Localizer {

	/** Code de la langue. */
	final String language;

	public StringResources(String language) {
		super("strings", language);
		this.language = language;
	}
}
