package unnamed;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.vasco.digipass.mobile.android.core.DPMobileApplication;

/**
 * Listener de copie de donnée au presse-papier sur long press.
 */
final class CopyOnLongClickListener implements View.OnLongClickListener {

	/** Item de la vue copiable. */
	private ListItem mItem;
	
	/**
	 * Construction du listener.
	 * @param item Item de la vue copiable.
	 */
	CopyOnLongClickListener(ListItem item) {
		mItem = item;
	}
	
	@Override
	public final boolean onLongClick(View v) {
		ClipboardManager cm =
			(ClipboardManager)DPMobileApplication.d()
					.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies the item's label text, the same text createTextViewFromItem displays.
		cm.setText(mItem.getLabel().getText());
		Toast t = Toast.makeText(DPMobileApplication.d(),
				mItem.getCopyMessage(), 3);
		// The toast sits at the top, pushed down by the density-dependent offset.
		t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,
				0, UiFactory.getDensityPercent());
		t.show();
		
		// Returning true consumes the long press, so no further long-click handling follows.
		return true;
	}
}
