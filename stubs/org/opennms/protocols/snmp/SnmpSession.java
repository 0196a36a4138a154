// Stand-in for the SNMP library the EMS service uses (org.opennms.protocols.snmp), which no
// registry serves. Written from the calls in strata.common.service.ems: called members only.
package org.opennms.protocols.snmp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.StringTokenizer;

/**
 * A session with one SNMPv1 agent over UDP: synchronous get, get-next and set of one variable,
 * with the peer's timeout and retries. Values come back as text (numbers in decimal).
 */
public class SnmpSession {
	private static final int GET = 0xA0;
	private static final int GET_NEXT = 0xA1;
	private static final int RESPONSE = 0xA2;
	private static final int SET = 0xA3;

	private final SnmpPeer peer;
	private final DatagramSocket socket;
	private int requestId = (int) (System.currentTimeMillis() & 0x7fffffff);

	/**
	 * Each session opens its own UDP socket and uses the peer's timeout as its receive timeout, so
	 * get, getNext and set block until an answer comes or all retries pass, unlike the library's
	 * session, which sends PDUs and hands answers to a handler.
	 */
	public SnmpSession(SnmpPeer peer) throws SocketException {
		this.peer = peer;
		this.socket = new DatagramSocket();
		socket.setSoTimeout(peer.getTimeout());
	}

	/** The value of the variable; IOException when the agent does not answer or reports an error. */
	public String get(String oid) throws IOException {
		return request(GET, oid, null)[1];
	}

	/** {next oid, its value}: the variable after oid in the agent's order. */
	public String[] getNext(String oid) throws IOException {
		return request(GET_NEXT, oid, null);
	}

	/** Set a text (octet string) variable. */
	public void set(String oid, String value) throws IOException {
		request(SET, oid, value);
	}

	public void close() {
		socket.close();
	}

	private synchronized String[] request(int type, String oid, String value) throws IOException {
		int id = ++requestId & 0x7fffffff;
		String community = type == SET ? peer.getParameters().getWriteCommunity() : peer.getParameters().getReadCommunity();
		byte[] varbind = tlv(0x30, concat(encodeOid(oid), value == null ? new byte[] { 0x05, 0x00 } : tlv(0x04, value.getBytes())));
		byte[] pdu = tlv(type, concat(concat(integer(id), integer(0)), concat(integer(0), tlv(0x30, varbind))));
		byte[] message = tlv(0x30, concat(concat(integer(peer.getParameters().getVersion() - 1), tlv(0x04, community.getBytes())), pdu));
		IOException last = new SocketTimeoutException("No answer from " + peer.getPeer());
		for (int attempt = 0; attempt <= peer.getRetries(); ++attempt) {
			socket.send(new DatagramPacket(message, message.length, peer.getPeer(), peer.getPort()));
			DatagramPacket answer = new DatagramPacket(new byte[65535], 65535);
			try {
				socket.receive(answer);
			} catch (SocketTimeoutException e) {
				last = e;
				continue;
			}
			String[] result = decodeResponse(answer.getData(), id);
			if (result != null) {
				return result;
			}
		}
		throw last;
	}

	/** {oid, value} of the response with the request id, null for another packet. */
	private String[] decodeResponse(byte[] data, int id) throws IOException {
		int[] pos = { 0 };
		enter(data, pos, 0x30);
		skip(data, pos); // version
		skip(data, pos); // community
		enter(data, pos, RESPONSE);
		if (readInteger(data, pos) != id) {
			return null;
		}
		long error = readInteger(data, pos);
		readInteger(data, pos);
		if (error != 0) {
			throw new IOException("SNMP error status " + error);
		}
		enter(data, pos, 0x30);
		enter(data, pos, 0x30);
		String name = readValue(data, pos);
		String value = readValue(data, pos);
		return new String[] { name, value };
	}

	private static void enter(byte[] data, int[] pos, int tag) throws IOException {
		if ((data[pos[0]] & 0xff) != tag) {
			throw new IOException("Unexpected SNMP tag " + (data[pos[0]] & 0xff));
		}
		pos[0]++;
		length(data, pos);
	}

