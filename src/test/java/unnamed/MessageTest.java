/*
 * Robolectric tests of the message screen 40, reached after activating a record offline. Messages
 * are built by the test server class and typed into field 12. The tests cover a deactivation
 * confirmed in a dialog, the two refusals of deactivation, an encrypted transaction whose PIN
 * screen 41 leads to the code screen 42, the timeout of the PIN screen, and an activation message
 * that adds a record and then reactivates it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ActivationServer;

/** Messages typed on screen 40 once a record is activated (AKY1234567, PIN 1234). */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	/**
	 * Field 12 takes the message text and button 1 submits it.
	 */
	static void message(String text) {
		AppDriver.type(12, text);
		AppDriver.click(1);
	}

	static void toMessageScreen() throws Exception {
		// Offline activation ends on screen 23, where button 1 leads to the message screen.
		OfflineActivationTest.startAndActivate();
		AppDriver.click(1);
		assertEquals(40, AppDriver.screen());
	}

	@Test
	public void deactivationAnsweredYesRemovesTheRecord() throws Exception {
		toMessageScreen();
		// A type 2 message for the activated serial; the "0" here is accepted, unlike the "1" of
		// the next test.
		message(ActivationServer.message(2, "AKY1234567", "0", false));
		String asked = AppDriver.texts(AbstractFlowManager.getInstance().getView().dialog.getWindow().getDecorView());
		assertTrue(asked, asked.contains("Delete AKY1234567?"));
		// The positive button carries the dialog's first action, which here deletes the record.
		AbstractFlowManager.getInstance().getView().dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle(1);
		assertFalse(ActivationHelper.hasActiveToken());
		assertEquals(20, AppDriver.screen());
	}

	@Test
	public void deactivationOfAnotherInstanceOrSerialIsRefused() throws Exception {
		toMessageScreen();
		// With "1" the message targets another instance, so it is refused and the record stays.
		message(ActivationServer.message(2, "AKY1234567", "1", false));
		assertTrue(AppDriver.shown().contains("This deactivation message is for another instance."));
		// OK on the error leads back to the message screen
		AppDriver.click(1);
		assertEquals(40, AppDriver.screen());
		message(ActivationServer.message(2, "AKY9999999", "0", false));
		assertTrue(AppDriver.shown().contains("No activated authenticator has this serial number."));
		assertTrue(ActivationHelper.hasActiveToken());
	}

	/** Type 3, encrypted by the server for the serial it activated online: key 1, user action with PIN, a code and one parameter. */
	@Test
	public void transactionCodesComeFromTheServersRecordAndThePin() throws Exception {
		// A local server on port 8765 serves the online activation and the expected codes; finally
		// stops it even when an assertion fails.
		HttpServer server = ActivationServer.start(8765);
		try {
			AppDriver.start(null, "messages.passwordOnly", "true");
			OnlineActivationTest.activate("judy@example.org");
			String serial = StateManager.dataFor(AppDriver.lastRecord()).getSerialNumber();
			// Flags 0xC0 set bits 7 and 6, the user action and password bits of TransactionParams.
			String content = ActivationServer.transaction("100&AMOUNT=25", 0xC0);
			// Encrypted for the serial the server itself activated, so the app must decrypt it
			// with that record's data.
			message(ActivationServer.message(3, serial, content, true));
			assertEquals(AppDriver.shown(), 41, AppDriver.screen());
			// The PIN goes into field 2 of the PIN screen 41.
			AppDriver.type(2, "1357");
			AppDriver.click(1);
			assertEquals(42, AppDriver.screen());
			// The server recomputes the code from its own record of the serial and the same
			// content.
			String code = ActivationServer.code(ActivationServer.record(serial), 0, content, 8);
			// texts() prints one line per view, so the parameter, its name and value, and the code
			// appear in that order.
			assertTrue(AppDriver.shown(), AppDriver.shown().contains("100\nAMOUNT\n25\n" + code));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void transactionPinScreenTimesOutUnlessTypedIn() throws Exception {
		toMessageScreen();
		message(ActivationServer.message(3, "AKY1234567", ActivationServer.transaction("100", 0xC0), false));
		// After 100 seconds without typing, the screen is still 41; typing restarts the wait,
		// still 41 after another 100 seconds and back to 40 after 30 more, so the limit lies
		// between 100 and 130 seconds.
		AppDriver.idle(100);
		AppDriver.type(2, "12");
		AppDriver.idle(100);
		assertEquals(41, AppDriver.screen());
		AppDriver.idle(30);
		assertEquals(40, AppDriver.screen());
	}

	@Test
	public void tokenMessageActivatesANewRecordThenReactivatesIt() throws Exception {
		toMessageScreen();
		// A type 0 message carrying token data for a new serial activates it without leaving
		// screen 40.
		message(ActivationServer.message(0, "AKY2345678", ActivationServer.tokenData("AKY2345678"), false));
		assertEquals(40, AppDriver.screen());
		assertEquals("AKY2345678", StateManager.dataFor(AppDriver.lastRecord()).getSerialNumber());
		assertTrue(StateManager.dataFor(AppDriver.lastRecord()).isCompleted());
		// the same token again, with a PIN: the record is reactivated, its secret masked by the PIN
		byte[] secret = AppDriver.lastRecord().getSecretBytes();
		int records = StateManager.getInstance().getRecordStore().getRecords().size();
		// PIN and its confirmation go in fields 2 and 14 before the second message is sent.
		AppDriver.type(2, "2468");
		AppDriver.type(14, "2468");
		// Resends exactly what the server registered for that serial.
		message(ActivationServer.message(0, "AKY2345678", ActivationServer.registered.get("AKY2345678").toString(), false));
		// An unchanged count means the existing record is reused instead of a second one added.
		assertEquals(records, StateManager.getInstance().getRecordStore().getRecords().size());
		// Applying protect with the PIN to the new secret gives back the earlier one.
		assertArrayEquals(secret, ActivationHelper.protect(AppDriver.lastRecord().getSecretBytes(), "2468"));
		AppDriver.restart(null);
		// After a restart the malformed activation data must be rejected with a message.
		message(ActivationServer.message(0, "AKY3456789", "01000000XYZ", false));
		assertTrue(AppDriver.shown(), AppDriver.shown().contains("The activation data is invalid."));
	}
}
