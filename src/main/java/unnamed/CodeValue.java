package unnamed;

/**
 * Valeur d'un segment de message (code, clé ou valeur de paramètre), en texte.
 */
public final class CodeValue {

	private String text = "";

	/**
	 * @throws MessageFormatException -4901 si le texte est absent ou vide.
	 */
	public static CodeValue parse(String text) throws MessageFormatException {
		if (text == null || text.length() == 0) {
			throw new MessageFormatException(-4901);
		}
		CodeValue value = new CodeValue();
		value.text = text;
		return value;
	}

	public final String getText() {
		return text;
	}

	/**
	 * Retourne la valeur décimale du texte.
	 *
	 * @throws MessageFormatException -4906 si le texte n'est pas un nombre décimal.
	 */
	public final int getValue() throws MessageFormatException {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			throw new MessageFormatException(-4906);
		}
	}
}
