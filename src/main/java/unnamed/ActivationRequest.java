package unnamed;

/**
 * Résultat d'une activation par jeton : celui d'une activation, avec le jeton rendu.
 */
public final class ActivationRequest extends ServerReply {

	private String token;

	public ActivationRequest(int statusCode, byte[] recordBytes, String token) {
		super(statusCode, recordBytes);
		this.token = token;
	}

	public final String getToken() {
		return token;
	}
}
