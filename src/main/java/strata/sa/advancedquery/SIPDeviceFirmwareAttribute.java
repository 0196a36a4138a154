/*
 * Carries a list of SIP device firmware versions for an advanced query, labelled by the resource
 * key sipDeviceFirmwares; it has no operation code of its own.
 */
package strata.sa.advancedquery;

import java.util.List;

import strata.common.service.resource.ResourceManager;

public class SIPDeviceFirmwareAttribute implements AdvancedQueryAttribute {

	private final String name = ResourceManager.getString(this, "sipDeviceFirmwares");

	/**
	 * Kept by reference, and null until set.
	 */
	private List sipDeviceFirmwareVersions;

	public SIPDeviceFirmwareAttribute() {}

	public SIPDeviceFirmwareAttribute(List firmwareVersions) {
		this.sipDeviceFirmwareVersions = firmwareVersions;
	}

	public String getName() {
		return name;
	}

	public void setSIPDeviceFirmwareVersions(List firmwareVersions) {
		this.sipDeviceFirmwareVersions = firmwareVersions;
	}

	public List getSIPDeviceFirmwareVersions() {
		return sipDeviceFirmwareVersions;
	}
}
