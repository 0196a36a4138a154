/*
 * Looks up the SelfCareService whose DEFINITION_LINK matches a self-care service's key; this
 * definition builds no verification order.
 */
package strata.subscriber.bo;

import strata.common.bo.BO;
import strata.common.service.log.Log;
import strata.subscriber.ServiceOrder;
import strata.subscriber.selfcare.SelfCareService;

public final class SelfCareServiceDef extends SubscriberServiceDef {
    static final long serialVersionUID = 1462690180589332349L;

    public SelfCareServiceDef(){
        super();
    }
  

    public Object getServiceableObject(String serviceableObjectKey) {
        // A null or empty key skips the read, and read errors are logged and return null.
        if (serviceableObjectKey != null && !serviceableObjectKey.equals(""))
            try {
                // quotes are doubled so the key stays a single SQL literal
                return BO.read(SelfCareService.class, " DEFINITION_LINK='" + serviceableObjectKey.replace("'", "''") + "'");
            } catch (Exception e) {
                Log.error(e, "Error reading in SelfCareService Object for link = "+serviceableObjectKey);
                return null;
            }
        else
            return null;
    }


    /**
     * Always null, so callers get no verification order for this service type.
     */
    public ServiceOrder getVerifyOrder(SubscriberService service) {
        return null;
    }

}
