/*
 * Builds the audit record written for a subscriber action: the constructor copies the subscriber's
 * customer key and service provider into the base event, fills four "KEY=value" index strings and
 * serializes the subscriber as the payload, while getIndexPropertyTypes describes those same four
 * index slots for readers of the trail.
 */
package strata.common.service.auditTrail;

import java.util.HashMap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

import strata.common.service.propertytype.PropertyTypeManager;
import strata.subscriber.bo.Subscriber;
import strata.util.PropertyType;

@XmlRootElement
@XmlAccessorType(XmlAccessType.NONE)
public class SubscriberEvent extends ServiceActionEvent {
    public static String AUDIT_TYPE = "SUBSCRIBER";
    public static String INDEX_SUBSCRIBER_SID = "SUBSCRIBER_ID=";
    public static String INDEX_SUBSCRIBER_NAME = "SUBSCRIBER_NAME=";
    public static String INDEX_RESULT = "RESULT=";
    public static String RESULT_SUCCESS ="SUCCESS";
    public static String RESULT_FAILURE ="FAILURE";
    public SubscriberEvent() {
        
    }
    /**
     * String concatenation turns a null result or name into the text null, e.g. RESULT=null; a
     * null subscriber fails on the first line.
     */
    public SubscriberEvent(String result, Subscriber subscriber) {
        pkCustomer = subscriber.getPkCustomer();
        serviceProviderId = subscriber.getServiceProviderSID();
        index1 = "APPLICATION=" + getClientInterface();
        index2 = INDEX_SUBSCRIBER_SID + subscriber.getSID();
        index3 = INDEX_SUBSCRIBER_NAME + subscriber.getName();
        index4 = INDEX_RESULT + result;
        type = AUDIT_TYPE;
        
        payload = buildXmlFragment(subscriber);
    }
    
    /**
     * Keys "1" to "4" match index1 to index4 as set by the constructor, so the two must change
     * together.
     */
    public static HashMap<String, PropertyType> getIndexPropertyTypes() {
        HashMap<String, PropertyType> returnVal = new HashMap<String, PropertyType>();
        returnVal.put("1", PropertyTypeManager.getType(1, "APPLICATION"));
        returnVal.put("2", PropertyTypeManager.getType(1, "SUBSCRIBER_ID"));
        returnVal.put("3", PropertyTypeManager.getType(1, "SUBSCRIBER_NAME"));
        returnVal.put("4", PropertyTypeManager.getType(1, "RESULT"));
        return returnVal;
    }

}
