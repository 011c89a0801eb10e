/*
 * Holds one option record as public mutable fields. Only buffer is allocated, at 16 bytes, so
 * label stays null and the numeric and boolean fields start at 0 and false.
 */
package unnamed;

/**
 * Enregistrement de données.
 */
public final class OptionRecord implements Encodable
{
	public byte group;
	public String label;
	public boolean hidden;
	public int width;
	public int height;
	public boolean locked;
	public byte slot;
	public byte index;
	public byte type;
	public byte priority;
	public byte level;
	public byte depth;
	public boolean required;
	public boolean readonly;
	public boolean selected;
	public boolean checked;
	public boolean expanded;
	public boolean enabled;
	public boolean visible;
	public byte orientation;
	public byte alignment;
	public byte[] buffer;
	
	public OptionRecord()
	{
		buffer = new byte[16];
	}
}
