package unnamed;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;

/**
 * Primitive ASN.1 : un tag et son contenu, lue et écrite en DER.
 */
public class AsnPrimitive extends AsnObject {

	/** Tag DER. */
	private int tag;

	/** Contenu, sans tag ni longueur. */
	private byte[] contents;

	AsnPrimitive(int tag, byte[] contents) {
		this.tag = tag;
		this.contents = contents;
	}

	@Override
	public final AsnPrimitive toPrimitive() {
		return this;
	}

	/** Retourne le contenu encodé, sans tag ni longueur. */
	byte[] getContents() {
		return contents;
	}

	/** Encode en DER : tag, longueur (forme courte ou longue), contenu. */
	final byte[] encode() {
		byte[] body = getContents();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		if (body.length < 128) {
			out.write(body.length);
		} else {
			byte[] len = BigInteger.valueOf(body.length).toByteArray();
			int skip = len[0] == 0 ? 1 : 0;
			out.write(0x80 | (len.length - skip));
			out.write(len, skip, len.length - skip);
		}
		out.write(body, 0, body.length);
		return out.toByteArray();
	}

	/**
	 * Lit un objet DER complet.
	 *
	 * @throws IllegalArgumentException Si l'encodage est invalide ou suivi d'octets.
	 */
	public static AsnPrimitive fromByteArray(byte[] der) {
		int[] pos = {0};
		AsnPrimitive p = read(der, pos);
		if (pos[0] != der.length) {
			throw new IllegalArgumentException("Extra data after DER object");
		}
		return p;
	}

	private static AsnPrimitive read(byte[] der, int[] pos) {
		try {
			int tag = der[pos[0]++] & 0xFF;
			int length = der[pos[0]++] & 0xFF;
			if (length > 127) {
				int n = length & 0x7F;
				length = 0;
				for (int i = 0; i < n; i++) {
					length = (length << 8) | (der[pos[0]++] & 0xFF);
				}
			}
			int end = pos[0] + length;
			if (length < 0 || end > der.length) {
				throw new IllegalArgumentException("Bad DER length");
			}
			AsnPrimitive p;
			if (tag == 0x30) {
				AsnBuilder v = new AsnBuilder();
				while (pos[0] < end) {
					v.add(read(der, pos));
				}
				p = new DerSequence(v);
			} else {
				byte[] contents = java.util.Arrays.copyOfRange(der, pos[0], end);
				p = tag == 0x02 ? new AsnInteger(new BigInteger(contents)) : new AsnPrimitive(tag, contents);
			}
			pos[0] = end;
			return p;
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new IllegalArgumentException("Truncated DER data");
		}
	}
}
