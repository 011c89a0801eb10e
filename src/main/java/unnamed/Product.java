package unnamed;

import java.util.Vector;

/**
 * Produit activé par l'application (<code>product.*</code>) : clé produit, données d'activation
 * modèle, politiques, liste d'erreurs et action de départ.
 */
public final class Product {

	private ActivationPolicy activationPolicy = new ActivationPolicy();
	private ManualActivationPolicy manualActivationPolicy = new ManualActivationPolicy();
	private CodeActivationPolicy codeActivationPolicy = new CodeActivationPolicy();
	private ExtendedPolicy extendedPolicy = new ExtendedPolicy();
	private ActivationSettings settings = new ActivationSettings();
	private Vector errorEntries = new Vector();

	Product() {
		for (int i = 0; ConfigStore.getValue("product.error." + i + ".title") != null; i++) {
			errorEntries.addElement(new ErrorEntry(ConfigStore.getValue("product.error." + i + ".title"),
					ConfigStore.getValue("product.error." + i + ".text")));
		}
	}

	/** Clé produit, en hexadécimal. */
	public final String getProductKey() {
		return ConfigStore.getValue("product.key");
	}

	/** Données d'activation modèle du produit, en hexadécimal. */
	public final String getActivationData() {
		return ConfigStore.getValue("product.activationData");
	}

	public final ActivationPolicy getActivationPolicy() {
		return activationPolicy;
	}

	/** Alias de {@link #getActivationPolicy()}. */
	public final ActivationPolicy getPolicy() {
		return getActivationPolicy();
	}

	public final ManualActivationPolicy getManualActivationPolicy() {
		return manualActivationPolicy;
	}

	public final CodeActivationPolicy getCodeActivationPolicy() {
		return codeActivationPolicy;
	}

	public final ExtendedPolicy getExtendedPolicy() {
		return extendedPolicy;
	}

	public final ActivationSettings getSettings() {
		return settings;
	}

	/** Les entrées ({@link ErrorEntry}) de la liste d'erreurs. */
	public final Vector getErrorEntries() {
		return errorEntries;
	}

	/** Les réglages par défaut sont ceux du produit. */
	public final Product getDefaults() {
		return this;
	}

	/** Action que le menu d'activation passe au flux par son action 24. */
	public final int getStartAction() {
		return Integer.parseInt(ConfigStore.getValue("product.startAction"));
	}
}
