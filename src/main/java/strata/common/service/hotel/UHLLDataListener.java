package strata.common.service.hotel;

/**
 * Receives the UHLL packets a UHLLPort reads.
 */
public interface UHLLDataListener {
	public void push(UHLLData data);
}
