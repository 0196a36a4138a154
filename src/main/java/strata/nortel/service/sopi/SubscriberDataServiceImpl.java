/*
 * Serves the self-care web-service calls for one subscriber. It reads and edits the subscriber's
 * local records (address, self-care login, HSD service, user image) through business objects and
 * direct SQL. For SIP users that isSOPIUser recognises, it also reaches personal, reject-reason
 * and service-package data on a remote session server through web-service stubs. Every remote path
 * first runs lookupA2Summary, which stores the chosen switch in the inherited a2Summary field. The
 * stub factories, convertToStrata and the address push all read that field, so a lookup must come
 * before them in the same call path. Failures are mostly logged and turned into StrataWSException
 * or APIException codes, with remote ProvisioningException codes mapped through
 * SOPIErrorTranslator.
 */
package strata.nortel.service.sopi;

import com.nortelnetworks.ims.sopi.NameValue;
import com.nortelnetworks.ims.sopi.ProvisionException;
import com.nortelnetworks.ims.sopi.Service;
import com.nortelnetworks.ims.sopi.ServicePackage;
import com.nortelnetworks.ims.sopi.user.UserSvcPkgMgr;
import com.nortelnetworks.ims.sopi.user.UserSvcPkgMgrServiceLocator;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.TimeZoneNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.data.core.LocationNaturalKeyDO;
import com.nortelnetworks.ws.locale.LocaleAdminIF;
import com.nortelnetworks.ws.locale.LocaleDO;
import com.nortelnetworks.ws.location.LocationAdminIF;
import com.nortelnetworks.ws.user.PersonalDO;
import com.nortelnetworks.ws.user.PersonalDataUserIF;
import com.nortelnetworks.ws.user.PersonalDataUserIFServiceLocator;
import com.nortelnetworks.ws.user.UserAdminIF;
import com.nortelnetworks.ws.user.UserAliasDO;
import com.nortelnetworks.ws.user.UserDO;
import com.nortelnetworks.ws.userdata.DataUserIF;
import com.nortelnetworks.ws.userdata.DataUserIFServiceLocator;
import com.nortelnetworks.ws.userdata.ReasonDO;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import oracle.sql.BLOB;

import org.apache.axis.client.Stub;

import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PasswordPolicy;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderBOKey;
import strata.common.bo.ServiceProviderBranding;
import strata.common.bo.ServiceProviderBrandingBOKey;
import strata.common.bo.Station;
import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.property.BacClassOfService;
import strata.common.service.APIException;
import strata.common.service.ItemNotFoundException;
import strata.common.service.StrataClient;
import strata.common.service.WSUtilities;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.admin.AdminManager;
import strata.common.service.fault.FaultMessage;
import strata.common.service.fault.ServerFaultManager;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.license.LicenseGroup;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordException;
import strata.common.service.password.PasswordPolicyManager;
import strata.common.service.password.PasswordUtil;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.session.Session;
import strata.nortel.service.opi.OPIServiceManager;
import strata.subscriber.ServiceOrderResult;
import strata.subscriber.bo.AddressServiceDef;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberService;
import strata.subscriber.selfcare.SelfCareService;
import strata.subscriber.service.SimpleServiceOrderResult;
import strata.subscriber.service.SubscriberAdminService;
import strata.subscriber.service.SubscriberManager;
import strata.util.FileUtil;
import strata.util.NumberUtil;
import strata.util.StringUtil;
import strata.util.XMLUtil;
import strata.ws.c3cAdmin.HSDServiceInfo;
import strata.ws.c3cAdmin.NameValuePair;
import strata.ws.common.ServiceData;
import strata.ws.common.SimpleHSDService;
import strata.ws.common.SimpleSelfCareService;
import strata.ws.common.SimpleSwitch;
import strata.ws.common.StrataWSException;
import strata.ws.common.SubscriberData;
import strata.ws.selfcare.InitData;
import strata.ws.selfcare.subData.SimpleBillingCode;

/**
 * Implements SubscriberDataService on top of BaseWebServiceImpl. It relies throughout on the
 * inherited helpers (loadSubscriber, lookupA2Summary, isSOPIUser and the other user-type checks,
 * getSessionContext, getServicePackageData) and on the inherited a2Summary field.
 */
public class SubscriberDataServiceImpl extends BaseWebServiceImpl implements SubscriberDataService {

    public SubscriberDataServiceImpl() 
    {
    }
   
    /**
     * Builds the first payload a self-care client needs: the subscriber and customer keys, the
     * customer's switches, whether an HSD service exists, and UI settings from the service
     * provider and from Config. The optional locale is applied to the current session before
     * anything else is read.
     */
    public InitData getInitData(String _locale) throws RemoteException, StrataWSException 
    {

        /*
         * Set the session locale, if one is passed in, for the client. The client will be set with the
         * default locale if nothing is input.
         * 
         * If the Locale passed in has a "_" in the text, it means the string is in the form
         * of "en_US".
         */
        if(_locale != null && _locale.length() > 0) {
            
            // A value with an underscore is split into language and country, e.g. "en_US" gives
            // parts {"en","US"} and Locale("en","US"), and anything after a second underscore is
            // dropped. A value without one, such as "fr", becomes a language-only Locale.
            if(_locale.indexOf("_") > -1) {
                String parts[] = _locale.split("_");
                Session.getCurrentSession().getClientInfo().setLocale(new Locale(parts[0], parts[1]));
            } else {
                Session.getCurrentSession().getClientInfo().setLocale(new Locale(_locale));
            }
        }
        
        InitData id = new InitData();
        Subscriber sub = loadSubscriber(null);
        id.setSubscriberSID(sub.getSID());
        id.setPkCustomer(sub.getPkCustomer());
        
        // Only a non-empty list is copied into the array, so a customer without matching switches
        // leaves the switches property unset rather than holding an empty array.
        ArrayList<SimpleSwitch> switches = getSwitchesForCust(sub.getPkCustomer());
        if(switches != null && !switches.isEmpty()) {
            id.setSwitches(switches.toArray(new SimpleSwitch[switches.size()]));        
        }
        
        // Only the presence of the service matters here; its details are discarded.
        SimpleHSDService broadband = getSubscriberHSDService(sub.getSID());
        if(broadband != null) {
            id.setHasBroadbandService(true);
        }
        
        // Every step in this block shares one catch. If any step throws, e.g. parseInt on a
        // non-numeric timeout, the error is logged, the remaining settings are skipped, and id is
        // still returned with whatever was filled in so far.
        try {
            ServiceProvider sp = (ServiceProvider)BO.read(new ServiceProviderBOKey(sub.getServiceProviderSID()));
            
            String cInterval = sp.getPropertyValue("EUI_CLIENT_TIMEOUT_LENGTH");
            if (cInterval != null && cInterval.length() > 0) {
                // The property is parsed as an integer, e.g. "1800" gives 1800; an absent or empty
                // property falls back to 3600.
                id.setClientTimeoutInterval(Integer.parseInt(cInterval));
            } else {
                id.setClientTimeoutInterval(new Integer(3600));
            }
            String cActive = sp.getPropertyValue("EUI_CLIENT_TIMEOUT_ACTIVE");
            // Only "y", in any case, turns the timeout on; null or any other value gives false.
            id.setClientTimeoutActive("y".equalsIgnoreCase(cActive));
            
            String homeUrl = sp.getPropertyValue("EUI_HOME_URL");
            if (null != homeUrl && homeUrl.length() > 0) {
                id.setHomeUrl(homeUrl);
            } else {
                // placeholder string instead of null
                id.setHomeUrl("null");
            }

            // The help URL comes from global Config rather than the service provider, with the
            // same "null" text as its default.
            String helpUrl = Config.getProperty("EUI.helpUrl", "null");
            id.setHelpUrl(helpUrl);
            
            setLogoutUrl(sp, id);

            boolean use24HourClock = Config.getBoolean("EUI.use24HourClock", false);
            id.setUse24HourClock(use24HourClock);
        }
        catch(Exception e) {
            Log.error(e, "Error reading in ServiceProvider Object.");
        }
        
        return id;
        
    }
    
    /**
     * Copies the provider's EUI_LOGOUT_URL into id, or the literal text "null" when it is absent
     * or empty, matching how the home URL is handled, so the client never receives a null logout
     * URL.
     */
    private void setLogoutUrl(ServiceProvider sp, InitData id) 
    {
        String logoutUrl = sp.getPropertyValue("EUI_LOGOUT_URL");
        if (null != logoutUrl && logoutUrl.length() > 0) {
            id.setLogoutUrl(logoutUrl);
        } else {
            // placeholder string instead of null
            id.setLogoutUrl("null");
        }        
    }
    
    
    /**
     * Returns the customer's switches of type DMS100, SAFARI or A2, found through the
     * in_cust_switch link table. Any failure is logged and swallowed, so callers get the rows read
     * before the error, possibly none, and never null.
     */
    private ArrayList<SimpleSwitch> getSwitchesForCust(int pkCustomer) throws StrataWSException
    {
        ArrayList<SimpleSwitch> switches = new ArrayList<SimpleSwitch>();       
        StringBuffer sb = new StringBuffer();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        
        try {
            
            sb.append(" select dss.in_sid, dss.switchtype, dss.switch_name "); // NOPMD
            sb.append(" from in_dss dss, "); // NOPMD
            sb.append(" in_cust_switch cs "); // NOPMD
            sb.append(" where cs.pk_customer = ? ");
            sb.append(" and cs.pk_switch = dss.in_sid "); // NOPMD
            
            // This filter decides which switches the client sees; a switch of any other type can
            // be linked to the customer and still be left out.
            sb.append(" and dss.switchtype in ('DMS100','SAFARI','A2') "); // NOPMD
            
            conn = ConnectionPoolManager.getConnection();
            ps = conn.prepareStatement(sb.toString());
            ps.setInt(1, pkCustomer);
            
            // A null result set is treated the same as no rows.
            rs = DBUtil.executeQuery(ps, sb.toString(), "Load Customer Switches For SMB");

            if(rs != null) {
                
                while(rs.next()) {
                    
                    SimpleSwitch ss = new SimpleSwitch();
                    ss.setSwitchSID(rs.getInt(1));
                    ss.setSwitchType(rs.getString(2));
                    ss.setSwitchName(rs.getString(3));
                    switches.add(ss);
                }
                
            }
            
        } catch(Exception e) {
                Log.error(e, "Error retrieving customers for service provider"); // NOPMD
        } finally {
                // The connection, result set and statement are released on every path, including
                // the swallowed-error path.
                DBUtil.close (conn, rs, ps);
        }     
        
        return switches;
    }
    
