/*
 * Declares the route-administration operations offered as a Service. Each one is keyed by a
 * service ID and a subscriber SID, the same pair the presence service uses to find a subscriber's
 * session server. Results and inputs are SOPI data objects or string arrays, and every method can
 * throw RemoteException or StrataWSException.
 */
package strata.nortel.service.sopi;

import com.nortelnetworks.ws.allowedclients.AllowedClientsUserSystemProfileDO;
import com.nortelnetworks.ws.pbr.PBRouteDO;
import com.nortelnetworks.ws.route.CallActionRouteDO;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.ws.common.StrataWSException;

public interface RouteAdminService extends Service {

   public CallActionRouteDO[] getCallActionRouteNames(String serviceId, Integer subscriberSID) throws RemoteException, StrataWSException;

   public CallActionRouteDO getCallActionRoute(String serviceId, Integer subscriberSID, String routeName) throws RemoteException, StrataWSException;

   /**
    * routeName names the route to change, and route carries its new contents as a
    * CallActionRouteDO.
    */
   public void modifyCallActionRoute(String serviceId, Integer subscriberSID, String routeName, CallActionRouteDO route)  throws RemoteException, StrataWSException;

   /**
    * Activation takes a batch of route names as strings, not route objects.
    */
   public void activateRoutes(String serviceId, Integer subscriberSID, String[] routes)  throws RemoteException, StrataWSException;

   public void deActivateRoutes(String serviceId, Integer subscriberSID, String[] routes) throws RemoteException, StrataWSException;

 public void setActiveRoutes(String serviceId, Integer subscriberSID, String[] routes) throws RemoteException, StrataWSException;

   public String[] getSupportedPresenceStates(String serviceId, Integer subscriberSID) throws RemoteException, StrataWSException;

   public String[] getVoicemailRoutes(String serviceId, Integer subscriberSID) throws RemoteException, StrataWSException;

   /**
    * Reads and writes the subscriber's PBRouteDO as a single object per subscriber, with no route
    * name.
    */
   public PBRouteDO getPBRoute(String serviceId, Integer subscriberSID) throws RemoteException, StrataWSException;

   public void setPBRoute(String serviceId, Integer subscriberSID, PBRouteDO profile)  throws RemoteException, StrataWSException;

   public String[] getAllAssistansForUser(String serviceId, Integer subscriberSID) throws RemoteException, StrataWSException;

   /**
    * Returns the allowed-clients system profile for the subscriber, read through the same service
    * ID and SID pair.
    */
   public AllowedClientsUserSystemProfileDO getAllowedClientsSystemProfileForUser(String serviceId, Integer subscriberSID) throws RemoteException, StrataWSException;

   public String[] getPrimaryAssistantForUser(String serviceId, Integer subscriberSID) throws RemoteException, StrataWSException;

   public String[] getSecondaryAssistantForUser(String serviceId, Integer subscriberSID) throws RemoteException, StrataWSException;
      
}
