package strata.nortel.service.omi;

import com.nortelnetworks.mcp.omi.data.ayt.AYTProfileData;
import com.nortelnetworks.mcp.omi.data.base.RuntimeResult;
import com.nortelnetworks.mcp.omi.data.callserver.CallServerData;
import com.nortelnetworks.mcp.omi.data.callserver.CallServerNaturalKey;
import com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.HeaderMappingNaturalKey;
import com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.MimeTypeNaturalKey;
import com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.PRIToSIPMappingNaturalKey;
import com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.SIPToPRIMappingNaturalKey;
import com.nortelnetworks.mcp.omi.data.login.LoginData;
import com.nortelnetworks.mcp.omi.data.login.OMILoginResponse;
import com.nortelnetworks.mcp.omi.data.network.AddressData;
import com.nortelnetworks.mcp.omi.data.network.AddressNaturalKey;
import com.nortelnetworks.mcp.omi.data.network.EETransportInfoData;
import com.nortelnetworks.mcp.omi.data.network.NodeData;
import com.nortelnetworks.mcp.omi.data.network.NodeNaturalKey;
import com.nortelnetworks.mcp.omi.data.network.SessMgrData;
import com.nortelnetworks.mcp.omi.data.network.SessMgrNaturalKey;
import com.nortelnetworks.mcp.omi.data.sippbx.cs2k.CS2KPbxRouteData;
import com.nortelnetworks.mcp.omi.data.sippbx.cs2k.CS2KPbxRouteNaturalKey;
import com.nortelnetworks.mcp.omi.data.sippbx.share.PbxSessMgrAssocData;
import com.nortelnetworks.mcp.omi.data.sippbx.share.PbxSessMgrAssocNaturalKey;
import com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxData;
import com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxNaturalKey;
import com.nortelnetworks.mcp.omi.data.standalonesippbx.StandAloneSipPbxSessMgrAssocData;
import com.nortelnetworks.mcp.omi.data.vmg.VMGAppearanceData;
import com.nortelnetworks.mcp.omi.data.vmg.VMGAppearanceNaturalKey;
import com.nortelnetworks.mcp.omi.exception.RequestException;
import com.nortelnetworks.mcp.omi.svc.ayt.AYTProfileConfigOmi;
import com.nortelnetworks.mcp.omi.svc.ayt.AYTProfileConfigOmiServiceLocator;
import com.nortelnetworks.mcp.omi.svc.callserver.CallServerOmi;
import com.nortelnetworks.mcp.omi.svc.callserver.CallServerOmiServiceLocator;
import com.nortelnetworks.mcp.omi.svc.login.LoginOmi;
import com.nortelnetworks.mcp.omi.svc.login.LoginOmiServiceLocator;
import com.nortelnetworks.mcp.omi.svc.network.address.AddressOmi;
import com.nortelnetworks.mcp.omi.svc.network.address.AddressOmiServiceLocator;
import com.nortelnetworks.mcp.omi.svc.network.ne.NEOmi;
import com.nortelnetworks.mcp.omi.svc.network.ne.NEOmiServiceLocator;
import com.nortelnetworks.mcp.omi.svc.node.NodeOmi;
import com.nortelnetworks.mcp.omi.svc.node.NodeOmiServiceLocator;
import com.nortelnetworks.mcp.omi.svc.sippbx.SipPbxOmi;
import com.nortelnetworks.mcp.omi.svc.sippbx.SipPbxOmiServiceLocator;
import com.nortelnetworks.mcp.omi.svc.sipprofile.SIPProfileOmi;
import com.nortelnetworks.mcp.omi.svc.sipprofile.SIPProfileOmiServiceLocator;
import com.nortelnetworks.mcp.omi.svc.standalonesippbx.StandAloneSipPbxOmi;
import com.nortelnetworks.mcp.omi.svc.standalonesippbx.StandAloneSipPbxOmiServiceLocator;
import com.nortelnetworks.mcp.omi.svc.version.VersionOmi;
import com.nortelnetworks.mcp.omi.svc.version.VersionOmiServiceLocator;
import com.nortelnetworks.mcp.omi.svc.vmg.VMGAppearanceOmi;
import com.nortelnetworks.mcp.omi.svc.vmg.VMGAppearanceOmiServiceLocator;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.encoding.TypeMappingRegistry;

import strata.common.bo.Config;
import strata.common.bo.PersisterException;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.service.fault.FaultMessage;
import strata.common.service.fault.ServerFaultManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.switchEntity.SwitchEntityFinder;
import strata.common.service.pswitch.switchEntity.SwitchEntitySipPbxSummary;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.omi.custom.AYTProfileDataDeserializerFactory;
import strata.nortel.service.omi.custom.AYTProfileDataSerializerFactory;
import strata.nortel.service.omi.custom.EETransportInfoDataDeserializerFactory;
import strata.nortel.service.omi.custom.EETransportInfoDataSerializerFactory;
import strata.nortel.service.omi.translation.SessionManagerTranslator;
import strata.nortel.service.omi.vo.SessionManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.pswitch.SessionServerConnectionSummary;
import strata.pswitch.a2.A2SwitchType;
import strata.util.Encryptionizer;
import strata.util.NumberUtil;
import strata.ws.common.StrataWSException;

/**
 * Extends BaseWebServiceImpl and implements OMIService, but declares no instance fields of its
 * own, so the only state shared between calls and between instances is the static OMI_VERSION map
 * declared at the end.
 */
public class OMIServiceImpl extends BaseWebServiceImpl implements OMIService {

    /**
     * Reports connectivity as a string rather than by throwing. Failures inside the try, including
     * a login whose result code is non-zero, come back as "Test Failed: " plus the exception
     * message. It logs in with the arguments given instead of the stored connection settings, so
     * getOmi is not called and OMI_VERSION is not refreshed for pkSwitch here.
     */
    @Override
    public String testOMIConnection(
        String userName, String password, String protocol, String ipAddress,
        int port, int pkSwitch) {
        // This check runs before the try, so a null ipAddress throws instead of producing a "Test
        // Failed" string. Any casing of LOOPBACK, such as "loopback", returns the fixed reply with
        // no network traffic.
        if (ipAddress.equalsIgnoreCase("LOOPBACK")) {
            return "Loopback V1.0";
        }
        try {
            OMILoginData old = login(userName, password, protocol,
                                     ipAddress, port, pkSwitch);
            // A result code of 0 counts as success. Any other code is passed as a string, together
            // with the server's reason, to a StrataWSException, which the catch below turns into
            // the "Test Failed" text.
            if (old.olr.getResultCode() != 0) {
                int result = old.olr.getResultCode();
                String reason = old.olr.getReason();
                throw new StrataWSException(String.valueOf(result),
                                            new String [] { reason });

            }
            Log.debug("OMI MOTD= " + old.olr.getMessageOfTheDay() +
                      " Session ID = " + old.olr.getSessionID());
            // The version text comes from the version service, called without session headers.
            // Logout runs only if this call succeeds, and its Version header reads whatever
            // OMI_VERSION already holds for pkSwitch, which may be null because this method never
            // calls getOmi.
            String returnVal = "Current OMI version: " +
                getVersion(userName, password, protocol, ipAddress, port);
            logout(old, pkSwitch);
            return returnVal;
        } catch (Exception e) {
            return "Test Failed: " + e.getMessage();
        }
    }

    /**
     * Creates an address entry from a logical name and an IP string. An AxisFault from any step
     * becomes a PersisterException. Any other exception is logged and result is returned, which is
     * null unless the add completed and only logout failed.
     */
    @Override
    public RuntimeResult addAddress(
        Integer pkSwitch, String logicalName, String ipAddr)
        throws Exception {
        RuntimeResult result = null;
        try {
            // getOmi runs here and again inside login(pkSwitch), so the version service is asked
            // twice per call and OMI_VERSION is refreshed before the Version header below reads
            // it.
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            OMILoginData old = login(pkSwitch);
            AddressData addrData = new AddressData(logicalName, ipAddr, null);
            // Service number 1 yields a new AddressOmiServiceLocator. The cast has to match the
            // number chosen in getOmiService's switch, or a ClassCastException is thrown and
            // handled as a generic failure.
            AddressOmiServiceLocator aosl =
                (AddressOmiServiceLocator) getOmiService(1);
            // The three OMIHeader values tie this stub to the session opened above. UserID is the
            // configured user name, SessionID is the id from the login response, and Version is
            // the value cached for this pkSwitch by getOmi.
            AddressOmi ao = aosl.getaddress(
                    getURL(ss.getProtocol(), ss.getHost(), ss.getPort(),
                           "address"));
            ((org.apache.axis.client.Stub) ao).setHeader("OMIHeader", "UserID",
                                                         ss.getUserName());
            ((Stub) ao).setHeader("OMIHeader", "SessionID",
                                  Long.toString(old.olr.getSessionID()));
            ((Stub) ao).setHeader("OMIHeader", "Version",
                                  (String) OMI_VERSION.get(pkSwitch));
            // The remote RuntimeResult is returned as is, without checking its success flag. The
            // SIP PBX methods further down do check it and turn an unsuccessful result into an
            // exception.
            result = ao.addAddress(addrData);
            logout(old, pkSwitch);
            return result;
        } catch (AxisFault fault) { // Catch All
            // AxisFault is a RemoteException and therefore also an Exception. It has to be caught
            // before the generic handler, or that handler would absorb it and return a value
            // instead of raising a PersisterException.
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error reading AddressList Info...");
            return result;
        }
    }

