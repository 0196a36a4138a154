/*
 * Holds a call destination string and a voicemail flag, filled through setters and compared by
 * both values.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Call action of a UCD pilot DN route: the destination of the call.
 */
@SuppressWarnings("serial")
public class PilotDNCallAction implements Serializable {

	private String destination;
	/**
	 * Defaults to false until it is set.
	 */
	private boolean routeToVoicemail;

	public PilotDNCallAction() {
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public boolean isRouteToVoicemail() {
		return routeToVoicemail;
	}

	public void setRouteToVoicemail(boolean routeToVoicemail) {
		this.routeToVoicemail = routeToVoicemail;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (o == null || o.getClass() != getClass())
			return false;
		PilotDNCallAction other = (PilotDNCallAction) o;
		// The boolean is boxed to Boolean for deepEquals, so it is compared by value just like the
		// string.
		return Arrays.deepEquals(new Object[] { destination, routeToVoicemail }, new Object[] { other.destination, other.routeToVoicemail });
	}

	@Override
	public int hashCode() {
		// Boolean hashes are 1231 for true and 1237 for false. A null destination with false gives
		// 31*31+1237 = 2198.
		return Arrays.deepHashCode(new Object[] { destination, routeToVoicemail });
	}

	@Override
	public String toString() {
		return "PilotDNCallAction(" + "destination=" + destination + ", " + "routeToVoicemail=" + routeToVoicemail + ")";
	}
}
