package strata.common.service.callforwarding.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.nortel.service.opi.RouteAdminService;
import strata.sa.StationUtil;

/**
 * Makes the call forwarding states and works out which one a station is in from its features.
 * Each calculation also fills the factory data: the station action ("STATION_ACTION"), whether
 * the selective reject feature is on ("ACTIVE_IS_REJECT_DENY_LIST") and, on A2 and DMS100 SIP
 * stations, the names of the user's routes ("ROUTES").
 */
public class CallForwardingStateFactory {

	private HashMap<String, Object> cfData = new HashMap<String, Object>();

	public CallForwardingStateFactory() {
	}

	public HashMap<String, Object> getCfData() {
		return cfData;
	}

	/**
	 * A new state of the given type (0 to 5), or null for another number.
	 */
	public static State getCallForwardingState(int type, StationAction stationAction) {
		switch (type) {
			case 0: return new Available();
			case 1: return new ForwardAll();
			case 2: return new ForwardBusyNoAnswer();
			case 3: return new SimultaneousRing();
			case 4: return new RejectAnonymous();
			case 5: return new Custom();
			default: return null;
		}
	}

	/**
	 * A new state of the given type for one key of a multi-button station.
	 */
	public static State getDMS100MbsCallForwardingState(int type, StationAction stationAction, Integer keyNum) {
		State state = getCallForwardingState(type, stationAction);
		if (state != null && keyNum != null) ((CallForwardingState)state).setKeyNum(keyNum);
		return state;
	}

	public State calculateA2CallForwardStatus(StationAction stationAction) {
		return calculate(stationAction, null, new String[] {"CFI"}, new String[] {"CFWDVARIANTS"}, new String[0],
				new String[] {"ACR"}, "SELREJECT", true);
	}

	public State calculateDMS100ResCallForwardStatus(StationAction stationAction) {
		return calculate(stationAction, null, new String[] {"CFW"}, new String[] {"CFBL", "CFDA"}, new String[] {"SIMRING"},
				new String[] {"ACRJ"}, "SCRJ", false);
	}

	public State calculateDMS100SIPResCallForwardStatus(StationAction stationAction) {
		return calculate(stationAction, null, new String[] {"CFW"}, new String[] {"CFBL", "CFDA"}, new String[0],
				new String[0], null, true);
	}

	public State calculateDMS100OtherCallForwardStatus(StationAction stationAction) {
		return calculate(stationAction, null, new String[] {"CFU"}, new String[] {"CFB", "CFD", "CFDVT"}, new String[] {"SIMRING"},
				new String[] {"ACRJ"}, "SCRJ", false);
	}

	public State calculateDMS100SIPOtherCallForwardStatus(StationAction stationAction) {
		return calculate(stationAction, null, new String[] {"CFU"}, new String[] {"CFD", "CFDVT", "CFGD"}, new String[0],
				new String[] {"ACR", "ACRJ"}, "SELREJECT", true);
	}

	/**
	 * The state of one key of a non-SIP multi-button DMS100 station, read from the key's own
	 * features and their MBS status features. When a new state is given, it is set to this key
	 * and the forwarding features in play on the key are turned off, so the new state starts from
	 * an inactive key.
	 */
	public State calculateDMS100MbsCallForwardStatus(StationAction stationAction, Integer keyNum, State state) {
		State current = calculate(stationAction, keyNum, new String[] {"CFU"}, new String[] {"CFB", "CFD", "CFDVT"}, new String[] {"SIMRING"},
				new String[] {"ACRJ"}, "SCRJ", false);
		if (state != null) {
			((CallForwardingState)state).setKeyNum(keyNum);
			for (String featureCode : Arrays.asList("ACRJ", "CFB", "CFD", "CFDVT", "CFU", "SCRJ", "SIMRING")) {
				FeatureMember fm = stationAction.findFeatureMember(keyNum, featureCode);
				if (fm == null) continue;
				if ("CFDVT".equals(featureCode)) stationAction.deactivate(keyNum, featureCode);
				else stationAction.modify(keyNum, featureCode, new String[] {"STATUS=INACT"});
			}
		}
		return current;
	}

	/**
	 * Forwarding of all calls comes first, then simultaneous ring, then busy and no answer, then
	 * anonymous rejection, then the user's own routes where the station keeps them; a station
	 * with none of these is available.
	 */
	private State calculate(StationAction stationAction, Integer keyNum, String[] forwardAll, String[] busyNoAnswer,
			String[] simRing, String[] rejectAnonymous, String rejectList, boolean hasRoutes) {
		cfData.put("STATION_ACTION", stationAction);
		if (rejectList != null) cfData.put("ACTIVE_IS_REJECT_DENY_LIST", Boolean.valueOf(CallForwardingState.isOn(find(stationAction, keyNum, rejectList))));
		ArrayList<String> routes = hasRoutes ? getRouteNames(stationAction) : null;
		if (routes != null) cfData.put("ROUTES", routes);

		CallForwardingState state;
		FeatureMember fm;
		if ((fm = findOn(stationAction, keyNum, forwardAll)) != null) state = new ForwardAll();
		else if ((fm = findOn(stationAction, keyNum, simRing)) != null) state = new SimultaneousRing();
		else if ((fm = findOn(stationAction, keyNum, busyNoAnswer)) != null) state = new ForwardBusyNoAnswer();
		else if ((fm = findOn(stationAction, keyNum, rejectAnonymous)) != null) state = new RejectAnonymous();
		else if (routes != null && !routes.isEmpty() && find(stationAction, keyNum, "ADVSCR") != null) {
			state = new Custom();
			((Custom)state).setAdvancedRoutes(routes);
		}
		else state = new Available();

		if (keyNum != null) state.setKeyNum(keyNum);
		if (fm != null) {
			String dn = fm.hasProperty("FDN") ? fm.getPropertyValue("FDN") : fm.hasProperty("MEMBER_DN1") ? fm.getPropertyValue("MEMBER_DN1") : null;
			if (dn != null && dn.length() > 0) state.setForwardDN(dn);
		}
		state.setCfData(cfData);
		return state;
	}

	/**
	 * The first of the features that is on, on the whole station or on the key; on a key, a
	 * feature's MBS status feature counts for it.
	 */
	private static FeatureMember findOn(StationAction stationAction, Integer keyNum, String[] featureCodes) {
		for (String featureCode : featureCodes) {
			FeatureMember fm = find(stationAction, keyNum, featureCode);
			if (CallForwardingState.isOn(fm)) return fm;
			if (keyNum != null) {
				fm = stationAction.findFeatureMember(keyNum, featureCode + "_MBS_STATUS");
				if (CallForwardingState.isOn(fm)) return fm;
			}
		}
		return null;
	}

	private static FeatureMember find(StationAction stationAction, Integer keyNum, String featureCode) {
		return keyNum == null ? stationAction.findFeatureMember(featureCode) : stationAction.findFeatureMember(keyNum, featureCode);
	}

	private static ArrayList<String> getRouteNames(StationAction stationAction) {
		try {
			RouteAdminService routeService = (RouteAdminService)StrataClient.getService("Routes");
			return new ArrayList<String>(Arrays.asList(routeService.getRouteNames(stationAction.getPkSwitch(), StationUtil.getSIPURI(stationAction))));
		} catch (Exception e) {
			Log.error(e, "Unable to read the routes of station " + stationAction.stationSID);
			return null;
		}
	}
}
