/*
 * Keeps the catalog of activation records in the app's private SharedPreferences, so a new process
 * rebuilds it. The constructor runs once, from the first getInstance call, and reads the count,
 * the flat keys "r<i>.<field>" for each record, and two store-wide strings. save rewrites the same
 * keys from the in-memory RecordStore in Vector order, with byte arrays stored as hex through
 * ActivationHelper. The static helpers pick the activation data of a record, or of the selected
 * record, from its own secret or from the product configuration.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.vasco.digipass.mobile.android.core.DPMobileApplication;

import java.util.Vector;

/**
 * Garde le catalogue d'enregistrements dans les préférences privées de l'application, où il
 * survit au redémarrage de l'activité.
 */
public final class StateManager {

	/** Nom du fichier de préférences. */
	private static final String PREFS = "activation_store";

	/**
	 * Created on the first getInstance call; AppDriver sets it back to null by reflection so the
	 * next call reloads from preferences as a new process would.
	 */
	private static StateManager instance;

	/**
	 * In-memory catalog; edits to it reach the preferences only when save runs.
	 */
	private RecordStore recordStore;

	private StateManager() {
		recordStore = new RecordStore();
		SharedPreferences p = prefs();
		// With no preferences file yet, count is 0 and the catalog starts empty.
		int count = p.getInt("count", 0);
		for (int i = 0; i < count; i++) {
			ActivationRecord r = new ActivationRecord();
			// Record 2, for example, reads "r2.seed", "r2.secret" and so on, matching the keys
			// save writes.
			String k = "r" + i + ".";
			// Absent hex strings stay null through bytes() instead of being parsed.
			r.setSeed(bytes(p.getString(k + "seed", null)));
			r.setSecretBytes(bytes(p.getString(k + "secret", null)));
			r.setSerialNumber(p.getString(k + "serial", null));
			r.setDeviceKey(p.getString(k + "deviceKey", null));
			r.setUserId(p.getString(k + "userId", null));
			r.setRegistrationIdentifier(p.getString(k + "registrationId", null));
			r.setActivationMode(p.getString(k + "mode", null));
			// Absent flags read as false, so a partly written record loads as neither activated
			// nor used.
			r.setSecureChannel(p.getBoolean(k + "secureChannel", false));
			r.setActivated(p.getBoolean(k + "activated", false));
			r.setUsed(p.getBoolean(k + "used", false));
			r.setName(p.getString(k + "name", null));
			recordStore.getRecords().addElement(r);
		}
		// Store-wide values written last by save; null when they were never saved.
		recordStore.setPostdSettings(p.getString("postd", null));
		recordStore.setActivationKey(p.getString("activationKey", null));
	}

	public static StateManager getInstance() {
		if (instance == null) {
			instance = new StateManager();
		}
		return instance;
	}

	/** Alias de {@link #getInstance()}. */
	public static StateManager store() {
		return getInstance();
	}

	public final RecordStore getRecordStore() {
		return recordStore;
	}

	/** Alias de {@link #getRecordStore()}. */
	public final RecordStore getCatalog() {
		return getRecordStore();
	}

	/** Écrit tout le catalogue. */
	public final void save() {
		// Clearing first drops the keys of records removed since the last save; after removing one
		// of three records, "r2.*" would otherwise stay in the file.
		SharedPreferences.Editor e = prefs().edit().clear();
		Vector records = recordStore.getRecords();
		// The count must match the index range written below, since the constructor reads exactly
		// count records.
		e.putInt("count", records.size());
		for (int i = 0; i < records.size(); i++) {
			ActivationRecord r = (ActivationRecord) records.elementAt(i);
			String k = "r" + i + ".";
			e.putString(k + "seed", ActivationHelper.toHexString(r.getSeed()));
			e.putString(k + "secret", ActivationHelper.toHexString(r.getSecretBytes()));
			e.putString(k + "serial", r.getSerialNumber());
			e.putString(k + "deviceKey", r.getDeviceKey());
			e.putString(k + "userId", r.getUserId());
			e.putString(k + "registrationId", r.getRegistrationIdentifier());
			e.putString(k + "mode", r.getActivationMode());
			e.putBoolean(k + "secureChannel", r.isSecureChannel());
			e.putBoolean(k + "activated", r.isActivated());
			e.putBoolean(k + "used", r.isUsed());
			e.putString(k + "name", r.getName());
		}
		e.putString("postd", recordStore.getPostdSettings());
		e.putString("activationKey", recordStore.getActivationKey(false));
		// commit writes synchronously, so a restart right after save sees the new catalog.
		e.commit();
	}

	/** Alias de {@link #save()}. */
	public final void persist() {
		save();
	}

	/**
	 * Données d'activation d'un enregistrement : celles que l'activation lui a rendues, sinon
	 * celles du produit ; <code>null</code> si elles ne se lisent pas.
	 */
	public static ActivationData loadActivationData(ActivationRecord record) {
		try {
			// A secret returned by the activation takes precedence and is turned back into hex for
			// ActivationData.
			if (record.getSecretBytes() != null) {
				return new ActivationData(ActivationHelper.toHexString(record.getSecretBytes()));
			}
			// Without its own secret, the record falls back to the product's configured activation
			// data.
			return new ActivationData(AbstractConfigManager.getConfig().getProduct().getActivationData());
		} catch (DataFormatException e) {
			// Unparsable data yields null, so callers must test the result.
			return null;
		}
	}

	/** Alias de {@link #loadActivationData(ActivationRecord)}. */
	public static ActivationData dataFor(ActivationRecord record) {
		return loadActivationData(record);
	}

	/** Données de l'enregistrement choisi, ou <code>null</code>. */
	public static ActivationData getCurrentData() {
		// The selection comes from the flow manager; with nothing selected the result is null
		// without parsing.
		ActivationRecord record = AbstractFlowManager.getInstance().getSelectedItem();
		return record == null ? null : loadActivationData(record);
	}

	/** Alias de {@link #getCurrentData()}. */
	public static ActivationData current() {
		return getCurrentData();
	}

	private static SharedPreferences prefs() {
		return DPMobileApplication.d().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * Null passes through, keeping absent fields null instead of parsing them.
	 */
	private static byte[] bytes(String s) {
		return s == null ? null : ActivationHelper.hexToBytes(s);
	}
}