    /**
     * Creates a client for the remote PersonalDataUserService that authenticates as username.
     * Protocol, host and port come from the SOPI connection record of the given switch. A host of
     * LOOPBACK, in any case, returns the shared PersonalDataUserIFLoopback instance instead of a
     * network stub.
     */
    private PersonalDataUserIF getPersonalDataWebService(SwitchSummary a2Summary, String username) throws StrataWSException 
    {
        SwitchConnectionBO conn = SOPIManager.getInstance().getSOPISwitchConn(a2Summary);
        String protocol = conn.getPropertyValue("protocol");
        String host = conn.getPropertyValue("ipAddress");
        String port = conn.getPropertyValue("port");
        
        if ("LOOPBACK".equalsIgnoreCase(host))
            return PersonalDataUserIFLoopback.getInstance();
        
        PersonalDataUserIFServiceLocator handle = new PersonalDataUserIFServiceLocator();
        URL url = null;
        try {
            url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/PersonalDataUserService");
        } catch (MalformedURLException e) {
            throw WSUtilities.getStrataWSException("ERROR_SOPI_PERSDATA");
        }
        
        try {
            // The locator returns an Axis stub, which is why the cast to Stub that follows works
            // and lets the username travel with the calls made through mgr.
            PersonalDataUserIF mgr = handle.getPersonalDataUserService(url);

            // set the username
            ((Stub)mgr).setUsername(username);
            return mgr;
        } catch (javax.xml.rpc.ServiceException e) {
            Log.error(e, "Error getting handle to PersonalDataMgr");
            throw WSUtilities.getStrataWSException("ERROR_SOPI_PERSDATA");
        }
    }

    /**
     * Finds the session server from the subscriber and SIP URI, records it in a2Summary for later
     * OPI calls, then builds the personal-data client with the URI as username. Unlike the
     * serviceID overload, a null lookup result is passed on without a check.
     */
    private PersonalDataUserIF getPersonalDataWebService(Subscriber subscriber, String sipURI) throws StrataWSException 
    {

        a2Summary = lookupA2Summary(subscriber, sipURI);

        return getPersonalDataWebService(a2Summary, sipURI);

    }
    
    /**
     * The switch found for serviceID is stored in a2Summary, which callers read afterwards for the
     * location, locale or user-admin services. A failed lookup ends in
     * UNABLE_TO_FIND_SESSION_SERVER before any connection property is read.
     */
    private PersonalDataUserIF getPersonalDataWebService(String serviceID, Integer subscriberSID) throws StrataWSException 
    {
        a2Summary = lookupA2Summary(serviceID, subscriberSID);
        
        if (a2Summary == null) {
            throw WSUtilities.getStrataWSException("UNABLE_TO_FIND_SESSION_SERVER");
        }
        
        return getPersonalDataWebService(a2Summary, serviceID);
    }
    
    /**
     * Works like the personal-data factory but for DataUserService, which serves the reject
     * reasons. A LOOPBACK host yields a new DataUserIFLoopback bound to serviceID rather than a
     * shared instance. URL and locator failures keep the original exception as the cause of
     * ERROR_SOPI_USERDATA.
     */
    public DataUserIF getUserDataWebService(String serviceID, Integer subscriberSID) throws StrataWSException 
    {
        a2Summary = lookupA2Summary(serviceID, subscriberSID);
        
        if (a2Summary == null) {
            throw WSUtilities.getStrataWSException("UNABLE_TO_FIND_SESSION_SERVER");
        }
        
        SwitchConnectionBO conn = SOPIManager.getInstance().getSOPISwitchConn(a2Summary);
        String protocol = conn.getPropertyValue("protocol");
        String host = conn.getPropertyValue("ipAddress");
        String port = conn.getPropertyValue("port");

        if (host.equalsIgnoreCase("LOOPBACK"))
            return new DataUserIFLoopback(serviceID);
        
        DataUserIFServiceLocator handle = new DataUserIFServiceLocator();
        URL url = null;
        try {
            url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/DataUserService");
        } catch (MalformedURLException e) {
            throw WSUtilities.getStrataWSException("ERROR_SOPI_USERDATA", e);
        }
        
        try {
            DataUserIF mgr = handle.getDataUserService(url);

            // set the username
            ((Stub)mgr).setUsername(serviceID);
            return mgr;
        } catch (javax.xml.rpc.ServiceException e) {
            Log.error(e, "Error getting handle to DataUserIF");
            throw WSUtilities.getStrataWSException("ERROR_SOPI_USERDATA", e);
        }
    }
    
    /**
     * Returns the service-package client at the ServPref endpoint; getBaseSubscriberData uses it
     * to list the user's services. A LOOPBACK host returns the SessionServerLoopback singleton,
     * and errors carry ERROR_SOPI_USERDATA without the cause.
     */
    public UserSvcPkgMgr getUserSvcPkgWebService(String serviceID, Integer subscriberSID) throws StrataWSException 
    {
        a2Summary = lookupA2Summary(serviceID, subscriberSID);
        
        if (a2Summary == null) {
            throw WSUtilities.getStrataWSException("UNABLE_TO_FIND_SESSION_SERVER");
        }
        
        SwitchConnectionBO conn = SOPIManager.getInstance().getSOPISwitchConn(a2Summary);
        String protocol = conn.getPropertyValue("protocol");
        String host = conn.getPropertyValue("ipAddress");
        String port = conn.getPropertyValue("port");

        if (host.equalsIgnoreCase("LOOPBACK"))
            return SessionServerLoopback.getInstance();

        UserSvcPkgMgrServiceLocator handle = new UserSvcPkgMgrServiceLocator();
        URL url = null;
        try {
            url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/ServPref");
        } catch (MalformedURLException e) {
            throw WSUtilities.getStrataWSException("ERROR_SOPI_USERDATA");
        }
        
        try {
            UserSvcPkgMgr mgr = handle.getServPref(url);

            // set the username
            ((Stub)mgr).setUsername(serviceID);
            return mgr;
        } catch (javax.xml.rpc.ServiceException e) {
            Log.error(e, "Error getting handle to UserSvcPkgMgr");
            throw WSUtilities.getStrataWSException("ERROR_SOPI_USERDATA");
        }
    }
    
