/*
 * Builds Axis SOAP clients for the SOPI web services on the A2 switch that serves a user, and
 * sends SIP notifications to that switch for stations and devices. Each client method resolves a
 * SwitchSummary, reads protocol, ipAddress and port from the switch's SOPI connection, and joins
 * them into a URL under /sopi/services/. In the session, address book and test paths, a host of
 * LOOPBACK returns local loopback objects instead. Notification runs from device action to station
 * SID, station, associated A2 summary, SIP URI, notifySIPEvent and an audit event. getWebService,
 * getAddressBookWebService and getWSVersionSOPI overwrite the shared a2Summary field.
 */
package strata.nortel.service.sopi;

import com.genband.ws.pdsnotify.PDSNotifyUserIF;
import com.genband.ws.pdsnotify.PDSNotifyUserIFServiceLocator;
import com.nortelnetworks.ims.sopi.user.SOPIMgr;
import com.nortelnetworks.ims.sopi.user.SOPIMgrServiceLocator;
import com.nortelnetworks.ims.sopi.wsversion.WSSOPIVersionMgr;
import com.nortelnetworks.ims.sopi.wsversion.WSSOPIVersionMgrServiceLocator;
import com.nortelnetworks.ws.addrbook.AddressBookEntryDO;
import com.nortelnetworks.ws.addrbook.AddressBookUserIF;
import com.nortelnetworks.ws.addrbook.AddressBookUserIFServiceLocator;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.WSVersionDO;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.encoding.TypeMappingRegistry;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import strata.common.Config;
import strata.common.bo.BOException;
import strata.common.bo.FeatureMember;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Station;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.bo.User;
import strata.common.service.WSUtilities;
import strata.common.service.auditTrail.AuditEventManager;
import strata.common.service.auditTrail.SIPNotifyEvent;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.session.Session;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.sopi.custom.AddressBookEntryDOSerializerFactory;
import strata.pswitch.a2.A2SwitchType;
import strata.sipdevice.bo.SIPDeviceAction;
import strata.sipdevice.bo.SIPDeviceRelation;
import strata.util.NumberUtil;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.VoiceServiceInfo;
import strata.ws.common.StrataWSException;

/**
 * Implementation of the Nortel SOPI service.
 *
 */
public class SOPIServiceImpl extends BaseWebServiceImpl implements SOPIService {

    /**
     * Name of the station feature member whose properties hold the SIP URI for stations not on an
     * A2 switch; see getSipUri.
     */
    public static final String SIP_DATA = "SIP_DATA";
    /**
     * Property key read from the SIP_DATA feature member; it is also concatenated into the log
     * format below as literal text.
     */
    public static final String SIP_URI = "SIP_URI";
    /**
     * Evaluates to "SIP Notify issued for switch:SIP_URI [%s:%s]"; generateSipNotify fills the two
     * placeholders with the switch ID and the SIP URI, giving for example "[sw1:uri1]".
     */
    public static final String SIP_NOTIFY_ISSUED_LOGGING_STATEMENT = "SIP Notify issued for switch:" + SIP_URI + " [%s:%s]";
    public static final String ERROR_CODE_LOGGING_STATEMENT = "Error code: %s";
    /**
     * These reuse the audit event's result values, so the string stored in the audit trail matches
     * the comparison made at the end of generateSipNotify.
     */
    public static final String SUCCESS = SIPNotifyEvent.SIP_NOTIFY_RESULT_SUCCESS;
    public static final String FAILED = SIPNotifyEvent.SIP_NOTIFY_RESULT_FAILED;

