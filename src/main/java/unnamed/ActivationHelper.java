package unnamed;

import java.util.Vector;

/**
 * Aides des états d'activation : contrôles de saisie, conversions hexadécimales et modèles de
 * requête.
 */
public final class ActivationHelper {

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

	/** Vrai si l'URL ou les données de la requête contiennent la variable. */
	public static boolean containsTemplateVar(ServerRequest request, String var) {
		return request.getUrl() != null && request.getUrl().indexOf(var) != -1
				|| request.getData() != null && request.getData().indexOf(var) != -1;
	}
}
