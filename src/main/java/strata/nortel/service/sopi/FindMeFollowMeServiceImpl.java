/*
 * Connects the self-care find-me-follow-me web service to a subscriber's session server through
 * SOPI web services, covering named time-block groups and call routes. Every public operation
 * first checks isSOPIUser. It then gets a fresh Axis stub from getUserTimeMgr or getUserRouteMgr,
 * converts its arguments into the SOPI types, calls the stub and converts any result back with the
 * private convertToStrata and convertToNortel overloads. Both stub getters find the server through
 * the inherited a2Summary field and the switch connection properties from SOPIManager. Failures
 * are logged and rethrown as StrataWSException with a message code, and SOPI provisioning faults
 * are translated through SOPIErrorTranslator.
 */
package strata.nortel.service.sopi;

import com.nortelnetworks.ims.sopi.CallAction;
import com.nortelnetworks.ims.sopi.DetailedCallAction;
import com.nortelnetworks.ims.sopi.GenericTermAction;
import com.nortelnetworks.ims.sopi.NameValue;
import com.nortelnetworks.ims.sopi.ProvisionException;
import com.nortelnetworks.ims.sopi.RejectReasonAction;
import com.nortelnetworks.ims.sopi.TimeBlock;
import com.nortelnetworks.ims.sopi.UserRouteMgr;
import com.nortelnetworks.ims.sopi.UserRouteMgrServiceLocator;
import com.nortelnetworks.ims.sopi.UserTimeMgr;
import com.nortelnetworks.ims.sopi.UserTimeMgrServiceLocator;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Stub;

import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SystemMessage;
import strata.common.service.WSUtilities;
import strata.common.service.log.Log;
import strata.ws.common.StrataWSException;
import strata.ws.selfcare.findMeFollowMe.CallDestination;
import strata.ws.selfcare.findMeFollowMe.Condition;
import strata.ws.selfcare.findMeFollowMe.Route;
import strata.ws.selfcare.findMeFollowMe.RoutesAction;
import strata.ws.selfcare.findMeFollowMe.TimeBlockGroup;

/**
 * Relies on members inherited from BaseWebServiceImpl: lookupA2Summary, isSOPIUser,
 * getFaultCodeFromAxisFault and the a2Summary field, which both stub getters overwrite. The class
 * declares no state of its own, so each call builds a new stub and no connection is reused between
 * operations.
 */
public class FindMeFollowMeServiceImpl extends BaseWebServiceImpl implements FindMeFollowMeService
{
	/**
	 * Get the remote Session Server object.
	 * 
	 * @param serviceID The service ID matching the session server ID provisioned in the database for this subscriber
	 * @param subscriberSID subscriberSID for lookup
	 * @return the route manager for the subscriber's session server
	 * @throws StrataWSException
	 */
	public UserRouteMgr getUserRouteMgr(String serviceID, Integer subscriberSID) throws StrataWSException
	{		
		// The lookup result goes into the inherited field, not a local variable, so that field
		// always holds the summary from the most recent stub request made on this instance.
		a2Summary = lookupA2Summary(serviceID, subscriberSID);
		
		// A null summary means no session server is provisioned for this serviceID and
		// subscriberSID pair, so no connection properties can be read and the specific
		// UNABLE_TO_FIND_SESSION_SERVER code is raised.
		if (a2Summary == null)
		{
			throw new StrataWSException("UNABLE_TO_FIND_SESSION_SERVER");
		}
		else
		{
			SOPIManager sopiDMC = SOPIManager.getInstance();
			// The switch connection chosen for this summary supplies protocol, ipAddress and port,
			// the three values the endpoint URL is built from below.
			SwitchConnectionBO conn = sopiDMC.getSOPISwitchConn(a2Summary);
			String protocol	= conn.getPropertyValue("protocol");
			String host		= conn.getPropertyValue("ipAddress");
			String port		= conn.getPropertyValue("port");
			conn.getPropertyValue("userName");
			conn.getPropertyValue("password");
			
			// A host of LOOPBACK, in any letter case, returns the SessionServerLoopback singleton
			// in place of a remote stub. On that path no URL is built and no username or header is
			// set.
			if (host.equalsIgnoreCase("LOOPBACK"))
			{
				return SessionServerLoopback.getInstance();
			}
			
			UserRouteMgrServiceLocator handle = new UserRouteMgrServiceLocator();
			URL url = null;
			UserRouteMgr service = null;
			
			try
			{
				url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/Routes");
			}
			catch (MalformedURLException e)
			{
				// The MalformedURLException itself is dropped, and only the route error code
				// reaches the caller.
				throw new StrataWSException("WS_ERROR_GET_USER_ROUTES");
			}

			try
			{
				// A new locator creates a stub bound to the built URL. The stub is then given
				// serviceID as its Axis username and a SOAP header named SOPI with version 17.0
				// before it is returned.
				service = handle.getRoutes(url);
				
				((Stub)service).setUsername(serviceID);
				((Stub)service).setHeader("SOPI","version","17.0");	
				return service;
			}
			catch (ServiceException e)
			{
				// A failure to create the stub is mapped through WSUtilities, while the URL
				// failure above constructs its exception directly. Both use the same route error
				// code.
				throw WSUtilities.getStrataWSException("WS_ERROR_GET_USER_ROUTES");
			}
		}
	}	
	
