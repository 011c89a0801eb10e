package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.vasco.digipass.mobile.android.core.DPMobileApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeactivationTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void deactivationMessageAnsweredYesRemovesTheRecord() {
		Activity a = Robolectric.buildActivity(DPMobileApplication.class).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		type(a, 9, "AKY1234567");
		type(a, 3, "1234567890123456789012345678901234567890");
		type(a, 2, "1234");
		type(a, 14, "1234");
		a.findViewById(1).performClick();
		a.findViewById(1).performClick();
		assertEquals(40, AbstractFlowManager.getInstance().getView().getScreenId());
		type(a, 12, "20AKY12345670");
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
