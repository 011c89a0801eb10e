package unnamed;

/**
 * Bloc de données identifié.
 */
final class DataChunk
{
    int id;
    byte[] data;
    
    /**
     * Construction d'un bloc de donnée avec un id et sans données.
     */
    public DataChunk(int anId)
    {
        // Leaves data null, giving an id without a payload.
        this(anId, null);
    }
    /**
     * Construction de bloc de données.
     */
    public DataChunk(int anId, byte[] bytes)
    {
        // bytes is kept by reference.
        id=anId;
        data=bytes;
    }
}
