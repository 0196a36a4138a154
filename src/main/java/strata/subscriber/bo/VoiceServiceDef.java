/*
 * Service definition for the VOICE service, which holds its code and package ID 3 as constants.
 * For this service, a subscriber service's definition link holds a station SID. That SID is
 * resolved to a station order through the StationAdmin service, and verification uses a
 * VoiceVerifyOrder built from the subscriber service.
 */
package strata.subscriber.bo;

import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminService;
import strata.subscriber.ServiceOrder;
import strata.subscriber.VoiceVerifyOrder;

public class VoiceServiceDef extends SubscriberServiceDef
{
  static final long serialVersionUID = -7659799927470117326L;

  public static final Integer  servicePackageID = new Integer(3);
  public static final String   serviceCode = "VOICE";

  public static String  USERID = "USERID";
  public static String  PASSWORD = "PASSWORD";
  public static String  PIN = "PIN";

  public VoiceServiceDef()
  {}

  /**
   * A null or empty SID returns null without a service call. Any exception from the service lookup
   * or the query is logged and also gives null, so a null result can mean either case.
   */
  public Object getServiceableObject(String stationSID)
  {
    if(stationSID==null||stationSID.equals(""))
      return(null);
    else
    {
      try
      {
        StationAdminService service =
            (StationAdminService) StrataClient.getService("StationAdmin");
        return(service.getSingleStationOrderBySID(stationSID));
      }
      catch (Exception e)
      {Log.error(e); return(null);}
    }
  }

  public ServiceOrder getVerifyOrder(SubscriberService svc)
  {return(new VoiceVerifyOrder(svc));}
}
