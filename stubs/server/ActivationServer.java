package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHPublicKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the activation server, which can't be had here: a small HTTP server on 127.0.0.1
 * that does the work the app's requests ask for. Written from the app's own requests and replies.
 * <ul>
 * <li>POST /register (identifier, authorization, public_key, initial_vector): creates activation
 * data for the identifier (a serial derived from it, a random secret) and answers XFAD, plain or,
 * when the client sent a DH public key, AES-encrypted with the agreed key (SERVER_PUBLIC_KEY,
 * NONCE, INITIAL_VECTOR), with the IVR values of the new serial.</li>
 * <li>POST /activate (serial, otp, challenge): checks the OTP against the registered data and
 * answers STATUS=0, or STATUS=1 when the serial is unknown or the code is wrong.</li>
 * <li>{@link #message}: deactivation, transaction and token messages for the app's screen 40.</li>
 * </ul>
 * Start: <code>java stubs/server/ActivationServer.java [port]</code> (8765 by default, the port of
 * the app's settings).
 */
public final class ActivationServer implements HttpHandler {

	/** Registered activation data (hex) by serial. */
	public static final Hashtable registered = new Hashtable();

	/** Serials whose activation was confirmed. */
	public static final Vector activated = new Vector();

	/** Data of the last request received. */
	public static String lastRequest;

	private static final SecureRandom random = new SecureRandom();

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
		System.out.println("activation server stand-in on 127.0.0.1:" + (args.length > 0 ? args[0] : "8765"));
	}

	public static HttpServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new ActivationServer());
		server.start();
		return server;
	}

	public void handle(HttpExchange exchange) {
		StringBuffer reply = new StringBuffer();
		try {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;) {
				body.write(b);
			}
			lastRequest = body.toString("UTF-8");
			Hashtable params = new Hashtable();
			String[] pairs = lastRequest.split("&");
			for (int i = 0; i < pairs.length; i++) {
				int at = pairs[i].indexOf('=');
				if (at > 0) {
					params.put(pairs[i].substring(0, at), pairs[i].substring(at + 1));
				}
			}
			if (exchange.getRequestURI().getPath().startsWith("/register")) {
				register(params, reply);
			} else {
				activate(params, reply);
			}
			byte[] out = reply.toString().getBytes("UTF-8");
			exchange.sendResponseHeaders(200, out.length);
			OutputStream os = exchange.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	private static void register(Hashtable params, StringBuffer reply) throws Exception {
		String identifier = (String) params.get("identifier");
		if (identifier == null || identifier.length() == 0) {
			reply.append("STATUS=1\n");
			return;
		}
		// the serial: AKY and seven digits from the identifier's hash
		byte[] h = MessageDigest.getInstance("SHA-256").digest(identifier.getBytes("UTF-8"));
		StringBuffer serial = new StringBuffer("AKY");
		for (int i = 0; i < 7; i++) {
			serial.append((char) ('0' + (h[i] & 0xFF) % 10));
		}
		byte[] secret = new byte[16];
		random.nextBytes(secret);
		String data = hex(activationData(serial.toString(), secret, 0));
		registered.put(serial.toString(), data);
		String publicKey = (String) params.get("public_key");
		// a plain registration leaves the key's template variable unfilled
		if (publicKey == null || !publicKey.matches("[0-9A-Fa-f]+")) {
			reply.append("XFAD=").append(data).append('\n');
		} else {
			// DH on the client's group, then AES/CBC with SHA-256(secret || nonce)[0..16]
			KeyFactory kf = KeyFactory.getInstance("DH");
			KeyPairGenerator g = KeyPairGenerator.getInstance("DH");
			g.initialize(2048);
			KeyPair pair = g.generateKeyPair();
			javax.crypto.spec.DHParameterSpec p = ((DHPublicKey) pair.getPublic()).getParams();
			KeyAgreement ka = KeyAgreement.getInstance("DH");
			ka.init(pair.getPrivate());
			ka.doPhase(kf.generatePublic(new DHPublicKeySpec(new BigInteger(1, bytes(publicKey)), p.getP(), p.getG())), true);
			byte[] nonce = new byte[16];
			byte[] iv = new byte[16];
			random.nextBytes(nonce);
			random.nextBytes(iv);
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(ka.generateSecret());
			md.update(nonce);
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md.digest(), 0, 16, "AES"), new IvParameterSpec(iv));
			reply.append("SERVER_PUBLIC_KEY=").append(hex(((DHPublicKey) pair.getPublic()).getY().toByteArray())).append('\n');
			reply.append("NONCE=").append(hex(nonce)).append('\n');
			reply.append("INITIAL_VECTOR=").append(hex(iv)).append('\n');
			reply.append("XFAD=").append(hex(c.doFinal(data.getBytes("UTF-8")))).append('\n');
		}
		reply.append("IVRPOSTD=").append(serial.substring(3)).append("\nIVRPAUSE=p\nIVRENABLED=true\nSTATUS=0\n");
	}

	private static void activate(Hashtable params, StringBuffer reply) throws Exception {
		String serial = (String) params.get("serial");
		byte[] record = record(serial);
		String otp = (String) params.get("otp");
		String challenge = params.get("challenge") == null ? "" : (String) params.get("challenge");
		// the app's first activation code ("1" + challenge), or its OTP (the challenge alone)
		if (record != null && otp != null) {
			if (otp.equals(code(record, 0, "1" + challenge, 8)) || otp.equals(code(record, 0, challenge, 8))) {
				activated.addElement(serial);
				reply.append("STATUS=0\n");
				return;
			}
		}
		reply.append("STATUS=1\n");
	}

	/**
	 * Activation data as the app reads it: a 4-byte header, then tag/length/value entries: device
	 * bound, PIN of 4, 8 digits, no challenge, online capable, synced, the secret, the serial, the
	 * status, crypto indexes 0 and 1, instance 0. The status byte is 8 bytes from the end.
	 */
	static byte[] activationData(String serial, byte[] secret, int status) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(1);
		out.write(0);
		out.write(0);
		out.write(0);
		byte[] fixed = {3, 1, 1, 4, 1, 4, 5, 1, 8, 6, 2, 0, 0, 8, 1, 1, 11, 1, 0, 1, 16};
		out.write(fixed, 0, fixed.length);
		out.write(secret, 0, 16);
		out.write(2);
		out.write(serial.length());
		out.write(serial.getBytes(), 0, serial.length());
		byte[] tail = {12, 1, (byte) status, 17, 2, 0, 1, 24, 1, 0};
		out.write(tail, 0, tail.length);
		return out.toByteArray();
	}

	/** The registered data of <code>serial</code> as the app keeps it once activated (status 1), or null. */
	public static byte[] record(String serial) {
		String data = serial == null ? null : (String) registered.get(serial);
		if (data == null) {
			return null;
		}
		byte[] record = bytes(data);
		record[record.length - 8] = 1;
		return record;
	}

	/** The app's code: HMAC-SHA256 keyed by SHA-256(activated data || crypto index), truncated. */
	public static String code(byte[] record, int cryptoIndex, String input, int digits) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update(record);
		md.update((byte) cryptoIndex);
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(md.digest(), "HmacSHA256"));
		byte[] h = mac.doFinal(input.getBytes("UTF-8"));
		int o = h[h.length - 1] & 0xF;
		long v = ((h[o] & 0x7FL) << 24) | ((h[o + 1] & 0xFFL) << 16) | ((h[o + 2] & 0xFFL) << 8) | (h[o + 3] & 0xFFL);
		String s = Long.toString(v % (long) Math.pow(10, Math.min(digits, 9)));
		while (s.length() < digits) {
			s = "0" + s;
		}
		return s;
	}

	/**
	 * A message for screen 40: type (0 token, 2 deactivation, 3 transaction), the encrypted flag,
	 * the serial, then the content; <code>encrypted</code>, the content is AES/CBC-encrypted, IV
	 * first, with SHA-256 of the serial's registered record, its secret set to zero.
	 */
	public static String message(int type, String serial, String content, boolean encrypted) throws Exception {
		if (!encrypted) {
			return type + "0" + serial + content;
		}
		byte[] key = record(serial);
		// the secret: 16 bytes after the header and the fixed entries (see activationData)
		Arrays.fill(key, 25, 41, (byte) 0);
		byte[] iv = new byte[16];
		random.nextBytes(iv);
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key), 0, 16, "AES"), new IvParameterSpec(iv));
		return type + "1" + serial + hex(iv) + hex(c.doFinal(content.getBytes("UTF-8")));
	}

	/**
	 * Content of a transaction message for key 1: the flags byte (0x80 user action, 0x40 PIN),
	 * then the text (digits, A to Z, space, '=', '&', '%') three characters to four hex digits.
	 */
	public static String transaction(String text, int flags) {
		String alphabet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ =&%";
		StringBuffer s = new StringBuffer(hex(new byte[] {0, 0, (byte) flags}));
		while (text.length() % 3 != 0) {
			text += " ";
		}
		for (int i = 0; i < text.length(); i += 3) {
			int v = alphabet.indexOf(text.charAt(i)) * 1600 + alphabet.indexOf(text.charAt(i + 1)) * 40 + alphabet.indexOf(text.charAt(i + 2));
			s.append(hex(new byte[] {(byte) (v >> 8), (byte) v}));
		}
		return s.toString();
	}

	/** Activation data of a new token for <code>serial</code> (the content of a type 0 message). */
	public static String tokenData(String serial) {
		byte[] secret = new byte[16];
		random.nextBytes(secret);
		String data = hex(activationData(serial, secret, 0));
		registered.put(serial, data);
		return data;
	}

	static String hex(byte[] b) {
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			s.append(Character.toUpperCase(Character.forDigit((b[i] >> 4) & 0xF, 16))).append(Character.toUpperCase(Character.forDigit(b[i] & 0xF, 16)));
		}
		return s.toString();
	}

	static byte[] bytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
