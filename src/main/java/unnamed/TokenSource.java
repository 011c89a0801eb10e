package unnamed;

/**
 * Message reçu : type de jeton (0 activation, 2 déactivation, 3 transaction), numéro de série du
 * dispositif visé, et contenu en clair ou chiffré (hex).
 */
public final class TokenSource {

	public byte type;
	public String serial;
	public boolean encrypted;

	/** Contenu en clair, ou chiffré quand <code>encrypted</code>. */
	public String plain;

	public TokenSource(byte type, String serial, boolean encrypted, String plain) {
		this.type = type;
		this.serial = serial;
		this.encrypted = encrypted;
		this.plain = plain;
	}
}
