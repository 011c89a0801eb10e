package unnamed;

import android.view.View;

/**
 * Listener appelant le moteur de vibration au long press sur un séparateur.
 */
final class HapticLongClickAltListener implements View.OnLongClickListener {
	@Override
	public final boolean onLongClick(View v) {
		AbstractFlowManager.getInstance()
		.handleAction(20);
		// Sends the same action 20 as the button listener and consumes the press.
		return true;
	}
}