	/**
	 * Get the remote Session Server object.
	 * 
	 * @param serviceID The service ID matching the session server ID provisioned in the database for this subscriber
	 * @param subscriberSID subscriberSID for lookup
	 * @return the time block manager for the subscriber's session server
	 * @throws StrataWSException
	 */
	public UserTimeMgr getUserTimeMgr(String serviceID, Integer subscriberSID) throws StrataWSException
	{
		// Resolves the server the same way as getUserRouteMgr and overwrites the shared a2Summary
		// field with this subscriber's lookup.
		a2Summary = lookupA2Summary(serviceID, subscriberSID);
		
		if (a2Summary == null)
		{
			throw new StrataWSException("UNABLE_TO_FIND_SESSION_SERVER");
		}
		else
		{
			SOPIManager sopiDMC = SOPIManager.getInstance();
			SwitchConnectionBO conn = sopiDMC.getSOPISwitchConn(a2Summary);
			String protocol	= conn.getPropertyValue("protocol");
			String host		= conn.getPropertyValue("ipAddress");
			String port		= conn.getPropertyValue("port");
			conn.getPropertyValue("userName");
			conn.getPropertyValue("password");
			
			if (host.equalsIgnoreCase("LOOPBACK"))
			{
				// Returns the same loopback singleton as the route getter, so
				// SessionServerLoopback is usable as a UserTimeMgr as well as a UserRouteMgr.
				return SessionServerLoopback.getInstance();
			}
			
			UserTimeMgrServiceLocator handle = new UserTimeMgrServiceLocator();
			URL url = null;
			UserTimeMgr service = null;
			
			try
			{
				url = new URL(protocol + "://" + host + ":" + port + "/sopi/services/TimeBlock");
			}
			catch (MalformedURLException e)
			{
				throw new StrataWSException("WS_ERROR_GET_USER_TIME_BLK");
			}

			try
			{
				// This stub receives only the serviceID username. No SOPI version header is set on
				// it, unlike the route stub.
				service = handle.getTimeBlock(url);
				
				((Stub)service).setUsername(serviceID);
				return service;
			}
			catch (ServiceException e)
			{
				throw WSUtilities.getStrataWSException("WS_ERROR_GET_USER_TIME_BLK");
			}
		}
	}	

	/**
	 * Adds one time-block group. For a non-SOPI user the call does nothing and returns normally,
	 * so the caller gets no sign that nothing was stored.
	 */
	public void addTimeBlockGroup(String serviceID, Integer subscriberSID, TimeBlockGroup tbg) throws RemoteException, StrataWSException
	{
		try
		{
			if (isSOPIUser(serviceID))
			{
				// serviceID serves twice, as the stub's username and as the owner argument of the
				// SOPI call. The group is converted before the remote call, and that conversion
				// needs a non-null group.
				getUserTimeMgr(serviceID, subscriberSID).addTimeBlockGroup(serviceID, convertToNortel(tbg));
			}
		}
		catch (ProvisionException pe)
		{
			// ProvisionException is caught before the general handler, so SOPI faults get a code
			// chosen by SOPIErrorTranslator from the fault's error code, with the method's own
			// code passed along.
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_ADD_TIME_BLK_GRP"));
		}
		catch (Exception e)
		{
			// Any other exception is logged and replaced by the fixed add code. That includes a
			// StrataWSException from getUserTimeMgr such as UNABLE_TO_FIND_SESSION_SERVER.
			Log.error(e, "Error Adding new TimeBlockGroup for User: "+serviceID);
			throw WSUtilities.getStrataWSException("WS_ERROR_ADD_TIME_BLK_GRP");
		}
	}
	
