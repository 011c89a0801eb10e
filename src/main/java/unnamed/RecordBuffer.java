package unnamed;

/**
 * Tampon d'octets d'un enregistrement, agrandi à la demande.
 */
public final class RecordBuffer {

	/** Les données. */
	public byte[] data = new byte[0];
}
