package unnamed;

/**
 * En-tête des messages saisis à l'écran 40 : un chiffre hexadécimal de type de jeton, un chiffre
 * de chiffrement (0 en clair, 1 chiffré), les 10 caractères du numéro de série, puis le contenu.
 */
public final class Header {

	/** Longueur de l'en-tête. */
	static final int LENGTH = 12;

	/**
	 * Lit le message ; le code rendu est 0 si l'en-tête est valide, -4910 s'il est trop court,
	 * -4911 si le type ou le chiffrement est invalide.
	 */
	public static ParsedMessage parse(String message) {
		String m = message == null ? "" : message.trim();
		if (m.length() < LENGTH) {
			return new ParsedMessage(-4910, null);
		}
		int type = Character.digit(m.charAt(0), 16);
		int encrypted = Character.digit(m.charAt(1), 16);
		if (type < 0 || encrypted < 0 || encrypted > 1) {
			return new ParsedMessage(-4911, null);
		}
		return new ParsedMessage(0, new TokenSource((byte) type, m.substring(2, LENGTH), encrypted == 1, m.substring(LENGTH)));
	}
}
