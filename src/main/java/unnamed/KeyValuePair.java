/*
 * Pairs a key string with a value string, stored as given.
 */
package unnamed;

/**
 * Paire clé valeur.
 */
final class KeyValuePair
{
    String key;
    String value;
    
    /**
     * Constructeur.
     */
    public KeyValuePair(String k, String v)
    {
        key=k;
        value=v;
    }
}
