/*
 * Holds one call log row as plain serializable bean state. Each getter returns its field as last
 * set, and each setter stores the given value unchanged, with no checks.
 */
package strata.ws.common;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One call of a subscriber's call log.
 */
public class CallLogEntry implements Serializable {

	private String callId;
	private String displayName;
	/**
	 * duration is a primitive long, so it reads 0 until set and has no way to mark an unknown
	 * length.
	 */
	private long duration;
	/**
	 * The Calendar is stored by reference, so later changes made through the caller's reference or
	 * the getter's result show up in this entry.
	 */
	private Calendar timestamp;
	private String type;
	private String uri;

	public String getCallId() {
		return callId;
	}
	public void setCallId(String callId) {
		this.callId = callId;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public long getDuration() {
		return duration;
	}
	public void setDuration(long duration) {
		this.duration = duration;
	}
	public Calendar getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(Calendar timestamp) {
		this.timestamp = timestamp;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getUri() {
		return uri;
	}
	public void setUri(String uri) {
		this.uri = uri;
	}
}
