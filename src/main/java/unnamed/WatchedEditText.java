package unnamed;

import android.content.Context;
import android.widget.EditText;

/**
 * EditText surveillé.
 * 
 * Toute interaction de l'utilisateur avec un EditText vu par cette classe fait en sorte que
 * le compte à rebours est réinitialisé.
 */
final class WatchedEditText extends EditText {
	/**
	 * Constructeur.
	 * 
	 * @param context Context de l'EditText.
	 */
	WatchedEditText(Context context) {
		super(context);
	}
	/**
	 * Réinitialise le compte à rebours.
	 */
	@Override
    protected final void onTextChanged(CharSequence s, int start, int before,
	        int count) {
		// The timeout is refreshed before the superclass handles the change, for typed and
		// programmatic text alike.
		AbstractFlowManager.refreshTimeout();
		super.onTextChanged(s, start, before, count);
	}
}
