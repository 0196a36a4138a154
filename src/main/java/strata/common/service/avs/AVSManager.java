/*
 * Looks up the AVS service by its registered name; a ServiceException is logged and turned into a
 * null return, so callers must check for null.
 */
package strata.common.service.avs;

import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;

public class AVSManager {

    public static AVSService getService() {
        try {
            return (AVSService) StrataClient.getService("AVSService");
        } catch (ServiceException e) {
            Log.error(e,"C3CE00655-Service exception in AVSManager");
        }
        return null;
    }
}
