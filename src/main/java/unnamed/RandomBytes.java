package unnamed;

/**
 * Vérification des index cryptographiques des données d'activation.
 */
public final class RandomBytes {

	/** Un index valide est positif ; -1 marque une application absente. */
	public static boolean isValid(int cryptoIndex) {
		return cryptoIndex >= 0;
	}
}
