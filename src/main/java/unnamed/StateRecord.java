/*
 * Holds one state record as public mutable fields. Construction gives keyA and keyB 8 bytes each
 * and a new RecordBuffer, while label stays null and the other fields start at 0 or false.
 */
package unnamed;

/**
 * Enregistrement de données.
 */
public final class StateRecord implements Encodable
{
	public boolean frozen;
	public boolean active;
	public byte slot;
	public String label;
	public boolean required;
	public byte mode;
	public int sequence;
	public int counter;
	public boolean registered;
	public byte priority;
	public long startTime;
	public long endTime;
	public int retries;
	public byte[] keyA;
	public byte[] keyB;
	public RecordBuffer buffer=new RecordBuffer();
	
	/**
	 * Constructeur.
	 */
	public StateRecord() {
		/*
		 * Allocation de mémoire.
		 */
		keyA = new byte[8];
		keyB = new byte[8];
	}
}
