/*
 * Declares remote operations that read and provision a switch over OMI: addresses, external nodes,
 * SIP PBXs and their routes, call servers, VMGs, session managers, and SIP/PRI and header
 * mappings. Almost every call names the target switch by its pkSwitch key. Writes return a
 * RuntimeResult and reads return the OMI library's data objects. OMIManager.getService obtains the
 * implementation under the registered name "OMI" and can return null, so callers must check for
 * null before calling anything here.
 */
package strata.nortel.service.omi;

import com.nortelnetworks.mcp.omi.data.base.RuntimeResult;
import com.nortelnetworks.mcp.omi.data.callserver.CallServerData;
import com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.HeaderMappingNaturalKey;
import com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.MimeTypeNaturalKey;
import com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.PRIToSIPMappingNaturalKey;
import com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.SIPToPRIMappingNaturalKey;
import com.nortelnetworks.mcp.omi.data.network.AddressData;
import com.nortelnetworks.mcp.omi.data.network.NodeData;
import com.nortelnetworks.mcp.omi.data.network.SessMgrData;
import com.nortelnetworks.mcp.omi.data.sippbx.cs2k.CS2KPbxRouteData;
import com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxData;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;

import strata.common.bo.Config;
import strata.common.service.Service;
import strata.common.service.pswitch.switchEntity.SwitchEntityFinder;
import strata.common.service.pswitch.switchEntity.SwitchEntitySipPbxSummary;
import strata.nortel.service.omi.vo.SessionManager;

public interface OMIService extends Service
{
	/**
	 * Distinct integer codes 1 through 9, one for each service area named by its constant.
	 */
	public static final int ADDRESS_SERVICE = 1;
	public static final int NODE_SERVICE = 2;
	public static final int SIPPBX_SERVICE = 3;
	public static final int NETWORK_ELEMENTS_SVC = 4;
	public static final int VMG_APPEARANCE_SVC = 5;
	public static final int SIP_PROFILE_SVC = 6;
	public static final int CALL_SERVERS_SVC = 7;
	public static final int SIPPBX_AYT_AUDIT_SVC = 8;
	public static final int SASIPPBX_SERVICE = 9;
	
	
	
	/**
	 * Takes an explicit host, user, password, port and domain rather than a stored switch key, and
	 * reports the outcome as a String.
	 */
	public String testOMIConnection(String switchName, 
									String host, 
									String user, 
									String password, 
									int port, 
									int domain);
	
	public NodeData[] getNodeList(Integer pkSwitch);
	
	public AddressData getAddressByKey(Integer pkSwitch, String key) throws Exception;
	
	public RuntimeResult addAddress(Integer pkSwitch, String user, String key) throws Exception;
	
	public RuntimeResult addExternalNode(Integer pkSwitch, String user, String low) throws Exception;
	
	public RuntimeResult deleteExternalNode(Integer pkSwitch, String user) throws Exception;

	public RuntimeResult deleteAddress(Integer pkSwitch, String user) throws Exception;

	public RuntimeResult updateAddress(Integer pkSwitch, String key, String data) throws Exception;

	public RuntimeResult updateExternalNode(Integer pkSwitch, String user, String address) throws Exception;
	
	/**
	 * Adding a SIP PBX takes a subnet along with the PBX data, and deleteSipPbx needs that subnet
	 * plus a route label, so callers need these values again to delete what they added.
	 */
	public RuntimeResult addSipPbx(Integer pkSwitch, SipPbxData pbxData, String subNet)throws Exception;
	
	public SipPbxData getSipPbx(Integer pkSwitch, String pbxname, String domain)throws Exception;

	public String[] getAllSipPbxAuditProfileNames(Integer pkSwitch) throws Exception;

	public RuntimeResult updateSipPbx(Integer pkSwitch, SipPbxData pbxData) throws Exception;

	/**
	 * Unlike updateSipPbx, which takes only PBX data, this takes both PBX and route data plus a
	 * Config.
	 */
	public RuntimeResult updateSipPbxSesmAssoc(Integer pkSwitch, SipPbxData pbxData, CS2KPbxRouteData pbxRouteData , Config conf) throws Exception;
	
	public RuntimeResult deleteSipPbx(Integer pkSwitch, String subNet, String routeLabel, String sipPbx)throws Exception;

	public RuntimeResult addPbxRoute(Integer pkSwitch, CS2KPbxRouteData pbRouteData)throws Exception;

	public RuntimeResult updatePbxRoute(Integer pkSwitch, CS2KPbxRouteData pbRouteData)throws Exception;

	public RuntimeResult deletePbxRoute(Integer pkSwitch, CS2KPbxRouteData pbRouteData, String routeLabel, String subNet)throws Exception;
	
	public CallServerData[] getCallServerList(Integer pkSwitch) throws Exception;
	
	/**
	 * Discovery calls take a SwitchEntityFinder instead of a pkSwitch and return collections,
	 * while the get methods return arrays for one switch.
	 */
	public ArrayList<String> discoverVMGs(SwitchEntityFinder finder) throws Exception;
	
	public String[] getVMGs(Integer pkSwitch) throws Exception;

	public Collection<SwitchEntitySipPbxSummary> discoverSipPbx(SwitchEntityFinder finder) throws Exception;
	
	public Collection<SwitchEntitySipPbxSummary> discoverSASipPbx(SwitchEntityFinder finder) throws Exception;
	
	public SessMgrData[] getSessMgrs(Integer pkSwitch) throws Exception;
	
	public SIPToPRIMappingNaturalKey[] getSipToPriMappings(Integer pkSwitch) throws Exception;
	
	public PRIToSIPMappingNaturalKey[] getPriToSipMappings(Integer pkSwitch) throws Exception;
	
	public HeaderMappingNaturalKey[] getHeaderMappings(Integer pkSwitch) throws Exception;
	
	public SipPbxData[] getAllSipPbxs(Integer pkSwitch) throws Exception;

	public MimeTypeNaturalKey[] getSipPbxMimeTypes(Integer pkSwitch) throws Exception;
	
	public String[] getClientTypeNames(Integer pkSwitch) throws Exception;

	/**
	 * The only method here that declares RemoteException instead of Exception. It returns this
	 * package's SessionManager value objects rather than OMI data objects.
	 */
	public SessionManager[] getAllSessionManagers(Integer pkSwitch) throws RemoteException;
	


}
