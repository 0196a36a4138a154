package strata.common.service.hotel;

/**
 * Negative acknowledgement of a UHLL packet that could not be handled.
 */
public class UHLLNack extends UHLLAck {
	protected String getType() {
		return NACK;
	}
}
