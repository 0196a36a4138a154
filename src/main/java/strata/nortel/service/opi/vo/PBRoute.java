/*
 * Holds one route's settings as a mutable serializable bean: a destination, a ring count, presence
 * states and two flags, each read and written only through its own getter and setter.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

public class PBRoute implements Serializable {

	private String destination;

	/**
	 * Boxed, so it stays null until set; unboxing it to int before then throws
	 * NullPointerException.
	 */
	private Integer numberOfRings;
	
	private String[] presenceStates;
	
	private boolean active;
	
	private boolean sendToVoicemail;

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public Integer getNumberOfRings() {
		return numberOfRings;
	}

	public void setNumberOfRings(Integer numberOfRings) {
		this.numberOfRings = numberOfRings;
	}

	public String[] getPresenceStates() {
		return presenceStates;
	}

	public void setPresenceStates(String[] presenceStates) {
		this.presenceStates = presenceStates;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isSendToVoicemail() {
		return sendToVoicemail;
	}

	public void setSendToVoicemail(boolean sendToVoicemail) {
		this.sendToVoicemail = sendToVoicemail;
	}

}
