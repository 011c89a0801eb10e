package unnamed;

/**
 * Couleur et opacité d'un séparateur ou d'un fond de bouton.
 */
public final class SeparatorStyle {

	private int red;
	private int green;
	private int blue;
	private int alpha;

	public SeparatorStyle(int red, int green, int blue, int alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	public final int getRed() {
		return red;
	}

	public final int getGreen() {
		return green;
	}

	public final int getBlue() {
		return blue;
	}

	public final int getAlpha() {
		return alpha;
	}
}
