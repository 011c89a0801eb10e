/*
 * Test helper that starts the app under Robolectric and drives it through view ids. start copies
 * the shipped settings file, overlays the given key/value pairs, injects them into ConfigStore and
 * calls restart. restart resets the static singletons by reflection but keeps the stored
 * preferences, which imitates a new process. The other helpers read the current screen id, type
 * into fields, click views, wait for the server exchange and collect displayed texts.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vasco.digipass.mobile.android.core.DPMobileApplication;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Properties;

/** Starts the app as a new process would (shipped settings, with the given ones over them) and drives its screens. */
final class AppDriver {

	/**
	 * The controller of the last started activity; tests call pause and resume on it to simulate
	 * returning to the app.
	 */
	static ActivityController controller;

	/**
	 * Sets any static field by reflection; it resets singletons with null and injects the settings
	 * in start.
	 */
	static void clear(Class c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** A new process: the statics are cleared, the stored records stay in the preferences. */
	static Activity restart(Intent link) throws Exception {
		// Resetting these before building the activity makes the flow, the catalog and the
		// configuration rebuild from preferences and settings.
		clear(AbstractFlowManager.class, "instance", null);
		clear(StateManager.class, "instance", null);
		clear(AbstractConfigManager.class, "config", null);
		controller = (link == null ? Robolectric.buildActivity(DPMobileApplication.class)
				: Robolectric.buildActivity(DPMobileApplication.class, link)).setup();
		// Runs two seconds of queued main-thread work so the first screen is shown before the
		// caller checks it.
		idle(2);
		return (Activity) controller.get();
	}

	/** The shipped settings. */
	static Properties shipped() throws Exception {
		Properties p = new Properties();
		p.load(new FileInputStream("src/main/assets/settings.properties"));
		return p;
	}

	static Activity start(Intent link, String... settings) throws Exception {
		Properties p = shipped();
		// Settings come in key/value pairs; an odd count throws ArrayIndexOutOfBoundsException on
		// the missing value.
		for (int i = 0; i < settings.length; i += 2) {
			p.setProperty(settings[i], settings[i + 1]);
		}
		// Injected before restart, so the configuration rebuilt there reads the overlaid values.
		clear(ConfigStore.class, "values", p);
		return restart(link);
	}

	static void idle(int seconds) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static int screen() {
		// Returns -1 while no screen is shown.
		return AbstractFlowManager.getInstance().getView().getScreenId();
	}

	/**
	 * The cast fails if the id is not an EditText in the current activity.
	 */
	static void type(int id, String text) {
		((EditText) DPMobileApplication.d().findViewById(id)).setText(text);
	}

	static void click(int id) {
		DPMobileApplication.d().findViewById(id).performClick();
	}

	/** Lets the server exchange of the wait screen (50) end. */
	static void waitForServer() throws InterruptedException {
		// Polls at most 200 times 50 ms, about ten seconds, while screen 50 stays; each idle runs
		// the result that the worker thread posted.
		for (int i = 0; i < 200 && screen() == 50; i++) {
			Thread.sleep(50);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The texts the screen shows, one per line. */
	static String texts(View v) {
		// Any TextView, including buttons and edit fields, adds its text and ends the walk down
		// that branch.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuffer s = new StringBuffer();
		// Depth-first over children, so texts come in layout order.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return s.toString();
	}

	static String shown() {
		return texts(DPMobileApplication.d().getWindow().getDecorView());
	}

	static ActivationRecord lastRecord() {
		// Throws NoSuchElementException when the catalog is empty.
		return (ActivationRecord) StateManager.getInstance().getRecordStore().getRecords().lastElement();
	}
}
