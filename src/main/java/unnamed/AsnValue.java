package unnamed;

/**
 * Valeur ASN.1 quelconque, gardée telle quelle (ex. paramètres de validation DH).
 */
public final class AsnValue extends AsnObject {

	private AsnPrimitive value;

	private AsnValue(AsnPrimitive value) {
		this.value = value;
	}

	/**
	 * @throws IllegalArgumentException Si <code>obj</code> n'est pas un objet ASN.1 .
	 */
	public static AsnValue getInstance(Object obj) {
		if (obj instanceof AsnValue) {
			return (AsnValue) obj;
		}
		if (obj instanceof AsnEncodable) {
			return new AsnValue(((AsnEncodable) obj).getPrimitive());
		}
		throw new IllegalArgumentException("Not an ASN.1 object: " + obj);
	}

	@Override
	public final AsnPrimitive toPrimitive() {
		return value;
	}
}
