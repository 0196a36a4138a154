/*
 * Service definition for the HSD package, with package ID 19 and code HSD. It turns a link string
 * into a stored subscriber service and fills in that service's live class of service and owner
 * from its switch.
 */
package strata.cisco.bac;

import java.util.Map;

import strata.common.bo.BO;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.subscriber.ServiceOrder;
import strata.subscriber.bo.SubscriberService;
import strata.subscriber.bo.SubscriberServiceDef;

public final class BACHSDServiceDef extends SubscriberServiceDef  {
    static final long serialVersionUID = 6562277711635027656L;
    
    public static final Integer servicePackageID = new Integer(19);
    public static final String serviceCode = "HSD";

    /**
     * The link is parsed as an integer service ID, e.g. "42" reads key 42. A non-numeric link, a
     * failed read or a failed switch query is logged and yields null. If the switch returns no
     * details map, the service keeps its stored class of service and owner.
     */
    public Object getServiceableObject(String link) {
        if (link == null || link.equals("")) {
            return null;
        }

        try {
            // test whether this is an existing subscriber service id
        	BACSubscriberServiceBOKey key = new BACSubscriberServiceBOKey(Integer.parseInt(link));
        	BACSubscriberService service = (BACSubscriberService)BO.read(key);

            Map resultMap = SwitchManager.getSwitchManager().getDeviceDetails(service.getPkSwitch(), service.getMacAddress());
            if (resultMap != null) {
            	service.classOfService = (String) resultMap.get("/provisioning/classOfService");
            	service.ownerIdentifier = (String) resultMap.get("/ownerID");
            } else {
                Log.warning("getDeviceDetails returned NULL");
            }
            return service;

        } catch (Exception e) {
            Log.error(e);
            return null;
        }
    }
    
    /**
     * Returns null; no verify order is built for this service.
     */
    public ServiceOrder getVerifyOrder(SubscriberService svc) {
    	return null;
    }

}
