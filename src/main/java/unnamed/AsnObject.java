package unnamed;

/**
 * Objet ASN.1 encodable en DER.
 */
public abstract class AsnObject implements AsnEncodable {

	/** Retourne la primitive ASN.1 de cet objet. */
	public abstract AsnPrimitive toPrimitive();

	@Override
	public final AsnPrimitive getPrimitive() {
		return toPrimitive();
	}

	/** Retourne l'encodage DER de cet objet. */
	public final byte[] getEncoded() {
		return toPrimitive().encode();
	}
}
