package unnamed;

import android.provider.Settings;

import com.vasco.digipass.mobile.android.core.DPMobileApplication;

/**
 * Environnement du téléphone : identifiant du dispositif.
 */
public final class Environment {

	private static Environment instance;

	public static Environment getInstance() {
		if (instance == null) {
			instance = new Environment();
		}
		return instance;
	}

	/** Identifiant du dispositif (ANDROID_ID), ou une chaîne vide s'il est inconnu. */
	public final String getDeviceId() {
		String id = Settings.Secure.getString(DPMobileApplication.d().getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
