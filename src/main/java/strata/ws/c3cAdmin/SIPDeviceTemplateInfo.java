/*
 * Serializable bean describing one SIP device template. Only the SID is numeric; the other fields
 * are free text.
 */
package strata.ws.c3cAdmin;

import java.io.Serializable;

/**
 * A SIP device template: its SID, name, and the vendor, model and version it is for.
 */
public class SIPDeviceTemplateInfo implements Serializable {

	/**
	 * An Integer, so a template not yet saved can carry null rather than 0.
	 */
	private Integer templateSID;
	private String templateName;
	/**
	 * Vendor, model and version are plain text and are not checked against each other.
	 */
	private String vendor;
	private String model;
	private String version;

	public Integer getTemplateSID() {
		return templateSID;
	}
	public void setTemplateSID(Integer templateSID) {
		this.templateSID = templateSID;
	}
	public String getTemplateName() {
		return templateName;
	}
	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}
	public String getVendor() {
		return vendor;
	}
	public void setVendor(String vendor) {
		this.vendor = vendor;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
