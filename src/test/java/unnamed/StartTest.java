/*
 * Robolectric tests that start the app's launcher activity and check what it shows: the start
 * screen with its offline activation entry, the splash image, a menu error entry that leads back
 * to the menu, and a shake detector that listens only while the activity is resumed. Two tests go
 * through AppDriver.start; the other two pass ConfigStore's "values" to AppDriver.clear and then
 * build the activity directly with Robolectric.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.vasco.digipass.mobile.android.core.DPMobileApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** The README's start command: the launcher activity, then what its start screen shows. */
	@Test
	public void launcherShowsSplashThenActivationMenu() throws Exception {
		// The printed screen and text appear in the test output, so the start screen can be
		// checked by eye as well as by the asserts.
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

	@Test
	public void menuErrorEntryShowsItsTextAndLeadsBack() throws Exception {
		AppDriver.start(null);
		// Entry 500 opens screen 43 with the error text; clicking 0 there returns to the start
		// screen 20.
		AppDriver.click(500);
		assertEquals(43, AppDriver.screen());
		assertTrue(AppDriver.shown().contains("Check the serial number suffix and the activation code you received."));
		AppDriver.click(0);
		assertEquals(20, AppDriver.screen());
	}

	/** The detector listens while the activity is in front; a shake reaches the flow (a vibration). */
	@Test
	public void shakeWhileResumedVibrates() throws Exception {
		AppDriver.clear(ConfigStore.class, "values", null);
		ActivityController controller = Robolectric.buildActivity(DPMobileApplication.class).setup();
		SensorManager sensors = (SensorManager) DPMobileApplication.d().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadow = Shadows.shadowOf(sensors);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		ReflectionHelpers.setField(accelerometer, "mName", "accelerometer");
		shadow.addSensor(accelerometer);
		// The accelerometer is added only after setup, so a pause and resume give the resumed
		// activity a chance to register for it; exactly one listener is then expected.
		controller.pause().resume();
		assertEquals(1, shadow.getListeners().size());
		// Six readings of 40 on the x axis, timestamps 0 to 5, each followed by a 110 ms wait so
		// they arrive spread over real time.
		for (int i = 0; i < 6; i++) {
			shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {40, 0, 0}).setTimestamp(i).build());
			Thread.sleep(110);
		}
		Vibrator vibrator = (Vibrator) DPMobileApplication.d().getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(50, Shadows.shadowOf(vibrator).getMilliseconds());
		// Pausing must drop the listener again, leaving none.
		controller.pause();
		assertEquals(0, shadow.getListeners().size());
	}
}
