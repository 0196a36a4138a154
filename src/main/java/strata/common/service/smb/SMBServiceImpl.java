/*
 * Serves the small-business self-care web methods: most of them take the signed-in User from the
 * session context and answer with start-up data, permissions, timeout settings, or lists of
 * subscribers, customers, folders, users and switches. Lists are mostly built from JDBC queries on
 * pooled connections that are closed through DBUtil.close in finally blocks, while single
 * subscribers are read as BO objects and then enriched with station, hunting, click-to-call, SIP
 * URI and SIP device data from separate lookups and services. Failures are usually logged and give
 * an empty, partial or null result; some paths instead rethrow or map them to a StrataWSException
 * code.
 */
package strata.common.service.smb;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.FeatureMember;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderBOKey;
import strata.common.bo.Station;
import strata.common.bo.SwitchSummary;
import strata.common.bo.User;
import strata.common.db.DBUtil;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.WSUtilities;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.callforwarding.state.HuntingFeature;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.password.PasswordException;
import strata.common.service.password.PasswordUtil;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.common.service.session.Session;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.nortel.service.sopi.UserPictureService;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.sipdevice.service.SIPDeviceService;
import strata.subscriber.bo.AddressServiceDef;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberBOKey;
import strata.subscriber.bo.SubscriberService;
import strata.subscriber.bo.SubscriberServiceBOKey;
import strata.subscriber.bo.VoiceServiceDef;
import strata.subscriber.selfcare.SelfCareService;
import strata.util.NumberUtil;
import strata.util.StringUtil;
import strata.ws.APISecurityValidator;
import strata.ws.c3cAdmin.admin.CustomerInfo;
import strata.ws.common.CRPSummary;
import strata.ws.common.DeviceSummary;
import strata.ws.common.InitData;
import strata.ws.common.ServiceId;
import strata.ws.common.SimpleCustomer;
import strata.ws.common.SimpleFolder;
import strata.ws.common.SimpleSubscriber;
import strata.ws.common.SimpleSwitch;
import strata.ws.common.SimpleUser;
import strata.ws.common.StrataWSException;

public class SMBServiceImpl extends BaseWebServiceImpl implements SMBService {

    /**
     * Builds the start-up data for a customer-level client. The requested locale is applied to the
     * session first. Then the customer key, the full subscriber list with images, the user ID (or
     * the text "LOCKED"), the activation right, and the service provider's home and logout URLs
     * and timeout settings are filled in. A failure while reading the provider is only logged, so
     * the caller still gets the InitData with whatever was set before the failure.
     */
    @Override
    public InitData getInitData(String _locale) throws RemoteException, StrataWSException {
        if (_locale != null &&
            _locale.length() > 0)
        {
            if (_locale.indexOf("_") > -1) {
                // A value with an underscore is split into language and country, so "en_US" gives
                // Locale("en", "US") and any third part such as a variant is ignored; a value with
                // no underscore, such as "fr", becomes a language-only Locale.
                String[] parts = _locale.split("_");
                  Session.getCurrentSession().getClientInfo().setLocale(new Locale(parts[0], parts[1]));
            } else
                  Session.getCurrentSession().getClientInfo().setLocale(new Locale(_locale));
        }

        InitData id = new InitData();
        id.setPkCustomer(((User)getSessionContext().getIdentity()).getPkCustomer());
        id.setSubscribers(getSubscribers());
        // When the user's userLocked property is "Y" the client receives the literal "LOCKED" in
        // place of the user ID; isUserLocked and checkForLockout apply the same test.
        if(((User)getSessionContext().getIdentity()).getPropertyValue("userLocked").equals("Y")){
            id.setCurrentUser("LOCKED");
        }else {
            id.setCurrentUser(((User)getSessionContext().getIdentity()).userID);
        }
        Map securityMap = getSecurityMap((User)getSessionContext().getIdentity());
        // Only the security level "A" grants subscriber activation; "V", any other level or a
        // missing entry in the security map all give false, the same rule canActivateSubscriber
        // uses.
        String seclev = (String) securityMap.get("strata.SMBSelfCare.subscriberActivation");
        boolean subAct = "A".equals(seclev);
        id.setSubscriberActivation(subAct);

        Integer servProvID = ((User) getSessionContext().getIdentity()).getServiceProviderID();
        try {
            ServiceProvider sp = (ServiceProvider) BO.read(new ServiceProviderBOKey(servProvID));
            String homeUrl = sp.getPropertyValue("SMB_HOME_URL");
            if (homeUrl != null && homeUrl.length() > 0) {
                id.setHomeUrl(homeUrl);
            } else {
                // With no home URL configured the four-character text "null" is sent rather than a
                // Java null, so clients must compare against that string; setLogoutUrl follows the
                // same convention.
                id.setHomeUrl("null");
            }

            setLogoutUrl(sp, id);

            String cInterval = sp.getPropertyValue("EUI_CLIENT_TIMEOUT_LENGTH");
            if (cInterval != null && cInterval.length() > 0) {
                // The configured value is taken as a whole number of the given length; text that
                // does not parse throws NumberFormatException, which the catch below logs, leaving
                // both timeout fields unset. An absent or empty value gives the default 3600.
                id.setClientTimeoutInterval(new Integer(cInterval));
            } else {
                id.setClientTimeoutInterval(new Integer(3600));
            }

            String cActive = sp.getPropertyValue("EUI_CLIENT_TIMEOUT_ACTIVE");
            // The comparison ignores case, so "Y" and "y" both turn the client timeout on and
            // every other value turns it off.
            id.setClientTimeoutActive(cActive.toLowerCase().equals("y"));

        } catch (Exception e) {
            Log.error(e, "Error reading in ServiceProvider Object.");
        }
        return id;
    }
    
    @Override
    public Integer getCustomerID() {
        return (((User)getSessionContext().getIdentity()).getPkCustomer());
        
    }
    /**
     * Reads the service provider afresh on each call and reports whether its
     * EUI_CLIENT_TIMEOUT_ACTIVE property is "y" in any case. Unlike getInitData, the catch
     * rethrows the exception unchanged, so a failed provider read reaches the caller.
     */
    @Override
    public boolean clientTimeoutActive() throws Exception {
        Integer servProvID = ((User) getSessionContext().getIdentity()).getServiceProviderID();
        try {
            ServiceProvider sp = (ServiceProvider) BO.read(new ServiceProviderBOKey(servProvID));
            String cActive = sp.getPropertyValue("EUI_CLIENT_TIMEOUT_ACTIVE");
            return cActive.toLowerCase().equals("y");
        } catch (Exception e) {
            throw e;
        }
        
    }
    
    /**
     * Returns the provider's client timeout length, defaulting to 3600 when the property is absent
     * or empty, just as getInitData and getServiceProviderInitData do. A non-numeric value raises
     * NumberFormatException, which the catch passes on to the caller.
     */
    @Override
    public Integer clientTimeoutLength() throws Exception {
        Integer servProvID = ((User) getSessionContext().getIdentity()).getServiceProviderID();
        try {
            ServiceProvider sp = (ServiceProvider) BO.read(new ServiceProviderBOKey(servProvID));
            String cInterval = sp.getPropertyValue("EUI_CLIENT_TIMEOUT_LENGTH");
            if (cInterval != null && cInterval.length() > 0) {
                return new Integer(cInterval);
            } else {
                return new Integer(3600);
            }
        } catch (Exception e) {
            throw e;
        }
        
    }
    
    /**
     * Reads the current security map on each call and gives true only for level "A" on the
     * activation key.
     */
    @Override
    public boolean canActivateSubscriber() {
        Map securityMap = getSecurityMap((User)getSessionContext().getIdentity());
        String seclev = (String) securityMap.get("strata.SMBSelfCare.subscriberActivation");
        return "A".equals(seclev);
    }
    
    /**
     * Gives true only when the session user's userLocked property equals "Y"; checkForLockout
     * returns the same answer.
     */
    @Override
    public boolean isUserLocked(){
        if(((User)getSessionContext().getIdentity()).getPropertyValue("userLocked").equals("Y")){
            return true;
        }
        else{
            return false;
        }
    }
    
    /**
     * Applies the same locale parsing as getInitData to the current session without building any
     * other data; a null or empty argument leaves the session locale as it was.
     */
    @Override
    public void setLocale(String _locale) {
       if (_locale != null &&
           _locale.length() > 0)
       {
           if (_locale.indexOf("_") > -1) {
               String[] parts = _locale.split("_");
                 Session.getCurrentSession().getClientInfo().setLocale(new Locale(parts[0], parts[1]));
           } else
                 Session.getCurrentSession().getClientInfo().setLocale(new Locale(_locale));
       }
    }
    
    /**
     * Sets the logout url on the init data object.
     */
    private void setLogoutUrl(ServiceProvider sp, InitData id) {
        // Same "null"-text fallback as the home URL; getInitData calls this, while
        // getServiceProviderInitData repeats the logic inline.
        String logoutUrl = sp.getPropertyValue("SMB_LOGOUT_URL");
        if (logoutUrl != null && logoutUrl.length() > 0) {
            id.setLogoutUrl(logoutUrl);
        } else {
            id.setLogoutUrl("null");
        }
    }
    
    /**
     * Looks the picture service up by the name "UserPicture" on each call. On failure it logs and
     * returns null, so getUserImage then fails with a NullPointerException that it turns into
     * WS_ERROR_GET_USER_PICTURE.
     */
    private UserPictureService getUserPictureService() {
        try {
            return (UserPictureService) StrataClient.getService("UserPicture");
        } catch (Exception e) {
            Log.error(e, "C3CE00204-Error getting UserPicture Service");
            return null;
        }
    }
    
    /* Reads the user image directly from the database, without using the session */
    @Override
    public Byte[] getUserImage(Integer subscriberSID) throws StrataWSException {
        // A StrataWSException from the picture service is passed on as it is, while any other
        // exception, including the null-service case, becomes the generic
        // WS_ERROR_GET_USER_PICTURE code.
        try {
            Byte[] userImage = getUserPictureService().getUserPictureFromDatabase(subscriberSID);
            return userImage;
        } catch (StrataWSException e) {
            throw e;
        } catch (Exception e) {
            throw new StrataWSException("WS_ERROR_GET_USER_PICTURE");
        }
    }
    
