/*
 * Records an SBC transaction as an audit entry, indexing the client interface, SBC name, action
 * type and result, each behind its own prefix. It extends JobExecutionEvent rather than
 * ServiceActionEvent. The customer lookup and the payload are both optional: each runs only when
 * its argument is non-null. getIndexPropertyTypes maps slots 1 to 4 to property names that match
 * the prefixes.
 */
package strata.common.service.auditTrail;

import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.bo.A2Domain;
import strata.common.bo.CustomerSummary;
import strata.common.service.admin.AdminManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyType;

/**
 * An AuditEvent capturing a SBC processed event.  This object
 * should remain generic enough so that it captures data for different 
 * types of SBC transactions.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class SBCEvent extends JobExecutionEvent {
	public static String AUDIT_TYPE = "SBC_AUDIT";

	public static String SBC = "SBC_NAME=";

	public static String INDEX_ACTION_TYPE = "ACTION_TYPE=";
	
	public static String INDEX_RESULT = "RESULT=";
	/**
	 * Action type and result codes are offered for callers; the constructor copies actionType and
	 * result as given, so a null becomes the text "null" in the index.
	 */
	public static String ACTION_TYPE_ACTIVATE = "0";
	public static String ACTION_TYPE_MODIFY = "1";
	public static String ACTION_TYPE_DEACTIVATE = "2";
	public static String ACTION_TYPE_KEEP = "3";

	public static String RESULT_SUCCESS = "SUCCESS";
	public static String RESULT_FAILURE = "FAILURE";

	/**
	 * dummy constructor used for query operations
	 */
	public SBCEvent() {
		super();
	}

	public SBCEvent(A2Domain a2Domain, String sbcName, Integer pkCustomer, String actionType, String result) {

		// indexed field: application
		this.index1 = "APPLICATION=" + this.getClientInterface();

		// indexed field: SBC name
		this.index2 = SBC + sbcName;

		// indexed field: action type
		this.index3 = INDEX_ACTION_TYPE + actionType;

		// indexed field: result
		this.index4 = INDEX_RESULT + result;
		this.type = SBCEvent.AUDIT_TYPE;
		this.pkCustomer = pkCustomer;
		
		if (pkCustomer != null) {
			CustomerSummary csum = AdminManager.getAdminManager()
					.getCustomerSummary(pkCustomer);
			if (csum != null) {
				this.serviceProviderId = csum.getServiceProviderID();
			}
		}

		// Without a domain the payload is not set here and keeps its inherited value.
		if (null != a2Domain) {
			this.payload = this.buildXmlFragment(a2Domain);
		}
	}

	public static HashMap<String, PropertyType> getIndexPropertyTypes() {
		HashMap<String, PropertyType> returnVal = new HashMap<String, PropertyType>();

		returnVal.put("1", PropertyTypeManager.getType(
				1, "APPLICATION"));
		returnVal.put("2", PropertyTypeManager.getType(
				1, "SBC_NAME"));
		returnVal.put("3", PropertyTypeManager.getType(
				1, "ACTION_TYPE"));
		returnVal.put("4", PropertyTypeManager.getType(
				1, "RESULT"));
		return returnVal;
	}
}
