/*
 * Identifies one SIP device template assignment by service provider, customer and template. It
 * reuses the inherited serviceProviderID field and adds the template and customer fields, each
 * with plain accessors.
 */
package strata.common.bo;

/**
 * This identifies an SIPDeviceTemplateAssignment Object 
 */


public class SIPDeviceTemplateAssignmentBOKey extends ServiceProviderBOKey
{
    static final long serialVersionUID = -5210778021640895125L; 

	/**
	 * SID of the Template
	 */
	public Integer templateSID;

	/**
	 * pkCustomer
	 */
	public Integer pkCustomerID;

    public SIPDeviceTemplateAssignmentBOKey() {   
    }

	public SIPDeviceTemplateAssignmentBOKey(Integer serviceProviderID, Integer templateSID) {
		// Passes null as the customer, so only the provider and the template are set.
		this(serviceProviderID, null, templateSID);
	}

	/**
	 * The arguments run provider, customer, template, which is not the field order, so swapping
	 * the two trailing Integers still compiles.
	 */
	public SIPDeviceTemplateAssignmentBOKey(Integer serviceProviderID, Integer pkCustomer, Integer templateSID) {
		this.templateSID = templateSID;
		this.pkCustomerID = pkCustomer;
		this.serviceProviderID = serviceProviderID;
	}
     
	@Override
	public Integer getServiceProviderID() { 
		return serviceProviderID ;
	}
	
	@Override
	public void setServiceProviderID(Integer serviceProviderID) { 
		this.serviceProviderID = serviceProviderID;
	}

	public Integer getTemplateSID() { 
		return templateSID;
	}

	public void setTemplateSID(Integer templateSID) {
		this.templateSID = templateSID;
	}

	public Integer getPkCustomer() { 
		return pkCustomerID;
	}

	public void setPkCustomer(Integer pkCustomer) {
		this.pkCustomerID = pkCustomer;
	}
}