    /**
     * Retrieve the SOPIMgr web service for the SOPI switch that the user is provisioned on.
     * @param sipUri is the SIP URI of the user.
     * @param domainSID is passed on to the switch lookup.
     * @return the web service for the switch.
     * @throws StrataWSException
     */
    public SOPIMgr getWebService(String sipUri, Integer domainSID) throws StrataWSException {

        // Overwrites the a2Summary field, so whichever of this method, getAddressBookWebService or
        // getWSVersionSOPI ran last on this instance decides its value.
        a2Summary = lookupA2Summary(sipUri, domainSID);
        if (a2Summary == null) {
            throw new StrataWSException("UNABLE_TO_FIND_SESSION_SERVER");
        }

        SwitchConnectionBO conn = getSOPISwitchConn(a2Summary);

        String protocol = conn.getPropertyValue("protocol");
        String host = conn.getPropertyValue("ipAddress");
        String port = conn.getPropertyValue("port");

        // A LOOPBACK host, in any case, returns the shared SessionServerLoopback instance before
        // any URL is built.
        if (host.equalsIgnoreCase("LOOPBACK")){
            return SessionServerLoopback.getInstance();
        }

        SOPIMgrServiceLocator service = new SOPIMgrServiceLocator();

        URL url = null;
        try {
            url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/sopi");
        } catch (MalformedURLException e) {
            throw new StrataWSException("UNABLE_TO_FIND_SESSION_SERVER");
        }

        try {
            // The SIP URI becomes the stub's username for its SOAP calls; no password is set on
            // this path.
            SOPIMgr sessionMgr = service.getsopi(url);
            ((Stub) sessionMgr).setUsername(sipUri);
            return sessionMgr;
        } catch (ServiceException se) {
            // A locator failure yields null rather than an exception, so callers must check the
            // result before use.
            return null;
        }
    }

    /**
     * Retrieve the AddressBookUserIF web service for the SOPI switch that the user is provisioned on.
     * @param dnOrSipUri The SIP URI or DN of the user
     * @param switchId Switch id.
     * @return the web service for the switch.
     * @throws StrataWSException
     * @throws RemoteException
     *
     */
    public AddressBookUserIF getAddressBookWebService(String dnOrSipUri, String switchId) throws StrataWSException, RemoteException {

        // Resolves by switch ID; getSwitchSummary(String) replaces a non-A2 switch with its
        // associated A2 summary. The result also overwrites the a2Summary field.
        a2Summary = getSwitchSummary(switchId);

        if (a2Summary == null) {
            throw new StrataWSException("UNABLE_TO_FIND_SESSION_SERVER");
        }

        SwitchConnectionBO conn = SOPIManager.getInstance().getSOPISwitchConn(a2Summary);

        String protocol = conn.getPropertyValue("protocol");
        String host = conn.getPropertyValue("ipAddress");
        String port = conn.getPropertyValue("port");

        // LOOPBACK returns a new AddressBookUserIFLoopback bound to this user on every call,
        // unlike the shared session loopback above.
        if ("LOOPBACK".equalsIgnoreCase(host)) {
            return new AddressBookUserIFLoopback(dnOrSipUri);
        }

        AddressBookUserIFServiceLocator service = new AddressBookUserIFServiceLocator();

        URL url = null;
        try {
            url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/AddressBookUserService");
        } catch (MalformedURLException e) {
            // URL failures and locator failures both surface as the same ERROR_GET_SOPI_ADDRBOOK
            // exception.
            throw WSUtilities.getStrataWSException("ERROR_GET_SOPI_ADDRBOOK");
        }

        try {
            AddressBookUserIF addressBookUserMgr = service.getAddressBookUserService(url);
            ((Stub)addressBookUserMgr).setUsername(dnOrSipUri);
            
            // register custom type mapping for com.nortelnetworks.ws.addrbook.AddressBookEntryDO
            QName qname = new QName("addrbook.ws.nortelnetworks.com","AddressBookEntryDO");  // anything but null or empty string
            // Only switches older than 18.0.0 get AddressBookEntryDOSerializerFactory registered
            // for AddressBookEntryDO; newer switches keep the stub's default mapping.
            if (!A2SwitchType.isVersion18_0_0OrLater(a2Summary)) {
                // after 18.0.0 custom deserializer removed 
                TypeMappingRegistry tmr = (TypeMappingRegistry)((Stub)addressBookUserMgr)._getService().getTypeMappingRegistry();
                // The registry comes from the stub's own service, so the factory is registered in
                // that service's mapping for the SOAP 1.1 encoding namespace.
                TypeMapping tm = (TypeMapping)tmr.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
                tm.register(AddressBookEntryDO.class, qname, new AddressBookEntryDOSerializerFactory(), null);
            }
            
            return addressBookUserMgr;
        } catch (ServiceException se) {
            throw WSUtilities.getStrataWSException("ERROR_GET_SOPI_ADDRBOOK");
        }
    }

