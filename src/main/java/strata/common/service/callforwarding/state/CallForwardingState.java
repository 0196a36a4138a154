package strata.common.service.callforwarding.state;

import java.util.ArrayList;
import java.util.HashMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.domain.CallForwardingStateKey;
import strata.domain.CallForwardingStateProperty;
import strata.domain.CallForwardingStateSubscriber;
import strata.sa.StationUtil;
import strata.ws.common.StrataWSException;

/**
 * The data every call forwarding state holds: the forward-to number and the reject caller list,
 * for one key of the station (key 1 unless a multi-button key is chosen). Each subclass is one
 * state type, 0 to 5, and turns on its own features when it is entered; the features of the
 * state that was in play are turned off before.
 */
public abstract class CallForwardingState implements State {

	public static final String FORWARD_DN = "FORWARD_DN";
	public static final String REJECT_LIST_ACTIVE = "REJECT_LIST_ACTIVE";
	public static final String REJECT_CALLER = "REJECT_CALLER";

	public HashMap<String, Object> cfData = new HashMap<String, Object>();

	protected int keyNum = 1;
	protected boolean active = false;
	protected String forwardDN = null;
	protected Boolean rejectListActive = null;
	protected ArrayList<String> rejectCallers = null;

	/** This state's type number, 0 to 5. */
	public abstract int getType();

	/** Turns on this state's features on the station action. */
	protected abstract void enterState(StationAction stationAction, int keyNumber);

	/**
	 * The type number of a state, or -1 for null or another kind of state.
	 */
	public static int getType(State state) {
		if (state instanceof CallForwardingState) return ((CallForwardingState)state).getType();
		return -1;
	}

	public boolean isActive() { return active; }
	public void setActive(boolean active) { this.active = active; }

	public int getKeyNum() { return keyNum; }
	public void setKeyNum(int keyNum) { this.keyNum = keyNum; }

	public String getForwardDN() { return forwardDN; }
	public void setForwardDN(String forwardDN) { this.forwardDN = forwardDN; }

	public Boolean getRejectListActive() { return rejectListActive; }
	public ArrayList<String> getRejectCallers() { return rejectCallers; }
	public void setRejectCallers(ArrayList<String> rejectCallers) { this.rejectCallers = rejectCallers; }

	public void decorate(HashMap<Integer, State> cacheMap) {
		State cached = cacheMap.get(getType());
		if (!(cached instanceof CallForwardingState)) return;
		CallForwardingState saved = (CallForwardingState)cached;
		if (forwardDN == null) forwardDN = saved.forwardDN;
		if (rejectListActive == null) rejectListActive = saved.rejectListActive;
		if (rejectCallers == null || rejectCallers.isEmpty()) rejectCallers = saved.rejectCallers;
	}

	public void setCachedData(CallForwardingStateSubscriber cfsSubscriber) {
		CallForwardingStateKey cfsKey = cfsSubscriber.getCfsKey(keyNum);
		if (cfsKey == null) {
			if (rejectCallers == null) setDefaultData();
			return;
		}
		readCachedData(cfsKey);
	}

	protected void readCachedData(CallForwardingStateKey cfsKey) {
		forwardDN = cfsKey.getPropertyValue(FORWARD_DN);
		rejectListActive = Boolean.valueOf("Y".equals(cfsKey.getPropertyValue(REJECT_LIST_ACTIVE)));
		rejectCallers = cfsKey.getPropertyValues(REJECT_CALLER);
	}

	public void setDefaultData() {
		forwardDN = null;
		rejectListActive = Boolean.FALSE;
		rejectCallers = new ArrayList<String>();
	}

	public void synchRejectCallers(Boolean isRejectDenyList, ArrayList<String> rejectCallers) {
		this.rejectListActive = isRejectDenyList;
		this.rejectCallers = new ArrayList<String>(rejectCallers);
	}

	public void setCfData(HashMap<String, Object> cfData) {
		this.cfData = cfData;
	}

	public ArrayList<CallForwardingStateProperty> getCachedData() {
		ArrayList<CallForwardingStateProperty> properties = new ArrayList<CallForwardingStateProperty>();
		if (forwardDN != null) properties.add(new CallForwardingStateProperty(FORWARD_DN, forwardDN));
		properties.add(new CallForwardingStateProperty(REJECT_LIST_ACTIVE, Boolean.TRUE.equals(rejectListActive) ? "Y" : "N"));
		if (rejectCallers != null) {
			for (String caller : rejectCallers) properties.add(new CallForwardingStateProperty(REJECT_CALLER, caller));
		}
		return properties;
	}

	/**
	 * Turns on this state's features, then the selective reject feature when the reject list is
	 * in use.
	 */
	public void enter() throws StrataWSException {
		StationAction stationAction = (StationAction)cfData.get("STATION_ACTION");
		enterState(stationAction, keyNum);
		if (Boolean.TRUE.equals(rejectListActive)) {
			turnOn(stationAction, keyNum, featureCode(stationAction, "SELREJECT", "SCRJ", "SELREJECT", "SCRJ"));
		}
		active = true;
	}

	/**
	 * Picks the feature code for the station: A2, DMS100 residential, DMS100 SIP business or
	 * DMS100 business. Null where the station has no such feature.
	 */
	protected static String featureCode(StationAction stationAction, String a2, String res, String sipOther, String other) {
		if ("A2".equals(stationAction.getSwitchTypeCode())) return a2;
		if ("RES".equals(stationAction.getStationTypeCode())) return res;
		if (StationUtil.isSIP(stationAction.getScheduledActiveStation())) return sipOther;
		return other;
	}

	/**
	 * Turns a feature on for the key: A2 and SIP stations by activating it, other DMS100
	 * stations by activating it with an active status (STATE=A for CFW, STATUS=ACT otherwise).
	 */
	protected static void turnOn(StationAction stationAction, int keyNumber, String featureCode, String... props) {
		if (featureCode == null) return;
		ArrayList<String> all = new ArrayList<String>();
		for (String prop : props) {
			if (prop != null) all.add(prop);
		}
		if ("DMS100".equals(stationAction.getSwitchTypeCode()) && !StationUtil.isSIP(stationAction.getScheduledActiveStation())) {
			all.add("CFW".equals(featureCode) ? "STATE=A" : "STATUS=ACT");
		}
		stationAction.activate(keyNumber, featureCode, all.toArray(new String[all.size()]));
	}

	/**
	 * True if the feature is on: a STATUS of ACT, a STATE of A, or present without either.
	 */
	public static boolean isOn(FeatureMember fm) {
		if (fm == null) return false;
		if (fm.hasProperty("STATUS")) return "ACT".equals(fm.getPropertyValue("STATUS"));
		if (fm.hasProperty("STATE")) return "A".equals(fm.getPropertyValue("STATE"));
		return true;
	}
}
