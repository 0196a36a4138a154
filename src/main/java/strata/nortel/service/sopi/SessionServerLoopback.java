/*
 * Implements four SOPI manager interfaces on one process-wide object reached through getInstance,
 * so every caller reads and writes the same state. Routes and time block groups live in two maps
 * keyed by user, each holding a LinkedHashMap keyed by route or group name whose insertion order
 * is the order the getters report. routesOf and groupsOf create a user's inner map on first use,
 * so reads for an unknown user give empty arrays or null entries, not errors. Each public method
 * that touches those maps is synchronized on the instance.
 */
package strata.nortel.service.sopi;

import com.nortelnetworks.ims.sopi.Route;
import com.nortelnetworks.ims.sopi.ServicePackage;
import com.nortelnetworks.ims.sopi.TimeBlockGroup;
import com.nortelnetworks.ims.sopi.UserRouteMgr;
import com.nortelnetworks.ims.sopi.UserTimeMgr;
import com.nortelnetworks.ims.sopi.user.SOPIMgr;
import com.nortelnetworks.ims.sopi.user.UserSvcPkgMgr;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-process stand-in for the session server's SOPI user managers, used when the SOPI connection
 * host is "LOOPBACK". It keeps each user's routes (in order, with their active flags) and time
 * block groups in memory, so a later read sees what was provisioned. A user without a service
 * package gets an empty one.
 */
public class SessionServerLoopback implements SOPIMgr, UserRouteMgr, UserTimeMgr, UserSvcPkgMgr
{
	/**
	 * Created eagerly when the class loads; there is no other instance unless a subclass builds
	 * one.
	 */
	private static final SessionServerLoopback instance = new SessionServerLoopback();

	/** The SOPI version this stand-in reports. */
	private static final String SOPI_VERSION = "Loopback V1.0 - SOPI 17.0";

	/**
	 * Putting a route under a name already present replaces the Route but keeps its position, as a
	 * LinkedHashMap keeps the first insertion order on re-put.
	 */
	private final Map<String, LinkedHashMap<String, Route>> routes = new HashMap<String, LinkedHashMap<String, Route>>();
	private final Map<String, LinkedHashMap<String, TimeBlockGroup>> timeBlockGroups = new HashMap<String, LinkedHashMap<String, TimeBlockGroup>>();

	protected SessionServerLoopback()
	{
	}

	public static SessionServerLoopback getInstance()
	{
		return instance;
	}

	public String getCurrentSOPIVersion()
	{
		return SOPI_VERSION;
	}

	/**
	 * Even a read registers an empty map for the user, so the outer map grows with every user name
	 * ever asked about.
	 */
	private synchronized LinkedHashMap<String, Route> routesOf(String user)
	{
		LinkedHashMap<String, Route> map = routes.get(user);
		if (map == null) {
			map = new LinkedHashMap<String, Route>();
			routes.put(user, map);
		}
		return map;
	}

	private synchronized LinkedHashMap<String, TimeBlockGroup> groupsOf(String user)
	{
		LinkedHashMap<String, TimeBlockGroup> map = timeBlockGroups.get(user);
		if (map == null) {
			map = new LinkedHashMap<String, TimeBlockGroup>();
			timeBlockGroups.put(user, map);
		}
		return map;
	}

	// UserRouteMgr

	public synchronized void activateRoutes(String user, String[] routeNames) throws RemoteException
	{
		setActive(user, routeNames, true);
	}

	public synchronized void deactivateRoutes(String user, String[] routeNames) throws RemoteException
	{
		setActive(user, routeNames, false);
	}

	/**
	 * The routes named become active and every other route of the user inactive.
	 */
	public synchronized void setActiveRoutes(String user, String[] routeNames) throws RemoteException
	{
		// A null array deactivates every route of the user; names not among the user's routes are
		// ignored.
		List<String> active = routeNames == null ? new ArrayList<String>() : Arrays.asList(routeNames);
		for (Route route : routesOf(user).values()) {
			route.setIsActive(active.contains(route.getRouteName()));
		}
	}

	/**
	 * Not synchronized itself; it relies on activateRoutes and deactivateRoutes holding the
	 * instance lock. A null array or unknown route names change nothing.
	 */
	private void setActive(String user, String[] routeNames, boolean active)
	{
		if (routeNames == null)
			return;
		for (String name : routeNames) {
			Route route = routesOf(user).get(name);
			if (route != null)
				route.setIsActive(active);
		}
	}

	public synchronized void addRoute(String user, Route route) throws RemoteException
	{
		routesOf(user).put(route.getRouteName(), route);
	}

