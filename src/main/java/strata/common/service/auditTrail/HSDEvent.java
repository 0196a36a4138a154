/*
 * Records a high-speed device order and its outcome as an audit entry. The constructor copies the
 * order's owner, MAC address and action type into prefixed index slots, derives a SUCCESS or
 * FAILURE result from the order result's messages, looks up the customer's service provider, and
 * joins XML fragments of the order and the result into the payload. getIndexPropertyTypes gives,
 * for each index slot number, the property type whose name is that slot's prefix without the
 * trailing equals sign, so the prefixes and that map must change together.
 */
package strata.common.service.auditTrail;

import java.util.Collection;
import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import strata.cisco.bac.BACSubscriberService;
import strata.common.bo.CustomerSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.admin.AdminManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.session.Session;
import strata.subscriber.service.SimpleServiceOrderResult;
import strata.util.PropertyType;

/**
 * An AuditEvent capturing Hispeed order details for Activation of a Hispeed device
 * for a customer
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class HSDEvent extends ServiceActionEvent {
	public static String AUDIT_TYPE = "HSD";

	public static String INDEX_OWNER_ID = "OWNER_ID=";

	public static String INDEX_MAC_ADDRESS = "MAC_ADDRESS=";

	public static String INDEX_ACTION_TYPE = "ACTION_TYPE=";
	/**
	 * Codes for the action type; the constructor copies whatever getActionType returns without
	 * checking it against these values.
	 */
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
	public HSDEvent () {
		super();
	}
	
	/**
	 * Both arguments must be non-null, since order is read at once and result.getMessages() is
	 * called without a check; a current session must also exist for the application index.
	 */
	public HSDEvent (BACSubscriberService order, SimpleServiceOrderResult result) {
		this.pkCustomer = order.getPkCustomer();
		
		this.index1 = "APPLICATION="
				+ Session.getCurrentSession().getClientInfo().getClientInterface();

		// indexed field: owner identifier
		this.index2 = INDEX_OWNER_ID + order.getOwnerIdentifier();
		
		// indexed field: MAC address
		this.index3 = INDEX_MAC_ADDRESS
				+ order.getMacAddress();

		
		// indexed field: action type
		this.index4 = INDEX_ACTION_TYPE + order.getActionType();

		
		// indexed field: result
		Collection<SystemMessage> messages = result.getMessages();
		// Any message at all counts as failure: a result carrying one message of any kind is
		// indexed as RESULT=FAILURE, and only an empty collection gives RESULT=SUCCESS.
		if(messages.isEmpty())
			this.index5 = INDEX_RESULT + "SUCCESS"; 
		else
			this.index5 = INDEX_RESULT + "FAILURE";
		
		this.type = HSDEvent.AUDIT_TYPE;
		this.pkCustomer = order.pkCustomer;
		
		// The service provider is filled in only when the customer key is set and a summary is
		// found; otherwise it keeps its inherited value.
		if (pkCustomer != null) {
			CustomerSummary csum = AdminManager.getAdminManager()
					.getCustomerSummary(pkCustomer);
			if (csum != null) {
				this.serviceProviderId = csum.getServiceProviderID();
			}
		}

		this.payload = this.buildXmlFragment(order);
		this.payload += this.buildXmlFragment(result);
	}
	
	public static HashMap<String, PropertyType> getIndexPropertyTypes() {
		HashMap<String, PropertyType> returnVal = new HashMap<String, PropertyType>();

		returnVal.put("1", PropertyTypeManager.getType(
				1, "APPLICATION"));
		returnVal.put("2", PropertyTypeManager.getType(
				1, "OWNER_ID"));
		returnVal.put("3", PropertyTypeManager.getType(
				1, "MAC_ADDRESS"));
		returnVal.put("4", PropertyTypeManager.getType(
				1, "ACTION_TYPE"));
		returnVal.put("5", PropertyTypeManager.getType(
				1, "RESULT"));
		
		return returnVal;
	}
}
