/*
 * Looks up the "EMSService" service through StrataClient on each call and keeps it in a static
 * field. If the lookup throws, the error is logged and the last service found, or null if none was
 * found, is returned.
 */
package strata.nms;

import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.ems.EMSService;
import strata.common.service.log.Log;

public class EMSServiceHandler
{

    private static EMSService  emsService;

    public static EMSService getEMSService(){

        try {
            emsService = (EMSService)
                       StrataClient.getService("EMSService");

        } catch(ServiceException se) {
             Log.error(se, "C3CE00001-Service Exception getting EMS Service");
        }

        return emsService;


    }

}
