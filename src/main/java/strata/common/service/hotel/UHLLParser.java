package strata.common.service.hotel;

import java.net.DatagramPacket;

import strata.common.service.log.Log;

/**
 * Handles one UHLL packet on the thread pool: a packet with a whole header is logged with the
 * hotel's switch and voicemail host and acknowledged, any other is refused with a Nack.
 */
public class UHLLParser implements Runnable, UHLLConstants {
	private DatagramPacket packet;
	private PortData portData;
	private int port;
	private UHLLData data;

	public void setData(DatagramPacket packet, PortData portData, int port, UHLLData data) {
		this.packet = packet;
		this.portData = portData;
		this.port = port;
		this.data = data;
	}

	public void run() {
		HotelServiceController controller = (HotelServiceController) HotelServiceController.getInstance();
		String text = new String(packet.getData(), 0, packet.getLength()).trim();
		if (text.length() < HEADER_LENGTH) {
			Log.warning("Malformed UHLL packet on port " + port + ": " + text);
			controller.sendNack(data);
			return;
		}
		String type = text.substring(0, TYPE_LENGTH).trim();
		Log.info("UHLL " + type + " transaction " + text.substring(TRAN_ID_START, SEQUENCE_START) + " on port " + port
				+ (portData == null ? "" : " switch " + portData.getSwitchSID() + " voicemail " + portData.getVmailSID())
				+ ": " + text.substring(HEADER_LENGTH));
		controller.sendAck(data);
	}
}
