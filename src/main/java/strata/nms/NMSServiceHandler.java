/*
 * Looks up the NMS service by name on every call and keeps the result in a static field; a failed
 * lookup is logged and the last stored service is returned, or null if none has been found.
 */
package strata.nms;

import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.nms.NMSService;

public class NMSServiceHandler
{
  private static NMSService nmsService;

  public static NMSService getNMSService()
  {
	try{
		nmsService = (NMSService)StrataClient.getService("NMSService");
	}catch(ServiceException se){
		Log.error(se, "C3CE00001-Service Exception getting NMS Service");
	}
	return nmsService;
  }
}
