package unnamed;

/**
 * Longueurs minimale et maximale d'un champ des données d'activation.
 */
public final class PolicyLimits {

	private int minLength;
	private int maxLength;

	public PolicyLimits(int minLength, int maxLength) {
		this.minLength = minLength;
		this.maxLength = maxLength;
	}

	public final int getMinLength() {
		return minLength;
	}

	public final int getMaxLength() {
		return maxLength;
	}
}