    /*
     * Test connection to SOPI by reading the address book service version.
     */
    public String testConnection(String protocol, String ipAddress, int port, String userName, String password, String id)
            throws StrataWSException, RemoteException {

        SessionServerLoopback sessionLB = null;

        // A LOOPBACK address skips the network and credentials and returns the loopback's version
        // string unchanged.
        if (ipAddress.equalsIgnoreCase("LOOPBACK")) {
            sessionLB = SessionServerLoopback.getInstance();
            return sessionLB.getCurrentSOPIVersion();
        }

        StringBuilder stringBuilder = new StringBuilder();
        try {

            // The service is reached at the given protocol, address and port, connecting as
            // userName with the given password.
            AddressBookUserIF addressBookUserMgr = new AddressBookUserIFServiceLocator().getAddressBookUserService(
                    new URL(protocol + "://" + ipAddress + ":" + port + "/sopi/services/AddressBookUserService"));
            ((Stub) addressBookUserMgr).setUsername(userName);
            ((Stub) addressBookUserMgr).setPassword(password);

            // Reading the version is the real connectivity and credential check; any failure here
            // lands in the handlers below.
            WSVersionDO wsVersion = addressBookUserMgr.getWSVersion();

            String serviceName = "AddressBookUserIFService";
            String currentVersion = wsVersion.getCurrentVersion();
            String[] supportedVersions = wsVersion.getSupportedVersions();

            // Example: current 2.0 and supported {1.0, 2.0} give "AddressBookUserIFService Current
            // Version: 2.0", a newline, then "AddressBookUserIFService Supported Versions:   1.0
            // 2.0".
            stringBuilder.append(serviceName).append(" Current Version: ").append(currentVersion).append("\n");
            stringBuilder.append(serviceName).append(" Supported Versions: ");
            for (String supportedVersion : supportedVersions) {
                stringBuilder.append("  " + supportedVersion);
            }

        }

        catch (ProvisioningException pe) {
            // getMessage1 supplies the text. When it mentions "username and password", a
            // trusted-node hint is appended before the text is logged and rethrown.
            String msgStr = pe.getMessage1() + " ";
            if (msgStr.contains("username and password")) {
                msgStr += "\n" + "This error is because P&P is not configured as a Trusted Node \n" + "on the A2 for this SOPI connection.\n";
            }
            Log.error("SOPIServiceImpl.testConnection(...) Failed:  " + msgStr);
            stringBuilder.append(msgStr);
            throw new RemoteException(msgStr);
        }
        catch (AxisFault af) {
            String msgStr = af.getMessage()+ " ";
            // save off the official errorMessage for the test connection display
            Element[] elementDtl = af.getFaultDetails();
            // Searches the whole document that owns the first fault detail element for
            // ns4:errorMessage. With no detail elements the list is null and only the fault
            // message is used.
            NodeList nodeLst = (elementDtl != null && elementDtl.length > 0) ? elementDtl[0].getOwnerDocument().getElementsByTagName("ns4:errorMessage") : null;
            if (nodeLst != null && nodeLst.getLength() > 0) {
                // Detail lines are joined with "; ": a fault message "Fault" with detail "a\nb"
                // gives "Fault a; b".
                String[] errMsgs = nodeLst.item(0).getTextContent().split("\n");
                for (int i=0; i<errMsgs.length; i++) {
                    msgStr += (i == 0 ? errMsgs[i] : "; " + errMsgs[i]);
                }
                // The hint check sits inside the detail branch, so a fault without an errorMessage
                // element gets no hint even if its own message matches.
                if (msgStr.contains("username and password")) {
                    msgStr += "\n" + "This error is because P&P is not configured as a Trusted Node \n" + "on the A2 for this SOPI connection.\n";
                }
            }
            stringBuilder.append(msgStr);
            Log.error("SOPIServiceImpl.testConnection(...) Failed:  " + msgStr);
            // The enriched text reaches both the log and the caller.
            throw new RemoteException(msgStr);
        } catch (RemoteException re) {
            stringBuilder.append(re.getMessage());
            Log.error("SOPIServiceImpl.testConnection(...) Failed:  " + re.getMessage());
            // Only the message is carried over; the original exception is not chained as the
            // cause.
            throw new RemoteException(re.getMessage());
        } catch (Exception e) {
            stringBuilder.append(e.getMessage());
            Log.error("SOPIServiceImpl.testConnection(...) Failed:  " + e.getMessage());
            // Any other failure, such as a malformed URL or a locator error, is logged and
            // converted in the same way.
            throw new RemoteException(e.getMessage());
        }
        
        return stringBuilder.toString();
    }

