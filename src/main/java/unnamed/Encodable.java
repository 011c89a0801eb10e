package unnamed;

/**
 * Marque un enregistrement de données encodable.
 */
public interface Encodable {
}