    /**
     * Start-up data for a service-provider client: the customer list with folders comes from
     * getCustomers(), the activation right from isFullAccess, and the provider is read using the
     * ID just stored in the InitData. Besides URLs and timeouts it also carries the default
     * customer profile name, which stays unset when that property is empty. As in getInitData, a
     * failed provider read is logged and the partly filled object is returned.
     */
    @Override
    public InitData getServiceProviderInitData() throws RemoteException, StrataWSException {
        InitData id = new InitData();
        id.setCustomers(getCustomers());
        id.setServiceProviderID(((User)getSessionContext().getIdentity()).getServiceProviderID());
        if(((User)getSessionContext().getIdentity()).getPropertyValue("userLocked").equals("Y")){
            id.setCurrentUser("LOCKED");
        }else {
            id.setCurrentUser(((User)getSessionContext().getIdentity()).userID);
        }
        id.setSubscriberActivation(isFullAccess("strata.SMBSelfCare.subscriberActivation"));
        try {
            ServiceProvider sp = (ServiceProvider) BO.read(new ServiceProviderBOKey(id.getServiceProviderID()));
            String homeUrl = sp.getPropertyValue("SMB_HOME_URL");
            if (homeUrl != null && homeUrl.length() > 0) {
                id.setHomeUrl(homeUrl);
            } else {
                id.setHomeUrl("null");
            }
            
            String logoutUrl = sp.getPropertyValue("SMB_LOGOUT_URL");
            if (logoutUrl != null && logoutUrl.length() > 0) {
                id.setLogoutUrl(logoutUrl);
            } else {
                id.setLogoutUrl("null");
            }
            
            String defProf = sp.getPropertyValue("DEF_CUST_PROFILE_NAME");
            if (defProf != null && defProf.length() > 0) {
                id.setDefaultCustomerProfile(defProf);
            }
            
            String cInterval = sp.getPropertyValue("EUI_CLIENT_TIMEOUT_LENGTH");
            if (cInterval != null && cInterval.length() > 0) {
                id.setClientTimeoutInterval(new Integer(cInterval));
            } else {
                id.setClientTimeoutInterval(new Integer(3600));
            }
            
            String cActive = sp.getPropertyValue("EUI_CLIENT_TIMEOUT_ACTIVE");
            id.setClientTimeoutActive(cActive.toLowerCase().equals("y"));
        } catch (Exception e) {
            Log.error(e, "Error reading in ServiceProvider Object.");
        }
        
        
        return id;
    }
    
    @Override
    public boolean checkForLockout(){
        if(((User)getSessionContext().getIdentity()).getPropertyValue("userLocked").equals("Y")){
            return true;
        }
        else{
            return false;
        }
    }
    
    /**
     * Runs the client-side password rules for the user returned by StrataClient.getIdentity, not
     * the session context. A rule violation surfaces as PasswordException, so a normal return is
     * always true.
     */
    @Override
    public boolean validatePassword(String origPassword,String newPassword,String confirmPassword) throws PasswordException {
        PasswordUtil.execClientSidePassRules(((User)StrataClient.getIdentity()).getUserID(),origPassword, newPassword, confirmPassword);
        return true;
    }
    
    /**
     * Changes the session user's password from origPassword to newPassword through PasswordUtil,
     * passing the fixed flag "N" as the last argument.
     */
    @Override
    public void changeSMBAdminPassword( String origPassword,String newPassword,String confirm) throws PasswordException {
        PasswordUtil.changeUserPassword(((User)getSessionContext().getIdentity()).userID,origPassword, newPassword, "N");
    }
    
    /**
     * Same password change as changeSMBAdminPassword, but for any user ID the caller supplies
     * rather than only the session user.
     */
    public void changePassword(String userID, String origPassword,String newPassword,String confirm) throws PasswordException {
        PasswordUtil.changeUserPassword(userID,origPassword, newPassword, "N");
    }
    
    @Override
    public boolean isPasswordChangeRequired() throws RemoteException, ServiceException, StrataWSException{
        return PasswordUtil.isPasswordChangeRequired();
    }
        

    @Override
    public String getCustomerName() throws RemoteException, StrataWSException {
        return ((User)getSessionContext().getIdentity()).getCustomerName();
    }

    @Override
    public Integer getServiceProviderID() {
        return (((User)getSessionContext().getIdentity()).getServiceProviderID());
    }
    
    @Override
    public String getServiceProviderName() throws RemoteException, StrataWSException {
        return (((User)getSessionContext().getIdentity()).getServiceProviderName());
    }

    /**
     * Lists the customer's switches whose type is one of the four named in the query, joined
     * through in_cust_switch. Each switch row also triggers AdminManager.getServerSwitch, and a
     * non-empty result marks it as having a config server. Errors are logged and the switches
     * collected so far are returned, so the result is never null but may be empty or partial.
     */
    @Override
    public ArrayList<SimpleSwitch> getSwitchesForCust(int pkCustomer) throws StrataWSException {
        ArrayList <SimpleSwitch> switches = new ArrayList<SimpleSwitch>();
        StringBuffer sb = new StringBuffer();
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try { 
            sb.append(" select dss.in_sid, dss.switchtype, dss.switch_id ");
            sb.append(" from in_dss dss, "); 
            sb.append(" in_cust_switch cs ");
            sb.append(" where cs.pk_customer = ? ");
            sb.append(" and cs.pk_switch = dss.in_sid ");
            sb.append(" and dss.switchtype in ('DMS100','SAFARI', 'C15', 'A2') ");
                        
            conn = ConnectionPoolManager.getConnection();
            ps = conn.prepareStatement(sb.toString());
            // A positive key selects that customer; zero or a negative value falls back to the
            // session user's customer, so getSwitchesForCust(0) lists the caller's own switches.
            if (pkCustomer > 0 ) {
                ps.setInt(1,pkCustomer);
            } else { 
                ps.setInt(1, ((User)getSessionContext().getIdentity()).getPkCustomer());
            }
            rs = DBUtil.executeQuery(ps, sb.toString(), "Load Customer Switches For SMB");
            if(rs != null) {
                while(rs.next()) {
                    SimpleSwitch ss = new SimpleSwitch();
                    ss.setSwitchSID(rs.getInt(1));
                    ss.setSwitchType(rs.getString(2));
                    ss.setSwitchName(rs.getString(3));
                    BOCollection serverSwitchCollection = AdminManager.getAdminManager().getServerSwitch(ss.getSwitchSID());
                    if(serverSwitchCollection.size() > 0) {
                        ss.setHasConfigServer(true);
                    }
                    switches.add(ss);
                }
            }
        } catch (Exception e) {
            Log.error(e,"Error retrieving switches for customer");
        } finally {
            DBUtil.close(conn, rs, ps);
        }
        return switches;
    }
    
    @Override
    public SimpleSubscriber getSubscriber(int subscriberSID) throws StrataWSException {
        return getSubscriber(subscriberSID, true);
    }
    
