/*
 * Holds whether a SIP device template is assigned to a service provider or to a customer, in a
 * two-level tree where service-provider entries keep their customer entries as children and each
 * customer points back to its parent. setAssigned keeps the two levels consistent: clearing a
 * service provider clears every child, and setting a customer sets its parent. The type must be
 * set before setAssigned is called, because that method unboxes it.
 */
package strata.sipdevice.gui.explorer;

import java.io.Serializable;
import java.util.Iterator;

import strata.common.bo.BOCollection;
import strata.common.bo.SIPDeviceTemplateAssignment;

/** Assignment state of a SIP device template for a service provider or one of its customers. */
public class TemplateAssignment implements Serializable {
	
	BOCollection childrenTemplates = new BOCollection();
	Integer  	type;
	String   	name;
	Integer  	templateSID;
	Integer  	serviceProviderID;
	Integer  	pkCustomer;
	Boolean 	assigned;
	
	SIPDeviceTemplateAssignment	sipDeviceTemplateAssignment;
	TemplateAssignment 	parentTemplateAssignment;
	
	
	/**
	 * These are the values compared against type, and setAssigned reacts only to SERVICE_PROVIDER
	 * and CUSTOMER.
	 */
	public static final int ADMIN 				= 1;
	public static final int SERVICE_PROVIDER 	= 2;
	public static final int CUSTOMER 			= 3;
	

	public Integer getType() {
		return type;
	}
	
	public void setType(Integer type) {
		this.type = type;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getTemplateSID() {
		return templateSID;
	}

	public void setTemplateSID(Integer templateSID) {
		this.templateSID = templateSID;
	}

	public Integer getServiceProviderID() {
		return serviceProviderID;
	}

	public void setServiceProviderID(Integer serviceProviderID) {
		this.serviceProviderID = serviceProviderID;
	}

	public Integer getPkCustomer() {
		return pkCustomer;
	}
	
	public void setPkCustomer(Integer pkCustomer) {
		this.pkCustomer = pkCustomer;
	}

	public Boolean isAssigned() {
		return assigned;
	}
	
	public void setAssigned(Boolean assigned) {
		this.assigned = assigned;
		
		// The cascade stops after one step in each direction. Clearing a provider calls each child
		// with false, and a customer climbs only on true. Setting a customer to true calls the
		// parent with true, and the parent descends only on false, so no call loops back.
		if (getType().intValue() == SERVICE_PROVIDER && !assigned.booleanValue())
		{
			Iterator iter = getChildrenTemplates().iterator();
			while (iter.hasNext())
			{
				TemplateAssignment ta = (TemplateAssignment)iter.next();
				ta.setAssigned(new Boolean(false));
			}
		}
		if (getType().intValue() == CUSTOMER && assigned.booleanValue())
		{
			// A customer entry must have its parent set before it is marked assigned.
			getParentTemplateAssignment().setAssigned(assigned);
		}
		
	}
	public SIPDeviceTemplateAssignment getSIPDeviceTemplateAssignment() {
		return sipDeviceTemplateAssignment;
	}
	public void setSIPDeviceTemplateAssignment(
			SIPDeviceTemplateAssignment sdta) {
		this.sipDeviceTemplateAssignment = sdta;
	}
	
	
	public void addChildTemplateAssignment(
			TemplateAssignment templateAssignment) {
		childrenTemplates.add(templateAssignment);
	}

	/**
	 * Returns the first child that passes the type and service-provider checks, or null if none
	 * does. servProvID and each child's service-provider ID must be non-null, since both are
	 * unboxed.
	 */
	public TemplateAssignment getChildTemplateAssignment(Integer type, Integer servProvID) {
		Iterator iter = childrenTemplates.iterator();
		while (iter.hasNext())
		{
			TemplateAssignment ta = (TemplateAssignment)iter.next();
			if (ta.getType() == type && ta.getServiceProviderID().intValue() == servProvID.intValue())
			{
				return ta;
			}
		}
		return null;
	}

	public BOCollection getChildrenTemplates() {
		return childrenTemplates;
	}

	public void setParentTemplateAssignment(
			TemplateAssignment parentTemplateAssignment) {
		this.parentTemplateAssignment = parentTemplateAssignment;
	}
	
	public TemplateAssignment getParentTemplateAssignment() {
		return parentTemplateAssignment;
	}

	/**
	 * For example, an assigned customer named A under a provider B prints "TemplateAssignment
	 * [assigned=true, Customer=A, Service Provider=B]", while an assigned root named B prints
	 * "TemplateAssignment [assigned=true, Service Provider=B]".
	 */
	public String toString() {
		return "TemplateAssignment [" 
				+ (assigned != null ? "assigned=" + assigned + ", " : "")
				+ ((parentTemplateAssignment == null 
					 && name != null) ? "Service Provider=" + name :  "")
				+ ((parentTemplateAssignment != null 
					 && name != null) ? "Customer=" + name + ", " :  "")
				+ ((parentTemplateAssignment != null) ? "Service Provider=" 
									+ parentTemplateAssignment.getName() :  "")
				+ "]";
	}

}
