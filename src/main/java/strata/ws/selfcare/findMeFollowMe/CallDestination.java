package strata.ws.selfcare.findMeFollowMe;

/**
 * The destinations a route rings, as the self care web service passes them. It is the OPI call
 * destination under the name the find-me/follow-me service uses, with the number of rings named
 * numOfRings.
 */
public class CallDestination extends strata.nortel.service.opi.vo.CallDestination {

	public Integer getNumOfRings() {
		return getNumberOfRings();
	}
	public void setNumOfRings(Integer numOfRings) {
		setNumberOfRings(numOfRings);
	}
}
