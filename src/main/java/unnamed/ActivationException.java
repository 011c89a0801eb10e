package unnamed;

/**
 * Exception d'activation portant un message localisé, affiché à l'utilisateur.
 */
public final class ActivationException extends Exception {

	public ActivationException(String message) {
		super(message);
	}

	public ActivationException(String message, Throwable cause) {
		super(message, cause);
	}
}
