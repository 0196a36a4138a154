package strata.domain;

import java.io.Serializable;

/**
 * One saved name and value of a call forwarding state, held under a CallForwardingStateKey.
 */
public class CallForwardingStateProperty implements Serializable {

	private String name;
	private String value;
	private CallForwardingStateKey cfsKey;

	public CallForwardingStateProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public CallForwardingStateKey getCfsKey() {
		return cfsKey;
	}

	public void setCfsKey(CallForwardingStateKey cfsKey) {
		this.cfsKey = cfsKey;
	}
}
