package unnamed;

/**
 * Messages localisés des paramètres (<code>message.LANGUE.Nom</code>) ; les politiques en
 * héritent et lisent leurs réglages sous leur préfixe.
 */
public class Localizer {

	/** Préfixe des réglages de cette politique. */
	private String prefix;

	/** Langue des messages ; <code>null</code> pour la langue courante. */
	private String language;

	public Localizer(String prefix, String language) {
		this.prefix = prefix;
		this.language = language;
	}

	/** Retourne le message nommé, dans la langue courante ; un message absent donne son nom. */
	public final TextLabel localize(String name) {
		String text = ConfigStore.getValue("message."
				+ (language == null ? LanguageSet.getInstance().getCurrentLanguage() : language) + "." + name);
		return new TextLabel(text == null ? name : text, null, null);
	}

	/** Alias de {@link #localize(String)}. */
	public final TextLabel get(String name) {
		return localize(name);
	}

	/** Alias de {@link #localize(String)}. */
	public final TextLabel getNamedMessage(String name) {
		return localize(name);
	}

	/** Retourne le libellé de bouton nommé. */
	public final TextLabel findButton(String name) {
		return localize("Button" + name);
	}

	/** Retourne le réglage booléen <code>prefix.name</code>. */
	final boolean flag(String name) {
		return ConfigStore.isSet(prefix + "." + name);
	}

	/** Retourne le réglage <code>prefix.name</code>. */
	final String value(String name) {
		return ConfigStore.getValue(prefix + "." + name);
	}
}
