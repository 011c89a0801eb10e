package unnamed;

/**
 * Listener de secousse du téléphone.
 */
public interface ShakeListener {
	void onShake();
}
