package unnamed;

/**
 * Résultat de la lecture d'un message : code (0 si valide) et jeton lu.
 */
public final class ParsedMessage {

	private int code;
	private TokenSource token;

	public ParsedMessage(int code, TokenSource token) {
		this.code = code;
		this.token = token;
	}

	public final int getCode() {
		return code;
	}

	public final TokenSource getToken() {
		return token;
	}
}
