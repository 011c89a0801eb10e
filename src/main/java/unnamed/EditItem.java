/*
 * Describes one editable screen field: its id, label and initial value, and the input rules for
 * numeric entry, a length cap, password masking and read-only.
 */
package unnamed;

/**
 * Champ éditable d'un écran ; son id est celui que lit <code>getField(int)</code>.
 */
public final class EditItem {

	private int id;
	private TextLabel label;
	private String value;
	private boolean numeric;
	/**
	 * The -1 here is only the initializer; the constructor always overwrites it with its argument.
	 */
	private int maxLength = -1;
	private boolean password;
	/**
	 * Neither the constructor nor any setter assigns it, so it stays false.
	 */
	private boolean passwordVisible;
	private boolean readOnly;

	public EditItem(int id, TextLabel label, String value, boolean numeric, int maxLength, boolean password, boolean readOnly) {
		this.id = id;
		this.label = label;
		this.value = value;
		this.numeric = numeric;
		this.maxLength = maxLength;
		this.password = password;
		this.readOnly = readOnly;
	}

	public final int getId() {
		return id;
	}

	public final TextLabel getLabel() {
		return label;
	}

	public final String getValue() {
		return value;
	}

	public final boolean isNumeric() {
		return numeric;
	}

	public final int getMaxLength() {
		return maxLength;
	}

	public final boolean isPassword() {
		return password;
	}

	public final boolean isPasswordVisible() {
		return passwordVisible;
	}

	public final boolean isReadOnly() {
		return readOnly;
	}
}
