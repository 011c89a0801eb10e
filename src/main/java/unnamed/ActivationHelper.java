package unnamed;

import java.util.Vector;

/**
 * Aides des états d'activation : contrôles de saisie, conversions hexadécimales et modèles de
 * requête.
 */
public final class ActivationHelper extends ActivationHelper2 {

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** Hexadécimal en majuscules ; <code>null</code> donne <code>null</code>. */
	public static String toHexString(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			sb.append("0123456789ABCDEF".charAt((bytes[i] >> 4) & 0xF)).append("0123456789ABCDEF".charAt(bytes[i] & 0xF));
		}
		return sb.toString();
	}

	/** Octets d'une chaîne hexadécimale de longueur paire. */
	public static byte[] hexToBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) ((CodecUtil.hexDigitValue((byte) hex.charAt(2 * i)) << 4)
					| CodecUtil.hexDigitValue((byte) hex.charAt(2 * i + 1)));
		}
		return bytes;
	}

	/** Vrai si la chaîne, non vide, n'a que des chiffres hexadécimaux. */
	public static boolean isHexString(String s) {
		if (isNullOrEmpty(s)) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) > 127 || CodecUtil.hexDigitValue((byte) s.charAt(i)) < 0) {
				return false;
			}
		}
		return true;
	}

	/** Vrai si la chaîne, non vide, n'a que des chiffres décimaux. */
	public static boolean isDigitsOnly(String s) {
		if (isNullOrEmpty(s)) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) < '0' || s.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	/** Vrai si la chaîne, non vide, n'a que des lettres ASCII et des chiffres. */
	public static boolean isAlphanumeric(String s) {
		if (isNullOrEmpty(s)) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!(c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z')) {
				return false;
			}
		}
		return true;
	}

	/** Vrai si le tableau est absent ou n'a que des zéros. */
	public static boolean isAllZero(byte[] bytes) {
		if (bytes != null) {
			for (int i = 0; i < bytes.length; i++) {
				if (bytes[i] != 0) {
					return false;
				}
			}
		}
		return true;
	}

	/** Applique le masque hexadécimal aux octets par ou exclusif, le masque répété au besoin. */
	public static byte[] maskBytes(byte[] bytes, String mask) {
		byte[] m = hexToBytes(mask);
		byte[] out = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			out[i] = (byte) (bytes[i] ^ m[i % m.length]);
		}
		return out;
	}

	/** Remplace chaque occurrence de <code>placeholder</code> par <code>value</code>. */
	public static String replacePlaceholder(String text, String placeholder, String value) {
		StringBuffer sb = new StringBuffer();
		int from = 0;
		int at;
		while ((at = text.indexOf(placeholder, from)) != -1) {
			sb.append(text.substring(from, at)).append(value);
			from = at + placeholder.length();
		}
		return sb.append(text.substring(from)).toString();
	}

	/** Découpe au séparateur ; les parties vides sont omises. */
	public static String[] splitString(String text, String separator) {
		Vector parts = new Vector();
		int from = 0;
		int at;
		while (from <= text.length()) {
			at = text.indexOf(separator, from);
			if (at == -1) {
				at = text.length();
			}
			if (at > from) {
				parts.addElement(text.substring(from, at));
			}
			from = at + separator.length();
		}
		String[] out = new String[parts.size()];
		parts.copyInto(out);
		return out;
	}

	/** Le menu d'activation (écran 20) est offert. */
	public static boolean hasMultipleEntries() {
		return ConfigStore.isSet("flow.activationMenu");
	}

	/** L'enregistrement en ligne (écran 10) est offert. */
	public static boolean hasRegistration() {
		return ConfigStore.isSet("flow.registration");
	}

	/** L'activation commence par l'attente des données du serveur. */
	public static boolean hasActivationOption() {
		return ConfigStore.isSet("flow.activationOption");
	}

	/** Le numéro de série est demandé avant l'attente. */
	public static boolean needsRegistration() {
		return ConfigStore.isSet("flow.serialScreen");
	}

	/** Le mot de passe seul génère le code (sans défi). */
	public static boolean isPasswordRequired() {
		return ConfigStore.isSet("flow.passwordRequired");
	}

	/** Les codes d'activation sont montrés ou envoyés en ligne. */
	public static boolean needsPassword() {
		return ConfigStore.isSet("flow.password");
	}

	/** Les codes sont calculés avec un défi. */
	public static boolean needsChallenge() {
		return ConfigStore.isSet("flow.challenge");
	}

	/** Le PIN n'a que des lettres et des chiffres. */
	public static boolean requiresLetters() {
		return ConfigStore.isSet("password.letters");
	}

	/** Le PIN est confirmé. */
	public static boolean requiresConfirmation() {
		return ConfigStore.isSet("password.confirmation");
	}

	/** Les règles de mot de passe s'appliquent à la réactivation. */
	public static boolean hasPasswordRules() {
		return ConfigStore.isSet("password.rules");
	}

	/** Le PIN peut être demandé pour une transaction. */
	public static boolean canChangePassword() {
		return ConfigStore.isSet("password.changeable");
	}

	/** Un compteur d'instance est tenu. */
	public static boolean hasInstanceCounter() {
		return ConfigStore.isSet("counter.instance");
	}

	/** Un compteur de dispositif est tenu. */
	public static boolean hasDeviceCounter() {
		return ConfigStore.isSet("counter.device");
	}

	/** Le compteur est tenu par le serveur (activation chiffrée). */
	public static boolean hasRemoteCounter() {
		return ConfigStore.isSet("counter.remote");
	}

	/** La clé produit sert d'identifiant. */
	public static boolean hasSecondaryCounter() {
		return ConfigStore.isSet("counter.secondary");
	}

	/** Le dispositif revient à l'écran principal. */
	public static boolean isDeviceLocked() {
		return ConfigStore.isSet("flow.deviceLocked");
	}

	/** Une seule option est offerte après une transaction. */
	public static boolean hasSingleSelectableOption() {
		return ConfigStore.isSet("flow.singleOption");
	}

	/** L'option offerte a son champ. */
	public static boolean hasMatchingField() {
		return ConfigStore.isSet("flow.matchingField");
	}

	/** La requête d'activation en ligne est chiffrée. */
	public static boolean usesEncryptedActivation() {
		return ConfigStore.isSet("auth.encryptedActivation");
	}

	/** L'écran <code>id</code> est activé dans les paramètres. */
	public static boolean isScreenEnabled(int id) {
		return ConfigStore.isSet("flow.screen." + id);
	}

	/** Plusieurs enregistrements sont gardés. */
	public static boolean hasMultipleTokens() {
		return StateManager.getInstance().getRecordStore().getRecords().size() > 1;
	}

	/** Un enregistrement gardé est activé. */
	public static boolean hasActiveToken() {
		Vector records = StateManager.getInstance().getRecordStore().getRecords();
		for (int i = 0; i < records.size(); i++) {
			ActivationData data = StateManager.dataFor((ActivationRecord) records.elementAt(i));
			if (data != null && data.isCompleted()) {
				return true;
			}
		}
		return false;
	}

	/** Les données demandent un défi quand leur champ de défi a une longueur maximale. */
	public static boolean needsChallengeFor(ActivationData data) {
		return data.getField(AbstractConfigManager.getConfig().getMessages().getChallengeFieldName()).getMaxLength() > 0;
	}

	/** Longueur maximale du champ, ou <code>def</code> sans limites. */
	public static int getMaxFieldLength(PolicyLimits limits, int def) {
		return limits == null ? def : limits.getMaxLength();
	}

	/** Longueur minimale du champ, ou <code>def</code> sans limites. */
	public static int getMinFieldLength(PolicyLimits limits, int def) {
		return limits == null ? def : limits.getMinLength();
	}

	/** Vrai si l'URL ou les données de la requête contiennent la variable. */
	public static boolean containsTemplateVar(ServerRequest request, String var) {
		return request.getUrl() != null && request.getUrl().indexOf(var) != -1
				|| request.getData() != null && request.getData().indexOf(var) != -1;
	}
}
