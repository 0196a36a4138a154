package strata.nortel.service.opi;
import com.genband.ws.oip.OIPServiceProfileAdminIF;
import com.genband.ws.oip.OIPServiceProfileAdminIFServiceLocator;
import com.genband.ws.speeddial.SpeedDialAdminIF;
import com.genband.ws.speeddial.SpeedDialAdminIFServiceLocator;
import com.genband.ws.speeddial.SpeedDialSPAdminIF;
import com.genband.ws.speeddial.SpeedDialSPAdminIFServiceLocator;
import com.genband.ws.wakeup.WakeUpCallAdminIF;
import com.genband.ws.wakeup.WakeUpCallAdminIFServiceLocator;
import com.nortelnetworks.ws.callanchoring.CallAnchServiceProfileAdminIF;
import com.nortelnetworks.ws.callanchoring.CallAnchServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.cd2.CDAdminIF;
import com.nortelnetworks.ws.cd2.CDAdminIFServiceLocator;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSPAdminIF;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSPAdminIFServiceLocator;
import com.nortelnetworks.ws.domainsipprofile.DomainSIPProfileAdminIF;
import com.nortelnetworks.ws.domainsipprofile.DomainSIPProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.numberqualifier.NumberQualifierAdminIF;
import com.nortelnetworks.ws.numberqualifier.NumberQualifierAdminIFServiceLocator;
import com.nortelnetworks.ws.presauth.PresenceAuthorizationAdminIF;
import com.nortelnetworks.ws.presauth.PresenceAuthorizationAdminIFServiceLocator;
import com.nortelnetworks.ws.presence.PresenceAdminIF;
import com.nortelnetworks.ws.presence.PresenceAdminIFServiceLocator;
import com.nortelnetworks.ws.ringtone.RingToneServiceProfileAdminIF;
import com.nortelnetworks.ws.ringtone.RingToneServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeAdminIF;
import com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeAdminIFServiceLocator;
import com.nortelnetworks.ws.shortmessage.ShortMessageServiceProfileAdminIF;
import com.nortelnetworks.ws.shortmessage.ShortMessageServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.ucomm.UCAdminIF;
import com.nortelnetworks.ws.ucomm.UCAdminIFServiceLocator;
import com.nortelnetworks.ws.ucomm.UCRSAdminIF;
import com.nortelnetworks.ws.ucomm.UCRSAdminIFServiceLocator;
import com.nortelnetworks.ws.ucomm.UCommServiceProfileAdminIF;
import com.nortelnetworks.ws.ucomm.UCommServiceProfileAdminIFServiceLocator;

import java.net.MalformedURLException;
import java.net.URL;
import javax.xml.rpc.ServiceException;

import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.util.StringUtil;

/**
 * Static factory for the Axis SOAP client stubs of the OPI admin services on an A2 switch. Every
 * getter builds a new locator and stub on each call and keeps nothing between calls. Every getter
 * returns null when the connection settings are incomplete or the stub cannot be built, so callers
 * must check for null before use. Runtime exceptions are not caught and reach the caller.
 */
public class OPIServiceManager
{

