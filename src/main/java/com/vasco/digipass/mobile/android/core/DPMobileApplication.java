package com.vasco.digipass.mobile.android.core;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import unnamed.AbstractFlowManager;
import unnamed.ActivationException;
import unnamed.ConfigStore;
import unnamed.ShakeDetector;
import unnamed.ShakeListener;

/**
 * Activité de lancement : affiche l'écran de démarrage puis démarre le flux, ou l'activation
 * du lien qui l'a ouverte.
 */
public class DPMobileApplication extends Activity implements ShakeListener {

	/** Durée de l'écran de démarrage, en millisecondes. */
	private static final int SPLASH_MILLIS = 1500;

	/** Détecteur de secousse, actif pendant que l'activité est au premier plan. */
	private ShakeDetector shakeDetector;

	/** L'activité courante. */
	private static Activity current;

	/** Retourne l'activité courante. */
	public static Activity d() {
		return current;
	}

	/** Retourne les assets de l'activité courante. */
	public static AssetManager c() {
		return current.getAssets();
	}

	/** Retourne la densité de l'écran, en dpi. */
	public static int e() {
		return current.getResources().getDisplayMetrics().densityDpi;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		LinearLayout root = new LinearLayout(this);
		setContentView(root);
		shakeDetector = new ShakeDetector(this, this);
		try {
			unnamed.UiFactory.showSplashScreen(this, root, ConfigStore.getValue("splashscreenImage"));
		} catch (ActivationException e) {
			// sans écran de démarrage, le flux démarre tout de même
		}
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (getIntent().getData() != null) {
						AbstractFlowManager.getInstance().startWithLink(getIntent().getData());
					} else {
						AbstractFlowManager.getInstance().startFlow();
					}
				} catch (ActivationException e) {
					// l'état affiche lui-même ses erreurs
				}
			}
		}, SPLASH_MILLIS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		current = this;
		shakeDetector.start();
		AbstractFlowManager.getInstance().resumeState();
	}

	@Override
	protected void onPause() {
		shakeDetector.stop();
		super.onPause();
	}

	/** La secousse est passée au flux comme l'action du long press. */
	@Override
	public void onShake() {
		AbstractFlowManager.getInstance().handleAction(20);
	}
}