    /**
     * Non-SOPI users have no remote reasons and get an empty array, not null. For SOPI users, each
     * ReasonDO is reduced to its reason text, keeping the server's order.
     */
    public String[] getRejectReasons(String serviceID, Integer subscriberSID) throws StrataWSException, RemoteException 
    {
        try  {
            if (!isSOPIUser(serviceID))
                return new String[0];

            try {
                // get the handle to the web service
                DataUserIF mgr = getUserDataWebService(serviceID, subscriberSID);
                
                ReasonDO[] reasonDOs = mgr.getRejectReasonsByUserName();
                
                // convert from the SOPI DO object to String
                String[] reasons = new String[reasonDOs.length];
                for (int i=0; i<reasonDOs.length; i++) {
                    reasons[i] = reasonDOs[i].getReason();
                }
                
                return reasons;
            } catch (ProvisioningException pe) {
                Log.error(pe, pe.getFaultString());
                // The remote error code is mapped to a local message code, with
                // WS_ERROR_GET_REJECT_REASONS when SOPIErrorTranslator has no mapping. The
                // resulting StrataWSException then passes through the outer StrataWSException
                // handler, which logs it again and rethrows it unchanged.
                throw WSUtilities.getStrataWSException(
                        SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_GET_REJECT_REASONS"), pe);
            }
        } catch (StrataWSException e) {
            // This handler must come before the generic one. That keeps codes already chosen, such
            // as UNABLE_TO_FIND_SESSION_SERVER or a translated remote code, from being replaced by
            // the generic reject-reasons code.
            Log.error(e, "Error getting Reject Reasons");
            throw e;
        } catch (Exception e) {
            Log.error(e, "Error getting Reject Reasons");
            throw WSUtilities.getStrataWSException("WS_ERROR_GET_REJECT_REASONS", e);
        }
    }
    
	/**
	 * Sends the given reasons to a SOPI user's remote data through setUserReasons; for any other
	 * user it returns without doing anything. A null reasons array fails on its length and
	 * surfaces as WS_ERROR_MOD_REJECT_REASONS.
	 */
	public void modifyRejectReasons(String serviceID, Integer subscriberSID, String[] reasons) throws StrataWSException, RemoteException 
    {
        try  {
            if (!isSOPIUser(serviceID))
                return;
        
            try {
                // convert each String reason to SOPI/DO object
                ReasonDO[] reasonDOs = new ReasonDO[reasons.length];
                // The array is built before the remote handle is fetched, so bad input fails
                // without any server contact.
                for (int i=0; i<reasons.length; i++) {
                    reasonDOs[i] = new ReasonDO(reasons[i]);
                }

                // get the handle to the web service
                DataUserIF mgr = getUserDataWebService(serviceID, subscriberSID);
                
                mgr.setUserReasons(reasonDOs);
            } catch (ProvisioningException pe) {
                Log.error(pe, pe.getFaultString());
                throw WSUtilities.getStrataWSException(
                        SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_MOD_REJECT_REASONS"), pe);
            }
        } catch (StrataWSException e) {
            Log.error(e, "Error modifying Reject Reasons");
            throw e;
        } catch (Exception e) {
            Log.error(e, "Error modifying Reject Reasons");
            throw WSUtilities.getStrataWSException("WS_ERROR_MOD_REJECT_REASONS", e);
        }
    }
    
    /**
     * Clears every reject reason of a SOPI user through the DataUserService client; non-SOPI users
     * return normally. Errors are handled as in getRejectReasons, with WS_ERROR_REM_REJECT_REASONS
     * as the default code.
     */
    public void removeAllRejectReasons(String serviceID, Integer subscriberSID) throws StrataWSException, RemoteException 
    {
        try  {
            if (isSOPIUser(serviceID)) {
                try {
                    // get the handle to the web service
                    DataUserIF mgr = getUserDataWebService(serviceID, subscriberSID);
                    
                    mgr.removeAllRejectReasons();
                } catch (ProvisioningException pe) {
                    Log.error(pe, pe.getFaultString());
                    throw WSUtilities.getStrataWSException(
                            SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_REM_REJECT_REASONS"), pe);
                }
            }
        } catch (StrataWSException e) {
            Log.error(e, "Error removing Reject Reasons");
            throw e;
        } catch (Exception e) {
            Log.error(e, "Error removing Reject Reasons");
            throw WSUtilities.getStrataWSException("WS_ERROR_REM_REJECT_REASONS", e);
        }
    }
    
    /**
     * For SOPI users, the parameters are the strings that getServicePackageData returns. For other
     * users, or when that call returns null, the ServiceData comes back with no parameters.
     * Unexpected failures become WS_ERROR_GET_SERVICE_DATA without the cause.
     */
    public ServiceData getServiceData(String serviceID, Integer subscriberSID) throws StrataWSException, RemoteException 
    {
        try {
            ServiceData sd = new ServiceData();
            if (isSOPIUser(serviceID)) {
                Collection<String> data = getServicePackageData(serviceID, subscriberSID);
                if(data!=null){
                    
                    String[] p = data.toArray(new String[data.size()]);
                    sd.setParameters(p);                    
                }
            }
            
            return sd;
        } catch (StrataWSException e) {
            Log.error(e, "Error getting Service Data");
            throw e;
        } catch (Exception e) {
            Log.error(e, "Error getting Service Data");
            throw WSUtilities.getStrataWSException("WS_ERROR_GET_SERVICE_DATA");
        }
    }
    
    /**
     * Wraps getBaseSubscriberData for the StrataWSException interface. Translated remote errors
     * keep their mapped code, and a missing subscriber or admin service gives
     * CANT_FIND_SUBSCRIBER. Any other failure also closes the current session before reporting
     * CANT_FIND_SUBSCRIBER.
     */
    public SubscriberData getSubscriberData(String serviceID, Integer subscriberSID) throws StrataWSException 
    {
        try {
            SubscriberData sd = getBaseSubscriberData(serviceID, subscriberSID);
            return sd;
        } catch (ProvisioningException pe) {
            Log.error(pe, pe.getFaultString());
            throw WSUtilities.getStrataWSException(
                    SOPIErrorTranslator.getMessageCode(pe.getErrorCode(),
                            "ERROR_GET_SOPI_USERPERSDATA"));        
        } catch (ItemNotFoundException nfe) {
            throw WSUtilities.getStrataWSException("CANT_FIND_SUBSCRIBER");                        
        }
        catch (Exception ex) {
            Log.error(ex, "Exception looking up Subscriber");
            try {
                // Closing the session is best effort: a RemoteException here is only logged, so
                // the CANT_FIND_SUBSCRIBER below is still thrown.
                Session.getCurrentSession().close(true);
            } catch (RemoteException re) {
                Log.error(re, "Closing Session Exception");                                 
            }
            throw WSUtilities.getStrataWSException("CANT_FIND_SUBSCRIBER"); 
        }                                    
    }
    
    /**
     * Follows the same flow as getSubscriberData but raises APIException, passing the fault string
     * or exception message as detail text so API callers see why the lookup failed.
     */
    public SubscriberData getSubscriberData2(String serviceID, Integer subscriberSID) throws APIException 
    {
        try {
            SubscriberData sd = getBaseSubscriberData(serviceID, subscriberSID);
            return sd;
        } catch (ProvisioningException pe) {
            Log.error(pe, pe.getFaultString());
            throw WSUtilities.getAPIException(
                    SOPIErrorTranslator.getMessageCode(pe.getErrorCode(),
                            "ERROR_GET_SOPI_USERPERSDATA"),
                            pe.getFaultString());        
        } catch (ItemNotFoundException nfe) {
            throw WSUtilities.getAPIException("CANT_FIND_SUBSCRIBER");                        
        }
        catch (Exception ex) {
            Log.error(ex, "Exception looking up Subscriber");
            try {
                Session.getCurrentSession().close(true);
            } catch (RemoteException re) {
                Log.error(re, "Closing Session Exception");                                 
            }
            throw WSUtilities.getAPIException("CANT_FIND_SUBSCRIBER",
                    ex.getMessage()); 
        }                                    
    }
    
    /**
     * Assembles the full SubscriberData for the UI in three layers. First come remote personal,
     * location, alias and service-package data for SOPI users. Next, the local ADDRESS fields
     * replace the remote contact fields when present. Last come flags from Config, licenses, the
     * user type and the customer. ItemNotFoundException is thrown for a missing subscriber or
     * admin service, and remote exceptions propagate to the wrappers above.
     */
    public SubscriberData getBaseSubscriberData(String serviceID, Integer subscriberSID) throws Exception 
    {        
            Subscriber sub = loadSubscriber(subscriberSID);
            SubscriberData sd = new SubscriberData();
            SubscriberAdminService subService = (SubscriberAdminService)StrataClient.getService("Subscriber");

            if(subService == null) {
                Log.error("Unable to get handle to SubscriberAdminService");
                throw new ItemNotFoundException("CANT_FIND_SUBSCRIBER");
            }
            
            if(sub == null) {
                Log.error("Unable to find Subscriber for SelfCareID: " + subscriberSID);
                throw new ItemNotFoundException("CANT_FIND_SUBSCRIBER");
            }
            
            // A subscriber without an ADDRESS service is still served: address stays null and the
            // directory fields are left empty further down.
            SubscriberService ss = sub.getService("ADDRESS", new Integer(1));
            
            SubscriberAddress address = null;
            if(ss != null) {
                address = (SubscriberAddress)ss.getServiceableObject();;
            } else {
                Log.warning("Missing address service for subscriber[sid="+sub.getKey().subscriberSID+"]");
            }
            
            sd.setUserFolder(sub.getUserFolderSID());
                        
            /**
             * Check if its an SipUser via its serviceID.
             */
            
            if (serviceID != null && isSOPIUser(serviceID) ) {
 
            	// This call also stores the session server in a2Summary. Both the location-service
            	// lookup below and the locale lookup in convertToStrata depend on that field, so
            	// this call must come first.
            	PersonalDataUserIF mgr = getPersonalDataWebService(serviceID, subscriberSID);
                
                PersonalDO personalDO = (PersonalDO) mgr.getUserPersonalData();
                                
                LocationAdminIF locationService = OPIServiceManager.getLocationAdminService(a2Summary);
                
                UserNaturalKeyDO           userNaturalKeyDO   = new UserNaturalKeyDO(personalDO.getName());                            
                // The location is looked up by the remote user's own name from personalDO, not by
                // serviceID.
                LocationNaturalKeyDO     locationDO              = locationService.getLocationForUser(userNaturalKeyDO);  
                
                // convertToStrata returns a new object, so everything set on sd before this point
                // is lost; that is why the user folder is set again on the next line.
                sd = convertToStrata(personalDO, locationDO, mgr.getUserAlias());
                sd.setSipUser(true);
                sd.setUserFolder(sub.getUserFolderSID());
                
                /*
                 * Fill the SubscriberData Object with its serviceInfo
                 */
               
                  UserSvcPkgMgr spMgr = getUserSvcPkgWebService(serviceID, subscriberSID);
                  
                  // A null package leaves serviceData unset; a package with no services gives an
                  // empty array.
                  ServicePackage sp = spMgr.getUserServicePackage(serviceID);
                  
                  if(sp!=null){
                      
                      Service[] services = sp.getServices();
                      
                      ArrayList<ServiceData> svcData = new ArrayList<ServiceData>();
                      if(services!=null){
                          
                          for(int i =0; i < services.length; i++){
                              ServiceData srv = new ServiceData();
                              srv.setServiceName(services[i].getService());
                              NameValue[] parms = services[i].getParms();
                              if(parms!=null){
                                  
                                  String[] nv = new String[parms.length];
                                  for(int ii =0; ii < parms.length; ii++){
                                     
                                      // Each parameter is flattened to name=value text, e.g. name
                                      // "mode" with value "on" becomes "mode=on". Through string
                                      // concatenation, a null name or value appears as the text
                                      // null.
                                      nv[ii] = new String(parms[ii].getName()+ "=" + parms[ii].getValue());
                                  }
                                  srv.setParameters(nv);
                              }
                              
                              svcData.add(srv);
                          }
                      }
                      
                      ServiceData[] sdata = new ServiceData[svcData.size()];
                      for(int q = 0; q<svcData.size(); q++){
                          sdata[q] = svcData.get(q);
                      }
                      
                      sd.setServiceData(sdata); 
                  }
            } else {

                /**
                 * Not a SopiUser.
                 */ 
                sd.setSipUser(false);
            
            }               

            // When the ADDRESS record exists, its names, phones, fax and email overwrite the
            // values taken from personalDO. directoryEnabled reports whether that record was
            // found.
            if (address != null) {
		
                sd.setFirstName(address.getFirstName());
                sd.setLastName(address.getLastName());                
                sd.setHomePhone(address.getHomePhone());                
                sd.setOfficePhone(address.getBusinessPhone());
                sd.setCellPhone(address.getMobilePhone());
                sd.setPager(address.getPager());
                sd.setFax(address.getFax());
                sd.setEmail(address.getEmailAddress());
                sd.setDirectoryEnabled(true);
            } else {
                sd.setDirectoryEnabled(false);
                Log.warning("Subscriber [" + sub.getName() + "] has no Address entry.");
            }
            
            /**
             * Additional External User Info
             */
            sd.setConsumerUser(sub.isConsumerUser());            
            sd.setDisplayName(sub.getName());
            // Password change is offered only when perimeter authentication is off. This replaces
            // the flag that convertToStrata set from the same property.
            sd.setEnablePasswordChange( !strata.common.Config.getBoolean( "strata.security.usePerimeterAuth", false ) );
            // IGNORE_DND is read from the service provider of the subscriber's customer; the chain
            // needs both the customer and its provider to exist.
            sd.setIgnoreDND( DBUtil.getBoolean( AdminManager.getAdminManager()
                                                            .getCustomer( sub.getPkCustomer() )
                                                            .getServiceProvider()
                                                            .getPropertyValue( "IGNORE_DND" ) ) );
            
            // Set all the Boolean to control the UI juggling.
            
            ClientLicenseManager.getInstance().licenseActive( "SelfCare", "FindMe" );
            // Routing visibility follows the SelfCare Routes license; only the MCS and
            // session-server branches below use it.
            boolean allowRouting = ClientLicenseManager.getInstance().licenseActive( "SelfCare", "Routes" );
            // The checks run in this order and the first match wins, so a serviceID accepted by
            // more than one test gets the earlier profile. MCS users lose My Phone, My Package and
            // DbCF; session-server users keep them, with FindMe driven by the license. Safari
            // users lose FindMe, A2 users see every section, and all other users lose FindMe and
            // click-to-call.
            if(isMCSUser(serviceID)){
                                
                sd.setShowMyPhone(false);
                sd.setShowMyPackage(false);
                sd.setShowFindMe(allowRouting); // based on Routes license
                sd.setShowClick2Call(true);
                sd.setShowGlobalAB(sub.isBusinessUser());
                sd.setShowDbCF(false);  
                
            } else if(isSessionServerUser(serviceID)){
                
                sd.setShowMyPhone(true);
                sd.setShowMyPackage(true);
                sd.setShowFindMe(allowRouting); // based on Routes license
                sd.setShowClick2Call(true);
                sd.setShowGlobalAB(sub.isBusinessUser());
                sd.setShowDbCF(true);
            } else if(isSafariUser(serviceID)){
                
                sd.setShowMyPhone(true);
                sd.setShowMyPackage(true);
                sd.setShowFindMe(false);
                sd.setShowClick2Call(true);
                sd.setShowGlobalAB(sub.isBusinessUser());
                sd.setShowDbCF(true);
            } else if (isA2User(serviceID)) {
                sd.setShowMyPhone(true);
                sd.setShowMyPackage(true);
                sd.setShowFindMe(true);
                sd.setShowClick2Call(true);
                sd.setShowGlobalAB(sub.isBusinessUser());
                sd.setShowDbCF(true);
            } else {
                
                sd.setShowMyPhone(true);
                sd.setShowMyPackage(true);
                sd.setShowFindMe(false);
                sd.setShowClick2Call(false);                
                sd.setShowGlobalAB(sub.isBusinessUser());
                sd.setShowDbCF(true);                
            }  
           
            // Check whether the customer has a voice mail server assigned.
            Customer cust = AdminManager.getAdminManager().getCustomer(sub.getPkCustomer());
            // The voice mail flag needs both a customer and a voice mail server summary. The two
            // property-driven flags below are set only when the customer exists.
            sd.setVMServerAssigned(cust != null && cust.getVoiceMailServerSummary() != null); 
            if (null != cust) {
                boolean addDeleteSipDevice = DBUtil.getBoolean(cust.getPropertyValue("SELF_CARE_SIP_DEVICE_ADD_DEL"));
                sd.setAddDeleteSIPDeviceEnabled(addDeleteSipDevice);
                
                boolean custResourceProfies = DBUtil.getBoolean(cust.getPropertyValue("ENABLE_CUST_RESOURCE_PROFILES"));
                sd.setEnableCustomerResourceProfiles(custResourceProfies);
            }
            
            return sd;
    
    }
    
 /**
  * Lists name, phone, fax and email entries for the caller's customer, limited to subscribers
  * whose user folder is linked to the caller's user. Both bind values come from the session
  * identity. Any failure, including an identity that is not a User, becomes CANT_FIND_SUBSCRIBER.
  */
 public ArrayList getDirectoryData() throws RemoteException, StrataWSException {

       Connection conn = null;
       PreparedStatement ps = null;
       ResultSet rs = null;
       StringBuffer q1 = new StringBuffer();
       ArrayList subs = new ArrayList();
       
       try {
           
           
           // Column 1, the subscriber SID, takes part in DISTINCT but is not copied into the
           // results.
           q1.append(" SELECT distinct sub.SUBSCRIBER_SID, "); // NOPMD
           q1.append(" addr.first_name, ");             // NOPMD
           q1.append(" addr.last_name, ");
           q1.append(" addr.home_phone, ");
           q1.append(" addr.mobile_phone, ");
           q1.append(" addr.business_phone, ");
           q1.append(" addr.pager, ");
           q1.append(" addr.fax, ");
           q1.append(" addr.email_address ");                
           q1.append(" FROM AD_CUST c,  ");           
           q1.append("  AD_USER_FOLDER adu, ");            
           q1.append("  IN_SBS_SERVICE sbs, ");
           q1.append("  IN_SUBSCRIBER sub, ");
           q1.append("  IN_SBS_ADDRESS addr "); // NOPMD                
           q1.append(" WHERE sub.PK_CUSTOMER = c.PK_CUSTOMER "); // NOPMD
           q1.append(" AND sub.PK_CUSTOMER = ? ");               
           q1.append(" AND adu.pk_user = ? ");               
           q1.append(" AND sub.SUBSCRIBER_SID = sbs.SUBSCRIBER_SID(+) ");  
           q1.append(" AND adu.group_sid = sub.USER_FOLDER_SID ");              
           q1.append(" AND sbs.CODE = 'ADDRESS' "); // NOPMD
           q1.append(" AND sbs.property_type_pkg_sid = 1 "); // NOPMD
           q1.append(" AND addr.address_sid = sbs.definition_link "); // NOPMD
           q1.append("   AND adu.group_sid = sub.USER_FOLDER_SID ");            
                     
           conn = ConnectionPoolManager.getConnection();
           ps = conn.prepareStatement(q1.toString());
           // Bind order matters: the first placeholder is the customer, the second the user.
           ps.setInt(1, getSessionContext().getIdentity().getPkCustomer());     
           ps.setInt(2, ((User)getSessionContext().getIdentity()).getPkUser());                  
                
           rs = DBUtil.executeQuery(ps, q1.toString(), "Get Directory List For SMB");
       
           if(rs != null) {
       
               while(rs.next()) {
               
                   SubscriberData sd = new SubscriberData();                           
                
                   sd.setFirstName(rs.getString(2));
                   sd.setLastName(rs.getString(3));
                   sd.setHomePhone(rs.getString(4));
                   // Columns map by position: 5 (mobile_phone) feeds the cell phone, and 6
                   // (business_phone) feeds the office phone.
                   sd.setCellPhone(rs.getString(5));
                   sd.setOfficePhone(rs.getString(6));
                   sd.setPager(rs.getString(7));
                   sd.setFax(rs.getString(8));
                   sd.setEmail(rs.getString(9));               
                   subs.add(sd); 
               }
        
           }
       
       
       } catch(Exception e) {
           Log.error(e, "Error retrieving directory for SMB"); // NOPMD
           throw WSUtilities.getStrataWSException("CANT_FIND_SUBSCRIBER"); 
       } finally {
            DBUtil.close (conn, rs, ps);
       }               
       
       return subs;
   }

/**
 * Reads the address record attached to a station and returns it as SubscriberData. If several rows
 * come back, each overwrites the last, so the final row wins; no row gives an empty
 * SubscriberData. A null stationSID fails on unboxing and, like any error here, is reported as
 * WS_ERROR_ADD_ADDRESS_SERVICE.
 */
public  SubscriberData  getTemplateDataForSubscriber (Integer stationSID) throws StrataWSException, RemoteException {
    
    Connection conn = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    StringBuffer q1 = new StringBuffer();
    SubscriberData sd = new SubscriberData ();

   try {

       q1.append(" SELECT DISTINCT(ADR.ADDRESS_SID), "); // NOPMD
       q1.append(" ADR.FIRST_NAME, ");                   // NOPMD
       q1.append(" ADR.LAST_NAME, ");                    
       q1.append(" ADR.HOME_PHONE, ");                    
       q1.append(" ADR.MOBILE_PHONE, ");                    
       q1.append(" ADR.BUSINESS_PHONE, ");                    
       q1.append(" ADR.PAGER, ");                    
       q1.append(" ADR.FAX, ");                    
       q1.append(" ADR.EMAIL_ADDRESS ");                    
       q1.append("  FROM IN_SBS_ADDRESS ADR, "); // NOPMD                    
       q1.append("  IN_STATION ST ");                    
       q1.append(" WHERE ADR.ADDRESS_SID = ST.ADDRESS_SID "); // NOPMD                    
       q1.append(" AND ST.STATION_SID = ? ");                    

       conn = ConnectionPoolManager.getConnection();
       ps = conn.prepareStatement(q1.toString());
       ps.setInt(1, stationSID);     
            
           rs = DBUtil.executeQuery(ps, q1.toString(), "Get Template Data of Directory For SMB");
       if (rs != null) {
     
           while (rs.next()) {
           
             sd.setFirstName(rs.getString(2));
             sd.setLastName(rs.getString(3));
             sd.setHomePhone(rs.getString(4));
             sd.setCellPhone(rs.getString(5));
             sd.setOfficePhone(rs.getString(6));
             sd.setPager(rs.getString(7));
             sd.setFax(rs.getString(8));
             sd.setEmail(rs.getString(9));
           } 
        
       }      
   } catch(Exception e) {
    
       Log.error(e, "Error retrieving template data of directory for SMB"); // NOPMD
       throw WSUtilities.getStrataWSException("WS_ERROR_ADD_ADDRESS_SERVICE");
   } finally {
        DBUtil.close (conn, rs, ps);
   }                
   
   return sd;
}
    
/**
 * Locate and populate the Subcribers address Info. Either by the Directory SID or by getting it from the
 * Address service object
 *
 * @param serviceID
 * @param subscriberSID
 * @param data
 */
public void modifySubscriberData(String serviceID, Integer subscriberSID, SubscriberData data) throws StrataWSException, RemoteException  {
    
    // Finds the subscriber, optionally moves it to another user folder, and creates or updates its
    // ADDRESS record from data. It then pushes the change to stations and the remote server
    // through updateSubscriberAddress, applies a new display name and stores the subscriber. Every
    // failure is wrapped as WS_ERROR_ADD_ADDRESS_SERVICE with its cause.
    try {
        SubscriberAdminService subService = (SubscriberAdminService) StrataClient.getService("Subscriber");

		Subscriber sub = null;
		// Lookup precedence: a SOPI serviceID finds the SIP user, a serviceID without
		// subscriberSID is looked up as a DN, and otherwise the SID is used. A null result falls
		// back to the SID lookup; if sub is still null, the first dereference below throws and the
		// catch wraps it.
		if (serviceID != null && isSOPIUser(serviceID)) {
			sub = subService.findSubscriberForSIPUser(serviceID);
		} else if (serviceID != null && subscriberSID == null) {
			sub = subService.findSubscriberForDN(serviceID);
		} else if (subscriberSID != null) {
			sub = subService.findSubscriberBySubscriberSID(subscriberSID);
		}

		if (sub == null)
			sub = subService.findSubscriberBySubscriberSID(subscriberSID);

        // Only a positive folder SID moves the subscriber; 0 or a negative value leaves the folder
        // unchanged.
        if(data.getUserFolder() > 0){
            sub.setUserFolderSID(data.getUserFolder());
        }
        SubscriberService addressService = sub.getService("ADDRESS", new Integer(1));
        
     // Get the Station.    
        SubscriberService voiceService = sub.getService("VOICE", new Integer(3));
        Station station = null;
        if (voiceService != null) {
            // The VOICE service's definition link is parsed as the station SID; a non-numeric link
            // throws NumberFormatException and aborts the whole update.
            String stationSID = voiceService.getDefinitionLink();
            station = StationAdminManager.getService().getStationBySID(Integer.parseInt(stationSID));
        }


        // The address is written only when directory listing is requested or both names are
        // non-empty. For example, directoryEnabled false with firstName "Ann" and an empty
        // lastName skips the address, and only the folder and display-name changes apply.
        if (data.directoryEnabled || (data.firstName != null && !data.firstName.isEmpty() && data.lastName != null && !data.lastName.isEmpty())) {

            SubscriberAddress address = null;
            
            // With no ADDRESS service yet, a minimal address is executed through the subscriber to
            // create one, using the display name as last name when none was given. The service is
            // then fetched again so the update path below stores the remaining fields.
            if (addressService == null) {
                address = new SubscriberAddress();

                String lastName = data.getLastName();
                String displayName = data.getDisplayName();
                if ((lastName == null) || (lastName.trim().length() == 0))
                    lastName = displayName;
                
                address.setFirstName(data.getFirstName());
                address.setLastName(lastName);

                

                address.setPkCustomer(sub.getPkCustomer());
                address.setSubscriberSID(sub.getSID());
                
                // Re-reading the service after execute is what moves the final save onto the
                // store-and-propagate branch; only if it is still null is the address executed a
                // second time.
                sub.execute(address);
                addressService = sub.getService("ADDRESS", new Integer(1));;                
                
            } else {
                address = (SubscriberAddress)addressService.getServiceableObject();
                // A service with no address object behind it falls back to a fresh address so the
                // update can continue.
                if(address == null) {
                    address = new SubscriberAddress();
                }
            }
            

            address.setFirstName(data.getFirstName());
            // This sets the last name from data again, so the display-name fallback used during
            // creation does not remain when data has no last name.
            address.setLastName(data.getLastName());
            address.setPkCustomer(sub.getPkCustomer());
            address.setSubscriberSID(sub.getSID());

            address.setEmailAddress(data.getEmail());
            address.setHomePhone(data.getHomePhone());
            address.setBusinessPhone(data.getOfficePhone());
            address.setMobilePhone(data.getCellPhone());
            address.setPager(data.getPager());
            address.setFax(data.getFax());

            // Station-specific macros are checked only when a station was found;
            // checkUnresolvedAddressMacros runs afterwards in every case.
            if (station != null) {
                address.checkAddressMacros(station);
            }
            address.checkUnresolvedAddressMacros();
    
            // The normal path refreshes and stores the service summary, then lets
            // updateSubscriberAddress relink stations, push to the remote server, rename the
            // subscriber and store the address.
            if(addressService == null) {
                sub.execute(address);
            } else {
                addressService.setSummary(address.getSummary());
                addressService.store();
    
                updateSubscriberAddress(sub, address);
            }
        }

        // allow displayName to be changed
        String displayName = data.getDisplayName();
        // This runs after updateSubscriberAddress, which renames the subscriber from the address
        // names. A non-empty display name from data therefore wins, while null or empty keeps the
        // address-based name.
        if ((displayName != null) && (!"".equals(displayName)))
            sub.setName(data.getDisplayName());
        
        sub.store();

        return;
    } catch (Exception e) {
        throw WSUtilities.getStrataWSException("WS_ERROR_ADD_ADDRESS_SERVICE", e);
    }
}

    /**
     * Removes the subscriber's address. When the ADDRESS service has no address object behind it,
     * the service itself is detached and its BO deleted. Otherwise the address goes through
     * delete() and is then executed through the subscriber. A subscriber without an ADDRESS
     * service fails on the null service, and like every error here becomes
     * WS_ERROR_DELETE_ADDRESS_SERVICE.
     */
    public void deleteSubscriberData(Integer subscriberSID) throws StrataWSException
    {
        try {
            SubscriberAdminService subService = (SubscriberAdminService)StrataClient.getService("Subscriber");
		Subscriber sub = null;
		sub = subService.findSubscriberBySubscriberSID(subscriberSID);

        SubscriberService addressService = sub.getService("ADDRESS", new Integer(1));
        Object obj = addressService.getServiceableObject();
        if(obj == null)
        {
            try {
                sub.removeService(addressService);
                // The service is removed from the subscriber before its BO is deleted by key.
                BO.delete(addressService.getBOKey());
                return;
            } catch (BOException boe){
                throw boe;
            }
        }
        
        obj = addressService.getServiceableObject();
        SubscriberAddress address = (SubscriberAddress)obj;
        // The deletion takes two calls: delete() on the address, then sub.execute with it, the
        // same entry point modifySubscriberData uses to create one.
        address.delete();
        sub.execute(address);
        
        return;

       } catch(Exception e ) {
           Log.error(e,"Error deleting Address Service");
           throw WSUtilities.getStrataWSException("WS_ERROR_DELETE_ADDRESS_SERVICE");
       }
    }

    
    /**
     * Delegates to modifySubscriberData with no serviceID, so the subscriber is found by SID, and
     * the create-or-update logic there decides whether a new ADDRESS service is made.
     */
    public void addSubscriberData(Integer subscriberSID, SubscriberData data) throws StrataWSException    
    {
        try {
            modifySubscriberData(null, subscriberSID, data);
        } catch (StrataWSException e) {
            Log.error(e,"Error addingAddressService");
            throw e;
        } catch (Exception e) {
            Log.error(e,"Error addingAddressService");
            throw WSUtilities.getStrataWSException("WS_ERROR_ADD_ADDRESS_SERVICE");
        }
    }


    
	/**
	 * For a SOPI user, reads the current remote PersonalDO, changes the first and last name and
	 * writes it back, so the other personal fields keep their remote values. Non-SOPI users are
	 * left untouched, and any failure becomes ERROR_CHANGING_NAMES without the cause.
	 */
	public void setNames(String serviceID, Integer subscriberSID, String oldFirstName, String oldLastName, String firstName, String lastName) throws StrataWSException, RemoteException
    {
        try {
            
            if (isSOPIUser(serviceID)) {

          	PersonalDataUserIF mgr = getPersonalDataWebService(serviceID, subscriberSID);
            // get the personal data
            PersonalDO personalDO = (PersonalDO)mgr.getUserPersonalData();
            personalDO.setFirstName(firstName);
            personalDO.setLastName(lastName);

            // set the updated personal data
            mgr.setUserPersonalData(personalDO);
            }
        } catch (Exception e) {
            throw WSUtilities.getStrataWSException("ERROR_CHANGING_NAMES");
        }
    }
    
    /**
     * Changes a subscriber's self-care password. When currentPassword is given, it is checked
     * against the stored value first; the new password goes to setPassword as given and is saved
     * by execute. A null subscriberSID, or a subscriber without a SELFCARE service, returns
     * without change.
     */
    public void changePassword(Integer subscriberSID, String newPassword, String currentPassword) throws StrataWSException, RemoteException
    {
        try {
            SelfCareService scs = null;

            // nothing to do without a subscriber
            if (subscriberSID != null) {

                Subscriber sub = loadSubscriber(subscriberSID);
                SubscriberService ss = sub.getService("SELFCARE", new Integer(17));

                if (ss != null) {
                    scs = (SelfCareService)ss.getServiceableObject();

                    if (currentPassword != null) {
                        // The stored password is compared as the string form of a digest, so the
                        // supplied current password is digested and converted the same way first;
                        // a mismatch raises PW_MISMATCH.
                        String encryptedCurrentPW = PasswordUtil.getStringPassword(PasswordUtil.digest(currentPassword));

                        if (!scs.getPassword().equals(encryptedCurrentPW)) {
                            throw WSUtilities.getStrataWSException("PW_MISMATCH");
                        }
                    }

                    scs.setPassword(newPassword);
                    scs.setPkCustomer(sub.getPkCustomer());
                    scs.setSubscriberSid(subscriberSID);

                    scs.execute();
                }
            }
        } catch (PasswordException e) {
            // A PasswordException's system message becomes the error code. The StrataWSException
            // catch below keeps PW_MISMATCH from being replaced by ERROR_CHANGING_PW.
            throw WSUtilities.getStrataWSException(e.getSystemMessage());
        } catch (StrataWSException e) {
            throw e;
        } catch (Exception e) {
            throw WSUtilities.getStrataWSException("ERROR_CHANGING_PW");
        }
    }
    
    /**
     * Sets a new password without checking the current one.
     */
    public void changePassword(Integer subscriberSID, String newPassword) throws StrataWSException, RemoteException 
    {
        changePassword(subscriberSID, newPassword, null);
    }
    
    /**
     * 
     * Convert PersonalDO to Strata Object
     */
    private SubscriberData convertToStrata(PersonalDO personalDO, LocationNaturalKeyDO locationDO, UserAliasDO[] userAliasDOs) {
        // Copies the remote contact fields, username, timezone name, location name and aliases
        // into a new SubscriberData. The locale lookup reads a2Summary, so this method must run
        // after a lookup that set that field for the same user.
        SubscriberData sub = new SubscriberData();
        sub.setCellPhone(personalDO.getCellPhone());
        sub.setEmail(personalDO.getEmail());
        sub.setFax(personalDO.getFax());
        sub.setFirstName(personalDO.getFirstName());
        sub.setHomePhone(personalDO.getHomePhone());
		sub.setLastName(personalDO.getLastName());
		// The locale description is fetched only when a locale is set; lookup failures are logged
		// and leave the locale empty instead of failing the conversion.
		if (personalDO.getLocale() != null) {
			LocaleAdminIF localeService = OPIServiceManager.getLocaleAdminService(a2Summary);
			LocaleDO localeDo = null;
			try {
				localeDo = localeService.getLocaleData(personalDO.getLocale());
			} catch (ProvisioningException e) {
				Log.error(e);
			} catch (RemoteException e) {
				Log.error(e);
			}
			if (localeDo != null)
	    		sub.setLocale(localeDo.getDescription());
		}
        sub.setOfficePhone(personalDO.getOfficePhone());
        sub.setPager(personalDO.getPager());

        TimeZoneNaturalKeyDO timeZoneDO = personalDO.getTimezone();
        if (timeZoneDO != null)
            sub.setTimezone(timeZoneDO.getName());

        sub.setUsername(personalDO.getName());

		if (locationDO != null) {
	        sub.setLocation(locationDO.getName());
		}

        String[] userAliases = null;
        // Aliases are copied only when there is at least one, so a null or empty alias array
        // leaves the aliases property unset.
        if (userAliasDOs != null && userAliasDOs.length > 0) {
        	userAliases = new String[userAliasDOs.length];
        	for (int i=0; i<userAliasDOs.length; i++) {
        		userAliases[i] = userAliasDOs[i].getAlias();
        	}
        	sub.setAliases(userAliases);
        }

        // This takes usePerimeterAuth as is. getBaseSubscriberData later replaces it with the
        // negated value, while getLightWeightSubscriberData returns it unchanged.
        sub.setEnablePasswordChange( strata.common.Config.getBoolean( "strata.security.usePerimeterAuth", false ) );
        
        return sub;
    }
    
    /**
     * Looks up the SIP identity of an active station: the query returns its SIP_URI or USERNAME
     * feature value with the directory number, and the first row decides. The feature value is
     * returned if it has '@' after the first character, else the DN if it does, else null. For
     * example, value "1234" with DN "1234@domain" returns the DN; errors give null.
     */
    private String getSIPURI(Integer stationSID) 
    {
        Connection conn = null;
        ResultSet rset = null;
        PreparedStatement stmt = null;
        
        String query = "SELECT fp.value, s.directory_number " + // NOPMD
                "FROM in_station s, in_key k, in_ft_mbr f, in_fprop_mbr fp " +
                "WHERE s.station_sid=k.station_sid " +
                "AND s.station_version=k.station_version " +
                "AND s.status_code=1 " +
                "AND k.key_member_sid=f.key_member_sid " +
                "AND f.feature_member_sid = fp.feature_member_sid " +
                "AND s.station_sid=? " +
                "AND ((f.feature_code = 'SIP_DATA' AND fp.feature_property_code='SIP_URI') OR (f.feature_code = 'USER' AND fp.feature_property_code='USERNAME'))";
                
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(query);
            stmt.setInt(1, stationSID.intValue());
            rset = DBUtil.executeQuery(stmt, query, "SIP_URI for DN");

            // Only the first row is read and the query has no ORDER BY, so when a station has both
            // a SIP_URI and a USERNAME row, the database decides which one is tested.
            if (rset.next()) {
                String prompt = rset.getString(1);
                String dn = rset.getString(2);
                
                // indexOf > 0 rejects a value that starts with '@' as well as one without it. A
                // null column value throws here, ends in the catch and yields null.
                if (prompt.indexOf("@") > 0) {
                    return prompt;
                } else if (dn.indexOf("@") > 0) {
                    return dn;
                }                    
           }
        } catch (Exception e) {
            Log.error(e); // $JL-EXC$
        } finally {
        	DBUtil.close(conn, rset, stmt);
    	}
        
        return null;
    }
    
    /**
     * Raises a standing fault condition carrying the ADDRESS_UPDATE_ERR message with the SIP URI
     * as its parameter, so a failed sync is reported without failing the caller.
     */
    private void postAddressUpdateFault(String sipURI)
    {
        SystemMessage smsg = new SystemMessage("ADDRESS_UPDATE_ERR", new String[] { sipURI });
        FaultMessage fmsg = new FaultMessage((short) 2,
                FaultMessage.SML, FaultMessage.NETWORKADMIN, smsg);
        ServerFaultManager.getInstance().generateStandingCondition(fmsg);
    }

    /**
     * Spreads a saved address to every VOICE service of the subscriber. Each station pointing at a
     * different address is relinked to the ADDRESS service, and stations with a SIP URI get the
     * address pushed remotely unless it is database-only. The subscriber is then renamed from the
     * address and stored, and the address is marked synched and stored. BOException only posts a
     * fault; RemoteException posts one and is rethrown.
     */
    public void updateSubscriberAddress(Subscriber subscriber, SubscriberAddress address) throws RemoteException{
        // update any related directory entries as well
        ArrayList<SubscriberService> voiceServices = (ArrayList)subscriber.getServices("VOICE", Integer.valueOf(3));
        String sipURI = null;
        
        try {
            
            for(SubscriberService voiceService : voiceServices){
                String stationSID = voiceService.getDefinitionLink();
                // The station SID comes from the definition link text; a non-numeric link throws
                // NumberFormatException, which neither catch below handles.
                sipURI = getSIPURI(new Integer(stationSID));  
                
                SubscriberAddress voiceAddress = SubscriberManager.getAddressForVoiceService(new Integer(stationSID));
                                
                // Relinking uses the ADDRESS service's definition link, so the station ends up
                // pointing at the address record the subscriber owns.
                if (voiceAddress != null && !voiceAddress.equals(address)) {
                    // get the address service
                    SubscriberService addressService = subscriber.getService("ADDRESS", Integer.valueOf(1));
                    SubscriberManager.setAddressForStation(new Integer(stationSID), addressService.defLink);
                }
                
                if (sipURI != null) {
                    // a2Summary is refreshed for each station so the push below reaches that
                    // station's session server.
                    a2Summary = lookupA2Summary(subscriber, sipURI);
                    if (!address.isDatabaseOnly()) {
                        updateSubscriberAddress(sipURI, address);
                    }
                }
            }
            
            // set the subscriber name to match the directory name
            subscriber.setName(address.getFirstName(), address.getLastName());
            subscriber.store();
            
            address.setSynched();
            address.store();
        } catch (BOException e) {
            Log.error(e);
            // sipURI here is the one from the last station processed, or null if no station had
            // one.
            this.postAddressUpdateFault(sipURI);
        } catch (RemoteException re) {
            Log.error(re);
            this.postAddressUpdateFault(sipURI);
            throw re;            
        }
    }

    /**
     * For a SOPI SIP URI, copies the address names, phones, fax and email onto the remote user
     * record found through the user-admin service of a2Summary, and saves it with modifyUser. The
     * local address is not stored on that path; the public caller stores it afterwards. For any
     * other URI the address is only marked synched and stored locally, with store errors logged. A
     * missing remote user posts a standing fault.
     */
    private void  updateSubscriberAddress(String sipURI, SubscriberAddress address) throws BOException, RemoteException {

        if (sipURI != null && isSOPIUser(sipURI)) {
            Log.info("Updating subscriber address for " + sipURI + " on " + a2Summary.getSwitchId());
            UserAdminIF mgr = OPIServiceManager.getUserAdminService(a2Summary);
            UserDO mcsUser = mgr.getUser(new UserNaturalKeyDO(sipURI));
            if (mcsUser == null) {
                Log.error("User [" + sipURI + "] has no User data on MCS");
                this.postAddressUpdateFault(sipURI);
                return;
            }

            mcsUser.setFirstName(address.getFirstName());
            mcsUser.setLastName(address.getLastName());
            mcsUser.setOfficePhone(address.getBusinessPhone());
            mcsUser.setHomePhone(address.getHomePhone());
            mcsUser.setCellPhone(address.getMobilePhone());
            mcsUser.setPager(address.getPager());
            mcsUser.setFax(address.getFax());
            mcsUser.setEmail(address.getEmailAddress());

            // set the updated user data
            mgr.modifyUser(new UserNaturalKeyDO(sipURI), mcsUser);
        } else {
            address.setSynched();
            try {
                address.store();
            } catch (BOException e) {
                Log.error(e);
            }
        }
    }
    
    /**
     * Pulls data the other way. For a subscriber whose first VOICE station has a SOPI SIP URI, the
     * remote personal data overwrites the local address, which is stored as synched. The
     * subscriber is renamed to match, and its ADDRESS service summary is refreshed, or a new
     * service is created and every VOICE station is relinked. Subscribers without a VOICE service
     * or SOPI URI are untouched.
     */
    public void verifySubscriberAddress(Subscriber subscriber, SubscriberAddress address) throws  StrataWSException, RemoteException  {
        SubscriberService voice = subscriber.getService("VOICE", new Integer(3));

        if (voice == null) {
            return; // not a voice user
        }

        String stationSID = voice.getDefinitionLink();
        String sipURI = getSIPURI(new Integer(stationSID));

        if (sipURI != null && isSOPIUser(sipURI)) {
            
            try {
            
                // This overload also sets a2Summary from the subscriber and URI.
                PersonalDataUserIF mgr = getPersonalDataWebService(subscriber, sipURI);
                PersonalDO upd = mgr.getUserPersonalData();
                if (upd == null) {
                    Log.error("User [" + sipURI + "] has no personal data on MCS");
                    return;
                }
    
                address.setFirstName(upd.getFirstName());
                address.setLastName(upd.getLastName());
                address.setBusinessPhone(upd.getOfficePhone());
                address.setHomePhone(upd.getHomePhone());
                address.setMobilePhone(upd.getCellPhone());
                address.setPager(upd.getPager());
                address.setFax(upd.getFax());
                address.setEmailAddress(upd.getEmail());
    
                address.setSynched();
                // BO errors while storing are logged and swallowed, so the method returns
                // normally; a failure partway leaves the stores already done in place.
                try {
                    address.store();
                    
                    // set the subscriber name to match the directory name
                    subscriber.setName(address.firstName, address.lastName);
                    
                    // get the address service
                    SubscriberService service = subscriber.getService("ADDRESS", new Integer(1));
                    if (service != null) {
                        service.setSummary(address.getSummary());
                        service.store();
                    } else {
                        // With no ADDRESS service yet, one is created pointing at the address SID,
                        // and then every VOICE service's station is linked to that same address.
                        SubscriberService subscriberService = new SubscriberService(AddressServiceDef.servicePackageID, 
                        "ADDRESS");
                        subscriberService.setDefLink(String.valueOf(address.getKey().subscriberAddressSID));
                        subscriberService.setSummary(address.getSummary());
                        subscriber.addService(subscriberService);
                    
                        // need to update voice service links as well
                        Iterator<SubscriberService> i = subscriber.getServices().iterator();
                        while (i.hasNext()) {
                            SubscriberService sbs = i.next();
                        
                            if (sbs.getCode().equals("VOICE")) {
                                SubscriberManager.setAddressForStation(new Integer(sbs.getDefinitionLink()), String.valueOf(address.getKey().subscriberAddressSID));
                            }
                        }
                    }
                    
                    subscriber.store();
                } catch (BOException e) {
                    Log.error(e);
                }
            } catch (Exception e) {
                // Any other failure, including remote errors, is logged and reported as
                // ERROR_GET_SOPI_USERPERSDATA with its cause.
                Log.error(e);
                throw WSUtilities.getStrataWSException("ERROR_GET_SOPI_USERPERSDATA", e);
            }
        }
    }
    
    // Loads the SelfCare layout and strips nodes of unlicensed modules
    private String getLayoutXML()
    {
        org.dom4j.Document doc = null;
        try {
            org.dom4j.io.SAXReader reader = new org.dom4j.io.SAXReader();
            doc = reader.read(FileUtil.getFileRelativeToEtc("SelfCareLayout.xml"));
            
            String licenseGroup = "";
            String module = "";
            java.util.Map<?,?> licenseMap = ClientLicenseManager.getInstance().getLicenseMap();
            Iterator<?> licenseMapIt = licenseMap.entrySet().iterator();
            
            while (licenseMapIt.hasNext()) {
                java.util.Map.Entry lgPairs = (java.util.Map.Entry)licenseMapIt.next();
                licenseGroup = lgPairs.getKey().toString();
                
                LicenseGroup lg = (LicenseGroup) licenseMap.get(licenseGroup);
                
                java.util.Iterator it = lg.getComponentsLicenseMap().entrySet().iterator();
                while (it.hasNext()) {
                    java.util.Map.Entry pairs = (java.util.Map.Entry)it.next();
                    module = pairs.getKey().toString();

                    if (!ClientLicenseManager.getInstance().licenseActive(licenseGroup, module))
                        doc = XMLUtil.removeUnlicensedNodeById(doc, "SGNavigator", module);
                }
                
            }
        } catch (FileNotFoundException e) {
            Log.error(e, "Error loading Layout XML for SelfCare UI");
        } catch (org.dom4j.DocumentException e) {
            Log.error(e, "Error DOM exception while handling XML for SelfCare UI");
        }
        
        return doc.asXML();
    }

	/**
	 * Returns the billing codes of the customer group tied to a station. link is the station SID
	 * as text and is converted to its directory number; codes are then found through the DN
	 * feature's csgProfileName property on the active station version. No matching rows give an
	 * empty array, and any error is logged and gives null.
	 */
	public SimpleBillingCode[] getBillingCodes(String link) throws StrataWSException, RemoteException
    {
        Connection conn = null;
        ResultSet rset = null;
        PreparedStatement stmt = null;
        
        StringBuffer qry = new StringBuffer();
        qry.append("SELECT a.code, a.description "); //NOPMD
        qry.append("FROM IN_BILLING_CODE a, IN_STATION s, IN_KEY k, ");
        qry.append("IN_FT_MBR ft, IN_FPROP_MBR fpm, CC_CUSTGRP c ");
        qry.append("WHERE s.directory_number = ? ");
        qry.append("AND s.status_code = 1 ");
        qry.append("AND s.station_sid = k.station_sid ");
        qry.append("AND s.station_version = k.station_version ");
        qry.append("AND k.key_member_sid = ft.key_member_sid ");
        qry.append("AND ft.feature_code = 'DN' ");
        qry.append("AND ft.feature_member_sid = fpm.feature_member_sid ");
        qry.append("AND fpm.feature_property_code = 'csgProfileName' ");
        qry.append("AND fpm.value = c.customer_group ");
        qry.append("AND c.pk_custgrp = a.pk_custgrp ");
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.prepareStatement(qry.toString());
            
            // NumberUtil.getInt parses link into the SID, and the DN looked up for that SID, not
            // the SID itself, fills the only placeholder.
            stmt.setString(1, StationAdminManager.instance().getDNforSID(NumberUtil.getInt(link)));
            rset = DBUtil.executeQuery(stmt, qry.toString(), "Billing Codes for DN");
            
            ArrayList<SimpleBillingCode> list = new ArrayList<SimpleBillingCode>();
            while (rset.next()) {
                SimpleBillingCode sbc = new SimpleBillingCode();
                sbc.setCode(rset.getString(1));
                sbc.setDescription(rset.getString(2));
                list.add(sbc);
            }
            
            // The list is copied into an array in the order the rows were read.
            SimpleBillingCode[] codes = new SimpleBillingCode[list.size()];
            
            Iterator<SimpleBillingCode> i = list.iterator();
            int count = 0;
            while (i.hasNext()) {
                SimpleBillingCode sbc = i.next();
                codes[count++] = sbc;
            }
            
            return codes;
        } catch (Exception e) {
            Log.error(e); // $JL-EXC$
        } finally {
        	DBUtil.close(conn, rset, stmt);
    	}
        
        return null;
    }
    
    /**
     * Returns the UI logo region HTML of the service provider's branding for the given locale. A
     * null branding, a NoSuchBOException or any other BOException all give an empty string, the
     * last two after printing the stack trace.
     */
    public String getMessageOfTheDay(Integer serviceProviderSID, String locale) throws StrataWSException, RemoteException 
    {
        // Retrieve ServiceProviderBranding object.
		try {
			ServiceProviderBrandingBOKey key = new ServiceProviderBrandingBOKey(serviceProviderSID, locale);
			if (null == key) {
				return "";
			}
			
			ServiceProviderBranding branding = (ServiceProviderBranding) BO.read(key);
			if (null == branding) {
				return "";
			}
			
			return branding.getUiLogoRegionHTML();
		} catch (NoSuchBOException e) {
			e.printStackTrace();
			return "";
		} catch (BOException e) {
			e.printStackTrace();
			return "";
		}
    }
    
    /**
     * Generates a random password. Without policy control it asks for a minimum length of 8 with
     * special characters. When policyControlEnabled is true, the policy's minLength and
     * alphanumAndSpecialChar replace both; e.g. minLength 12 with alphanumAndSpecialChar false
     * asks for at least 12 characters without special ones. Any failure, such as a missing policy
     * property, becomes WS_ERROR_GENERATING_PW.
     */
    public String getGeneratedPassword() throws StrataWSException 
    {
        try {
            PasswordPolicy policy = PasswordPolicyManager.instance().getPasswordPolicy();
            boolean usePassPolicy = DBUtil.getBoolean(policy.getProperty("policyControlEnabled").getValue());
            
            int minLength = 8;
            boolean specChar = true;
            if (usePassPolicy) {
                minLength = NumberUtil.getInt(policy.getProperty("minLength").getValue());
                specChar = DBUtil.getBoolean(policy.getProperty("alphanumAndSpecialChar").getValue());
            }
                                               
            return PasswordUtil.getRandomPassword(minLength, false, specChar);
        } catch (Exception e) {
            throw WSUtilities.getStrataWSException("WS_ERROR_GENERATING_PW");
        }
    }
    
    public void lookForMacros(String directoryData) 
    {
    }
    
    /**
     * Passes a null serviceID, so the remote SOPI branch of the private overload never runs from
     * here.
     */
    public SubscriberData getLightWeightSubscriberData(Integer subscriberSID) throws StrataWSException, RemoteException
    {
        Subscriber sub = loadSubscriber(subscriberSID);
        return getLightWeightSubscriberData(null, sub);
    }
 
    /**
     * Builds a reduced SubscriberData: optional remote personal data for SOPI users, then the
     * local address fields, display name and user folder. A subscriber without an ADDRESS service
     * yields null rather than an error.
     */
    private SubscriberData getLightWeightSubscriberData(String serviceID, Subscriber sub) throws StrataWSException, RemoteException
    {
        try {
            SubscriberData sd = new SubscriberData();
            SubscriberAdminService subService = (SubscriberAdminService)StrataClient.getService("Subscriber");

            if(subService == null) {
                Log.error("Unable to get handle to SubscriberAdminService");
                throw WSUtilities.getStrataWSException("CANT_FIND_SUBSCRIBER");
            }
            
            if(sub == null) {
                Log.error("Unable to find Subscriber");
                throw WSUtilities.getStrataWSException("CANT_FIND_SUBSCRIBER");
            }
            
            SubscriberService ss = sub.getService("ADDRESS", new Integer(1));
            
            SubscriberAddress address = null;
            if(ss == null) {
                Log.warning("Missing address service for subscriber[sid="+sub.getKey().subscriberSID+"]");
                return null;
            }
            
            address = (SubscriberAddress)ss.getServiceableObject();
            
            /**
             * Check if its an SopiUser via its serviceID.
             */
            if (serviceID != null && isSOPIUser(serviceID)) {
                // Only ProvisionException is translated here; other remote failures reach the
                // generic catch, which closes the session.
                try {
                	PersonalDataUserIF mgr = getPersonalDataWebService(serviceID, sub.getSID());
                    PersonalDO personalDO = (PersonalDO) mgr.getUserPersonalData();
                    
                    LocationAdminIF locationService = OPIServiceManager.getLocationAdminService(a2Summary);
                    
                    UserNaturalKeyDO           userNaturalKeyDO   = new UserNaturalKeyDO(personalDO.getName());                            
                    LocationNaturalKeyDO     locationDO              = locationService.getLocationForUser(userNaturalKeyDO);  
                    
                    sd = convertToStrata(personalDO, locationDO, mgr.getUserAlias());
                } catch (ProvisionException pe) {
                    Log.error(pe, pe.getFaultString());
                    throw WSUtilities.getStrataWSException(
                            SOPIErrorTranslator.getMessageCode(pe.getErrorCode(),
                                    "ERROR_GET_SOPI_USERPERSDATA"));                    
                }
            }               

            // Local address values replace the remote names, phones, fax and email. The remote
            // data then contributes only locale, timezone, username, location, aliases and the
            // password flag.
            if(address != null) {
                sd.setFirstName(address.getFirstName());
                sd.setLastName(address.getLastName());                
                sd.setHomePhone(address.getHomePhone());                
                sd.setOfficePhone(address.getBusinessPhone());
                sd.setCellPhone(address.getMobilePhone());
                sd.setPager(address.getPager());
                sd.setFax(address.getFax());
                sd.setEmail(address.getEmailAddress());                
            } else {
                Log.warning("Subscriber [" + sub.getName() + "] has no Address entry.");
            }
            
            sd.setDisplayName(sub.getName());
            sd.setUserFolder(sub.getUserFolderSID());
            return sd;
        } catch (StrataWSException e) {
            Log.error(e, "Error looking up Subscriber Data");
            throw e;
        } catch (Exception ex) {
        	Log.error(ex, "Exception looking up Subscriber");
            // Here a failure to close the session is not caught locally, so its RemoteException
            // leaves the method instead of CANT_FIND_SUBSCRIBER.
            Session.getCurrentSession().close(true);
            throw WSUtilities.getStrataWSException("CANT_FIND_SUBSCRIBER"); 
        }
    }
    
    /**
     * Returns the self-care login (identifier, clear password, locale), or null when the
     * subscriber has no SELFCARE service.
     */
    public SimpleSelfCareService getSelfCareService(Integer subscriberSID) throws StrataWSException 
    {
        Subscriber sub = loadSubscriber(subscriberSID);
        
        SubscriberService ss = sub.getService("SELFCARE", new Integer(17));
        SelfCareService scs = null;
        if (ss != null) {
            scs = (SelfCareService)ss.getServiceableObject();
            
            SimpleSelfCareService service = new SimpleSelfCareService(scs.getIdentifier(), scs.getClearPassword(), scs.getLocale());

            return service;
        }
        
        return null;
    }
    
    /**
     * Updates the identifier and locale of an existing SELFCARE service, and the password only
     * when a non-empty one is supplied, so a blank password keeps the current one. The service
     * summary is copied before the password change. The self-care object is stored first, then the
     * service record. Nothing happens when no SELFCARE service exists.
     */
    public void modifySelfCareService(Integer subscriberSID, SimpleSelfCareService service) throws StrataWSException 
    {
        Subscriber sub = loadSubscriber(subscriberSID);
        
        SubscriberService ss = sub.getService("SELFCARE", new Integer(17));
        SelfCareService scs = null;
        if (ss != null) {
            scs = (SelfCareService)ss.getServiceableObject();
            scs.setIdentifier(service.getUserid());
            scs.setLocale(service.getLocale());
            ss.setSummary(scs.getSummary());
            
            try {
                if (StringUtil.isNotEmpty(service.getPassword())) {
                    scs.setPassword(service.getPassword());
                }
                scs.store();
                ss.store();
            } catch (BOException e) {
                Log.error(e, "Error updating Selfcare Service for: " + service.getUserid());
                throw WSUtilities.getStrataWSException("WS_ERROR_MODIFY_SELFCARE_SERVICE", e);
            } catch (PasswordException e) {
                Log.error(e, "Password Error updating Selfcare Service for: " + service.getUserid());
                throw WSUtilities.getStrataWSException("WS_ERROR_MODIFY_SELFCARE_SERVICE", e);
            }
        }
    }
    
    /**
     * Creates a SELFCARE service for a subscriber that has none, using the session's customer and
     * the user ID as both identifier and link ID. An existing service is rejected with
     * WS_SELFCARE_ALREADY_EXISTS before any work is done.
     */
    public void addSelfCareService(Integer subscriberSID, SimpleSelfCareService service) throws StrataWSException 
    {
        Subscriber sub = loadSubscriber(subscriberSID);
        
        SubscriberService ss = sub.getService("SELFCARE", new Integer(17));
        
        if (ss != null) {
            throw WSUtilities.getStrataWSException("WS_SELFCARE_ALREADY_EXISTS");
        }

        try {
            SelfCareService scs = new SelfCareService();
            
            scs.setPkCustomer(getSessionContext().getPkCustomer());
            scs.setIdentifier(service.getUserid());
            scs.setPassword(service.getPassword());
            scs.setLinkID(service.getUserid());
            scs.setLocale(service.getLocale());

            ServiceOrderResult result = sub.execute(scs);
            
            // A result that is not processed fails: with no messages it gets a generic code,
            // otherwise the first message's code. Both exceptions are thrown inside the try, so
            // the catch below rewraps them as WS_ERROR_ADD_SELFCARE_SERVICE with the specific
            // exception as cause. A null or other result type counts as success.
            if (result != null && result instanceof SimpleServiceOrderResult) {
                SimpleServiceOrderResult r = (SimpleServiceOrderResult)result;
                Collection<SystemMessage> messages = ((SimpleServiceOrderResult)result).getMessages();
                
                if(!r.isProcessed() && messages.size() == 0){
                    throw WSUtilities.getStrataWSException("WS_ERROR_ADD_SELFCARE_SERVICE");
                } else if(!r.isProcessed()){
                    Iterator<SystemMessage> i = messages.iterator();
                    if(i.hasNext()){
                        SystemMessage sm = i.next();
                        throw(new StrataWSException(sm.getCode()));
                    }
                } 
            }
        } catch(Exception e) {
            throw WSUtilities.getStrataWSException("WS_ERROR_ADD_SELFCARE_SERVICE", e);
        }
    }
    
    /**
     * Detaches the SELFCARE service and deletes its BO. A subscriber without one is left as is,
     * and a BO failure becomes WS_SELFCARE_DELETE_ERROR.
     */
    public void deleteSelfCareService(Integer subscriberSID) throws StrataWSException 
    {
        Subscriber sub = loadSubscriber(subscriberSID);
        
        SubscriberService ss = sub.getService("SELFCARE", new Integer(17));
        
        if (ss != null) {
            try {
                sub.removeService(ss);
                BO.delete(ss.getBOKey());
            } catch (BOException boe){
                throw WSUtilities.getStrataWSException("WS_SELFCARE_DELETE_ERROR");
            }
        }
    }
    
/**
 * Stores the picture bytes in the subscriber's userimage BLOB in two phases on one pooled
 * connection. First an update sets the column to EMPTY_BLOB() so there is a BLOB to write into.
 * Then, with autocommit off, the row is selected FOR UPDATE, the bytes are streamed into the
 * locked BLOB, and the transaction is committed.
 */
public void saveUserImage(Integer pkCust, Integer subscriberSID, byte[] userPicture) throws BOException 
    { 
        
        // set up the connection 
        Connection conn = null; 
        PreparedStatement stmt = null; 
        PreparedStatement forUpdateStmt = null; 
        ResultSet rset = null;
        String qry = null; 
        Blob myBlob = null; 
        
        try { 
            conn = ConnectionPoolManager.getConnection(); 
            // create empty blob slot in db 
            qry = "UPDATE in_subscriber SET userimage = EMPTY_BLOB() WHERE subscriber_sid = ?"; 
            stmt = conn.prepareStatement(qry); 
            stmt.setInt(1, subscriberSID); 
            // Autocommit is switched off only after this update, so on an autocommit connection
            // the emptied column is committed before the second phase starts and stays empty if
            // that phase rolls back.
            DBUtil.executeCommand(stmt, qry, "initialize empty user picture blob"); 
            
        } catch (Exception e) { 
            // The connection is closed here because the second phase will not run; the statement
            // is closed in finally either way.
            DBUtil.close(conn);
            throw new BOException(e); // NOPMD 
        } finally {
            DBUtil.close(stmt);
        } 
        try { 
            // load the blob with the picture 
            String blobQuery = "SELECT userimage FROM in_subscriber WHERE subscriber_sid = ? FOR UPDATE";
            // Autocommit must be off so that the row lock taken by FOR UPDATE lasts until the BLOB
            // write is committed or rolled back.
            conn.setAutoCommit(false);
            forUpdateStmt = conn.prepareStatement(blobQuery); 
            forUpdateStmt.setInt(1, subscriberSID); 	    
            rset = DBUtil.executeQuery(forUpdateStmt, blobQuery, "blob userImage for subscriberSID"); 
            
            if (rset.next()) { 
                BLOB blob;
                Object obj = rset.getBlob(1);
                // A driver may hand back its own Blob wrapper. In that case its public vendorObj
                // field is read by reflection to reach the oracle.sql.BLOB, whose
                // getBinaryOutputStream receives the bytes.
                if(obj instanceof BLOB) { 
                    blob = (BLOB)obj; // NOPMD 
                } else { 
                    Class<?> wlClass = obj.getClass(); 
                    Field field = wlClass.getField("vendorObj"); 
                    blob = (BLOB)field.get(obj); 
                } 
            DBUtil.close(rset);
                OutputStream os = blob.getBinaryOutputStream(); 
                try {
                    os.write(userPicture);
                } finally {
                    os.close();
                }
            }
            
            // If no row matched, nothing is written, but the transaction is still committed.
            conn.commit();            
            
        } catch (Exception e) { 
            Log.error(e);                       
            try {
                conn.rollback();
            } catch (Exception ex) {
                Log.error(ex);
            }
            throw new BOException(e); // NOPMD
        } finally {
            try {
                // Autocommit is restored before the connection is closed, on success and failure
                // alike; errors while restoring are only logged.
                conn.setAutoCommit(true);
            } catch (Exception ex) {
                Log.error(ex);
            }
            DBUtil.close(rset);
            DBUtil.close(forUpdateStmt);
            DBUtil.close(conn); 
        }
        
    
        
    }
    
    /**
     * Returns the picture bytes, or null when there is no row, the column is null or reading
     * fails; errors are only logged. With several rows the last one wins. JDBC BLOB positions
     * start at 1, so getBytes(1, length) reads the whole value.
     */
    public byte[] getUserImage(Integer subscriberSID) throws BOException {        
        // set up the connection
        //
        Connection 		    conn 			= null;
        PreparedStatement	stmt			= null;
        ResultSet			rset			= null;
        Blob 				myBlob 			= null;
        
        try {			
            conn = ConnectionPoolManager.getConnection();
            String blobQuery = "SELECT userimage from in_subscriber where subscriber_sid = ?";
            stmt = conn.prepareStatement(blobQuery);
            stmt.setInt(1,subscriberSID);
            rset = DBUtil.executeQuery(stmt, blobQuery, "image blob for subscriberSID");
            while(rset.next()){
                myBlob = rset.getBlob(1);                
            }                
            if (myBlob == null){
                return null; 
            } else{
                return myBlob.getBytes(1,(int)myBlob.length());
            }                                   
            
        } catch (Exception e) {
            Log.error(e); // $JL-EXC$
        } finally {
        	DBUtil.close(conn, rset, stmt);
    	}
        
        return null;
    }
    
    /**
     * Clears the picture by setting userimage to null. Errors are only logged, so callers receive
     * no failure signal.
     */
    public void removeUserImage(Integer subscriberSID) throws BOException {        
        // set up the connection
        //
        Connection 		    conn 			= null;
        PreparedStatement	stmt			= null;
        ResultSet			rset			= null;
        Blob 				myBlob 			= null;
        
        try {			
            conn = ConnectionPoolManager.getConnection();
            String blobQuery = "update in_subscriber set userimage = null where subscriber_sid = ?";
            stmt = conn.prepareStatement(blobQuery);
            stmt.setInt(1,subscriberSID);
            rset = DBUtil.executeQuery(stmt, blobQuery, "remove image blob for subscriberSID");                               
            
        } catch (Exception e) {
            Log.error(e); // $JL-EXC$
        } finally {
        	DBUtil.close(conn, rset, stmt);
    	}
        
    }
    
    /**
     * Returns the subscriber's HSD service with class of service, MAC address, switch and owner
     * identifier, or null when there is none; getInitData tests that null for its flag. A missing
     * admin service gives CANT_FIND_SUBSCRIBER, and other failures close the session first.
     */
    public SimpleHSDService getSubscriberHSDService(Integer subscriberSID) throws StrataWSException {
        SimpleHSDService simpleHSDService = null;

        try {
            SubscriberAdminService subService = (SubscriberAdminService)StrataClient.getService("Subscriber");
            
            if(subService == null) {
                Log.error("Unable to get handle to SubscriberAdminService");
                throw WSUtilities.getStrataWSException("CANT_FIND_SUBSCRIBER");
            }

            HSDServiceInfo hsdi = subService.getSubscriberHSDService(subscriberSID);
            
            if (hsdi != null) {
                simpleHSDService = new SimpleHSDService();
                simpleHSDService.setClassOfService(hsdi.getClassOfService());
                simpleHSDService.setMacAddress(hsdi.getMacAddress());
                simpleHSDService.setPkSwitch(hsdi.getPkSwitch());
                simpleHSDService.setOwnerIdentifier(hsdi.getOwnerIdentifier());
            }
            
            return simpleHSDService;
        } catch (StrataWSException e) {
            Log.error(e, "Error looking up Subscriber");
            throw e;
        } catch (Exception ex) {
            Log.error(ex, "Exception looking up Subscriber");
            try {
                Session.getCurrentSession().close(true);
            } catch (RemoteException e1) {
                Log.error(e1, "Closing Session Exception");                                 
            }
            throw WSUtilities.getStrataWSException("CANT_FIND_SUBSCRIBER"); 
        }
    }
    
    /**
     * Sends class of service, MAC address and switch to SubscriberAdminService; the owner
     * identifier is not copied into the request. A missing admin service gives
     * CANT_FIND_SUBSCRIBER, and any other failure gives WS_HSD_SVC_MODIFY_ERROR.
     */
    public void modifySubscriberHSDService(Integer subscriberSID, SimpleHSDService hsdata) throws StrataWSException {
        try {
            SubscriberAdminService subService = (SubscriberAdminService)StrataClient.getService("Subscriber");
            
            if (subService == null) {
                Log.error("Unable to get handle to SubscriberAdminService");
                throw WSUtilities.getStrataWSException("CANT_FIND_SUBSCRIBER");
            }
            
            HSDServiceInfo hsdi = new HSDServiceInfo();
            hsdi.setClassOfService(hsdata.getClassOfService());
            hsdi.setMacAddress(hsdata.getMacAddress());
            hsdi.setPkSwitch(hsdata.getPkSwitch());
            
            subService.modifySubscriberHSDService(subscriberSID, hsdi);
        } catch (StrataWSException e) {
            Log.error(e, "Error modifying subscriber's HSD service.");
            throw e;
        } catch (Exception ex) {
            Log.error(ex, "Exception modifying subscriber's HSD service.");
            throw WSUtilities.getStrataWSException("WS_HSD_SVC_MODIFY_ERROR"); 
        }
    }
    
    /**
     * Lists the class-of-service profiles of a switch. Each child of the COS_PROFILES node becomes
     * a pair whose name is the profile's name property and whose value is the XML dump of its
     * locale config from BacClassOfService. The array follows the child-list order. Any failure,
     * such as an unknown switch or a missing COS_PROFILES node, is logged and reported as
     * WS_GET_HSD_SWITCH_COS_ERROR.
     */
    public NameValuePair[] getHSDClassesOfService(Integer pkSwitch) throws StrataWSException {
        strata.common.bo.Config cosConfig = null;
        strata.common.bo.Config localeConfig = null;
        NameValuePair[] nvps = null;
        
        try {
            Switch hsdSwitch = SwitchManager.getSwitchManager().getSwitch(pkSwitch);
            cosConfig = hsdSwitch.getConfig().getChildConfig("COS_PROFILES");
            List<strata.common.bo.Config> children = cosConfig.getChildPropertyContainers();
            
            nvps = new NameValuePair[children.size()];
            
            int count = 0;
            Iterator<strata.common.bo.Config> i = children.iterator();
            while (i.hasNext()) {
                strata.common.bo.Config aCosProfile = i.next();

                localeConfig = BacClassOfService.getLocalConfig(aCosProfile);
                
                NameValuePair nvp = new NameValuePair();
                nvp.setName(aCosProfile.getPropertyValue("name"));
                nvp.setValue(localeConfig.dumpXmlStructure());
                nvps[count++] = nvp;
            }
            
            return nvps;
        } catch (Exception e) {
            Log.error("Error retrieving classes of service for switch " + pkSwitch);
            throw WSUtilities.getStrataWSException("WS_GET_HSD_SWITCH_COS_ERROR");
        }
    }
}
