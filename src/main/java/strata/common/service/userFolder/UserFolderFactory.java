/*
 * Client-side singleton cache of user folder trees keyed by customer, service provider and user.
 * When the client is not connected internally, lookups go through getCachedUserFolderRoot, which
 * loads a missing tree via a TaskManager task calling the folder service and stores it. When the
 * client is connected internally, the manager builds the tree directly and the cache is bypassed.
 * initializeCache must run before any cached lookup or shed; it creates the map and registers two
 * event handlers. These handlers shed entries when folders or a user's folder access change, and
 * every map access synchronizes on the map itself.
 */
package strata.common.service.userFolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import strata.common.Config;
import strata.common.bo.User;
import strata.common.bo.UserSummary;
import strata.common.gui.userFolder.UserFolderNode;
import strata.common.service.StrataClient;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.event.UserEvaluate;
import strata.common.service.log.Log;
import strata.common.task.ObservableTask;
import strata.common.task.TaskManager;
import strata.util.ParamSet;

public final class UserFolderFactory implements UserFolderEvents 
{
    /**
     * Maps UserFolderRequestKey to a root UserFolderNode, so hits depend on how the key defines
     * equals and hashCode. It is null until initializeCache runs.
     */
    private Map userFolderCache;
    /**
     * Set only after both handlers are registered; checked by assertCacheInitialized.
     */
    private boolean initialized = false;
	/**
	 * Created at class load; the private constructor keeps it the only instance.
	 */
	private static UserFolderFactory instance = new UserFolderFactory(); 

    private UserFolderFactory()
    {
    }

    public static UserFolderFactory instance()
    {
        return instance;
    }    
    
	/**
	 * Get the tree root of user folders
	 */
	public UserFolderNode getUserFolderTreeRoot(Integer pkCustomer, Integer serviceProviderID, User user)
	{
		UserFolderNode root = null;
		Integer pkUser = null;
		
		pkUser = user.getPkUser(); 
		
		try 
		{
			// Outside an internal connection the per-key cache is used. Inside one, every call
			// builds a fresh tree through the manager.
			if (StrataClient.isConnectedInternal() == false)
			{
				UserFolderRequestKey key = new UserFolderRequestKey(pkCustomer, serviceProviderID, pkUser);
				
				root = getCachedUserFolderRoot(key);
			}
			else 
			{
				root = UserFolderManager.getManager().buildUserFolderTree(pkCustomer, serviceProviderID, user);
			}
		}
		catch (Exception e)
		{
			// Any failure is logged and null is returned, so callers must handle a null root.
			Log.error(e);
		}
		
		return root;
	}
	
    public void initializeCache()
    {
        // Replaces any existing map, so calling this again discards every cached tree.
        userFolderCache = new HashMap();
        
        ActionDef eventDef = new UserFolderChangeEvent();
        EventRegistry.getEventRegistry().registerLocalAction(UserFolderEvents.USER_FOLDER_CHANGED_REMOTE_EVENT, eventDef);
		
		eventDef = new UserFolderAccessModifiedEvent();
		// Requires the current identity to be a User. If the cast or registration throws, the map
		// exists but initialized stays false.
		EventRegistry.getEventRegistry().registerLocalAction(USER_FLDR_ACCESS_CHANGED_EVENT, eventDef, new UserEvaluate(((User)StrataClient.getIdentity()).getPkUser()));		
        
        initialized = true;
    }
    
    private void assertCacheInitialized()
    {
        // Internal connections never read the cache in getUserFolderTreeRoot, so the check is
        // skipped for them.
        if (StrataClient.isConnectedInternal()) return;
        
        if (initialized == false)
        {
            throw new IllegalStateException("User Folder Cache has not been initialized");
        }
    }
    
