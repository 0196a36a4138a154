package strata.nortel.service.opi;

import com.genband.ws.pushnotification.PushNotificationAdminIF;
import com.genband.ws.pushnotification.PushNotificationAdminIFServiceLocator;
import com.genband.ws.videocollaboration.VideoCollabAdminIF;
import com.genband.ws.videocollaboration.VideoCollabAdminIFServiceLocator;
import com.genband.ws.webcollaboration.WebCollabAdminIF;
import com.genband.ws.webcollaboration.WebCollabAdminIFServiceLocator;
import com.nortelnetworks.ws.coresvcs.SipPbxServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.SipPbxServiceAdminIFServiceLocator;
import com.nortelnetworks.ws.e911.E911ServiceProfileAdminIF;
import com.nortelnetworks.ws.e911.E911ServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.e911.ECSAdminIF;
import com.nortelnetworks.ws.e911.ECSAdminIFServiceLocator;
import com.nortelnetworks.ws.gab.GABAdminIF;
import com.nortelnetworks.ws.gab.GABAdminIFServiceLocator;
import com.nortelnetworks.ws.ldap.DirectorySchemaAdminIF;
import com.nortelnetworks.ws.ldap.DirectorySchemaAdminIFServiceLocator;
import com.nortelnetworks.ws.ldap.DirectoryServicesAdminIF;
import com.nortelnetworks.ws.ldap.DirectoryServicesAdminIFServiceLocator;
import com.nortelnetworks.ws.ldap.ExternalAuthenticationSchemaAdminIF;
import com.nortelnetworks.ws.ldap.ExternalAuthenticationSchemaAdminIFServiceLocator;
import com.nortelnetworks.ws.ldap.LDAPAdminIF;
import com.nortelnetworks.ws.ldap.LDAPAdminIFServiceLocator;
import com.nortelnetworks.ws.ldap.LDAPSyncFilterCriteriaAdminIF;
import com.nortelnetworks.ws.ldap.LDAPSyncFilterCriteriaAdminIFServiceLocator;
import com.nortelnetworks.ws.meetme.MeetMeMASAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeMASAdminIFServiceLocator;
import com.nortelnetworks.ws.sippbx.SipPbxAdminIF;
import com.nortelnetworks.ws.sippbx.SipPbxAdminIFServiceLocator;
import com.nortelnetworks.ws.slrldap.SLRLDAPAdminIF;
import com.nortelnetworks.ws.slrldap.SLRLDAPAdminIFServiceLocator;
import com.nortelnetworks.ws.timezone.TimeZoneAdminIF;
import com.nortelnetworks.ws.timezone.TimeZoneAdminIFServiceLocator;

import java.net.MalformedURLException;
import java.net.URL;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;

import strata.common.Config;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.pswitch.a2.A2SwitchType;
import strata.util.NumberUtil;
import strata.util.StringUtil;

/**
 * Builds and configures the OPI web service clients for a switch.
 */
public class OPIServiceManager {

