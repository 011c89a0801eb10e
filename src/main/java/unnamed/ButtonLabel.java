package unnamed;

/**
 * Libellé d'un bouton : texte, image facultative (nom d'asset) et style.
 */
public final class ButtonLabel {

	private String text;
	private String imageName;
	private TextStyle style;

	public ButtonLabel(String text, String imageName, TextStyle style) {
		this.text = text;
		this.imageName = imageName;
		this.style = style;
	}

	public final String getText() {
		return text;
	}

	public final String getImageName() {
		return imageName;
	}

	public final TextStyle getStyle() {
		return style;
	}
}
