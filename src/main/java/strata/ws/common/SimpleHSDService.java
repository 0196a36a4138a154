/*
 * Serializable bean for a data service: class of service, MAC address, owner identifier and switch
 * key, with plain accessors.
 */
package strata.ws.common;

import java.io.Serializable;

/**
 * A subscriber's high speed data service.
 */
public class SimpleHSDService implements Serializable {

	private String classOfService;
	private String macAddress;
	/**
	 * pkSwitch is a primitive int here, so it reads 0 until set, unlike the nullable Integer
	 * pkSwitch in ServiceId.
	 */
	private int pkSwitch;
	private String ownerIdentifier;

	public String getClassOfService() {
		return classOfService;
	}
	public void setClassOfService(String classOfService) {
		this.classOfService = classOfService;
	}
	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public int getPkSwitch() {
		return pkSwitch;
	}
	public void setPkSwitch(int pkSwitch) {
		this.pkSwitch = pkSwitch;
	}
	public String getOwnerIdentifier() {
		return ownerIdentifier;
	}
	public void setOwnerIdentifier(String ownerIdentifier) {
		this.ownerIdentifier = ownerIdentifier;
	}
}
