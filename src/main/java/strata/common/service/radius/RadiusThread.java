/*
 * Runs a blocking UDP receive loop for one switch, configured through the setters before run
 * starts. run binds the socket and publishes the result in serverStatus, then hands each datagram
 * to handle. handle drops malformed packets, packets from an unexpected source and packets whose
 * authenticator does not match, and answers the rest. startLogging and stopLogging may be called
 * from other threads while the loop runs, and the volatile field makes the change visible. md5,
 * attributes and addAttribute are shared with RadiusPingEvent.
 */
package strata.common.service.radius;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;

import strata.common.service.log.Log;

/**
 * RADIUS accounting server of one switch (RadiusServiceImpl): listens on the switch's UDP port,
 * checks each Accounting-Request against the shared secret, answers it with an
 * Accounting-Response and, while logging is on, logs the request's attributes. Runs until its
 * thread is interrupted.
 */
public class RadiusThread implements Runnable {

	/**
	 * Packet codes carried in byte 0; they are package-visible so RadiusPingEvent builds and
	 * checks the same codes.
	 */
	static final int ACCOUNTING_REQUEST = 4;
	static final int ACCOUNTING_RESPONSE = 5;
	private static final int HEADER_LENGTH = 20;
	/**
	 * Bounds each receive, so the loop checks the interrupt flag at least once a second.
	 */
	private static final int RECEIVE_TIMEOUT_MILLIS = 1000;

	private String pkSwitch;
	private String switchID;
	private String hostAddress;
	private String port;
	private String secret;
	private String sourceAddress;

	/** 0 while starting, 1 once listening, -1 when the port could not be opened. */
	private volatile int serverStatus = 0;
	private volatile boolean logging = false;

	public void setPkSwitch(String pkSwitch) {
		this.pkSwitch = pkSwitch;
	}

	public void setSwitchID(String switchID) {
		this.switchID = switchID;
	}

	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public void setSourceAddress(String sourceAddress) {
		this.sourceAddress = sourceAddress;
	}

	public int getServerStatus() {
		return serverStatus;
	}

	public void startLogging() {
		logging = true;
	}

	public void stopLogging() {
		logging = false;
	}

	public void run() {
		DatagramSocket socket = null;
		try {
			// With no host address, the socket binds the port on every local address.
			InetSocketAddress address = (hostAddress == null || hostAddress.length() == 0)
					? new InetSocketAddress(Integer.parseInt(port))
					: new InetSocketAddress(hostAddress, Integer.parseInt(port));
			socket = new DatagramSocket(address);
			socket.setSoTimeout(RECEIVE_TIMEOUT_MILLIS);
			serverStatus = 1;
		} catch (Exception e) {
			Log.error(e, "Cannot open the RADIUS port " + port + " of switch " + switchID);
			serverStatus = -1;
			// Returning here leaves serverStatus at -1 for getServerStatus to report.
			return;
		}
		try {
			while (!Thread.currentThread().isInterrupted()) {
				DatagramPacket packet = new DatagramPacket(new byte[4096], 4096);
				try {
					socket.receive(packet);
				} catch (SocketTimeoutException e) {
					// A timeout is not an error; it only gives the loop a chance to see an
					// interrupt.
					continue;
				}
				try {
					handle(socket, packet);
				} catch (Exception e) {
					// A packet that fails is logged and skipped, and the loop keeps serving.
					Log.error(e, "RADIUS request for switch " + switchID + " could not be handled");
				}
			}
		} catch (Exception e) {
			Log.error(e, "RADIUS server of switch " + switchID + " stopped");
		} finally {
			socket.close();
		}
	}

	private void handle(DatagramSocket socket, DatagramPacket packet) throws Exception {
		byte[] data = packet.getData();
		int length = packet.getLength();
		if (length < HEADER_LENGTH || (data[0] & 0xff) != ACCOUNTING_REQUEST) {
			return;
		}
		int declared = ((data[2] & 0xff) << 8) | (data[3] & 0xff);
		// Bytes past the declared length are ignored, and a declared length longer than what
		// arrived drops the packet.
		if (declared < HEADER_LENGTH || declared > length) {
			return;
		}
		if (sourceAddress != null && sourceAddress.length() > 0
				&& !packet.getAddress().equals(InetAddress.getByName(sourceAddress))) {
			Log.warning("RADIUS request for switch " + switchID + " from unknown address " + packet.getAddress());
			return;
		}
		byte[] request = new byte[declared];
		System.arraycopy(data, 0, request, 0, declared);
		// The expected request authenticator is the MD5 of the packet with bytes 4 to 19 zeroed,
		// followed by the secret.
		byte[] zeroed = request.clone();
		for (int i = 4; i < HEADER_LENGTH; ++i) {
			zeroed[i] = 0;
		}
		byte[] expected = md5(zeroed, secret);
		for (int i = 0; i < 16; ++i) {
			if (expected[i] != request[4 + i]) {
				Log.warning("RADIUS request for switch " + switchID + " with a wrong authenticator");
				return;
			}
		}
		if (logging) {
			Log.info("RADIUS accounting " + pkSwitch + "/" + switchID + ": " + attributes(request));
		}
		byte[] response = new byte[HEADER_LENGTH];
		response[0] = (byte) ACCOUNTING_RESPONSE;
		response[1] = request[1];
		// Byte 2 stays 0, so the length reads 20 and the response carries no attributes.
		response[3] = (byte) HEADER_LENGTH;
		// The request authenticator sits in the response while it is hashed, and the hash then
		// overwrites it.
		System.arraycopy(request, 4, response, 4, 16);
		byte[] authenticator = md5(response, secret);
		System.arraycopy(authenticator, 0, response, 4, 16);
		socket.send(new DatagramPacket(response, response.length, packet.getAddress(), packet.getPort()));
	}

	/**
	 * The attributes of a packet as type=value text (strings where printable, else numbers).
	 */
	static String attributes(byte[] packet) {
		StringBuffer sb = new StringBuffer();
		int i = HEADER_LENGTH;
		// Each attribute is a type byte, then a length byte that counts both header bytes, then
		// the value; a length under 2 or one running past the end stops the walk.
		while (i + 2 <= packet.length) {
			int type = packet[i] & 0xff;
			int len = packet[i + 1] & 0xff;
			if (len < 2 || i + len > packet.length) {
				break;
			}
			sb.append(type).append('=');
			// Every 4-byte value prints as an unsigned number, even text: 00 00 00 01 prints as 1.
			if (len == 6) {
				long value = 0;
				for (int j = 2; j < 6; ++j) {
					value = (value << 8) | (packet[i + j] & 0xff);
				}
				sb.append(value);
			} else {
				sb.append(new String(packet, i + 2, len - 2));
			}
			sb.append(' ');
			i += len;
		}
		return sb.toString().trim();
	}

	/**
	 * MD5 of the packet followed by the secret: the authenticator of RADIUS accounting.
	 */
	static byte[] md5(byte[] packet, String secret) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(packet);
		// With a null secret, only the packet is hashed.
		if (secret != null) {
			md5.update(secret.getBytes());
		}
		return md5.digest();
	}

	static void addAttribute(ByteArrayOutputStream out, int type, byte[] value) {
		out.write(type);
		// The length counts the type and length bytes too, so a 4-byte value writes 6.
		out.write(value.length + 2);
		out.write(value, 0, value.length);
	}
}
