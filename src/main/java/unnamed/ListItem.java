package unnamed;

/**
 * Item de texte d'un écran, copiable au long press s'il porte un message de copie.
 */
public final class ListItem {

	private TextLabel label;
	private String copyMessage;

	public ListItem(TextLabel label, String copyMessage) {
		this.label = label;
		this.copyMessage = copyMessage;
	}

	public final TextLabel getLabel() {
		return label;
	}

	public final boolean isCopyable() {
		return copyMessage != null;
	}

	public final String getCopyMessage() {
		return copyMessage;
	}
}
