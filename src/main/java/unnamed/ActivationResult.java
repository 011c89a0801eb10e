package unnamed;

/**
 * Résultat d'une activation chiffrée, gardé pour la requête d'activation en ligne.
 */
public final class ActivationResult {

	private String nonce;
	private String initialVector;

	public final String getNonce() {
		return nonce;
	}

	public final void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public final String getInitialVector() {
		return initialVector;
	}

	public final void setInitialVector(String initialVector) {
		this.initialVector = initialVector;
	}
}
