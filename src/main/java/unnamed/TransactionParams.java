package unnamed;

/**
 * Contenu décodé d'un message de transaction : type (l'index de clé, de 1 à 8), indicateurs,
 * mode (0 paramètres, 1 texte, 2 code seul), code et paramètres.
 */
public final class TransactionParams {

	private byte type;
	private boolean bit7;
	private boolean bit6;
	private boolean bit5;
	private boolean bit3;
	private int mode = -1;
	private CodeValue code;
	private CodeValue primaryCode;
	private ParameterEntry[] parameters;

	public final void setType(byte type) {
		this.type = type;
	}

	/** L'index de clé est le type du message. */
	public final int getKeyIndex() {
		return type;
	}

	public final void setBit7(boolean bit7) {
		this.bit7 = bit7;
	}

	/** Bit 7 : le message demande une action de l'utilisateur. */
	public final boolean isUserAction() {
		return bit7;
	}

	public final void setBit6(boolean bit6) {
		this.bit6 = bit6;
	}

	/** Bit 6 : le mot de passe peut être demandé. */
	public final boolean isChangeable() {
		return bit6;
	}

	public final void setBit5(boolean bit5) {
		this.bit5 = bit5;
	}

	public final void setBit3(boolean bit3) {
		this.bit3 = bit3;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final CodeValue getCode() {
		return code;
	}

	public final void setCode(CodeValue code) {
		this.code = code;
	}

	public final CodeValue getPrimaryCode() {
		return primaryCode;
	}

	public final void setPrimaryCode(CodeValue primaryCode) {
		this.primaryCode = primaryCode;
	}

	public final ParameterEntry[] getParameters() {
		return parameters;
	}

	public final void setParameters(ParameterEntry[] parameters) {
		this.parameters = parameters;
	}
}
