package unnamed;

/**
 * Code d'erreur d'une opération cryptographique ou de données.
 */
public final class ErrorCode {

	int code;

	public ErrorCode(int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}
}
