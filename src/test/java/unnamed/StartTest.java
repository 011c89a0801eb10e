package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;

import com.vasco.digipass.mobile.android.core.DPMobileApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsSplashThenActivationStartScreen() {
		Robolectric.buildActivity(DPMobileApplication.class).setup();
		assertNotNull(DPMobileApplication.d().findViewById(com.aKeyonMobile.R.id.splash_screen_image));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(14, AbstractFlowManager.getInstance().getView().getScreenId());
	}
}
