/*
 * Builds audit entries for orders. One constructor indexes a live order by its SID and upper-cased
 * state name and stores an XML fragment of it as payload. The other records a discarded order by
 * SID with status PROCESSED and a fixed placeholder payload. Both look up the customer's service
 * provider the same way, and getIndexPropertyTypes names the three index slots to match the
 * prefixes used here.
 */
package strata.common.service.auditTrail;

import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.bo.CustomerSummary;
import strata.common.bo.Order;
import strata.common.service.admin.AdminManager;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.util.PropertyType;

/**
 * An AuditEvent that represents an object that can be written to the audit
 * trail.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class OrderActionEvent extends ServiceActionEvent {
	public static String AUDIT_TYPE = "ORDER_ACTION";

	// ORDER_ID=00XX
	public static String INDEX_ORDER_ID = "ORDER_ID=";

	// ORDER STATUS=UNREADY
	public static String INDEX_ORDER_STATUS = "ORDER STATUS=";

	/**
	 * Status values; the primary constructor does not use them but upper-cases the order's state
	 * name, which must be non-null.
	 */
	public static String STATUS_UNREADY = "UNREADY";
	public static String STATUS_PROCESSED = "PROCESSED";
	public static String STATUS_RUNNING = "RUNNING";
	public static String STATUS_READY = "READY";

	/**
	 * Empty constructor
	 */
	public OrderActionEvent() {
		super();
	}

	/**
	 * Primary constructor
	 * 
	 * @param order
	 *            order being entered or modified
	 */
	public OrderActionEvent(String application, Order order) {
		this.index1 = "APPLICATION=" + application;
		this.index2 = INDEX_ORDER_ID + order.getSID();
		// For example, a state name of "Ready" gives the index "ORDER STATUS=READY", which matches
		// STATUS_READY.
		this.index3 = INDEX_ORDER_STATUS
				+ order.getStateName().toUpperCase();
		this.type = AUDIT_TYPE;

		this.pkCustomer = order.pkCustomer;

		// The lookup runs for every order; a missing summary leaves serviceProviderId at its
		// inherited value.
		CustomerSummary csum = AdminManager.getAdminManager()
				.getCustomerSummary(pkCustomer);
		if (csum != null) {
			this.serviceProviderId = csum.getServiceProviderID();
		}

		this.payload = this.buildXmlFragment(order);
	}

	/**
	 * delete constructor
	 * 
	 * @param orderSid
	 *            order being deleted
	 */
	public OrderActionEvent(String application, int orderSid, int pkCustomer) {
		this.index1 = "APPLICATION=" + application;
		this.index2 = INDEX_ORDER_ID + orderSid;
		// A deleted order is always indexed as PROCESSED, whatever state it had, and carries no
		// order XML.
		this.index3 = INDEX_ORDER_STATUS + "PROCESSED";
		this.type = AUDIT_TYPE;

		this.pkCustomer = pkCustomer;

		CustomerSummary csum = AdminManager.getAdminManager()
				.getCustomerSummary(pkCustomer);
		if (csum != null) {
			this.serviceProviderId = csum.getServiceProviderID();
		}

		this.payload = "<discardedOrder/>";
	}

	public static HashMap<String, PropertyType> getIndexPropertyTypes() {
		HashMap<String, PropertyType> returnVal = new HashMap<String, PropertyType>();

		returnVal.put("1", PropertyTypeManager.getType(
				1, "APPLICATION"));
		returnVal.put("2", PropertyTypeManager.getType(
				1, "ORDER_ID"));
		returnVal.put("3", PropertyTypeManager.getType(
				1, "ORDER STATUS"));

		return returnVal;
	}
}
