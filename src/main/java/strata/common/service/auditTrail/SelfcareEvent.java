/*
 * Records a self-care user order and its outcome as an audit entry, indexing the client interface,
 * the self-care username, the action type code and a SUCCESS or FAILURE result. The customer's
 * service provider is filled in from its summary when a customer key is present. The payload is
 * the order's XML fragment, followed by the result's when there is one. getIndexPropertyTypes maps
 * the four slots to property names matching the prefixes.
 */
package strata.common.service.auditTrail;

import java.util.Collection;
import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.bo.CustomerSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.admin.AdminManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.subscriber.selfcare.SelfCareService;
import strata.subscriber.service.SimpleServiceOrderResult;
import strata.util.PropertyType;

/**
 * An AuditEvent capturing Selfcare order details for Activation of a Selfcare User
 * for a customer
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class SelfcareEvent extends ServiceActionEvent {
	public static String AUDIT_TYPE = "SELFCARE";

	public static String INDEX_SELFCARE_USER_ID = "SELFCARE_USER_ID=";

	public static String INDEX_ACTION_TYPE = "ACTION_TYPE=";
	public static String ACTION_TYPE_ACTIVATE = "0";
	public static String ACTION_TYPE_MODIFY = "1";
	public static String ACTION_TYPE_DEACTIVATE = "2";
	public static String ACTION_TYPE_KEEP = "3";
	
	public static String INDEX_RESULT = "RESULT=";
	public static String RESULT_SUCCESS = "SUCCESS";
	public static String RESULT_FAILURE = "FAILURE";

	/** 
	 * dummy constructor used for query operations
	 */
	public SelfcareEvent () {
		super();
	}
	
	/**
	 * Order must be non-null; result may be null and then counts as a failure.
	 */
	public SelfcareEvent (SelfCareService order, SimpleServiceOrderResult result) {
		this.pkCustomer = order.getPkCustomer();		
		this.index1 = "APPLICATION="
		        + this.getClientInterface();

		// indexed field: selfcare user id
		this.index2 = INDEX_SELFCARE_USER_ID + order.getUsername();

		// indexed field: action type
		this.index3 = INDEX_ACTION_TYPE + order.getActionTypeCode();
		
		// A missing result is treated like one with messages: both give RESULT=FAILURE, and only a
		// result with an empty message collection gives RESULT=SUCCESS.
		if (result == null) {
			this.index4 = INDEX_RESULT + "FAILURE";
		} else {
			Collection<SystemMessage> messages = result.getMessages();
			if(messages.isEmpty()) {
				this.index4 = INDEX_RESULT + "SUCCESS"; 
			} else {
				this.index4 = INDEX_RESULT + "FAILURE";
			}
		}
		
		this.type = SelfcareEvent.AUDIT_TYPE;
		this.pkCustomer = order.pkCustomer;
		
		if (pkCustomer != null) {
			CustomerSummary csum = AdminManager.getAdminManager()
					.getCustomerSummary(pkCustomer);
			if (csum != null) {
				this.serviceProviderId = csum.getServiceProviderID();
			}
		}

		this.payload = this.buildXmlFragment(order);

		// result may be null; it is then left out of the payload
		if (result != null) {
			this.payload += this.buildXmlFragment(result);
		}
	}
	
	public static HashMap<String, PropertyType> getIndexPropertyTypes() {
		HashMap<String, PropertyType> returnVal = new HashMap<String, PropertyType>();

		returnVal.put("1", PropertyTypeManager.getType(
				1, "APPLICATION"));
		// Slot 2 is requested with a first argument of 17, unlike the other slots, which all pass
		// 1.
		returnVal.put("2", PropertyTypeManager.getType(
				17, "SELFCARE_USER_ID"));
		returnVal.put("3", PropertyTypeManager.getType(
				1, "ACTION_TYPE"));
		returnVal.put("4", PropertyTypeManager.getType(
				1, "RESULT"));
		
		return returnVal;
	}
}
