/*
 * Looks up the service registered as "NMSService" through StrataClient; on ServiceException it
 * logs the error and returns null, so callers must check.
 */
package strata.common.service.nms;

import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;

public class NMSManager {

    public static NMSService getService() {
        try {
            return (NMSService) StrataClient.getService("NMSService");
        } catch (ServiceException e) {
            Log.error(e, "C3CE00655-Service exception in NMSManager");
        }
        return null;
    }

}
