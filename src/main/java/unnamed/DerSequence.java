package unnamed;

/**
 * Séquence ASN.1 encodée en DER.
 */
public final class DerSequence extends AsnSequence {

	public DerSequence(AsnBuilder builder) {
		super(builder);
	}
}
