/*
 * Style values with fixed defaults; the class has no setters, so every instance keeps false flags,
 * a null font, a fresh RgbColor and the defaults below.
 */
package unnamed;

/**
 * Style de texte : alignement (4 gauche, 1 centre, 8 droite), police, couleur, taille en dip.
 */
public final class TextStyle {

	/**
	 * 4 is left alignment per the class comment; 1 centres and 8 aligns right.
	 */
	private int alignment = 4;
	private boolean bold;
	private boolean italic;
	private boolean underlined;
	private String fontFamily;
	private RgbColor color = new RgbColor();
	/**
	 * Size in dip, 16 by default.
	 */
	private int size = 16;

	public final int getAlignment() {
		return alignment;
	}

	public final boolean isBold() {
		return bold;
	}

	public final boolean isItalic() {
		return italic;
	}

	public final boolean isUnderlined() {
		return underlined;
	}

	public final String getFontFamily() {
		return fontFamily;
	}

	public final RgbColor getColor() {
		return color;
	}

	public final int getSize() {
		return size;
	}
}
