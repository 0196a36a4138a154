/*
 * Wraps one boolean flag as a value object. Two instances are equal, and hash alike, when their
 * flags match.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Call action destination: route the call to voicemail.
 */
@SuppressWarnings("serial")
public class RouteToVoicemail implements Serializable {

	/**
	 * Starts as false when the no-argument constructor is used.
	 */
	private boolean routeToVoicemail;

	public RouteToVoicemail() {
	}

	public RouteToVoicemail(boolean routeToVoicemail) {
		this.routeToVoicemail = routeToVoicemail;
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
		RouteToVoicemail other = (RouteToVoicemail) o;
		// The flag is boxed to Boolean, so deepEquals compares it by value.
		return Arrays.deepEquals(new Object[] { routeToVoicemail }, new Object[] { other.routeToVoicemail });
	}

	@Override
	public int hashCode() {
		// Only two hash values can arise: 31+1231 = 1262 for true and 31+1237 = 1268 for false.
		return Arrays.deepHashCode(new Object[] { routeToVoicemail });
	}

	@Override
	public String toString() {
		return "RouteToVoicemail(" + "routeToVoicemail=" + routeToVoicemail + ")";
	}
}
