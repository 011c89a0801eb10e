package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Envoie la requête d'activation en ligne hors du fil de l'interface ; à la réponse du serveur,
 * l'activation est terminée et le flux recommence, ou l'erreur est montrée.
 */
public final class ResultView {

	private ViewHost host;
	private ServerRequest request;

	public ResultView(ViewHost host, ServerRequest request) {
		this.host = host;
		this.request = request;
	}

	/** Montre le message d'attente et envoie la requête. */
	public final void show(String waitMessage) {
		final ActivationStepHandler state = (ActivationStepHandler) host.state;
		final Handler main = new Handler(Looper.getMainLooper());
		final ActivationPolicy policy = AbstractConfigManager.getConfig().getProduct().getActivationPolicy();
		host.showScreen(ActivationHelper.buildWaitScreen(waitMessage));
		AbstractFlowManager.getInstance().enabled = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ActivationException error = null;
				try {
					ServerClient.getInstance().sendRequest(request, policy);
					if (AbstractFlowManager.getInstance().isOffline()) {
						error = new ActivationException(policy.localize("ServerUnreachable").getText());
					}
				} catch (ActivationException e) {
					error = e;
				}
				final ActivationException failed = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						AbstractFlowManager.getInstance().enabled = false;
						try {
							if (failed != null) {
								// the state drops the record the server did not take, and shows its start under the error
								state.checkPendingState();
								throw failed;
							}
							state.finishActivation();
							state.finishStep();
							AbstractFlowManager.getInstance().startFlow();
						} catch (ActivationException e) {
							host.showScreen(ActivationHelper.buildErrorDisplay(e, false));
						}
					}
				});
			}
		}).start();
	}
}
