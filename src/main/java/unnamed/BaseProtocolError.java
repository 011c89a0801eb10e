package unnamed;

/**
 * Erreur de protocole portant un code.
 */
public class BaseProtocolError {

	/** Code d'erreur. */
	int code;

	public BaseProtocolError(int c) {
		code = c;
	}
}
