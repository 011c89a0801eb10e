package unnamed;

/**
 * Bloc d'octets accompagné d'un indicateur.
 */
final class ByteBlock
{
	/** L'indicateur du bloc. */
	byte flag;
	
	/** Les données. */
	byte[] bytes;

	/** Constructeur. */
	public ByteBlock(byte[] s,byte f)
	{
		// The array is kept by reference, not copied, and null is accepted.
		bytes = s; flag = f;
	}
}
