package unnamed;

/**
 * Lecture des couleurs des paramètres, au format hexadécimal RRGGBB (le # est facultatif).
 */
public final class ColorParser {

	/** Remplit <code>color</code> ; une valeur absente ou invalide donne le noir. */
	public static void parse(String hex, RgbColor color) {
		int rgb = 0;
		try {
			if (hex != null) {
				rgb = Integer.parseInt(hex.startsWith("#") ? hex.substring(1) : hex, 16);
			}
		} catch (NumberFormatException e) {
			rgb = 0;
		}
		color.set(rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF);
	}
}
