package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vasco.digipass.mobile.android.core.DPMobileApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The README's start command: the launcher activity, then what its start screen shows. */
	@Test
	public void launcherShowsSplashThenActivationMenu() throws Exception {
		AppDriver.start(null);
		System.out.println("Screen " + AppDriver.screen() + ":\n" + AppDriver.shown());
		assertEquals(20, AppDriver.screen());
		assertTrue(AppDriver.shown().contains("Offline activation"));
		AppDriver.click(3);
		assertEquals(14, AppDriver.screen());
		System.out.println("After \"Offline activation\", screen " + AppDriver.screen() + ":\n" + AppDriver.shown());
	}

	@Test
	public void splashShowsBeforeTheFlow() throws Exception {
		AppDriver.clear(ConfigStore.class, "values", null);
		Robolectric.buildActivity(DPMobileApplication.class).setup();
		assertNotNull(DPMobileApplication.d().findViewById(com.aKeyonMobile.R.id.splash_screen_image));
	}
}