    /**
     * Generates a SIP Notification to the A2 for the device action passed in.
     *
     * @param action DeviceAction that is coming from the BO.
     *
     * @return boolean.
     *
     * @throws IOException, BOException The exception is thrown when notification cannot be sent.
     *
     */
    public boolean generateSipNotifyForDeviceAction(SIPDeviceAction action) throws IOException, BOException {
        // Registrations of both devices are read up front; the target's are used only when the
        // source has none.
        Iterator sipIter = action.p_targetSIPDevice.getSipDeviceRegistrations().iterator();
        Iterator iter = action.p_sourceSIPDevice.getSipDeviceRegistrations().iterator();

        SIPDeviceRelation devicerelation;

        Integer stationSID;
        // Only the first source registration is examined. If it is not a station or its notify
        // fails, the method returns false without trying further registrations or the target.
        if (iter.hasNext()) {
            devicerelation = (SIPDeviceRelation) iter.next();
            if (relatedDeviceIsStation(devicerelation)) {
                // The relation value is parsed as the station SID; a non-numeric value throws
                // NumberFormatException to the caller.
                stationSID = Integer.parseInt(devicerelation.getRelationValue());
                if (generateSipNotifyForStationBySid(stationSID)) return true;
            }
        } else {
            // Target registrations are tried in order until one station notify succeeds. For
            // relations [user, station 7, station 9], the user is skipped, 7 is notified, and 9 is
            // reached only if 7 fails.
            while (sipIter.hasNext()) {
                devicerelation = (SIPDeviceRelation) sipIter.next();
                if (relatedDeviceIsStation(devicerelation)) {
                    stationSID = Integer.parseInt(devicerelation.getRelationValue());
                    if (generateSipNotifyForStationBySid(stationSID)) return true;
                }
            }
        }
        return false;
    }

    /**
     * Generates a SIP Notification to the A2 for the station passed in.
     *
     * @param stationSID SID of the station.
     *
     * @return boolean.
     *
     * @throws IOException, BOException The exception is thrown when notification cannot be sent.
     *
     */
    public boolean generateSipNotifyForStationBySid(Integer stationSID) throws IOException, BOException {
        // getStation returns null both when the SID has no voice service and when the station BO
        // is missing; either case yields false.
        Station station = getStation(stationSID);

        if (station != null) {
            return generateSipNotifyForStation(station);
        } else {
            return false;
        }
    }

    public boolean generateSipNotifyForStation(Station p_station) throws RemoteException {

        // Only proceed with making sip notify call if we don't have an emulation switch
        // associated with this user; otherwise skip
        SwitchSummary p_switchSummary = getAssociatedA2Summary(p_station.getStationSID());
        // A missing associated A2 or an emulator switch returns false, with no network call and no
        // audit event.
        if (p_switchSummary != null && !p_switchSummary.isEmulator()) {
            return generateSipNotifyForStationAndSwitch(p_station, p_switchSummary);
        } else {
            return false;
        }
    }

    public boolean generateSipNotifyForStationAndSwitch(Station p_station, SwitchSummary p_switchSummary) throws RemoteException {
        // A null or empty SIP URI stops here, so no notify and no audit happen for such stations.
        String sipuri = getSipUri(p_station);

        if (sipuri == null || sipuri.isEmpty()) {
            return false;
        } else {
            return generateSipNotify(p_station, p_switchSummary, sipuri);
        }
    }

    public boolean generateSipNotify(Station p_station, SwitchSummary p_switchSummary, String p_sipUri) throws RemoteException {

        // The result starts as FAILED and becomes SUCCESS only when notifySIPEvent returns true. A
        // false return, for example when there is no connection, leaves FAILED with no error code.
        String result = FAILED;
        String errorCode = null;

        try {
            // The URI sent to the switch is recomputed from the station by getSipUri, while
            // logging and auditing use p_sipUri.
            if (notifySIPEvent(p_switchSummary, getSipUri(p_station))) {
                result = SUCCESS;
            }
        } catch (ProvisioningException pe) {
            // A ProvisioningException is absorbed: its error code goes to the log and the audit
            // record, and the method returns false.
            Log.debug(String.format(ERROR_CODE_LOGGING_STATEMENT, pe.getErrorCode()));
            errorCode = pe.getErrorCode();
        } finally {
            // Because this runs in finally, an attempt that fails with another RemoteException is
            // still logged and audited as FAILED before that exception propagates.
            Log.debug(String.format(SIP_NOTIFY_ISSUED_LOGGING_STATEMENT, p_switchSummary.getSwitchId(), p_sipUri));
            auditSipNotify(result, errorCode, p_station, p_switchSummary, p_sipUri);
        }

        return result.equals(SUCCESS);
    }

