/*
 * Holds the activation record kept on the phone as plain fields, each with a getter and a setter
 * and no checks, so any value is stored as given, null included. The seed and secret accessors
 * hand over the array reference itself. A caller that writes into a returned array therefore
 * changes the record, and one that keeps an array it passed in can change the record later.
 */
package unnamed;

/**
 * Enregistrement d'activation gardé sur le téléphone.
 */
public final class ActivationRecord {

	/** Graine du dispositif. */
	private byte[] seed;

	/** Secret rendu par l'activation. */
	private byte[] secretBytes;

	/** Numéro de série. */
	private String serialNumber;

	/** Clé du dispositif. */
	private String deviceKey;

	/** Identifiant de l'utilisateur. */
	private String userId;

	/** Identifiant d'enregistrement. */
	private String registrationIdentifier;

	/** Mode d'activation. */
	private String activationMode;

	/** Canal sécurisé. */
	private boolean secureChannel;

	/** Activé. */
	private boolean activated;

	/** Utilisé. */
	private boolean used;

	/** Nom affiché. */
	private String name;

	public final byte[] getSeed() {
		return seed;
	}

	public final void setSeed(byte[] seed) {
		this.seed = seed;
	}

	/**
	 * Returns the stored array, not a copy, so filling it with zeros here also wipes the record's
	 * secret.
	 */
	public final byte[] getSecretBytes() {
		return secretBytes;
	}

	public final void setSecretBytes(byte[] secretBytes) {
		this.secretBytes = secretBytes;
	}

	public final String getSerialNumber() {
		return serialNumber;
	}

	public final void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public final String getDeviceKey() {
		return deviceKey;
	}

	public final void setDeviceKey(String deviceKey) {
		this.deviceKey = deviceKey;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getRegistrationIdentifier() {
		return registrationIdentifier;
	}

	public final void setRegistrationIdentifier(String registrationIdentifier) {
		this.registrationIdentifier = registrationIdentifier;
	}

	public final String getActivationMode() {
		return activationMode;
	}

	public final void setActivationMode(String activationMode) {
		this.activationMode = activationMode;
	}

	/**
	 * Boolean fields start false on a new record and stay false until their setter runs.
	 */
	public final boolean isSecureChannel() {
		return secureChannel;
	}

	public final void setSecureChannel(boolean secureChannel) {
		this.secureChannel = secureChannel;
	}

	/**
	 * The activated and used flags are independent fields; nothing here links them, so a record
	 * can be marked used while still not activated.
	 */
	public final boolean isActivated() {
		return activated;
	}

	public final void setActivated(boolean activated) {
		this.activated = activated;
	}

	public final boolean isUsed() {
		return used;
	}

	public final void setUsed(boolean used) {
		this.used = used;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}
}
