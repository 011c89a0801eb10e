package unnamed;

import java.util.Hashtable;

/**
 * Données d'activation, lues d'une chaîne hexadécimale : 4 octets d'en-tête, puis des entrées
 * tag / longueur / valeur à partir de l'octet 4. Les tags :
 * <pre>
 *  1  octets de contrôle (16)         2  numéro de série (10 caractères ASCII)
 *  3  lié au dispositif (0 ou 1)      4  longueur minimale du PIN
 *  5  nombre de chiffres des codes    6  longueurs min et max du défi
 *  8  options : bit 0 en ligne, bit 1 suffixe requis, bit 2 option mot de passe
 *  11 synchronisation (2 synchronisé) 12 état : 0 modèle, 1 activé, 2 bloqué
 *  17 index des applications crypto   24 compteur d'instance (après le tag 17)
 * </pre>
 */
public final class ActivationData {

	/** Les valeurs, par tag. */
	private Hashtable values = new Hashtable();

	/**
	 * @throws DataFormatException -4701 si la chaîne n'est pas hexadécimale, -4702 si les entrées
	 * dépassent les données.
	 */
	public ActivationData(String data) throws DataFormatException {
		if (!read(decodeRecordBytes(data))) {
			throw new DataFormatException(-4702);
		}
	}

	/** Données lues d'un identifiant, dont seules les entrées complètes sont gardées. */
	public ActivationData(byte[] identifier) {
		read(identifier);
	}

	/** Lit les entrées ; retourne faux si une entrée dépasse les données. */
	private boolean read(byte[] b) {
		int i = 4;
		while (i + 1 < b.length) {
			int length = b[i + 1] & 0xFF;
			if (i + 2 + length > b.length) {
				return false;
			}
			Integer tag = Integer.valueOf(b[i] & 0xFF);
			if (!values.containsKey(tag)) {
				values.put(tag, java.util.Arrays.copyOfRange(b, i + 2, i + 2 + length));
			}
			i += 2 + length;
		}
		return i == b.length || b.length < 4;
	}

	/**
	 * Retourne les octets des données.
	 *
	 * @throws DataFormatException -4701 si la chaîne est vide, de longueur impaire ou non
	 * hexadécimale.
	 */
	public static byte[] decodeRecordBytes(String data) throws DataFormatException {
		if (data == null || data.length() < 8 || data.length() % 2 != 0 || !ActivationHelper.isHexString(data)) {
			throw new DataFormatException(-4701);
		}
		return ActivationHelper.hexToBytes(data);
	}

	/** Retourne les 7 derniers caractères du numéro de série des données. */
	public static String extractRecordTail(String data) throws DataFormatException {
		String serial = new ActivationData(data).getSerialNumber();
		if (serial.length() < 7) {
			throw new DataFormatException(-4703);
		}
		return serial.substring(serial.length() - 7);
	}

	private byte[] value(int tag) {
		return (byte[]) values.get(Integer.valueOf(tag));
	}

	private int byteValue(int tag, int index, int absent) {
		byte[] v = value(tag);
		return v == null || v.length <= index ? absent : v[index] & 0xFF;
	}

	public final byte[] getCheckBytes() {
		return value(1);
	}

	public final String getSerialNumber() {
		byte[] v = value(2);
		return v == null ? "" : new String(v);
	}

	public final boolean isDeviceBound() {
		return byteValue(3, 0, 0) == 1;
	}

	public final int getMinPinLength() {
		return byteValue(4, 0, 0);
	}

	public final int getDigits() {
		return byteValue(5, 0, 8);
	}

	/** Longueurs du champ de défi ; <code>name</code> nomme le champ des paramètres. */
	public final PolicyLimits getField(String name) {
		return new PolicyLimits(byteValue(6, 0, 0), byteValue(6, 1, 0));
	}

	public final boolean isOnlineCapable() {
		return (byteValue(8, 0, 0) & 1) != 0;
	}

	public final boolean isSuffixRequired() {
		return (byteValue(8, 0, 0) & 2) != 0;
	}

	public final boolean hasPasswordOption() {
		return (byteValue(8, 0, 0) & 4) != 0;
	}

	public final boolean isSynced() {
		return byteValue(11, 0, 0) == 2;
	}

	/** Des données valides ont un numéro de série de 10 caractères. */
	public final boolean isValid() {
		return getSerialNumber().length() == 10;
	}

	public final boolean isCompleted() {
		return byteValue(12, 0, 0) == 1;
	}

	/** Vrai quand le dispositif est bloqué. */
	public final boolean isActive() {
		return byteValue(12, 0, 0) == 2;
	}

	/** Index crypto de l'application <code>keyIndex</code> (de 1 à 8), ou -1. */
	public final int getCryptoIndex(int keyIndex) {
		return keyIndex < 1 ? -1 : byteValue(17, keyIndex - 1, -1);
	}

	public final int getInstanceId() {
		return byteValue(24, 0, 0);
	}
}
