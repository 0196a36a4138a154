package strata.common.bo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This encapsulates the assignment of a SIP device template.
 */

public class SIPDeviceTemplateAssignment extends ModelBO implements PropertyChangeListener 
{
    static final long serialVersionUID = 6212915456741797199L; 

	public Integer		pkCustomerID;

	/**
	 * Creates an <Code>SIPDeviceTemplateAssignment</Code> and initialize it's BOKey
	 */
	public SIPDeviceTemplateAssignment () {
	        // The empty key leaves service provider, customer and template null.
	        setBOKey (new SIPDeviceTemplateAssignmentBOKey ());
	}

	/**
	 * Creates an <Code>SIPDeviceTemplateAssignment</Code> and sets it's BOKey
	 */
	public SIPDeviceTemplateAssignment (SIPDeviceTemplateAssignmentBOKey bok) {
	        setBOKey (bok);
	}

	/**
	 * Creates a new <Code>SIPDeviceTemplateAssignment</Code> object from a service provider SID and template SID.
	 */
	public SIPDeviceTemplateAssignment (Integer serviceProviderID, Integer templateSID) {
		// The customer is left null in the key.
		this(new SIPDeviceTemplateAssignmentBOKey(serviceProviderID, null, templateSID));
	}
	
	/**
	 * Creates a new <Code>SIPDeviceTemplateAssignment</Code> object from a service provider SID, template SID and Customer SID.
	 */
	public SIPDeviceTemplateAssignment (Integer serviceProviderID, Integer pkCustomer, Integer templateSID) {
		this(new SIPDeviceTemplateAssignmentBOKey(serviceProviderID, pkCustomer, templateSID));
	}


	/**
	 * Returns an <Code>SIPDeviceTemplateAssignmentBOKey</Code> object
	 */
	public SIPDeviceTemplateAssignmentBOKey getKey() {
		return (SIPDeviceTemplateAssignmentBOKey)getBOKey();
	}

	/**
	 * Template, service provider and customer live in the key, so these accessors read and change
	 * the object's identity rather than plain fields.
	 */
	public Integer getTemplateSID () {
		return getKey().getTemplateSID();
	}

	public void setTemplateSID (Integer templateSID) {
		getKey().setTemplateSID(templateSID);
	}

	/**
	 * Sets the template SID
	 */
	public void setPkSipDeviceTemplate (Integer templateSID) {
		// Same effect as setTemplateSID.
		getKey().setTemplateSID(templateSID);
	}
	
	public Integer getServiceProviderID () {
		return getKey().getServiceProviderID();
	}

	public void setServiceProviderID (Integer value) {
            getKey().setServiceProviderID(value);
	}

	public Integer getPkCustomer() {
		return getKey().getPkCustomer();
	}

	public void setPkCustomer(Integer pkCustomer){
		getKey().setPkCustomer(pkCustomer);
	}

	/**
	 * Creates a new, empty <Code>SIPDeviceTemplateAssignment</Code>
	 */
	public SIPDeviceTemplateAssignment copy() {
		SIPDeviceTemplateAssignment result = new SIPDeviceTemplateAssignment();
		return result;
	}

	/**
	 * Device name and type are plain fields outside the key and are not checked for changes.
	 */
	public String		deviceName;
        public String getName () {
            return deviceName;
        }
        public void setName (String name) {
            deviceName = name;
        }
		
		public String		deviceType;
        public String getType () {
            return deviceType;
        }
        public void setType (String type) {
            deviceType = type;
        }


        /**
         * Propogates PropertyChangeEvents from the content of the subclass.
         */
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
         	// Re-fires the received event unchanged from this object.
         	firePropertyChange (evt);
        }

}
