package unnamed;

/**
 * Saisie de l'écran 11 gardée pour l'écran 33.
 */
public final class OnlineParams {

	private String key;

	public OnlineParams(String key) {
		this.key = key;
	}

	public final String getKey() {
		return key;
	}
}
