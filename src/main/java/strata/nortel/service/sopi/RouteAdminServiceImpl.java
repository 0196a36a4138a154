package strata.nortel.service.sopi;

import com.nortelnetworks.ims.sopi.ProvisionException;
import com.nortelnetworks.ws.allowedclients.AllowedClientsServiceProfileUserIF;
import com.nortelnetworks.ws.allowedclients.AllowedClientsServiceProfileUserIFServiceLocator;
import com.nortelnetworks.ws.allowedclients.AllowedClientsUserSystemProfileDO;
import com.nortelnetworks.ws.asstsvc.AssistantSvcUserIF;
import com.nortelnetworks.ws.asstsvc.AssistantSvcUserIFServiceLocator;
import com.nortelnetworks.ws.asstsvc.AssistantUserNaturalKeyDO;
import com.nortelnetworks.ws.device.DeviceUserIF;
import com.nortelnetworks.ws.device.DeviceUserIFServiceLocator;
import com.nortelnetworks.ws.pbr.PBRouteDO;
import com.nortelnetworks.ws.pbr.PBRouteUserIF;
import com.nortelnetworks.ws.pbr.PBRouteUserIFServiceLocator;
import com.nortelnetworks.ws.presence.PresenceStateNaturalKeyDO;
import com.nortelnetworks.ws.route.CallActionRouteDO;
import com.nortelnetworks.ws.route.CallActionRouteNKDO;
import com.nortelnetworks.ws.route.RouteNaturalKeyDO;
import com.nortelnetworks.ws.route.RouteUserIF;
import com.nortelnetworks.ws.route.RouteUserIFServiceLocator;
import com.nortelnetworks.ws.route.VoicemailRouteDO;
import com.nortelnetworks.ws.user.PersonalDataUserIF;
import com.nortelnetworks.ws.user.PersonalDataUserIFServiceLocator;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;

import strata.common.bo.SwitchConnectionBO;
import strata.common.service.WSUtilities;
import strata.common.service.log.Log;
import strata.util.StringUtil;
import strata.util.Util;
import strata.ws.common.StrataWSException;

/**
 * Adapts the RouteAdminService calls to the per-user SOPI web services. Each call first resolves
 * the stub for the subscriber's session server. A loopback stub short-circuits the call, and the
 * remote call is made only when isSOPIUser(serviceID) holds. Failures come back as
 * StrataWSException with a message key.
 */
