package unnamed;

/**
 * Autre nom de {@link MessageCatalog}.
 */
public final class ManualActivationPolicy extends MessageCatalog {
}
