package com.vasco.digipass.mobile.android.core;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * Activité de lancement : affiche l'écran de démarrage puis démarre le flux.
 */
public class DPMobileApplication extends Activity {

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
	}
}
