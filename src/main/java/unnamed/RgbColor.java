/*
 * Mutable red, green and blue triple that starts at 0, 0, 0 (black) and changes only through set.
 */
package unnamed;

/**
 * Couleur rouge, vert, bleu.
 */
public final class RgbColor {

	private int red;
	private int green;
	private int blue;

	public final int getRed() {
		return red;
	}

	public final int getGreen() {
		return green;
	}

	public final int getBlue() {
		return blue;
	}

	/**
	 * Values are stored as given, with no range check.
	 */
	public final void set(int red, int green, int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}
}