    public static void auditSipNotify(String p_result, String p_errorCode, Station p_station, SwitchSummary p_switchSummary, String p_sipUri)
            throws RemoteException {
        // Nothing is recorded when auditing is disabled. When it is enabled, the current session
        // must carry a User identity and client info, which supply the user ID and the client
        // interface.
        if (AuditEventManager.isEnabled()) {
            User sessionUser = (User) Session.getCurrentIdentity();
            String sessionType = Session.getCurrentSession().getClientInfo().getClientInterface();
            AuditEventManager.fireAuditEvent(new SIPNotifyEvent(sessionUser.getUserID(), sessionType, p_result, p_errorCode, p_switchSummary.getSwitchId(), p_sipUri));
        }
    }

    public static boolean relatedDeviceIsStation(SIPDeviceRelation p_deviceRelation) {
        // Matches relationType against the STATION constant without regard to case.
        return p_deviceRelation.relationType.equalsIgnoreCase(SIPDeviceRelation.STATION);
    }

    public static Station getStation(Integer p_stationSid) throws IOException, BOException {
        try {
            // Two lookups: the SID gives VoiceServiceInfo, whose voice service SID then loads the
            // Station.
            VoiceServiceInfo voiceServiceInfo = getVoiceServiceInfo(p_stationSid);

            if (voiceServiceInfo == null) {
                return null;
            } else {
                return StationAdminManager.getService().getStationBySID(voiceServiceInfo.getVoiceServiceSID());
            }
        } catch (NoSuchBOException e) {
            // A missing station BO is mapped to null rather than an exception.
            return null;
        }
    }

    private static SwitchSummary getSwitchSummary(Integer p_stationSid) throws RemoteException {
        VoiceServiceInfo voiceServiceInfo = getVoiceServiceInfo(p_stationSid);

        if (voiceServiceInfo != null)
        {
            // Uses the switch ID from the voice service info; no A2 mapping happens here, unlike
            // the String overload.
            return SwitchManager.getService().getSwitchSummary(voiceServiceInfo.getSwitchID());
        }
        else
        {
            return null;
        }
    }

    private static SwitchSummary getSwitchSummary(String p_switchId) throws RemoteException
    {
       SwitchSummary sm = SwitchManager.getSwitchManager().getSwitchSummary(p_switchId);
       // A non-A2 switch is swapped for its associated A2 summary, which may itself be null; A2
       // summaries and null pass through unchanged.
       if (sm != null && !sm.getSwitchType().getCode().equals("A2"))
       {
          sm = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(sm.pkSwitch);
       }
       return sm;
    }


    private static VoiceServiceInfo getVoiceServiceInfo(Integer p_stationSid) throws StrataWSException {
        return StationAdminManager.getService().getStation(p_stationSid);
    }

    public static SwitchSummary getAssociatedA2Summary(Integer switchSid) throws RemoteException {

        // The argument goes to getSwitchSummary(Integer), which treats it as a station SID;
        // generateSipNotifyForStation passes the station's SID.
        SwitchSummary stationSwitchSummary = getSwitchSummary(switchSid);
        if(stationSwitchSummary != null){
            // A found summary is always mapped through OPIManager by pkSwitch, even when the
            // station's switch is already an A2.
            return OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(stationSwitchSummary.getPkSwitch());
        }

    	return null;
    }


    public static String getSipUri(Station p_station) {
        // The feature member is looked up first but used only for stations that are not on an A2.
        FeatureMember featureMember = p_station.findFeatureMember(SIP_DATA);

        // A2 stations, matched by either switch type code or switch type, use the OE code as the
        // SIP URI. Other stations need a non-empty SIP_URI property on SIP_DATA, or the result is
        // null.
        if ("A2".equals(p_station.getSwitchTypeCode()) || "A2".equals(p_station.getSwitchType())) {
            return p_station.getOE().getCode();
        } else if (featureMember != null && StringUtil.isNotEmpty(featureMember.getPropertyValue(SIP_URI))) {
            return featureMember.getPropertyValue(SIP_URI);
        } else {
            return null;
        }
    }

