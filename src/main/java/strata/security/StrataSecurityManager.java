package strata.security;

import java.rmi.RemoteException;
import java.rmi.server.ObjID;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import strata.c3c.gui.Framework;
import strata.common.bo.User;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.security.SecurityService;

/**
 * Strata Security Manager is responsible for interfacing the C3C GUI to the
 * Security Service, and managing the security privileges of the associated
 * user.
 *
 */
public class StrataSecurityManager implements Security
{
	/**
	 * Reassigned on every getSecurityService call, so it only holds the latest lookup.
	 */
	private SecurityService securityService;
	private Hashtable securityMap;
	private Vector moduleList;
	/**
	 * One-way flag set by setInstalled. Until then, getPermission returns -999 and getModules and
	 * getSecurityMap return null.
	 */
	private boolean installed=false;
	/**
	 * Non-null once start has registered; start unregisters it first, so a restart leaves one
	 * listener.
	 */
	private ObjID updateEvent;
	private User user;

	/**
	 * @param user the User whose information we are fetching privs for
	 */
	public StrataSecurityManager(User user)
	{
		this.user=user;
	}
	
	/**
	 * Loads the modules and security data
	 */
	public synchronized void start()
	{
		if(updateEvent != null)
			unregisterForSecurityUpdates();
	
		// Need to register for updates about any changes in profile security
		registerForSecurityUpdates();

		// Load module and security information for the profile
		try
		{
			// On RemoteException, earlier values stay. If only the second call fails, moduleList
			// is newer than securityMap.
			moduleList = getSecurityService().getModules(user);
			securityMap = getSecurityService().getSecurityMap(user);
		}
		catch (RemoteException re)
		{
			Log.error(re, "C3CE00233-Error getting Security Information From Server");
		}
 	}

	/**
	 * Should only be invoked by the SecurityUpdateActionDef when a
	 * change to this current user's profile has been initiated by
	 * an administrator.  This will only re-load the security map
	 * not the entire hierarchy of information.
	 */
	public synchronized void reloadSecurityMap()
	{
		try
		{
			// Only the map is replaced; moduleList keeps what start loaded, and a failed reload
			// keeps the old map.
			securityMap = getSecurityService().getSecurityMap(user);
		}
		catch (RemoteException re)
		{
			Log.error(re, "C3CE00233-Error getting Security Information From Server");
		}
	}


	/**
	 * Registers an action for receiving an update from the server
	 * that new security information needs to be applied to the running GUI.
	 */
	private void registerForSecurityUpdates()
	{
		try
		{
			// With a null user, the exception is caught and logged and updateEvent is left
			// unchanged.
			String myProfile = user.getPkProfile();
			// The evaluate def restricts this action to events naming this user's profile.
			updateEvent = EventRegistry.getEventRegistry().registerLocalAction("client.gui.security.modified",
											new SecurityUpdateActionDef(this),
											new SecurityUpdateEvaluateDef(myProfile));
		}
		catch (Exception e)
		{
			Log.error("Error registering for Client GUI Security Updates");
		}
	}

	/**
	 * Unregisters the action object with the event registry for updates
	 * to the security map and any modules.
	 */
	private void unregisterForSecurityUpdates()
	{
		try
		{
			EventRegistry.getEventRegistry().unregisterAction("client.gui.security.modified",
											  updateEvent);
		}
		catch (Exception e)
		{
			Log.error("Error unregistering for Client GUI Security Updates");
		}
	}

	/**
	 * Returns the 'permission' associated with the specified GUI resource.
	 * @param componentName name of the gui object we are looking up parameters for
	 * @return integer that defines the security level associated with this gui
	 */
	public synchronized int getPermission(String componentName)
	{
		// -999 is outside all Security constants, so callers can tell "not installed" apart from
		// UNKNOWN (-1).
		if ( !installed )
			return -999;
		if ( securityMap != null )
		{
			String perm = (String)securityMap.get(componentName);
			if ( perm != null)
			{
				// Values are one-letter codes. "A" is treated like "S" as STANDARD; any other code
				// or a missing key gives UNKNOWN.
				if ( perm.equals("N") )
					return NO_ACCESS;
				else if ( perm.equals("V") )
					return VIEW_ONLY;
				else if ( perm.equals("S") )
					return STANDARD;
				else if (perm.equals("A")){
					return STANDARD;
				}
				else
					return UNKNOWN;
			}
		}
		return UNKNOWN;
	}