    /**
     * Returns a GABAdminIF client for the switch, or null when connection properties or
     * credentials are missing or when building the URL or stub fails. Failures are logged, not
     * thrown.
     */
    public static GABAdminIF getGlobalAddressBookAdminService(SwitchSummary a2Summary)
    {
        GABAdminIF service = null;
        URL url = null;
        try
        {
            
            SwitchConnectionBO conn = null;
            conn = getOPISwitchConn(a2Summary);
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            // Username, password and base URL must all be present. If any is missing the block is
            // skipped and the method returns null without logging anything.
            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {
                GABAdminIFServiceLocator locator = new GABAdminIFServiceLocator();
                // The service endpoint is the base URL with the locator's WSDD service name
                // appended, so the base must already end in "/".
                url = new URL(urlString + locator.getGABAdminServiceWSDDServiceName());
                service = locator.getGABAdminService(url);
            
                // The cast assumes the locator returns an Axis Stub. The "2.0" header version
                // belongs to this service only.
                setParamforService((Stub)service, "2.0", username, password);
                return service;
            }
  
        }
        catch (ServiceException e)
        {
            // url is still null in this message when the failure happens before the URL is built.
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            // The URL constructor is what threw, so url was never assigned and is logged as null.
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * Directory services client sending header version "2.0". It follows the same null rules as
     * the GAB factory.
     */
    public static DirectoryServicesAdminIF getDirectoryServicesAdminService(SwitchSummary a2Summary)
    {
        DirectoryServicesAdminIF service = null;
        URL url = null;
        
        try
        {   
            SwitchConnectionBO conn = null;
            conn = getOPISwitchConn(a2Summary);
            
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {                
                DirectoryServicesAdminIFServiceLocator locator = new DirectoryServicesAdminIFServiceLocator();
                url = new URL(urlString + locator.getDirectoryServicesAdminServiceWSDDServiceName());
                service = locator.getDirectoryServicesAdminService(url);
            
                setParamforService((Stub)service, "2.0", username, password);
                return service;
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * Directory schema client sending header version "1.0". It returns null on missing settings or
     * on a logged failure.
     */
    public static DirectorySchemaAdminIF getDirectorySchemaAdminService(SwitchSummary a2Summary)
    {
        DirectorySchemaAdminIF service = null;
        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
  
            conn = getOPISwitchConn(a2Summary);
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {                
                DirectorySchemaAdminIFServiceLocator locator = new DirectorySchemaAdminIFServiceLocator();
                url = new URL(urlString + locator.getDirectorySchemaAdminServiceWSDDServiceName());
                service = locator.getDirectorySchemaAdminService(url);

                setParamforService((Stub)service, "1.0", username, password);
                return service;
            }  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * SLRLDAP client sending header version "2.0". It returns null on missing settings or on a
     * logged failure.
     */
    public static SLRLDAPAdminIF getSLRLDAPAdminService(SwitchSummary a2Summary)
    {
        SLRLDAPAdminIF service = null;

        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
  
            conn = getOPISwitchConn(a2Summary);
            
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {
                 SLRLDAPAdminIFServiceLocator locator = new SLRLDAPAdminIFServiceLocator();
                 url = new URL(urlString + locator.getSLRLDAPAdminServiceWSDDServiceName());
                 service = locator.getSLRLDAPAdminService(url);
  
                 setParamforService((Stub)service, "2.0", username, password);
                 return service;
            }  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * LDAP admin client sending header version "3.0". It returns null on missing settings or on a
     * logged failure.
     */
    public static LDAPAdminIF getLDAPAdminService(SwitchSummary a2Summary)
    {
        LDAPAdminIF service = null;
        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
  
            conn = getOPISwitchConn(a2Summary);
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {                
                LDAPAdminIFServiceLocator locator = new LDAPAdminIFServiceLocator();
                url = new URL(urlString + locator.getLDAPAdminServiceWSDDServiceName());
                service = locator.getLDAPAdminService(url);
            
                setParamforService((Stub)service, "3.0", username, password);
                return service;
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * External authentication schema client sending header version "1.0". The endpoint name
     * depends on whether the switch is at 22.0.0 or later.
     */
    public static ExternalAuthenticationSchemaAdminIF getExternalAuthenticationSchemaAdminService(SwitchSummary a2Summary)
    {
        ExternalAuthenticationSchemaAdminIF service = null;
        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
  
            conn =  getOPISwitchConn(a2Summary);
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {
                ExternalAuthenticationSchemaAdminIFServiceLocator locator = new ExternalAuthenticationSchemaAdminIFServiceLocator();
                // Switches before version 22.0.0 expose this service under its older name
                String serviceName = "ExternalAuthenticationSchemaAdminService";
                if (A2SwitchType.isVersion22_0_0OrLater(a2Summary) == false)
                {
                    serviceName = "ActiveDirectorySchemaAdminService";
                }       
                
                // The name must be set on the locator before it is read back on the next line,
                // because the URL path is built from whatever name the locator holds at that
                // moment.
                locator.setExternalAuthenticationSchemaAdminServiceWSDDServiceName(serviceName);
                url = new URL(urlString + locator.getExternalAuthenticationSchemaAdminServiceWSDDServiceName());
                service = locator.getExternalAuthenticationSchemaAdminService(url);
  
                setParamforService((Stub)service, "1.0", username, password);
                return service;
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * Push notification client sending header version "1.0". It returns null on missing settings
     * or on a logged failure.
     */
    public static PushNotificationAdminIF getPushNotificationAdminService(SwitchSummary a2Summary)
    {
        PushNotificationAdminIF service = null;
        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
  
            conn =  getOPISwitchConn(a2Summary);
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {                
                PushNotificationAdminIFServiceLocator locator = new PushNotificationAdminIFServiceLocator();
                url = new URL(urlString + locator.getPushNotificationAdminServiceWSDDServiceName());
                service = locator.getPushNotificationAdminService(url);
  
                setParamforService((Stub)service, "1.0", username, password);
                return service;
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * LDAP sync filter criteria client sending header version "1.0". It returns null on missing
     * settings or on a logged failure.
     */
    public static LDAPSyncFilterCriteriaAdminIF getLDAPSyncFilterCriteriaAdminService(SwitchSummary a2Summary)
    {
        LDAPSyncFilterCriteriaAdminIF service = null;
        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
  
            conn =  getOPISwitchConn(a2Summary);
            
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {                
                    LDAPSyncFilterCriteriaAdminIFServiceLocator locator = new LDAPSyncFilterCriteriaAdminIFServiceLocator();
                    url = new URL(urlString + locator.getLDAPSyncFilterCriteriaAdminServiceWSDDServiceName());
                    service = locator.getLDAPSyncFilterCriteriaAdminService(url);
            
                    setParamforService((Stub)service, "1.0", username, password);
                    return service;
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * Web collaboration client sending header version "3.0". Unsupported generics get null after a
     * warning, before any connection lookup.
     */
    public static WebCollabAdminIF getWebCollabAdminService(SwitchSummary a2Summary)
    {
        
        WebCollabAdminIF service = null;
       
        if (A2SwitchType.isVersion18_0_20_0OrLater(a2Summary) ||
            a2Summary.getSwitchGeneric().equals("17.0.22.0"))
        {
        
            URL url = null;
            try
            {                
                SwitchConnectionBO conn = null;
                         
                conn =  getOPISwitchConn(a2Summary);        
                String urlString = getBaseUrl(conn);
                String username = conn.getPropertyValue("userName");
                String password = getOPIPassword(conn);
    
                if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
                {                    
                    WebCollabAdminIFServiceLocator locator = new WebCollabAdminIFServiceLocator();
                    url = new URL(urlString + locator.getWebCollabAdminServiceWSDDServiceName());
                    service = locator.getWebCollabAdminService(url);
                    
                    setParamforService((Stub)service, "3.0", username, password);
                    return service;
                }
    
            }
            catch (ServiceException e)
            {
                Log.error(e, "Service Exception during OPI Service Call: " + url);
            }
            catch (MalformedURLException mue)
            {
                Log.error(mue, "Bad URL to A2 Host: " + url);
            }
        }
        else
        {
            Log.warning("Screensharing service is unsupported before the version 18.0.20");
        }
        return null;
    
    }
    /**
     * Video collaboration client sending header version "1.0", gated on the same versions as the
     * web collaboration client.
     */
    public static VideoCollabAdminIF getVideoCollabAdminService(SwitchSummary a2Summary)
    {
        
            VideoCollabAdminIF service = null;
       
        if (A2SwitchType.isVersion18_0_20_0OrLater(a2Summary) ||
            a2Summary.getSwitchGeneric().equals("17.0.22.0"))
        {
            
            URL url = null;
            try
            {                
                SwitchConnectionBO conn = null;
    
                conn =  getOPISwitchConn(a2Summary);        
                String urlString = getBaseUrl(conn);
                String username = conn.getPropertyValue("userName");
                String password = getOPIPassword(conn);
    
                if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
                {                
                        VideoCollabAdminIFServiceLocator locator = new VideoCollabAdminIFServiceLocator();
                        url = new URL(urlString + locator.getVideoCollabAdminServiceWSDDServiceName());
                        service = locator.getVideoCollabAdminService(url);
                
                setParamforService((Stub)service, "1.0", username, password);
                return service;
                }
    
            }
            catch (ServiceException e)
            {
                Log.error(e, "Service Exception during OPI Service Call: " + url);
            }
            catch (MalformedURLException mue)
            {
                Log.error(mue, "Bad URL to A2 Host: " + url);
            }
        }
        else
        {
            Log.warning("Video Collaboration service is unsupported before the version 18.0.20");
        }
        
        return null;
    
    }

    /**
     * MeetMe MAS client sending header version "1.0". It is built only for switches at 18.0.0 or
     * later.
     */
    public static MeetMeMASAdminIF getMeetMeMASAdminService(SwitchSummary a2Summary)
    {
        MeetMeMASAdminIF service = null;

        // Only switches at 18.0.0 or later get a client. Older ones log a warning and receive
        // null.
        if (A2SwitchType.isVersion18_0_0OrLater(a2Summary))
        {
            URL url = null;
            try
            {
                SwitchConnectionBO conn = null;
      
                conn = getOPISwitchConn(a2Summary);       
                String urlString = getBaseUrl(conn);
                String username = conn.getPropertyValue("userName");
                String password = getOPIPassword(conn);
    
                if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
                {                
                    MeetMeMASAdminIFServiceLocator locator = new MeetMeMASAdminIFServiceLocator();
                    url = new URL(urlString + locator.getMeetMeMASAdminServiceWSDDServiceName());
                    service = locator.getMeetMeMASAdminService(url);
                    
                    setParamforService((Stub)service, "1.0", username, password);
                    return service;
                }
    
            }
            catch (ServiceException e)
            {
                Log.error(e, "Service Exception during OPI Service Call: " + url);
            }
            catch (MalformedURLException mue)
            {
                Log.error(mue, "Bad URL to A2 Host: " + url);
            }
        }
        else
        {
            // this mcs operation is supported since version 18.0.0
            Log.warning("Meet Me Conferencing service is unsupported before the version 18.0.0");
        }
        
        return null;
    }

    /**
     * ECS client sending header version "1.0". It returns null on missing settings or on a logged
     * failure.
     */
    public static ECSAdminIF getECSAdminService(SwitchSummary a2Summary)
    {
        ECSAdminIF service = null;
  
        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
      
            conn = getOPISwitchConn(a2Summary);
            
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {                
                ECSAdminIFServiceLocator locator = new ECSAdminIFServiceLocator();
                url = new URL(urlString + locator.getECSAdminServiceWSDDServiceName());
                service = locator.getECSAdminService(url);
      
                setParamforService((Stub)service, "1.0", username, password);

                return service;
                
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;

    }

    /**
     * E911 service profile client sending header version "16.0". Its locator methods use the
     * shorter E911SP names.
     */
    public static E911ServiceProfileAdminIF getE911ServiceProfileAdminService(SwitchSummary a2Summary)
    {
        E911ServiceProfileAdminIF service = null;

        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
      
            conn = getOPISwitchConn(a2Summary);
            
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {
                E911ServiceProfileAdminIFServiceLocator locator = new E911ServiceProfileAdminIFServiceLocator();
                // The endpoint uses the E911SP service name, not a name derived from the interface
                // name.
                url = new URL(urlString + locator.getE911SPAdminServiceWSDDServiceName());
                service = locator.getE911SPAdminService(url);

                setParamforService((Stub)service, "16.0", username, password);
                return service;
                
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * Time zone client sending header version "1.0". It returns null on missing settings or on a
     * logged failure.
     */
    public static TimeZoneAdminIF getTimeZoneAdminService(SwitchSummary a2Summary)
    {
        TimeZoneAdminIF service = null;
        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
      
            conn = getOPISwitchConn(a2Summary);
            
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {                
                TimeZoneAdminIFServiceLocator locator = new TimeZoneAdminIFServiceLocator();
                url = new URL(urlString + locator.getTimeZoneAdminServiceWSDDServiceName());
                service = locator.getTimeZoneAdminService(url);

                setParamforService((Stub)service, "1.0", username, password);
                return service;
              
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * SIP PBX client sending header version "1.0". It returns null on missing settings or on a
     * logged failure.
     */
    public static SipPbxAdminIF getSipPbxAdminService(SwitchSummary a2Summary)
    {
        SipPbxAdminIF service = null;

        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
      
            conn = getOPISwitchConn(a2Summary);
            
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {                
                SipPbxAdminIFServiceLocator locator = new SipPbxAdminIFServiceLocator();
                url = new URL(urlString + locator.getSipPbxAdminServiceWSDDServiceName());
                service = locator.getSipPbxAdminService(url);

                setParamforService((Stub)service, "1.0", username, password);
                return service;
            }
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * SIP PBX service client sending header version "1.0". It returns null on missing settings or
     * on a logged failure.
     */
    public static SipPbxServiceAdminIF getSipPbxServiceAdminService(SwitchSummary a2Summary)
    {
        SipPbxServiceAdminIF service = null;
        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
      
            conn = getOPISwitchConn(a2Summary);
            
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {  
                SipPbxServiceAdminIFServiceLocator locator = new SipPbxServiceAdminIFServiceLocator();
                url = new URL(urlString + locator.getSipPbxServiceAdminServiceWSDDServiceName());
                service = locator.getSipPbxServiceAdminService(url);

                setParamforService((Stub)service, "1.0", username, password);
                return service;
                
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * Applies the credentials, the OPI header version and the optional timeout to a freshly built
     * stub. Every factory calls this after the locator has produced the stub and before returning
     * it.
     */
    private static void setParamforService(Stub service, String version, String username, String password)
    {
        service.setUsername(username);
        service.setPassword(password);
        // The version goes out as a SOAP header named "version" in the "OPI" namespace on every
        // call from this stub. Each factory passes the version its own service expects, so
        // changing one caller's string affects only that service.
        service.setHeader("OPI", "version",  version);

        // The timeout is applied only when the property is set. Otherwise the stub keeps whatever
        // timeout it already has.
        if (Config.getProperty("strata.nortel.mcs.timeout") != null)
        {
            // The value is in milliseconds, so 360000 is logged as 360 seconds. The log uses
            // integer division, so 1500 would be logged as 1 second.
            int timeout = NumberUtil.getInt( Config.getProperty("strata.nortel.mcs.timeout" , "360000"));
            Log.info("Setting OPI timeout to: " + (timeout/1000) + " seconds.");
            service.setTimeout(timeout);
        }

    }

    /**
     * Builds the provisioning base URL from the connection's "protocol", "ipAddress" and "port"
     * properties.
     */
    public static String getBaseUrl(SwitchConnectionBO conn) throws ServiceException
    {
        String protocol = conn.getPropertyValue("protocol");
        String host = conn.getPropertyValue("ipAddress");
        String port = conn.getPropertyValue("port");
        
        if (!StringUtil.isEmpty(host) && !StringUtil.isEmpty(protocol) && !StringUtil.isEmpty(port))
        {
            String url = protocol + "://" + host + ":" + port + "/prov/services/";
            return url;
        }
        // Returned when any of protocol, host or port is empty. Every factory treats a null base
        // as "no client" and returns null.
        return null;
    }
}
