package strata.common.service.hotel;

/**
 * Positive acknowledgement of a UHLL packet: the header of the packet it answers, with the
 * ACK type.
 */
public class UHLLAck implements UHLLConstants {
	private String tranId = "";
	private String sequenceNum = "";

	public void setTranId(String tranId) {
		this.tranId = tranId;
	}

	public void setSequenceNum(String sequenceNum) {
		this.sequenceNum = sequenceNum;
	}

	protected String getType() {
		return ACK;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer(getType());
		while (sb.length() < TYPE_LENGTH) {
			sb.append(' ');
		}
		return sb.append(tranId).append(sequenceNum).toString();
	}
}
