package strata.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved data of one call forwarding state type (0 to 5) for a subscriber's station, with
 * one CallForwardingStateKey per station key.
 */
public class CallForwardingStateSubscriber implements Serializable {

	private Integer cfsSubscriberSID;
	private Integer subscriberSID;
	private Integer stationSID;
	private int callForwardingState;
	private List<CallForwardingStateKey> cfsKeys = new ArrayList<CallForwardingStateKey>();

	public CallForwardingStateSubscriber(Integer subscriberSID, Integer stationSID, int callForwardingState) {
		this.subscriberSID = subscriberSID;
		this.stationSID = stationSID;
		this.callForwardingState = callForwardingState;
	}

	public Integer getCfsSubscriberSID() {
		return cfsSubscriberSID;
	}

	public void setCfsSubscriberSID(Integer cfsSubscriberSID) {
		this.cfsSubscriberSID = cfsSubscriberSID;
	}

	public Integer getSubscriberSID() {
		return subscriberSID;
	}

	public Integer getStationSID() {
		return stationSID;
	}

	public int getCallForwardingState() {
		return callForwardingState;
	}

	/**
	 * A copy of the keys, so a caller may remove keys while it walks the list.
	 */
	public List<CallForwardingStateKey> getCfsKeys() {
		return new ArrayList<CallForwardingStateKey>(cfsKeys);
	}

	void addCfsKey(CallForwardingStateKey cfsKey) {
		if (!cfsKeys.contains(cfsKey)) cfsKeys.add(cfsKey);
	}

	/**
	 * The saved key with this number, or null.
	 */
	public CallForwardingStateKey getCfsKey(int keyNumber) {
		for (CallForwardingStateKey cfsKey : cfsKeys) {
			if (cfsKey.getKeyNumber() == keyNumber) return cfsKey;
		}
		return null;
	}

	public void removeCfsKey(CallForwardingStateKey cfsKey) {
		cfsKeys.remove(cfsKey);
	}

	public void removeAllCfsKeys() {
		cfsKeys.clear();
	}
}
