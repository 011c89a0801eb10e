package unnamed;

import java.util.Vector;

/**
 * Catalogue des enregistrements d'activation, avec les paramètres postd et la clé d'activation.
 */
public final class RecordStore {

	/** Les enregistrements ({@link ActivationRecord}). */
	private Vector records = new Vector();

	/** Paramètres IVR postd : postd, pause et indicateur, séparés par "0". */
	private String postdSettings;

	/** Clé d'activation du dispositif (hex), créée à la première demande. */
	private String activationKey;

	public final Vector getRecords() {
		return records;
	}

	/** Alias de {@link #getRecords()}. */
	public final Vector getItems() {
		return getRecords();
	}

	public final void removeRecord(ActivationRecord record) {
		records.removeElement(record);
	}

	public final String getPostdSettings() {
		return postdSettings;
	}

	public final void setPostdSettings(String postdSettings) {
		this.postdSettings = postdSettings;
	}

	/**
	 * Retourne la clé d'activation ; avec <code>renew</code>, ou s'il n'y en a pas, une nouvelle
	 * clé aléatoire de 16 octets est créée.
	 */
	public final String getActivationKey(boolean renew) {
		if (renew || activationKey == null) {
			activationKey = ActivationHelper.toHexString(RandomGenerator.nextBytes(16));
		}
		return activationKey;
	}

	final void setActivationKey(String activationKey) {
		this.activationKey = activationKey;
	}
}