	/**
	 * Sets the 'permission' associated with the specified GUI resource.
	 * @param componentName name of the gui object we are looking up parameters for
	 * @param securityLevel integer that defines the security level we are setting it to
	 */
	public void setPermission(String componentName, int securityLevel) throws StrataSecurityException
	{
		// Works before install and does nothing without a loaded map. An invalid level leaves its
		// numeric text in the map when the exception is thrown, e.g. 5 leaves "5", which
		// getPermission reads as UNKNOWN.
		if ( securityMap != null )
		{
			securityMap.put(componentName, Integer.toString(securityLevel));
			switch (securityLevel)
			{
				case NO_ACCESS:
					securityMap.put(componentName, "N");
					break;
				case VIEW_ONLY:
					securityMap.put(componentName, "V");
					break;
				case STANDARD:
					securityMap.put(componentName, "S");
					break;
				default:
					throw new StrataSecurityException("Attempted to set invalid permission|"+Integer.toString(securityLevel));
			}
		}
	}

	/**
	 * Returns an iterator over the module information.
	 * @return an <code>Iterator</code> over the module information
	 */
	public Iterator getModules()
	{
		// Once installed, start must have loaded moduleList; otherwise this dereferences null.
		if ( !installed )
			return null;
		return moduleList.iterator();
	}

	/**
	 * Returns the security map for the profile.
	 * @return the <code>Hashtable</code> containing the security information for
	 *  the profile.
	 */
	public synchronized Hashtable getSecurityMap()
	{
		// Returns the live table, so caller edits change what getPermission reads.
		if ( !installed )
			return null;
		return securityMap;
	}

	/**
	 * Sets this security model to be the Strata Security Model installed in
	 * the Framework.
	 * @throws StrataSecurityException if a StrataSecurityModel has already
	 * been installed
	 */
	public void setInstalled() throws StrataSecurityException
	{
		// There is no reset, so a manager can be installed once only.
		if ( installed )
			throw new StrataSecurityException("a StrataSecurityModel has already been installed");
		installed=true;
	}

	/**
	 * Returns the SecurityService.
	 * @return the SecurityService
	 */
	private SecurityService getSecurityService() throws RemoteException
	{
		try
		{
			// Looked up afresh on every call; a ServiceException is logged and thrown on as a
			// RemoteException, which the callers handle.
			securityService = (SecurityService) StrataClient.getService("Security");
		}
		catch (ServiceException e)
		{
			Log.error(e, "C3CE00234-ServiceException getting Security Service");
			throw new RemoteException(e.getMessage(), e);
		}
		return securityService;
	}
	
	/**
	 * Checks to display action depending upon permissions placed on the Action function
	 * @param pkFunction Action function code 
	 */
	public boolean checkFunctionPermission(String pkFunction) {
		// Only STANDARD (map codes "S" or "A") passes. VIEW_ONLY, NO_ACCESS, UNKNOWN and the
		// uninstalled -999 all give false.
		boolean retVal=false; 
		
		//if function permission value equals STANDARD then return true else false		
		int seclev=getPermission(pkFunction);
		if(seclev==STANDARD)
			retVal=true;
		
		return retVal;
	}
	
	/**
	 * Test program.
	 */
	public static void main(String[] args)
	{
		// First, initialize StrataClient w/ username and password
		try
		{
			StrataClient.connect("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER");

			StrataClient.initialize();
		}
		catch (Exception e)
		{
			// A failed connection is only reported; the run continues.
			System.err.println("Error connecting to server");
		}

		
		StrataSecurityManager manager=null;
		try	{
			Framework.setStrataSecurityManager(new StrataSecurityManager((User) StrataClient.getIdentity()));
			manager=Framework.getStrataSecurityManager();			
			manager.start();
		} catch (StrataSecurityException se)
		{
			System.err.println("Security Exception installing new StrataSecurityManager");
			se.printStackTrace();
		}
				
		// Print the current set of modules
		Iterator iter=manager.getModules();
		System.out.println("******** MODULES LIST *********");
		while ( iter.hasNext() )
			System.out.println(iter.next());
		System.out.println("******** END MODULES LIST *********\n\n");

		// Print out the current security map
		Hashtable hash=manager.getSecurityMap();
		Enumeration keys=hash.keys();
		System.out.println("******** GUI LIST *********");
		Object obj;
		while (keys.hasMoreElements() )
		{
			obj=keys.nextElement();
			System.out.println(obj + ":::" + hash.get(obj));
		}
		System.out.println("******** END GUI LIST *********\n");

		System.out.println("Security for CoreModule is: "+manager.getPermission("strata.c3c.gui.CoreModule"));
		// For a name absent from the map this prints -1.
		int seclev=manager.getPermission("XXX");
		System.out.println("The permission for XXX is: "+seclev);

		// Installing a second manager is expected to fail
		try	{
			Framework.setStrataSecurityManager(new StrataSecurityManager(null));
			manager=Framework.getStrataSecurityManager();			
		} catch (StrataSecurityException se)
		{
			System.out.println("Security Exception installing new StrataSecurityManager");
			se.printStackTrace();
		}
	}
}
