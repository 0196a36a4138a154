/*
 * Looks up the SubscriberAddress that an address service's key points to, and builds a
 * verification order from the address held by a subscriber service.
 */
package strata.subscriber.bo;

import strata.common.bo.BO;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.log.Log;
import strata.subscriber.ServiceOrder;

public final class AddressServiceDef extends SubscriberServiceDef {
    static final long serialVersionUID = 1462690180589332349L;

    public static final String serviceCode = "ADDRESS";
    public static final Integer servicePackageID = new Integer(1);

    public AddressServiceDef(){
        super();
    }
  

    public Object getServiceableObject(String serviceableObjectKey) {
        // A null or empty key returns null without a query, and a failed read is logged and also
        // returns null, so callers must handle null.
        if (serviceableObjectKey != null && !serviceableObjectKey.equals(""))
            try {
                // quotes are doubled so the key stays a single SQL literal
                return BO.read(SubscriberAddress.class, " address_sid='" + serviceableObjectKey.replace("'", "''") + "'");
            } catch (Exception e) {
                Log.error(e, "Error reading in Address Object for link = "+serviceableObjectKey);
                return null;
            }
        else
            return null;
    }


    public ServiceOrder getVerifyOrder(SubscriberService service) {
        // Assumes the service's serviceable object is a SubscriberAddress; any other type throws
        // ClassCastException.
        SubscriberAddress addr = (SubscriberAddress)service.getServiceableObject();
        addr.setVerify(true);
        // The address itself is the order, flagged for verification.
        return addr;
    }

}
