package unnamed;

/**
 * Objet contenant les contantes qui ont rapport avec les tags
 * utilisés dans l'application.<br>
 */
public final class TagConstants {
	
	/** Tag 0xA0. */
	public static final byte[] TAG_A0={(byte)0xA0};
	
	/** Tag 0xA1. */
	public static final byte[] TAG_A1={(byte)0xA1};
	
	/** Tag 0xB0. */
	public static final byte[] TAG_B0={(byte)0xB0};
	
	/** Tag 0xB1. */
	public static final byte[] TAG_B1={(byte)0xB1};
}
