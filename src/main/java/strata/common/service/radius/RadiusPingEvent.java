/*
 * Builds one RADIUS Accounting-Request from the constructor's fields, sends it over UDP and waits
 * up to three seconds for the reply. Attribute encoding and the MD5 authenticator come from
 * RadiusThread's static helpers, so both sides share one packet format. Any error, timeout or
 * mismatch ends as false.
 */
package strata.common.service.radius;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.security.SecureRandom;

import strata.common.service.log.Log;

/**
 * An accounting request sent to a RADIUS server (host:port) to see whether it answers
 * (RadiusServiceImpl.pingRadiusServer).
 */
public class RadiusPingEvent {

	private static final int USER_NAME = 1;
	private static final int CALLING_STATION_ID = 31;
	private static final int ACCT_STATUS_TYPE = 40;
	private static final int ACCT_SESSION_ID = 44;
	private static final int TIMEOUT_MILLIS = 3000;

	private final String userName;
	private final String sessionID;
	private final String statusType;
	private final String callingStationID;
	private final String hostPort;
	private final String secret;

	public RadiusPingEvent(String userName, String sessionID, String statusType, String callingStationID, String hostPort,
			String secret) {
		this.userName = userName;
		this.sessionID = sessionID;
		this.statusType = statusType;
		this.callingStationID = callingStationID;
		this.hostPort = hostPort;
		this.secret = secret;
	}

	/**
	 * True when the server answers with an Accounting-Response that carries the right
	 * authenticator.
	 */
	public boolean ping() {
		DatagramSocket socket = null;
		try {
			int colon = hostPort.lastIndexOf(':');
			InetAddress host = InetAddress.getByName(hostPort.substring(0, colon));
			int port = Integer.parseInt(hostPort.substring(colon + 1));

			ByteArrayOutputStream attrs = new ByteArrayOutputStream();
			RadiusThread.addAttribute(attrs, USER_NAME, userName.getBytes());
			RadiusThread.addAttribute(attrs, ACCT_SESSION_ID, sessionID.getBytes());
			// The status type is sent as a 4-byte big-endian integer: "1" becomes 00 00 00 01,
			// which makes an attribute of length 6.
			int status = Integer.parseInt(statusType);
			RadiusThread.addAttribute(attrs, ACCT_STATUS_TYPE, new byte[] { (byte) (status >> 24), (byte) (status >> 16),
					(byte) (status >> 8), (byte) status });
			RadiusThread.addAttribute(attrs, CALLING_STATION_ID, callingStationID.getBytes());
			byte[] attributes = attrs.toByteArray();

			byte[] request = new byte[20 + attributes.length];
			request[0] = (byte) RadiusThread.ACCOUNTING_REQUEST;
			// A random identifier, which the answer must echo back.
			request[1] = (byte) new SecureRandom().nextInt(256);
			// The total length goes big-endian into bytes 2 and 3: 30 attribute bytes give 50,
			// written as 0x00 0x32.
			request[2] = (byte) (request.length >> 8);
			request[3] = (byte) request.length;
			System.arraycopy(attributes, 0, request, 20, attributes.length);
			// The hash is taken while bytes 4 to 19 are still zero, which is how a request
			// authenticator is formed; copying it in first would change the hash.
			byte[] authenticator = RadiusThread.md5(request, secret);
			System.arraycopy(authenticator, 0, request, 4, 16);

			socket = new DatagramSocket();
			socket.setSoTimeout(TIMEOUT_MILLIS);
			socket.send(new DatagramPacket(request, request.length, host, port));
			DatagramPacket answer = new DatagramPacket(new byte[4096], 4096);
			socket.receive(answer);
			byte[] data = answer.getData();
			if (answer.getLength() < 20 || (data[0] & 0xff) != RadiusThread.ACCOUNTING_RESPONSE || data[1] != request[1]) {
				return false;
			}
			int length = ((data[2] & 0xff) << 8) | (data[3] & 0xff);
			byte[] response = new byte[length];
			System.arraycopy(data, 0, response, 0, length);
			// The server's authenticator is checked by hashing its answer with the request's
			// authenticator in place, followed by the secret, and then comparing that hash with
			// the bytes the server sent.
			System.arraycopy(request, 4, response, 4, 16);
			byte[] expected = RadiusThread.md5(response, secret);
			for (int i = 0; i < 16; ++i) {
				if (expected[i] != data[4 + i]) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			Log.debug("RADIUS ping of " + hostPort + " failed: " + e);
			return false;
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}
}
