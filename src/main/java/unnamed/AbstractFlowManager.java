package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;

import com.vasco.digipass.mobile.android.core.DPMobileApplication;

import java.util.Vector;

/**
 * Gestionnaire du flux : garde l'état et la vue courants, l'enregistrement choisi, le mode hors
 * ligne et le compte à rebours d'inactivité, et reçoit les clics des boutons.
 */
public class AbstractFlowManager implements View.OnClickListener {

	/** Action du long press : vibration seule. */
	private static final int ACTION_HAPTIC = 20;

	private static AbstractFlowManager instance;

	/** Vrai pendant un échange avec le serveur (attente ou résultat en cours). */
	public boolean enabled;

	private ViewHost view = new ViewHost();
	private BaseMessageState currentState;
	private ActivationRecord selectedItem;
	private boolean offline;

	/** Le compte à rebours d'inactivité. */
	private Handler timeoutHandler;
	private Runnable timeoutTask;

	public static AbstractFlowManager getInstance() {
		if (instance == null) {
			instance = new AbstractFlowManager();
		}
		return instance;
	}

	@Override
	public final void onClick(View v) {
		handleAction(v.getId());
	}

	/** Passe l'action à l'état courant ; l'action 20 (long press) fait seulement vibrer. */
	public final void handleAction(int action) {
		refreshTimeout();
		if (action == ACTION_HAPTIC) {
			Vibrator vibrator = (Vibrator) DPMobileApplication.d().getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(50);
			}
			return;
		}
		currentState.handleResult(action);
	}

	/** Démarre l'état donné sur la vue. */
	private void start(BaseMessageState state) {
		currentState = state;
		view.state = state;
		state.startScreen();
	}

	/**
	 * Démarre le flux : sans enregistrement utilisable, l'activation ; sinon l'écran des messages
	 * de déactivation et de transaction.
	 */
	public final void startFlow() throws ActivationException {
		if (ActivationHelper.hasActiveToken()) {
			start(new DeactivationState(view));
		} else {
			start(new ActivationState(view));
		}
	}

	/**
	 * Démarre l'activation d'un lien (<code>akeyon://activate?...</code>) : avec un code
	 * d'activation (AC), l'écran 9 rempli de SN, AC, ERC, USERID et CHALLENGE ; sinon
	 * l'enregistrement en ligne avec IDENTIFIER, AUTHORIZATION_CODE et ACTIVATION_PASSWORD.
	 */
	public final void startWithLink(Uri link) throws ActivationException {
		ActivationState state = new ActivationState(view);
		currentState = state;
		view.state = state;
		if (link.getQueryParameter("AC") != null) {
			state.sendOfflineActivation(link.getQueryParameter("SN"), link.getQueryParameter("AC"), link.getQueryParameter("ERC"),
					link.getQueryParameter("USERID"), link.getQueryParameter("CHALLENGE"));
		} else {
			state.sendActivationData(link.getQueryParameter("IDENTIFIER"), link.getQueryParameter("AUTHORIZATION_CODE"),
					link.getQueryParameter("ACTIVATION_PASSWORD"));
		}
	}

	/** À la reprise de l'activité, l'état courant reprend son écran. */
	public final void resumeState() {
		if (currentState != null) {
			currentState.checkPendingState();
		}
	}

	/** Démarre le flux après avoir oublié l'enregistrement choisi. */
	public final void startWithCheck() throws ActivationException {
		selectedItem = null;
		startFlow();
	}

	/** Démarre une nouvelle activation. */
	public final void startStep() throws ActivationException {
		selectedItem = null;
		start(new ActivationState(view));
	}

	/** Après une activation terminée : l'écran principal. */
	public final void showClose() throws ActivationException {
		showMainScreen();
	}

	public final void showMainScreen() throws ActivationException {
		selectedItem = null;
		startFlow();
	}

	public final void proceedToNext(boolean check) throws ActivationException {
		startWithCheck();
	}

	/**
	 * Message de jeton (type 0) : réactive l'enregistrement de ce numéro de série avec le PIN de la
	 * vue, ou active un nouvel enregistrement, puis le flux recommence.
	 */
	public final void restoreFlow(TokenSource source, ViewHost host) throws ActivationException {
		Vector records = StateManager.getInstance().getRecordStore().getRecords();
		selectedItem = null;
		for (int i = 0; i < records.size() && selectedItem == null; i++) {
			ActivationData data = StateManager.dataFor((ActivationRecord) records.elementAt(i));
			if (data != null && data.isCompleted() && source.serial.equals(data.getSerialNumber())) {
				selectedItem = (ActivationRecord) records.elementAt(i);
			}
		}
		if (selectedItem != null) {
			ActivationService.reactivateWithToken(source, host.getField(2), host.getField(14));
		} else {
			selectedItem = new ActivationRecord();
			records.addElement(selectedItem);
			ActivationService.activateWithToken(source);
		}
		currentState.finishStep();
		startFlow();
	}

	/** Lance le compte à rebours d'inactivité. */
	public final void startTimeout() {
		if (timeoutHandler == null) {
			timeoutHandler = new Handler(Looper.getMainLooper());
			timeoutTask = new Runnable() {
				@Override
				public void run() {
					onTimeout();
				}
			};
		}
		timeoutHandler.removeCallbacks(timeoutTask);
		timeoutHandler.postDelayed(timeoutTask, AbstractConfigManager.getConfig().getTimeoutMillis());
	}

	/** Relance le compte à rebours s'il est en cours. */
	public static void refreshTimeout() {
		if (instance != null && instance.timeoutHandler != null) {
			instance.startTimeout();
		}
	}

	/** À l'échéance, l'étape en cours est abandonnée et le flux recommence. */
	private void onTimeout() {
		if (currentState != null) {
			currentState.finishStep();
		}
		try {
			startWithCheck();
		} catch (ActivationException e) {
			view.showScreen(ActivationHelper.buildErrorDisplay(e, false));
		}
	}

	public final ViewHost getView() {
		return view;
	}

	public final ActivationScreen getCurrentScreen() {
		return view.getCurrentScreen();
	}

	public final ActivationRecord getSelectedItem() {
		return selectedItem;
	}

	public final void setSelectedItemValue(ActivationRecord record) {
		selectedItem = record;
	}

	public final boolean isOffline() {
		return offline;
	}

	public final void setOffline(boolean offline) {
		this.offline = offline;
	}

	/** État de l'activation envoyé au serveur : 1 hors ligne, 0 en ligne. */
	public final byte getState() {
		return (byte) (offline ? 1 : 0);
	}

	/** Valeur postd par défaut des paramètres (<code>postd.baseUrl</code>). */
	public final String getBaseUrl() {
		return ConfigStore.getValue("postd.baseUrl");
	}

	/** Valeur "p" par défaut des paramètres (<code>postd.clientId</code>). */
	public final String getClientId() {
		return ConfigStore.getValue("postd.clientId");
	}

	public final boolean hasCamera() {
		return DPMobileApplication.d().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}
}
