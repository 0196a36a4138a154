/*
 * Serializable wrapper that carries one switch entity summary string through a getter and setter.
 */
package strata.ws.c3cAdmin.network;

import java.io.Serializable;

public class SwitchEntitySummaryInfo implements Serializable {
	
	private String switchEntitySummary;

	public String getSwitchEntitySummary() {
		return switchEntitySummary;
	}

	public void setSwitchEntitySummary(String switchEntitySummary) {
		this.switchEntitySummary = switchEntitySummary;
	}

}
