/*
 * Declares per-subscriber configuration of named time block groups and named routes. Each has add,
 * modify, remove and read operations, several in both single and bulk forms. Routes can also be
 * listed by name and have their activation and order set from arrays of route names. Every
 * operation takes dnOrSipUri and the owner SID first and declares RemoteException and
 * StrataWSException.
 */
package strata.nortel.service.sopi;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.ws.common.StrataWSException;
import strata.ws.selfcare.findMeFollowMe.Route;
import strata.ws.selfcare.findMeFollowMe.TimeBlockGroup;

public interface FindMeFollowMeService extends Service {
	
	public void addTimeBlockGroup(String dnOrSipUri, Integer ownerSID, TimeBlockGroup timeBlockGroup) throws RemoteException, StrataWSException;
	
	public void addTimeBlockGroups(String dnOrSipUri, Integer ownerSID, TimeBlockGroup[] timeBlockGroups) throws RemoteException, StrataWSException;
	
	public void removeTimeBlockGroup(String dnOrSipUri, Integer ownerSID, String timeBlockGroupName) throws RemoteException, StrataWSException;
	
	/**
	 * Takes no group name, unlike removeTimeBlockGroup; removeAllRoutes is the route counterpart.
	 */
	public void removeTimeBlockGroups(String dnOrSipUri, Integer ownerSID) throws RemoteException, StrataWSException;
	
	/**
	 * The group to change is named separately from the replacement value, the same pattern
	 * modifyRoute follows.
	 */
	public void modifyTimeBlockGroup(String dnOrSipUri, Integer ownerSID, String oldTimeBlockGroupName, TimeBlockGroup newTimeBlockGroup) throws RemoteException, StrataWSException;
	
	public TimeBlockGroup getTimeBlockGroupByName(String dnOrSipUri, Integer ownerSID, String timeBlockGroupName) throws RemoteException, StrataWSException;
	
	public TimeBlockGroup[] getTimeBlockGroupsByUser(String dnOrSipUri, Integer ownerSID) throws RemoteException, StrataWSException;
	
	public void addRoute(String dnOrSipUri, Integer ownerSID, Route newroute) throws RemoteException, StrataWSException;
	
	public void addRoutes(String dnOrSipUri, Integer ownerSID, Route[] routes) throws RemoteException, StrataWSException;
	
	public void modifyRoute(String dnOrSipUri, Integer ownerSID, String oldRouteName, Route newroute) throws RemoteException, StrataWSException;
	
	public void removeRoute(String dnOrSipUri, Integer ownerSID, String routeName) throws RemoteException, StrataWSException;
	
	public void removeAllRoutes(String dnOrSipUri, Integer ownerSID) throws RemoteException, StrataWSException;
	
	public Route getRoute(String dnOrSipUri, Integer ownerSID, String routeName) throws RemoteException, StrataWSException;
	
	public Route[] getRoutes(String dnOrSipUri, Integer ownerSID) throws RemoteException, StrataWSException;
	
	public String[] getRouteNames(String dnOrSipUri, Integer ownerSID) throws RemoteException, StrataWSException;
	
	/**
	 * activateRoutes, deactivateRoutes, setActiveRoutes and reorderRoutes all take route names
	 * rather than Route objects, matching what getRouteNames returns.
	 */
	public void activateRoutes(String dnOrSipUri, Integer ownerSID, String[] rounames) throws RemoteException, StrataWSException;
	
	public void deactivateRoutes(String dnOrSipUri, Integer ownerSID, String[] rounames) throws RemoteException, StrataWSException;
	
	public void setActiveRoutes(String dnOrSipUri, Integer ownerSID, String[] rounames) throws RemoteException, StrataWSException;
	
	public void reorderRoutes(String dnOrSipUri, Integer ownerSID, String[] rounames) throws RemoteException, StrataWSException;
	
	public String[] getAllRouteParmNames(String dnOrSipUri, Integer ownerSID) throws RemoteException, StrataWSException;
}
