/*
 * Holds one key record as public mutable fields. The constructor preallocates every byte array so
 * callers can fill them in place, while the byte and boolean fields start at 0 and false.
 */
package unnamed;

/**
 * Enregistrement de données.
 */
public final class KeyRecord implements Encodable
{
	public byte algorithm;
	public byte kind;
	public byte usage;
	public byte format;
	public boolean revoked;
	public byte slot;
	public boolean exported;
	public boolean wrapped;
	public byte mode;
	public byte depth;
	public byte rounds;
	public boolean archived;
	public byte[] header;
	public byte[] seed;
	public byte[] material;
	public byte[] salt;
	public byte[] nonce;
	public byte[] digest;
	public byte[] checksum;
	public byte[] iv;
	public byte[] tail;
	
	/**
	 * Construit un enregistrement vide.
	 */
	public KeyRecord() {
		/*
		 * Allocation de mémoire.
		 */
		header = new byte[4];
		// Each array from here down gets 16 bytes, against 4 for header.
		seed = new byte[16];
		material = new byte[16];
		salt = new byte[16];
		nonce = new byte[16];
		digest = new byte[16];
		checksum = new byte[16];
		iv = new byte[16];
		tail = new byte[16];
	}
}
