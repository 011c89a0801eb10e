/*
 * Mutable holder for the values of one server registration: eight string fields, each with a
 * getter and a setter, all null until set and never validated.
 */
package unnamed;

/**
 * Résultat d'un enregistrement auprès du serveur : données d'activation, codes et identifiants.
 */
public final class RegistrationResult {

	/**
	 * getData also reads this field, so both getter names return the same value.
	 */
	private String activationData;
	private String registrationCode;
	private String activationPassword;
	/**
	 * requestNonce and nonce are separate fields, and setting one leaves the other unchanged.
	 */
	private String requestNonce;
	private String nonce;
	/**
	 * Kept as text like the other fields; nothing here converts it to bytes.
	 */
	private String initialVector;
	private String userId;
	private String challenge;

	public final String getActivationData() {
		return activationData;
	}

	/** Alias de {@link #getActivationData()}. */
	public final String getData() {
		return getActivationData();
	}

	/**
	 * Each setter stores the value as given and accepts null, after which the getter returns null.
	 */
	public final void setActivationData(String activationData) {
		this.activationData = activationData;
	}

	public final String getRegistrationCode() {
		return registrationCode;
	}

	public final void setRegistrationCode(String registrationCode) {
		this.registrationCode = registrationCode;
	}

	public final String getActivationPassword() {
		return activationPassword;
	}

	public final void setActivationPassword(String activationPassword) {
		this.activationPassword = activationPassword;
	}

	public final String getRequestNonce() {
		return requestNonce;
	}

	public final void setRequestNonce(String requestNonce) {
		this.requestNonce = requestNonce;
	}

	public final String getNonce() {
		return nonce;
	}

	public final void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public final String getInitialVector() {
		return initialVector;
	}

	public final void setInitialVector(String initialVector) {
		this.initialVector = initialVector;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getChallenge() {
		return challenge;
	}

	public final void setChallenge(String challenge) {
		this.challenge = challenge;
	}
}
