package unnamed;

/**
 * Message de déactivation ou de transaction mal formé.
 */
public final class MessageFormatException extends Exception {

	/** Code d'erreur. */
	public int code;

	public MessageFormatException(int code) {
		this.code = code;
	}
}