public class RouteAdminServiceImpl extends BaseWebServiceImpl implements
		RouteAdminService {

	@Override
	public CallActionRouteDO[] getCallActionRouteNames(String serviceID, Integer subscriberSID) throws RemoteException, StrataWSException
	
	{
		CallActionRouteDO[] routeNames =null ;
		try{
			RouteUserIF routeUserIF = getWebService(serviceID, subscriberSID);
			// Loopback users get null here. A non-SOPI user also gets null, because the remote
			// call below is skipped.
			if(routeUserIF instanceof SessionServerLoopback)
				return routeNames;
			
			//only if the user is of type sopi do db switch, later set other services supplied by 
			//loopback interface with data of loopback
			if (isSOPIUser( serviceID))
				routeNames=routeUserIF.getCallActionRoutes();
			
		}catch(ProvisionException pe)
		{
			// ProvisionException is the only failure that is logged with its fault string. This
			// handler must stay ahead of the general one, since Java rejects a subclass catch
			// placed after its superclass.
			Log.error(pe,pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERROR_GET_CALL_ROUTE_NAMES",Util.getStackTrace(pe));
		}
		catch (Exception e)
		{
			// Everything else lands here, including a StrataWSException thrown by getWebService
			// itself, such as UNABLE_TO_FIND_SESSION_SERVER. That exception is rewrapped under
			// WS_GENERAL_ERROR with its stack trace.
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(e));
			
		}
		
			return routeNames;
	}

	@Override
	public CallActionRouteDO getCallActionRoute(String serviceID, Integer subscriberSID,
			String routeName) throws RemoteException, StrataWSException {
		
		// Stays null for loopback and non-SOPI users.
		CallActionRouteDO routeDO=null;
		try{
			RouteUserIF routeUserIF = getWebService(serviceID, subscriberSID);
			if(routeUserIF instanceof SessionServerLoopback)
				return routeDO;
			// The route is addressed by name only. routeName is wrapped without any check, so a
			// null name goes to the server as given.
			CallActionRouteNKDO route= new CallActionRouteNKDO(routeName);
			
//			only if the user is of type sopi do db switch, later set other services supplied by 
			//loopback interface with data of loopback
			if (isSOPIUser( serviceID))
				routeDO=routeUserIF.getCallActionRoute(route);
			
		}catch(ProvisionException pe)
		{
			Log.error(pe,pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERROR_GET_CALL_ROUTE",Util.getStackTrace(pe));
		}
		catch (Exception e)
		{
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(e));
			
		}
		
			return routeDO;
	}

	@Override
	public void modifyCallActionRoute(String serviceID, Integer subscriberSID,
			String routeName, CallActionRouteDO modifiedRoute) throws RemoteException,
			StrataWSException {
		
		try{
			RouteUserIF routeUserIF = getWebService(serviceID, subscriberSID);
			if(routeUserIF instanceof SessionServerLoopback)
				return ;
			// modifiedRoute is passed through unchanged. The route named by routeName is the one
			// the server modifies.
			CallActionRouteNKDO route= new CallActionRouteNKDO(routeName);
			
//			only if the user is of type sopi do db switch, later set other services supplied by 
			//loopback interface with data of loopback
			if (isSOPIUser( serviceID))
				routeUserIF.modifyCallActionRoute(route,modifiedRoute);
			
		}catch(ProvisionException pe)
		{
			Log.error(pe,pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERROR_MODIFY_CALL_ROUTE",Util.getStackTrace(pe));
		}
		catch (Exception e)
		{
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(e));
			
		}

	}

	@Override
	public void activateRoutes(String serviceID, Integer subscriberSID, String[] routeNames)
			throws RemoteException, StrataWSException {
		
		// Holds one natural key per route name, in the caller's order, for the activateRoutes
		// call.
		ArrayList<RouteNaturalKeyDO> routesToActivateDO= new ArrayList<RouteNaturalKeyDO>();
		try{
			RouteUserIF routeUserIF = getWebService(serviceID, subscriberSID);
			if(routeUserIF instanceof SessionServerLoopback)
				return ;
			
			// routeNames is read before the SOPI check. A null array therefore fails with a
			// NullPointerException, reported as WS_GENERAL_ERROR, even for users whose call would
			// be skipped. An empty array is forwarded as an empty key array.
			for(String route:routeNames){
				RouteNaturalKeyDO routeDO = new RouteNaturalKeyDO(route);
				routesToActivateDO.add(routeDO);
			}
			
			
//			only if the user is of type sopi do db switch, later set other services supplied by 
			//loopback interface with data of loopback
			if (isSOPIUser( serviceID))
				routeUserIF.activateRoutes(routesToActivateDO.toArray(new RouteNaturalKeyDO[routesToActivateDO.size()]));
			
		}catch(ProvisionException pe)
		{
			Log.error(pe,pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERROR_ACTIVATE_CALL_ROUTES",Util.getStackTrace(pe));
		}
		catch (Exception e)
		{
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(e));
			
		}

	}

	@Override
	public void deActivateRoutes(String serviceID, Integer subscriberSID, String[] routeNames)
			throws RemoteException, StrataWSException {
		// Holds the keys of the routes to deactivate, built the same way as in activateRoutes.
		ArrayList<RouteNaturalKeyDO> routesToActivateDO= new ArrayList<RouteNaturalKeyDO>();
		try{
			RouteUserIF routeUserIF = getWebService(serviceID, subscriberSID);
			if(routeUserIF instanceof SessionServerLoopback)
				return;
			
			// Duplicate names are not filtered, so each one becomes its own key.
			for(String route:routeNames){
				RouteNaturalKeyDO routeDO = new RouteNaturalKeyDO(route);
				routesToActivateDO.add(routeDO);
			}
			
			
//			only if the user is of type sopi do db switch, later set other services supplied by 
			//loopback interface with data of loopback
			if (isSOPIUser( serviceID))
				routeUserIF.deactivateRoutes(routesToActivateDO.toArray(new RouteNaturalKeyDO[routesToActivateDO.size()]));
			
		}catch(ProvisionException pe)
		{
			Log.error(pe,pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERR_DEACTIVATE_CALL_ROUTES",Util.getStackTrace(pe));
		}
		catch (Exception e)
		{
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(e));
			
		}

	}

	@Override
	public void setActiveRoutes(String serviceID, Integer subscriberSID, String[] routeNames)
			throws RemoteException, StrataWSException {
		
		// Holds the keys passed to setActiveRoutes, one per name, in the caller's order.
		ArrayList<RouteNaturalKeyDO> routesToActivateDO= new ArrayList<RouteNaturalKeyDO>();
		try{
			RouteUserIF routeUserIF = getWebService(serviceID, subscriberSID);
			if(routeUserIF instanceof SessionServerLoopback)
				return ;
			
			for(String route:routeNames){
				RouteNaturalKeyDO routeDO = new RouteNaturalKeyDO(route);
				routesToActivateDO.add(routeDO);
			}
			
//			only if the user is of type sopi do db switch, later set other services supplied by 
			//loopback interface with data of loopback
			if (isSOPIUser( serviceID))
				routeUserIF.setActiveRoutes(routesToActivateDO.toArray(new RouteNaturalKeyDO[routesToActivateDO.size()]));
			
		}catch(ProvisionException pe)
		{
			Log.error(pe,pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERR_SET_ACTIVE_CALL_ROUTES",Util.getStackTrace(pe));
		}
		catch (Exception e)
		{
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(e));
		}

	}

	
	@Override
	public String[] getSupportedPresenceStates(String serviceID, Integer subscriberSID)
			throws RemoteException, StrataWSException {
		// Stays null unless the SOPI call runs. The guard below then yields an empty array.
		PresenceStateNaturalKeyDO[] presenceStateDOs=null;
		ArrayList<String> presenceStates= new ArrayList<String>();
		try{
			// Presence states come from the PBRoute service, not the route service.
			PBRouteUserIF  pbRouteUserIF= getPBRRouteWebService(serviceID, subscriberSID);
			if(pbRouteUserIF instanceof SessionServerLoopback)
				return null;
			
//			only if the user is of type sopi do db switch, later set other services supplied by 
			//loopback interface with data of loopback
			if (isSOPIUser( serviceID))
				 presenceStateDOs=pbRouteUserIF.getSupportedPresenceStates();
			
			// The server may answer with null. The guard keeps that from failing the loop and
			// turns it into an empty result.
			if(presenceStateDOs!=null){
				for(PresenceStateNaturalKeyDO state:presenceStateDOs){
					presenceStates.add(state.getName());
				}
				
			}
		}catch(ProvisionException pe)
		{
			Log.error(pe,pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERR_GET_PRESENCE_STATES",Util.getStackTrace(pe));
		}
		catch (Exception e)
		{
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(e));
		}

		// Result rule shared by the list methods: loopback returns null, while a non-SOPI user or
		// a null reply from the server yields an empty array. Callers must handle both.
		return presenceStates.toArray(new String[presenceStates.size()]);

	}

	
	@Override
	public String[] getVoicemailRoutes(String serviceID, Integer subscriberSID) throws RemoteException, StrataWSException {
		VoicemailRouteDO[] voicemailRouteDOs =null;
		ArrayList<String> voiceMailRoutes = new ArrayList<String>();
		try{
			RouteUserIF routeUserIF = getWebService(serviceID, subscriberSID);
			
			if(routeUserIF instanceof SessionServerLoopback)
				return null;
			
			//only if the user is of type sopi do db switch, later set other services supplied by 
			//loopback interface with data of loopback
			if (isSOPIUser( serviceID))
				voicemailRouteDOs=routeUserIF.getVoicemailRoutes();
			
			if(voicemailRouteDOs !=null){
				for(VoicemailRouteDO vmRoute:voicemailRouteDOs){
					voiceMailRoutes.add(vmRoute.getName());
				}
			}
			
		}catch(ProvisionException pe)
		{
			Log.error(pe,pe.getFaultString());
			// Provisioning faults here are logged but use the general key, so callers cannot tell
			// them apart from other failures by key alone.
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(pe));
		}
		catch (Exception e)
		{
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(e));
			
		}
		
		return  voiceMailRoutes.toArray(new String[voiceMailRoutes.size()]);
	}

	
	@Override
	public String[] getAllAssistansForUser(String serviceID, Integer subscriberSID)
			throws RemoteException, StrataWSException {
		
		// Only the names of the assistants are returned, in the order the server gives them.
		AssistantUserNaturalKeyDO[] assistants=null;
		ArrayList<String> assistantList= new ArrayList<String>();
		try{
			// The primary and secondary lookups below use this same pattern and differ only in the
			// remote call and the error key.
			AssistantSvcUserIF assistantSvcUserIF=getAssistantUserWebService(serviceID, subscriberSID);
			if(assistantSvcUserIF instanceof SessionServerLoopback)
				return null;
			
			//only if the user is of type sopi do db switch, later set other services supplied by 
			//loopback interface with data of loopback
			if (isSOPIUser( serviceID))
				assistants=assistantSvcUserIF.getAllAssistantsForUser();
			
			if(assistants!=null){
				for(AssistantUserNaturalKeyDO assistant:assistants){
					assistantList.add(assistant.getName());
				}
				
			}
			
		}catch(ProvisionException pe)
		{
			Log.error(pe,pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERR_GET_ALL_ASSISTANTS",Util.getStackTrace(pe));
		}
		catch (Exception e)
		{
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(e));
			
		}
		
		return assistantList.toArray(new String[assistantList.size()]);
	}

	
	@Override
	public String[] getPrimaryAssistantForUser(String serviceID, Integer subscriberSID)
			throws RemoteException, StrataWSException {
		
		AssistantUserNaturalKeyDO[] assistants=null;
		ArrayList<String> assistantList= new ArrayList<String>();
		try{
			AssistantSvcUserIF assistantSvcUserIF=getAssistantUserWebService(serviceID, subscriberSID);
			if(assistantSvcUserIF instanceof SessionServerLoopback)
				return null;
			
			//only if the user is of type sopi do db switch, later set other services supplied by 
			//loopback interface with data of loopback
			if (isSOPIUser( serviceID))
				assistants=assistantSvcUserIF.getPrimaryAssistants();
			
			if(assistants!=null){
				for(AssistantUserNaturalKeyDO assistant:assistants){
					assistantList.add(assistant.getName());
				}
				
			}
			
		}catch(ProvisionException pe)
		{
			Log.error(pe,pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERR_GET_PRIMARY_ASSISTANTS",Util.getStackTrace(pe));
		}
		catch (Exception e)
		{
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(e));
			
		}
		
		return assistantList.toArray(new String[assistantList.size()]);
	}

	
	@Override
	public String[] getSecondaryAssistantForUser(String serviceID, Integer subscriberSID)
			throws RemoteException, StrataWSException {
		
		AssistantUserNaturalKeyDO[] assistants=null;
		ArrayList<String> assistantList= new ArrayList<String>();
		try{
			AssistantSvcUserIF assistantSvcUserIF=getAssistantUserWebService(serviceID, subscriberSID);
			if(assistantSvcUserIF instanceof SessionServerLoopback)
				return null;
			
			//only if the user is of type sopi do db switch, later set other services supplied by 
			//loopback interface with data of loopback
			if (isSOPIUser( serviceID))
				assistants=assistantSvcUserIF.getSecondaryAssistants();
			
			if(assistants!=null){
				for(AssistantUserNaturalKeyDO assistant:assistants){
					assistantList.add(assistant.getName());
				}
				
			}
			
		}catch(ProvisionException pe)
		{
			Log.error(pe,pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERR_GET_SECONDARY_ASSTANTS",Util.getStackTrace(pe));
		}
		catch (Exception e)
		{
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(e));
		}
		
		return assistantList.toArray(new String[assistantList.size()]);
	}

	
	@Override
	public PBRouteDO getPBRoute(String serviceID, Integer subscriberSID) throws RemoteException, StrataWSException {
		// Null for loopback and non-SOPI users. Otherwise it is whatever the server returns.
		PBRouteDO pBRouteDO=null;
		try{
			PBRouteUserIF pbRouteUserIF=getPBRRouteWebService(serviceID, subscriberSID);
			if(pbRouteUserIF instanceof SessionServerLoopback)
				return null;
			
			//only if the user is of type sopi do db switch, later set other services supplied by 
			//loopback interface with data of loopback
			if (isSOPIUser( serviceID))
				pBRouteDO=pbRouteUserIF.getPBRoute();
			
		}catch(ProvisionException pe)
		{
			Log.error(pe,pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERR_GET_PRESENCE_ROUTE",Util.getStackTrace(pe));
		}
		catch (Exception e)
		{
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(e));
			
		}
		
		return pBRouteDO;
	}

	
	@Override
	public void setPBRoute(String serviceID, Integer subscriberSID, PBRouteDO pbRouteDO)
			throws RemoteException, StrataWSException {
		try{
			PBRouteUserIF  pbRouteUserIF=getPBRRouteWebService(serviceID, subscriberSID);
			// On loopback the new route is neither sent nor stored, and the caller gets no signal
			// of that.
			if(pbRouteUserIF instanceof SessionServerLoopback)
				return;
			
			//only if the user is of type sopi do db switch, later set other services supplied by 
			//loopback interface with data of loopback
			if (isSOPIUser( serviceID))
				pbRouteUserIF.setPBRoute(pbRouteDO);
			
		}catch(ProvisionException pe)
		{
			Log.error(pe,pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERR_SET_PRESENCE_ROUTE",Util.getStackTrace(pe));
		}
		catch (Exception e)
		{
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(e));
			
		}

	}

	
	@Override
	public AllowedClientsUserSystemProfileDO getAllowedClientsSystemProfileForUser(
			String serviceID, Integer subscriberSID) throws RemoteException,
			StrataWSException {
		
		// Null for loopback and non-SOPI users.
		AllowedClientsUserSystemProfileDO systemProfileDO=null;
		try{
			AllowedClientsServiceProfileUserIF  allowedClientsServiceProfileUserIF=
									getAllowedClientsServiceWebService(serviceID,subscriberSID);
			if(allowedClientsServiceProfileUserIF instanceof SessionServerLoopback)
				return null;
			
			//only if the user is of type sopi do db switch, later set other services supplied by 
			//loopback interface with data of loopback
			if (isSOPIUser( serviceID))
				systemProfileDO=allowedClientsServiceProfileUserIF.getSystemProfileForUser();
			
		}catch(ProvisionException pe)
		{
			Log.error(pe,pe.getFaultString());
			throw WSUtilities.getStrataWSException("WS_ERR_GET_ALLOWED_CLIENT_PROF",Util.getStackTrace(pe));
		}
		catch (Exception e)
		{
			throw WSUtilities.getStrataWSException("WS_GENERAL_ERROR",Util.getStackTrace(e));
			
		}

		return systemProfileDO;
	}

	
	/**
	 * Builds a RouteUserIF for the session server serving this subscriber. It returns either the
	 * loopback singleton or an Axis stub bound to that server's RouteUserService endpoint. The
	 * five sibling builders below follow the same steps and differ only in the service path, the
	 * locator and the error key.
	 */
	public RouteUserIF getWebService(
			String serviceID, Integer subscriberSID
	)
		throws StrataWSException 
	{

		//Discover the servers service url.
		a2Summary = lookupA2Summary(serviceID,subscriberSID);

		// No session server for this subscriber stops the call before any connection data is read.
		if(a2Summary == null)
			throw new StrataWSException("UNABLE_TO_FIND_SESSION_SERVER");

		//Get the meta data for the A2
		SOPIManager.getInstance();
		// The protocol, host and port used below all come from this connection record. A null
		// record fails with a NullPointerException on the next line, which the calling methods
		// report as a general error.
		SwitchConnectionBO conn = SOPIManager.getSOPISwitchConn(a2Summary);

		//Construct the url.
		String protocol = conn.getPropertyValue("protocol");
		String host     = conn.getPropertyValue("ipAddress");
		String port     = conn.getPropertyValue("port");
		conn.getPropertyValue("userName");
		conn.getPropertyValue("password");

		//TODO clean up this hard coded loop back via an interface
		if(!StringUtil.isEmpty(host) && host.equalsIgnoreCase("LOOPBACK"))
		{
			// A host of LOOPBACK, in any letter case, selects the in-process loopback instead of a
			// remote stub. The isEmpty test must stay in front because equalsIgnoreCase is called
			// on host, so a missing ipAddress would otherwise throw a NullPointerException here.
			return RouteUserIFLoopback.getInstance();
		}

		RouteUserIFServiceLocator handle = new RouteUserIFServiceLocator();
		URL url = null;
		try
		{
			url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/RouteUserService");
		}
		catch(MalformedURLException e)
		{
			// A bad URL and a failed locator lookup both report the same key, so the message does
			// not tell the two apart.
			throw new StrataWSException("WS_ERR_CALL_ROUTE_SERVICE");
		}
		
		try
		{
			// The stub carries serviceID as its Axis username, so every request sent through it
			// goes out under that name. No password is set on the stub here.
			RouteUserIF mgr = handle.getRouteUserService(url);
			
			((Stub) mgr).setUsername(serviceID);

			return mgr;
		}
		catch(ServiceException e)
		{
			throw new StrataWSException("WS_ERR_CALL_ROUTE_SERVICE");
		}
		
	}
	
	
	/**
	 * Device service builder. Its bad-URL and locator failures report WS_ERR_DEVICE_USER_SERVICE.
	 */
	public DeviceUserIF getDeviceUserWebService(
			String serviceID, Integer subscriberSID
	)
		throws StrataWSException 
	{

		//Discover the servers service url.
		a2Summary = lookupA2Summary(serviceID,subscriberSID);

		if(a2Summary == null)
			throw new StrataWSException("UNABLE_TO_FIND_SESSION_SERVER");

		//Get the meta data for the A2
		SOPIManager.getInstance();
		SwitchConnectionBO conn = SOPIManager.getSOPISwitchConn(a2Summary);

		//Construct the url.
		String protocol = conn.getPropertyValue("protocol");
		String host     = conn.getPropertyValue("ipAddress");
		String port     = conn.getPropertyValue("port");
		conn.getPropertyValue("userName");
		conn.getPropertyValue("password");

		//TODO clean up this hard coded loop back via an interface
		if(!StringUtil.isEmpty(host) && host.equalsIgnoreCase("LOOPBACK"))
		{
			return DeviceUserIFLoopback.getInstance();
		}

		DeviceUserIFServiceLocator handle = new DeviceUserIFServiceLocator();
		URL url = null;
		try
		{
			url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/DeviceUserService");
		}
		catch(MalformedURLException e)
		{
			throw new StrataWSException("WS_ERR_DEVICE_USER_SERVICE");
		}
		
		try
		{
			DeviceUserIF mgr = handle.getDeviceUserService(url);
			
			((Stub) mgr).setUsername(serviceID);

			return mgr;
		}
		catch(ServiceException e)
		{
			throw new StrataWSException("WS_ERR_DEVICE_USER_SERVICE");
		}
		
	}
	
	
	/**
	 * PBRoute service builder. It is used for both presence states and the presence route.
	 */
	public PBRouteUserIF getPBRRouteWebService(
			String serviceID, Integer subscriberSID
	)
		throws StrataWSException 
	{

		//Discover the servers service url.
		a2Summary = lookupA2Summary(serviceID,subscriberSID);

		if(a2Summary == null)
			throw new StrataWSException("UNABLE_TO_FIND_SESSION_SERVER");

		//Get the meta data for the A2
		SOPIManager.getInstance();
		SwitchConnectionBO conn = SOPIManager.getSOPISwitchConn(a2Summary);

		//Construct the url.
		String protocol = conn.getPropertyValue("protocol");
		String host     = conn.getPropertyValue("ipAddress");
		String port     = conn.getPropertyValue("port");
		conn.getPropertyValue("userName");
		conn.getPropertyValue("password");

		//TODO clean up this hard coded loop back via an interface
		if(!StringUtil.isEmpty(host) && host.equalsIgnoreCase("LOOPBACK"))
		{
			return PBRouteUserIFLoopback.getInstance();
		}

		PBRouteUserIFServiceLocator handle = new PBRouteUserIFServiceLocator();
		URL url = null;
		try
		{
			url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/PBRouteUserService");
		}
		catch(MalformedURLException e)
		{
			throw new StrataWSException("WS_ERR_PBROUTE_SERVICE");
		}
		
		try
		{
			PBRouteUserIF mgr = handle.getPBRouteUserService(url);
			
			((Stub) mgr).setUsername(serviceID);

			return mgr;
		}
		catch(ServiceException e)
		{
			throw new StrataWSException("WS_ERR_PBROUTE_SERVICE");
		}
		
	}
	
	
	
	/**
	 * Assistant service builder. It is shared by the three assistant lookups.
	 */
	public AssistantSvcUserIF getAssistantUserWebService(
			String serviceID, Integer subscriberSID
	)
		throws StrataWSException 
	{

		//Discover the servers service url.
		a2Summary = lookupA2Summary(serviceID,subscriberSID);

		if(a2Summary == null)
			throw new StrataWSException("UNABLE_TO_FIND_SESSION_SERVER");

		//Get the meta data for the A2
		SOPIManager.getInstance();
		SwitchConnectionBO conn = SOPIManager.getSOPISwitchConn(a2Summary);

		//Construct the url.
		String protocol = conn.getPropertyValue("protocol");
		String host     = conn.getPropertyValue("ipAddress");
		String port     = conn.getPropertyValue("port");
		conn.getPropertyValue("userName");
		conn.getPropertyValue("password");

		//TODO clean up this hard coded loop back via an interface
		if(!StringUtil.isEmpty(host) && host.equalsIgnoreCase("LOOPBACK"))
		{
			return AssistantSvcUserIFLoopback.getInstance();
		}

		AssistantSvcUserIFServiceLocator handle = new AssistantSvcUserIFServiceLocator();
		URL url = null;
		try
		{
			url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/AssistantSvcUserService");
		}
		catch(MalformedURLException e)
		{
			throw new StrataWSException("WS_ERR_ASSTANT_SERVICE");
		}
		
		try
		{
			AssistantSvcUserIF mgr = handle.getAssistantSvcUserService(url);
			
			((Stub) mgr).setUsername(serviceID);

			return mgr;
		}
		catch(ServiceException e)
		{
			throw new StrataWSException("WS_ERR_ASSTANT_SERVICE");
		}
		
	}
	
	
	/**
	 * Personal data service builder. It follows the same loopback and URL rules as getWebService.
	 */
	public PersonalDataUserIF getPersonalDataUserWebService(
			String serviceID, Integer subscriberSID
	)
		throws StrataWSException 
	{

		//Discover the servers service url.
		a2Summary = lookupA2Summary(serviceID,subscriberSID);

		if(a2Summary == null)
			throw new StrataWSException("UNABLE_TO_FIND_SESSION_SERVER");

		//Get the meta data for the A2
		SOPIManager.getInstance();
		SwitchConnectionBO conn = SOPIManager.getSOPISwitchConn(a2Summary);

		//Construct the url.
		String protocol = conn.getPropertyValue("protocol");
		String host     = conn.getPropertyValue("ipAddress");
		String port     = conn.getPropertyValue("port");
		conn.getPropertyValue("userName");
		conn.getPropertyValue("password");

		//TODO clean up this hard coded loop back via an interface
		if(!StringUtil.isEmpty(host) && host.equalsIgnoreCase("LOOPBACK"))
		{
			return PersonalDataUserIFLoopback.getInstance();
		}

		PersonalDataUserIFServiceLocator handle = new PersonalDataUserIFServiceLocator();
		URL url = null;
		try
		{
			url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/PersonalDataUserService");
		}
		catch(MalformedURLException e)
		{
			throw new StrataWSException("WS_ERR_PERSNL_DATA_SERVICE");
		}
		
		try
		{
			PersonalDataUserIF mgr = handle.getPersonalDataUserService(url);
			
			((Stub) mgr).setUsername(serviceID);

			return mgr;
		}
		catch(ServiceException e)
		{
			throw new StrataWSException("WS_ERR_PERSNL_DATA_SERVICE");
		}
		
	}
	
	
	
	/**
	 * Allowed clients service builder. Its endpoint path is AllowedClientsSPUserService, which
	 * differs from the interface name.
	 */
	public AllowedClientsServiceProfileUserIF getAllowedClientsServiceWebService(
			String serviceID, Integer subscriberSID
	)
		throws StrataWSException 
	{

		//Discover the servers service url.
		a2Summary = lookupA2Summary(serviceID,subscriberSID);

		if(a2Summary == null)
			throw new StrataWSException("UNABLE_TO_FIND_SESSION_SERVER");

		//Get the meta data for the A2
		SOPIManager.getInstance();
		SwitchConnectionBO conn = SOPIManager.getSOPISwitchConn(a2Summary);

		//Construct the url.
		String protocol = conn.getPropertyValue("protocol");
		String host     = conn.getPropertyValue("ipAddress");
		String port     = conn.getPropertyValue("port");
		conn.getPropertyValue("userName");
		conn.getPropertyValue("password");

		//TODO clean up this hard coded loop back via an interface
		if(!StringUtil.isEmpty(host) && host.equalsIgnoreCase("LOOPBACK"))
		{
			return AllowedClientsServiceProfileUserIFLoopback.getInstance();
		}

		AllowedClientsServiceProfileUserIFServiceLocator handle = new AllowedClientsServiceProfileUserIFServiceLocator();
		URL url = null;
		try
		{
			url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/AllowedClientsSPUserService");
		}
		catch(MalformedURLException e)
		{
			throw new StrataWSException("WS_ERR_ALLWD_CLIENT_SP_SERVICE");
		}
		
		try
		{
			AllowedClientsServiceProfileUserIF mgr = handle.getAllowedClientsSPUserService(url);
			
			((Stub) mgr).setUsername(serviceID);

			return mgr;
		}
		catch(ServiceException e)
		{
			throw new StrataWSException("WS_ERR_ALLWD_CLIENT_SP_SERVICE");
		}
		
	}
	
}
