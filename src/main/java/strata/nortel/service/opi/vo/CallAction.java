/*
 * Groups where a call can be sent: a general array of destinations, one destination for each of
 * four conditions (busy, no answer, not logged in, unreachable) and a voicemail route. Every slot
 * is a CallDestination except the voicemail route, which is a RouteToVoicemail. equals and
 * hashCode cover all six fields. They rely on Arrays for the array and on each element's own
 * equals and hashCode, so whether two actions are equal follows CallDestination's rules.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;
import java.util.Arrays;

public class CallAction implements Serializable {

	private CallDestination busyDest;
	/**
	 * setDests stores the caller's array itself. Changing its contents later changes this object's
	 * hashCode, so an instance held in a hashed collection can no longer be found there.
	 */
	private CallDestination[] dests;	
	private CallDestination noAnswerDest;
	private CallDestination notLoggedInDest;
	private CallDestination unreachableDest;
	private RouteToVoicemail voicemailDest;
	public CallDestination getBusyDest() {
		return busyDest;
	}
	public void setBusyDest(CallDestination busyDest) {
		this.busyDest = busyDest;
	}
	public CallDestination[] getDests() {
		return dests;
	}
	public void setDests(CallDestination[] dests) {
		this.dests = dests;
	}
	public CallDestination getNoAnswerDest() {
		return noAnswerDest;
	}
	public void setNoAnswerDest(CallDestination noAnswerDest) {
		this.noAnswerDest = noAnswerDest;
	}
	public RouteToVoicemail getVoicemailDest() {
		return voicemailDest;
	}
	public void setVoicemailDest(RouteToVoicemail voicemailDest) {
		this.voicemailDest = voicemailDest;
	}
	
	public CallDestination getNotLoggedInDest() {
		return notLoggedInDest;
	}
	
	public void setNotLoggedInDest(CallDestination notLoggedInDest) {
		this.notLoggedInDest = notLoggedInDest;
	}
	public CallDestination getUnreachableDest() {
		return unreachableDest;
	}
	public void setUnreachableDest(CallDestination unreachableDest) {
		this.unreachableDest = unreachableDest;
	}
	
	@Override
	public String toString() {
		// Prints four of the six fields and leaves out notLoggedInDest and unreachableDest, so
		// identical output does not mean the two objects are equal.
		return "CallAction [busyDest=" + busyDest + ", dests="
				+ Arrays.toString(dests) + ", noAnswerDest=" + noAnswerDest
				+ ", voicemailDest=" + voicemailDest + "]";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((busyDest == null) ? 0 : busyDest.hashCode());
		// Arrays.hashCode returns 0 for a null array and 1 for an empty one, so null and empty
		// dests hash differently.
		result = prime * result + Arrays.hashCode(dests);
		result = prime * result
				+ ((noAnswerDest == null) ? 0 : noAnswerDest.hashCode());
		result = prime
				* result
				+ ((notLoggedInDest == null) ? 0 : notLoggedInDest.hashCode());
		result = prime
				* result
				+ ((unreachableDest == null) ? 0 : unreachableDest.hashCode());
		result = prime * result
				+ ((voicemailDest == null) ? 0 : voicemailDest.hashCode());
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
		CallAction other = (CallAction) obj;
		if (busyDest == null) {
			if (other.busyDest != null)
				return false;
		} else if (!busyDest.equals(other.busyDest))
			return false;
		// Compares element by element with each CallDestination's equals. A null array equals only
		// another null array, so null and empty differ here as they do in hashCode.
		if (!Arrays.equals(dests, other.dests))
			return false;
		if (noAnswerDest == null) {
			if (other.noAnswerDest != null)
				return false;
		} else if (!noAnswerDest.equals(other.noAnswerDest))
			return false;
		if (notLoggedInDest == null) {
			if (other.notLoggedInDest != null)
				return false;
		} else if (!notLoggedInDest.equals(other.notLoggedInDest))
			return false;
		if (unreachableDest == null) {
			if (other.unreachableDest != null)
				return false;
		} else if (!unreachableDest.equals(other.unreachableDest))
			return false;
		if (voicemailDest == null) {
			if (other.voicemailDest != null)
				return false;
		} else if (!voicemailDest.equals(other.voicemailDest))
			return false;
		return true;
	}
}
