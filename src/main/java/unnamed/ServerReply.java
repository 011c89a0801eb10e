package unnamed;

/**
 * Résultat d'une activation : code de statut (0 en cas de succès) et octets de l'enregistrement.
 */
public class ServerReply {

	private int statusCode;
	private byte[] recordBytes;

	public ServerReply(int statusCode, byte[] recordBytes) {
		this.statusCode = statusCode;
		this.recordBytes = recordBytes;
	}

	public final int getStatusCode() {
		return statusCode;
	}

	public final byte[] getRecordBytes() {
		return recordBytes;
	}
}
