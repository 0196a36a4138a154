/*
 * Holds the criteria for a SIP device search: service provider, enterprise, template, type,
 * firmware version and subscriber. Setters for template ID and name turn null or empty input into
 * null. The template ID is parsed from text, and the name has user wildcards translated before it
 * is stored.
 */
package strata.sipdevice.gui.explorer;

import java.io.Serializable;

public class SIPDeviceFindCriteria implements Serializable {

	private Integer servProvID;

	private String servProvName;
	
	private Integer pkCustomer;
    private String  customerName;

	private Integer templateSID;

	private String templateName;

	private String type;

	private String firmwareVersion;

	private boolean allValid = true;

	private Integer subscriberSID;	


	public SIPDeviceFindCriteria() {
	}
	
	/**
	 * Sets only the template SID; every other criterion stays null.
	 */
	public SIPDeviceFindCriteria(Integer sipDeviceTemplateSid){
		this.templateSID = sipDeviceTemplateSid;		
	}

	/**
	 * @return Enterprise Id
	 */
	public Integer getPkCustomer() {
		return pkCustomer;
	}
	
    /**
     * @param pkCustomer
     */
    public void setPkCustomer(Integer pkCustomer) {
            this.pkCustomer = pkCustomer;
    }

	/**
	 * @return Enterprise Name
	 */
	public String getCustomerName() {
		return customerName;
	}
    
    /**
     * @param custName
     */
    public void setCustomerName(String custName) {
            this.customerName = custName;
    }

	/**
	 * @return Service Provider Id
	 */
	public Integer getServProvID() {
		return servProvID;
	}

	/**
	 * @param servProvID
	 */
	public void setServProvID(Integer servProvID) {
		this.servProvID = servProvID;
	}
	
	/**
	 * @return Service Provider Name
	 */
	public String getServProvName() {
		return servProvName;
	}

	/**
	 * @param servProvName
	 */
	public void setServProvName(String servProvName) {
		this.servProvName = servProvName;
	}

	/**
	 * @param templateID Template Id
	 */
	public void setTemplateSID(String templateID) {
		if (templateID == null || templateID.equals("")){
			this.templateSID = null;
		}else{
			// Text such as "12a" makes the Integer constructor throw NumberFormatException. Empty
			// text never reaches here because it is caught above.
			this.templateSID = new Integer(templateID);
		}
	}

	/**
	 * @return Template Id
	 */
	public Integer getTemplateSID() {
		return templateSID;
	}

	/**
	 * @param name
	 */
	public void setTemplateName(String name) {
		// Example: "ab*c?" is stored as "ab%c_". getName returns this translated form, not the
		// text the user typed.
		if (name == null || name.equals(""))
			this.templateName = null;
		else
			this.templateName = replaceWildcards(name);
	}

	/**
	 * @return name
	 */
	public String getName() {
		return templateName;
	}

	/**
	 * @param type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param version
	 */
	public void setFirmwareVersion(String version) {
		this.firmwareVersion = version;
	}

	/**
	 * @return Firmware version
	 */
	public String getFirmwareVersion() {
		return firmwareVersion;
	}
	
	public Integer getSubscriberSID() {
		return subscriberSID;
	}

	public void setSubscriberSID(Integer subscriberSID) {
		this.subscriberSID = subscriberSID;
	}
	
	/**
	 * Returns true if everything is valid. Otherwise, returns false.
	 */
	public boolean everythingIsValid() {
		return allValid;
	}

	private String replaceWildcards(String withWildcards) {
		String formatted;
		// String.replace swaps every occurrence in one pass, so each loop body runs at most once.
		while (withWildcards.indexOf("*") >= 0) {
			formatted = "";
			formatted = withWildcards.replace('*', '%');
			withWildcards = formatted;
		}

		// Runs after the '*' pass, so both wildcard kinds are translated independently of their
		// order in the input.
		while (withWildcards.indexOf("?") >= 0) {
			formatted = "";
			formatted = withWildcards.replace('?', '_');
			withWildcards = formatted;
		}

		return withWildcards;
	}
}
