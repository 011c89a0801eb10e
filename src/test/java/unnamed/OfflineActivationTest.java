package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
public class OfflineActivationTest {

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Starts the app and activates AKY1234567 through the registration form (screen 14). */
	static Activity startAndActivate() {
		Activity a = Robolectric.buildActivity(DPMobileApplication.class).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		type(a, 9, "AKY1234567");
		type(a, 3, "1234567890123456789012345678901234567890");
		type(a, 2, "1234");
		type(a, 14, "1234");
		a.findViewById(1).performClick();
		return a;
	}

	@Test
	public void formCodesActivateAStoredRecordAndShowItsCodes() {
		startAndActivate();
		assertEquals(23, AbstractFlowManager.getInstance().getView().getScreenId());
		ActivationRecord record = (ActivationRecord) StateManager.getInstance().getRecordStore().getRecords().lastElement();
		assertEquals("AKY1234567", StateManager.dataFor(record).getSerialNumber());
	}
}
