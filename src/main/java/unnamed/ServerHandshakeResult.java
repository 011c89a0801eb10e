/*
 * Immutable bundle of four strings set once by the constructor and read back through getters, with
 * no parsing or checks.
 */
package unnamed;

/**
 * Réponse d'enregistrement déchiffrée : données d'activation, code d'enregistrement, nonce et
 * signature du serveur.
 */
public final class ServerHandshakeResult {

	private String activationData;
	private String registrationCode;
	private String serverNonce;
	private String serverSignature;

	/**
	 * Argument order matters: all four are strings, so swapping the nonce and the signature would
	 * compile but store each in the wrong field.
	 */
	public ServerHandshakeResult(String activationData, String registrationCode, String serverNonce, String serverSignature) {
		this.activationData = activationData;
		this.registrationCode = registrationCode;
		this.serverNonce = serverNonce;
		this.serverSignature = serverSignature;
	}

	public final String getActivationData() {
		return activationData;
	}

	public final String getRegistrationCode() {
		return registrationCode;
	}

	public final String getServerNonce() {
		return serverNonce;
	}

	public final String getServerSignature() {
		return serverSignature;
	}
}