    /**
     * Creates a node that refers to an address entry by its logical name. It follows the same
     * session, header and error handling as addAddress, so a failure other than AxisFault yields
     * the current result, usually null, rather than an exception.
     */
    @Override
    public RuntimeResult addExternalNode(
        Integer pkSwitch, String addressLogicalName, String externalNodeName)
        throws Exception {
        RuntimeResult result = null;
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            OMILoginData old = login(pkSwitch);
            AddressNaturalKey addressKey = new AddressNaturalKey(
                    addressLogicalName);
            // The node carries its address only as a natural key built from addressLogicalName,
            // not as full AddressData.
            NodeData nodeData = new NodeData(externalNodeName, addressKey);
            // Service number 2 selects NodeOmiServiceLocator, which is paired with the "node" URL
            // suffix below.
            NodeOmiServiceLocator nosl = (NodeOmiServiceLocator)
                getOmiService(2);
            NodeOmi no = nosl.getnode(getURL(ss.getProtocol(), ss.getHost(),
                                             ss.getPort(), "node"));
            ((org.apache.axis.client.Stub) no).setHeader("OMIHeader", "UserID",
                ss.getUserName());
            ((Stub) no).setHeader("OMIHeader", "SessionID",
                                  Long.toString(old.olr.getSessionID()));
            ((Stub) no).setHeader("OMIHeader", "Version",
                                  (String) OMI_VERSION.get(pkSwitch));
            result = no.addNode(nodeData);
            logout(old, pkSwitch);
            return result;
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error reading AddressList Info...");
            return result;
        }
    }

    /**
     * Removes the address entry named logicalName. Its result variable is declared inside the try,
     * so every failure other than AxisFault returns null, including one raised by logout after a
     * delete that completed.
     */
    @Override
    public RuntimeResult deleteAddress(Integer pkSwitch, String logicalName)
        throws Exception {
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            OMILoginData old = login(pkSwitch);
            AddressNaturalKey key = new AddressNaturalKey(logicalName);
            AddressOmiServiceLocator
                aosl = (AddressOmiServiceLocator)
                getOmiService(1);
            AddressOmi ao = aosl.getaddress(
                    getURL(ss.getProtocol(), ss.getHost(), ss.getPort(),
                           "address"));
            ((org.apache.axis.client.Stub) ao).setHeader("OMIHeader", "UserID",
                ss.getUserName());
            ((Stub) ao).setHeader("OMIHeader", "SessionID",
                                  Long.toString(old.olr.getSessionID()));
            ((Stub) ao).setHeader("OMIHeader", "Version",
                                  (String) OMI_VERSION.get(pkSwitch));
            RuntimeResult result = ao.deleteAddress(key);
            logout(old, pkSwitch);
            return result;
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error reading AddressList Info...");
            return null;
        }
    }

    /**
     * Removes the node named externalNodeName. It returns the remote result, or whatever result
     * holds when a failure other than AxisFault is logged.
     */
    @Override
    public RuntimeResult deleteExternalNode(
        Integer pkSwitch, String externalNodeName)
        throws Exception {
        RuntimeResult result = null;
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            OMILoginData old = login(pkSwitch);
            NodeNaturalKey key = new NodeNaturalKey(externalNodeName);
            NodeOmiServiceLocator nosl = (NodeOmiServiceLocator)
                getOmiService(2);
            NodeOmi no = nosl.getnode(getURL(ss.getProtocol(), ss.getHost(),
                                             ss.getPort(), "node"));
            ((org.apache.axis.client.Stub) no).
                setHeader("OMIHeader", "UserID", ss.getUserName());
            ((Stub) no).setHeader("OMIHeader", "SessionID",
                                  Long.toString(old.olr.getSessionID()));
            ((Stub) no).setHeader("OMIHeader", "Version",
                                  OMI_VERSION.get(pkSwitch));
            result = no.deleteNode(key);
            logout(old, pkSwitch);
            return result;
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error reading AddressList Info...");
            return result;
        }
    }

    /**
     * Sends a full AddressData carrying the new IP for logicalName. Unlike updateExternalNode, no
     * separate key is passed: the AddressData alone carries the logical name the endpoint
     * receives.
     */
    @Override
    public RuntimeResult updateAddress(Integer pkSwitch,
                                       String logicalName,
                                       String ipAddr) throws Exception {
        RuntimeResult result = null;
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            OMILoginData old = login(pkSwitch);
            AddressData addrData = new AddressData(logicalName, ipAddr, null);
            AddressOmiServiceLocator aosl =
                (AddressOmiServiceLocator) getOmiService(1);
            AddressOmi ao = aosl.getaddress(
                 getURL(ss.getProtocol(), ss.getHost(), ss.getPort(),
                        "address"));
            ((org.apache.axis.client.Stub) ao).setHeader("OMIHeader", "UserID",
                                                         ss.getUserName());
            ((Stub) ao).setHeader("OMIHeader", "SessionID",
                                  Long.toString(old.olr.getSessionID()));
            ((Stub) ao).setHeader("OMIHeader", "Version",
                                  (String) OMI_VERSION.get(pkSwitch));
            result = ao.updateAddress(addrData);
            logout(old, pkSwitch);
            return result;
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error updating Address Info...");
            return result;
        }
    }

    /**
     * Sends a rebuilt node together with a lookup key. Both the new NodeData and the
     * NodeNaturalKey use externalNodeName, so the name sent stays the same and only the address
     * key differs from what the endpoint held.
     */
    @Override
    public RuntimeResult updateExternalNode(Integer pkSwitch,
                                            String externalNodeName,
                                            String addressLogicalName)
        throws Exception {
        RuntimeResult result = null;
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            OMILoginData old = login(pkSwitch);
            AddressNaturalKey addressKey = new AddressNaturalKey(
                    addressLogicalName);
            NodeNaturalKey nodeKey = new NodeNaturalKey(externalNodeName);
            NodeData nodeData = new NodeData(externalNodeName, addressKey);
            NodeOmiServiceLocator nosl =
                (NodeOmiServiceLocator) getOmiService(2);
            NodeOmi no = nosl.getnode(
                   getURL(ss.getProtocol(), ss.getHost(), ss.getPort(),
                          "node"));
            ((org.apache.axis.client.Stub) no).setHeader("OMIHeader", "UserID",
                ss.getUserName());
            ((Stub) no).setHeader("OMIHeader", "SessionID",
                                  Long.toString(old.olr.getSessionID()));
            ((Stub) no).setHeader("OMIHeader", "Version",
                                  OMI_VERSION.get(pkSwitch));
            result = no.updateNode(nodeData, nodeKey);
            logout(old, pkSwitch);
            return result;
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error updateing External Node Info...");
            return result;
        }
    }

    /**
     * Reads every node. old is declared outside the try so that the finally block can close the
     * session whether the call returns or throws; when login itself fails, old stays null and
     * logoutIfLoggedIn does nothing. Every exception, AxisFault included, is logged and turned
     * into a null return.
     */
    @Override
    public NodeData[] getNodeList(Integer pkSwitch) {
        OMILoginData old = null;
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            old = login(pkSwitch);
            NodeOmiServiceLocator nosl =
                (NodeOmiServiceLocator) getOmiService(2);
            NodeOmi no = nosl.getnode(
                   getURL(ss.getProtocol(), ss.getHost(), ss.getPort(),
                          "node"));
            ((org.apache.axis.client.Stub) no).setHeader("OMIHeader", "UserID",
                ss.getUserName());
            ((Stub) no).setHeader("OMIHeader", "SessionID",
                                  Long.toString(old.olr.getSessionID()));
            ((Stub) no).setHeader("OMIHeader", "Version",
                                  OMI_VERSION.get(pkSwitch));
            NodeData [] nodeDaters = no.getNodeList();
            return nodeDaters;
        } catch (Exception e) {
            Log.error(e, "Error reading AddressList Info...");
            return null;
        } finally {
            logoutIfLoggedIn(old, pkSwitch);
        }
    }

    /**
     * Looks up one address by its logical name. An AxisFault becomes a PersisterException and any
     * other failure returns null. Logout runs only after a successful lookup.
     */
    @Override
    public AddressData getAddressByKey(Integer pkSwitch, String addressName)
        throws Exception {
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            AddressNaturalKey key = new AddressNaturalKey(addressName);
            OMILoginData old = login(pkSwitch);
            AddressOmiServiceLocator
                aosl = (AddressOmiServiceLocator)
                getOmiService(1);
            AddressOmi ao = aosl.getaddress(
                    getURL(ss.getProtocol(), ss.getHost(), ss.getPort(),
                           "address"));
            ((org.apache.axis.client.Stub) ao).setHeader("OMIHeader", "UserID",
                ss.getUserName());
            ((Stub) ao).setHeader("OMIHeader", "SessionID",
                                  Long.toString(old.olr.getSessionID()));
            ((Stub) ao).setHeader("OMIHeader", "Version",
                                  (String) OMI_VERSION.get(pkSwitch));
            AddressData returnDater = ao.getAddress(key);
            logout(old, pkSwitch);
            return returnDater;
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error reading AddressList Info...");
            return null;
        }
    }

    /**
     * Returns the MIME type keys known to the SIP PBX service. getSipPbxOmiService sets the
     * headers and custom serializers in one place, and the finally block closes the session even
     * when the call throws.
     */
    @Override
    public MimeTypeNaturalKey [ ] getSipPbxMimeTypes(Integer pkSwitch)
        throws Exception {
        OMILoginData old = null;
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            old = login(pkSwitch);
            SipPbxOmi pbxao = getSipPbxOmiService(ss, old);
            MimeTypeNaturalKey [ ] returnDater = pbxao.getMimeTypes();
            return returnDater;
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error reading SIP PBX Mime Types...");
            return null;
        } finally {
            logoutIfLoggedIn(old, pkSwitch);
        }
    }

    /**
     * Creates a PBX in two steps: the PBX itself, then its association with the session manager
     * named sesm. If the first step fails, the second is not attempted. If the second fails, this
     * method does not remove the PBX created in the first. Logout runs only when both steps
     * succeed, and every failure, AxisFault included, leaves as a PersisterException.
     */
    @Override
    public RuntimeResult addSipPbx(
        Integer pkSwitch, SipPbxData sipPbx, String sesm) throws Exception {
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            RuntimeResult result = null;
            OMILoginData old = login(pkSwitch);
            SipPbxOmi pbxao = getSipPbxOmiService(ss, old);
            // getSipPbxOmiService has already registered the custom serializers on this stub, and
            // this call registers the same two mappings again.
            setCustomSerializers((Stub) pbxao);
            // attempt to add the SIP PBX.
            try {
                result = pbxao.addSipPbx(sipPbx);
                if (!result.isSuccessful()) {
                    Log.error(result.getReason(), "Error adding SIP PBX...");
                    throw new Exception("Add SIP PBX failed for " +
                            sipPbx.getShortName() + ". " + result.getReason());
                }
            } catch (Exception e) {
                // This inner catch also catches the Exception thrown just above for an
                // unsuccessful result, and any AxisFault from the remote call. It rethrows a plain
                // Exception with the same message, so the outer AxisFault handler never sees
                // faults from this step; the outer generic handler then wraps the message in a
                // PersisterException.
                Log.error(e, "Error adding SIP PBX...");
                throw new Exception(e.getMessage());
            }
            // attempt to add the SESM association for the PBX.
            try {
                result = null;
                // The association is keyed by the PBX's long and short names, and the session
                // manager key uses sesm for both of its fields.
                SipPbxNaturalKey sipPbxNaturalKey = new SipPbxNaturalKey(
                    sipPbx.getLongName(), sipPbx.getShortName());
                PbxSessMgrAssocData sipPbxKey = new PbxSessMgrAssocData(
                    sipPbxNaturalKey);
                SessMgrNaturalKey sessionManager = new SessMgrNaturalKey(sesm,
                    sesm);
                result = pbxao.addPbxSessMgrAssoc(sessionManager,
                        sipPbxKey);
                if (!result.isSuccessful()) {
                    Log.error(result.getReason(),
                              "Error adding SIP PBX Session Manager Association...");
                    throw new PersisterException(result.getReason());
                }
            } catch (Exception e) {
                Log.error(e, "Error adding SIP PBX Session Manager Association...");
                throw new PersisterException(e.getMessage());
            }
            // This returns the association step's result, which is always successful when this
            // line is reached, because an unsuccessful one throws above.
            logout(old, pkSwitch);
            return result;
        } catch (AxisFault fault) { //Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error adding SIP PBX...");
            throw new PersisterException(e.getMessage());
        }
    }

    /**
     * Fetches one PBX by its long and short names. A failure other than AxisFault returns null and
     * skips logout; a successful lookup logs out before returning.
     */
    @Override
    public SipPbxData getSipPbx(Integer pkSwitch,
                                String pbxLongName, String pbxShortName)
        throws Exception {
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            OMILoginData old = login(pkSwitch);
            SipPbxOmi pbxao = getSipPbxOmiService(ss, old);
            setCustomSerializers((Stub) pbxao);
            SipPbxNaturalKey key = new SipPbxNaturalKey(pbxLongName,
                pbxShortName);
            SipPbxData returnDater = pbxao.getSipPbx(key);
            logout(old, pkSwitch);
            return returnDater;
        } catch (AxisFault fault) { //Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error reading AddressList Info...");
            return null;
        }
    }

    /**
     * Sends the whole SipPbxData in one update call. The inner catch converts an unsuccessful
     * result, an AxisFault from the update and any other exception into a PersisterException. The
     * outer AxisFault handler therefore only sees faults from login or stub setup, and logout runs
     * only on success.
     */
    @Override
    public RuntimeResult updateSipPbx(Integer pkSwitch, SipPbxData sipPbx)
        throws Exception {
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            RuntimeResult result = null;
            OMILoginData old = login(pkSwitch);
            SipPbxOmi pbxao = getSipPbxOmiService(ss, old);
            // attempt to update SIP PBX
            try {
                result = pbxao.updateSipPbx(sipPbx);
                if (!result.isSuccessful()) {
                    Log.error(result.getReason(), "Error updating SIP PBX...");
                    throw new PersisterException(result.getReason());
                }
            } catch (Exception e) {
                Log.error(e, "Error updating SIP PBX...");
                throw new PersisterException(e.getMessage());
            }
            logout(old, pkSwitch);
            return result;
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error updating SIP PBX...");
            throw new PersisterException(e.getMessage());
        }
    }

    /**
     * Moves a PBX to a different session manager through four remote steps in this order: delete
     * the existing route, delete the PBX's session-manager association, add a new association,
     * then add the route again from pbxRoute. Each failed step throws a PersisterException. Only a
     * failed final route add triggers rollBackSESMUpdate, which restores the association and route
     * from originalPbxRouteConfig. Steps that fail earlier are not undone by this method.
     */
    @Override
    public RuntimeResult updateSipPbxSesmAssoc(
            Integer pkSwitch, SipPbxData sipPbx,
            CS2KPbxRouteData pbxRoute, Config originalPbxRouteConfig) throws Exception {
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            RuntimeResult result = null;
            OMILoginData old = login(pkSwitch);
            SipPbxOmi pbxao = getSipPbxOmiService(ss, old);

            // attempt to update SIP PBX Assoc.
            try {
                // The ltid used for the delete key has its spaces replaced by slashes, for example
                // "LT 12" becomes "LT/12". pbxRoute itself keeps its original value, which the
                // later addPbxRoute sends unchanged.
                String ltid = pbxRoute.getLtid().replace(" ", "/");
                // This value is read from the original configuration's sessionMgrName property
                // before any remote change is made, and is handed to the rollback.
                String originalSESM = originalPbxRouteConfig.getPropertyValue("sessionMgrName");
                // get callserver naturalkey from pbxRoute.
                CallServerNaturalKey callServer = pbxRoute.getCallServer();
                // The session manager key for the route delete is built from the PBX's long and
                // short names. The same key object is passed on to the rollback.
                SessMgrNaturalKey sessionMgr = new SessMgrNaturalKey(
                        sipPbx.getLongName(), sipPbx.getShortName());
                // delete CS2K PBX Route.
                result = pbxao.deletePbxRoute(new CS2KPbxRouteNaturalKey(
                        callServer, ltid, sessionMgr));
                if (!result.isSuccessful()) {
                      throw new PersisterException(result.getReason());
                }
                // delete SESM PBX Association.
                PbxSessMgrAssocNaturalKey sesmPbxKey = pbxao
                  .getPbxSessMgrAssocKeyForPbx(new SipPbxNaturalKey(
                          sipPbx.getLongName(), sipPbx.getShortName()));
                result = null;
                result = pbxao.deletePbxSessMgrAssoc(sesmPbxKey);
                if (!result.isSuccessful()) {
                        throw new PersisterException(
                                "Error updating SIP PBX Session Manager Association: " + result.getReason());
                }
                // add SESM Assoc back with new SESM.
                result = null;
                result = null;
                PbxSessMgrAssocData sipPbxKey = new PbxSessMgrAssocData(
                    new SipPbxNaturalKey(sipPbx.getLongName(),
                        sipPbx.getShortName()));
                result = pbxao.addPbxSessMgrAssoc(new SessMgrNaturalKey(),
                    sipPbxKey);
                if (!result.isSuccessful()) {
                        throw new PersisterException(
                                "Error updating SIP PBX Session Manager Association: " + result.getReason());
                }
                // add PBX route with new SESM.
                result = null;
                // Re-adds the route exactly as the caller passed it. If this fails, the method's
                // return value becomes the rollback's result, so a successful RuntimeResult here
                // can mean the original route was restored rather than the new one added.
                result = pbxao.addPbxRoute(pbxRoute);
                if (!result.isSuccessful()) {
                    // update failed set things back to current state in a2.
                    result = rollBackSESMUpdate(sipPbx, pbxRoute, originalSESM, pbxao, sessionMgr, originalPbxRouteConfig);   
                }
            } catch (Exception e) {
                // Every failure in the steps above is rewrapped with this prefix, including an
                // AxisFault from a remote call or a PersisterException from the rollback. The
                // outer generic handler then rewraps it once more, keeping the message.
                throw new PersisterException(
                    "Error updating SIP PBX Session Manager Association: " +
                     e.getMessage());
            }
            logout(old, pkSwitch);
            return result;
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error updating SIP PBX...");
            throw new PersisterException(e.getMessage());
        }
    }

    /**
     * Undoes a failed session-manager move in three steps. It deletes the current association,
     * adds one back under a session manager key built from the PBX's long and short names, and
     * re-adds the route after rewriting pbxRoute in place. The route's association, ltid and VMG
     * key are replaced with values derived from originalPbxRouteConfig, so the caller's object
     * holds the restored values afterwards. Each unsuccessful step throws a PersisterException and
     * stops the rollback partway.
     */
    private RuntimeResult rollBackSESMUpdate(SipPbxData sipPbx,
            CS2KPbxRouteData pbxRoute, String originalSESM, SipPbxOmi pbxao,
            SessMgrNaturalKey sessionMgr, Config originalPbxRouteConfig) throws RemoteException,
            RequestException, Exception {
        RuntimeResult result;
        // The key is looked up again on the endpoint, so the delete removes the association that
        // exists at this point, which is the one the failed update added.
        PbxSessMgrAssocNaturalKey sesmPbxKey = pbxao
            .getPbxSessMgrAssocKeyForPbx(new SipPbxNaturalKey(
                    sipPbx.getLongName(), sipPbx.getShortName()));
        result = null;
        result = pbxao.deletePbxSessMgrAssoc(sesmPbxKey);
        if (!result.isSuccessful()) {
                throw new PersisterException(
                        "Error rolling back SIP PBX Session Manager Association: " + result.getReason());
        }
        result = null;
        SessMgrNaturalKey originalSESMNatKey = new SessMgrNaturalKey(sipPbx.getLongName(), sipPbx.getShortName());
        PbxSessMgrAssocData sipPbxKey = new PbxSessMgrAssocData(
        new SipPbxNaturalKey(sipPbx.getLongName(),
                sipPbx.getShortName()));
        result = pbxao.addPbxSessMgrAssoc(originalSESMNatKey,
            sipPbxKey);
        if (!result.isSuccessful()) {
                throw new PersisterException("Error updating SIP PBX Session Manager Association: " + result.getReason());
        }
        SipPbxNaturalKey sipPbxNatKey = new SipPbxNaturalKey(
                sipPbx.getLongName(), sipPbx.getShortName());
        // The restored route points at an association keyed by the PBX and by the session manager
        // key built above.
        PbxSessMgrAssocNaturalKey pbxSessMgrAssoc = new PbxSessMgrAssocNaturalKey(sipPbxNatKey, originalSESMNatKey);
        pbxRoute.setPbxSessMgrAssoc(pbxSessMgrAssoc);
        // The ltid is taken from the saved configuration, and a space is converted to a slash only
        // when present. For example, "LT 7" becomes "LT/7", while "LT/7" is left as it is.
        String ltid = originalPbxRouteConfig.getPropertyValue("ltid");
        if (ltid.contains(" ")) {
            ltid = ltid.replace(" ", "/");
        }
        pbxRoute.setLtid(ltid);
        // The VMG key pairs the saved "vmg" property with the same session manager key, so the
        // route, its association and its VMG all name one session manager.
        pbxRoute.setVmg(new VMGAppearanceNaturalKey(
            originalPbxRouteConfig.getPropertyValue("vmg"), originalSESMNatKey));
        result = null;
        result = pbxao.addPbxRoute(pbxRoute);
        if (!result.isSuccessful()) {
                throw new PersisterException("Error rolling back SIP PBX Session Manager Association! " + result.getReason());
        }
        return result;
    }

    /**
     * Deletes the PBX's session-manager association first and the PBX itself second. If the
     * association step fails, the PBX delete is not attempted. Either failure leaves as a
     * PersisterException, and logout runs only after both succeed.
     */
    @Override
    public RuntimeResult deleteSipPbx(Integer pkSwitch, String sipPbxLongName,
                                      String sipPbxShortName, String sesm)
            throws Exception {
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            RuntimeResult result = null;
            OMILoginData old = login(pkSwitch);
            SipPbxOmi pbxao = getSipPbxOmiService(ss, old);

            // attempt to delete SESM PBX Assoc, then try and delete the SIP PBX itself.
            try {
                // The association key is fetched from the endpoint using the PBX's long and short
                // names, rather than being built from the caller's arguments.
                PbxSessMgrAssocNaturalKey sesmPbxKey = pbxao.getPbxSessMgrAssocKeyForPbx(new SipPbxNaturalKey(sipPbxLongName, sipPbxShortName));
                result = pbxao.deletePbxSessMgrAssoc(sesmPbxKey);
                if (!result.isSuccessful()) {
                    Log.error(result.getReason(), "Error removing SIP PBX Session Manager Association...");
                    throw new PersisterException(result.getReason());
                }
            } catch (Exception e) {
                Log.error(e, "Error updating SIP PBX Session Manager Association...");
                throw new PersisterException(e.getMessage());
            }

            try {
                result = pbxao.deleteSipPbx(new SipPbxNaturalKey(
                    sipPbxLongName, sipPbxShortName));
                if (!result.isSuccessful()) {
                    Log.error(result.getReason(), "Error deleting SIP PBX...");
                    throw new PersisterException(result.getReason());
                }
            } catch (Exception e) {
                Log.error(e, "Error deleting SIP PBX...");
                throw new PersisterException(e.getMessage());
            }

            logout(old, pkSwitch);
            return result;
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error deleting SIP PBX...");
            throw new PersisterException(e.getMessage());
        }
    }

    /**
     * Adds one route as given. An unsuccessful result raises a PersisterException carrying the
     * endpoint's reason instead of being returned, so any result this method returns is
     * successful.
     */
    @Override
    public RuntimeResult addPbxRoute(Integer pkSwitch,
                                     CS2KPbxRouteData pbxRouteData)
        throws Exception {
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            RuntimeResult result = null;
            OMILoginData old = login(pkSwitch);
            SipPbxOmi pbxao = getSipPbxOmiService(ss, old);
            try {
                result = pbxao.addPbxRoute(pbxRouteData);
                if (!result.isSuccessful()) {
                    Log.error(result.getReason(), "Error adding SIP PBX Route...");
                    throw new PersisterException(result.getReason());
                }
            } catch (Exception e) {
                Log.error(e, "Error adding SIP PBX Route...");
                throw new PersisterException(e.getMessage());
            }
            logout(old, pkSwitch);
            return result;
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error adding SIP PBX Route...");
            throw new PersisterException(e.getMessage());
        }
    }

    /**
     * Lists the name of every VMG appearance in the order the endpoint returns them. Logout
     * happens as soon as the appearances are read, before the names are copied; a failure in the
     * read itself skips logout. All errors, faults included, leave as a plain Exception rather
     * than a PersisterException.
     */
    @Override
    public ArrayList<java.lang.String> discoverVMGs(SwitchEntityFinder finder)
        throws Exception {
        try {
            Integer pkSwitch = finder.getPkSwitch();
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            OMILoginData old = login(pkSwitch);
            VMGAppearanceOmiServiceLocator vmgsl =
                (VMGAppearanceOmiServiceLocator)
                getOmiService(5);
            VMGAppearanceOmi vmgao = vmgsl.getVMGAppearance(
                    getURL(ss.getProtocol(), ss.getHost(), ss.getPort(),
                           "VMGAppearance"));

            ((org.apache.axis.client.Stub) vmgao).setHeader(
                    "OMIHeader", "UserID", ss.getUserName());
            ((org.apache.axis.client.Stub) vmgao).setHeader(
                    "OMIHeader", "SessionID", Long.toString(old.olr.getSessionID()));
            ((org.apache.axis.client.Stub) vmgao).setHeader(
                    "OMIHeader", "Version", (String) OMI_VERSION.get(pkSwitch));

            try {
                VMGAppearanceData [] vmgApps = vmgao.getAllVmgAppearances();
                logout(old, pkSwitch);
                // Sized to the number of appearances read. A null array throws here after logout
                // has already run, and the inner catch reports it as a read error.
                ArrayList<String> vmgNamesList = new ArrayList<String>(vmgApps.length);
                for (int i = 0; i < vmgApps.length; i++) {
                    String vmgName = vmgApps[i].getName();
                    vmgNamesList.add(vmgName);
                }
                return vmgNamesList;
            } catch (Exception e) {
                Log.error(e, "Error reading VMGs via OMI.");
                throw new Exception("Error reading VMGs: " + e.getMessage());
            }
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            throw new Exception(fault.getFaultString());
        }

        catch (Exception e) {
            Log.error(e, "Error reading VMGs via OMI.");
            throw new Exception(
                "Error reading VMGs: " + e.getMessage());
        }
    }

   /**
    * Performs the same read as discoverVMGs but returns a String array and reports failures as
    * PersisterException. Its finally block logs out whatever the outcome.
    */
   @Override
   public String[] getVMGs(Integer pkSwitch) throws Exception {
            OMILoginData old = null;
            try {
                SessionServerConnectionSummary ss = getOmi(pkSwitch);
                old = login(pkSwitch);
                VMGAppearanceOmiServiceLocator vmgsl =
                    (VMGAppearanceOmiServiceLocator)
                    getOmiService(5);
                VMGAppearanceOmi vmgao = vmgsl.getVMGAppearance(
                        getURL(ss.getProtocol(), ss.getHost(), ss.getPort(),
                               "VMGAppearance"));

                ((org.apache.axis.client.Stub) vmgao).setHeader("OMIHeader",
                        "UserID", ss.getUserName());
                ((org.apache.axis.client.Stub) vmgao).setHeader("OMIHeader",
                        "SessionID", Long.toString(old.olr.getSessionID()));
                ((org.apache.axis.client.Stub) vmgao).setHeader("OMIHeader",
                        "Version", (String) OMI_VERSION.get(pkSwitch));

                try {
                    VMGAppearanceData [] vmgApps = vmgao.getAllVmgAppearances();
                    // Position i of the result holds the name of appearance i, so the order
                    // matches the endpoint's.
                    String [] vmgs = new String[vmgApps.length];
                    for (int i = 0; i < vmgApps.length; i++) {
                        vmgs[i] = vmgApps[i].getName();
                    }
                    return vmgs;
                } catch (Exception e) {
                    Log.error(e, "Error reading VMGs via OMI.");
                    throw new PersisterException(
                        "Error reading VMGs: " + e.getMessage());
                }
            } catch (AxisFault fault) { // Catch All
                Log.error(fault.getFaultString(), fault);
                throw new PersisterException(fault.getFaultString());
            }

            catch (Exception e) {
                Log.error(e, "Error reading VMGs via OMI.");
                throw new PersisterException(
                    "Error reading VMGs: " + e.getMessage());
            } finally {
                logoutIfLoggedIn(old, pkSwitch);
            }
        }

    /**
     * Updates one route. As with addPbxRoute, any result returned is successful, because an
     * unsuccessful one is converted into a PersisterException carrying the endpoint's reason.
     */
    @Override
    public RuntimeResult updatePbxRoute(Integer pkSwitch,
                                        CS2KPbxRouteData pbxRouteData)
        throws Exception {
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            RuntimeResult result = null;
            OMILoginData old = login(pkSwitch);
            SipPbxOmi pbxao = getSipPbxOmiService(ss, old);
            try {
                result = pbxao.updatePbxRoute(pbxRouteData);
                if (!result.isSuccessful()) {
                    Log.error(result.getReason(), "Error updating SIP PBX Route...");
                    throw new PersisterException(result.getReason());
                }
            } catch (Exception e) {
                throw new PersisterException(e.getMessage());
            }
            logout(old, pkSwitch);
            return result;
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error adding SIP PBX Route...");
            throw new PersisterException(e.getMessage());
        }
    }

    /**
     * Deletes a route identified by its call server, its ltid as stored and the session manager
     * taken from pbxRoute's association. pbxRoute has to carry a PbxSessMgrAssoc, because its
     * session manager is read without a null check.
     */
    @Override
    public RuntimeResult deletePbxRoute(
            Integer pkSwitch, CS2KPbxRouteData pbxRoute, String pbxLongName,
            String pbxShortName) throws Exception {
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            RuntimeResult result = null;
            OMILoginData old = login(pkSwitch);
            SipPbxOmi pbxao = getSipPbxOmiService(ss, old);
            try {
                /*
                 * Delete Route
                 */
                SessMgrNaturalKey sessionMgr  = pbxRoute.getPbxSessMgrAssoc().getSessionMgr();
                CallServerNaturalKey callServer = pbxRoute.getCallServer();
                result = pbxao.deletePbxRoute(new CS2KPbxRouteNaturalKey(
                        callServer, pbxRoute.getLtid(), sessionMgr));
                if (!result.isSuccessful()) {
                    Log.error(result.getReason(), "Error deleting SIP PBX Route...");
                    throw new PersisterException(result.getReason());
                }
            } catch (Exception e) {
                Log.error(e, "Error deleting SIP PBX...");
                throw new PersisterException(e.getMessage());
            }

            logout(old, pkSwitch);
            return result;
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error deleting SIP PBX Route...");
            throw new PersisterException(e.getMessage());
        }
    }

    /**
     * Returns the SIP-to-PRI mapping keys. An AxisFault becomes a PersisterException and any other
     * failure returns null. The finally block logs out whenever login succeeded.
     */
    @Override
    public SIPToPRIMappingNaturalKey [ ] getSipToPriMappings(Integer pkSwitch)
        throws Exception {
        OMILoginData old = null;
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            old = login(pkSwitch);
            SipPbxOmi pbxao = getSipPbxOmiService(ss, old);
            SIPToPRIMappingNaturalKey [ ] returnDater =
                pbxao.getSIPToPRICCMKeys();
            return returnDater;
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error reading SipToPriMappings...");
            return null;
        } finally {
            logoutIfLoggedIn(old, pkSwitch);
        }
    }

    /**
     * Mirrors getSipToPriMappings for the PRI-to-SIP direction, with the same error handling and
     * the same log message.
     */
    @Override
    public PRIToSIPMappingNaturalKey [ ] getPriToSipMappings(Integer pkSwitch)
        throws Exception {
        OMILoginData old = null;
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            old = login(pkSwitch);
            SipPbxOmi pbxao = getSipPbxOmiService(ss, old);
            PRIToSIPMappingNaturalKey [ ] returnDater =
                pbxao.getPRIToSIPCCMKeys();
            return returnDater;
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error reading SipToPriMappings...");
            return null;
        } finally {
            logoutIfLoggedIn(old, pkSwitch);
        }
    }

    /**
     * Returns the header mapping keys from the SIP PBX service, with the same session handling as
     * the two mapping readers above.
     */
    @Override
    public HeaderMappingNaturalKey [ ] getHeaderMappings(Integer pkSwitch)
        throws Exception {
        OMILoginData old = null;
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            old = login(pkSwitch);
            SipPbxOmi pbxao = getSipPbxOmiService(ss, old);
            HeaderMappingNaturalKey [ ] returnDater =
                pbxao.getHeaderMapsKeys();
            return returnDater;
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error reading AddressList Info...");
            return null;
        } finally {
            logoutIfLoggedIn(old, pkSwitch);
        }
    }

    /**
     * Reads all session managers from the NE service. Besides the PersisterException, an AxisFault
     * also raises a standing condition through ServerFaultManager, so the connection problem is
     * reported outside this call. Other failures return null, which getAllSessionManagers turns
     * into an empty array.
     */
    @Override
    public SessMgrData [] getSessMgrs(Integer pkSwitch) throws Exception {
        OMILoginData old = null;
        try {
            Log.debug("***Start**** Retrieving SESMs.");
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            old = login(pkSwitch);
            NEOmiServiceLocator neSl =
                (NEOmiServiceLocator) getOmiService(4);
            NEOmi ne = neSl.getNE(getURL(ss.getProtocol(), ss.getHost(),
                                         ss.getPort(), "NE"));
            ((org.apache.axis.client.Stub) ne).setHeader("OMIHeader", "UserID",
                ss.getUserName());
            ((Stub) ne).setHeader("OMIHeader", "SessionID",
                                  Long.toString(old.olr.getSessionID()));
            // When A2SwitchType's test finds the cached version to be 22.0.0 or later, the Version
            // header is set to the literal "21.0.1" instead of the cached value; otherwise the
            // cached value is sent. getAddressData applies the same rule.
            if (A2SwitchType.isVersion22_0_0OrLater(
                    (String) OMI_VERSION.get(pkSwitch))) {
                ((Stub) ne).setHeader("OMIHeader", "Version",
                                      "21.0.1");
            } else {
                ((Stub) ne).setHeader("OMIHeader", "Version",
                                      (String) OMI_VERSION.get(pkSwitch));
            }
            SessMgrData [] sesms = ne.getSessMgrs();
            Log.debug("***FINISHED**** SESMs retrieved.");
            return sesms;
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            FaultMessage faultMessage = new FaultMessage(
                    (short) 0, FaultMessage.EML, FaultMessage.NETWORKADMIN);
            faultMessage.setMessage(
                    "Error retrieving session managers. Connection ID=OMI.");
            ServerFaultManager.getInstance().generateStandingCondition(faultMessage);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e,
                      "Error reading Network Elements Session Managers (SESMs)Info...");
            return null;
        } finally {
            logoutIfLoggedIn(old, pkSwitch);
        }
    }

    /**
     * Returns the call servers, or null after a logged failure other than AxisFault, since
     * callServerList is only assigned by the successful remote call. The associated A2 is looked
     * up first, so no connection is attempted when none exists for pkSwitch.
     */
    @Override
    public CallServerData [] getCallServerList(Integer pkSwitch) throws Exception {
        CallServerData [] callServerList = null;
        OMILoginData old = null;
        try {
             SwitchSummary a2Summary =
                OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(
                        pkSwitch);
            if (a2Summary == null) {
                throw new PersisterException("Failed to lookup A2 for pkSwitch: " + pkSwitch);
            }
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            old = login(pkSwitch);
            CallServerOmiServiceLocator sipPbxsl =
                (CallServerOmiServiceLocator) getOmiService(
                        7);
            CallServerOmi pbxao = sipPbxsl.getCallServer(
                    getURL(ss.getProtocol(), ss.getHost(), ss.getPort(),
                           "CallServer"));
            ((Stub) pbxao).setHeader("OMIHeader", "UserID",
                                         ss.getUserName());
            ((Stub) pbxao).setHeader("OMIHeader", "SessionID",
                                         Long.toString(old.olr.getSessionID()));
            ((Stub) pbxao).setHeader("OMIHeader", "Version",
                                      (String) OMI_VERSION.get(pkSwitch));
            callServerList = pbxao.getCallServerList();
            Log.debug("***FINISHED**** CallServers retrieved.");
        } catch (AxisFault fault) { // Catch FaultString
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error reading Call Servers Info...");
        } finally {
            logoutIfLoggedIn(old, pkSwitch);
        }
        return callServerList;
    }

    /**
     * Returns every SIP PBX, or null after a logged failure other than AxisFault. The finally
     * block calls logout directly instead of logoutIfLoggedIn, so a logout failure propagates out
     * of this method and replaces any return value or pending exception.
     */
    @Override
    public SipPbxData [] getAllSipPbxs(Integer pkSwitch)
        throws Exception {
        SipPbxData [] sipPBXs = null;
        OMILoginData old = null;
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            old = login(pkSwitch);
            SipPbxOmi pbxao = getSipPbxOmiService(ss, old);
            sipPBXs = pbxao.getSipPbxs();
        } catch (AxisFault fault) { // Catch FaultString
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error finding SIP PBXs on switch " + pkSwitch);
        } finally {
            if (old != null) {
                logout(old, pkSwitch);
            }
        }

        return sipPBXs;
    }

    /**
     * Collects the names of the AYT profiles into a String array, in the order returned.
     * setCustomSerializers registers the custom factories for AYTProfileData, the element type
     * that getAYTProfileList returns. As in getAllSipPbxs, logout in the finally block is called
     * directly, so its failure escapes the method.
     */
    @Override
    public String [] getAllSipPbxAuditProfileNames(Integer pkSwitch)
        throws Exception {
        String [] auditProfileNamesList = null;
        OMILoginData old = null;
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            old = login(pkSwitch);
            AYTProfileConfigOmiServiceLocator sipPbxServiceLocator =
                (AYTProfileConfigOmiServiceLocator)
                getOmiService(8);

            AYTProfileConfigOmi sipPbxAYTAuditProfileOmi =
                sipPbxServiceLocator.getAYTConfig(
                getURL(ss.getProtocol(), ss.getHost(), ss.getPort(),
                       "AYTConfig"));
            ((Stub) sipPbxAYTAuditProfileOmi).
                setHeader("OMIHeader", "UserID", ss.getUserName());
            ((Stub) sipPbxAYTAuditProfileOmi).
                setHeader("OMIHeader", "SessionID", Long.toString(
                    old.olr.getSessionID()));
            ((Stub) sipPbxAYTAuditProfileOmi).
                setHeader("OMIHeader", "Version",
                          (String) OMI_VERSION.get(pkSwitch));

            setCustomSerializers((Stub) sipPbxAYTAuditProfileOmi);
            AYTProfileData [] sipPbxAuditProfileList =
                sipPbxAYTAuditProfileOmi.getAYTProfileList();
            // An empty profile list yields an empty array. A null list throws at its length, and
            // because that is logged as a generic failure, the null initial value is what gets
            // returned.
            int count = sipPbxAuditProfileList.length;
            auditProfileNamesList = new String[count];
            for (int i = 0; i < count; i++) {
                auditProfileNamesList[i] = sipPbxAuditProfileList[i].getName();
            }
        } catch (AxisFault fault) { // Catch FaultString
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error finding SIP PBX AYT Audit Profile on switch " + pkSwitch);
        } finally {
            if (old != null) {
                logout(old, pkSwitch);
            }
        }

        return auditProfileNamesList;
    }

    /**
     * Builds one SwitchEntitySipPbxSummary for each PBX route found under each of the endpoint's
     * session managers, after confirming that the switch has an associated A2. getSessMgrs runs
     * its own login session before this method opens the one used for routes and PBXs, so two
     * sessions are opened in sequence. Every failure, a missing A2 included, leaves as a
     * PersisterException, and logout runs only when discovery finishes.
     */
    @Override
    public Collection<SwitchEntitySipPbxSummary> discoverSipPbx(SwitchEntityFinder finder)
        throws Exception {
        ArrayList<SwitchEntitySipPbxSummary> returnVal =
            new ArrayList<SwitchEntitySipPbxSummary>();
        Integer pkSwitch = finder.getPkSwitch();
        try {
            // Assure an associated A2 exists
            SwitchSummary pbxA2Summary = OPIManager.getInstance()
                                                   .getAssociatedA2SummaryByPkSwitch(pkSwitch);

            if (pbxA2Summary == null) {
                // The error text comes from the resource key requiresAssociatedA2, with the
                // finder's switch ID as its argument.
                String errorMessage = ResourceManager.getString(this,
                                                                "requiresAssociatedA2",
                                                                new String[] {
                                                                    finder.getSwitchID()
                                                                });
                Log.error(errorMessage);
                throw new PersisterException(errorMessage);
            }
            Log.debug("***Start**** Discover SIP PBXs.");
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            Log.debug("***Start**** Discover SIP PBX Retrieving SESMs.");
            SessMgrData [] sesms = getSessMgrs(pkSwitch);
            // This switch summary receives the session managers' short names through setSesms once
            // the loop has finished.
            SwitchSummary switchSum =
                SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
            OMILoginData old = login(pkSwitch);
            SipPbxOmi pbxao = getSipPbxOmiService(ss, old);
            String [] sesmsArr = new String[sesms.length];

            if (sesms != null) {
                for (int i = 0; i < sesms.length; i++) {
                    SessMgrData key = sesms[i];
                    Log.debug("ShortName: " + key.getShortName());
                    Log.debug("LongName: " + key.getLongName());
                    sesmsArr[i] = key.getShortName();
                    Log.debug("***Start**** Discover SIP PBX Retrieving PBXRoutes.");
                    // Routes are requested per session manager with a key that uses its short name
                    // for both fields. For example, a short name "S1" gives
                    // SessMgrNaturalKey("S1", "S1").
                    CS2KPbxRouteData [] pbxRoutes =
                        pbxao.getPbxRoutes(new SessMgrNaturalKey(
                                key.getShortName(), key.getShortName()));

                    for (int j = 0; j < pbxRoutes.length; j++) {
                        CS2KPbxRouteData pbxRoute = pbxRoutes[j];
                        SwitchEntitySipPbxSummary sipPbxSum =
                            new SwitchEntitySipPbxSummary();
                        sipPbxSum.setSwitchID(switchSum.getSwitchId());
                        // Every summary built here gets this same fixed config code string.
                        sipPbxSum.setConfigCode("SIP_PBX_MCP17_0_18_4");
                        sipPbxSum.setPbxLtid(pbxRoute.getLtid());
                        sipPbxSum.setVmg(pbxRoute.getVmg().getName()); // This is really just the name
                        sipPbxSum.setSesmId(key.getShortName()); // This is really just the name
                        sipPbxSum.setShortName(pbxRoute.getPbxSessMgrAssoc()
                                                       .getSipPbx().getShortName());
                        // The call server ID is set only when the route names a call server;
                        // otherwise the summary keeps its default.
                        if (null != pbxRoute.getCallServer()) {
                            sipPbxSum.setCallServerID(pbxRoute.getCallServer().getName());
                        }
                        Log.debug("***Start**** Discover SIP PBX Retrieving SIP PBX.");
                        // Each route triggers its own getSipPbx call, so a PBX reached through
                        // several routes is fetched, and reported, once per route.
                        SipPbxData pbx =
                            pbxao.getSipPbx(pbxRoute.getPbxSessMgrAssoc().getSipPbx());
                        sipPbxSum.setLongName(pbx.getLongName());

                        EETransportInfoData [] trnsInfo = pbx.getTransportInfos();

                        // Only the first transport info supplies the node name, and a PBX with
                        // none leaves the node name unset. The array has to be non-null, or the
                        // length check throws and ends discovery.
                        if (trnsInfo.length > 0) {
                            EETransportInfoData data = trnsInfo[0];
                            sipPbxSum.setNodeName(data.getNode().getName());
                        }
                        returnVal.add(sipPbxSum);
                    }
                }
                switchSum.setSesms(sesmsArr);
            }

            Log.debug("***Finished**** Discover SIP PBXs.");
            logout(old, pkSwitch);
        } catch (AxisFault fault) { //Catch All
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            throw new PersisterException("Error finding SIP PBXs. " +
                                         e.getMessage());
        }
        return returnVal;
    }

    /**
     * Builds a connection summary from the OMI switch connection of the A2 associated with
     * pkSwitch: host, decrypted password, port, protocol, type and user name. It also queries the
     * endpoint's version service on every call and stores the answer in OMI_VERSION under
     * pkSwitch, so the cache is refreshed whenever a method here connects. When the query fails,
     * the previously cached version, or null, is kept and copied into the summary.
     */
    public SessionServerConnectionSummary getOmi(Integer pkSwitch) {
        SwitchSummary a2Summary = OPIManager.getInstance()
                                            .getAssociatedA2SummaryByPkSwitch(
            pkSwitch);
        SwitchConnectionBO conn = getOMISwitchConn(a2Summary);
        SessionServerConnectionSummary sscs =
            new SessionServerConnectionSummary();
        String ip = conn.getPropertyValue("ipAddress");
        sscs.setHost(ip);
        String pw = "";
        // A decryption failure is only logged. The summary's password is then left unset, and a
        // later login sends whatever getPassword returns for it.
        try {
            pw =
                    Encryptionizer.decrypt(conn.getPropertyValue("password"));
            sscs.setPassword(pw);
        } catch (Exception e) {
            Log.error("OPI password encryption error: ", e.getMessage());
        }
        sscs.setPkSwitch(pkSwitch);
        // NumberUtil.getInt converts the stored port text into the int used both by the summary
        // and by the version URL below.
        int port = NumberUtil.getInt(conn.getPropertyValue("port"));
        sscs.setPort(port);
        String prot = conn.getPropertyValue("protocol");
        sscs.setProtocol(prot);
        String type = conn.getTypeCode();
        sscs.setType(type);
        String userName = conn.getPropertyValue("userName");
        sscs.setUserName(userName);
        // The version is fetched with the host, port and protocol just read. A failure is logged
        // and leaves the map entry as it was.
        try {
            String omiVersion = getOmiVersion(userName, pw, prot, ip, port);
            OMI_VERSION.put(pkSwitch, omiVersion);
        } catch (Exception e) {
            Log.error("Error getting OMI's version: ", e.getMessage());
        }
        sscs.setVersion((String) OMI_VERSION.get(pkSwitch));
        return sscs;
    }

    /**
     * Translates each session manager into a SessionManager, fetching its service address first
     * when it has one. Each address lookup goes through getAddressData, which opens and closes its
     * own session, so n managers with addresses cost n + 1 logins; for example, 3 managers make 4.
     * A thrown failure in either phase becomes a RemoteException with a fixed message, and the
     * cause is only logged.
     */
    @Override
    public SessionManager[] getAllSessionManagers(Integer pkSwitch)
        throws RemoteException {
        int count = 0;
        SessMgrData[] sessMgrs = null;
        SessionManager[] sessionManagers = null;

        try {
            sessMgrs = getSessMgrs(pkSwitch);
        } catch (Exception e) {
            String error = "Error retrieving session managers.";
            Log.error(e, error);
            throw new RemoteException(error);
        }

        // A null result from getSessMgrs, which signals a logged failure other than AxisFault
        // there, becomes an empty array rather than an error.
        int managerCount = (sessMgrs == null) ? 0 : sessMgrs.length;
        sessionManagers = new SessionManager[managerCount];

        try {
            if (sessMgrs != null) {
                for (SessMgrData sessMgr: sessMgrs) {
                    AddressNaturalKey addressKey = sessMgr.getServiceAddress();
                    AddressData addressData = null;

                    // A manager without a service address is translated with null address data,
                    // with no lookup made.
                    if (addressKey != null) {
                        addressData = getAddressData(pkSwitch, addressKey);
                    }

                    // count fills the array in step with the loop, so output position i matches
                    // input position i.
                    sessionManagers[count++] =
                            SessionManagerTranslator.fromA2(sessMgr, addressData);
                }
            }

            return sessionManagers;
        } catch (Exception e) {
            String error = "Error retrieving session manager address data.";
            Log.error(e, error);
            throw new RemoteException(error);
        }
    }

    /**
     * Maps a service number to a new Axis service locator: 1 address, 2 node, 3 SIP PBX, 4 NE, 5
     * VMG appearance, 6 SIP profile, 7 call server, 8 AYT profile config, 9 standalone SIP PBX.
     * Any other number is logged and null is returned. The caller's cast passes that null through,
     * and its next method call on it throws a NullPointerException.
     */
    private Service getOmiService(int serviceName) {
        Object o = null;
        switch (serviceName) {
        case 1:
            o = new AddressOmiServiceLocator();
            break;
        case 2:
            o = new NodeOmiServiceLocator();
            break;
        case 3:
            o = new SipPbxOmiServiceLocator();
            break;
        case 4:
            o = new NEOmiServiceLocator();
            break;
        case 5:
            o = new VMGAppearanceOmiServiceLocator();
            break;
        case 6:
            o = new SIPProfileOmiServiceLocator();
            break;
        case 7:
            o = new CallServerOmiServiceLocator();
            break;
        case 8:
            o = new AYTProfileConfigOmiServiceLocator();
            break;
        case 9:
            o = new StandAloneSipPbxOmiServiceLocator();
            break;
        default:
            Log.error("Invalid service request: " + serviceName);
        }
        return (Service) o;
    }

    private URL getURL(String protocol, String host, int port, String suffix) {
        try {
            return new URL(protocol + "://" + host + ":" + port +
                           "/omi/services/" + suffix);
        } catch (MalformedURLException e) {
            Log.error("Invlide URL request: " + protocol + "://" + host + ":" +
                      port + "/omi/services/" + suffix);
            return null;
        }

    }

    /**
     * Resolves connection settings through getOmi, which also refreshes the cached version, then
     * logs in with them.
     */
    private OMILoginData login(Integer pkSwitch) throws Exception {
        return login(getOmi(pkSwitch));
    }

    private OMILoginData login(SessionServerConnectionSummary ss)
        throws Exception {
        return login(ss.getUserName(), ss.getPassword(), ss.getProtocol(),
                     ss.getHost(), ss.getPort(), ss.getPkSwitch().intValue());
    }

    /**
     * Opens an OMI session on a new login stub. setMaintainSession(true) keeps the HTTP session on
     * that locator's stubs, and the returned OMILoginData holds the same stub so logout is sent
     * over it. A login response with a non-zero result code is returned as is; in this class only
     * testOMIConnection inspects that code.
     */
    private OMILoginData login(String userName,
                               String password,
                               String protocol,
                               String host,
                               int port, int pkSwitch) throws Exception {
        LoginOmiServiceLocator losl = new LoginOmiServiceLocator();
        losl.setMaintainSession(true);
        URL urlLogin = getURL(protocol, host, port, "login");
        // Create the service interface to the LoginOmi web service
        LoginOmi lo = losl.getlogin(urlLogin);

        OMILoginResponse olr =
            lo.login(new LoginData(true, null, password, userName));

        return new OMILoginData(olr, lo);
    }

    /**
     * Closes the session on the stub that opened it, setting its headers from the login response.
     * UserID is the user ID the response reported, not the configured name, and Version comes from
     * OMI_VERSION for pkSwitch. A RequestException with the code named below is only logged; any
     * other code, and any other exception type, propagates.
     */
    private void logout(OMILoginData old, int pkSwitch) throws Exception {
        ((org.apache.axis.client.Stub) old.lo).setHeader("OMIHeader", "UserID",
                                                         old.olr.getUserID());
        ((Stub) old.lo).setHeader("OMIHeader", "SessionID",
                                  Long.toString(old.olr.getSessionID()));
        ((Stub) old.lo).setHeader("OMIHeader", "Version",
                                  (String) OMI_VERSION.get(pkSwitch));
        try {
            old.lo.logout();
        } catch (RequestException e) {
            // Error code 11 is only logged; any other code is rethrown
            if (e.getErrorCode() != 11) {
                throw e;
            } else {
                Log.error(e.getMessage());
            }
        }
    }

    /**
     * Null-tolerant logout for finally blocks. It does nothing when login never completed, and it
     * logs instead of throwing, so a logout failure cannot replace the method's return value or
     * its original exception.
     */
    private void logoutIfLoggedIn(OMILoginData old, Integer pkSwitch) {
        if (old != null) {
            try {
                logout(old, pkSwitch);
            } catch (Exception e) {
                Log.error(e, "Error logging out of OMI...");
            }
        }
    }

    /**
     * Asks the version service for the OMI interface version, which getOmi caches for the Version
     * header. No session or headers are sent, so this works before any login.
     */
    private String getOmiVersion(String userName, String password,
                                 String protocol, String host,
                                 int port) throws Exception {
        VersionOmiServiceLocator vosl = new VersionOmiServiceLocator();
        VersionOmi omiVersion =
            vosl.getversion(getURL(protocol, host, port, "version"));
        return omiVersion.getOMIVersion();
    }

    /**
     * Calls the same version service but returns the display string that testOMIConnection shows.
     * The two methods differ only in the getter they call.
     */
    private String getVersion(String userName,
                              String password,
                              String protocol,
                              String host,
                              int port) throws Exception {
        VersionOmiServiceLocator vosl = new VersionOmiServiceLocator();
        VersionOmi version =
            vosl.getversion(getURL(protocol, host, port, "version"));
        return version.getVersionString();
    }

    /**
     * Returns the SIP profile names. An AxisFault raises a standing condition, as in getSessMgrs,
     * and then a PersisterException with a fixed message that drops the fault string. Other
     * failures return null, and the finally block logs out.
     */
    @Override
    public String[] getClientTypeNames(Integer pkSwitch) throws Exception {
        OMILoginData old = null;
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            old = login(pkSwitch);
            SIPProfileOmiServiceLocator spsl =
                (SIPProfileOmiServiceLocator)
                getOmiService(6);
            SIPProfileOmi spo = spsl.getsipprofile(
                    getURL(ss.getProtocol(), ss.getHost(), ss.getPort(),
                           "sipprofile"));
            ((Stub) spo).setHeader("OMIHeader", "UserID", ss.getUserName());
            ((Stub) spo).setHeader("OMIHeader", "SessionID",
                                   Long.toString(old.olr.getSessionID()));
            ((Stub) spo).setHeader("OMIHeader", "Version",
                                   (String) OMI_VERSION.get(pkSwitch));
            String [] clientTypeNames = spo.getProfileNames();
            return clientTypeNames;
        } catch (AxisFault fault) { // Catch FaultString
            Log.error(fault.getFaultString(), fault);
            FaultMessage faultMessage = new FaultMessage(
                    (short) 0, FaultMessage.EML, FaultMessage.NETWORKADMIN);
            faultMessage.setMessage(
                    "Error retrieving  Switch Client Types. Connection ID=OMI.");
            ServerFaultManager.getInstance().generateStandingCondition(
                    faultMessage);
            throw new PersisterException(
                "Error retrieving  Switch Client Types");
        } catch (Exception e) {
            Log.error(e, "Error reading SIP Profile Names...");
            return null;
        } finally {
            logoutIfLoggedIn(old, pkSwitch);
        }
    }

    /**
     * Fetches one address for getAllSessionManagers in a session of its own, using the same
     * version-header rule as getSessMgrs. An AxisFault becomes a PersisterException. Any other
     * failure is logged and null is returned, which the translator then receives as the address
     * data.
     */
    private AddressData getAddressData(Integer pkSwitch, AddressNaturalKey addressKey) throws Exception {
        AddressData data = null;
        OMILoginData old = null;
        try {
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            old = login(pkSwitch);
            AddressOmiServiceLocator locator = (AddressOmiServiceLocator) getOmiService(1);
            AddressOmi service = locator.getaddress(getURL(ss.getProtocol(), ss.getHost(), ss.getPort(), "address"));
            ((org.apache.axis.client.Stub) service).setHeader("OMIHeader", "UserID", ss.getUserName());
            ((Stub) service).setHeader("OMIHeader", "SessionID", Long.toString(old.olr.getSessionID()));
            if (A2SwitchType.isVersion22_0_0OrLater((String) OMI_VERSION.get(pkSwitch))) {
                ((Stub) service).setHeader("OMIHeader", "Version", "21.0.1");
            } else {
                ((Stub) service).setHeader("OMIHeader", "Version", (String) OMI_VERSION.get(pkSwitch));
            }
            data = service.getAddress(addressKey);
        } catch (AxisFault fault) { // Catch All
            Log.error(fault.getFaultString(), fault);
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            Log.error(e, "Error reading Network Elements Session Managers (SESMs)Info...");
        } finally {
            logoutIfLoggedIn(old, pkSwitch);
        }
        return data;
    }

    /**
     * Registers custom serializer and deserializer factories for EETransportInfoData and
     * AYTProfileData in the type mapping registry of the stub's Service, under the SOAP encoding
     * namespace. Each QName pairs a Java class with its XML type name in the namespace shown, so
     * messages carrying those types go through the custom factories for that Service.
     */
    private void setCustomSerializers(Stub service) {
        QName qname = new QName("network.data.omi.mcp.nortelnetworks.com",
                                "EETransportInfoData");
        TypeMappingRegistry registry = (TypeMappingRegistry) service._getService().getTypeMappingRegistry();
        TypeMapping typeMapping = registry.getOrMakeTypeMapping("http://schemas.xmlsoap.org/soap/encoding/"); 
        typeMapping.register(EETransportInfoData.class, qname, 
                             new EETransportInfoDataSerializerFactory(),
                             new EETransportInfoDataDeserializerFactory());
        
        QName qname2 = new QName("ayt.data.omi.mcp.nortelnetworks.com", "AYTProfileData");
        TypeMappingRegistry registry2 = (TypeMappingRegistry) service._getService().getTypeMappingRegistry();
        TypeMapping typeMapping2 = registry2.getOrMakeTypeMapping("http://schemas.xmlsoap.org/soap/encoding/"); 
        typeMapping2.register(AYTProfileData.class, qname2, 
                               new AYTProfileDataSerializerFactory(),
                               new AYTProfileDataDeserializerFactory());
    }

    /**
     * Builds a SIP PBX stub from service number 3 and the "sippbx" URL, sets the three session
     * headers from the summary and the login data, and registers the custom serializers. The
     * Version header is read from OMI_VERSION under the summary's pkSwitch, and old has to be
     * non-null for the SessionID header.
     */
    private SipPbxOmi getSipPbxOmiService(SessionServerConnectionSummary ss, OMILoginData old) throws ServiceException {
        SipPbxOmiServiceLocator sipPbxsl = (SipPbxOmiServiceLocator) getOmiService(3);
        SipPbxOmi pbxao = sipPbxsl.getsippbx(getURL(ss.getProtocol(), ss.getHost(), ss.getPort(), "sippbx"));
        ((org.apache.axis.client.Stub) pbxao).setHeader("OMIHeader", "UserID", ss.getUserName());
        ((Stub) pbxao).setHeader("OMIHeader", "SessionID", Long.toString(old.olr.getSessionID()));
        ((Stub) pbxao).setHeader("OMIHeader", "Version", OMI_VERSION.get(ss.getPkSwitch()));

        setCustomSerializers((Stub) pbxao);

        return pbxao;
    }

    /**
     * Standalone counterpart of discoverSipPbx, with the same A2 check, session manager read and
     * per-manager loop. It lists standalone PBX associations instead of routes and fills in only
     * the switch ID, a fixed config code and the PBX names, making no further per-PBX lookups.
     */
    @Override
    public Collection<SwitchEntitySipPbxSummary> discoverSASipPbx(SwitchEntityFinder finder)
        throws Exception {
        ArrayList<SwitchEntitySipPbxSummary> returnVal =
            new ArrayList<SwitchEntitySipPbxSummary>();
        Integer pkSwitch = finder.getPkSwitch();
        try {
            // Assure an associated A2 exists
            SwitchSummary pbxA2Summary = OPIManager.getInstance()
                                                   .getAssociatedA2SummaryByPkSwitch(pkSwitch);

            if (pbxA2Summary == null) {
                String errorMessage = ResourceManager.getString(this,
                                                                "requiresAssociatedA2",
                                                                new String[] {
                                                                    finder.getSwitchID()
                                                                });
                Log.error(errorMessage);
                throw new PersisterException(errorMessage);
            }
            Log.debug("***Start**** Discover Standalone SIP PBXs.");
            SessionServerConnectionSummary ss = getOmi(pkSwitch);
            Log.debug("***Start**** Discover Standalone SIP PBX Retrieving SESMs.");
            SessMgrData [] sesms = getSessMgrs(pkSwitch);
            SwitchSummary switchSum =
                SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
            OMILoginData old = login(pkSwitch);
            StandAloneSipPbxOmi pbxao =
                getStandaloneSipPbxOmiService(ss, old);
            String [] sesmsArr = new String[sesms.length];

            if (sesms != null) {
                for (int i = 0; i < sesms.length; i++) {
                    SessMgrData key = sesms[i];
                    Log.debug("ShortName: " + key.getShortName());
                    Log.debug("LongName: " + key.getLongName());
                    sesmsArr[i] = key.getShortName();
                    Log.debug("***Start**** Discover Standalone SIP PBX Retrieving PBXRoutes.");
                    StandAloneSipPbxSessMgrAssocData [] pbxRoutes =
                        pbxao.getStandAloneSipPbxSessMgrAssocList(new SessMgrNaturalKey(
                                key.getShortName(), key.getShortName()));

                    // Each association found under a session manager yields one summary, so a PBX
                    // listed under two managers appears twice in the result.
                    for (int j = 0; j < pbxRoutes.length; j++) {
                        StandAloneSipPbxSessMgrAssocData pbxRoute = pbxRoutes[j];
                        SwitchEntitySipPbxSummary sipPbxSum =
                            new SwitchEntitySipPbxSummary();
                        sipPbxSum.setSwitchID(switchSum.getSwitchId());
                        sipPbxSum.setConfigCode("SA_SIP_PBX");
                        sipPbxSum.setShortName(pbxRoute.getStandAloneSipPbx().getShortName());
                        sipPbxSum.setLongName(pbxRoute.getStandAloneSipPbx().getLongName());
                        returnVal.add(sipPbxSum);
                        }
                }
                switchSum.setSesms(sesmsArr);
            }

            Log.debug("***Finished**** Discover Standalone SIP PBXs.");
            logout(old, pkSwitch);
        } catch (AxisFault fault) { //Catch All
            throw new PersisterException(fault.getFaultString());
        } catch (Exception e) {
            throw new PersisterException("Error finding Standalone SIP PBXs. " +
                                         e.getMessage());
        }
        return returnVal;
    }

    /**
     * Builds the stub the same way as getSipPbxOmiService, but with service number 9 and the
     * "standalonesippbx" URL suffix.
     */
    private StandAloneSipPbxOmi getStandaloneSipPbxOmiService(SessionServerConnectionSummary ss,
                                                              OMILoginData old) throws ServiceException {
        StandAloneSipPbxOmiServiceLocator saSipPbxloc =
            (StandAloneSipPbxOmiServiceLocator) getOmiService(9);
        StandAloneSipPbxOmi pbxao =
            saSipPbxloc.getstandalonesippbx(getURL(ss.getProtocol(), ss.getHost(), ss.getPort(), "standalonesippbx"));
        ((org.apache.axis.client.Stub) pbxao).setHeader("OMIHeader",
                "UserID", ss.getUserName());
        ((Stub) pbxao).setHeader("OMIHeader", "SessionID",
                                 Long.toString(old.olr.getSessionID()));
        ((Stub) pbxao).setHeader("OMIHeader", "Version",
                                 OMI_VERSION.get(ss.getPkSwitch()));

        setCustomSerializers((Stub) pbxao);

        return pbxao;
    }

    /**
     * Pairs a login response with the login stub that produced it. logout needs both: the response
     * for the user and session IDs, and the stub to send the request over the same maintained
     * session. The class is non-static, so each instance belongs to an enclosing OMIServiceImpl.
     */
    private class OMILoginData {
        public OMILoginResponse olr = null;
        public LoginOmi lo = null;

        public OMILoginData(OMILoginResponse olr, LoginOmi lo) {
            this.olr = olr;
            this.lo = lo;
        }
    }
    /**
     * Shared across all instances and threads, and keyed by pkSwitch. getOmi writes to it on each
     * call, and the stub setup and logout code read it for the Version header. The synchronized
     * wrapper makes each get and put atomic, but a reader can still see a version written by a
     * concurrent call for the same switch.
     */
    private static Map<Integer, String> OMI_VERSION =
        Collections.synchronizedMap(new HashMap<Integer, String>());
}
