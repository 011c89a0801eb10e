package unnamed;

/**
 * Exception des opérations cryptographiques, portant un code d'erreur.
 */
public class CryptoException extends Exception {

	/** Code d'erreur. */
	public int code;

	public CryptoException(int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}
}
