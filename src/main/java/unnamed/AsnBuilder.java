package unnamed;

import java.util.Vector;

/**
 * Liste d'objets ASN.1 qui forment une séquence.
 */
public final class AsnBuilder {

	private Vector objects = new Vector();

	public final void add(AsnEncodable obj) {
		objects.addElement(obj);
	}

	final Vector getObjects() {
		return objects;
	}
}
