/*
 * Holds five strings fixed at construction and read through getters; there is no setter, so a
 * changed entry needs a new instance.
 */
package unnamed;

/**
 * Saisies de l'écran 9 gardées pour l'écran 32, sans le PIN.
 */
public final class OfflineParams {

	private String serialSuffix;
	private String userId;
	private String activationCode;
	private String errorCode;
	private String challenge;

	/**
	 * Each argument is stored as given, with no check for null or empty values.
	 */
	public OfflineParams(String serialSuffix, String userId, String activationCode, String errorCode, String challenge) {
		this.serialSuffix = serialSuffix;
		this.userId = userId;
		this.activationCode = activationCode;
		this.errorCode = errorCode;
		this.challenge = challenge;
	}

	public final String getSerialSuffix() {
		return serialSuffix;
	}

	public final String getUserId() {
		return userId;
	}

	public final String getActivationCode() {
		return activationCode;
	}

	public final String getErrorCode() {
		return errorCode;
	}

	public final String getChallenge() {
		return challenge;
	}
}
