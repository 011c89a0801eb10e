package unnamed;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.DHParameterSpec;
import javax.crypto.spec.DHPublicKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.util.Vector;

import org.bouncycastle.asn1.ASN1Primitive;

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

	/** Remplace la variable dans l'URL et les données de la requête ; <code>null</code> vaut "". */
	public static void replaceTemplateVar(ServerRequest request, String var, String value) {
		String v = value == null ? "" : value;
		if (request.getUrl() != null) {
			request.setUrl(replacePlaceholder(request.getUrl(), var, v));
		}
		if (request.getData() != null) {
			request.setData(replacePlaceholder(request.getData(), var, v));
		}
	}

	/**
	 * Message d'une erreur de données ou de chiffrement (<code>Error_CODE</code>, sinon
	 * <code>ActivationDataInvalid</code>), suivi de l'invitation à réessayer pour <code>retry</code> -1.
	 */
	public static String errorWithRetry(Localizer policy, ErrorCode code, int retry) {
		String name = "Error_" + code.getCode();
		String text = policy.localize(name).getText();
		if (text.equals(name)) {
			text = policy.localize("ActivationDataInvalid").getText() + " (" + code.getCode() + ")";
		}
		return retry == -1 ? text + " " + policy.localize("TryAgain").getText() : text;
	}

	/** Message d'une erreur de chiffrement. */
	public static String errorFor(int code) {
		return errorWithRetry(messages(), new ErrorCode(code), 0);
	}

	/** Message d'une erreur de lecture d'un message de type <code>type</code>. */
	public static String errorMessageFor(StringResources strings, int code, byte type) {
		return strings.localize(type == 3 ? "TransactionMessageNotValid" : "DeactivateMessageNotValid").getText() + " (" + code + ")";
	}

	/** Compteur d'un message de déactivation. */
	public static CodeValue parseCounterCode(String text) throws MessageFormatException {
		return CodeValue.parse(text == null ? null : text.trim());
	}

	/**
	 * Longueur du code d'activation : 32 chiffres hexadécimaux avec l'option mot de passe, sinon
	 * 40 chiffres décimaux (4 groupes de 10 que CodecUtil.decimalToHex rend en 32 hexadécimaux).
	 */
	public static int computeCodeLength(ActivationData data) {
		return data.hasPasswordOption() ? 32 : 40;
	}

	/**
	 * Vérifie le chiffre de contrôle (Luhn) d'un code décimal.
	 *
	 * @throws CryptoException -4801 si le code n'est pas décimal ou si le contrôle échoue.
	 */
	public static void checkCode(String code) throws CryptoException {
		if (!isDigitsOnly(code) || code.length() < 2) {
			throw new CryptoException(-4801);
		}
		int sum = 0;
		for (int i = 0; i < code.length(); i++) {
			int d = code.charAt(code.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			}
			sum += d;
		}
		if (sum % 10 != 0) {
			throw new CryptoException(-4801);
		}
	}

	/**
	 * Vérifie le caractère de contrôle d'un code alphanumérique : le dernier caractère est la somme
	 * des valeurs en base 36 des autres, modulo 36.
	 *
	 * @throws CryptoException -4802 si le code n'est pas alphanumérique ou si le contrôle échoue.
	 */
	public static void checkExtendedCode(String code) throws CryptoException {
		if (!isAlphanumeric(code) || code.length() < 2) {
			throw new CryptoException(-4802);
		}
		int sum = 0;
		for (int i = 0; i < code.length() - 1; i++) {
			sum += Character.digit(code.charAt(i), 36);
		}
		if (Character.digit(code.charAt(code.length() - 1), 36) != sum % 36) {
			throw new CryptoException(-4802);
		}
	}

	/**
	 * Lit le texte d'un code QR (version 1) : des paires NOM=VALEUR séparées par ';' (SN, AC,
	 * USERID, ERC, CHALLENGE, ACTIVATION_PASSWORD) ; avec <code>upperCase</code>, ERC est mis en
	 * majuscules.
	 *
	 * @throws ActivationException ImageInvalid si le texte ou la version ne se lit pas.
	 */
	public static Hashtable parseQrCode(String text, int version, ActivationSettings settings, boolean upperCase) throws ActivationException {
		Hashtable codes = new Hashtable();
		String[] pairs = isNullOrEmpty(text) ? new String[0] : splitString(text.trim(), ";");
		for (int i = 0; i < pairs.length; i++) {
			int at = pairs[i].indexOf('=');
			if (at <= 0 || at == pairs[i].length() - 1) {
				throw new ActivationException(settings.localize("ImageInvalid").getText());
			}
			codes.put(pairs[i].substring(0, at).trim(), pairs[i].substring(at + 1).trim());
		}
		if (version != 1 || codes.isEmpty()) {
			throw new ActivationException(settings.localize("ImageInvalid").getText());
		}
		if (upperCase && codes.containsKey("ERC")) {
			codes.put("ERC", ((String) codes.get("ERC")).toUpperCase());
		}
		return codes;
	}

	/**
	 * Contrôle le résultat d'une activation : un statut non nul donne le message
	 * <code>ActivationError_STATUS</code> de la politique.
	 */
	public static void handleResult(Localizer policy, ServerReply reply, boolean password, int retry, byte mode) throws ActivationException {
		if (reply.getStatusCode() != 0) {
			String name = "ActivationError_" + reply.getStatusCode();
			String text = policy.localize(name).getText();
			throw new ActivationException(text.equals(name) ? errorWithRetry(policy, new ErrorCode(reply.getStatusCode()), retry) : text);
		}
	}

	/** Comme {@link #handleResult}, pour les données d'activation <code>activationData</code>. */
	public static void handleResultWithText(Localizer policy, ServerReply reply, boolean password, String activationData, int retry, byte mode) throws ActivationException {
		handleResult(policy, reply, password, retry, mode);
	}

	/**
	 * Règles de mot de passe : au moins <code>password.minLength</code> caractères.
	 *
	 * @throws ActivationException PasswordTooShort sinon.
	 */
	public static void checkPasswordRules(String password, Localizer policy, boolean change) throws ActivationException {
		String min = ConfigStore.getValue("password.minLength");
		if (min != null && (password == null || password.length() < Integer.parseInt(min))) {
			throw new ActivationException(replacePlaceholder(policy.localize("PasswordTooShort").getText(), "%_MinLength_%", min));
		}
	}

	/**
	 * Masque (ou démasque : c'est le même calcul) le secret, valeur du tag 1 des octets
	 * d'activation, par le SHA-256 du PIN ; sans PIN, les octets restent tels quels.
	 */
	static byte[] protect(byte[] record, String pin) throws ActivationException {
		if (record == null || isNullOrEmpty(pin)) {
			return record;
		}
		try {
			return mask(record, MessageDigest.getInstance("SHA-256").digest(pin.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new ActivationException(errorFor(-4810), e);
		}
	}

	/** Les octets d'activation, le secret (tag 1) combiné par ou exclusif à <code>m</code>, ou mis à zéro sans <code>m</code>. */
	private static byte[] mask(byte[] record, byte[] m) {
		byte[] out = record.clone();
		for (int i = 4; i + 1 < out.length; i += 2 + (out[i + 1] & 0xFF)) {
			for (int j = 0; out[i] == 1 && j < (out[i + 1] & 0xFF) && i + 2 + j < out.length; j++) {
				out[i + 2 + j] = m == null ? 0 : (byte) (out[i + 2 + j] ^ m[j % m.length]);
			}
		}
		return out;
	}

	/**
	 * Clé de calcul des codes de l'enregistrement choisi : SHA-256 de ses octets d'activation, le
	 * secret démasqué par le PIN, et de l'index crypto. Un PIN faux donne d'autres codes.
	 */
	private static byte[] codeKey(String pin, int cryptoIndex) throws ActivationException {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			byte[] secret = protect(AbstractFlowManager.getInstance().getSelectedItem().getSecretBytes(), pin);
			if (secret != null) {
				md.update(secret);
			}
			md.update((byte) cryptoIndex);
			return md.digest();
		} catch (ActivationException e) {
			throw e;
		} catch (Exception e) {
			throw new ActivationException(errorFor(-4810), e);
		}
	}

	/** Code décimal de <code>digits</code> chiffres : HMAC-SHA256 de l'entrée, tronqué. */
	static String computeCode(byte[] key, String input, int digits) throws ActivationException {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key, "HmacSHA256"));
			byte[] h = mac.doFinal(input.getBytes("UTF-8"));
			int o = h[h.length - 1] & 0xF;
			long v = ((h[o] & 0x7FL) << 24) | ((h[o + 1] & 0xFFL) << 16) | ((h[o + 2] & 0xFFL) << 8) | (h[o + 3] & 0xFFL);
			StringBuffer code = new StringBuffer(Long.toString(v % (long) Math.pow(10, Math.min(digits, 9))));
			while (code.length() < digits) {
				code.insert(0, '0');
			}
			return code.toString();
		} catch (GeneralSecurityException e) {
			throw new ActivationException(errorFor(-4810), e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new ActivationException(errorFor(-4810), e);
		}
	}

	private static int digits() {
		ActivationData data = StateManager.getCurrentData();
		return data == null ? 8 : data.getDigits();
	}

	/** Code de l'enregistrement choisi pour le PIN et le défi. */
	public static String generateOtp(String pin, String challenge) throws ActivationException {
		return computeCode(codeKey(pin, 0), challenge == null ? "" : challenge, digits());
	}

	/** Les <code>count</code> codes d'activation (un ou deux) pour le PIN et les défis. */
	public static StringPair computeActivationCodes(ResourceMessages messages, int count, String pin, String[] challenges) throws ActivationException {
		String challenge = challenges == null ? "" : challenges[0];
		byte[] key = codeKey(pin, 0);
		return new StringPair(computeCode(key, "1" + challenge, digits()), count > 1 ? computeCode(key, "2" + challenge, digits()) : null);
	}

	/** Le code d'une transaction : le contenu du message signé par l'application <code>keyIndex</code>. */
	public static StringPair computeTransactionCode(String pin, TokenSource token, int keyIndex, StringResources strings) throws ActivationException {
		int cryptoIndex = StateManager.getCurrentData().getCryptoIndex(keyIndex);
		String data = token.encrypted ? decryptAndVerify(token, strings) : token.plain;
		return new StringPair(computeCode(codeKey(pin, cryptoIndex), data, digits()), null);
	}

	/**
	 * Octets d'un enregistrement activé : les entrées des données modèle, le tag 1 remplacé par le
	 * secret, le tag 2 par le numéro de série, le tag 12 (état) mis à 1.
	 */
	static byte[] buildRecord(String template, String serial, byte[] secret) throws DataFormatException {
		byte[] b = ActivationData.decodeRecordBytes(template);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		out.write(b, 0, 4);
		boolean status = false;
		for (int i = 4; i + 1 < b.length; i += 2 + (b[i + 1] & 0xFF)) {
			int tag = b[i] & 0xFF;
			byte[] v = java.util.Arrays.copyOfRange(b, i + 2, Math.min(b.length, i + 2 + (b[i + 1] & 0xFF)));
			if (tag == 1 && secret != null) {
				v = secret;
			} else if (tag == 2 && serial != null) {
				v = serial.getBytes();
			} else if (tag == 12) {
				v = new byte[] {1};
				status = true;
			}
			out.write(tag);
			out.write(v.length);
			out.write(v, 0, v.length);
		}
		if (!status) {
			out.write(12);
			out.write(1);
			out.write(1);
		}
		return out.toByteArray();
	}

	/**
	 * Activation hors ligne par numéro de série et code : le numéro de série est le préfixe des
	 * données du produit suivi du suffixe, le secret est le code d'activation (hexadécimal, ou
	 * décimal converti par CodecUtil.decimalToHex). Statut -4025 si le code ne se lit pas.
	 */
	public static ServerReply sendCodeActivationPayload(String productKey, String serialSuffix, String activationCode, String registrationCode,
			String activationPassword, String password, String deviceId, String deviceKey) throws ActivationException {
		String template = AbstractConfigManager.getConfig().getProduct().getActivationData();
		try {
			String hex = isDigitsOnly(activationCode) && !StateManager.getCurrentData().hasPasswordOption()
					? CodecUtil.decimalToHex(activationCode) : activationCode;
			if (!isHexString(hex) || hex.length() % 2 != 0) {
				return new ServerReply(-4025, null);
			}
			String serial = new ActivationData(template).getSerialNumber().substring(0, 3)
					+ (serialSuffix.length() == 10 ? serialSuffix.substring(3) : serialSuffix);
			return new ServerReply(0, buildRecord(template, serial, hexToBytes(hex)));
		} catch (DataFormatException e) {
			throw new ActivationException(errorWithRetry(messages(), new ErrorCode(e.code), 0), e);
		}
	}

	/** Activation des données reçues à l'enregistrement en ligne. */
	public static ServerReply sendActivationPayload(String activationData, String registrationCode, String activationPassword,
			String requestNonce, String password, String deviceId, String deviceKey) throws ActivationException {
		try {
			return new ServerReply(0, buildRecord(activationData, null, null));
		} catch (DataFormatException e) {
			throw new ActivationException(errorWithRetry(messages(), new ErrorCode(e.code), 0), e);
		}
	}

	/** Asset des paramètres de domaine DH, en DER. */
	static final String DH_PARAMETERS = "dh.der";

	/** Les paramètres de domaine DH de l'application. */
	static DHParameterSpec dhParameters() throws java.io.IOException {
		java.io.InputStream in = com.vasco.digipass.mobile.android.core.DPMobileApplication.c().open(DH_PARAMETERS);
		java.io.ByteArrayOutputStream der = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) != -1;) {
			der.write(buf, 0, n);
		}
		in.close();
		DHDomainParameters p = DHDomainParameters.getInstance(ASN1Primitive.fromByteArray(der.toByteArray()));
		return new DHParameterSpec(p.getPrime().getValue(), p.getGenerator().getValue());
	}

	/**
	 * Clés de l'enregistrement chiffré : paire DH (clé publique envoyée en hexadécimal), vecteur
	 * initial et nonce aléatoires.
	 *
	 * @throws CryptoException -4820 si les données de la requête sont vides.
	 */
	public static ClientKeys encryptPayload(String requestData) throws CryptoException {
		if (isNullOrEmpty(requestData)) {
			throw new CryptoException(-4820);
		}
		return encryptPayloadUnchecked(requestData);
	}

	/** Comme {@link #encryptPayload(String)}, sans contrôle des données. */
	public static ClientKeys encryptPayloadUnchecked(String requestData) throws CryptoException {
		try {
			java.security.KeyPairGenerator g = java.security.KeyPairGenerator.getInstance("DH");
			g.initialize(dhParameters());
			java.security.KeyPair kp = g.generateKeyPair();
			String publicKey = toHexString(((javax.crypto.interfaces.DHPublicKey) kp.getPublic()).getY().toByteArray());
			return new ClientKeys(publicKey, toHexString(RandomGenerator.nextBytes(16)), kp.getPrivate(),
					RandomGenerator.nextBytes(16), RandomGenerator.nextBytes(16));
		} catch (Exception e) {
			throw new CryptoException(-4821);
		}
	}

	/**
	 * Déchiffre la réponse de l'enregistrement : clé AES des 16 premiers octets du SHA-256 du
	 * secret DH et du nonce du serveur, AES/CBC avec le vecteur initial du serveur.
	 *
	 * @throws CryptoException -4830 si la réponse ne se déchiffre pas.
	 */
	public static ServerHandshakeResult verifyAndDecryptResponse(java.security.PrivateKey privateKey, byte[] secretKey, String serverKey,
			String serverNonce, String encryptedActivationData, String encryptedServerData, byte[] clientNonce, String initialVector) throws CryptoException {
		try {
			DHParameterSpec params = ((javax.crypto.interfaces.DHPrivateKey) privateKey).getParams();
			java.security.PublicKey server = java.security.KeyFactory.getInstance("DH").generatePublic(
					new DHPublicKeySpec(new java.math.BigInteger(1, hexToBytes(serverKey)), params.getP(), params.getG()));
			KeyAgreement ka = KeyAgreement.getInstance("DH");
			ka.init(privateKey);
			ka.doPhase(server, true);
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(ka.generateSecret());
			md.update(hexToBytes(serverNonce));
			SecretKeySpec key = new SecretKeySpec(md.digest(), 0, 16, "AES");
			String activationData = decrypt(key, initialVector, encryptedActivationData);
			String registrationCode = isNullOrEmpty(encryptedServerData) ? null : decrypt(key, initialVector, encryptedServerData);
			if (!isHexString(activationData)) {
				throw new CryptoException(-4830);
			}
			return new ServerHandshakeResult(activationData, registrationCode, serverNonce, initialVector);
		} catch (CryptoException e) {
			throw e;
		} catch (Exception e) {
			throw new CryptoException(-4830);
		}
	}

	private static String decrypt(SecretKeySpec key, String iv, String hex) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(hexToBytes(iv)));
		return new String(c.doFinal(hexToBytes(hex)), "UTF-8");
	}

	/**
	 * Déchiffre le contenu d'un message chiffré : vecteur initial (16 octets) puis texte chiffré
	 * AES/CBC, clé des 16 premiers octets du SHA-256 des octets d'activation de l'enregistrement,
	 * son secret (masqué par le PIN) mis à zéro : les données du produit, le numéro de série et
	 * l'état, que le serveur connaît aussi.
	 */
	public static String decryptAndVerify(TokenSource token, StringResources strings) throws ActivationException {
		try {
			byte[] record = mask(AbstractFlowManager.getInstance().getSelectedItem().getSecretBytes(), null);
			SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(record), 0, 16, "AES");
			return decrypt(key, token.plain.substring(0, 32), token.plain.substring(32));
		} catch (Exception e) {
			throw new ActivationException(strings.localize("TransactionMessageNotValid").getText(), e);
		}
	}

	/** Vrai si l'URL ou les données de la requête contiennent la variable. */
	public static boolean containsTemplateVar(ServerRequest request, String var) {
		return request.getUrl() != null && request.getUrl().indexOf(var) != -1
				|| request.getData() != null && request.getData().indexOf(var) != -1;
	}

	/* Écrans : les libellés sont des messages des paramètres, les ids de champs ceux que lisent
	 * les états, les ids de boutons les actions (0 retour, 1 valider). */

	/** Style du texte des écrans. */
	private static TextStyle style() {
		return new TextStyle();
	}

	private static TextLabel label(String name) {
		return new TextLabel(messages().localize(name).getText(), style(), null);
	}

	private static ResourceMessages messages() {
		return AbstractConfigManager.getConfig().getMessages();
	}

	private static ListItem text(String value) {
		return new ListItem(new TextLabel(value, style(), null), null);
	}

	private static EditItem field(int id, String name, String value, boolean numeric, boolean password) {
		return new EditItem(id, label(name), value, numeric, -1, password, false);
	}

	private static ButtonItem button(int id, String name) {
		return new ButtonItem(id, new ButtonLabel(messages().localize(name).getText(), null, style()), null, null);
	}

	/** Ajoute le PIN, sa confirmation si elle est demandée, puis Valider et Retour. */
	private static ActivationScreen withPin(ActivationScreen screen) {
		screen.add(field(2, "PinLabel", null, false, true));
		if (requiresConfirmation()) {
			screen.add(field(14, "PinConfirmationLabel", null, false, true));
		}
		return screen.add(button(1, "OkButton")).add(button(0, "BackButton"));
	}

	/** Écran 9 : activation manuelle hors ligne. */
	public static ActivationScreen buildActivationScreen(String serialSuffix, String activationCode, String errorCode, String userId, String challenge) {
		ActivationScreen screen = new ActivationScreen(9).add(text(messages().localize("ManualActivationTitle").getText()))
				.add(field(9, "SerialNumberSuffixLabel", serialSuffix, false, false))
				.add(field(3, "ActivationCodeLabel", activationCode, false, false))
				.add(field(8, "ErrorCodeLabel", errorCode, false, false))
				.add(field(4, "UserIdentifierLabel", userId, false, false));
		if (needsChallenge()) {
			screen.add(field(11, "ChallengeLabel", challenge, false, false));
		}
		return isScreenEnabled(9) ? screen.add(button(1, "OkButton")).add(button(0, "BackButton")) : withPin(screen);
	}

	/** Écran 32 : le PIN de l'activation manuelle. */
	public static ActivationScreen buildBackupScreen() {
		return withPin(new ActivationScreen(32).add(text(messages().localize("PinTitle").getText())));
	}

	/** Écran 10 : enregistrement en ligne. */
	public static ActivationScreen buildSerialScreen(String identifier, String authorizationCode, String activationPassword) {
		return new ActivationScreen(10).add(text(messages().localize("RegistrationTitle").getText()))
				.add(field(7, "IdentifierLabel", identifier, false, false))
				.add(field(6, "AuthorizationCodeLabel", authorizationCode, false, false))
				.add(field(5, "ActivationPasswordLabel", activationPassword, false, true))
				.add(button(1, "OkButton")).add(button(0, "BackButton"));
	}

	/** Écran 10, vide. */
	public static ActivationScreen buildSerialScreenDefault() {
		return buildSerialScreen(null, null, null);
	}

	/** Écran 10, vide, au départ de l'activation. */
	public static ActivationScreen buildDefaultActivation() {
		return buildSerialScreenDefault();
	}

	/** Écran 11 : identifiant utilisateur et PIN après l'enregistrement. */
	public static ActivationScreen buildPasswordChangeScreen(String userId, boolean onlineCapable, int digits, boolean readOnly) {
		return withPin(new ActivationScreen(11).add(text(messages().localize("PinTitle").getText()))
				.add(field(4, "UserIdentifierLabel", userId, false, false)));
	}

	/** Écran 33 : le PIN de l'activation en ligne. */
	public static ActivationScreen buildOtpScreen(String userId, boolean onlineCapable, int digits) {
		return withPin(new ActivationScreen(33).add(text(messages().localize("PinTitle").getText())));
	}

	/** Écran 15 : texte du code QR. */
	public static ActivationScreen buildTdsBackScreen() {
		return new ActivationScreen(15).add(text(messages().localize("QrCodeTitle").getText()))
				.add(field(12, "QrCodeLabel", null, false, false))
				.add(field(15, "QrCodeVersionLabel", "1", true, false))
				.add(button(1, "OkButton")).add(button(0, "BackButton"));
	}

	/** Écran 14 : formulaire d'enregistrement, rempli des valeurs du code QR. */
	public static ActivationScreen buildRegistrationScreen(Hashtable codes, boolean hasUserId) {
		Hashtable c = codes == null ? new Hashtable() : codes;
		ActivationScreen screen = new ActivationScreen(14).add(text(messages().localize("RegistrationFormTitle").getText()))
				.add(field(9, "SerialNumberLabel", (String) c.get("SN"), false, false))
				.add(field(3, "ActivationCodeLabel", (String) c.get("AC"), false, false))
				.add(field(8, "ErrorCodeLabel", (String) c.get("ERC"), false, false))
				.add(field(4, "UserIdentifierLabel", (String) c.get("USERID"), false, false))
				.add(field(11, "ChallengeLabel", (String) c.get("CHALLENGE"), false, false))
				.add(field(5, "ActivationPasswordLabel", (String) c.get("ACTIVATION_PASSWORD"), false, true));
		return isScreenEnabled(14) ? screen.add(button(1, "OkButton")).add(button(0, "BackButton")) : withPin(screen);
	}

	/** Écran 34 : le PIN de l'activation par code QR. */
	public static ActivationScreen buildPendingScreen() {
		return withPin(new ActivationScreen(34).add(text(messages().localize("PinTitle").getText())));
	}

	/** Écran 20 : menu d'activation et liste d'erreurs (actions 500 et plus). */
	public static ActivationScreen buildMainMenuDevice() {
		ActivationScreen screen = new ActivationScreen(20).add(text(messages().localize("ActivationMenuTitle").getText()))
				.add(button(1, "OnlineActivationButton")).add(button(2, "RegistrationButton"))
				.add(button(3, "OfflineActivationButton")).add(button(24, "DefaultActivationButton"));
		Vector errors = AbstractConfigManager.getConfig().getProduct().getErrorEntries();
		for (int i = 0; i < errors.size(); i++) {
			screen.add(new ButtonItem(500 + i, new ButtonLabel(((ErrorEntry) errors.elementAt(i)).getTitle(), null, style()), null, null));
		}
		return screen.add(button(0, "BackButton"));
	}

	/** Écran <code>id</code> : une entrée de la liste d'erreurs. */
	public static ActivationScreen buildListScreen(ErrorEntry entry, int id) {
		return new ActivationScreen(id).add(text(entry.getTitle())).add(text(entry.getText())).add(button(0, "BackButton"));
	}

	/** Écran 23 : les codes d'activation, copiables. */
	public static ActivationScreen buildResultScreenWithHost(String activationCode, String secondCode) {
		String copied = messages().localize("CopiedMessage").getText();
		ActivationScreen screen = new ActivationScreen(23).add(text(messages().localize("ActivationCodesTitle").getText()))
				.add(new ListItem(new TextLabel(activationCode, style(), null), copied));
		if (secondCode != null) {
			screen.add(new ListItem(new TextLabel(secondCode, style(), null), copied));
		}
		return screen.add(button(1, "OkButton"));
	}

	/** Écran 23 : le message de l'erreur. */
	public static ActivationScreen buildErrorDisplay(ActivationException e, boolean retry) {
		return new ActivationScreen(23).add(text(e.getMessage())).add(button(1, "OkButton"));
	}

	/** Écran 50 : attente d'une réponse du serveur. */
	static ActivationScreen buildWaitScreen(String message) {
		return new ActivationScreen(50).add(text(message));
	}

	/** Écran 40 : saisie d'un message, et le PIN que prend la réactivation par un jeton (type 0). */
	public static ActivationScreen buildDetailScreen() throws ActivationException {
		return withPin(new ActivationScreen(40).add(text(messages().localize("MessageTitle").getText()))
				.add(field(12, "MessageLabel", null, false, false)));
	}

	/** Écran 41 : le PIN d'une transaction. */
	public static ActivationScreen buildMessageScreenOk(TransactionParams params) {
		return new ActivationScreen(41).add(text(messages().localize("TransactionPinTitle").getText()))
				.add(field(2, "PinLabel", null, false, true))
				.add(button(1, "OkButton")).add(button(0, "BackButton"));
	}

	/** Écran 42 : le contenu du message (son code, ses paramètres en rangées), puis les codes de la transaction. */
	public static ActivationScreen buildResultMessageScreen(TransactionParams params, StringPair codes) {
		ActivationScreen screen = new ActivationScreen(42).add(text(messages().localize("TransactionResultTitle").getText()));
		CodeValue code = params.getCode() != null ? params.getCode() : params.getPrimaryCode();
		if (code != null) {
			screen.add(text(code.getText()));
		}
		ParameterEntry[] entries = params.getParameters();
		for (int i = 0; entries != null && i < entries.length; i++) {
			if (entries[i] != null) {
				screen.add(new RowItem(new TextLabel(entries[i].getKey().getText(), style(), null), new TextLabel(entries[i].getValue().getText(), style(), null)));
			}
		}
		if (codes != null) {
			String copied = messages().localize("CopiedMessage").getText();
			screen.add(new ListItem(new TextLabel(codes.getFirst(), style(), null), copied));
			if (codes.getSecond() != null) {
				screen.add(new ListItem(new TextLabel(codes.getSecond(), style(), null), copied));
			}
		}
		return screen.add(button(1, "OkButton"));
	}
}
