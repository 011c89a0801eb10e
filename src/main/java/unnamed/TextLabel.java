package unnamed;

/**
 * Texte affiché, avec son style et son indice de saisie ; aussi le message localisé des paramètres.
 */
public final class TextLabel {

	private String text;
	private TextStyle style;
	private String hint;

	public TextLabel(String text, TextStyle style, String hint) {
		this.text = text;
		this.style = style;
		this.hint = hint;
	}

	public final String getText() {
		return text;
	}

	public final TextStyle getStyle() {
		return style;
	}

	public final String getHint() {
		return hint;
	}
}