    public String getWSVersionSOPI(String sipUri, Integer domainSID, String servicename) throws Exception {
        SwitchConnectionBO conn = null;

        // domainSID is used directly as the switch summary key, and the result overwrites the
        // a2Summary field.
        a2Summary = SwitchManager.getService().getSwitchSummary(domainSID);

        if (a2Summary == null) {
            throw new StrataWSException("UNABLE_TO_FIND_SESSION_SERVER");
        }

        // Unlike the other client methods, no LOOPBACK check is made, and a malformed URL or a
        // locator failure propagates as the declared Exception.
        conn = SOPIManager.getInstance().getSOPISwitchConn(a2Summary);

        String protocol = conn.getPropertyValue("protocol");
        String host = conn.getPropertyValue("ipAddress");
        String port = conn.getPropertyValue("port");

        WSSOPIVersionMgrServiceLocator service = new WSSOPIVersionMgrServiceLocator();
        URL url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/WSVersionSOPI");
        WSSOPIVersionMgr wsssopi = service.getWSVersionSOPI(url);
        ((Stub) wsssopi).setUsername(sipUri);

        String currentVersion = null;
        String[] supportedVersions = null;
        String serviceName = null;

        StringBuilder stringBuilder = new StringBuilder();
        try {

            // Both version calls run before anything is appended, so a fault in either call
            // returns only the AxisFault message.
            currentVersion = wsssopi.getCurrentVersion(sipUri, servicename);
            supportedVersions = wsssopi.getSupportedVersions(sipUri, servicename);

            serviceName = servicename;

            stringBuilder.append(serviceName).append(" Current Version: ").append(currentVersion).append("\n");
            stringBuilder.append(serviceName).append(" Supported Versions: ");

            for (String supportedVersion : supportedVersions) {
                stringBuilder.append("  " + supportedVersion);
            }

        }
        catch (AxisFault af) {
            // An AxisFault is returned as text rather than thrown; other remote failures propagate
            // to the caller.
            stringBuilder.append(af.getMessage());
        }

        return stringBuilder.toString();
    }

    @Override
    public boolean notifySIPEvent(SwitchSummary p_switch, String p_sipURI) throws RemoteException {
        URL url = null;

        try {

            SwitchConnectionBO conn = SOPIManager.getInstance().getSOPISwitchConn(p_switch);
            // A missing connection, or an empty protocol, host or port below, returns false with
            // no network call.
            if(conn == null){
                return false;
            }

            String protocol = conn.getPropertyValue("protocol");
            String host = conn.getPropertyValue("ipAddress");
            String port = conn.getPropertyValue("port");

            if (StringUtil.isEmpty(host) || StringUtil.isEmpty(protocol) || StringUtil.isEmpty(port)) {
                return false;
            }

            PDSNotifyUserIFServiceLocator service = new PDSNotifyUserIFServiceLocator();

            // Same endpoint scheme as the other services, ending in
            // /sopi/services/PDSNotifyUserService.
            url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/PDSNotifyUserService");
            PDSNotifyUserIF pdsNotify = service.getPDSNotifyUserService(url);
            ((Stub) pdsNotify).setUsername(p_sipURI);

            // The stub timeout changes only when strata.nortel.mcs.timeout is configured;
            // otherwise the stub keeps its own default.
            if (Config.getProperty("strata.nortel.mcs.timeout") != null) {
                // The value is in milliseconds. The log line uses integer division, so 360000
                // shows as 360 seconds and 1500 as 1.
                int timeoutInMilliSecs = NumberUtil.getInt(Config.getProperty("strata.nortel.mcs.timeout", "360000"));

                // convert timeout from milliseconds to seconds for the log
                Log.info("Setting A2 SOPI timeout to: " + ((timeoutInMilliSecs/1000)) + " seconds.");
                ((Stub) pdsNotify).setTimeout(timeoutInMilliSecs);
            }

            // generateNotify takes no arguments, so the user is identified only by the SIP URI set
            // as the stub username. A RemoteException from this call propagates to the caller.
            pdsNotify.generateNotify();

            return true;

        } catch (ServiceException xe) {
            // Locator failures and URL failures are logged with the url variable and reported as
            // false.
            Log.error(xe, "Service Exception during SOPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return false;
    }

}
