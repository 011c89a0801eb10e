package unnamed;

import android.view.View;

/**
 * Listener appelant le moteur de vibration au long press sur un bouton.
 * Utilisé lorsqu'aucune autre action n'est desirée.
 */
final class HapticLongClickListener implements View.OnLongClickListener {
	@Override
	public final boolean onLongClick(View v) {
		//vibrate
		AbstractFlowManager.getInstance()
				.handleAction(20);
		// Returning true consumes the long press after sending action 20.
		return true;
	}
}
