package unnamed;

import android.view.View;

/**
 * Espacement en dip des quatre côtés d'un composant.
 */
public final class Spacing {

	private int left;
	private int top;
	private int right;
	private int bottom;

	public Spacing(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	/** Applique l'espacement, converti en pixels, comme padding de la vue. */
	public static void applyPadding(View view, Spacing spacing) {
		view.setPadding(com.vasco.digipass.mobile.android.core.b.a(spacing.left),
				com.vasco.digipass.mobile.android.core.b.a(spacing.top),
				com.vasco.digipass.mobile.android.core.b.a(spacing.right),
				com.vasco.digipass.mobile.android.core.b.a(spacing.bottom));
	}

	public final int getLeft() {
		return left;
	}

	public final int getTop() {
		return top;
	}

	public final int getRight() {
		return right;
	}

	public final int getBottom() {
		return bottom;
	}
}
