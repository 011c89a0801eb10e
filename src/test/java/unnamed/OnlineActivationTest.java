package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ActivationServer;

/** Online registration (screen 10) and activation against the stubs/ server on 127.0.0.1:8765. */
@RunWith(RobolectricTestRunner.class)
public class OnlineActivationTest {

	HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = ActivationServer.start(8765);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** From the menu's registration: identifier and authorization code, then the PIN. */
	static void register(String identifier) throws Exception {
		AppDriver.click(2);
		assertEquals(10, AppDriver.screen());
		AppDriver.type(7, identifier);
		AppDriver.type(6, "code-1");
		AppDriver.click(1);
		AppDriver.waitForServer();
	}

	static void activate(String identifier) throws Exception {
		register(identifier);
		pin();
	}

	static void pin() throws Exception {
		assertEquals(AppDriver.shown(), 11, AppDriver.screen());
		AppDriver.type(2, "1357");
		AppDriver.type(14, "1357");
		AppDriver.click(1);
		AppDriver.waitForServer();
	}

	@Test
	public void registrationThenPinActivatesARecordTheServerConfirmed() throws Exception {
		AppDriver.start(null, "messages.passwordOnly", "true");
		activate("frank@example.com");
		assertEquals(AppDriver.shown(), 40, AppDriver.screen());
		String serial = StateManager.dataFor(AppDriver.lastRecord()).getSerialNumber();
		assertTrue(ActivationServer.activated.contains(serial));
		assertEquals("frank@example.com", AppDriver.lastRecord().getRegistrationIdentifier());
		// the IVR values of the registration reply (a dial value with zeros: 4990824) fill the
		// activation request's ";postd="
		assertTrue(ActivationServer.lastRequest, ActivationServer.lastRequest.endsWith("&dial=4990824"));
	}

	/** IVR values the server sent disabled: the activation request is cut at its ";postd=", which only its data holds. */
	@Test
	public void disabledIvrValuesCutTheDialVariable() throws Exception {
		AppDriver.start(null, "messages.passwordOnly", "true");
		register("alice@example.com");
		StateManager.getInstance().getRecordStore().setPostdSettings("51252480p0false");
		pin();
		assertEquals(AppDriver.shown(), 40, AppDriver.screen());
		assertTrue(ActivationServer.lastRequest, ActivationServer.lastRequest.endsWith("&dial="));
	}

	/** The server refuses the code (it lost the registration), then can't be reached: no record stays, OK leads back to the menu. */
	@Test
	public void refusedOrUnreachableActivationLeavesNoRecord() throws Exception {
		AppDriver.start(null, "messages.passwordOnly", "true");
		register("ivan@example.org");
		ActivationServer.registered.clear();
		pin();
		assertTrue(AppDriver.shown(), AppDriver.shown().contains("The server refused the request."));
		assertFalse(ActivationHelper.hasActiveToken());
		AppDriver.click(1);
		assertEquals(20, AppDriver.screen());
		register("ivan@example.org");
		server.stop(0);
		pin();
		assertTrue(AppDriver.shown(), AppDriver.shown().contains("The server cannot be reached: you are offline."));
		AppDriver.click(1);
		assertEquals(20, AppDriver.screen());
		assertFalse(ActivationHelper.hasActiveToken());
		server = ActivationServer.start(8765);
	}

	/** The encrypted channel: the DH public key goes out, the activation data comes back under AES. */
	@Test
	public void encryptedRegistrationOfASecondIdentifier() throws Exception {
		AppDriver.start(null, "messages.passwordOnly", "true", "counter.remote", "true");
		activate("bob@example.com");
		String serial = StateManager.dataFor(AppDriver.lastRecord()).getSerialNumber();
		assertEquals(ActivationServer.registered.get(serial).toString().substring(0, 40),
				ActivationHelper.toHexString(AppDriver.lastRecord().getSecretBytes()).substring(0, 40));
		assertTrue(ActivationServer.activated.contains(serial));
	}

	@Test
	public void emptyIdentifierWrongPinAndNoServerGiveTheirMessages() throws Exception {
		AppDriver.start(null, "messages.passwordOnly", "true");
		AppDriver.click(2);
		AppDriver.click(1);
		assertTrue(AppDriver.shown().contains("Enter the identifier."));
		AppDriver.click(1);
		register("carol@example.com");
		AppDriver.type(2, "1357");
		AppDriver.type(14, "2468");
		AppDriver.click(1);
		assertTrue(AppDriver.shown().contains("The PIN and its confirmation differ."));
		server.stop(0);
		AppDriver.click(1);
		register("dave@example.com");
		assertTrue(AppDriver.shown().contains("The server cannot be reached: you are offline."));
		assertTrue(AbstractFlowManager.getInstance().isOffline());
		server = ActivationServer.start(8765);
	}
}
