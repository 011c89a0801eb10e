package unnamed;

/**
 * Requête au serveur : URL et données, dont les variables %_Nom_% sont remplies avant l'envoi.
 */
public final class ServerRequest {

	private String url;
	private String data;

	/** Vrai quand les données viennent d'un modèle intégré plutôt que des paramètres. */
	private boolean templateEnabled;

	public ServerRequest(String url, String data) {
		this.url = url;
		this.data = data;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getData() {
		return data;
	}

	public final void setData(String data) {
		this.data = data;
	}

	public final void setTemplateEnabled(boolean templateEnabled) {
		this.templateEnabled = templateEnabled;
	}
}
