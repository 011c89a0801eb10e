package unnamed;

/**
 * Modèle de requête des paramètres : <code>PREFIX.url</code> et <code>PREFIX.data</code>.
 */
public final class RequestTemplate {

	private String prefix;

	public RequestTemplate(String prefix) {
		this.prefix = prefix;
	}

	/** Retourne une nouvelle requête, ses variables encore à remplir. */
	public final ServerRequest getRequest() {
		String data = ConfigStore.getValue(prefix + ".data");
		return new ServerRequest(ConfigStore.getValue(prefix + ".url"), data == null ? "" : data);
	}
}
