package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Séquence ASN.1 (SEQUENCE) d'objets encodables.
 */
public abstract class AsnSequence extends AsnPrimitive {

	private Vector objects;

	AsnSequence(AsnBuilder builder) {
		super(0x30, null);
		objects = builder.getObjects();
	}

	public final int size() {
		return objects.size();
	}

	public final Enumeration getObjects() {
		return objects.elements();
	}

	@Override
	final byte[] getContents() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < objects.size(); i++) {
			byte[] b = ((AsnEncodable) objects.elementAt(i)).getPrimitive().encode();
			out.write(b, 0, b.length);
		}
		return out.toByteArray();
	}
}
