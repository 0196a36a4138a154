/*
 * Carries SIP device models for an advanced query, with an operation code taken from the linked
 * AdvancedStationQuery, the same code the vendor and template attributes read.
 */
package strata.sa.advancedquery;

import java.util.List;

import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.AdvancedStationQuery;

public class SIPDeviceModelAttribute implements AdvancedQueryAttribute {

	private final String name = ResourceManager.getString(this, "sipDeviceModels");
	private List sipDeviceModels;
	/**
	 * Has package access and no setter here, so only code in this package fills it; until then
	 * getFirmwareVersions returns null.
	 */
	List firmwareVersions;
	private AdvancedStationQuery aSQuery;

	public SIPDeviceModelAttribute() {}

	public SIPDeviceModelAttribute(List stModels) {
		sipDeviceModels = stModels;
	}

	public String getName() {
		return name;
	}

	public void setSIPDeviceModels(List stModels) {
		sipDeviceModels = stModels;
	}

	public List getSIPDeviceModels() {
		return sipDeviceModels;
	}

        public List getFirmwareVersions() {
        return firmwareVersions;

        }

	public int getOperationCode() {
		return aSQuery.getSIPDeviceOperationCode();
	}

	public void setAdvancedStationQuery(AdvancedStationQuery asq) {
		this.aSQuery = asq;
	}
}
