package unnamed;

/**
 * Exception portant un code d'erreur.
 */
public final class ErrorCodeException extends Exception {
	
	/** Code d'erreur. */
	private int code;
	
	/**
	 * Construction de l'exception.
	 * 
	 * @param code Code d'erreur.
	 */
	public ErrorCodeException(int code) {
		// No message or cause is set, so the code is the only information the exception carries.
		this.code = code;
	}
	
	/**
	 * Retourne le code d'erreur de l'exception.
	 * 
	 * @return Le code d'erreur.
	 */
	public final int getCode() {
		return code;
	}
}
