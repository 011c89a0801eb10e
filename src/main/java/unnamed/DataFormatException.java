package unnamed;

/**
 * Données d'activation mal formées.
 */
public final class DataFormatException extends CryptoException {

	public DataFormatException(int code) {
		super(code);
	}
}
