package strata.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved properties of one call forwarding state for one key of a station.
 */
public class CallForwardingStateKey implements Serializable {

	private int keyNumber;
	private CallForwardingStateSubscriber cfsSubscriber;
	private List<CallForwardingStateProperty> cfsProperties = new ArrayList<CallForwardingStateProperty>();

	public CallForwardingStateKey(int keyNumber) {
		this.keyNumber = keyNumber;
	}

	public int getKeyNumber() {
		return keyNumber;
	}

	public CallForwardingStateSubscriber getCfsSubscriber() {
		return cfsSubscriber;
	}

	/**
	 * Links the key and the subscriber both ways.
	 */
	public void setCfsSubscriber(CallForwardingStateSubscriber cfsSubscriber) {
		this.cfsSubscriber = cfsSubscriber;
		if (cfsSubscriber != null) cfsSubscriber.addCfsKey(this);
	}

	public List<CallForwardingStateProperty> getCfsProperties() {
		return cfsProperties;
	}

	public void addCfsProperty(CallForwardingStateProperty property) {
		property.setCfsKey(this);
		cfsProperties.add(property);
	}

	/**
	 * The value of the first property with this name, or null.
	 */
	public String getPropertyValue(String name) {
		for (CallForwardingStateProperty property : cfsProperties) {
			if (property.getName().equals(name)) return property.getValue();
		}
		return null;
	}

	/**
	 * The values of every property with this name, in saved order.
	 */
	public ArrayList<String> getPropertyValues(String name) {
		ArrayList<String> values = new ArrayList<String>();
		for (CallForwardingStateProperty property : cfsProperties) {
			if (property.getName().equals(name)) values.add(property.getValue());
		}
		return values;
	}
}