	public synchronized void addRoutes(String user, Route[] newRoutes) throws RemoteException
	{
		if (newRoutes == null)
			return;
		for (Route route : newRoutes)
			addRoute(user, route);
	}

	public String[] getAllRouteParmNames() throws RemoteException
	{
		return new String[0];
	}

	public synchronized Route getRoute(String user, String routeName) throws RemoteException
	{
		return routesOf(user).get(routeName);
	}

	public synchronized String[] getRouteNames(String user) throws RemoteException
	{
		// The array is new on each call, but the Route objects in getRoutes are the stored ones,
		// so changing them changes what later reads see.
		return routesOf(user).keySet().toArray(new String[0]);
	}

	public synchronized Route[] getRoutes(String user) throws RemoteException
	{
		return routesOf(user).values().toArray(new Route[0]);
	}

	/**
	 * The route keeps its place in the order; a new name replaces the old one there.
	 */
	public synchronized void modifyRoute(String user, String routeName, Route route) throws RemoteException
	{
		// Example: routes A, B, C and modifyRoute(user, "B", route named D) gives A, D, C. If
		// routeName is not present, the map is rebuilt unchanged and the new route is not added.
		LinkedHashMap<String, Route> old = routesOf(user);
		LinkedHashMap<String, Route> updated = new LinkedHashMap<String, Route>();
		for (Map.Entry<String, Route> entry : old.entrySet()) {
			if (entry.getKey().equals(routeName))
				updated.put(route.getRouteName(), route);
			else
				updated.put(entry.getKey(), entry.getValue());
		}
		// The user's inner map is replaced by a new object, so a map fetched earlier from routesOf
		// no longer tracks this user.
		routes.put(user, updated);
	}

	public synchronized void removeAllRoutes(String user) throws RemoteException
	{
		routesOf(user).clear();
	}

	public synchronized void removeRoute(String user, String routeName) throws RemoteException
	{
		routesOf(user).remove(routeName);
	}

	/**
	 * The routes named come first, in the order given; the others follow in their old order.
	 */
	public synchronized void reorderRoutes(String user, String[] routeNames) throws RemoteException
	{
		// Example: routes A, B, C, D and names [C, X, A] give C, A, B, D; X is skipped, and a
		// repeated name keeps its first place.
		LinkedHashMap<String, Route> old = routesOf(user);
		LinkedHashMap<String, Route> updated = new LinkedHashMap<String, Route>();
		if (routeNames != null) {
			for (String name : routeNames) {
				if (old.containsKey(name))
					updated.put(name, old.get(name));
			}
		}
		for (Map.Entry<String, Route> entry : old.entrySet()) {
			if (!updated.containsKey(entry.getKey()))
				updated.put(entry.getKey(), entry.getValue());
		}
		routes.put(user, updated);
	}

	// UserTimeMgr

	public synchronized void addTimeBlockGroup(String user, TimeBlockGroup group) throws RemoteException
	{
		groupsOf(user).put(group.getName(), group);
	}

	public synchronized void addTimeBlockGroups(String user, TimeBlockGroup[] groups) throws RemoteException
	{
		if (groups == null)
			return;
		for (TimeBlockGroup group : groups)
			addTimeBlockGroup(user, group);
	}

	public synchronized TimeBlockGroup getTimeBlockGroupByName(String user, String name) throws RemoteException
	{
		return groupsOf(user).get(name);
	}

	public synchronized TimeBlockGroup[] getTimeBlockGroupsByUser(String user) throws RemoteException
	{
		return groupsOf(user).values().toArray(new TimeBlockGroup[0]);
	}

	public synchronized void modifyTimeBlockGroup(String user, String name, TimeBlockGroup group) throws RemoteException
	{
		// Remove then put moves the group to the end of the order, unlike modifyRoute: groups G1,
		// G2, G3 with G1 modified become G2, G3, G1. A name not present still adds the group.
		groupsOf(user).remove(name);
		groupsOf(user).put(group.getName(), group);
	}

	public synchronized void removeTimeBlockGroup(String user, String name) throws RemoteException
	{
		groupsOf(user).remove(name);
	}

	public synchronized void removeTimeBlockGroups(String user) throws RemoteException
	{
		groupsOf(user).clear();
	}

	// UserSvcPkgMgr

	public ServicePackage getUserServicePackage(String user) throws RemoteException
	{
		// A new empty package on each call; nothing is stored or read, so no lock is taken.
		return new ServicePackage();
	}
}
