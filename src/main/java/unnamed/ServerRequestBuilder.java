package unnamed;

/**
 * Activation et réactivation par jeton : le contenu du jeton (type 0) porte les données
 * d'activation, en hexadécimal.
 */
public final class ServerRequestBuilder {

	/** Statut -4026 si les données du jeton ne se lisent pas. */
	public static ActivationRequest buildActivationRequest(TokenSource source, String productKey, String deviceId, byte state, String activationKey) {
		try {
			return new ActivationRequest(0, ActivationHelper.buildRecord(source.plain, null, null), source.serial);
		} catch (DataFormatException e) {
			return new ActivationRequest(-4026, null, null);
		}
	}

	/** Statut -4027 si le numéro de série du jeton n'est pas celui de l'enregistrement choisi. */
	public static ServerReply buildReactivationRequest(byte[] seed, String deviceKey, TokenSource source, String password,
			String newPassword, boolean change, String deviceId) {
		ActivationData data = StateManager.getCurrentData();
		if (data == null || !source.serial.equals(data.getSerialNumber())) {
			return new ServerReply(-4027, null);
		}
		try {
			return new ServerReply(0, ActivationHelper.buildRecord(source.plain, null, null));
		} catch (DataFormatException e) {
			return new ServerReply(-4026, null);
		}
	}
}
