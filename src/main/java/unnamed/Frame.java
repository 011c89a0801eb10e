package unnamed;

/**
 * Classe représentant une trame de données.
 */
final class Frame {
	/** Tag de la trame. */
    public byte tag;
    /** La longueur du payload. */
    public int length;
    /** Le payload. */
    public byte[] payload;

    private Frame() {
    }

    Frame(byte marker) {
        // All fields keep their defaults: tag 0, length 0, payload null.
        this();
    }
}
