/*
 * Reads and writes a subscriber's presence settings through the SOPI presence web service,
 * converting between the remote profile objects and the application's PresenceProfile. Each public
 * operation first calls getWebService, which looks up the subscriber's session server, stores it
 * in the a2Summary field, and takes that switch's SOPI connection properties. It returns either a
 * local loopback object or an Axis proxy for the built URL. The get and set methods then copy
 * fields across and turn every failure into a StrataWSException.
 */
package strata.nortel.service.sopi;

import com.nortelnetworks.ws.presence.PresenceServiceProfileUserIF;
import com.nortelnetworks.ws.presence.PresenceServiceProfileUserIFServiceLocator;
import com.nortelnetworks.ws.presence.PresenceUserProfileDO;
import com.nortelnetworks.ws.presence.PresenceUserSystemProfileDO;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import strata.common.bo.SwitchConnectionBO;
import strata.common.service.WSUtilities;
import strata.common.service.log.Log;
import strata.ws.common.PresenceProfile;
import strata.ws.common.StrataWSException;

public class PresenceServiceImpl  extends BaseWebServiceImpl implements PresenceService {

    /**
     Utility methods to get web service proxy.
     */
    public PresenceServiceProfileUserIF getWebService(String serviceID, Integer subscriberSID) throws StrataWSException {
        // A null lookup means no session server is known for this service ID and subscriber, so no
        // connection can be chosen.
        a2Summary = lookupA2Summary(serviceID, subscriberSID);
        if (a2Summary == null)
            throw new StrataWSException("UNABLE_TO_FIND_SESSION_SERVER");

        SOPIManager mgr = SOPIManager.getInstance();
        SwitchConnectionBO conn = mgr.getSOPISwitchConn(a2Summary);
        String protocol = conn.getPropertyValue(SOPIManager.PROTOCOL);
        String host = conn.getPropertyValue(SOPIManager.IPADDRESS);
        String port = conn.getPropertyValue(SOPIManager.PORT);

        // if ipAddress == loopback, return new loopback service
        if(host.equalsIgnoreCase("LOOPBACK"))
             return new PresenceServiceProfileUserIFLoopback(serviceID);

        PresenceServiceProfileUserIFServiceLocator handle = new PresenceServiceProfileUserIFServiceLocator();
        URL url = null;
        try {
            // The URL is the connection's protocol, host and port joined by "://" and ":",
            // followed by the fixed presence service path; a malformed result is logged and
            // rethrown as a StrataWSException.
            url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/PresenceSPUserService");
        } catch ( MalformedURLException e ) {
            Log.error(e);
            throw WSUtilities.getStrataWSException("WS_ERR_GET_USER_PRESENCE",e);
        }
        try {
            // The Axis stub keeps the username and both version headers, so every later call made
            // through the returned proxy carries them.
            PresenceServiceProfileUserIF mgr2 = handle.getPresenceSPUserService(url);
            // Setup user name
            ((org.apache.axis.client.Stub)mgr2).setUsername(serviceID);


            // Set WS version
            ((org.apache.axis.client.Stub)mgr2).setHeader("OPI","version","2.0");
            ((org.apache.axis.client.Stub)mgr2).setHeader("SOPI","version","17.0");
            return mgr2;
        } catch (javax.xml.rpc.ServiceException e) {
            Log.error(e);
            throw WSUtilities.getStrataWSException("WS_ERR_GET_USER_PRESENCE",e);
         }
    }

    @Override
    public PresenceProfile getUserProfile(String dnOrSipUri, Integer subscriberSID) throws RemoteException {
        PresenceUserProfileDO prof = null;
        PresenceProfile rv = null;
        // This call sits outside the try, so a StrataWSException from the lookup reaches the
        // caller without being wrapped again.
        PresenceServiceProfileUserIF mgr = getWebService(dnOrSipUri, subscriberSID);

     try{
        prof = mgr.getUserProfile();
        // A PresenceProfile is always returned on success; when the user profile is null it stays
        // unpopulated, which is what the loopback service produces.
        rv = new PresenceProfile();
        if (prof != null) {
            rv.setEnhancedAuth(prof.getEnhancedAuthorization());
            rv.setInactivityTimer(prof.getInactivityTimer());
            rv.setReportInactive(prof.isReportInactive());
            rv.setReportOnPhone(prof.isReportOnPhone());
        }
        // getSystemProfileForUser is invoked once for the null check and again for the value, so a
        // remote proxy makes two calls here.
        if (mgr.getSystemProfileForUser() != null){
        PresenceUserSystemProfileDO pprof = mgr.getSystemProfileForUser();

            if (pprof != null) {
               rv.setEnhancedEnabled(pprof.isEnhancedAuthorization());
               rv.setInactiveEnabled(pprof.isReportInactive());
               rv.setOnPhoneEnabled(pprof.isReportOnPhone());
            }
         }
         return rv;

        }catch( com.nortelnetworks.ws.common.ProvisioningException pe){
            throw WSUtilities.getStrataWSException("WS_ERR_GET_USER_PRESENCE", pe.getMessage1());
        }catch( Exception e){
           throw WSUtilities.getStrataWSException("WS_ERR_GET_USER_PRESENCE", e);
        }
    }



    /**
     * Sends a freshly built user profile holding only the four fields copied from upData; a null
     * upData fails inside the try and comes back as a wrapped StrataWSException.
     */
    @Override
    public void setUserProfile(String dnOrSipUri, Integer subscriberSID, PresenceProfile upData) throws RemoteException {
        PresenceServiceProfileUserIF mgr = getWebService(dnOrSipUri, subscriberSID);
        try{
            PresenceUserProfileDO uProd = new PresenceUserProfileDO();
            uProd.setEnhancedAuthorization(upData.getEnhancedAuth());
            uProd.setInactivityTimer(upData.getInactivityTimer());
            uProd.setReportInactive(upData.isReportInactive());
            uProd.setReportOnPhone(upData.getReportOnPhone());
            mgr.setUserProfile(uProd);
        }catch( com.nortelnetworks.ws.common.ProvisioningException pe){
            throw WSUtilities.getStrataWSException("WS_ERR_GET_USER_PRESENCE", pe.getMessage1());
        }catch( Exception e){
           throw WSUtilities.getStrataWSException("WS_ERR_GET_USER_PRESENCE", e);
        }
    }
}
