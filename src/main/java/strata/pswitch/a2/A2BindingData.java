/*
 * A serializable holder tying one system service of a switch to its license key, its per-domain
 * management flag and the switch itself, named both by switchID and by the pkSwitch key. The
 * no-argument constructor leaves managedResourceService false and every other field null, to be
 * filled through the setters; the five-argument constructor sets them all in one step. Nothing
 * checks the values, so any of the four object fields may stay null.
 */
package strata.pswitch.a2;

import java.io.Serializable;

/**
 * How one system service of an A2 switch is bound: the service name, the license key that
 * counts it, and whether its resources are managed per domain. Kept per switch by OPIManager.
 */
@SuppressWarnings("serial")
public class A2BindingData implements Serializable {

	private String serviceName;
	private String licenseKeyName;
	private boolean managedResourceService;
	private String switchID;
	private Integer pkSwitch;

	public A2BindingData() {
	}

	public A2BindingData(String serviceName, String licenseKeyName, boolean managedResourceService, String switchID, Integer pkSwitch) {
		this.serviceName = serviceName;
		this.licenseKeyName = licenseKeyName;
		this.managedResourceService = managedResourceService;
		this.switchID = switchID;
		this.pkSwitch = pkSwitch;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getLicenseKeyName() {
		return licenseKeyName;
	}

	public void setLicenseKeyName(String licenseKeyName) {
		this.licenseKeyName = licenseKeyName;
	}

	public boolean isManagedResourceService() {
		return managedResourceService;
	}

	public void setManagedResourceService(boolean managedResourceService) {
		this.managedResourceService = managedResourceService;
	}

	public String getSwitchID() {
		return switchID;
	}

	public void setSwitchID(String switchID) {
		this.switchID = switchID;
	}

	public Integer getPkSwitch() {
		return pkSwitch;
	}

	public void setPkSwitch(Integer pkSwitch) {
		this.pkSwitch = pkSwitch;
	}

	@Override
	public String toString() {
		// Fields appear in constructor order and null ones print as the text null, e.g.
		// A2BindingData(serviceName=S, licenseKeyName=null, managedResourceService=false,
		// switchID=null, pkSwitch=7).
		return "A2BindingData(" + "serviceName=" + serviceName + ", " + "licenseKeyName=" + licenseKeyName + ", "
				+ "managedResourceService=" + managedResourceService + ", " + "switchID=" + switchID + ", " + "pkSwitch=" + pkSwitch + ")";
	}
}
