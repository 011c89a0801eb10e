/*
 * Pairs two CodeValue segments, key then value, fixed at construction and read through getters.
 */
package unnamed;

/**
 * Paramètre clé=valeur d'un message de transaction.
 */
public final class ParameterEntry {

	private CodeValue key;
	private CodeValue value;

	public ParameterEntry(CodeValue key, CodeValue value) {
		this.key = key;
		this.value = value;
	}

	public final CodeValue getKey() {
		return key;
	}

	public final CodeValue getValue() {
		return value;
	}
}
