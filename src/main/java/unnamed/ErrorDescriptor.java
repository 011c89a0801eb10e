package unnamed;

/**
 * Classe contenant la description des erreurs associées à un appel.
 */
public final class ErrorDescriptor extends BaseProtocolError
{
	/** Le header des messages. */
	Header header;
	
	/** Les messages. */
	String[] names;
	
	/** L'index du message. */
	int index;

	/** Constructeur. */
	public ErrorDescriptor(int c, Header h, String[] n, int i)
	{
		// c goes to the base class. h, n and i are stored as given, with n kept by reference.
		super(c);
		header = h;
		names = n;
		index = i;
	}
}