	/**
	 * Batch form of addTimeBlockGroup: the whole array is converted and sent in one SOPI call, and
	 * a null array is sent as an empty one.
	 */
	public void addTimeBlockGroups(String serviceID, Integer subscriberSID, TimeBlockGroup[] tbgs) throws RemoteException, StrataWSException
	{
		try
		{
			if (isSOPIUser(serviceID))
			{
				getUserTimeMgr(serviceID, subscriberSID).addTimeBlockGroups(serviceID, convertToNortel(tbgs));
			}
		}
		catch (ProvisionException pe)
		{
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_ADD_TIME_BLK_GRP"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error Adding new TimeBlockGroup for User: "+serviceID);
			throw WSUtilities.getStrataWSException("WS_ERROR_ADD_TIME_BLK_GRP");
		}
	}
	
	/**
	 * Removes a group by name only. No conversion is done, and tbgName is passed to the stub
	 * exactly as received.
	 */
	public void removeTimeBlockGroup(String serviceID, Integer subscriberSID, String tbgName) throws RemoteException, StrataWSException
	{
		try
		{
			if (isSOPIUser(serviceID))
			{
				getUserTimeMgr(serviceID, subscriberSID).removeTimeBlockGroup(serviceID, tbgName);
			}
		}
		catch (ProvisionException pe)
		{
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_REMOVE_TIME_BLK_GRP"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error Removing TimeBlockGroup for User: "+serviceID);
			throw WSUtilities.getStrataWSException("WS_ERROR_REMOVE_TIME_BLK_GRP");
		}
	}

	/**
	 * Removes all of the user's groups in one call and shares its error code with
	 * removeTimeBlockGroup.
	 */
	public void removeTimeBlockGroups(String serviceID, Integer subscriberSID) throws RemoteException, StrataWSException
	{
		try
		{
			if (isSOPIUser(serviceID))
			{
				getUserTimeMgr(serviceID, subscriberSID).removeTimeBlockGroups(serviceID);
			}
		}
		catch (ProvisionException pe)
		{
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_REMOVE_TIME_BLK_GRP"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error Removing TimeBlockGroup for User: "+serviceID);
			throw WSUtilities.getStrataWSException("WS_ERROR_REMOVE_TIME_BLK_GRP");
		}
	}

	/**
	 * tbgName selects the stored group and tbg carries the replacement content, which is converted
	 * the same way as in addTimeBlockGroup.
	 */
	public void modifyTimeBlockGroup(String serviceID, Integer subscriberSID, String tbgName, TimeBlockGroup tbg) throws RemoteException, StrataWSException
	{
		try
		{
			if (isSOPIUser(serviceID))
			{
				getUserTimeMgr(serviceID, subscriberSID).modifyTimeBlockGroup(serviceID, tbgName, convertToNortel(tbg));
			}
		}
		catch (ProvisionException pe)
		{
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_MODIFY_TIME_BLK_GRP"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error Modifying TimeBlockGroup for User: "+serviceID);
			throw WSUtilities.getStrataWSException("WS_ERROR_MODIFY_TIME_BLK_GRP");
		}		
	}
	
	/**
	 * A non-SOPI user gets null rather than an exception, so callers must treat null as "not
	 * provisioned for SOPI" and not as a failure.
	 */
	public TimeBlockGroup getTimeBlockGroupByName(String serviceID, Integer subscriberSID, String tbgName) throws RemoteException, StrataWSException
	{
		try
		{
			if (!isSOPIUser(serviceID))
			{
				return null;
			}
		
			UserTimeMgr service = getUserTimeMgr(serviceID, subscriberSID);
			// The returned group is rebuilt field by field: the name is copied and each time
			// block's Boolean day flags become primitive booleans.
			return convertToStrata(service.getTimeBlockGroupByName(serviceID, tbgName));
		}
		catch (ProvisionException pe)
		{
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_GET_TIME_BLK_GRP"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error requesting TimeBlockGroups for user: "+serviceID);
			throw WSUtilities.getStrataWSException("WS_ERROR_GET_TIME_BLK_GRP");
		}
	}
	
	/**
	 * For a SOPI user a null reply becomes an empty array through the array converter, while a
	 * non-SOPI user gets null. The two cases stay distinguishable.
	 */
	public TimeBlockGroup[] getTimeBlockGroupsByUser(String serviceID, Integer subscriberSID) throws RemoteException, StrataWSException
	{
		try
		{
			if (!isSOPIUser(serviceID))
			{
				return null;
			}
		
			UserTimeMgr service = getUserTimeMgr(serviceID, subscriberSID);
			return convertToStrata(service.getTimeBlockGroupsByUser(serviceID));
		}
		catch (ProvisionException pe)
		{
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_GET_TIME_BLK_GRP"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error requesting TimeBlockGroups for user: "+serviceID);
			// This handler passes the text of a SystemMessage built from the code, rather than the
			// bare code that the other handlers pass.
			throw WSUtilities.getStrataWSException(new SystemMessage("WS_ERROR_GET_TIME_BLK_GRP").getMessage());
		}
	}
	
	/**
	 * Adds one route. The Route is converted as a whole, including conditions, exceptions, parms
	 * and the term action.
	 */
	public void addRoute(String serviceID, Integer subscriberSID, Route route) throws RemoteException, StrataWSException
	{
		try
		{
			if (isSOPIUser(serviceID))
			{
				getUserRouteMgr(serviceID, subscriberSID).addRoute(serviceID, convertToNortel(route));
			}
		}
		catch (ProvisionException pe)
		{
			System.out.println("" + this.getFaultCodeFromAxisFault(pe));
			Log.error(pe, pe.getFaultString());
			// The fault code is printed to standard output and the fault string is logged before
			// the translated code is thrown.
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_ADD_USER_ROUTE"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error Adding new Route for User: "+ serviceID);
			throw WSUtilities.getStrataWSException(new SystemMessage("WS_ERROR_ADD_USER_ROUTE").getMessage());
		}
	}
	
	/**
	 * Batch form of addRoute. A null array is converted to an empty SOPI route array before the
	 * call.
	 */
	public void addRoutes(String serviceID, Integer subscriberSID, Route[] routes) throws RemoteException, StrataWSException
	{
		try
		{
			if (isSOPIUser(serviceID))
			{
				getUserRouteMgr(serviceID, subscriberSID).addRoutes(serviceID, convertToNortel(routes));
			}
		}
		catch (ProvisionException pe)
		{
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_ADD_USER_ROUTE"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error Adding new Route for User: "+serviceID);
			throw WSUtilities.getStrataWSException("WS_ERROR_ADD_USER_ROUTE");
		}
	}
	
	/**
	 * routeName selects the stored route and route supplies its full replacement, converted as in
	 * addRoute.
	 */
	public void modifyRoute(String serviceID, Integer subscriberSID, String routeName, Route route) throws RemoteException, StrataWSException
	{
		try
		{
			if (isSOPIUser(serviceID))
			{
				getUserRouteMgr(serviceID, subscriberSID).modifyRoute(serviceID, routeName, convertToNortel(route));
			}
		}
		catch (ProvisionException pe)
		{
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_MODIFY_USER_ROUTE"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error Modifying Route for User: "+serviceID);
			throw WSUtilities.getStrataWSException("WS_ERROR_MODIFY_USER_ROUTE");
		}		
	}
	
	/**
	 * Removes a single route by name, with the name passed through unchanged.
	 */
	public void removeRoute(String serviceID, Integer subscriberSID, String routeName) throws RemoteException, StrataWSException
	{
		try
		{
			if (isSOPIUser(serviceID))
			{
				getUserRouteMgr(serviceID, subscriberSID).removeRoute(serviceID, routeName);
			}
		}
		catch (ProvisionException pe)
		{
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_REMOVE_USER_ROUTE"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error Removing Route for User: "+serviceID);
			throw WSUtilities.getStrataWSException("WS_ERROR_REMOVE_USER_ROUTE");
		}
	}
	
	/**
	 * Removes every route of the user and shares its error code with removeRoute.
	 */
	public void removeAllRoutes(String serviceID, Integer subscriberSID) throws RemoteException, StrataWSException
	{
		try
		{
			if (isSOPIUser(serviceID))
			{
				getUserRouteMgr(serviceID, subscriberSID).removeAllRoutes(serviceID);
			}
		}
		catch (ProvisionException pe)
		{
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_REMOVE_USER_ROUTE"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error Removing Routes for User: "+serviceID);
			throw WSUtilities.getStrataWSException("WS_ERROR_REMOVE_USER_ROUTE");
		}
	}
	
	/**
	 * For a SOPI user the fetched route is converted with convertToStrata(Route), which reads
	 * every field and expects a route object back from the stub.
	 */
	public Route getRoute(String serviceID, Integer subscriberSID, String routeName) throws RemoteException, StrataWSException
	{
		try
		{
			if (!isSOPIUser(serviceID))
			{
				return null;
			}
		
			UserRouteMgr service = getUserRouteMgr(serviceID, subscriberSID);
			com.nortelnetworks.ims.sopi.Route rte = service.getRoute(serviceID, routeName); 
			return convertToStrata(rte);
		}
		catch (ProvisionException pe)
		{
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_GET_USER_ROUTE"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error requesting Route for user: "+serviceID);
			throw WSUtilities.getStrataWSException("WS_ERROR_GET_USER_ROUTE");
		}
	}
	
	/**
	 * A null reply from the stub becomes an empty Route array. Each element is converted,
	 * including its term action and nested arrays.
	 */
	public Route[] getRoutes(String serviceID, Integer subscriberSID) throws RemoteException, StrataWSException
	{
		try
		{
			if (!isSOPIUser(serviceID))
			{
				return null;
			}
		
			UserRouteMgr service = getUserRouteMgr(serviceID, subscriberSID);
			return convertToStrata(service.getRoutes(serviceID));
		}
		catch (ProvisionException pe)
		{
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_GET_USER_ROUTE"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error requesting Route for user: "+serviceID);
			throw WSUtilities.getStrataWSException("WS_ERROR_GET_USER_ROUTE");
		}
	}
	
	/**
	 * The names are returned without conversion, so whatever the stub gives back, null included,
	 * reaches the caller.
	 */
	public String[] getRouteNames(String serviceID, Integer subscriberSID) throws RemoteException, StrataWSException
	{
		try
		{
			if (!isSOPIUser(serviceID))
			{
				return null;
			}
		
			UserRouteMgr service = getUserRouteMgr(serviceID, subscriberSID);
			return service.getRouteNames(serviceID);
		}
		catch (ProvisionException pe)
		{
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_GET_USER_ROUTE_NAMES"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error requesting Route Names for user: "+serviceID);
			throw WSUtilities.getStrataWSException("WS_ERROR_GET_USER_ROUTE_NAMES");
		}
	}
	
	/**
	 * The name array is forwarded as is. Matching names to stored routes is done by the session
	 * server, not here.
	 */
	public void activateRoutes(String serviceID, Integer subscriberSID, String[] routeNames) throws RemoteException, StrataWSException
	{
		try
		{
			if (isSOPIUser(serviceID))
			{
				getUserRouteMgr(serviceID, subscriberSID).activateRoutes(serviceID, routeNames);
			}
		}
		catch (ProvisionException pe)
		{
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_ACTIVATE_USER_ROUTE"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error Activating Routes for User: "+serviceID);
			throw WSUtilities.getStrataWSException("WS_ERROR_ACTIVATE_USER_ROUTE");
		}
	}
	
	/**
	 * Mirrors activateRoutes with the deactivate call and its own error code.
	 */
	public void deactivateRoutes(String serviceID, Integer subscriberSID, String[] routeNames) throws RemoteException,	StrataWSException
	{
		try
		{
			if (isSOPIUser(serviceID))
			{
				getUserRouteMgr(serviceID, subscriberSID).deactivateRoutes(serviceID, routeNames);
			}
		}
		catch (ProvisionException pe)
		{
			Log.error(pe, pe.getFaultString());
			// Here the exception is built directly from the translated code instead of going
			// through WSUtilities, as the other handlers do.
			throw new StrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_DEACTIVATE_USER_ROUTE"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error Deactivating Routes for User: "+serviceID);
			throw WSUtilities.getStrataWSException("WS_ERROR_DEACTIVATE_USER_ROUTE");
		}
	}
	
	/**
	 * Forwards the full list of names that should be active. It shares the forward-as-is behaviour
	 * of activateRoutes.
	 */
	public void setActiveRoutes(String serviceID, Integer subscriberSID, String[] routeNames) throws RemoteException, StrataWSException
	{
		try
		{
			if (isSOPIUser(serviceID))
			{
				getUserRouteMgr(serviceID, subscriberSID).setActiveRoutes(serviceID, routeNames);
			}
		}
		catch (ProvisionException pe)
		{
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_SET_ACTIVE_USER_ROUTE"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error Setting Active Routes for User: "+serviceID);
			throw WSUtilities.getStrataWSException("WS_ERROR_SET_ACTIVE_USER_ROUTE"); 
		}
	}
	
	/**
	 * The order of routeNames is the order sent to the server. No check is made here that the list
	 * covers every route.
	 */
	public void reorderRoutes(String serviceID, Integer subscriberSID, String[] routeNames) throws RemoteException, StrataWSException
	{
		try
		{
			if (isSOPIUser(serviceID))
			{
				getUserRouteMgr(serviceID, subscriberSID).reorderRoutes(serviceID, routeNames);
			}
		}
		catch (ProvisionException pe)
		{
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_REORDER_USER_ROUTE"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error ReOrdering Routes for User: "+serviceID);
			throw WSUtilities.getStrataWSException("WS_ERROR_REORDER_USER_ROUTE");
		}
	}
	
	/**
	 * The parameter-name request takes no serviceID argument, so only the stub's username ties it
	 * to a user. Non-SOPI users get null.
	 */
	public String[] getAllRouteParmNames(String serviceID, Integer subscriberSID) throws RemoteException, StrataWSException
	{
		try
		{
			if (!isSOPIUser(serviceID))
			{
				return null;
			}
			
			return getUserRouteMgr(serviceID, subscriberSID).getAllRouteParmNames();
		}
		catch (ProvisionException pe)
		{
			Log.error(pe, pe.getFaultString());
			throw WSUtilities.getStrataWSException(SOPIErrorTranslator.getMessageCode(pe.getErrorCode(), "WS_ERROR_GETTING_ROUTE_PARM_NAMES"));
		}
		catch (Exception e)
		{
			Log.error(e, "Error Getting Route Parm Names for User: "+serviceID);
			throw WSUtilities.getStrataWSException("WS_ERROR_GET_ROUTE_PARM_NAMES");
		}
	}
	
	//Begin Route Object Conversion Methods
	
	private RoutesAction convertToStrata(com.nortelnetworks.ims.sopi.RoutesAction nortelRA)
	{
		// Null in gives null out, so a route whose term action is null keeps it null after
		// conversion.
		if (nortelRA == null) return null;
		
		RoutesAction strataRA = new RoutesAction();

		// detailed call actions are reported under the "Ring Device" name
		if (nortelRA instanceof DetailedCallAction)
		{
			// The name is set on the incoming SOPI object itself before it is copied, so the
			// caller's object is changed as well.
			nortelRA.setName("Ring Device");
		}

		strataRA.setName(nortelRA.getName());
	
		// A call action becomes type 0 and carries only its converted destinations. Name values
		// are left unset for this type.
		if ((Object) nortelRA instanceof CallAction)
		{
			strataRA.setDestinations(convertToStrata(((CallAction)(Object)nortelRA).getDestinations()));
			strataRA.setTermActionType(0);
		}
		else if (nortelRA instanceof RejectReasonAction)
		{
			// Reject actions are tested before the generic branch so they are tagged 2, and their
			// name values are read through the GenericTermAction view.
			strataRA.setNameValues(convertToStrata(((GenericTermAction)nortelRA).getNameValues()));
			strataRA.setTermActionType(2);
		}
		else if (nortelRA instanceof GenericTermAction)
		{
			strataRA.setNameValues(convertToStrata(((GenericTermAction)nortelRA).getNameValues()));
			// Other generic term actions are type 1. An action matching none of the three branches
			// keeps only its name, with no type or payload set here.
			strataRA.setTermActionType(1);
		}

		return strataRA;
	}
	
	private com.nortelnetworks.ims.sopi.RoutesAction convertToNortel(RoutesAction strataRA)
	{
		if (strataRA == null) return null;

		// The numeric term action type picks the SOPI class: 0 builds a DetailedCallAction, 1 a
		// GenericTermAction and 2 a RejectReasonAction.
		if (strataRA.getTermActionType() == 0)
		{
			DetailedCallAction nortelRA = new DetailedCallAction();

			// "Ring Device" maps back to the detailed call action name
			String name = strataRA.getName();
			// Round trip example: any DetailedCallAction is reported as "Ring Device", and "Ring
			// Device" in any case comes back as "Ring Detailed Device". Other type 0 names pass
			// through unchanged.
			if (name.equalsIgnoreCase("Ring Device"))
			{
				name = "Ring Detailed Device";
			}
			nortelRA.setName(name);
			nortelRA.setDestinations(convertToNortel(strataRA.getDestinations()));
			
			return nortelRA;
		}
		else if (strataRA.getTermActionType() == 1) // GenericTermAction
		{
			GenericTermAction nortelRA = new GenericTermAction();
			nortelRA.setName(strataRA.getName());
			nortelRA.setNameValues(convertToNortel(strataRA.getNameValues()));
			
			return nortelRA;
		}
		else if (strataRA.getTermActionType() == 2) // RejectReasonAction
		{
			RejectReasonAction nortelRA = new RejectReasonAction();
			nortelRA.setName(strataRA.getName());
			nortelRA.setNameValues(convertToNortel(strataRA.getNameValues()));

			return nortelRA;
		}
		
		// Any type other than 0, 1 or 2 gives null, so the route is sent with no term action.
		return null;
	}
	
	private Route[] convertToStrata(com.nortelnetworks.ims.sopi.Route[] nortelRoute)
	{
		// A null route array becomes an empty one, so getRoutes returns an empty array for a SOPI
		// user with no reply.
		if (nortelRoute == null) return new Route[0];
		Route[] strataRoute = new Route[nortelRoute.length];
		
		for(int i = 0; i < nortelRoute.length; i++)
		{
			strataRoute[i] = convertToStrata(nortelRoute[i]);
		}
		
		return strataRoute;
	}
	
	private Route convertToStrata(com.nortelnetworks.ims.sopi.Route nortelRoute)
	{
		// Copies the trigger flags, active flag and name directly. Conditions and exceptions share
		// the Condition converter, parms use the NameValue converter and trigger actions pass
		// through unconverted. No null check is made, so the route must be non-null.
		Route strataRoute = new Route();
		strataRoute.setCallTrigger(nortelRoute.isCallTrigger());
		strataRoute.setConditions(convertToStrata(nortelRoute.getConditions()));
		strataRoute.setExceptions(convertToStrata(nortelRoute.getExceptions()));
		strataRoute.setImTrigger(nortelRoute.isImTrigger());
		strataRoute.setIsActive(nortelRoute.isIsActive());
		strataRoute.setParms(convertToStrata(nortelRoute.getParms()));
		strataRoute.setRouteName(nortelRoute.getRouteName());
		strataRoute.setTermAction(convertToStrata(nortelRoute.getTermAction()));
		strataRoute.setTriggerActions(nortelRoute.getTriggerActions());
		
		return strataRoute;
	}
	
	private com.nortelnetworks.ims.sopi.Route convertToNortel(Route strataRoute)
	{
		// Inverse of convertToStrata(Route). Null condition, exception and parm arrays become
		// empty arrays, while a null term action stays null.
		com.nortelnetworks.ims.sopi.Route nortelRoute = new com.nortelnetworks.ims.sopi.Route();
		nortelRoute.setCallTrigger(strataRoute.isCallTrigger());
		nortelRoute.setConditions(convertToNortel(strataRoute.getConditions()));
		nortelRoute.setExceptions(convertToNortel(strataRoute.getExceptions()));
		nortelRoute.setImTrigger(strataRoute.isImTrigger());
		nortelRoute.setIsActive(strataRoute.isIsActive());
		nortelRoute.setParms(convertToNortel(strataRoute.getParms()));
		nortelRoute.setRouteName(strataRoute.getRouteName());
		nortelRoute.setTermAction(convertToNortel(strataRoute.getTermAction()));
		nortelRoute.setTriggerActions(strataRoute.getTriggerActions());
		return nortelRoute;
	}
	
	private com.nortelnetworks.ims.sopi.Route[] convertToNortel(Route[] strataObjs)
	{
		// A null route array becomes an empty one, so addRoutes still sends an array.
		if (strataObjs == null) return new com.nortelnetworks.ims.sopi.Route[0];
			
		com.nortelnetworks.ims.sopi.Route[] nortelObjs = new com.nortelnetworks.ims.sopi.Route[strataObjs.length];
		
		for(int i = 0; i < strataObjs.length; i++)
			nortelObjs[i] = convertToNortel(strataObjs[i]);
			
		return nortelObjs;
	}
	
	private com.nortelnetworks.ims.sopi.TimeBlockGroup[] convertToNortel(TimeBlockGroup[] strataObjs)
	{
		// A null group array becomes an empty one before the batch add.
		if (strataObjs == null) return new com.nortelnetworks.ims.sopi.TimeBlockGroup[0];
			
		com.nortelnetworks.ims.sopi.TimeBlockGroup[] nortelObjs = new com.nortelnetworks.ims.sopi.TimeBlockGroup[strataObjs.length];
		
		for(int i = 0; i < strataObjs.length; i++)
		{
			nortelObjs[i] = convertToNortel(strataObjs[i]);
		}
			
		return nortelObjs;
	}
	
	private com.nortelnetworks.ims.sopi.TimeBlockGroup convertToNortel(TimeBlockGroup entry)
	{
		// Expects a non-null group. Only the name and the converted time blocks are carried over.
		com.nortelnetworks.ims.sopi.TimeBlockGroup nortelEntry = new com.nortelnetworks.ims.sopi.TimeBlockGroup();
		nortelEntry.setName(entry.getName());
		nortelEntry.setTimeBlocks(convertToNortel(entry.getTimeBlocks()));
		
		return nortelEntry;
	}
	
	private TimeBlock[] convertToNortel(strata.ws.selfcare.findMeFollowMe.TimeBlock[] strataObjs)
	{
		// A null block array becomes an empty one, so the group is sent with no blocks rather than
		// none.
		if (strataObjs == null) return new TimeBlock[0];
			
		TimeBlock[] nortelObjs = new TimeBlock[strataObjs.length];
		
		for(int i = 0; i < strataObjs.length; i++)
		{
			nortelObjs[i] = convertToNortel(strataObjs[i]);
		}
			
		return nortelObjs;
	}
	
	private TimeBlock convertToNortel(strata.ws.selfcare.findMeFollowMe.TimeBlock strataTB)
	{
		TimeBlock nortelTB = new TimeBlock();
		
		// Boxes each primitive day flag into a Boolean, one per slot, so the array length is kept:
		// three flags in give three Booleans out.
		Boolean[] days = new Boolean[strataTB.getDays().length];
		for(int i=0; i<days.length; ++i)
		{
			days[i]=strataTB.getDays()[i];
		}
		nortelTB.setDays(days);
		
		// Start and stop times are copied unchanged, with no range or order check here.
		nortelTB.setStartTime(strataTB.getStartTime());
		nortelTB.setStopTime(strataTB.getStopTime());
		
		return nortelTB;
	}
	
	private TimeBlockGroup convertToStrata(com.nortelnetworks.ims.sopi.TimeBlockGroup nortelTB)
	{
		// Expects a non-null group. Null blocks from the server become an empty block array
		// through the array converter.
		TimeBlockGroup strataTB = new TimeBlockGroup();
		strataTB.setName(nortelTB.getName());
		strataTB.setTimeBlocks(convertToStrata(nortelTB.getTimeBlocks()));
		return strataTB;
	}
	
	private TimeBlockGroup[] convertToStrata(com.nortelnetworks.ims.sopi.TimeBlockGroup[] nortelTB)
	{
		// A null group array from the server becomes an empty array.
		if (nortelTB == null) return new TimeBlockGroup[0];
			
		TimeBlockGroup[] strataTB = new TimeBlockGroup[nortelTB.length];
		
		for(int i = 0; i < nortelTB.length; i++)
		{
			strataTB[i] = convertToStrata(nortelTB[i]);
		}
			
		return strataTB;
	}
	
	private strata.ws.selfcare.findMeFollowMe.TimeBlock[] convertToStrata(TimeBlock[] nortelTB)
	{
		// A null block array becomes an empty array of the service's TimeBlock type.
		if (nortelTB == null) return new strata.ws.selfcare.findMeFollowMe.TimeBlock[0];

		strata.ws.selfcare.findMeFollowMe.TimeBlock[] strataTB = new strata.ws.selfcare.findMeFollowMe.TimeBlock[nortelTB.length];
		
		for(int i = 0; i < nortelTB.length; i++)
		{
			strataTB[i] = convertToStrata(nortelTB[i]);
		}
			
		return strataTB;
	}
	
	private strata.ws.selfcare.findMeFollowMe.TimeBlock convertToStrata(TimeBlock nortelTB)
	{
		strata.ws.selfcare.findMeFollowMe.TimeBlock strataTB = new strata.ws.selfcare.findMeFollowMe.TimeBlock();

		// A null block becomes an empty TimeBlock with no days or times, while the array
		// converters turn a null array into a zero-length one.
		if (nortelTB == null)return strataTB;
		
		boolean[] days = new boolean[nortelTB.getDays().length];
		for(int i=0; i<days.length; ++i)
		{
			// Unboxes each Boolean into the primitive array, keeping index positions, so day i
			// stays at index i.
			days[i]=nortelTB.getDays()[i];
		}
		
		strataTB.setDays(days);
		strataTB.setStartTime(nortelTB.getStartTime());
		strataTB.setStopTime(nortelTB.getStopTime());
		
		return strataTB;
	}
	
	private Condition[] convertToStrata(com.nortelnetworks.ims.sopi.Condition[] nortelCondition)
	{
		// Each condition is rebuilt with its type and values copied unchanged. A null array
		// becomes an empty one.
		if (nortelCondition == null) return new Condition[0];
		Condition[] strataCondition = new Condition[nortelCondition.length];
		
		for(int i=0; i < nortelCondition.length; i++)
		{
			strataCondition[i] = new Condition();
			strataCondition[i].setType(nortelCondition[i].getType());
			strataCondition[i].setValues(nortelCondition[i].getValues());
		}
		
		return strataCondition;
	}
	
	private com.nortelnetworks.ims.sopi.Condition[] convertToNortel(Condition[] strataCondition)
	{
		// Mirror of the previous converter. It also turns a null array into an empty one.
		if (strataCondition == null) return new com.nortelnetworks.ims.sopi.Condition[0];
		com.nortelnetworks.ims.sopi.Condition[] nortelCondition = new com.nortelnetworks.ims.sopi.Condition[strataCondition.length];
		
		for(int i=0; i < strataCondition.length; i++)
		{
			nortelCondition[i] = new com.nortelnetworks.ims.sopi.Condition();
			nortelCondition[i].setType(strataCondition[i].getType());
			nortelCondition[i].setValues(strataCondition[i].getValues());
		}
		
		return nortelCondition;
	}
	
	private NameValue[] convertToNortel(strata.ws.selfcare.findMeFollowMe.NameValue[] strataNV)
	{
		// Name and value pairs are copied one to one, and a null array becomes an empty one.
		if (strataNV == null)  return new NameValue[0];
		NameValue[] nortelNV = new NameValue[strataNV.length];
		
		for (int i = 0; i < strataNV.length; i++)
		{
			nortelNV[i] = new NameValue();
			nortelNV[i].setName(strataNV[i].getName());
			nortelNV[i].setValue(strataNV[i].getValue());
		}
		
		return nortelNV;
	}
	
	private strata.ws.selfcare.findMeFollowMe.NameValue[] convertToStrata(NameValue[] nortelNV)
	{
		// Reverse of the previous converter, with the same empty-array rule for null.
		if (nortelNV == null)  return new strata.ws.selfcare.findMeFollowMe.NameValue[0];
		
		strata.ws.selfcare.findMeFollowMe.NameValue[] strataNV = new strata.ws.selfcare.findMeFollowMe.NameValue[nortelNV.length];
		
		for (int i = 0; i < nortelNV.length; i++)
		{
			strataNV[i] = new strata.ws.selfcare.findMeFollowMe.NameValue();
			strataNV[i].setName(nortelNV[i].getName());
			strataNV[i].setValue(nortelNV[i].getValue());
		}
		
		return strataNV;
	}
	
	private CallDestination[] convertToStrata(com.nortelnetworks.ims.sopi.CallDestination[] nortelCDArray)
	{
		// Unlike most array converters, a null destination array is logged and stays null. This
		// matches convertToNortel for destinations.
		CallDestination[] strataCDArray = null;
		if (nortelCDArray == null)
		{
			Log.error("Null call destination received from session server");
		}
		else
		{
			strataCDArray = new CallDestination[nortelCDArray.length];

			for(int i = 0; i < nortelCDArray.length; i++)
			{
				CallDestination strataCD = new CallDestination();
				// Copies the five destination fields for each element. Elements are read without a
				// null check here, while the reverse direction skips null entries.
				strataCD.setDestinations(nortelCDArray[i].getDestinations());
				strataCD.setInstantMessage(nortelCDArray[i].getInstantMessage());
				strataCD.setNumOfRings(nortelCDArray[i].getNumOfRings());
				strataCD.setRingBackTone(nortelCDArray[i].getRingBackTone());
				strataCD.setWebPush(nortelCDArray[i].getWebPush());
				strataCDArray[i] = strataCD;
			}
		}

			
		return strataCDArray;
	}
	
	private com.nortelnetworks.ims.sopi.CallDestination[] convertToNortel(CallDestination[] strataCDArray)
	{
		// A null destination array stays null, matching convertToStrata.
		if (strataCDArray == null) return null;
		int i;
		// count sizes the output exactly. For example [a, null, b] gives count 2.
		int count = 0;
		
		// Individual entries of the input array may be null.
		for(i = 0; i < strataCDArray.length; ++i)
		{
			if(strataCDArray[i] != null)
			{
				count++;
			}
		}
		
		com.nortelnetworks.ims.sopi.CallDestination[] nortelCDArray = new com.nortelnetworks.ims.sopi.CallDestination[count];

		// copy only the non-null destinations, compacted
		int j = 0;
		for(i = 0; i < strataCDArray.length; i++)
		{
			if(strataCDArray[i] == null)
			{
				continue;
			}
			com.nortelnetworks.ims.sopi.CallDestination nortelCD = new com.nortelnetworks.ims.sopi.CallDestination();
			nortelCD.setDestinations(strataCDArray[i].getDestinations());
			nortelCD.setInstantMessage(strataCDArray[i].getInstantMessage());
			nortelCD.setNumOfRings(strataCDArray[i].getNumOfRings());
			nortelCD.setRingBackTone(strataCDArray[i].getRingBackTone());
			nortelCD.setWebPush(strataCDArray[i].getWebPush());
			// j advances only for kept entries, so [a, null, b] becomes [a', b'] with the original
			// order kept and no trailing null slots.
			nortelCDArray[j++] = nortelCD;
		}
		
		return nortelCDArray;
	}
}
