package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DeactivationTest {

	@Test
	public void deactivationMessageAnsweredYesRemovesTheRecord() {
		Activity a = OfflineActivationTest.startAndActivate();
		a.findViewById(1).performClick();
		assertEquals(40, AbstractFlowManager.getInstance().getView().getScreenId());
		OfflineActivationTest.type(a, 12, "20AKY12345670");
		a.findViewById(1).performClick();
		AlertDialog dialog = AbstractFlowManager.getInstance().getView().dialog;
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		// the activated record is gone: only the new activation's empty record is left
		assertEquals(1, StateManager.getInstance().getRecordStore().getRecords().size());
		ActivationRecord left = (ActivationRecord) StateManager.getInstance().getRecordStore().getRecords().firstElement();
		assertEquals(false, StateManager.dataFor(left).isCompleted());
		assertEquals(14, AbstractFlowManager.getInstance().getView().getScreenId());
	}
}
