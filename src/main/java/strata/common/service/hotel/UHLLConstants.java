package strata.common.service.hotel;

/**
 * Constants of the UHLL (hospitality link) UDP service: the shared listener port and the
 * layout of a packet header (message type, transaction id, sequence number).
 */
public interface UHLLConstants {
	/** Port of the listener that hotels without their own LL2 UDP port send to. */
	public static final int DEFAULT_PORT = 7500;

	/** Characters 0-7: message type; 8-11: transaction id; 12-15: sequence number; then data. */
	public static final int TYPE_LENGTH = 8;
	public static final int TRAN_ID_START = 8;
	public static final int SEQUENCE_START = 12;
	public static final int HEADER_LENGTH = 16;

	public static final String ACK = "ACK";
	public static final String NACK = "NACK";
}
