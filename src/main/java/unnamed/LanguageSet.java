package unnamed;

import java.util.Locale;
import java.util.Vector;

/**
 * Langues des messages (<code>languages</code> des paramètres, séparées par des virgules) ; la
 * langue courante est celle du téléphone si elle est offerte, sinon la première.
 */
public final class LanguageSet {

	private static LanguageSet instance;

	private Vector list = new Vector();
	private int currentIndex;

	private LanguageSet() {
		String languages = ConfigStore.getValue("languages");
		String[] codes = (languages == null ? "en" : languages).split(",");
		String deviceLanguage = Locale.getDefault().getLanguage();
		for (int i = 0; i < codes.length; i++) {
			list.addElement(new StringResources(codes[i].trim()));
			if (codes[i].trim().equals(deviceLanguage)) {
				currentIndex = i;
			}
		}
	}

	public static LanguageSet getInstance() {
		if (instance == null) {
			instance = new LanguageSet();
		}
		return instance;
	}

	/** Les messages de chaque langue ({@link StringResources}). */
	public final Vector getList() {
		return list;
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}

	final String getCurrentLanguage() {
		return ((StringResources) list.elementAt(currentIndex)).language;
	}
}
