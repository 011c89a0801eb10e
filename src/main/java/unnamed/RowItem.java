package unnamed;

/**
 * Rangée libellé / valeur d'un tableau à deux colonnes.
 */
public final class RowItem {

	private TextLabel label;
	private TextLabel value;

	public RowItem(TextLabel label, TextLabel value) {
		this.label = label;
		this.value = value;
	}

	public final TextLabel getLabel() {
		return label;
	}

	public final TextLabel getValue() {
		return value;
	}
}
