/*
 * Carries a map of SIP device templates for an advanced query; its operation code is the query's
 * SIP device code, so the query must be linked before that code is read.
 */
package strata.sa.advancedquery;

import java.util.HashMap;

import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.AdvancedStationQuery;

public class SIPDeviceTemplatesAttribute implements AdvancedQueryAttribute {

	private final String name = ResourceManager.getString(this, "sipDeviceTemplates");
	/**
	 * Typed as HashMap, so callers must pass that class rather than any Map.
	 */
	private HashMap sipDeviceTemplates;
	private AdvancedStationQuery aSQuery;

	public SIPDeviceTemplatesAttribute() {}

	public SIPDeviceTemplatesAttribute(HashMap templates) {
		sipDeviceTemplates = templates;
	}

	public String getName() {
		return name;
	}

	public void setSipDeviceTemplates(HashMap templates) {
		sipDeviceTemplates = templates;
	}

	public HashMap getSIPDeviceTemplates() {
		return sipDeviceTemplates;
	}

	public int getOperationCode() {
		return aSQuery.getSIPDeviceOperationCode();
	}

	public void setAdvancedStationQuery(AdvancedStationQuery asq) {
		this.aSQuery = asq;
	}
}
