package unnamed;

/**
 * Cette classe encapsule une information de statut :
 * un code et un message optionnel.
 */
final class StatusInfo
{
    /** Code de status de l'application. */
    int code;
    
    /**
     * Message de status de l'application. <br>
     * Est <code>null</code> si le code de status
     * n'a pas besoin de description supplémentaire.
     */
    String message;
    
    /**
     * Crée une instance de <code>StatusInfo</code> avec le code
     * <code>-4020</code> et un message <code>null</code>.
     */
    public StatusInfo()
    {
        // Default instance with code -4020 and a null message, so no extra description.
        this(-4020, null);
    }
    
    /**
     * Crée une instance de <code>StatusInfo</code> en positionnant les champs aux valeurs
     * reçues en paramètres de constructeur.
     *
     * @param Code 		Code de status.
     * @param Msg 		Message de status.
     */
    public StatusInfo(int Code, String Msg)
    {
        // Both values are stored as given. A null message means the code needs no further
        // description.
        code=Code;
        message=Msg;
    }
}
