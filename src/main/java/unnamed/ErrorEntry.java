package unnamed;

/**
 * Entrée de la liste d'erreurs du menu d'activation : titre et explication.
 */
public final class ErrorEntry {

	private String title;
	private String text;

	public ErrorEntry(String title, String text) {
		this.title = title;
		this.text = text;
	}

	public final String getTitle() {
		return title;
	}

	public final String getText() {
		return text;
	}
}
