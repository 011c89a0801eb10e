package com.vasco.digipass.mobile.android.core;

/**
 * Conversion des dimensions de l'écran.
 */
public final class b {

	/** Convertit des dip en pixels selon la densité de l'écran. */
	public static int a(int dip) {
		return (int) (dip * DPMobileApplication.d().getResources().getDisplayMetrics().density + 0.5f);
	}
}
