package unnamed;

import java.math.BigInteger;

/**
 * Entier ASN.1 (INTEGER).
 */
public final class AsnInteger extends AsnPrimitive {

	private BigInteger value;

	public AsnInteger(BigInteger value) {
		super(0x02, value.toByteArray());
		this.value = value;
	}

	/**
	 * Retourne l'entier représenté par <code>obj</code>.
	 *
	 * @throws IllegalArgumentException Si <code>obj</code> n'est pas un entier.
	 */
	public static AsnInteger getInstance(Object obj) {
		if (obj instanceof AsnEncodable && ((AsnEncodable) obj).getPrimitive() instanceof AsnInteger) {
			return (AsnInteger) ((AsnEncodable) obj).getPrimitive();
		}
		throw new IllegalArgumentException("Not an INTEGER: " + obj);
	}

	public final BigInteger getValue() {
		return value;
	}
}
