package strata.ws.selfcare.findMeFollowMe;

import java.io.Serializable;

/**
 * The action that ends a route. termActionType is 0 for a call action with destinations, 1 for a generic action and 2 for a reject reason action, the last two with name/value parameters.
 */
public class RoutesAction implements Serializable {

	private String name;
	private int termActionType;
	private CallDestination[] destinations;
	private NameValue[] nameValues;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getTermActionType() {
		return termActionType;
	}
	public void setTermActionType(int termActionType) {
		this.termActionType = termActionType;
	}
	public CallDestination[] getDestinations() {
		return destinations;
	}
	public void setDestinations(CallDestination[] destinations) {
		this.destinations = destinations;
	}
	public NameValue[] getNameValues() {
		return nameValues;
	}
	public void setNameValues(NameValue[] nameValues) {
		this.nameValues = nameValues;
	}
}
