package unnamed;

import java.security.PrivateKey;

/**
 * Clés du client pour l'enregistrement chiffré : clé publique et vecteur initial envoyés (hex),
 * clé privée, clé secrète et nonce gardés pour déchiffrer la réponse.
 */
public final class ClientKeys {

	private String publicKey;
	private String initialVector;
	private PrivateKey privateKey;
	private byte[] secretKey;
	private byte[] clientNonce;

	public ClientKeys(String publicKey, String initialVector, PrivateKey privateKey, byte[] secretKey, byte[] clientNonce) {
		this.publicKey = publicKey;
		this.initialVector = initialVector;
		this.privateKey = privateKey;
		this.secretKey = secretKey;
		this.clientNonce = clientNonce;
	}

	public final String getPublicKey() {
		return publicKey;
	}

	public final String getInitialVector() {
		return initialVector;
	}

	public final PrivateKey getPrivateKey() {
		return privateKey;
	}

	public final byte[] getSecretKey() {
		return secretKey;
	}

	public final byte[] getClientNonce() {
		return clientNonce;
	}
}
