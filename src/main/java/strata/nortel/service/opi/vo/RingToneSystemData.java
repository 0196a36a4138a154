/*
 * Pairs a ring tone's name with its URL as a serializable value whose equals and hashCode both
 * compare the two strings null-safely.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

public class RingToneSystemData implements Serializable{
	/**
	 * Fixed so serialized instances remain readable after recompiling while the fields stay
	 * compatible.
	 */
	static final long serialVersionUID = 6319172045803586430L;
	private String ringToneName;
	private String ringToneUrl;
	
	public RingToneSystemData(){
		
	}
	public RingToneSystemData(String ringToneName, String ringToneUrl){
		this.ringToneName = ringToneName;
		this.ringToneUrl = ringToneUrl;
	}
	public String getRingToneName() {
		return ringToneName;
	}
	public void setRingToneName(String ringToneName) {
		this.ringToneName = ringToneName;
	}
	public String getRingToneUrl() {
		return ringToneUrl;
	}
	public void setRingToneUrl(String ringToneUrl) {
		this.ringToneUrl = ringToneUrl;
	}
	
	@Override
	public String toString() {
		return "RingToneSystemData [ringToneName=" + ringToneName
				+ ", ringToneUrl=" + ringToneUrl + "]";
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field adds 0; with both null the result is 31*(31*1) = 961, and the name's hash
		// is weighted by 31 ahead of the URL's.
		result = prime * result + ((ringToneName == null) ? 0 : ringToneName.hashCode());
		result = prime * result + ((ringToneUrl == null) ? 0 : ringToneUrl.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison keeps a subclass instance from ever equaling a base instance.
		if (getClass() != obj.getClass())
			return false;
		RingToneSystemData other = (RingToneSystemData) obj;
		if (ringToneName == null) {
			if (other.ringToneName != null)
				return false;
		} else if (!ringToneName.equals(other.ringToneName))
			return false;
		if (ringToneUrl == null) {
			if (other.ringToneUrl != null)
				return false;
		} else if (!ringToneUrl.equals(other.ringToneUrl))
			return false;
		return true;
	}
	
}
