/*
 * Serializable prompt record holding a name, description, media format, raw media bytes, call
 * destination, subscriber and prompt SID. The accessors pass values straight through, and toString
 * reports only the descriptive text fields.
 */
package strata.ws.c3cAdmin.atd;

import java.io.Serializable;

public class AutoAttendantPromptInfo implements Serializable
{	
	private String name;
	private String description;
	private String mediaFormat;
	/**
	 * Holds raw media bytes. The getter and setter share one array reference, so a change made
	 * through either is seen by both.
	 */
	private byte[] mediaContent;
	private String callDestination;
	private String subscriber;
	/**
	 * This promptSID is a primitive int and is 0 until set, unlike the Integer promptSID in
	 * AutoAttendantBehaviorInfo.
	 */
	private int promptSID;
	
	
	public String toString()
	{
		// Only text fields are printed. mediaContent and promptSID are left out, so the media
		// bytes never end up in the string.
		StringBuffer buf = new StringBuffer("Auto Attendant Prmopt inf:o")
				.append("\tName = " + name + "\n")
				.append("\tDescription = " + description + "\n")
				.append("\tMedia Format = " + mediaFormat + "\n")
				.append("\tCall Destination = " + callDestination + "\n")
				.append("\tSubscriber = " + subscriber + "\n");
				
		return buf.toString();
	}
	public int getPromptSID() {
		return promptSID;
	}
	public void setPromptSID(int promptSID) {
		this.promptSID = promptSID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getMediaFormat() {
		return mediaFormat;
	}
	public void setMediaFormat(String mediaFormat) {
		this.mediaFormat = mediaFormat;
	}
	public byte[] getMediaContent() {
		return mediaContent;
	}
	public void setMediaContent(byte[] mediaContent) {
		this.mediaContent = mediaContent;
	}
	public String getCallDestination() {
		return callDestination;
	}
	public void setCallDestination(String callDestination) {
		this.callDestination = callDestination;
	}
	public String getSubscriber() {
		return subscriber;
	}
	public void setSubscriber(String subscriber) {
		this.subscriber = subscriber;
	}
}