	private static void skip(byte[] data, int[] pos) {
		pos[0]++;
		int len = length(data, pos);
		pos[0] += len;
	}

	private static long readInteger(byte[] data, int[] pos) {
		pos[0]++;
		int len = length(data, pos);
		long value = data[pos[0]] < 0 ? -1 : 0;
		for (int i = 0; i < len; ++i) {
			value = (value << 8) | (data[pos[0] + i] & 0xff);
		}
		pos[0] += len;
		return value;
	}

	/**
	 * Values come back as plain strings, with null for NULL and the SNMPv2 exception tags, where
	 * the library gives typed SnmpSyntax objects; counters, gauges and timeticks all fall to the
	 * default branch as decimal numbers.
	 */
	private static String readValue(byte[] data, int[] pos) {
		int tag = data[pos[0]] & 0xff;
		pos[0]++;
		int len = length(data, pos);
		int start = pos[0];
		pos[0] += len;
		switch (tag) {
		case 0x04:
			return new String(data, start, len);
		case 0x06:
			return decodeOid(data, start, len);
		case 0x40:
			StringBuffer ip = new StringBuffer();
			for (int i = 0; i < len; ++i) {
				ip.append(i > 0 ? "." : "").append(data[start + i] & 0xff);
			}
			return ip.toString();
		case 0x05:
		case 0x80:
		case 0x81:
		case 0x82:
			return null;
		default:
			long value = (tag == 0x02 && len > 0 && data[start] < 0) ? -1 : 0;
			for (int i = 0; i < len; ++i) {
				value = (value << 8) | (data[start + i] & 0xff);
			}
			return String.valueOf(value);
		}
	}

	private static int length(byte[] data, int[] pos) {
		int first = data[pos[0]++] & 0xff;
		if (first < 0x80) {
			return first;
		}
		int len = 0;
		for (int i = 0; i < (first & 0x7f); ++i) {
			len = (len << 8) | (data[pos[0]++] & 0xff);
		}
		return len;
	}

	private static byte[] tlv(int tag, byte[] value) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(tag);
		int len = value.length;
		if (len < 0x80) {
			out.write(len);
		} else if (len < 0x100) {
			out.write(0x81);
			out.write(len);
		} else {
			out.write(0x82);
			out.write(len >> 8);
			out.write(len);
		}
		out.write(value, 0, value.length);
		return out.toByteArray();
	}

	private static byte[] integer(long value) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int bytes = 1;
		while (bytes < 8 && (value >= (1L << (8 * bytes - 1)) || value < -(1L << (8 * bytes - 1)))) {
			bytes++;
		}
		for (int i = bytes - 1; i >= 0; --i) {
			out.write((int) (value >> (8 * i)));
		}
		return tlv(0x02, out.toByteArray());
	}

	private static byte[] encodeOid(String oid) {
		StringTokenizer st = new StringTokenizer(oid.startsWith(".") ? oid.substring(1) : oid, ".");
		long first = Long.parseLong(st.nextToken());
		long second = st.hasMoreTokens() ? Long.parseLong(st.nextToken()) : 0;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write((int) (first * 40 + second));
		while (st.hasMoreTokens()) {
			long sub = Long.parseLong(st.nextToken());
			int groups = 1;
			while ((sub >> (7 * groups)) != 0) {
				groups++;
			}
			for (int i = groups - 1; i >= 0; --i) {
				out.write((int) ((sub >> (7 * i)) & 0x7f) | (i > 0 ? 0x80 : 0));
			}
		}
		return tlv(0x06, out.toByteArray());
	}

	private static String decodeOid(byte[] data, int start, int len) {
		StringBuffer sb = new StringBuffer();
		int first = data[start] & 0xff;
		sb.append(first / 40).append('.').append(first % 40);
		long sub = 0;
		for (int i = 1; i < len; ++i) {
			sub = (sub << 7) | (data[start + i] & 0x7f);
			if ((data[start + i] & 0x80) == 0) {
				sb.append('.').append(sub);
				sub = 0;
			}
		}
		return sb.toString();
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