    private UserFolderNode getCachedUserFolderRoot(UserFolderRequestKey key)
    {
        assertCacheInitialized();
        
        if (Config.debugging)
            Log.info("Searching Cache for Key:" + key);

        UserFolderNode root = null;
        
        // The load runs while holding the map lock. Lookups for any key wait for it, and two
        // threads never load the same missing key at once.
        synchronized (userFolderCache)
        {
            root = (UserFolderNode)userFolderCache.get(key);
            if (root == null)
            {
            	if (Config.debugging)
            	{
                    Log.info("Cache does not contain Key:" + key + " fetching...");
            	}

                UserFolderLoadTask task = new UserFolderLoadTask(key);            
                try 
                {
                    // A failed load is logged and nothing is cached, so null is returned and the
                    // next call retries.
                    root = (UserFolderNode)TaskManager.execute(task);

                    if (Config.debugging)
                        Log.info("Caching Folders with Key : " + key);
                    // A null tree from the task is stored too. get then returns null for that key,
                    // so it is loaded again next time.
                    userFolderCache.put(key, root);
                }
                catch (Exception exp)
                {
                	Log.error(exp);
                }
            }
            else if (Config.debugging)
        		Log.info("Obtained Folder From Cache for Key:" + key);
        }

        return root;
    }
    
    /**
     * Removes the exact key for the given customer, provider and user, then removes extra entries
     * depending on the client's role. UserFolderChangeEvent passes a null user for administrators
     * and the client's own user key otherwise.
     */
    private void shedUserFolderCache(Integer pkCustomer, Integer pkServiceProvider, Integer pkUser) 
    {
        assertCacheInitialized();
        
        if (Config.debugging)
            Log.info("Shedding Folders [PK_CUSTOMER=" + pkCustomer + ", PK_SERVICE_PROVIDER="+
                pkServiceProvider + ", PK_USER = " + pkUser + "]");
        
        synchronized (userFolderCache)
        {
            UserFolderRequestKey key = new UserFolderRequestKey(pkCustomer, pkServiceProvider, pkUser);
            userFolderCache.remove(key);
            
            // For an administrator pkUser is null, so the removal above targets the key with a
            // null user. The four removals below use the administrator's own user key instead.
            if (StrataClient.isSystemAdministrator())
            {
                // also shed the current user's entries:
                // 		global: (null, null, pkUser) 
                //		for the customer ( pkCustomer, null, pkUser)
                //		for the service provider ( null, pkServiceProvider, pkUser)
                //		for both ( pkCustomer, pkServiceProvider, pkUser)
                
                key = new UserFolderRequestKey(null,null,((User)StrataClient.getIdentity()).getPkUser());
                userFolderCache.remove(key);
                key = new UserFolderRequestKey(pkCustomer,null, ((User)StrataClient.getIdentity()).getPkUser());
                userFolderCache.remove(key);
                key = new UserFolderRequestKey(null, pkServiceProvider, ((User)StrataClient.getIdentity()).getPkUser());
                userFolderCache.remove(key);
                key = new UserFolderRequestKey(pkCustomer, pkServiceProvider, ((User)StrataClient.getIdentity()).getPkUser());
                userFolderCache.remove(key);
            }
            else if (StrataClient.isServiceProvider())
            {
                // A service-provider client also drops its provider-wide entry with no customer.
                // For example, a change for customer 3 under provider 7 also removes the key with
                // customer null, provider 7 and this user.
                key = new UserFolderRequestKey(null, pkServiceProvider, pkUser);
                userFolderCache.remove(key);
            }
        }
		
		if (Config.debugging)
		{
			Log.debug("Cache After Shedding-");
			dumpCache();
		}
    }
    
    /**
     * Called when a user is saved. It removes the key built from the summary and, for
     * service-provider clients, every entry whose provider matches the summary's, whatever its
     * customer or user.
     */
    public void shedUserFolderCache(UserSummary summary)
    {
        assertCacheInitialized();
        
        if (Config.debugging)
            Log.info("Shedding Folders Due to User Save:" + summary);
        
        synchronized (userFolderCache)
        {
			UserFolderRequestKey key = new UserFolderRequestKey(summary);
	        userFolderCache.remove(key);

	        if (StrataClient.isServiceProvider())
	        {
		        Iterator i = userFolderCache.keySet().iterator();
		        while (i.hasNext())
		        {
		            UserFolderRequestKey cacheKey = (UserFolderRequestKey)i.next();
		            if (cacheKey.getPKServiceProvider() != null)
		            {
		            	// Entries with a null provider are skipped above. On this path the
		            	// summary's provider ID must be non-null.
		            	if (summary.getServiceProviderID().equals(cacheKey.getPKServiceProvider()))
		            	{
		            		// Removing through the iterator avoids ConcurrentModificationException
		            		// while walking the key set.
		            		i.remove();
		            	}
		            }
		        }	        	
	        }
        }
		
		if (Config.debugging)
		{
			Log.debug("Cache after shedding-");
			dumpCache();
		}
    }
    
