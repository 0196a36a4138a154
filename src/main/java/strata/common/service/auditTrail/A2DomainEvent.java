/*
 * Records an audit event for an action on an A2Domain. The constructor fills the five index
 * strings as "KEY=value" pairs, sets the audit type, looks up the customer's service provider and
 * stores the domain, marshalled to an XML fragment, as the payload. getIndexPropertyTypes maps
 * each index slot "1" to "5" to a property type, and AuditEvent.getIndexPropertyTypes calls it
 * when the type is "AS_DOMAIN".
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

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class A2DomainEvent extends JobExecutionEvent {

    public static String AUDIT_TYPE = "AS_DOMAIN";

    public static String INDEX_CUSTOMER_NAME = "CUSTOMER_NAME=";
    public static String INDEX_DOMAIN_NAME = "DOMAIN_NAME=";
    public static String INDEX_ACTION_TYPE = "ACTION_TYPE=";
    public static String INDEX_RESULT= "RESULT=";

    /**
     * These codes are passed in as actionType and end up in index4; a deactivation, for example,
     * is stored as "ACTION_TYPE=2".
     */
    public static String ACTION_TYPE_ACTIVATE = "0";
    public static String ACTION_TYPE_MODIFY = "1";
    public static String ACTION_TYPE_DEACTIVATE = "2";
    public static String ACTION_TYPE_KEEP = "3";


    public static String RESULT_SUCCESS = "SUCCESS";
    public static String RESULT_FAILURE = "FAILURE";

    public A2DomainEvent() {
        // use for JAXB
    }

    public A2DomainEvent(A2Domain aDomain, String actionType, String result) {
        super();
        // index1 takes the application from the current session's client info, so this constructor
        // needs a current session with client info attached.
        index1 = "APPLICATION="+getClientInterface();
        index2 = INDEX_CUSTOMER_NAME + aDomain.getCustomerName();
        index3 = INDEX_DOMAIN_NAME + aDomain.getName();
        index4 = INDEX_ACTION_TYPE + actionType;
        index5 = INDEX_RESULT + result;
        type = AUDIT_TYPE;
        pkCustomer = aDomain.getPkCustomer();
        // serviceProviderId is set only when the domain has a customer key and the admin manager
        // returns a summary for it; otherwise it stays null.
        if (pkCustomer != null) {
            CustomerSummary csum = AdminManager.getAdminManager().getCustomerSummary(pkCustomer);
            if (csum != null) {
                serviceProviderId = csum.getServiceProviderID();
            }
        }
        // buildXmlFragment logs and returns null when marshalling fails, so the payload can be
        // null.
        payload = buildXmlFragment(aDomain);
    }

    public static HashMap<String, PropertyType> getIndexPropertyTypes() {
        HashMap<String, PropertyType> rtn = new HashMap<String, PropertyType>();
        // Each key is the number of the indexN field it describes; only the DOMAIN_NAME slot is
        // registered with a first argument other than 1.
        rtn.put("1", PropertyTypeManager.getType(1, "APPLICATION"));
        rtn.put("2", PropertyTypeManager.getType(1, "CUSTOMER_NAME"));
        rtn.put("3", PropertyTypeManager.getType(24,  "DOMAIN_NAME"));
        rtn.put("4", PropertyTypeManager.getType(1, "ACTION_TYPE"));
        rtn.put("5", PropertyTypeManager.getType(1, "RESULT"));
        return rtn;
    }


}
