/*
 * Describes one forwarding target: the destination strings, a ring count, an instant message, a
 * ring-back tone, web-push text and an enabled flag. equals, hashCode and toString use the first
 * five and leave out enabled. Two targets that differ only in enabled are therefore equal and hash
 * the same, and CallAction's equality inherits this.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

public class CallDestination implements Serializable {

	/**
	 * Order counts for equality and hashing: {"a","b"} and {"b","a"} are unequal.
	 */
	private String[] destinations;
	private String instantMessage;
	/**
	 * Boxed so the ring count can be absent. A null adds 0 to the hash, and two nulls compare as
	 * equal.
	 */
	private Integer numberOfRings;
	private String ringBackTone;
	private String webPush;
	/**
	 * Not read by equals, hashCode or toString.
	 */
	private boolean enabled;
	
	public String[] getDestinations() {
		return destinations;
	}
	
	public void setDestinations(String[] destinations) {
		this.destinations = destinations;
	}
	
	public String getInstantMessage() {
		return instantMessage;
	}
	
	public void setInstantMessage(String instantMessage) {
		this.instantMessage = instantMessage;
	}
	
	public Integer getNumberOfRings() {
		return numberOfRings;
	}
	
	public void setNumberOfRings(Integer numberOfRings) {
		this.numberOfRings = numberOfRings;
	}
	
	public String getRingBackTone() {
		return ringBackTone;
	}
	
	public void setRingBackTone(String ringBackTone) {
		this.ringBackTone = ringBackTone;
	}
	
	public String getWebPush() {
		return webPush;
	}
	
	public void setWebPush(String webPush) {
		this.webPush = webPush;
	}
	
	
	/**
	 * Accepts a boxed Boolean and unboxes it into the primitive field, so passing null throws a
	 * NullPointerException.
	 */
	public void setEnabled(Boolean enabled){
		this.enabled = enabled;
	}
	
	public boolean isEnabled(){
		return this.enabled;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Arrays.hashCode hashes the contents in order, which keeps the hash consistent with
		// Arrays.equals in equals.
		result = prime * result + Arrays.hashCode(destinations);
		result = prime * result
				+ ((instantMessage == null) ? 0 : instantMessage.hashCode());
		result = prime * result
				+ ((numberOfRings == null) ? 0 : numberOfRings.hashCode());
		result = prime * result
				+ ((ringBackTone == null) ? 0 : ringBackTone.hashCode());
		result = prime * result
				+ ((webPush == null) ? 0 : webPush.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CallDestination other = (CallDestination) obj;
		if (!Arrays.equals(destinations, other.destinations))
			return false;
		if (instantMessage == null) {
			if (other.instantMessage != null)
				return false;
		} else if (!instantMessage.equals(other.instantMessage))
			return false;
		if (numberOfRings == null) {
			if (other.numberOfRings != null)
				return false;
		} else if (!numberOfRings.equals(other.numberOfRings))
			return false;
		if (ringBackTone == null) {
			if (other.ringBackTone != null)
				return false;
		} else if (!ringBackTone.equals(other.ringBackTone))
			return false;
		if (webPush == null) {
			if (other.webPush != null)
				return false;
		} else if (!webPush.equals(other.webPush))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return "CallDestination [destinations=" + Arrays.toString(destinations)
				+ ", instantMessage=" + instantMessage + ", numberOfRings="
				+ numberOfRings + ", ringBackTone=" + ringBackTone
				+ ", webPush=" + webPush + "]";
	}
}
