package strata.ws.common;

import java.io.Serializable;

/**
 * A range of directory numbers as edited: the current start and end, and the original ones.
 */
public class DNRange implements Serializable {

	private String startDN;
	private String endDN;
	private String origStartDN;
	private String origEndDN;

	public String getStartDN() {
		return startDN;
	}
	public void setStartDN(String startDN) {
		this.startDN = startDN;
	}
	public String getEndDN() {
		return endDN;
	}
	public void setEndDN(String endDN) {
		this.endDN = endDN;
	}
	public String getOrigStartDN() {
		return origStartDN;
	}
	public void setOrigStartDN(String origStartDN) {
		this.origStartDN = origStartDN;
	}
	public String getOrigEndDN() {
		return origEndDN;
	}
	public void setOrigEndDN(String origEndDN) {
		this.origEndDN = origEndDN;
	}
}
