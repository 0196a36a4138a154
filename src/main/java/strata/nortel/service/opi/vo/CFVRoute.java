/*
 * Describes forwarding settings with a separate destination and enable flag for each of four
 * conditions: busy, no answer, not logged in and unreachable. An overall active flag, a ring count
 * and a voicemail flag complete it. Values come in through the eleven-argument constructor or the
 * setters. Nothing ties a flag to its destination, so an enabled condition may still have a null
 * destination. Without an equals or hashCode override, instances compare by identity.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

public class CFVRoute implements Serializable {

	private String busyDestination;
	private boolean busyEnabled;
	private boolean isActive;
	private String noAnswerDestination;
	private boolean noAnswerEnabled;
	private String notLoggedInDestination;
	private boolean notLoggedInEnabled;
	/**
	 * Starts at 1 under the no-argument constructor, unlike CFIRoute, whose ring count starts at
	 * 0. The full constructor overwrites it with any passed value, including 0 or a negative
	 * number.
	 */
	private int numOfRings = 1;
	private boolean sentToVoicemail;
	private String unreachableDestination;
	private boolean unreachableEnabled;
		
	public CFVRoute() {
		super();
	}
	
	/**
	 * The parameters follow field declaration order. Neighbouring parameters share a type, for
	 * example the String destinations and the boolean flags, so swapped arguments compile without
	 * error.
	 */
	public CFVRoute(String busyDestination, boolean busyEnabled,
			boolean isActive, String noAnswerDestination,
			boolean noAnswerEnabled, String notLoggedInDestination,
			boolean notLoggedInEnabled, int numOfRings, boolean sentToVoicemail,
			String unreachableDestination, boolean unreachableEnabled) {
		this.busyDestination = busyDestination;
		this.busyEnabled = busyEnabled;
		this.isActive = isActive;
		this.noAnswerDestination = noAnswerDestination;
		this.noAnswerEnabled = noAnswerEnabled;
		this.notLoggedInDestination = notLoggedInDestination;
		this.notLoggedInEnabled = notLoggedInEnabled;
		this.numOfRings = numOfRings;
		this.sentToVoicemail = sentToVoicemail;
		this.unreachableDestination = unreachableDestination;
		this.unreachableEnabled = unreachableEnabled;
	}

	public String getBusyDestination() {
		return busyDestination;
	}
	
	public void setBusyDestination(String busyDestination) {
		this.busyDestination = busyDestination;
	}
	
	public boolean isBusyEnabled() {
		return busyEnabled;
	}
	
	public void setBusyEnabled(boolean busyEnabled) {
		this.busyEnabled = busyEnabled;
	}
	
	/**
	 * With the field named isActive, bean introspection reports this getter's property as
	 * "isActive".
	 */
	public boolean isIsActive() {
		return isActive;
	}
	
	public void setIsActive(boolean isActive) {
		this.isActive = isActive;
	}
	
	public String getNoAnswerDestination() {
		return noAnswerDestination;
	}
	
	public void setNoAnswerDestination(String noAnswerDestination) {
		this.noAnswerDestination = noAnswerDestination;
	}
	
	public boolean isNoAnswerEnabled() {
		return noAnswerEnabled;
	}
	
	public void setNoAnswerEnabled(boolean noAnswerEnabled) {
		this.noAnswerEnabled = noAnswerEnabled;
	}
	
	public String getNotLoggedInDestination() {
		return notLoggedInDestination;
	}
	
	public void setNotLoggedInDestination(String notLoggedInDestination) {
		this.notLoggedInDestination = notLoggedInDestination;
	}
	
	public boolean isNotLoggedInEnabled() {
		return notLoggedInEnabled;
	}
	
	public void setNotLoggedInEnabled(boolean notLoggedInEnabled) {
		this.notLoggedInEnabled = notLoggedInEnabled;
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
	
	public String getUnreachableDestination() {
		return unreachableDestination;
	}
	
	public void setUnreachableDestination(String unreachableDestination) {
		this.unreachableDestination = unreachableDestination;
	}
	
	public boolean isUnreachableEnabled() {
		return unreachableEnabled;
	}
	
	public void setUnreachableEnabled(boolean unreachableEnabled) {
		this.unreachableEnabled = unreachableEnabled;
	}
	
	/**
	 * Prints only the active flag, so two routes with different destinations can produce the same
	 * text.
	 */
	@Override
	public String toString() {
		return "CFVRoute [isActive=" + isActive + "]";
	}
	
}
