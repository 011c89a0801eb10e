package unnamed;

import com.vasco.digipass.mobile.android.core.DPMobileApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Paramètres de l'application, lus une fois de l'asset <code>settings.properties</code>.
 */
public final class ConfigStore {

	/** Nom de l'asset des paramètres. */
	static final String SETTINGS = "settings.properties";

	private static Properties values;

	/** Retourne la valeur du paramètre, ou <code>null</code>. */
	public static String getValue(String key) {
		if (values == null) {
			Properties p = new Properties();
			try {
				InputStream in = DPMobileApplication.c().open(SETTINGS);
				try {
					p.load(new java.io.InputStreamReader(in, "UTF-8"));
				} finally {
					in.close();
				}
			} catch (IOException e) {
				// sans paramètres, chaque valeur est absente
			}
			values = p;
		}
		return values.getProperty(key);
	}

	/** Vrai si le paramètre vaut "true". */
	static boolean isSet(String key) {
		return "true".equals(getValue(key));
	}
}
