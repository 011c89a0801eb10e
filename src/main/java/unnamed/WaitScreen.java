package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Attente de l'enregistrement : envoie les saisies de l'écran 10 hors du fil de l'interface,
 * garde le résultat sous REGISTRATION_RESULT_KEY et montre l'écran 11, ou l'erreur.
 */
public final class WaitScreen {

	private ViewHost view;

	public WaitScreen(ViewHost view) {
		this.view = view;
	}

	/** Montre le message d'attente et envoie l'enregistrement. */
	public final void show(String message) {
		final String identifier = view.getField(7);
		final String authorizationCode = view.getField(6);
		final String activationPassword = view.getField(5);
		final BaseMessageState state = view.state;
		final Handler main = new Handler(Looper.getMainLooper());
		view.showScreen(ActivationHelper.buildWaitScreen(message));
		AbstractFlowManager.getInstance().enabled = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				RegistrationResult result = null;
				ActivationException error = null;
				try {
					// le canal chiffré va avec l'activation chiffrée (compteur du serveur)
					if (ActivationHelper.hasRemoteCounter()) {
						result = ServerRegistrationHelper.registerDevice(identifier, authorizationCode, identifier,
								AbstractFlowManager.getInstance().getSelectedItem().isSecureChannel());
					} else {
						result = ActivationService.requestRegistration(identifier, authorizationCode, activationPassword);
					}
					if (result == null) {
						error = new ActivationException(AbstractConfigManager.getConfig().getMessages().localize("ServerUnreachable").getText());
					}
				} catch (ActivationException e) {
					error = e;
				}
				final RegistrationResult done = result;
				final ActivationException failed = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						AbstractFlowManager.getInstance().enabled = false;
						if (failed != null) {
							view.showScreen(ActivationHelper.buildErrorDisplay(failed, false));
						} else {
							state.cache().put("REGISTRATION_RESULT_KEY", done);
							view.showScreen(ActivationHelper.buildPasswordChangeScreen(done.getUserId(), true, 0, false));
						}
					}
				});
			}
		}).start();
	}
}