    /**
     * Logs each key and its tree's dumpStructure output at debug level, under the map lock. It is
     * called only when Config.debugging is set.
     */
    private void dumpCache()
    {    	
    	StringBuffer buffer = new StringBuffer();
        buffer.append("-----------------------------------------\n");
        buffer.append("         User Folder Cache Dump       \n");
        buffer.append("------------------------------------------\n");
    	
		synchronized (userFolderCache)
		{
			Iterator i = userFolderCache.keySet().iterator();
	        while (i.hasNext())
	        {
	            UserFolderRequestKey key = (UserFolderRequestKey)i.next();
	            buffer.append("KEY= " + key);
	            buffer.append("\n");
	            UserFolderNode root = (UserFolderNode)userFolderCache.get(key);
	            buffer.append("FOLDERS="+(root == null ? null : root.dumpStructure()));
	        }	
	        buffer.append("--------------------------------------\n");
	        Log.debug(buffer.toString());
		}		
    }
    
    /**
     * Class for handling User Access Changes
     */
	private static class UserFolderAccessModifiedEvent implements ActionDef
	{
		/**
		 * Ignores summaries with user type 1. Otherwise it sheds that user's cached folders and
		 * fires the local folder-changed event with the customer and provider as string params.
		 */
		public void doAction(String eventName, ParamSet args) throws IOException
		{
			UserSummary summary = (UserSummary)args.getObjectParam("USER_SUMMARY");
			
			if (summary.getUserType() == 1)
			{
			    return;
			}
			UserFolderFactory.instance().shedUserFolderCache(summary);
			
			ParamSet ps = new ParamSet();
			
			if (summary.getPKCustomer() != null)
				ps.setParam("pk_customer", summary.getPKCustomer().toString());
			
			// Unlike the optional customer, the provider ID must be present, since toString is
			// called on it directly.
			ps.setParam("pk_service_provider", summary.getServiceProviderID().toString());
			
			EventRegistry.getEventRegistry().fireLocalEvent(UserFolderEvents.USER_FOLDER_CHANGED_LOCAL_EVENT, ps);			
		}	
	}
    
    private static class UserFolderChangeEvent implements ActionDef
    {
        /**
         * Absent params stay null, and a non-numeric value throws NumberFormatException. The local
         * event is fired only after shedding, so its listeners that read folders get freshly
         * loaded trees.
         */
        public void doAction(final String eventName, final ParamSet args)
        {
            String pkCustStr = args.getParam("pk_customer");
            String pkServProvStr = args.getParam("pk_service_provider");
            
            Integer pkCustomer = null;
            Integer pkServiceProvider = null;

            if (pkCustStr != null)
                pkCustomer = new Integer(pkCustStr);
            if (pkServProvStr != null)
                pkServiceProvider = new Integer(pkServProvStr);
            
            // Administrators pass a null user, so their own keys are shed through the
            // administrator branch. Other clients pass their own user key.
            if ( StrataClient.isSystemAdministrator() == true)
            {
                UserFolderFactory.instance().shedUserFolderCache(pkCustomer, pkServiceProvider, null);
            }
            else 
            {
                UserFolderFactory.instance().shedUserFolderCache(pkCustomer, pkServiceProvider, ((User)StrataClient.getIdentity()).getPkUser());
            }
            
			EventRegistry.getEventRegistry().fireLocalEvent(USER_FOLDER_CHANGED_LOCAL_EVENT, args);
        }
    }
    
    /**
     * Loads a set of UserFolders for the parameters of the user folder factory
     */
    private static class UserFolderLoadTask extends ObservableTask
    {
        private Integer pkCustomer;
        private Integer serviceProviderID;
        private Integer pkUser;
        
        /**
         * Copies the key's three parts; any of them may be null and is passed to getUserFolders as
         * given.
         */
        public UserFolderLoadTask(UserFolderRequestKey key)
        {
            this.pkCustomer = key.getPKCustomer();
            this.serviceProviderID = key.getPKServiceProvider();
            this.pkUser = key.getPKUser();
        }
        
        /**
         * Executed through TaskManager.execute; the service's result becomes the cached tree root.
         */
        public Object run() throws Exception
        {            
            return UserFolderManager.getManager().getService().getUserFolders(pkCustomer, serviceProviderID, pkUser);
        }        
    }
}
