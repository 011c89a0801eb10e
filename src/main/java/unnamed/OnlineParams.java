package unnamed;

/**
 * Saisie de l'écran 11 gardée pour l'écran 33.
 */
public final class OnlineParams {

	private String userId;

	public OnlineParams(String userId) {
		this.userId = userId;
	}

	public final String getUserId() {
		return userId;
	}
}