    /**
     * Returns a UComm service profile admin stub with "16.0" passed to setParamforService, or
     * null. A user name, a password and a base URL are all required. A ServiceException or a bad
     * URL is logged and yields null.
     */
    public static UCommServiceProfileAdminIF getUCommServiceProfileAdminService(SwitchSummary a2Summary)
    {
        UCommServiceProfileAdminIF ucommSPAdmin = null;
        URL ucommSPAdminUrl = null;
        try {
            // The switch connection is resolved fresh on every call, so changes to the stored
            // connection settings take effect on the next request.
            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

                // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;
            UCommServiceProfileAdminIFServiceLocator ucommSPAdminLoc = new UCommServiceProfileAdminIFServiceLocator();

            // The WSDD service name is appended to baseUrl by plain string concatenation with no
            // separator added. Any slash between the two must already be at the end of baseUrl.
            ucommSPAdminUrl = new URL(baseUrl + ucommSPAdminLoc.getUCommSPAdminServiceWSDDServiceName());
            // The URL is assigned before the stub is requested, so a ServiceException from this
            // call can still log the endpoint it was aimed at.
            ucommSPAdmin = ucommSPAdminLoc.getUCommSPAdminService(ucommSPAdminUrl);

            // The cast relies on the locator returning a generated Axis Stub. The version text
            // differs per service ("16.0", "2.0" or "1.0"), so copying a getter to a new service
            // means checking which value that service takes.
            setParamforService((org.apache.axis.client.Stub)ucommSPAdmin, "16.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + ucommSPAdminUrl);

        } catch (MalformedURLException e) {
            // When the URL constructor throws, the assignment never completes, so the URL logged
            // here is still null. The message then ends in the text "null".
            Log.error(e, "Bad URL to A2 Host: " + ucommSPAdminUrl);
        }

        // Stays null if either exception was caught, so failure and missing configuration both
        // look the same to the caller.
        return ucommSPAdmin;

    }


    /**
     * Returns a UC RS admin stub with "2.0" passed to setParamforService, or null. It uses the
     * same configuration check and error handling as the other getters.
     */
    public static UCRSAdminIF getUCommAdminRSAdminService(SwitchSummary a2Summary)
    {
        UCRSAdminIF ucRSAdmin = null;
        URL ucRsAdminUrl = null;

        try {
            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

                // Run only if the config file is setup properly
           if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
               return null;
           UCRSAdminIFServiceLocator ucRSAdminLoc = new UCRSAdminIFServiceLocator();
           // Plain concatenation; baseUrl must already end with any separator the service path
           // needs.
           ucRsAdminUrl = new URL(baseUrl + ucRSAdminLoc.getUCRSAdminServiceWSDDServiceName());
           ucRSAdmin = ucRSAdminLoc.getUCRSAdminService(ucRsAdminUrl);
           // This service takes "2.0", not the "16.0" used by the service profile getters.
           setParamforService((org.apache.axis.client.Stub)ucRSAdmin, "2.0", userName, password);

       } catch (ServiceException e) {
           Log.error(e, "Service Exception during OPI Service Call: " + ucRsAdminUrl);

       } catch (MalformedURLException e) {
           Log.error(e, "Bad URL to A2 Host: " + ucRsAdminUrl);
       }

       return ucRSAdmin;
    }



    /**
     * Returns a UC admin stub with "2.0" passed to setParamforService, or null when settings are
     * missing or the stub cannot be built.
     */
    public static UCAdminIF getUCommAdminService(SwitchSummary a2Summary)
    {
        UCAdminIF ucAdmin = null;
        URL ucAdminUrl = null;

        try {
             SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
             String baseUrl = getBaseUrl(a2Conn);
             String userName = a2Conn.getPropertyValue("userName");
             String password = getOPIPassword(a2Conn);

             // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;
            UCAdminIFServiceLocator ucAdminLoc = new UCAdminIFServiceLocator();
            ucAdminUrl = new URL(baseUrl + ucAdminLoc.getUCAdminServiceWSDDServiceName());
            ucAdmin = ucAdminLoc.getUCAdminService(ucAdminUrl);
            setParamforService((org.apache.axis.client.Stub)ucAdmin, "2.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + ucAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + ucAdminUrl);
        }

        return ucAdmin;
    }


    /**
     * Returns a presence authorization admin stub with "2.0" passed to setParamforService, or
     * null. Any of the three settings being absent returns null without logging.
     */
    public static PresenceAuthorizationAdminIF getPresenceAuthorizationAdminService(SwitchSummary a2Summary)
    {
        PresenceAuthorizationAdminIF prezAuthAdmin = null;
        URL prezAuthAdminUrl = null;

        try {
            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;
            PresenceAuthorizationAdminIFServiceLocator prezAuthAdminLoc = new PresenceAuthorizationAdminIFServiceLocator();
            prezAuthAdminUrl = new URL(baseUrl + prezAuthAdminLoc.getPresenceAuthorizationAdminServiceWSDDServiceName());
            prezAuthAdmin = prezAuthAdminLoc.getPresenceAuthorizationAdminService(prezAuthAdminUrl);
            setParamforService((org.apache.axis.client.Stub)prezAuthAdmin, "2.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + prezAuthAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + prezAuthAdminUrl);
        }

        return prezAuthAdmin;
    }


    /**
     * Returns a presence admin stub with "2.0" passed to setParamforService, or null. The local
     * names reuse the presence authorization wording but hold the presence admin stub and its URL.
     */
    public static PresenceAdminIF getPresenceAdminService(SwitchSummary a2Summary)
    {
        PresenceAdminIF prezAuthAdmin = null;
        URL prezAuthAdminUrl = null;

        try {
            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;
            PresenceAdminIFServiceLocator prezAuthAdminLoc = new PresenceAdminIFServiceLocator();
            prezAuthAdminUrl = new URL(baseUrl + prezAuthAdminLoc.getPresenceAdminServiceWSDDServiceName());
            prezAuthAdmin = prezAuthAdminLoc.getPresenceAdminService(prezAuthAdminUrl);
            setParamforService((org.apache.axis.client.Stub)prezAuthAdmin, "2.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + prezAuthAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + prezAuthAdminUrl);
        }

        return prezAuthAdmin;
    }


    /**
     * Returns a short dialing code admin stub with "2.0" passed to setParamforService, or null
     * when settings are missing or stub creation fails.
     */
    public static ShortDialingCodeAdminIF getShortDialCodeAdminService(SwitchSummary a2Summary)
    {
        ShortDialingCodeAdminIF shortDialingCodeAdminIF = null;
        URL shortDialCodeAdminUrl = null;

        try {
            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;

            ShortDialingCodeAdminIFServiceLocator shortDialCodeAdminLoc = new ShortDialingCodeAdminIFServiceLocator();
            shortDialCodeAdminUrl = new URL(baseUrl + shortDialCodeAdminLoc.getShortDialingCodeAdminServiceWSDDServiceName());
            shortDialingCodeAdminIF = shortDialCodeAdminLoc
                    .getShortDialingCodeAdminService(shortDialCodeAdminUrl);
            setParamforService((org.apache.axis.client.Stub)shortDialingCodeAdminIF, "2.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + shortDialCodeAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + shortDialCodeAdminUrl);
        }

        return shortDialingCodeAdminIF;
    }


    /**
     * Returns a core service engineering SP admin stub with "16.0" passed to setParamforService.
     * ServiceException and bad URL failures are logged and yield null.
     */
    public static CoreSvcEnggSPAdminIF getCoreSvcEnggSPAdminService(SwitchSummary a2Summary)
    {
        CoreSvcEnggSPAdminIF coreSvcEngAdminIF = null;
        URL coreSvcEngAdminUrl = null;

        try {

            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            CoreSvcEnggSPAdminIFServiceLocator coreSvcEngAdminLoc = new CoreSvcEnggSPAdminIFServiceLocator();
            coreSvcEngAdminUrl = new URL(baseUrl + coreSvcEngAdminLoc.getCoreSvcEnggSPAdminServiceWSDDServiceName());
            coreSvcEngAdminIF = coreSvcEngAdminLoc.getCoreSvcEnggSPAdminService(coreSvcEngAdminUrl);
            // Uses "16.0", matching the other service profile getters rather than the "2.0" group.
            setParamforService((org.apache.axis.client.Stub)coreSvcEngAdminIF, "16.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + coreSvcEngAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + coreSvcEngAdminUrl);
        }

        return coreSvcEngAdminIF;
    }


    /**
     * Returns a ring tone service profile admin stub with "16.0" passed to setParamforService, or
     * null when settings are missing or stub creation fails.
     */
    public static RingToneServiceProfileAdminIF getRingToneServiceProfileAdminService(SwitchSummary a2Summary)
    {
        RingToneServiceProfileAdminIF ringToneSPAdminIF = null;
        URL ringToneSPAdminUrl = null;

        try {

            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;

            RingToneServiceProfileAdminIFServiceLocator ringToneSPAdminLoc = new RingToneServiceProfileAdminIFServiceLocator();
            ringToneSPAdminUrl = new URL(baseUrl + ringToneSPAdminLoc.getRingToneServiceProfileAdminServiceWSDDServiceName());
            ringToneSPAdminIF = ringToneSPAdminLoc.getRingToneServiceProfileAdminService(ringToneSPAdminUrl);
            setParamforService((org.apache.axis.client.Stub)ringToneSPAdminIF, "16.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + ringToneSPAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + ringToneSPAdminUrl);
        }
        return ringToneSPAdminIF;
    }


    /**
     * Returns a short message service profile admin stub with "16.0" passed to setParamforService,
     * or null. Missing settings return null silently, without a log line.
     */
    public static ShortMessageServiceProfileAdminIF getShortMessageService(SwitchSummary a2Summary)
    {

        ShortMessageServiceProfileAdminIF shortMessageSP = null;
        URL shortMessageSPUrl = null;

        try {
            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;

            ShortMessageServiceProfileAdminIFServiceLocator shortMessageSPLoc = new ShortMessageServiceProfileAdminIFServiceLocator();
            shortMessageSPUrl = new URL(baseUrl + shortMessageSPLoc.getShortMessageSPAdminServiceWSDDServiceName());
            shortMessageSP = shortMessageSPLoc.getShortMessageSPAdminService(shortMessageSPUrl);

            setParamforService((org.apache.axis.client.Stub)shortMessageSP, "16.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + shortMessageSPUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + shortMessageSPUrl);
        }

        return shortMessageSP;
    }


    /**
     * Returns a domain SIP profile admin stub with "16.0" passed to setParamforService, or null.
     * The configuration check tests baseUrl first, but with short-circuit OR any one missing value
     * still returns null, as in the other getters.
     */
    public static DomainSIPProfileAdminIF getDomainSIPProfileAdminService(SwitchSummary a2Summary)
    {
        DomainSIPProfileAdminIF domainSIPProfileAdminIF = null;
        URL domainSIPProfileAdminUrl = null;

        try {
            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (baseUrl == null || StringUtil.isEmpty(userName) || StringUtil.isEmpty(password))
                return null;

            DomainSIPProfileAdminIFServiceLocator domainSIPProfileAdminLoc = new DomainSIPProfileAdminIFServiceLocator();
            domainSIPProfileAdminUrl = new URL(baseUrl + domainSIPProfileAdminLoc.getDomainSIPProfileAdminServiceWSDDServiceName());
            domainSIPProfileAdminIF = domainSIPProfileAdminLoc.getDomainSIPProfileAdminService(domainSIPProfileAdminUrl);
            setParamforService((org.apache.axis.client.Stub)domainSIPProfileAdminIF, "16.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + domainSIPProfileAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + domainSIPProfileAdminUrl);
        }

        return domainSIPProfileAdminIF;
    }


    /**
     * Returns a speed dial service profile admin stub with "1.0" passed to setParamforService, or
     * null when settings are missing or stub creation fails.
     */
    public static SpeedDialSPAdminIF getSpeedDialServiceProfileAdminService(SwitchSummary a2Summary)
    {

        SpeedDialSPAdminIF speedDialSPAdminIF = null;
        URL speedDialSPAdminUrl = null;

        try {

            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;

            SpeedDialSPAdminIFServiceLocator speedDialSPAdminLoc = new SpeedDialSPAdminIFServiceLocator();
            speedDialSPAdminUrl = new URL(baseUrl + speedDialSPAdminLoc.getSpeedDialSPAdminServiceWSDDServiceName());
            speedDialSPAdminIF = speedDialSPAdminLoc.getSpeedDialSPAdminService(speedDialSPAdminUrl);
            setParamforService((org.apache.axis.client.Stub)speedDialSPAdminIF, "1.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + speedDialSPAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + speedDialSPAdminUrl);
        }

        return speedDialSPAdminIF;
    }

    /**
     * Returns a speed dial admin stub with "1.0" passed to setParamforService, or null. Unlike the
     * service profile variant above, this one uses the SpeedDialAdminIF locator and service name.
     */
    public static SpeedDialAdminIF getSpeedDialAdminService(SwitchSummary a2Summary)
    {

        SpeedDialAdminIF speedDialAdminIF = null;
        URL speedDialAdminUrl = null;

        try {


            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;

            SpeedDialAdminIFServiceLocator speedDialAdminLoc = new SpeedDialAdminIFServiceLocator();
            speedDialAdminUrl = new URL(baseUrl + speedDialAdminLoc.getSpeedDialAdminServiceWSDDServiceName());
            speedDialAdminIF = speedDialAdminLoc.getSpeedDialAdminService(speedDialAdminUrl);
            setParamforService((org.apache.axis.client.Stub)speedDialAdminIF, "1.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + speedDialAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + speedDialAdminUrl);
        }

        return speedDialAdminIF;
    }


    /**
     * Returns a wake-up call admin stub with "1.0" passed to setParamforService, or null. It also
     * returns null when no switch connection is found.
     */
    public static WakeUpCallAdminIF getWakeUpCallAdminService(SwitchSummary a2Summary)
    {


        WakeUpCallAdminIF wakeUpCallAdminIF = null;
        URL wakeUpCallAdminUrl = null;

        try {

            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            // Without this check, a null connection would throw NullPointerException at
            // getPropertyValue, which neither catch block handles. This message goes to standard
            // out, not to Log.
            if(a2Conn==null){
                System.out.println("Failed to get  A2 connection");
                return null;
            }
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;

            WakeUpCallAdminIFServiceLocator wakeUpCallAdminLoc = new WakeUpCallAdminIFServiceLocator();
            wakeUpCallAdminUrl = new URL(baseUrl + wakeUpCallAdminLoc.getWakeUpCallAdminServiceWSDDServiceName());
            wakeUpCallAdminIF = wakeUpCallAdminLoc.getWakeUpCallAdminService(wakeUpCallAdminUrl);
            setParamforService((org.apache.axis.client.Stub)wakeUpCallAdminIF, "1.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + wakeUpCallAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + wakeUpCallAdminUrl);
        }

        return wakeUpCallAdminIF;
    }

    /**
     * Returns a converged desktop admin stub with "1.0" passed to setParamforService, or null.
     * Missing settings are reported at debug level before returning.
     */
    public static CDAdminIF getConvergedDesktopAdminService(SwitchSummary a2Summary)
    {


        CDAdminIF convergedDesktopAdminIF = null;
        URL convergedDesktopAdminUrl = null;

        try {


            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null) {
                // The user name is logged as is, while the password is shown only as "****" when
                // present and as nothing when empty. The empty or masked output shows whether a
                // password was found without exposing it.
                Log.debug("Missing connection information. u: " + userName + " p:" +  (StringUtil.isEmpty(password) ? "" : "****") + "]");
                return null;
            }

            CDAdminIFServiceLocator convergedDesktopAdminLoc = new CDAdminIFServiceLocator();
            convergedDesktopAdminUrl = new URL(baseUrl + convergedDesktopAdminLoc.getCDAdminServiceWSDDServiceName());
            convergedDesktopAdminIF = convergedDesktopAdminLoc.getCDAdminService(convergedDesktopAdminUrl);
            setParamforService((org.apache.axis.client.Stub)convergedDesktopAdminIF, "1.0", userName, password);


        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + convergedDesktopAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + convergedDesktopAdminUrl);
        }

        return convergedDesktopAdminIF;
    }

    /**
     * Returns a number qualifier admin stub with "1.0" passed to setParamforService, or null.
     * Missing settings are logged at debug level with the password masked.
     */
    public static NumberQualifierAdminIF getNumberQualifierAdminService(SwitchSummary a2Summary)
    {

        NumberQualifierAdminIF numberQualifierAdminIF = null;
        URL numberQualifierAdminUrl = null;

        try {

            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null) {
                // Only the presence of the password is revealed; its text is never written to the
                // log.
                Log.debug("Missing connection information. u: " + userName + " p:" +  (StringUtil.isEmpty(password) ? "" : "****") + "]");
                return null;
            }

            NumberQualifierAdminIFServiceLocator numberQualifierAdminLoc = new NumberQualifierAdminIFServiceLocator();
            numberQualifierAdminUrl = new URL(baseUrl + numberQualifierAdminLoc.getNumberQualifierAdminServiceWSDDServiceName());
            numberQualifierAdminIF = numberQualifierAdminLoc.getNumberQualifierAdminService(numberQualifierAdminUrl);
            setParamforService((org.apache.axis.client.Stub)numberQualifierAdminIF, "1.0", userName, password);


        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + numberQualifierAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + numberQualifierAdminUrl);
        }

        return numberQualifierAdminIF;
    }


    /**
     * Returns a call anchoring service profile admin stub with "1.0" passed to setParamforService,
     * or null. A missing switch connection is reported on standard out before returning null.
     */
    public static CallAnchServiceProfileAdminIF getCallAnchServiceProfileAdminIF(SwitchSummary a2Summary)
    {

        CallAnchServiceProfileAdminIF callAnchServiceProfileAdminIF = null;
        URL callAnchServiceProfileAdminUrl = null;


        try {


            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            // This guard prevents getBaseUrl and getPropertyValue from being called with a null
            // connection.
            if(a2Conn==null){
                System.out.println("Failed to get  A2 connection");
                return null;
            }
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null) {
                return null;
            }


            CallAnchServiceProfileAdminIFServiceLocator callAnchServiceProfileAdminLoc = new CallAnchServiceProfileAdminIFServiceLocator();
            callAnchServiceProfileAdminUrl = new URL(baseUrl + callAnchServiceProfileAdminLoc.getCallAnchSPAdminServiceWSDDServiceName());
           callAnchServiceProfileAdminIF = callAnchServiceProfileAdminLoc.getCallAnchSPAdminService(callAnchServiceProfileAdminUrl);
            setParamforService((org.apache.axis.client.Stub)callAnchServiceProfileAdminIF, "1.0", userName, password);


        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + callAnchServiceProfileAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + callAnchServiceProfileAdminUrl);
        }

        return callAnchServiceProfileAdminIF;
    }



    /**
     * Returns an OIP service profile admin stub with "1.0" passed to setParamforService, or null.
     * A missing switch connection is logged as an error through Log.
     */
    public static OIPServiceProfileAdminIF getOIPServiceProfileAdminIF(SwitchSummary a2Summary)
    {

        OIPServiceProfileAdminIF oipServiceProfileAdminIF = null;
        URL oipServiceProfileAdminUrl = null;


        try {

            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            // A null connection stops here, before any property lookup, and the caller receives
            // null as with every other failure.
            if(a2Conn==null){
                Log.error("Failed to get  A2 connection");
                return null;
            }
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null) {
                return null;
            }


            OIPServiceProfileAdminIFServiceLocator oipServiceProfileAdminLoc = new OIPServiceProfileAdminIFServiceLocator();
            // As in the other getters, the service name is joined straight onto baseUrl.
            oipServiceProfileAdminUrl = new URL(baseUrl + oipServiceProfileAdminLoc.getOIPSPAdminServiceWSDDServiceName());
            oipServiceProfileAdminIF = oipServiceProfileAdminLoc.getOIPSPAdminService(oipServiceProfileAdminUrl);
            setParamforService((org.apache.axis.client.Stub)oipServiceProfileAdminIF, "1.0", userName, password);


        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + oipServiceProfileAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + oipServiceProfileAdminUrl);
        }

        return oipServiceProfileAdminIF;
    }


}
