package unnamed;

/**
 * Profil de requête des paramètres (<code>profile.N.*</code>) : visible ou caché, et sa requête.
 */
public final class ProfileEntry {

	private String prefix;

	public ProfileEntry(String prefix) {
		this.prefix = prefix;
	}

	public final boolean isHidden() {
		return ConfigStore.isSet(prefix + ".hidden");
	}

	public final boolean isVisible() {
		return !isHidden();
	}

	public final ServerRequest getRequest() {
		return new RequestTemplate(prefix + ".request").getRequest();
	}
}
