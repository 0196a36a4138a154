package strata.common.service.hotel;

import java.net.DatagramPacket;

/**
 * One UHLL packet as received, with the local port it arrived on.
 */
public class UHLLData {
	private DatagramPacket packet;
	private int port;

	public UHLLData(DatagramPacket packet, int port) {
		this.packet = packet;
		this.port = port;
	}

	public DatagramPacket getPacket() {
		return packet;
	}

	public int getPort() {
		return port;
	}
}
