/*
 * Adds advanced route names to the data of the base forwarding state. The names are merged from a
 * cached state and read from and written to the key's cached properties under ROUTE. Entering the
 * state turns ADVSCR on where the key lacks it.
 */
package strata.common.service.callforwarding.state;

import java.util.ArrayList;
import java.util.HashMap;

import strata.common.bo.StationAction;
import strata.domain.CallForwardingStateKey;
import strata.domain.CallForwardingStateProperty;

/**
 * State 5: calls follow the user's own advanced screening routes (ADVSCR on A2 and DMS100 SIP
 * business stations), whose names are kept with the state.
 */
public class Custom extends CallForwardingState {

	public static final String ROUTE = "ROUTE";

	protected ArrayList<String> advancedRoutes = null;

	public int getType() { return 5; }

	public ArrayList<String> getAdvancedRoutes() { return advancedRoutes; }

	public void setAdvancedRoutes(ArrayList<String> advancedRoutes) {
		this.advancedRoutes = advancedRoutes;
	}

	/**
	 * Routes come from the cached Custom state only when none are set. An empty list counts as set
	 * here, unlike the base class's reject callers.
	 */
	public void decorate(HashMap<Integer, State> cacheMap) {
		super.decorate(cacheMap);
		State cached = cacheMap.get(getType());
		if (advancedRoutes == null && cached instanceof Custom) advancedRoutes = ((Custom)cached).advancedRoutes;
	}

	protected void readCachedData(CallForwardingStateKey cfsKey) {
		super.readCachedData(cfsKey);
		// The stored ROUTE values replace any routes set before.
		advancedRoutes = cfsKey.getPropertyValues(ROUTE);
	}

	public ArrayList<CallForwardingStateProperty> getCachedData() {
		ArrayList<CallForwardingStateProperty> properties = super.getCachedData();
		if (advancedRoutes != null) {
			// Each route gives one ROUTE property, added after the base properties in list order.
			for (String route : advancedRoutes) properties.add(new CallForwardingStateProperty(ROUTE, route));
		}
		return properties;
	}

	protected void enterState(StationAction stationAction, int keyNumber) {
		// featureCode yields ADVSCR only for A2 and DMS100 SIP non-residential stations. For other
		// stations it yields null and turnOn does nothing. An ADVSCR member already on the key is
		// left as it is.
		if (stationAction.findFeatureMember(keyNumber, "ADVSCR") == null) {
			turnOn(stationAction, keyNumber, featureCode(stationAction, "ADVSCR", null, "ADVSCR", null));
		}
	}
}
