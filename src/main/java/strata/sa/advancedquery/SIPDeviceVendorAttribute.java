/*
 * Carries a list of SIP device vendors for an advanced query, labelled by the resource key
 * sipDeviceVendors.
 */
package strata.sa.advancedquery;

import java.util.List;

import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.AdvancedStationQuery;

public class SIPDeviceVendorAttribute implements AdvancedQueryAttribute {

	private final String name = ResourceManager.getString(this, "sipDeviceVendors");
	private List sipDeviceVendors;
	private AdvancedStationQuery aSQuery;

	public SIPDeviceVendorAttribute() {}

	public SIPDeviceVendorAttribute(List vendors) {
		sipDeviceVendors = vendors;
	}

	public String getName() {
		return name;
	}

	public void setSIPDeviceVendors(List vendors) {
		sipDeviceVendors = vendors;
	}

	public List getSIPDeviceVendors() {
		return sipDeviceVendors;
	}

	/**
	 * Reads the shared SIP device code from the linked query, so setAdvancedStationQuery must run
	 * first or this throws NullPointerException.
	 */
	public int getOperationCode() {
		return aSQuery.getSIPDeviceOperationCode();
	}

	public void setAdvancedStationQuery(AdvancedStationQuery asq) {
		this.aSQuery = asq;
	}
}