    /**
     * Resolves the station whose SID is the service's definition link. It returns null when the
     * StationAdmin service cannot be obtained, and an IOException from the lookup is logged and
     * replaced by a WS_STATION_NOT_FOUND exception carrying that SID.
     */
    public Station getStation(SubscriberService subService) throws NoSuchBOException, IOException, BOException {
        StationAdminService sas = getStationAdminService();
        Station station = null;
        try {
            if (sas != null) {
                   station = sas.getStationBySID(NumberUtil.getInteger(subService
                                  .getDefinitionLink()));
            }
        } catch(IOException e) {
            Log.error("getStation: Station with SID "+ NumberUtil.getInteger(subService
                    .getDefinitionLink()) + " was not found. ");
            throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND", NumberUtil.getInteger(subService
                      .getDefinitionLink()).toString());            
        }
        
        return station;
    }
    
    /**
     * Builds the ServiceId for one voice service from its station plus several separate lookups:
     * click-to-call and hunting data each open their own connection, the switch type and CS2100
     * flag come from the switch summary, and the DN comes from StationAdminManager. getStation
     * must return a station here, since its result is dereferenced at once.
     */
    private ServiceId getServiceInfo(SubscriberService subService, Customer cust, Collection services, String sipURI) throws NoSuchBOException, IOException, BOException {
        ServiceId id = new ServiceId();
        Station station = getStation(subService);
        String switchTypeCode = station.getSwitchTypeCode();
        id.setUsername(sipURI);
        id.setClickToCallEnabled(isClickToCallEnabled(subService.getDefinitionLink()));
        
        setHuntData(getHuntingFeature(subService.getDefinitionLink()), id);
        FeatureMember userFeature = station.findFeatureMember("USER");
        if (userFeature != null) {
            id.setSipPbx("sasippbxext".equals(userFeature.getPropertyValue("USER_TYPE")));
        }

        id.setPkCRP(station.getPkCustomerResourceProfile());
        id.setPkSwitch(station.getPkSwitch());
        
        id.setCS2100(isCS2100(station.getPkSwitch()));
        
        id.setActiveVoicemailServiceOffer(getActiveVoicemailOffer(cust, id.isVoicemailEnabled()));
        id.setImEnabled(station.findFeatureMember("IM")!=null);
        id.setVoicemailEnabled(station.findFeatureMember("VOICEMAIL")!=null);
        
        id.setVoiceMailNumber(getVoiceMailNumber(station));
        id.setSwitchType(getSwitchType(id.pkSwitch));
        id.setLineType(station.getStationTypeCode());
        id.setMultiButton(station.isMultiButton());
        id.setLastVisitTimestamp(subService.getLastVisitTimestamp());
        // A service counts as primary when it is flagged so or when it is the subscriber's only
        // voice service; with one service whose primary flag is false the ServiceId is still
        // primary.
        id.setPrimary(subService.isPrimary() || services.size() == 1);
        id.setSid(subService.getDefinitionLink());
        
            String dn = StationAdminManager.instance().getDNforSID(NumberUtil.getInt(subService.getDefinitionLink()));
            // When leading-zero display is configured and the DN lacks one, WSUtilities adds it;
            // the same adjustment is applied to definition links in checkVoiceServices and to DNs
            // in getSubscribers.
            if (WSUtilities.displayLeadingZero() && !WSUtilities.hasLeadingZeroes(dn)) {
                    dn = WSUtilities.addLeadingZeroToDN (dn);
            }
                               
        
        id.setDn(dn);
        // is used for A2 and PBX, sipURI may be null when retrieving A2 users directly
        if (!"A2".equalsIgnoreCase(switchTypeCode) && sipURI != null)  {
            
                // For non-A2 switches with a known URI the display text joins both, so DN "1234"
                // and URI "u1" give "1234 u1"; otherwise it is just the DN.
                id.setDnAndsipURI(dn+" "+sipURI);
                                    
        } else {
            id.setDnAndsipURI(dn);
        }
        
        return id;
    }
    
    /**
     * The loop only sets the flag to true when the collection has at least one element, so the
     * flag means any service of the SELFCARE package exists; an empty collection leaves it false.
     */
    private void checkSelfCareServices(Subscriber sub, SimpleSubscriber ssub) {
        Collection services = sub.getServices("SELFCARE", SelfCareService.servicePackageID);
        ssub.setSelfcareServicePresent(false);
        Iterator i = services.iterator();
        while (i.hasNext()) {
            i.next();
            ssub.setSelfcareServicePresent(true);
            
        }
    }
    
    /**
     * Same presence test as checkSelfCareServices, applied to services of the ADDRESS package.
     */
    private void checkAddressServices(Subscriber sub, SimpleSubscriber ssub) {
        Collection services = sub.getServices("ADDRESS", AddressServiceDef.servicePackageID);
        ssub.setAddressServicePresent(false);
        Iterator i = services.iterator();
        while (i.hasNext()) {
            i.next();
            ssub.setAddressServicePresent(true);
        }
    }
    
    /**
     * Walks the subscriber's voice-package services. Each one gets its SIP URI and a possibly
     * zero-padded definition link; services whose code is VOICE must also pass the station access
     * check, and a denied one is skipped entirely, adding neither a ServiceId nor an ID. Other
     * codes add only their ID. The voice flag is set true even when the collection is empty, and
     * the user ID ends as the URI of the last service read, or "" if there were none.
     */
    private void checkVoiceServices(Subscriber sub, SimpleSubscriber ssub, Customer cust) throws NoSuchBOException, IOException, BOException {
        String sipURI = "";
        ArrayList serviceIDs = new ArrayList();
        ArrayList serviceInfos = new ArrayList();
        Collection services = sub.getServices("VOICE",VoiceServiceDef.servicePackageID);
        Iterator i = services.iterator();
        
        while (i.hasNext()) {
            SubscriberService subService = (SubscriberService)i.next();
            sipURI = getSIPURI(subService);
            String defLink = subService.getDefinitionLink();
                if (WSUtilities.displayLeadingZero() && !WSUtilities.hasLeadingZeroes(defLink)) {
                    defLink = WSUtilities.addLeadingZeroToDN(defLink);
                }
                           
            if (subService.getCode().equals("VOICE")) {
                //We need to check if the user has permission to the station/ line
                try {
                    APISecurityValidator.checkAccessToStation(NumberUtil.getInteger(defLink));
                } catch(StrataWSException e) {
                    continue;
                }
                serviceInfos.add(getServiceInfo(subService, cust, services, sipURI));
            }
            serviceIDs.add(defLink);
        }
        ssub.setServiceIds(serviceIDs);
        ssub.setVoiceServicePresent(true);
        ssub.setServiceInfos(serviceInfos);
        ssub.setUserID(sipURI);
    }
    
    
    /**
     * Reads one subscriber by SID and returns null when no BO is found. The customer's
     * SELF_CARE_SIP_DEVICE_ADD_DEL property sets the device flag, then voice, self-care and
     * address services, the optional image and the SIP device summaries are added in that order.
     * BO errors become WS_ERROR_GET_SUBSCRIBERS, and an IOException, such as a failed station
     * lookup, becomes WS_STATION_NOT_FOUND.
     */
    @Override
    public SimpleSubscriber getSubscriber(int subscriberSID, boolean includeImage) throws StrataWSException {
        SimpleSubscriber ssub = null;
        try {
            // The SID is an int, so concatenating it into the query tail can only add digits and a
            // sign.
            String queryTail = " subscriber_sid = " + subscriberSID;
            BO c = BO.read(SubscriberBOKey.class,queryTail);
            if (c != null) {
                Subscriber sub = (Subscriber)c;
                ssub = new SimpleSubscriber();
                ssub.setSubscriberSID(NumberUtil.getInt(sub.getSID()));
                ssub.setSubscriberName(sub.getName());
                Customer cust = AdminManager.getAdminManager().getCustomer(sub.getPkCustomer());
                ssub.setAddOrDeleteSIPDevices(DBUtil.getBoolean(cust.getPropertyValue("SELF_CARE_SIP_DEVICE_ADD_DEL")));
                checkVoiceServices(sub, ssub, cust);
                checkSelfCareServices(sub, ssub);
                checkAddressServices(sub, ssub);
                if (includeImage) {
                    ssub.setImage(getUserImage(ssub.subscriberSID));
                }
                setSIPDeviceSummaries(ssub);
            }
        } catch(BOException|NoSuchBOException boe) {
            Log.error(boe,"Error reading in Subscribers for Customer: " + getSessionContext().getIdentity().getPkCustomer());
            throw new StrataWSException("WS_ERROR_GET_SUBSCRIBERS");
        } catch(IOException ioe) {
            throw WSUtilities.getStrataWSException("WS_STATION_NOT_FOUND");            
        } 
        
        return ssub;
    }

    /**
     * Maps a switch to a number by type and association: an A2 switch with parent switches gives 2
     * and one without gives 1; a DMS100 switch with an associated A2 summary gives 2 and one
     * without gives 3; every other type gives 0.
     */
    private int getSwitchType(int pkSwitch) {
        int ret = 0;
        SwitchSummary sm = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
        if(sm.getSwitchTypeCode().equals("A2")) {
            if(sm.associatedParentPkSwitches.length > 0) {
                ret =  2;
            }  else {
                ret = 1;
            }
        } else if ((sm.getSwitchTypeCode().equals("DMS100"))){
          if(OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch)!=null) {
              ret = 2;
          } else {
              ret = 3;
          }          
        }              
      return ret;      
    }
    
    /**
     * Delegates to the switch summary of the given switch key.
     */
    private boolean isCS2100(int pkSwitch) {
        SwitchSummary sm = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
        return sm.isCS2100();
    }
    
    /**
     * Returns "" when the station has no VOICEMAIL feature. An A2 station reports the PUBLIC_DN
     * property of its USER feature, any other station its own directory number.
     */
    private String getVoiceMailNumber(Station station){
        if (station.findFeatureMember("VOICEMAIL")==null)return "";
        if(station.getSwitchTypeCode().equals("A2")) {
            return (station.findFeatureMember("USER").getPropertyValue("PUBLIC_DN"));
        }else{
            return station.getDirectoryNumber();
        }
    }
    
    /**
     * A null hunting feature leaves the group fields at their defaults; otherwise the group type
     * is the hunt feature code name and group primary follows isPilot.
     */
    private void setHuntData(HuntingFeature huntingFeature, ServiceId id){
        if(huntingFeature == null){
            return;
        }
        id.setGroupFeaturesAssigned(true);
        id.setGroupType(huntingFeature.getFeatureCode().name());
        id.setGroupPrimary(huntingFeature.isPilot());
    }
    
    /**
     * Loads the SubscriberService row for this subscriber and station, stores the new timestamp
     * and saves it. Single quotes in the station SID are doubled before it is put between quotes,
     * so 12'3 becomes '12''3'. A missing row is logged and a BO error printed; neither reaches the
     * caller.
     */
    @Override
    public void updateLastVisitedTimestamp(String stationSID, Integer subscriberSID, long time){
        try {
            SubscriberService bo = (SubscriberService)BO.read(SubscriberServiceBOKey.class, " SUBSCRIBER_SID="+subscriberSID+" AND DEFINITION_LINK='" + String.valueOf(stationSID).replace("'", "''") + "'");
            if(bo != null){
                bo.setLastVisitTimestamp(time);
                bo.setIsModified(true);
                bo.store();
            }
        } catch (NoSuchBOException e) {
            Log.error("Could not find lastVisitedTimestamp for station " + stationSID);
        } catch (BOException e) {
           e.printStackTrace();
        }
    }
    
    @Override
    public long getLastVisitedTimestamp(String stationSID, Integer subscriberSID){
        try {
            SubscriberService bo = (SubscriberService)BO.read(SubscriberServiceBOKey.class, " SUBSCRIBER_SID="+subscriberSID+" AND DEFINITION_LINK='" + String.valueOf(stationSID).replace("'", "''") + "'");
            if(bo == null){
                return 0;
            }
            return bo.getLastVisitTimestamp();
        } catch (NoSuchBOException e) {
            Log.error("Could not find lastVisitedTimestamp for station " + stationSID);
            return 0;
        } catch (BOException e) {
           e.printStackTrace();
        }
        return 0;
    }
    
        /**
         * Turns the subscriber's current SIP device relations into device summaries, one per
         * device SID. deviceList remembers SIDs already seen, so relations for devices 7, 7 and 9
         * give two summaries, the first relation of each device winning. The device-present flag
         * counts relations, not distinct devices.
         */
        private void setSIPDeviceSummaries(SimpleSubscriber simpleSub) {
        BOCollection relations = getSIPDeviceService().getCurrentSIPDeviceRelations(simpleSub.getSubscriberSID());
        ArrayList summaries = new ArrayList();
        simpleSub.setSipDevicePresent(relations.size()>0);
        int i = 0;
        ArrayList deviceList = new ArrayList();
        for (Iterator iter = relations.iterator(); iter.hasNext();) {
            SIPDeviceRelation sdr = (SIPDeviceRelation)iter.next();
            if (!deviceList.contains(sdr.getSipDeviceSID())) {
                DeviceSummary ds = new DeviceSummary();
                ds.setDeviceSID(sdr.getSipDeviceSID());
                ds.setDeviceName(sdr.getDeviceName());
                ds.setDeviceModel(sdr.getDeviceCode());
                summaries.add(ds);
                deviceList.add(sdr.getSipDeviceSID());
            }
        }
        
        simpleSub.setDeviceSummaries(summaries);
    }
    
    /**
     * SQL for the directory numbers on keys above the first of one station version; getSubscribers
     * prepares it once and binds the station SID and version for each DN row.
     */
    String secondaryDNQuery = "SELECT directory_number FROM in_key " + 
                                   "WHERE station_sid = ? " + 
                                   "AND station_version = ? " + 
                                   "AND key_number > 1 " + 
                                   "AND directory_number IS NOT NULL ";
        
    /**
     * Full list for the session user's folders, unpaged and with images.
     */
    @Override
    public ArrayList getSubscribers() {
        return getSubscribers(0, -1, null, null, true);
    }
    
    /**
     * Paged and optionally filtered and sorted list without images; see the five-argument method
     * for the formats.
     */
    @Override
    public ArrayList getSubscribers(int start, int limit, String filter, String sort) {
        return getSubscribers(start, limit, filter, sort, false);
    }
    
    /**
     * Restricts the list to one folder by filtering on sub.USER_FOLDER_SID, unpaged and with
     * images.
     */
    @Override
    public ArrayList getSubscribersInFolder(int folderSID, String sort) {
        String folderFilter = "sub.USER_FOLDER_SID#" + folderSID;
        return getSubscribers(0, -1, folderFilter, sort, true);
    }
    
    
    /**
     * Loads the subscribers of the current user's customer, one page at a time.
     * filter is of the form <column>#<value>, sort is of the form <column>#<direction>.
     */
    public ArrayList getSubscribers(int start, int limit, String filter, String sort, boolean includeImage) {
        // Runs four queries on one connection. The first pages the subscribers visible through the
        // user's folders that have an active, latest-version voice station (and, with resource
        // profiles on, one of the user's profiles) into subMap. Two station queries then collect
        // domains and user types, and the DN query attaches a ServiceId per voice station to
        // subscribers already in the map. A final pass adds SIP devices and the sipPbx flag.
        // Errors are logged; the result is null if the failure comes before the final pass,
        // otherwise the partly filled list.
        ArrayList subs = null;
        Connection conn = null;
        PreparedStatement ps = null, ps2 = null;
        ResultSet rs = null;
        // Insertion order keeps subscribers in the row order of the first query, so the requested
        // sort survives into the returned list.
        HashMap<Integer,SimpleSubscriber> subMap = new LinkedHashMap<Integer,SimpleSubscriber>(); // map of subscribers
        HashMap<String,String> stnSidToDomainMap = new LinkedHashMap<String ,String>(); 
        HashMap<String,String> stnSidToUserTypeMap = new LinkedHashMap<String,String>();
        String orderBy = "name";
        String sortDir = "ASC";
        // "name#desc" orders by sub.name DESC; any direction other than DESC gives ASC, and a
        // column failing the word test keeps the default name.
        if(StringUtil.isNotEmpty(sort)){
            String[] parts = sort.split("#");
            // only plain column names and a known direction go into the SQL
            if (parts[0].matches("\\w+")) {
                orderBy = parts[0];
            }
            sortDir = "DESC".equalsIgnoreCase(parts[1]) ? "DESC" : "ASC";
        }
        
        String filterTerm = "";
        String filterValue = "";
        if(StringUtil.isNotEmpty(filter)){
            String[] parts = filter.split("#");
            // The filter column may contain a dot, such as sub.NAME, because callers like
            // getSubscribersInFolder pass a table alias; a column failing the pattern drops the
            // filter entirely.
            if (parts[0].matches("[\\w.]+")) {
                filterTerm = parts[0];
                filterValue = parts[1];
            }
        }
        
        try {
            HashMap map = new HashMap();
            Integer pkCustomer = ((User)getSessionContext().getIdentity()).getPkCustomer();
            Customer customer = AdminManager.getAdminManager().getCustomer(pkCustomer);
            boolean crpEnabled = customer.isCustomerResourceProfilesEnabled();
            // Without images the map stays empty, and the image branch below is never entered
            // because includeImage is false.
            if (includeImage) {
                map = getSubscriberImageMap(((User)getSessionContext().getIdentity()).getPkCustomer());
            }
            conn = ConnectionPoolManager.getConnection();
            StringBuffer q1 = new StringBuffer();  
             q1.append("SELECT * FROM (");
             q1.append(" SELECT sub.subscriber_sid, sub.name, st.STATION_SID, NVL2(v_selfcare.definition_link,'Y', 'N') has_Selfcare, v_selfcare.subscriber_sid selfcare_sid, v_selfcare.pk_user sc_pk_user,");
             // ROW_NUMBER counts joined rows, not subscribers: a subscriber with two matching
             // stations takes two row numbers, and subMap then keeps one entry for that SID, so a
             // page can hold fewer subscribers than limit.
             q1.append(" NVL2(v_address.definition_link, 'Y', 'N') has_address, Row_Number() OVER (ORDER BY sub."+orderBy+" "+sortDir+") MyRow");
             q1.append(" FROM AD_USER_FOLDER adu, IN_SUBSCRIBER sub, IN_STATION st, ");
             q1.append(" (select sbs2.subscriber_sid, sbs2.definition_link, sc.selfcare_sid, adu.pk_user from in_subscriber sub2, in_sbs_service sbs2, in_selfcare sc, ad_user adu where sub2.subscriber_sid = sbs2.subscriber_sid and sbs2.definition_link = sc.definition_link and sc.selfcare_sid = adu.selfcare_sid(+) and sbs2.code = 'SELFCARE') v_selfcare,");
             q1.append(" (select sbs2.subscriber_sid, sbs2.definition_link from in_subscriber sub2, in_sbs_service sbs2 where sub2.subscriber_sid = sbs2.subscriber_sid and sbs2.code = 'ADDRESS') v_address");
             q1.append(" WHERE sub.PK_CUSTOMER = ?");
             q1.append(" AND adu.pk_user = ?");
             q1.append(" AND adu.group_sid = sub.USER_FOLDER_SID");
                
             if(StringUtil.isNotEmpty(filterTerm)){
                 // The value is matched anywhere in the column with its quotes doubled, so the
                 // filter sub.NAME#o'b adds: AND sub.NAME like '%o''b%'.
                 q1.append(" AND "+filterTerm+" like '%"+filterValue.replace("'", "''")+"%'");
             }
             q1.append(" and v_selfcare.subscriber_sid(+) = sub.subscriber_sid ");
             q1.append(" and v_address.subscriber_sid(+) = sub.subscriber_sid ");
             q1.append(" AND (EXISTS (select * ");
             q1.append(" from IN_SBS_SERVICE sbs ");
             q1.append(" WHERE sbs.CODE = 'VOICE' ");
             q1.append(" AND TO_CHAR(st.STATION_SID) = sbs.DEFINITION_LINK ");
             q1.append(" AND sbs.subscriber_sid = sub.subscriber_sid ");
             if (crpEnabled) {
                 q1.append(" AND ST.PK_CUSTRESOURCEPROF IN (select pk_custresourceprof from AD_USER_CRP_RELATION where pk_user = ?) ");
             }
             q1.append(" AND st.status_code = 1 ");
             q1.append(" AND st.STATION_VERSION = (select max (st2.STATION_VERSION) from IN_STATION st2 where st.STATION_SID = st2.STATION_SID))) ");
               
                // With start 20 and limit 10 rows 21 to 30 are returned; a negative start or a
                // limit of zero or less returns every row.
                if (start >= 0 && limit > 0) {
                 q1.append(")  WHERE MyRow > "+start+" AND MyRow <="+(start+limit));
             } else {
                 q1.append(")  WHERE 1=1");
             }
             ArrayList<Integer> stnSids=new ArrayList<Integer>();
            ps = conn.prepareStatement(q1.toString());
            // Parameters are bound in placeholder order: customer, user, and a third user binding
            // only when the resource-profile clause added a third placeholder.
            ps.setInt(1, ((User)getSessionContext().getIdentity()).getPkCustomer());
            ps.setInt(2, ((User)getSessionContext().getIdentity()).getPkUser());
            if(crpEnabled) { ps.setInt(3, ((User)getSessionContext().getIdentity()).getPkUser());}
            rs = DBUtil.executeQuery(ps, q1.toString(), "Load Subscriber SIDs");
            if(rs != null) {
              int count = 0;
                while(rs.next()) {  
                    ArrayList serviceIDs = new ArrayList();
                    ArrayList serviceInfos = new ArrayList();
                    SimpleSubscriber ssub = new SimpleSubscriber();
                    ssub.setSubscriberSID(rs.getInt(1));
                    ssub.setSubscriberName(rs.getString(2));
                    stnSids.add(DBUtil.getInteger(rs, 3));
                    ssub.setSelfcareServicePresent(DBUtil.getBoolean(rs.getString(4)));
                    ssub.setSelfcareSid(rs.getInt(5));
                    ssub.setPkUser(rs.getInt(6));
                    ssub.setAddressServicePresent(DBUtil.getBoolean(rs.getString(7)));
                    ssub.setServiceIds(serviceIDs);
                    ssub.setServiceInfos(serviceInfos);
                    // Only subscribers listed in the image map, that is those with a stored
                    // userimage, trigger a separate getUserImage call, one per subscriber.
                    if (includeImage && ssub.getImage() == null && map.get(new Integer(ssub.getSubscriberSID())) != null) {
                        ssub.setImage(getUserImage(new Integer(ssub.getSubscriberSID())));
                    }
                        subMap.put(rs.getInt(1),ssub);
                }
            }
            // The result set and statement are closed but the connection stays open for the next
            // queries; it is released in the finally block.
            DBUtil.close(null, rs, ps);
            
            
            //To get Domain from Station_SIDs
            String strStnSids="";
            // One placeholder per station SID is joined with OR, and substring(4) removes the
            // leading " OR ": two SIDs give "ins.STATION_SID = ? OR ins.STATION_SID = ?". The
            // block below runs only when at least one SID was read.
            for(int i=0 ;i<stnSids.size(); i++){
                strStnSids=strStnSids+" OR ins.STATION_SID = ?";
            }
            if(stnSids.size()>0){
                strStnSids=strStnSids.substring(4, strStnSids.length());//Remove first OR
                StringBuffer q3 = new StringBuffer();
                q3.append(" SELECT ins.STATION_SID, infpm.value");
                q3.append(" FROM IN_FPROP_MBR infpm, IN_FT_MBR ft, IN_KEY ink, IN_STATION ins");
                q3.append(" WHERE infpm.FEATURE_MEMBER_SID  = ft.FEATURE_MEMBER_SID");
                q3.append(" AND ft.KEY_MEMBER_SID = ink.KEY_MEMBER_SID");
                q3.append(" AND ink.STATION_SID = ins.STATION_SID");
                q3.append(" AND ink.STATION_VERSION = ins.STATION_VERSION");
                q3.append(" AND ins.STATUS_CODE = 1");
                q3.append(" AND ins.STATION_VERSION = ");
                q3.append(" (select max (ins2.STATION_VERSION) from IN_STATION ins2 where ins.STATION_SID = ins2.STATION_SID)");
                q3.append(" AND infpm.FEATURE_CODE = 'USER'");
                q3.append(" AND infpm.FEATURE_PROPERTY_CODE = ");
                // Picks which USER property is returned for each station: when the SUBDOMAIN value
                // is null the DOMAIN property is read, otherwise SUBDOMAIN; the subquery needs
                // both property rows to exist.
                q3.append(" (SELECT DECODE(infpm2.value, NULL, 'DOMAIN', 'SUBDOMAIN')");
                q3.append(" FROM in_fprop_mbr infpm2, in_fprop_mbr infpm3");
                q3.append(" WHERE infpm2.feature_member_sid = infpm.feature_member_sid");
                q3.append(" AND infpm3.feature_member_sid = infpm2.feature_member_sid");
                q3.append(" AND infpm2.feature_property_code = 'SUBDOMAIN'");
                q3.append(" AND infpm3.feature_property_code = 'DOMAIN') AND ("+ strStnSids +")");
                ps = conn.prepareStatement(q3.toString());
                for(int i=0;i<stnSids.size(); i++){
                    ps.setInt(1+i, stnSids.get(i));
                }
                rs = DBUtil.executeQuery(ps, q3.toString(), "Query station sids");
                if(rs != null) {
                    while(rs.next()) { 
                        String domain=rs.getString(2);
                        if(domain!=null){
                            // Keys are station SIDs as strings so they match the definition links
                            // read as strings from the DN query; stations with a null value get no
                            // entry and later an empty domain.
                            stnSidToDomainMap.put(rs.getString(1), domain);  
                        }
                    }
                }
                DBUtil.close(null, rs, ps);
                StringBuffer qForUserType = new StringBuffer();
                qForUserType.append(" select st.STATION_SID, ftp.value AS USER_TYPE ");
                qForUserType.append(" from in_station st, in_key key, in_ft_mbr ft,in_fprop_mbr ftp ");
                qForUserType.append(" where st.station_sid = key.STATION_SID ");
                qForUserType.append(" and st.station_version = key.STATION_VERSION ");
                qForUserType.append(" and st.STATUS_CODE < 2 ");
                // The list's toString form "[1, 2]" loses its brackets to become IN (1, 2), so
                // these SIDs are written into the SQL rather than bound.
                qForUserType.append(" and st.STATION_SID IN " + " ("+stnSids.toString().replaceAll("\\[","").replaceAll("\\]","")+")"); 
                qForUserType.append(" and key.KEY_MEMBER_SID = ft.KEY_MEMBER_SID ");
                qForUserType.append(" and ft.FEATURE_CODE = 'USER' ");  
                qForUserType.append(" AND FTP.FEATURE_PROPERTY_CODE = 'USER_TYPE'");                
                qForUserType.append(" and ft.FEATURE_MEMBER_SID = ftp.FEATURE_MEMBER_SID");          
                ps = conn.prepareStatement(qForUserType.toString());
                rs = DBUtil.executeQuery(ps, qForUserType.toString(), "Query station sids for UserType");
                
                if(rs != null) {
                   while(rs.next()) {
                      String userType=rs.getString(2);
                       if(userType!=null){
                           stnSidToUserTypeMap.put(rs.getString(1), userType);
                       }
                               
                              } 
                }
                DBUtil.close(null, rs, ps);

            }
            //DN query
            StringBuffer q2 = new StringBuffer();
            // Returns one row per VOICE service whose station is active and at its latest version,
            // for every subscriber in the user's folders; it is not limited to the page, so rows
            // for subscribers outside subMap are skipped below.
            q2.append( " SELECT  /*+ rule use_hash ordered*/");
            q2.append( " sub.SUBSCRIBER_SID, ");
            q2.append( " sbs.DEFINITION_LINK, ");
            q2.append( " sta.STATION_VERSION, ");
            q2.append( " sta.DIRECTORY_NUMBER, ");
            q2.append( " sta.PK_CUSTRESOURCEPROF, ");
            q2.append( " sta.PK_SWITCH, ");
            q2.append( " sub.NAME, ");
            q2.append( " oe.CODE, sbs.primary, ");
            q2.append( " sta.MODEL_CODE");
            q2.append( "  FROM AD_CUST c, ");
            q2.append( "       AD_USER_FOLDER adu,");
            q2.append( "       IN_SBS_SERVICE sbs,");
            q2.append( "       IN_STATION sta, ");
            q2.append( "       IN_SUBSCRIBER sub,");
            q2.append( "       IN_OE oe");
            q2.append( "    WHERE sub.SUBSCRIBER_SID = sbs.SUBSCRIBER_SID(+)");
            q2.append( "    AND sub.PK_CUSTOMER = c.PK_CUSTOMER");
            q2.append( "    AND sbs.definition_link = sta.station_sid(+)");
            q2.append( "    AND adu.group_sid = sub.USER_FOLDER_SID");
            q2.append( "    AND sta.status_code = 1");
            q2.append( "    AND sta.station_version = (select max (sta2.station_version)");
            q2.append( "    from IN_STATION sta2 where sta.station_sid = sta2.station_sid)");
            q2.append( "    AND oe.oe_sid = sta.oe_sid");
            q2.append( "    AND sub.PK_CUSTOMER = ?");
            q2.append( "    AND adu.pk_user = ?");
            q2.append( "    AND sbs.CODE = 'VOICE'");
            q2.append( "    AND sbs.property_type_pkg_sid = 3");
            if(crpEnabled){
        q2.append( " AND STA.PK_CUSTRESOURCEPROF IN (select pk_custresourceprof from AD_USER_CRP_RELATION where pk_user = ?) ");   
            }
           ps = conn.prepareStatement(q2.toString());
            ps.setInt(1, ((User)getSessionContext().getIdentity()).getPkCustomer());
            ps.setInt(2, ((User)getSessionContext().getIdentity()).getPkUser());
            if(crpEnabled) { ps.setInt(3, ((User)getSessionContext().getIdentity()).getPkUser());}
            
            rs = DBUtil.executeQuery(ps, q2.toString(), "Load Subscriber DNs");
            if(rs != null) {
                // The secondary DN statement is prepared once, re-bound for each row, and closed
                // after the loop.
                ps2 = conn.prepareStatement(secondaryDNQuery);
                 while(rs.next()) {  
                    SimpleSubscriber ssub = subMap.get(rs.getInt("SUBSCRIBER_SID"));
                    if (ssub != null) {
                        ssub.setVoiceServicePresent(true);
                        ssub.setSipOE(rs.getString("CODE"));
                        ServiceId id = new ServiceId();
                        String defLink = rs.getString("DEFINITION_LINK");
                        id.setSid(defLink);
                        String domain = stnSidToDomainMap.get(defLink);
                        id.setDomain((domain != null)?domain:"");                        
                        String dn = rs.getString("DIRECTORY_NUMBER");
                        if (WSUtilities.displayLeadingZero() && !WSUtilities.hasLeadingZeroes(dn)) {
                            dn = WSUtilities.addLeadingZeroToDN(dn);
                        }
                        
                        id.setDn(dn);
                        if (rs.getString("NAME")!=null) {
                                ssub.setSubscriberName(rs.getString("NAME"));
                                } else{
                                    ssub.setSubscriberName("");
                                   }
                        // The first DN seen becomes primary and any row flagged primary overrides
                        // it: rows with DNs 100 (N), 200 (Y) and 300 (N) give 200, and with two
                        // flagged rows the later one wins.
                        if (ssub.getPrimaryServiceId() == null) {
                            ssub.setPrimaryServiceId(id.getDn());
                        }
                        if (DBUtil.getBoolean(rs.getString("PRIMARY"))){
                            ssub.setPrimaryServiceId(id.getDn());
                            
                        }
                        id.setPrimary(DBUtil.getBoolean(rs.getString("PRIMARY")));
                        // The definition link is read again as an int to bind the station SID,
                        // together with the station version of the same row.
                        ps2.setInt(1, rs.getInt("DEFINITION_LINK"));
                        ps2.setInt(2, rs.getInt("STATION_VERSION"));
                        ResultSet rs2 = DBUtil.executeQuery(ps2, secondaryDNQuery, "Load Secondary DNs");
                    while (rs2.next()) {
                        id.addKeyDN(rs2.getString("DIRECTORY_NUMBER"));
                    }
                        id.setPkCRP(rs.getInt("PK_CUSTRESOURCEPROF"));
                        id.setPkSwitch(rs.getInt("PK_SWITCH"));
                        id.setLineType(rs.getString("MODEL_CODE"));
                        DBUtil.close(null, rs2, null);
                        ssub.serviceInfos.add(id);
                        // Re-putting an existing key on a LinkedHashMap keeps its original
                        // position, so this does not reorder the subscribers.
                        subMap.put(rs.getInt("SUBSCRIBER_SID"),ssub);
                    }
                    
                }
               DBUtil.close(null, null, ps2);
            }
            
            DBUtil.close(null, rs, ps);
            
            subs = new ArrayList(subMap.size());
            Iterator it = subMap.keySet().iterator();
            while (it.hasNext()) {
                SimpleSubscriber ss = subMap.get(it.next());
                setSIPDeviceSummaries(ss);
                // The customer is read again for each subscriber; all of them share the session
                // customer, so the SIP device flag is the same for each.
                Customer cust = AdminManager.getAdminManager().getCustomer(((User)getSessionContext().getIdentity()).getPkCustomer());
                ss.setAddOrDeleteSIPDevices(DBUtil.getBoolean(cust.getPropertyValue("SELF_CARE_SIP_DEVICE_ADD_DEL")));
                // A name equal to "imported from switch", in any case, is shown as empty.
                if(ss!=null && ss.subscriberName!=null && ss.subscriberName.equalsIgnoreCase("imported from switch")){
                    ss.subscriberName ="";}
                ServiceId id=new ServiceId();
                // Rotates the list once: each pass takes the head, sets sipPbx from the station's
                // USER_TYPE, and appends it, so after size passes the order is unchanged and every
                // ServiceId is updated, for example [a, b] to [b, a] to [a, b].
                for(int i=0;i<ss.getServiceInfos().size();i++){
                 id = (ServiceId)ss.getServiceInfos().get(0);
                 ss.getServiceInfos().remove(0);
                 id.setSipPbx("sasippbxext".equals(stnSidToUserTypeMap.get(id.getSid())));
                 ss.serviceInfos.add(id);
                        }
                subs.add(ss);
            }
        } catch(Exception e) {
            Log.error(e,"Error retrieving customers for service provider");
        } finally {
            DBUtil.close(conn, rs, ps);
        }
        
        return subs;
        
    }
    
    
    /**
     * Counts the distinct subscribers in the folders of the given user;
     * a negative pkUser means the current user.
     *
     * @see strata.common.service.smb.SMBService#getSubscriberCount(int)
     */
    @Override
    public int getSubscriberCount(int pkUser) throws StrataWSException {
        Connection conn = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer query = new StringBuffer();
        int subCount = 0;
        
        if (pkUser < 0) {
            pkUser = ((User)getSessionContext().getIdentity()).getPkUser();
        }

        try { 
            conn = ConnectionPoolManager.getConnection();
            query.append(" SELECT count(distinct sub.SUBSCRIBER_SID) ");
            query.append(" FROM AD_CUST c, ");
            query.append("     AD_USER_FOLDER adu, ");
            query.append("     IN_SBS_SERVICE sbs, ");
            query.append("     IN_SUBSCRIBER sub ");
            query.append("  WHERE sub.PK_CUSTOMER = c.PK_CUSTOMER ");
            query.append("  AND sub.PK_CUSTOMER = ? ");
            query.append("  AND adu.pk_user = ? ");
            // The outer join on IN_SBS_SERVICE lets subscribers without any service count, and
            // DISTINCT collapses the several service rows of one subscriber into one.
            query.append("  AND sub.SUBSCRIBER_SID = sbs.SUBSCRIBER_SID(+) ");
            query.append("  AND adu.group_sid = sub.USER_FOLDER_SID");
            
            ps = conn.prepareStatement(query.toString());
            // The customer is always the session user's, even when another pkUser is given; any
            // error is printed and the count stays 0.
            ps.setInt(1, ((User)getSessionContext().getIdentity()).getPkCustomer());
            ps.setInt(2, pkUser);
            rs = DBUtil.executeQuery(ps, query.toString(), "Subscriber Count");
            if(rs != null && rs.next()) { 
                subCount = rs.getInt(1);                
            }
            
            
        }catch (Exception e){ 
            e.printStackTrace();
        } finally {
            DBUtil.close(conn, rs, ps);
        }
        
        return subCount;
    }
    
    /**
     * Returns a map of the SIDs of the customer's subscribers that have a user image,
     * or null if they could not be read.
     */
    @Override
    public HashMap getSubscriberImageMap(Integer pkCustomer) {
        HashMap sidMap = new HashMap();
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        
        try {
            conn = ConnectionPoolManager.getConnection();
            StringBuffer sb = new StringBuffer();
            sb.append("select subscriber_sid ");
            sb.append(" from in_subscriber "); 
            sb.append(" where pk_customer = ?");
            sb.append(" and userimage is not null");
            stmt = conn.prepareStatement(sb.toString());
            stmt.setInt(1, pkCustomer);
            rset = DBUtil.executeQuery(stmt, sb.toString(), "userimage Lookup");
            while (rset.next()) {
                Integer s = new Integer(rset.getInt(1));
                // Key and value are the same SID, so the map works as a set; getSubscribers only
                // tests whether get returns non-null.
                sidMap.put(s,s);
            }
        } catch(Exception e) {
            Log.error(e, "Error reading in subscriber sids (getSubscriberImageMap) for customer " + ((User)getSessionContext().getIdentity()).getPkCustomer());
            return null;
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
        
        return sidMap;
    }

    
    /**
     * Returns true when any key of the station, in a version with status below 2, carries the
     * CLICKTOCALL feature. A non-numeric definition link or a database error is logged and gives
     * false.
     */
    private Boolean isClickToCallEnabled(String deflink) {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        
        try {
            conn = ConnectionPoolManager.getConnection();
            StringBuffer sb = new StringBuffer();
            sb.append(" select ft.feature_code ");
            sb.append(" from in_station st, in_key key, in_ft_mbr ft ");
            sb.append(" where st.station_sid = key.STATION_SID ");
            sb.append(" and st.station_version = key.STATION_VERSION ");
            sb.append(" and st.STATUS_CODE < 2 ");
            sb.append(" and st.station_sid = ?");
            sb.append(" and key.KEY_MEMBER_SID = ft.KEY_MEMBER_SID ");
            sb.append(" and ft.FEATURE_CODE = 'CLICKTOCALL' ");
            stmt = conn.prepareStatement(sb.toString());
            stmt.setInt(1, Integer.parseInt(deflink));
            rset = DBUtil.executeQuery(stmt, sb.toString(), "CLICKTOCALL Lookup");
            if (rset.next()) {
                return true;
            }
        } catch(Exception e) {
            Log.error(e, "Error reading in SIPURI during Lookup");
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
        return false; 
    }
    
    /**
     * Same lookup pattern as isClickToCallEnabled for the VOICEMAIL feature, taking the station
     * SID from the service's definition link.
     */
    private Boolean isVoicemailEnabled(SubscriberService ss) {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        
        try {
            conn = ConnectionPoolManager.getConnection();
            StringBuffer sb = new StringBuffer();
            sb.append(" select ft.feature_code ");
            sb.append(" from in_station st, in_key key, in_ft_mbr ft ");
            sb.append(" where st.station_sid = key.STATION_SID ");
            sb.append(" and st.station_version = key.STATION_VERSION ");
            sb.append(" and st.STATUS_CODE < 2 ");
            sb.append(" and st.station_sid = ?");
            sb.append(" and key.KEY_MEMBER_SID = ft.KEY_MEMBER_SID ");
            sb.append(" and ft.FEATURE_CODE = 'VOICEMAIL' ");
            stmt = conn.prepareStatement(sb.toString());
            stmt.setInt(1, Integer.parseInt(ss.getDefinitionLink()));
            rset = DBUtil.executeQuery(stmt, sb.toString(), "VOICEMAIL Lookup");
            if (rset.next()) {
                return true;
            }
        } catch(Exception e) {
            Log.error(e, "Error reading in SIPURI during Lookup");
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
        return false; 
    }

    /**
     * Looks for an MDN feature with a PRIMARY property or an MLH, DLH or DNH feature with a PILOT
     * property on the station, and only the first row returned is used. A value of "Y" makes it a
     * pilot, anything else a member. The feature code must name a HuntFeatureCode constant,
     * otherwise valueOf throws, the error is logged and null is returned, as when no row matches.
     */
    private HuntingFeature getHuntingFeature(String defLink){
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;
        HuntingFeature returnValue = null;
        
        try {
            conn = ConnectionPoolManager.getConnection();
            StringBuffer sb = new StringBuffer();
            sb.append(" select ft.feature_code, prop.value ");
            sb.append(" from in_station st, in_key key, in_ft_mbr ft, in_fprop_mbr prop ");
            sb.append(" where st.station_sid = key.STATION_SID ");
            sb.append(" and st.station_version = key.STATION_VERSION ");
            sb.append(" and prop.feature_member_sid = ft.feature_member_sid ");
            sb.append(" and st.STATUS_CODE < 2 ");
            sb.append(" and st.station_sid = ?");
            sb.append(" and key.KEY_MEMBER_SID = ft.KEY_MEMBER_SID ");
            sb.append(" and ( (prop.feature_property_code = 'PRIMARY' and ft.FEATURE_CODE = 'MDN')");
            sb.append("   or  (prop.feature_property_code = 'PILOT' and ft.FEATURE_CODE IN ('MLH','DLH','DNH')) )");
            stmt = conn.prepareStatement(sb.toString());
            stmt.setInt(1, Integer.parseInt(defLink));
            rset = DBUtil.executeQuery(stmt, sb.toString(), "HuntingFeature Lookup");
            if (rset.next()) {
               String code = rset.getString(1);
               String value = rset.getString(2);
               if("Y".equals(value)){
                   returnValue = new HuntingFeature(
                           HuntingFeature.HuntFeatureCode.valueOf(code),
                           HuntingFeature.HuntType.valueOf("PILOT"));
               }else{
                   returnValue = new HuntingFeature(
                           HuntingFeature.HuntFeatureCode.valueOf(code),
                           HuntingFeature.HuntType.valueOf("MEMBER"));
               }
            }
        } catch(Exception e) {
            Log.error(e, "Error reading in HuntingFeature during Lookup");
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
        return returnValue; 
    }
    
    /**
     * Two-stage lookup: first the SIP_URI property of the station's SIP_DATA feature, and when
     * that finds nothing or fails, the directory number of the station if it is an active,
     * non-template station on an A2 switch. Each stage opens and closes its own connection; null
     * means neither stage found a value.
     */
    private String getSIPURI(SubscriberService ss) {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rset = null;

        try {
            conn = ConnectionPoolManager.getConnection();
            StringBuffer sb = new StringBuffer();
            sb.append(" select fp.value ");
            sb.append(" from in_station st, in_key key, in_ft_mbr ft, ");
            sb.append(" in_fprop_mbr fp ");
            sb.append(" where st.station_sid = key.STATION_SID ");
            sb.append(" and st.station_version = key.STATION_VERSION ");
            sb.append(" and st.STATUS_CODE < 2 ");
            sb.append(" and st.station_sid = ?");
            sb.append(" and key.KEY_MEMBER_SID = ft.KEY_MEMBER_SID ");
            sb.append(" and ft.FEATURE_CODE = 'SIP_DATA' ");
            sb.append(" and ft.FEATURE_MEMBER_SID = fp.FEATURE_MEMBER_SID ");
            sb.append(" and fp.FEATURE_PROPERTY_CODE = 'SIP_URI' ");
            stmt = conn.prepareStatement(sb.toString());
            stmt.setInt(1, Integer.parseInt(ss.getDefinitionLink()));
            rset = DBUtil.executeQuery(stmt, sb.toString(), "SIPURI Lookup");
            if (rset.next()) {
                String sipuri = rset.getString(1);
                return sipuri;
            }
        } catch(Exception e) {
            Log.error(e, "Error reading in SIPURI during Lookup");
        } finally {
            DBUtil.close(conn, rset, stmt);
        }

        try {
            conn = ConnectionPoolManager.getConnection();
            StringBuffer sb = new StringBuffer();
            sb.append( "SELECT directory_number ");
            sb.append("FROM in_dss ind, in_station ins ");
            sb.append("WHERE ind.switchtype = 'A2' ");
            sb.append("AND ins.pk_switch = ind.in_sid ");
            sb.append("AND ins.status_code = 1 ");
            sb.append( "AND ins.is_template = 'N' ");
            sb.append("AND ins.station_sid = ? ");
            stmt = conn.prepareStatement(sb.toString());
            stmt.setInt(1, Integer.parseInt(ss.getDefinitionLink()));
            rset = DBUtil.executeQuery(stmt, sb.toString(), "A2 User Lookup");
            if (rset.next()) {
                String sipuri = rset.getString(1);
                return sipuri;
            }
        } catch(Exception e) {
            Log.error(e, "Error looking up SIP Uri");
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
            
        return null;
    }
    
    /**
     * Lists customers of the session provider reachable through the user's root folders and linked
     * to a class-5 switch, ordered by name. The query returns one row per customer and switch;
     * pkCustList keeps only the first row of each customer, so its switch is the one reported.
     * Contact names come from a per-row lookup and folders are attached afterwards. Errors are
     * logged and the customers read so far are returned.
     */
    @Override
    public ArrayList<SimpleCustomer> getCustomers() throws StrataWSException {
        StringBuffer qry = new StringBuffer();
        StringBuffer q2 = new StringBuffer();
        ArrayList<SimpleCustomer> list = new ArrayList<SimpleCustomer>();
        Connection conn = null;
        Statement stmt = null;
        PreparedStatement s2 = null;
        ResultSet rset = null, r2 = null;
        
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            qry.append(" SELECT a.PK_CUSTOMER, a.CUSTOMER, a.CUST_ADDRESS, ");
            qry.append(" a.CONTACT_INFORMATION_ID, a.IS_ACTIVE, sw.switch_id, ");
            qry.append(" sw.in_sid, sw.switchtype ");
              qry.append("   FROM AD_CUST a, ad_user_folder t, in_st_grp b, ");
              qry.append(" in_dss sw, in_cust_switch csw, in_dsstype type ");
              qry.append(" WHERE  SERVICE_PROVIDER_ID = " + DBUtil.q(((User)getSessionContext().getIdentity()).getServiceProviderID()));
              qry.append("   AND t.pk_user = " + DBUtil.q(((User)getSessionContext().getIdentity()).getPkUser()));
              qry.append("  AND t.group_sid = b.group_sid ");
              qry.append("  AND b.parent_group_id is null ");
              qry.append("  AND b.pk_customer = a.pk_customer ");
              qry.append(" AND csw.pk_customer = a.pk_customer ");
              qry.append(" AND csw.pk_switch = sw.in_sid ");
              qry.append(" AND sw.switchtype = type.switchtype ");
              qry.append(" AND type.host_category_code = 'CLASS_5_SWITCH' ");
              qry.append("  ORDER BY a.CUSTOMER ");
              rset = DBUtil.executeQuery(stmt, qry.toString(), "ServiceProviderCustomers");
              q2.append(" Select ");
              // The contact name joins first name, middle initial and last name with single
              // spaces, so a missing middle initial leaves two spaces between the other parts.
              q2.append(" FIRST_NAME || ' ' || MIDDLE_INITIAL || ' ' || LAST_NAME name ");
              q2.append(" from AD_CONTACT_INF ");
              q2.append(" where CONTACT_INFORMATION_ID = ?");
              s2 = conn.prepareStatement(q2.toString());              
              ArrayList pkCustList = new ArrayList();
              while(rset.next()) {
                  SimpleCustomer sc = new SimpleCustomer();
                  sc.setPkCustomer(rset.getInt(1));
                  sc.setCustomerName(rset.getString(2));
                  sc.setAddress(rset.getString(3));
                  sc.setIsActive(DBUtil.getBoolean(rset.getString(5)));
        // Resource-profile support is read from the customer summary on every row, including rows
        // later dropped as duplicates.
        boolean crpEnabled = AdminManager.getAdminManager().getCustomerSummary(sc.getPkCustomer()).isCustomerResourceProfilesEnabled();
                  sc.setEnableCustomerResourceProfiles(crpEnabled);
                  
                  SimpleSwitch ss = new SimpleSwitch();
                  ss.setSwitchName(rset.getString(6));
                  ss.setSwitchSID(rset.getInt(7));
                  ss.setSwitchType(rset.getString(8));
                  sc.setSimpleSwitch(ss);
                  s2.setInt(1, rset.getInt(4));
                  r2 = DBUtil.executeQuery(s2, q2.toString(), "ServiceProviderCustomerContact");
                  if(r2.next()) {
                      sc.setContactName(r2.getString(1));
                  }
                  // remove customers who have more then 1 connected switch
                  if (!pkCustList.contains(sc.getPkCustomer())) {
                      list.add(sc);
                      pkCustList.add(sc.getPkCustomer());
                  }
                  DBUtil.close(null, r2, null);
              }
              Iterator iterator = list.iterator();
              while(iterator.hasNext()) {
                  SimpleCustomer sc = (SimpleCustomer)iterator.next();
                  sc.setFolders(getFolders(sc.getPkCustomer()));
              }
        } catch(Exception e) {
            Log.error(e,"Error retrieving customers for service provider");
        } finally {
            DBUtil.close(null, null, s2);
            DBUtil.close(conn, rset, stmt);
        }
        return list;
    }
    
    /* (non-Javadoc)
     * @see strata.common.service.smb.SMBService#getCustomers(int, int, java.lang.String, java.lang.String)
     * filter is of the following format : <CustomerAttribute>#<SearchValue>, e.g "CUSTOMER#acme"
     * sort is the sort direction, "ASC" or "DESC"
     */
    @Override
    public ArrayList<SimpleCustomer> getCustomers(int start, int limit, String filter, String sort) throws StrataWSException {
        // Paged counterpart of getCustomers(): DENSE_RANK gives all switch rows of one customer
        // name the same grpno, so paging counts names rather than rows, and start 0 with limit 10
        // returns the first ten names. Template customers are excluded, only CUSTOMER and
        // CUST_ADDRESS are accepted as filter columns, and any sort value other than DESC keeps
        // ascending order. Resource-profile summaries are attached here in addition to folders.
        StringBuffer qry = new StringBuffer();
        StringBuffer q2 = new StringBuffer();
        ArrayList<SimpleCustomer> list = new ArrayList<SimpleCustomer>();
        String orderBy = "CUSTOMER";
        String sortDir = "ASC";
        if(StringUtil.isNotEmpty(sort) && sort.equalsIgnoreCase("DESC")){
            sortDir = sort.toUpperCase();
        }
        
        String filterTerm = "";
        String filterValue = "";
        if(StringUtil.isNotEmpty(filter)){
            String[] parts = filter.split("#");
            if(parts[0].equalsIgnoreCase("CUSTOMER") || parts[0].equalsIgnoreCase("CUST_ADDRESS")){
                filterTerm = parts[0];
                filterValue = parts[1];
            }
        }
        
        Connection conn = null;
        Statement stmt = null;
        PreparedStatement s2 = null;
        ResultSet rset = null, r2 = null;
          
        try {
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            qry.append("Select * ");
            qry.append("  from (SELECT a.PK_CUSTOMER, ");
            qry.append("               a.CUSTOMER, ");
            qry.append("               a.CUST_ADDRESS, ");
            qry.append("               a.CONTACT_INFORMATION_ID, ");
            qry.append("               a.IS_ACTIVE, ");
            qry.append("               sw.switch_id, ");
            qry.append("               sw.in_sid, ");
            qry.append("               sw.switchtype, ");
            qry.append("               DENSE_RANK() OVER(ORDER BY a.CUSTOMER "+ sortDir +" ) grpno ");
            qry.append("          FROM AD_CUST        a, ");
            qry.append("               ad_user_folder t, ");
            qry.append("               in_st_grp      b, ");
            qry.append("               in_dss         sw, ");
            qry.append("               in_cust_switch csw, ");
            qry.append("               in_dsstype     type ");
            qry.append(" \t\t WHERE  SERVICE_PROVIDER_ID = "
                    + DBUtil.q(((User) getSessionContext().getIdentity()).getServiceProviderID()));
            qry.append("           AND a.IS_TEMPLATE = 'N' ");
            qry.append("   \t\t   AND t.pk_user = " + DBUtil.q(((User)getSessionContext().getIdentity()).getPkUser()));
            qry.append("           AND t.group_sid = b.group_sid ");
            qry.append("           AND b.parent_group_id is null ");
            qry.append("           AND b.pk_customer = a.pk_customer ");
            qry.append("           AND csw.pk_customer = a.pk_customer ");
            qry.append("           AND csw.pk_switch = sw.in_sid ");
            qry.append("           AND sw.switchtype = type.switchtype ");
            qry.append("           AND type.host_category_code = 'CLASS_5_SWITCH' ");
            if(StringUtil.isNotEmpty(filterTerm)){
                // Quotes are doubled as in getSubscribers, so the filter CUSTOMER#o'k adds: AND
                // a.CUSTOMER like '%o''k%'.
                qry.append("       AND a."+filterTerm+" like '%"+filterValue.replace("'", "''")+"%'");
            }
            qry.append("         ORDER BY a.CUSTOMER) ");
            // With a negative start or no positive limit the whole ranked list is returned.
            if(start >= 0 && limit > 0){
                qry.append("  WHERE grpno > "+start +" AND grpno <="+(start+limit));
            }
            rset = DBUtil.executeQuery(stmt, qry.toString(), "ServiceProviderCustomers");
            
            q2.append(" Select ");
            q2.append(" FIRST_NAME || ' ' || MIDDLE_INITIAL || ' ' || LAST_NAME name ");
            q2.append(" from AD_CONTACT_INF ");
            q2.append(" where CONTACT_INFORMATION_ID = ?");
            s2 = conn.prepareStatement(q2.toString());              
            ArrayList pkCustList = new ArrayList();
            while(rset.next()) {
                SimpleCustomer sc = new SimpleCustomer();
                sc.setPkCustomer(rset.getInt(1));
                sc.setCustomerName(rset.getString(2));
                sc.setAddress(rset.getString(3));
                sc.setIsActive(DBUtil.getBoolean(rset.getString(5)));
                SimpleSwitch ss = new SimpleSwitch();
                ss.setSwitchName(rset.getString(6));
                ss.setSwitchSID(rset.getInt(7));
                ss.setSwitchType(rset.getString(8));
                sc.setSimpleSwitch(ss);
                s2.setInt(1, rset.getInt(4));
                r2 = DBUtil.executeQuery(s2, q2.toString(), "ServiceProviderCustomerContact");
                if(r2.next()) {
                    sc.setContactName(r2.getString(1));
                }
                // remove customers who have more then 1 connected switch
                if (!pkCustList.contains(sc.getPkCustomer())) {
                    list.add(sc);
                    pkCustList.add(sc.getPkCustomer());
                }
                  DBUtil.close(null, r2, null);
              }
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                SimpleCustomer sc = (SimpleCustomer) iterator.next();
                sc.setFolders(getFolders(sc.getPkCustomer()));
                sc.setCrpSummaries(getCRPSummaries(sc.getPkCustomer()));
            }
            
        } catch(Exception e) {
            Log.error(e,"Error retrieving customers for service provider");
        } finally {
            DBUtil.close(null, null, s2);
            DBUtil.close(conn, rset, stmt);
        }
        return list;
      
    }
    /** For Display the CRP Information for this customer */
    private CRPSummary[] getCRPSummaries(Integer pkCustomer) {
        // The array has one entry per resource profile in the customer details; if the details
        // cannot be read the error is printed and null is returned.
        CRPSummary[] summaries = null;
        try {
            CustomerInfo ci = getAdminService().getCustomerDetails(pkCustomer);
            summaries = new CRPSummary[ci.getCustomerResourceProfiles().length];
            for (int i = 0; i < ci.getCustomerResourceProfiles().length; i++){ 
                summaries[i] = ci.getCustomerResourceProfiles()[i].getSummary();
            }
        } catch (StrataWSException e) {
            e.printStackTrace();
        }
        
        return summaries;
      }

        /**
         * Looks the admin service up by name and returns null after logging a ServiceException.
         */
        protected AdminService getAdminService() {
            try {
                return (AdminService) StrataClient.getService("AdminService");
            } catch (ServiceException e) {
                Log.error(e, "C3CE00655-Service exception in AdminManager");
            }
            return null;
        }

    /**
     * Reads the customer's root folders (those with no parent), builds each one's subtree through
     * getSubFolders, then attaches the users of each root. The folders pass through a HashMap, so
     * the returned order follows its iteration over folder SIDs rather than the query's name
     * order. An error before the list is created yields null.
     */
    private ArrayList<SimpleFolder> getFolders(int pkCustomer) throws StrataWSException {
        StringBuffer parentQry = new StringBuffer();
        ArrayList<SimpleFolder> folders = null;
        Connection conn = null;
        PreparedStatement parentStmt = null;
        ResultSet parents = null;
        Map map = new HashMap();
        
        try {
            parentQry.append(" SELECT GROUP_SID, STATION_GROUP_NAME ");
            parentQry.append(" FROM IN_ST_GRP ");
            parentQry.append(" WHERE PK_CUSTOMER = ?");
            parentQry.append(" AND PARENT_GROUP_ID is null");
            parentQry.append(" ORDER BY STATION_GROUP_NAME DESC");
            conn = ConnectionPoolManager.getConnection();
            parentStmt = conn.prepareStatement(parentQry.toString());
            parentStmt.setInt(1, pkCustomer);
            parents = DBUtil.executeQuery(parentStmt, parentQry.toString(), "Customers Root Folders");
            while(parents.next()) { 
                SimpleFolder sf = new SimpleFolder();
                sf.setFolderSID(new Integer(parents.getInt(1)));
                sf.setFolderName(parents.getString(2));
                sf.setPkCustomer(new Integer(pkCustomer));
                sf.setChildren(getSubFolders(pkCustomer, sf.getFolderSID()));
                map.put(sf.getFolderSID(), sf);
            }
            folders = new ArrayList<SimpleFolder>();
            int count = 0;
            Iterator iterator = map.keySet().iterator();
            while(iterator.hasNext()) {
                SimpleFolder sf = (SimpleFolder)map.get(iterator.next());
                sf.setUsers(getUsers(sf.getFolderSID()));
                folders.add(sf);
            }
            
        } catch(Exception e) {
            Log.error(e,"Error retrieving customer folders");
        } finally {
            DBUtil.close(conn, parents, parentStmt);
        }
        
        return folders;
    }

    /**
     * Recursively loads the children of one folder, depth first; each nested level opens its own
     * connection while its caller's is still open. Users are attached to every child here, and the
     * roots get theirs in getFolders, so each folder in the tree carries its users. Errors are
     * logged and the children read so far are returned.
     */
    private ArrayList getSubFolders(int pkCustomer,int folderSID) {
        ArrayList list = new ArrayList();
        StringBuffer childQry = new StringBuffer();
        SimpleFolder[] folders = null;
        Connection conn = null;
        PreparedStatement childStmt = null;
        ResultSet children = null;
       
        try {
            childQry.append(" SELECT PARENT_GROUP_ID, GROUP_SID, STATION_GROUP_NAME ");
            childQry.append(" FROM IN_ST_GRP ");
            childQry.append(" WHERE PK_CUSTOMER = "+DBUtil.q(pkCustomer));
            childQry.append(" AND PARENT_GROUP_ID = ?");
                conn = ConnectionPoolManager.getConnection();
                childStmt = conn.prepareStatement(childQry.toString());
                childStmt.setInt(1, folderSID);
                children = DBUtil.executeQuery(childStmt, childQry.toString(), "Customers Child Folders");
                while(children.next()) {
                    SimpleFolder sfc = new SimpleFolder();
                    sfc.setParentSID(new Integer(children.getInt(1)));
                    sfc.setFolderSID(new Integer(children.getInt(2)));
                    sfc.setFolderName(children.getString(3));
                    sfc.setPkCustomer(new Integer(pkCustomer));
                    sfc.setChildren(getSubFolders(pkCustomer, sfc.getFolderSID()));
                    list.add(sfc);
                }
                if(list.size() > 0) { 
                       folders = new SimpleFolder[list.size()];
                       int count = 0;
                       Iterator iterator = list.iterator();
                       while(iterator.hasNext()) {
                            SimpleFolder sf = (SimpleFolder)iterator.next();
                            sf.setUsers(getUsers(sf.getFolderSID()));
                            folders[count++] = sf;
                       }
                }
        } catch(Exception e) {
            Log.error(e,"Error retrieving customer folders");
        } finally {
            DBUtil.close(conn, children, childStmt);
        }
         
        return list;
    }

    /**
     * Lists the users linked to the folder with user type code 3. The inner join on AD_USER_PRP
     * requires a userLocked property row, so users without one are left out, and its value sets
     * the locked flag.
     */
    private ArrayList<SimpleUser> getUsers(int folderSID) throws StrataWSException {
        StringBuffer qry = new StringBuffer();
        ArrayList<SimpleUser> list = new ArrayList<SimpleUser>();
        SimpleUser[] users = null;
        Connection conn = null;
        Statement stmt = null;
        ResultSet rset = null;
        
        try { 
            qry.append(" SELECT a.PK_USER, a.USER_NAME, a.USERID, c.VALUE ");
            qry.append(" FROM AD_USER a, AD_USER_FOLDER b, AD_USER_PRP c ");
            qry.append(" WHERE a.PK_USER = b.PK_USER ");
            qry.append(" AND a.PK_USER = c.PK_USER ");
            qry.append(" AND c.NAME = 'userLocked' ");
            qry.append(" AND a.USER_TYPE_CODE = 3 ");
            qry.append(" AND b.GROUP_SID = " + DBUtil.q(folderSID));
            conn = ConnectionPoolManager.getConnection();
            stmt = conn.createStatement();
            rset = DBUtil.executeQuery(stmt, qry.toString(), "Customers Folder Users");
            while(rset.next()) { 
                SimpleUser su = new SimpleUser();
                su.setPkUser(rset.getInt(1));
                su.setUserName(rset.getString(2));
                su.setUserID(rset.getString(3));
                su.setIsLocked(DBUtil.getBoolean(rset.getString(4)));
                list.add(su);
            }
        
        } catch(Exception e) {
            Log.error(e,"Error retrieving customer folders");
        } finally {
            DBUtil.close(conn, rset, stmt);
        }
          
        return list;
    }
    
    
    /**
     * Given the customer's voicemail server, determine which Offer the
     * Customer is using.
     */
    private String getActiveVoicemailOffer(Customer customer, boolean isVoicemailEnabled) {
        // Returns "ASVM" when the customer's voicemail server summary has that type, and ""
        // otherwise, including when the customer has no voicemail server.
        String returnAVMO = "";
        
        if (isVoicemailEnabled) {
            returnAVMO = "";
        }
        
        SwitchSummary vmsSummary = customer.getVoiceMailServerSummary();
        if (vmsSummary!=null && "ASVM".equals(vmsSummary.getSwitchTypeCode())) {
            returnAVMO = vmsSummary.getSwitchTypeCode();
        }
        
        return returnAVMO;
    }
    
    /**
     * Turns the session user's security map into permission strings: only keys starting with
     * "smb." or "strata.SMBSelfCare" are kept, level "A" adds ".edit" and "V" adds ".view", so
     * "smb.users" at level A becomes "smb.users.edit". Other levels are dropped, and the order
     * follows the map's key iteration. Any failure becomes WS_UNKNOWN_ERROR.
     */
    @Override
    public String[] getPermissions() throws StrataWSException {
        String[] permissions = null;
        
        try
        {
            Map securityMap = getSecurityMap((User)getSessionContext().getIdentity());
            ArrayList<String> list = new ArrayList<String>();
            Iterator i = securityMap.keySet().iterator();
            while (i.hasNext()) {
                String permission = (String)i.next();
                if (!permission.startsWith("smb.") &&
                    !permission.startsWith("strata.SMBSelfCare")) {
                    continue;
                }
                String seclev = (String) securityMap.get(permission);
                 if ("A".equals(seclev)) {
                     list.add(permission+".edit");
                 } else if ("V".equals(seclev)) {
                     list.add(permission+".view");
                }
            }
            
            permissions = new String[list.size()];
            
            int count = 0;
            Iterator i1 = list.iterator();
            while (i1.hasNext()) {
                permissions[count++] = (String)i1.next();
            }          

        } catch(Exception e) {
            Log.error(e, "Error getting Security Permission Info.");
            throw new StrataWSException("WS_UNKNOWN_ERROR");
        }
        return permissions;
    }
    
    
    /**
     * Looks the SIP device service up by the name "SIPDevice" and returns null after logging a
     * failure.
     */
    private SIPDeviceService getSIPDeviceService() {
        try {
            return (SIPDeviceService)StrataClient.getService("SIPDevice");
        } catch(Exception e) {
            Log.error(e, "Error getting SMB Service");
        } 
        return null;
    }

    /**
     * Same lookup for the StationAdmin service; getStation turns a null result into a null
     * station.
     */
    private StationAdminService getStationAdminService() {
        try {
            return (StationAdminService)StrataClient.getService("StationAdmin");
        } catch(Exception e) {
            Log.error(e, "Error getting StationAdmin Service");
        } 
        return null;
    }


}
