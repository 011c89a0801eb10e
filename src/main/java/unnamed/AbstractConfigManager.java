package unnamed;

import java.util.Vector;

/**
 * Configuration de l'application, lue une fois des paramètres.
 */
public class AbstractConfigManager {

	private static AbstractConfigManager config;

	private Product product = new Product();
	private ResourceMessages messages = new ResourceMessages();
	private AuthSettings authSettings = new AuthSettings();
	private Vector profiles = new Vector();

	private AbstractConfigManager() {
		for (int i = 0; ConfigStore.getValue("profile." + i + ".request.url") != null; i++) {
			profiles.addElement(new ProfileHolder(new ProfileEntry("profile." + i)));
		}
	}

	public static AbstractConfigManager getConfig() {
		if (config == null) {
			config = new AbstractConfigManager();
		}
		return config;
	}

	public final Product getProduct() {
		return product;
	}

	/** Alias de {@link #getProduct()}. */
	public final Product getProfile() {
		return getProduct();
	}

	public final ResourceMessages getMessages() {
		return messages;
	}

	public final AuthSettings getAuthSettings() {
		return authSettings;
	}

	public final LanguageSet getLanguageSet() {
		return LanguageSet.getInstance();
	}

	/** La liste des profils est celle de la configuration. */
	public final AbstractConfigManager getProfileList() {
		return this;
	}

	/** Les profils ({@link ProfileHolder}) des requêtes. */
	public final Vector getProfiles() {
		return profiles;
	}

	/** Délai d'inactivité, en millisecondes (<code>timeoutSeconds</code>, 120 par défaut). */
	public final long getTimeoutMillis() {
		String seconds = ConfigStore.getValue("timeoutSeconds");
		return (seconds == null ? 120 : Long.parseLong(seconds)) * 1000;
	}
}
