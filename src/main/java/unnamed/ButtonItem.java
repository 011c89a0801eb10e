/*
 * Describes one screen button. Its id is the action the current state receives, and the label,
 * background style and colour are set once in the constructor. Nothing is checked, so null parts
 * are kept.
 */
package unnamed;

/**
 * Bouton d'un écran ; son id est l'action que reçoit l'état courant.
 */
public final class ButtonItem {

	private int id;
	private ButtonLabel label;
	private SeparatorStyle backgroundStyle;
	private RgbColor color;

	public ButtonItem(int id, ButtonLabel label, SeparatorStyle backgroundStyle, RgbColor color) {
		this.id = id;
		this.label = label;
		this.backgroundStyle = backgroundStyle;
		this.color = color;
	}

	public final int getId() {
		return id;
	}

	public final ButtonLabel getLabel() {
		return label;
	}

	public final SeparatorStyle getBackgroundStyle() {
		return backgroundStyle;
	}

	public final RgbColor getColor() {
		return color;
	}
}
