/*
 * Describes one forwarding route: a destination, an active flag, a ring count and a voicemail
 * flag, set through the constructor or the setters. Without an equals or hashCode override,
 * instances compare by identity.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

public class CFIRoute implements Serializable{

    private String destination;
	private boolean isActive;
	/**
	 * Defaults to 0 under the no-argument constructor, and no range is enforced.
	 */
	private int numOfRings;
	private boolean sentToVoicemail;

    public CFIRoute() {
	}
	
	public CFIRoute(String destination, boolean isActive, int numOfRings, boolean sentToVoicemail) {
		this.destination = destination;
		this.isActive = isActive;
		this.numOfRings = numOfRings;
		this.sentToVoicemail = sentToVoicemail;
	}

	public String getDestination() {
		return destination;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	/**
	 * The field is named isActive, so the getter becomes isIsActive, and bean introspection
	 * reports the property as "isActive".
	 */
	public boolean isIsActive() {
		return isActive;
	}
	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}
	public int getNumOfRings() {
		return numOfRings;
	}
	public void setNumOfRings(int numOfRings) {
		this.numOfRings = numOfRings;
	}
	public boolean isSentToVoicemail() {
		return sentToVoicemail;
	}
	public void setSentToVoicemail(boolean sentToVoicemail) {
		this.sentToVoicemail = sentToVoicemail;
	}

	/**
	 * Reports only isActive, so the log output shows neither the destination nor the ring count.
	 */
	@Override
	public String toString() {
		return "CFIRoute [isActive=" + isActive + "]";
	}

}
