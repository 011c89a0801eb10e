/*
 * Robolectric tests of offline activation. From the menu, button 3 opens the registration form 14,
 * or the QR screen 15 when a camera exists; a link intent opens screen 9 with its code and
 * optional serial suffix or challenge. A successful activation shows the codes on screen 23 and
 * appends a record at the end of the catalog, which stays after a restart. The other tests check a
 * duplicate serial, a missing suffix, both challenge bounds, a PIN submitted on resume and QR text
 * parsing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vasco.digipass.mobile.android.core.DPMobileApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import server.ActivationServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineActivationTest {

	/**
	 * Forty-character activation code shared by every test.
	 */
	static final String CODE = "1234567890123456789012345678901234567890";

	/** Activates AKY1234567 through the menu's offline activation and the registration form (screen 14). */
	static void startAndActivate() throws Exception {
		AppDriver.start(null);
		// Without the camera feature, button 3 opens the registration form 14.
		AppDriver.click(3);
		// Field 9 takes the serial, 3 the activation code, 2 and 14 the PIN and its confirmation.
		AppDriver.type(9, "AKY1234567");
		AppDriver.type(3, CODE);
		AppDriver.type(2, "1234");
		AppDriver.type(14, "1234");
		AppDriver.click(1);
	}

	/**
	 * Depth-first search for the first TextView whose text equals the given string; null when none
	 * matches.
	 */
	static TextView find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return (TextView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView t = find(((ViewGroup) v).getChildAt(i), text);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	@Test
	public void formCodesActivateAStoredRecordAndShowItsCodes() throws Exception {
		startAndActivate();
		// Screen 23 shows the codes of the new record.
		assertEquals(23, AppDriver.screen());
		ActivationRecord record = AppDriver.lastRecord();
		assertEquals("AKY1234567", StateManager.dataFor(record).getSerialNumber());
		// the codes come from the record's secret, unmasked by the PIN, as the server computes them
		String code = ActivationServer.code(ActivationHelper.protect(record.getSecretBytes(), "1234"), 0, "1", 8);
		TextView shown = find(DPMobileApplication.d().getWindow().getDecorView(), code);
		// a long press copies the code
		shown.performLongClick();
		ClipboardManager clipboard = (ClipboardManager) DPMobileApplication.d().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());
		// back in the app after the activation, the flow goes on to the message screen
		AppDriver.controller.pause().resume();
		assertEquals(40, AppDriver.screen());
		// the record is still there in a new process
		AppDriver.restart(null);
		assertEquals("AKY1234567", StateManager.dataFor(AppDriver.lastRecord()).getSerialNumber());
		assertEquals(40, AppDriver.screen());
	}

	@Test
	public void sameSerialTwiceIsRefused() throws Exception {
		startAndActivate();
		// The link gives only the serial suffix, which the app completes to the serial already
		// activated above.
		AppDriver.restart(new Intent(Intent.ACTION_VIEW, Uri.parse("akeyon://activate?SN=1234567&AC=" + CODE)));
		AppDriver.click(1);
		assertTrue(AppDriver.shown().contains("This serial number is already activated."));
	}

	@Test
	public void manualActivationFromALink() throws Exception {
		AppDriver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("akeyon://activate?AC=" + CODE)));
		// A link without a serial opens screen 9 for the suffix.
		assertEquals(9, AppDriver.screen());
		AppDriver.click(1);
		// Submitting with no suffix shows an error, and button 1 dismisses it.
		assertTrue(AppDriver.shown().contains("Enter the serial number suffix."));
		AppDriver.click(1);
		// Restarts from the same link to type the suffix; 7654321 becomes AKY7654321.
		AppDriver.restart(new Intent(Intent.ACTION_VIEW, Uri.parse("akeyon://activate?AC=" + CODE)));
		AppDriver.type(9, "7654321");
		AppDriver.click(1);
		assertEquals(23, AppDriver.screen());
		assertEquals("AKY7654321", StateManager.dataFor(AppDriver.lastRecord()).getSerialNumber());
	}

	/** Device-bound data whose challenge has 4 to 8 characters: screen 9 checks both bounds. */
	@Test
	public void challengeLengthIsCheckedAgainstBothBounds() throws Exception {
		// Two fragments of the shipped activation data are replaced to get the device-bound data
		// with the 4-to-8 challenge that the method comment describes.
		String data = AppDriver.shipped().getProperty("product.activationData").replace("0301000401", "0301010401").replace("06020000", "06020408");
		// Three characters fall under the lower bound of 4 and nine exceed the upper bound of 8.
		String[][] cases = {{"123", "The challenge has fewer than 4 characters."}, {"123456789", "The challenge has more than 8 characters."}};
		for (int i = 0; i < cases.length; i++) {
			// Each case starts a fresh process with the challenge in the link and the challenge
			// setting on.
			AppDriver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("akeyon://activate?SN=7654321&AC=" + CODE + "&CHALLENGE=" + cases[i][0])),
					"product.activationData", data, "flow.challenge", "true");
			AppDriver.click(1);
			assertTrue(AppDriver.shown(), AppDriver.shown().contains(cases[i][1]));
		}
		// Six characters lie within the bounds, so with the PIN typed the activation reaches
		// screen 23.
		AppDriver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("akeyon://activate?SN=7654321&AC=" + CODE + "&CHALLENGE=123456")),
				"product.activationData", data, "flow.challenge", "true");
		AppDriver.type(2, "1234");
		AppDriver.type(14, "1234");
		AppDriver.click(1);
		assertEquals(AppDriver.shown(), 23, AppDriver.screen());
	}

	/** Screen 9 on its own, online capable data: its PIN comes on screen 32; back in the app with the PIN typed, the activation goes on. */
	@Test
	public void pinTypedOnScreen32IsSubmittedWhenTheAppResumes() throws Exception {
		// One fragment is replaced to get the online-capable data named in the method comment.
		String data = AppDriver.shipped().getProperty("product.activationData").replace("0801020B", "0801030B");
		AppDriver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("akeyon://activate?AC=" + CODE)), "product.activationData", data, "flow.screen.9", "true");
		AppDriver.type(9, "7654321");
		AppDriver.click(1);
		// With that data, screen 9 asks for the PIN on screen 32 instead of activating at once.
		assertEquals(32, AppDriver.screen());
		AppDriver.type(2, "1234");
		AppDriver.type(14, "1234");
		// Pause then resume acts as a return to the app, which submits the typed PIN.
		AppDriver.controller.pause().resume();
		assertEquals(AppDriver.shown(), 23, AppDriver.screen());
		assertEquals("AKY7654321", StateManager.dataFor(AppDriver.lastRecord()).getSerialNumber());
	}

	/** With a camera, the menu's offline activation reads a QR text (screen 15). */
	@Test
	public void qrTextActivatesARecord() throws Exception {
		AppDriver.start(null);
		// The camera feature is set after start but before button 3, so the menu opens the QR
		// screen 15.
		Shadows.shadowOf(DPMobileApplication.d().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		AppDriver.click(3);
		assertEquals(15, AppDriver.screen());
		// Text with a serial but no activation code is refused as an invalid QR code.
		AppDriver.type(12, "SN=AKY3456789");
		AppDriver.type(15, "1");
		AppDriver.click(1);
		assertTrue(AppDriver.shown().contains("The QR code is not valid."));
		// Button 1 dismisses the error, and button 3 reopens the QR screen for a second try.
		AppDriver.click(1);
		AppDriver.click(3);
		// Serial and activation code separated by a semicolon form valid QR text.
		AppDriver.type(12, "SN=AKY3456789;AC=" + CODE);
		AppDriver.type(15, "1");
		AppDriver.click(1);
		assertEquals(23, AppDriver.screen());
		assertEquals("AKY3456789", StateManager.dataFor(AppDriver.lastRecord()).getSerialNumber());
	}
}
