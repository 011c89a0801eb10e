package unnamed;

/**
 * Objet qui se représente par une primitive ASN.1 .
 */
public interface AsnEncodable {
	AsnPrimitive getPrimitive();
}
