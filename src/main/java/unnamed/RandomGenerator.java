/*
 * Hands out random bytes from one SecureRandom shared across calls.
 */
package unnamed;

import java.security.SecureRandom;

/**
 * Générateur d'octets aléatoires.
 */
public final class RandomGenerator {

	private static final SecureRandom RANDOM = new SecureRandom();

	public static byte[] nextBytes(int count) {
		// A count of zero gives an empty array, and a negative count throws.
		byte[] bytes = new byte[count];
		RANDOM.nextBytes(bytes);
		return bytes;
	}
}
