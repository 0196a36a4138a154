/*
 * Keeps one process-wide cache of customers, customer summaries, station models, feature
 * restriction sets, property definitions, role types, voice mail server ids and config-server
 * bindings, and answers lookups from the database or through the remote AdminService. The path
 * depends on the connection: an internal connection outside proxy mode reads BOs and SQL directly,
 * while external or proxy clients call the remote service and cache the replies. The private
 * constructor, reached only through getAdminManager, registers local event actions that drop or
 * refresh cache entries when customers, IDPs, station models, config servers or VM properties
 * change. saveAndInstall and deleteAndUninstall write the customer first, then update the caches
 * and fire the customer change event so other listeners drop stale copies. It also starts log file
 * readers and hands out random keys to read or stop them.
 */
package strata.common.service.admin;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.server.ObjID;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import strata.admin.crp.CRPUtil;
import strata.admin.tracker.DirUtil;
import strata.admin.tracker.LogFileReader;
import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Contact;
import strata.common.bo.ContactBOKey;
import strata.common.bo.CustGroupPropertyDef;
import strata.common.bo.Customer;
import strata.common.bo.CustomerBOKey;
import strata.common.bo.CustomerFeature;
import strata.common.bo.CustomerPropertyDef;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.CustomerSummary;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.FeaturePropertyValidValue;
import strata.common.bo.Group;
import strata.common.bo.IDPPropertyDef;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PersisterException;
import strata.common.bo.RoleType;
import strata.common.bo.SelfCarePropertyDef;
import strata.common.bo.ServerSwitch;
import strata.common.bo.ServiceProvider;
import strata.common.bo.ServiceProviderBOKey;
import strata.common.bo.ServiceProviderPropertyDef;
import strata.common.bo.ServiceProviderStationModel;
import strata.common.bo.User;
import strata.common.bo.UserPropertyDef;
import strata.common.db.DBUtil;
import strata.common.service.APIException;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.WSUtilities;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.event.TrueEvaluate;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.license.ClientLicenseManager;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.pswitch.FeatureProperty;
import strata.subscriber.service.SubscriberAdminService;
import strata.util.ParamSet;
import strata.util.PropertyDef;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.SearchConditionInfo;
import strata.ws.c3cAdmin.SearchRequestInfo;
import strata.ws.c3cAdmin.admin.VoiceServiceSummaryInfo;
import strata.ws.common.EndPoint;
import strata.ws.common.StrataWSException;

/**
 * Singleton facade; every public lookup first decides between the local database path and the
 * remote service path by calling StrataClient.isConnectedInternal and Config.isProxyMode.
 */
public class AdminManager {
	
	/**
	 * The one instance, created lazily by getAdminManager; constructing it registers the event
	 * actions.
	 */
	private static AdminManager thisManager;
	/**
	 * Customer SID (Integer) to Customer. getCustomer, getServerCustomer and install fill it;
	 * uncacheCustomer, uninstall and uninstallCustomers remove entries; clearCaches replaces the
	 * whole map.
	 */
	private static Map customerMap = new HashMap();
	/**
	 * Service provider ID to the BOCollection of its station models.
	 * ServProvStationModelChangeEvent removes one provider's entry and clearCaches replaces the
	 * map.
	 */
	private static Map serviceProviderStationModelsMap = new HashMap();
	
	/**
	 * Customer SID to CustomerSummary. Every customer change removes the entry, so the next
	 * getCustomerSummary builds it again from the cached Customer or fetches it from the server.
	 */
	private static Map customerSummaryMap = new HashMap();
	
	/** Event token to identify the customer change event */
    public static final String CUSTOMER_CHANGE_EVENT = "customerChange";
    
    /** Event token to identify the Customer A2 domain change */
    
    public static final String A2_DOMAIN_ASSOCIATED = "A2DomainAssociated";

	/**
	 * Fired by clearFeatureRestrictionList(Customer) with the customer SID under
	 * PK_CUSTOMER_PARAM_NAME.
	 */
	public static final String CUST_FEAT_CHANGE_EVENT = "custFeatChange";

	/**
	 * Handled by ServProvStationModelChangeEvent, which reads the provider id from
	 * SERVICE_PROVIDER_ID_PARAM_NAME.
	 */
	public static final String SERV_PROV_CHANGE_EVENT = "serviceProviderChangeEvent";
	
	/**
	 * Handled by IDPChangeEvent; its PK_CUSTOMER_PARAM_NAME value holds one SID or several joined
	 * by commas.
	 */
	public static final String CLEAR_IDP_CACHE = "CLEAR_IDP_CACHE";
	
    /** Event token to identify the CONFIG_SERVER change event */
	public static final String CONFIG_SERVER_CHANGE_EVENT = "CONFIG_SERVER_CHANGE_EVENT";
	
	/** Event token to identify the voice mail property change event */
    private static final String VM_PROP_CHANGE_EVENT = "VM_PROP_CHANGE_EVENT";
	
    /*Customer change parameter name*/
    public static final String PK_CUSTOMER_PARAM_NAME = "pkCustomer";

    /*
     * Event parameter Customer A2Domain parameter id.  It is used with Customer SID
     */
    public static final String A2_ASSOCIATED_DOMAIN = "A2_ASSOCIATED_DOMAIN";
    /*
     * Event parameter Customer A2switch parameter id.
     */
    public static final String A2_ASSOCIATED_SWITCH = "A2_ASSOCIATED_SWITCH";
    
    /*
     * Event parameter Customer for A2Domain/A2Switch. 
     */
    public static final String A2_ASSOCIATED_CUSTOMER = "A2_ASSOCIATED_CUSTOMER";
    
    /*
     * Service provider
     */
    public static final String SERVICE_PROVIDER_ID_PARAM_NAME = "serviceProviderID";
	
	public static final String CUSTOMER_FEATURE_PACKAGE_CHANGE_EVENT = "CUSTOMER_FEATURE_PACKAGE_CHANGE_EVENT";
	
	/**
	 * Feature code sets for ordinary users, keyed by "pkCustomer.pkSwitch", for example "12.7" for
	 * customer 12 on switch 7.
	 */
	private static Map customerFeaturesMap = new HashMap();
	/**
	 * Server-side property values cached by property name for clients that cannot read Config
	 * locally. The map object is also the lock in getServerSideProperty.
	 */
	private static Map serverSidePropertiesMap = new Hashtable();
	/**
	 * Same key format as customerFeaturesMap, but holds the sets returned for system
	 * administrators.
	 */
	private static HashMap telcoFeaturesMap=new HashMap();
	
	/**
	 * Handles returned by registerLocalAction and passed back in unregisterForEvents. Each one
	 * stays null if its registration threw or was skipped by the constructor.
	 */
	private ObjID brcsEventId;
	private ObjID clusterEventId;
	private ObjID custEventId;
	private ObjID idpEventId;
	private ObjID serviceProviderEventId;
	private ObjID csEventId;
	private ObjID vmPropertyEventId;
	
	/**
	 * Role types keyed by role type code. Loaded once by getRoleTypeMap and then reused.
	 */
	private Map roleTypeMap;
	/**
	 * Each property-definition collection is loaded on first request and kept for the life of the
	 * singleton. Nothing in this class resets them once they are set.
	 */
	private Collection selfCarePropertyDefs;
	private Collection userPropertyDefs;
	private Collection spPropertyDefs;
	private Collection custPropertyDefs;
	private Collection custGroupPropertyDefs;
	private Collection idpPropertyDefs;
	/**
	 * Customer SID to the SID of the customer's voice mail server switch. Only non-null lookups
	 * are stored.
	 */
	private Map custVMMap = new Hashtable();
	/**
	 * Random long key to the LogFileReader started by trackLogFile; readLog and
	 * stopLogTrackingThread look readers up by that key.
	 */
	private HashMap fileTrackerMap = new HashMap();
	/**
	 * Switch SID to its cached ServerSwitch bindings. ConfigServerChangeEvent keeps at most one
	 * binding per server type in an existing entry.
	 */
	private HashMap<Integer,BOCollection> configserverSwitchMap = new HashMap<Integer,BOCollection>();
	
	/**
	 * Registration failures are only logged, so construction always completes. The BRCS, cluster
	 * and VM refresh actions are added only for external clients or proxy mode. The other four are
	 * added on every connection.
	 */
	private AdminManager() {
		
		/* The refresh events are registered only for external clients
		 * and for proxy connections.
		 */
		if (!StrataClient.isConnectedInternal() || Config.isProxyMode()) {
			registerForBRCSFeatureGroupChanges();
			registerForClusterFeatureGroupChanges();
			registerForVMPropertyChanges();
		}
		registerForCustomerChanges();
		registerForConfigServerChanges();
		registerForServProvStationModelChanges();
		registerForIDPChanges();
	}
	
	/**
	 * Synchronized so that concurrent first callers create and register only one instance.
	 */
	public static synchronized AdminManager getAdminManager() {
		if (thisManager != null) return thisManager;
		
		thisManager = new AdminManager();
		return thisManager;
	}
	
	/**
	 * Looks the remote service up by name on each call. A ServiceException is logged and null is
	 * returned.
	 */
	public AdminService getService() {
		try {
			return (AdminService)StrataClient.getService("AdminService");
		} catch (ServiceException e) {
			Log.error(e, "C3CE00655-Service exception in AdminManager");
			return null;
		}
	}
	
	
	/**
	 * Same lookup pattern as getService, for the email admin service.
	 */
	public EmailAdminService getEmailService() {
		try {
			return (EmailAdminService)StrataClient.getService("EmailAdminService");
		} catch (ServiceException e) {
			Log.error(e, "C3CE00655-Service exception in AdminManager");
			return null;
		}
	}
	
	/**
	 * Same lookup pattern, for the service registered as "Subscriber".
	 */
	public SubscriberAdminService getSubscriberService() {
		try {
			return (SubscriberAdminService)StrataClient.getService("Subscriber");
		} catch (ServiceException e) {
			Log.error(e, "C3CE00655-Service exception in AdminManager");
			return null;
		}
	}
	
	/**
     * Register for event fired when we need to update brcs features in each
     * customer.
     */
    private void registerForBRCSFeatureGroupChanges() {
        
        EventRegistry registry = EventRegistry.getEventRegistry();
        try {
            // The returned ObjID is what unregisterForEvents must pass to remove this action
            // later.
            brcsEventId = registry.registerLocalAction("strata.sa.brcsFtGrpEvent",
                    new BFGRefreshEvent(), new TrueEvaluate());
        } catch (Exception e) {
            Log.error("Error registering for brcsFtGrpEvent");
        }
        Log.info("AdminManager registering for BRCS Events");
    }
    
    /**
     * Register for event fired when we need to update cluster features in each
     * customer.
     */
    private void registerForClusterFeatureGroupChanges() {
        EventRegistry registry = EventRegistry.getEventRegistry();
        try {
            // The ObjID is stored so unregisterForEvents can detach the cluster action.
            clusterEventId = registry.registerLocalAction("strata.sa.clusterFtGrpEvent",
                    new ClusterRefreshEvent(), new TrueEvaluate());
        } catch (Exception e) {
            Log.error("Error registering for clusterFtGrpEvent");
        }
        Log.info("AdminManager registering for Cluster Events");
    }
    
    
    /**
     * Register for event fired when a customer is added, modified, or deleted.
     * This is so the client can catch notification of deletion and clear
     * its cache.
     */
    private void registerForCustomerChanges() {
    	EventRegistry registry = EventRegistry.getEventRegistry();
    	try {
    		// Every connection type listens for customer changes so that deleted or modified
    		// customers leave the local caches.
    		custEventId = registry.registerLocalAction(CUSTOMER_CHANGE_EVENT, new CustomerChangeEvent(),
    		                                            new TrueEvaluate());
    	} catch (Exception e) {
    		Log.error("Error registering for CustomerChangeEvent");
    	}
    	Log.info("AdminManager registering for Customer Events");
    }
    
    
	private void registerForServProvStationModelChanges() {

		EventRegistry registry = EventRegistry.getEventRegistry();
		try {
			// On this event the cached station models of the named provider are dropped.
			serviceProviderEventId = registry.registerLocalAction(SERV_PROV_CHANGE_EVENT, new ServProvStationModelChangeEvent(),
			        new TrueEvaluate());
		} catch (Exception e) {
			Log.error("Error registering for ServProvStationModelChangeEvent");
		}
		Log.info("AdminManager registering for Service Provider Station Model Events");
	}
    
	private void registerForIDPChanges() {
		EventRegistry registry = EventRegistry.getEventRegistry();
    	try {
    		// The registered action clears cached IDP lists on the customers named in the event.
    		idpEventId = registry.registerLocalAction(CLEAR_IDP_CACHE, new IDPChangeEvent(), new TrueEvaluate());
    	} catch (Exception e) {
    		Log.error("Error registering for IDPChangeEvent");
    	}
    	Log.info("AdminManager registering for IDP Events");
	}
    
	private void registerForConfigServerChanges() {
		EventRegistry registry = EventRegistry.getEventRegistry();
		try {
			// Registered on every connection; the action keeps configserverSwitchMap in step with
			// saved switch settings.
			csEventId = registry.registerLocalAction(CONFIG_SERVER_CHANGE_EVENT,
			                                                    new ConfigServerChangeEvent(), new TrueEvaluate());
		} catch (Exception e) {
			Log.error("Error registering for CONFIG_SERVER_CHANGE_EVENT");
		}
		Log.info("SwitchManager registering for ConfigServer Change Events"); 
	}
	
	 
	 /**
	  * Detaches all seven actions. For an internal non-proxy connection the BRCS, cluster and VM
	  * ids were never assigned, so null is passed for them.
	  */
	 public void unregisterForEvents() {
		 Log.info("Unregistering for Admin Events.");
		 EventRegistry registry = EventRegistry.getEventRegistry();
	     registry.unregisterAction("strata.sa.brcsFtGrpEvent", brcsEventId);
	     registry.unregisterAction("strata.sa.clusterFtGrpEvent", clusterEventId);
	     registry.unregisterAction(CUSTOMER_CHANGE_EVENT, custEventId);
	     registry.unregisterAction(CLEAR_IDP_CACHE, idpEventId);
	     registry.unregisterAction(SERV_PROV_CHANGE_EVENT, serviceProviderEventId);
	     registry.unregisterAction(CONFIG_SERVER_CHANGE_EVENT, csEventId);
	     registry.unregisterAction(VM_PROP_CHANGE_EVENT, vmPropertyEventId);
	     
	 }
	 
	 
	
	/**
     * When a BRCS feature group is updated for a switch, this is fired
     * to refresh the BRCS feature lists in all customers connected to 
     * that switch.
     */
    class BFGRefreshEvent implements ActionDef {
        /**
         * The "pkSwitch" parameter must be a decimal string, or new Integer throws
         * NumberFormatException. The work goes to the remote service's uninstallCustomers, not to
         * the local method.
         */
        public void doAction(String name, ParamSet args) {
            Integer pkSwitch = new Integer(args.getParam("pkSwitch"));
            
            try {
                getService().uninstallCustomers(pkSwitch);
            } catch (RemoteException re) {
               Log.error(re, "Exception during BFG refresh event");   
            }
        }
    }
    
    /**
     * Whenever a cluster feature group is assigned to a switch, this is
     * fired to refresh the cluster feature list in all customers connected 
     * to that switch.
     */
    class ClusterRefreshEvent implements ActionDef {
        /**
         * Same flow as BFGRefreshEvent: parse "pkSwitch", then ask the remote service to uninstall
         * the customers on that switch.
         */
        public void doAction(String name, ParamSet args) {
            Integer pkSwitch = new Integer(args.getParam("pkSwitch"));
            
            try {
                getService().uninstallCustomers(pkSwitch);
            } catch (RemoteException re) {
               Log.error(re, "Exception during Cluster refresh event");   
            }
        }
    }
    
    /**
     * The payload is a map with PK_SWITCH, PK_CONFIG_SERVER and SERVER_SWITCH. A null
     * SERVER_SWITCH means a binding was removed; otherwise the binding was saved and replaces the
     * cached one of the same server type.
     */
    class ConfigServerChangeEvent implements ActionDef {
        public void doAction(String name, ParamSet args) {
            try {
            	HashMap<String,Object> hm = (HashMap<String,Object>)args.getObjectParam("serverSwitch");
                Integer pkSwitch = (Integer)hm.get("PK_SWITCH");
                Integer pkConfigServer = (Integer)hm.get("PK_CONFIG_SERVER");
                ServerSwitch ss =  (ServerSwitch)hm.get("SERVER_SWITCH");
                
                //We are here because ss = null, because either; changed the pk_config_server or 
                // just unchecked config server on a switch and hit save. 
                if(ss == null)  {
	            	// The entry is removed first and put back only when a matching binding is
	            	// found among several. Example: switch 7 caches bindings to config servers 3
	            	// and 5, and the event names 5, so the map keeps 7 with only 3. With a single
	            	// cached binding, or no match, the entry stays gone and getServerSwitch
	            	// reloads it.
	            	BOCollection boc = configserverSwitchMap.get(pkSwitch);
	            	configserverSwitchMap.remove(pkSwitch);
	            	if(boc != null && boc.size() > 1 ) {
	            		//locate the config server BO and remove from the collection.
	            		Iterator iter = boc.iterator();
	            		ServerSwitch cachedServerSwitch = null;
	            		while(iter.hasNext()) {
	            			cachedServerSwitch = (ServerSwitch) iter.next();
	            			if(cachedServerSwitch.getPkConfigServer().intValue() == pkConfigServer.intValue()) {
	            				//remove this config server.
	            				boc.remove(cachedServerSwitch);
	            				//put it back in the map
    	                	    configserverSwitchMap.put(pkSwitch, boc);
	                    	    // Leaving the loop right after the removal means the iterator is
	                    	    // never advanced over the collection it just changed.
	                    	    break;
	            			}	
	            				
	            		} 
	            	}
                } else {
                	
                	//we are here because of an update
                	BOCollection ssCollection = configserverSwitchMap.get(pkSwitch);
                	// No cached entry yet, so the new binding starts a fresh collection for this
                	// switch.
                	if(ssCollection == null) {
    	                ssCollection = new BOCollection();
    	                ssCollection.add(ss);
    	                configserverSwitchMap.put(pkSwitch, ssCollection);
                	}
                	else {
                		//replace any cached entry of the same server type with the new one.
                		ArrayList removalList = new ArrayList();
                		Iterator iter = ssCollection.iterator();
                		while(iter.hasNext()) {
                			ServerSwitch cachedSS = (ServerSwitch) iter.next();
                			if(cachedSS.getServerType().equals(ss.getServerType())) {
                					removalList.add(cachedSS);
                			}
                		}
                		Iterator iter1 = removalList.iterator();
                		while(iter1.hasNext()) {
                			ServerSwitch itemToRemove = (ServerSwitch)iter1.next();
                			ssCollection.remove(itemToRemove);
                		}
                		// After the removals the new binding is the only one of its server type in
                		// the cached collection.
                		ssCollection.add(ss);
                		
                	}
                }
            } catch (Exception e) {
               // Any failure, such as a missing key or a wrong type in the payload, is logged and
               // the cache stays as it was at that point.
               Log.error(e, "Exception handling CONFIG_SERVER_CHANGE_EVENT");   
            }
        }
    }
    /**
     * Return the ConfigServer BOs based on client
     * @param pkSwitch
     * @return serverswitch
     */
    public  BOCollection getServerSwitch(Integer pkSwitch)  {
    	BOCollection ssCollection = null;
    	
    	if (!ClientLicenseManager.getInstance().licenseActive("Network", "ConfigurationServer")) {
    		return null;
    	}
    	
    	if( pkSwitch == null)
    		return null; 
    	
    	if(configserverSwitchMap != null)
    		ssCollection = configserverSwitchMap.get(pkSwitch);
    	
    	if(ssCollection != null) 
    		return ssCollection;
    	
    	try {
    		if(!StrataClient.isConnectedInternal()) {
    			ssCollection = getService().getServerSwitch(pkSwitch);
    			if(ssCollection != null && ssCollection.size() > 0 ) {
        		  ServerSwitch ss = (ServerSwitch)ssCollection.get(0);
        		  configserverSwitchMap.put(ss.getPkSwitch(),ssCollection);
        		}
    		} else {
    		     // Internal path: reads the bindings directly, with the switch SID concatenated
    		     // into the filter.
    		     ssCollection = BO.readCollection(ServerSwitch.class,
                		                           " ind.in_sid = " + pkSwitch);
				if(ssCollection.size() > 0 ) {
		        	ServerSwitch ss = (ServerSwitch)ssCollection.get(0);
		        	configserverSwitchMap.put(ss.getPkSwitch(), ssCollection);
				}
    		}
    	} catch(Exception exp) {
    		// On an exception the method still returns whatever was assigned before it, which may
    		// be null.
    		Log.error(exp);
    	}
    	 
		return ssCollection;
    }
    
    
    /**
     * Uninstalls any customer using the switch given.  This has no
     * effect on any customers not using that switch
     * 
     * @param pkSwitch the system identifier of a switch
     */
    public void uninstallCustomers(Integer pkSwitch) throws RemoteException {

        if (!StrataClient.isConnectedInternal()) {
            getService().uninstallCustomers(pkSwitch);
            return;
        }
        
        Iterator iterCust = customerMap.keySet().iterator();
        ArrayList listCusts = new ArrayList();
        
        while (iterCust.hasNext()) {
            Integer pkCust = (Integer)iterCust.next();
            Customer cust = (Customer)customerMap.get(pkCust);
            if (cust.getCustomerSwitch(pkSwitch) != null) {
                // SIDs are kept as strings because fireCustomerChangeEvent(List) joins them into
                // the comma list that CustomerChangeEvent splits again.
                listCusts.add(pkCust.toString());
            }
        }
        
        if (listCusts.size() > 0) {
            Iterator i = listCusts.iterator();
            while (i.hasNext()) {
                Integer pkCust = new Integer((String)i.next());
                Customer cust = (Customer)customerMap.remove(pkCust);
                customerSummaryMap.remove(pkCust);
                if(cust!=null)
                {
                	Log.info("AdminManager:uninstallCustomers calling destroyGraph for customer " 
                			+ cust.getCustomerName()+" SID "+cust.getPkCustomer());
                	// The customer is already out of both maps when its object graph is destroyed.
                	cust.destroyGraph();
                }
            }
            
            // Fired only when at least one customer was removed. Example: customers 4 and 9 use
            // the switch, so listeners get "4,9". If the local CustomerChangeEvent action receives
            // it, uncacheCustomer finds both already gone and returns at once.
            fireCustomerChangeEvent(listCusts);
        }
    }
    
    /**
     * Executes each statement in the Collection.
     * @param sqlStatements a Collection of Strings holding valid SQL commands
     * @param quiet passed on to each execution
     */
    public void executeSQL(Collection sqlStatements, boolean quiet) throws PersisterException {
        Iterator i = sqlStatements.iterator();
        while(i.hasNext()) {
            String sqlStatement = (String)i.next(); 
            executeSQL(sqlStatement, quiet);
        }
    }
    
    /**
     * Calls executeSQL for each statement in the Collection.
     * @param sqlStatements a Collection of Strings holding valid SQL commands
     */
    public void executeSQL(Collection sqlStatements) throws PersisterException {
        Iterator i = sqlStatements.iterator();
        while(i.hasNext()) {
            String sqlStatement = (String)i.next(); 
            executeSQL(sqlStatement);
        }
    }
    
    /**
     * Executes a SQL command on the database defined by DBUtil
     * @param sqlStatement a String of valid SQL
     */
    public void executeSQL(String sqlStatement) throws PersisterException {
    	// Non-quiet form: delegates with quiet set to false.
    	executeSQL(sqlStatement, false);
    }
    /**
     * Executes a SQL command on the database defined by DBUtil. If a fatal SQL error occurs,
     * the method will throw a PersisterException.
     * @param sqlStatement a String of valid SQL
     * @param quiet passed on to DBUtil.executeCommand
     */
    public void executeSQL(String sqlStatement, boolean quiet) throws PersisterException {
        Connection conn = null;
        try {
            conn = ConnectionPoolManager.getConnection();
            DBUtil.executeCommand(conn, sqlStatement, "Executing sql", quiet);
            
        } catch (SQLException e) {
        	Log.error(e, "SQLException in AdminService.execute");
        	throw new PersisterException(e, "Exception in AdminService.execute");
        } catch (PersisterException e) { 
        	throw e;
        } catch (Exception e) {
            Log.error(e, "Caught Exception in AdminService.read");
            throw new PersisterException(e, "Exception in AdminService.read");

        } finally {

            try {
                conn.close();
            } catch (Exception e) {
                   Log.error(e, "Error cleaning up.");
               }
        }  
    }
	
	/**
	 * Reads only groups whose STATUS_CODE is 0 or 1. On a read failure it logs and returns the
	 * empty collection created first, never null.
	 */
	public BOCollection getGroupsAssociatedWithCRP(Integer pkCustResourceProf) {
		BOCollection crpGroupCollection =  new BOCollection();
		try {
			crpGroupCollection =  BO.readCollection(Group.class, "PK_CUSTRESOURCEPROF = " + pkCustResourceProf + " AND STATUS_CODE IN (0,1)");
		} catch (BOException e) {
			Log.error("Could not retrieve groups for customer resource profile " + pkCustResourceProf);
		}
		
		return crpGroupCollection;
	}
	
	/**
	 * In proxy mode the cache is never read, although the remote path still writes the fetched
	 * customer into it. Internal non-proxy connections load through getServerCustomer, which also
	 * caches. Any failure gives null.
	 */
	public Customer getCustomer(Integer pkCustomer) {
		
		Customer cust = null;

		if (!Config.isProxyMode()) {
			cust = (Customer) customerMap.get(pkCustomer);
			if (cust != null) {
				return cust;
			}
		}
		
		if (StrataClient.isConnectedInternal() && !Config.isProxyMode()) {
			try {
				cust = getServerCustomer(pkCustomer);
			} catch (Exception e) {
				Log.debug("Could not get Customer:" + pkCustomer + " from server");
			}
		} else {
			try {
				cust = getService().getCustomer(pkCustomer);
				customerMap.put(pkCustomer, cust);
			} catch (RemoteException re) {
				Log.error(re, "could not retrieve Customer with SID=" + pkCustomer);
			}
		}
		return cust;
	}
	
	/**
	 * Cached customers are matched by exact, case-sensitive name before any lookup elsewhere. The
	 * remote path caches only a non-null result, under its SID.
	 */
	public Customer getCustomer(String customerName) {
		if (!Config.isProxyMode()) {
			Iterator i = customerMap.values().iterator();
			while (i.hasNext()) {
				Customer cust = (Customer) i.next();
				if(cust.getCustomerName().equals(customerName)) return cust;
			}
		}
		Customer cust = null;
		if (StrataClient.isConnectedInternal() && !Config.isProxyMode()) {
			try {
				cust = getServerCustomer(customerName);
			} catch (Exception e) {
				//customer could not be read; null is returned.
			}
		} else {
			try {
				cust = getService().getCustomer(customerName);
				if(cust != null)
					customerMap.put(cust.getPkCustomer(), cust);
			} catch (RemoteException re) {
				Log.error(re, "could not retrieve Customer with Name=" + customerName);
			}
		}
		return cust;
	}
	
	/**
	 * Assumes getCustomer(String) found the customer; a null result is dereferenced here.
	 */
	public Integer getCustomerPk(String customerID) {
		Customer customer = getCustomer(customerID);
		return customer.getPkCustomer();
	}
	
	/**
	 * The collection returned by the customer is cast to BOCollection for callers.
	 */
	public BOCollection getCustomerResourceProfiles(Integer pkCustomer) throws APIException {
		
		Customer cust = getCustomer(pkCustomer);
		Collection boc = cust.getCustomerResourceProfiles();
		
		return (BOCollection)boc;
	}
	
	/**
	 * A profile counts only if both its SID matches and isUserAssignedToCRP is true. Otherwise the
	 * loop ends with the WS_RESOURCE_PROF_NOT_EXISTS APIException, even when the SID exists.
	 */
	public CustomerResourceProfile getCustomerResourceProfile(Integer pkCustomer, Integer pkCustomerResourceProfile) throws APIException {
		Customer cust = getCustomer(pkCustomer);
		Collection boc = cust.getCustomerResourceProfiles();
		
		Iterator iterator = boc.iterator();
		while (iterator.hasNext()) {
			CustomerResourceProfile crp = (CustomerResourceProfile)iterator.next();
			if (crp.getPkResourceProfile().equals(pkCustomerResourceProfile) && crp.isUserAssignedToCRP())
				return crp;
		}
		
		throw WSUtilities.getAPIException("WS_RESOURCE_PROF_NOT_EXISTS");
	}


	/**
	 * Returns all CRP for all customers
	 *
	 * @return
	 */
	private BOCollection getCustomerResourceProfiles() {
		BOCollection boc = null;
		try {
			boc = BO.readCollection(CustomerResourceProfile.class, "1=1");
		} catch (BOException e) {
			Log.error(e, "Error get Customer Resource Profiles.");
		}
		return boc;
	}
	
	/**
	 * Deletes the given endpoint from each crp
	 *
	 * @param endpoint
	 * @return
	 */
	public boolean removeAssignedEndPoint(String endpoint) {
		BOCollection crps = getCustomerResourceProfiles();
		if (crps != null) {
			Iterator iter = crps.iterator();
			while (iter.hasNext()) {
				CustomerResourceProfile crp = (CustomerResourceProfile) iter.next();
				try {
					Map<String,EndPoint> endpointsMap = crp.getEndpointsMap();
					if (endpointsMap.containsKey(endpoint)) {
						endpointsMap.remove(endpoint);
						crp.setEndpointsMap(endpointsMap);
						crp.store();
						CRPUtil.fireClearCRPEvents(crp.getPkCustomer());
						PropertyTypeManager.clearCache(1, "CUSTOMER");
					}
				} catch (BOException e) {
					Log.error(e);
					return false;
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Always asks the remote service, whatever the connection type.
	 */
	public boolean isUserAssignedToCustomerResourceProfile(Integer pkCustomerResourceProfile, Integer pkUser) throws APIException {
		
		return getService().isUserAssignedToCustomerResourceProfile(
			pkCustomerResourceProfile, pkUser);
	}
	
	/**
	 * Remote pass-through; exceptions reach the caller.
	 */
	public boolean isVoiceMailAssignedToCustomer(Integer pkSwitch) throws Exception {
		
		return getService().isVoiceMailAssignedToCustomer(pkSwitch);
	}

	/**
	 * Searches only customers already cached, and only on an internal connection. When several
	 * cached customers share the provider name, the last one iterated sets the result.
	 */
	public Integer getServiceProviderSID(String providerName) {
		Integer retVal = null;
		if (StrataClient.isConnectedInternal() && customerMap.size() > 0) {
			Iterator i = customerMap.values().iterator();
			while (i.hasNext()) {
				Customer cust = (Customer) i.next();
				if (cust.getServiceProviderName() != null &&
					cust.getServiceProviderName().equals(providerName))
				retVal = cust.getServiceProviderID();
	        }
		}
		return retVal;
    }

    /**
     * Not cached: each call reads the provider by key or asks the remote service. A failure gives
     * null.
     */
    public ServiceProvider getServiceProvider(Integer pkServProv) {

        ServiceProvider servProv = null;

	if (StrataClient.isConnectedInternal() && !Config.isProxyMode()) {
	try {
		servProv = getServerServiceProvider(pkServProv);
			} catch (Exception e) {
				Log.error("Could not get Service Provider:" + pkServProv + " from server");
			}
		} else {
            try {
                    servProv = getService().getServiceProvider(pkServProv);
            } catch (RemoteException re) {
                    Log.error(re, "could not retrieve Service Provider with SID=" + pkServProv);
            }
		}
            return servProv;
	}

	/**
	 * The scan value survives only when getCustomer(pkCust) returns null. Otherwise the named
	 * customer's own provider name replaces it.
	 */
	public String getServiceProviderName(Integer pkCust, Integer serviceProviderId) {
		String retVal = null;
		Iterator i = customerMap.values().iterator();
		while (i.hasNext()) {
			Customer cust = (Customer) i.next();
			if (cust != null && cust.getServiceProviderID() != null &&
			        cust.getServiceProviderID().equals(serviceProviderId)) {
				retVal = cust.getServiceProviderName();
			}
		}
		
		Customer cust = getCustomer(pkCust);
		if (cust != null) {
			retVal = cust.getServiceProviderName();
		}
		
		return retVal;
	}
	
	/**
	 * A contact matches when first name, middle initial and last name joined with single spaces
	 * equal fullName exactly, for example "first M last". It reads one Contact per cached
	 * customer, skips contacts that cannot be read, and the last match wins.
	 */
	public Integer getContactSID(String fullName) {
		Integer retVal = null;
		if (StrataClient.isConnectedInternal() && customerMap.size() > 0) {
			Iterator i = customerMap.values().iterator();
			while (i.hasNext()) {
				Customer cust = (Customer) i.next();
				if (cust.getContactInformationID() != null) {
					ContactBOKey bok = new ContactBOKey(cust.getContactInformationID());
					Contact contact = null;
					try {
						contact = (Contact) BO.read(bok);
						if (fullName.equals(
						        contact.firstName + " " +
						        contact.middleInitial + " " +
						        contact.lastName)) {
							retVal = bok.contactInfoId;
						}
					} catch (NoSuchBOException e) {
						contact = null;
					} catch (BOException e) {
						contact = null;
					}
				}
			}
		}
		return retVal;
	}
	
	/**
	 * External clients fetch remotely and cache the reply. Internal ones use
	 * getServerServiceProviderStationModels, which caches on its own. A failure returns an empty
	 * collection that is not cached, so a later call tries again.
	 */
	public BOCollection getServiceProviderStationModels(Integer serviceProviderID) {
		BOCollection stationModels =
		        (BOCollection) serviceProviderStationModelsMap.get(serviceProviderID);
		if (stationModels != null) {
			return stationModels;
		}
		if (!StrataClient.isConnectedInternal()) {
            try {
				stationModels = getService().getServiceProviderStationModels(serviceProviderID);
				serviceProviderStationModelsMap.put(serviceProviderID, stationModels);
            } catch (Exception e) {
					Log.error(
					        e,
					        "could not retrieve station models with Service Provider ID = " +
					        serviceProviderID);
					stationModels = new BOCollection();
			}
		} else {
			try {
				stationModels = getServerServiceProviderStationModels(serviceProviderID);
			} catch (Exception e) {
				Log.error(
				        e,
				        "could not retrieve station models with Service Provider ID = " +
				        serviceProviderID);
				stationModels = new BOCollection();
			}
		}
		return stationModels;
	}

	/**
	 * Return a list of service Provider station models filtered by the station type.
	 * 
	 * @param serviceProviderID
	 * @param stationType
	 * @return
	 */
	public BOCollection getServiceProviderStationModels(Integer serviceProviderID,
	        String stationType) {
		BOCollection filteredModels = new BOCollection();
		BOCollection models = getServiceProviderStationModels(serviceProviderID);

		Iterator i = models.iterator();
		while (i.hasNext()) {
			ServiceProviderStationModel model = (ServiceProviderStationModel) i.next();
			if (model.getStationTypeCode().equalsIgnoreCase(stationType)) {
				filteredModels.add(model);
			}
		}

		return filteredModels;
	}
	
	
	/**
	 * containsKey is used so that a cached entry is returned even if it is null. External clients
	 * get null without a database read. A read failure returns an empty collection and caches
	 * nothing.
	 */
	public BOCollection getServerServiceProviderStationModels(Integer serviceProviderID) {
		BOCollection stationModels = new BOCollection();

		if (serviceProviderStationModelsMap.containsKey(serviceProviderID)) {
			return (BOCollection) serviceProviderStationModelsMap.get(serviceProviderID);
		}

		if (!StrataClient.isConnectedInternal()) {
			return null;
		}

		try {
			stationModels =
			        BO.readCollection(
			                ServiceProviderStationModel.class,
			                "SERVICE_PROVIDER_ID = " + serviceProviderID);
			serviceProviderStationModelsMap.put(serviceProviderID, stationModels);
		} catch (BOException e) {
			Log
			        .error("Could not retrieve station models for Service Provider ID " +
			                serviceProviderID);
		}

		return stationModels;
	}
	
	/**
	 * Relies on getCustomerSummary returning a summary; it can return null, which is then
	 * dereferenced here.
	 */
	public Integer getServiceProviderOfCustomer(Integer pkCustomer) {
		return getCustomerSummary(pkCustomer).getServiceProviderID();
	}
	
    /**
     * Same dependency on a non-null summary as getServiceProviderOfCustomer.
     */
    public String getServiceProviderNameOfCustomer(Integer pkCustomer) {
    	return getCustomerSummary(pkCustomer).getServiceProviderName();
    }
    
	
	
	
	/**
	 * The customer parameter holds one SID or a comma list. For example, "4,9" uncaches customers
	 * 4 and 9, and "12" uncaches only 12.
	 */
	class CustomerChangeEvent implements ActionDef {
		
		public void doAction(String evName, ParamSet pSet) {
			
			if(evName.equals(CUSTOMER_CHANGE_EVENT)) {
				String value = pSet.getParam(PK_CUSTOMER_PARAM_NAME); 
				if(value.indexOf(",") != -1) {
					String []pkCusts = StringUtil.split(value, ",");
					for (int i=0; i< pkCusts.length; i++) {
						uncacheCustomer(Integer.valueOf(pkCusts[i]));
					}
				}
				else  {
					uncacheCustomer(Integer.valueOf(value));
				}
					
			}
		}
	}
	
	/**
	 * Drops the provider's station models so the next lookup reloads them; an id not in the cache
	 * is ignored.
	 */
	class ServProvStationModelChangeEvent implements ActionDef {
		public void doAction(String evName, ParamSet pSet) {
			if (evName.equals(SERV_PROV_CHANGE_EVENT)) {
				String value = pSet.getParam(SERVICE_PROVIDER_ID_PARAM_NAME);
				Integer serviceProviderID = Integer.valueOf(value);
				if (serviceProviderStationModelsMap.containsKey(serviceProviderID)) {
					serviceProviderStationModelsMap.remove(serviceProviderID);
				}
			}
		}
	}
   
	
	//Clears out all customer-related caches.
	public synchronized void uncacheCustomer(Integer pkCustomer) {
		Customer cust = (Customer) customerMap.remove(pkCustomer);
		customerSummaryMap.remove(pkCustomer);
		if (cust == null) return;
		clearFeatureRestrictionList(cust);
		custVMMap.remove(pkCustomer);
		
        if (StrataClient.isConnectedInternal())
          {
          Log.info("AdminManager:uncacheCustomer calling destroyGraph for customer " 
					+ cust.getCustomerName()+" SID "+cust.getPkCustomer());
			cust.destroyGraph();
          }
	}
	
	
	
	
	
	/**
	 * Same single-or-comma-list parameter handling as CustomerChangeEvent, but each listed
	 * customer only has its IDP list cleared.
	 */
	class IDPChangeEvent implements ActionDef {
		public void doAction(String evName, ParamSet pSet) {
			if (evName.equals(CLEAR_IDP_CACHE)) {
				String value = pSet.getParam(PK_CUSTOMER_PARAM_NAME); 
				if(value.indexOf(",") != -1) {
					String []pkCusts = StringUtil.split(value, ",");
					for (int i=0; i< pkCusts.length; i++) {
						clearCustomerIDPs(Integer.valueOf(pkCusts[i]));
					}
				}
				else  {
					clearCustomerIDPs(Integer.valueOf(value));
				}
					
			}
		}	
	}
	
	
	/**
	 * Acts only on a customer that is already cached; otherwise nothing is loaded and nothing
	 * changes.
	 */
	public synchronized void clearCustomerIDPs(Integer pkCustomer) {
		Customer cust = (Customer) customerMap.get(pkCustomer);
		if (cust == null) return;
		cust.clearIDPList();
	}
	
	/**
	 * Reads the provider by key on every call without caching. It returns null off an internal
	 * connection.
	 */
	private synchronized ServiceProvider getServerServiceProvider(Integer pkServProv) throws Exception {
		ServiceProvider servProv = null;

		if (!StrataClient.isConnectedInternal()) {
			return null;
		}
		
		servProv = (ServiceProvider)BO.read(new ServiceProviderBOKey(pkServProv));

		return servProv;
	}

	/**
	 * Cache first, then a read by key whose result is cached. BO.read exceptions propagate to the
	 * caller.
	 */
	private synchronized Customer getServerCustomer(Integer pkCustomer) throws Exception {
		Customer cust = (Customer) customerMap.get(pkCustomer);
		if (cust != null) {
			return cust;
		}

		if (!StrataClient.isConnectedInternal()) {
			return null;
		}
		
		cust = (Customer)BO.read(new CustomerBOKey(pkCustomer));
		customerMap.put(pkCustomer, cust);
		return cust;
	}

	/**
	 * Exact name match against the cache first. On a miss the customer is read by name and cached
	 * under its SID.
	 */
	public synchronized Customer getServerCustomer(String customerName) throws Exception {
		Iterator i = customerMap.values().iterator();
		while (i.hasNext()) {
			Customer cust = (Customer) i.next();
			if (cust.getCustomerName().equals(customerName)) {
				return cust;
			}
		}

		if (!StrataClient.isConnectedInternal()) {
			return null;
		}

		// quotes are doubled so the name cannot break out of the SQL literal
		String quotedName = customerName == null ? null : customerName.replace("'", "''");
		Customer cust =
		        (Customer) BO.read(Customer.class, "a.customer = '" + quotedName + "'");
		customerMap.put(cust.getPkCustomer(), cust);
		return cust;
	}
	
	/**
	 * Saves the customer to the db and updates the cache on all kernels.
	 * 
	 * @param cust
	 * @throws BOException
	 */
	public synchronized Customer saveAndInstall(Customer cust) throws RemoteException, BOException {
		
		
		cust.store();
		
		if (StrataClient.isConnectedInternal() && !Config.isProxyMode()) {
			install(cust);
		} else {
			getService().saveAndInstall(cust);
		}
		return cust;
	}
	
	/**
	 * removes the customer from the db and from cache on all kernels.
	 * 
	 * @param cust
	 * @throws BOException
	 */
	public synchronized void deleteAndUninstall(Customer cust) throws RemoteException, BOException {
		
		if(!StrataClient.isConnectedInternal()) {
			getService().deleteAndUninstall(cust);
		} else {
			cust.delete();
			cust.store();
			uninstall(cust);
		}
	}
	
	/**
	 * Caches the objects on this machine and fires the customer
	 * change event.
	 *  
	 * @param cust
	 */
	private void install(Customer cust) {
		Customer oldVersion = (Customer)customerMap.get(cust.getPkCustomer());
		if (oldVersion != null && oldVersion != cust) {
			uncacheCustomer(cust.getPkCustomer());
		}

		customerMap.put(cust.getPkCustomer(), cust);
		
		// Listeners are told about the change before the feature restriction, voice mail and
		// summary entries are cleared for this customer.
		fireCustomerChangeEvent(cust);
		clearFeatureRestrictionList(cust);
		custVMMap.remove(cust.getPkCustomer());
		
		customerSummaryMap.remove(cust.getPkCustomer());
	}
	
	/**
	 * Removes the objects from this machines cache and
	 * fires the customer change event.
	 *  
	 * @param cust
	 */
	private void uninstall(Customer cust) {
		customerMap.remove(cust.getPkCustomer());
		
		customerSummaryMap.remove(cust.getPkCustomer());
		
		fireCustomerChangeEvent(cust);
		clearFeatureRestrictionList(cust);
		custVMMap.remove(cust.getPkCustomer());
		PropertyTypeManager.clearCache(1, "CUSTOMER");
		PropertyTypeManager.clearCache(4, "LIMITED_CUSTOMER_GROUP");
		PropertyTypeManager.clearCache(5, "5E_CUST_GROUP");
		PropertyTypeManager.clearCache(1, "CUSTOMER_REG_EXP");
		PropertyTypeManager.clearCache(6, "EWSD_CUST_GROUP");
		PropertyTypeManager.clearCache(4, "DMS_LIMITED_CUSTOMER_GROUP");
		PropertyTypeManager.clearCache(12, "GTD5_CUST_GRP");
		ParamSet folderEventSet = new ParamSet();
		folderEventSet.setParam("pk_customer",cust.getPkCustomer().toString() );
		folderEventSet.setParam("pk_service_provider",cust.getServiceProviderID().toString() );
		folderEventSet.setParam("pk_user",((User)StrataClient.getIdentity()).getPkUser().toString() );
		EventRegistry.getEventRegistry().fireEvent("userFolder.folderChangeRemoteEvent", folderEventSet);
		
		if(cust!=null)
          {
          Log.info("AdminManager:uninstall calling destroyGraph for customer " 
					+ cust.getCustomerName()+" SID "+cust.getPkCustomer());
          // The graph is destroyed last, after every step that reads fields of the customer.
          cust.destroyGraph();
          }
	}
	
	/**
	 * Single-customer form; the parameter holds one SID, which CustomerChangeEvent handles without
	 * splitting.
	 */
	private void fireCustomerChangeEvent(Customer cust) {		
		ParamSet pSet = new ParamSet();
		pSet.setParam(PK_CUSTOMER_PARAM_NAME, cust.getPkCustomer().toString());
		EventRegistry.getEventRegistry().fireEvent(CUSTOMER_CHANGE_EVENT, pSet);
	}
	
    /**
     * Joins the list elements with commas, with no separator before the first. For example, ["4",
     * "9"] gives "4,9".
     */
    public void fireCustomerChangeEvent(List custList) {		
		ParamSet pSet = new ParamSet();
		StringBuffer value = new StringBuffer();
		for (int i=0; i< custList.size(); i++) {
			if (i != 0) value.append(",");
			value.append(custList.get(i));
		}
		pSet.setParam(PK_CUSTOMER_PARAM_NAME, value.toString());
		EventRegistry.getEventRegistry().fireEvent(CUSTOMER_CHANGE_EVENT, pSet);
	}
		
	/**
	 * For the given switch, this ensures there are CustomerFeatures for 
	 * all customers connected to that switch.  New ones will be created 
	 * so that every customer will have every feature.
	 * 
	 * @param pkSwitch The system identifier for a switch
	 */
	public void createCustomerFeatures(Integer pkSwitch){
		try {
			getService().createCustomerFeatures(pkSwitch);
		} catch (RemoteException re) {
			Log.error(re, "Exception occured while making server call");
		}
	}

	/**
	 *
	 * Clears all of the restrictions lists for given customer
	 *
	 * @param customer
	 */
	private void clearFeatureRestrictionList(Customer customer) {
		Iterator i = customer.getCustomerSwitches().iterator();
		while (i.hasNext()) {
			CustomerSwitch cs = (CustomerSwitch) i.next();
			clearFeatureRestrictionList(customer.getPkCustomer(), cs.getPkSwitch());
		}
		ParamSet ps = new ParamSet();
		ps.setParam(PK_CUSTOMER_PARAM_NAME, customer.getPkCustomer().toString());
		EventRegistry.getEventRegistry().fireEvent(CUST_FEAT_CHANGE_EVENT, ps);
	}

	public synchronized void clearFeatureRestrictionList(Integer pkCustomerID,Integer pkSwitch) {	
	    // Key format shared with getFeatureRestrictionList, for example customer 12 on switch 7
	    // gives "12.7".
	    String key = pkCustomerID + "." + pkSwitch;
	    
	    if(customerFeaturesMap.containsKey(key)){
	        customerFeaturesMap.remove(key);
	    }
	    if(telcoFeaturesMap.containsKey(key)){
	        telcoFeaturesMap.remove(key);
	    }
	}
	
	/**
	 * 
	 * Return a Set object of feature codes that are available to specified customer 
	 * 
	 * @param pkCustomerID
	 * @param pkSwitch
	 */
	public synchronized Set getFeatureRestrictionList(Integer pkCustomerID,Integer pkSwitch) {	
	    Set returnSet=null;
	    String key = pkCustomerID + "." + pkSwitch;
	    
	    if(StrataClient.isSystemAdministrator()){
	        returnSet = (Set)telcoFeaturesMap.get(key);
	    }
	    else{
	        returnSet = (Set)customerFeaturesMap.get(key);
	    }
		   
		if(returnSet == null){
		    try {
		        if(StrataClient.isSystemAdministrator()){
		            returnSet = getService().getTelcoFeatureRestrictionList(pkCustomerID, pkSwitch);
		            telcoFeaturesMap.put(key,returnSet);
		        }
		        else{
		            returnSet = getService().getFeatureRestrictionList(pkCustomerID, pkSwitch);
		            customerFeaturesMap.put(key,returnSet);
		        }
		    } catch (Exception e) {
		        Log.error(e);
		        returnSet = new java.util.HashSet();
		    }	
		}
		return returnSet;
	}


	/**
	 * True only if the code is in the cached or fetched restriction set; an empty set from a
	 * failed fetch makes every feature inaccessible.
	 */
	public boolean isFeatureAccessible(Integer pkCustomer, String featureCode, Integer pkSwitch) {

		Set featureSet = getFeatureRestrictionList(pkCustomer, pkSwitch);

		return featureSet.contains(featureCode);
	}
	
	
	/**
	 * Any exception along the way, including a missing summary, switch or feature, gives false.
	 */
	public boolean isFeatureBillable(Integer pkCustomer, String featureCode, Integer pkSwitch) {

	    try {
			CustomerSwitch custSw = getCustomerSummary(pkCustomer).getCustomerSwitch(pkSwitch);
			CustomerFeature custFeat = custSw.getCustomerFeature(featureCode);
			
			return (custFeat.isBillable());
		} catch (Exception e) {
			return false;
		}
	}


/**
 * Loads role type map
 **/
	public void loadRoleTypes() {
		try {
			List roleTypes = BO.readCollection(RoleType.class, "1=1");
	
			roleTypeMap = new TreeMap();
	
			Iterator i = roleTypes.iterator();
			while (i.hasNext()) {
				RoleType rt = (RoleType) i.next();
				roleTypeMap.put(rt.getKey().roleTypeCode, rt);
			}
		} catch (Exception exp) {
			Log.error(exp);
		}

	}
	
	
/**
 * Returns a map of role types keyed by RoleType#getKey().roleTypeCode
 **/
	public Map getRoleTypeMap() {
		try {
			if (roleTypeMap != null) return roleTypeMap;

			if (!StrataClient.isConnectedInternal() || Config.isProxyMode()) {
				roleTypeMap = getService().getRoleTypeMap();
			} else {
				loadRoleTypes();
			}
		} catch (Exception exp) {
			Log.error(exp);
		}

		return roleTypeMap;
	}
	

/**
 * method for getting single roletype
 **/
	public RoleType getRoleType(String roleTypeCode) {
		// Uses getRoleTypeMap, so the first call may trigger the load; null if the code is
		// unknown.
		return (RoleType)getRoleTypeMap().get(roleTypeCode);
	}

	/**
	 * Returns the role types a Customer has access to.
	 * 
	 * @param pkCustomer  
	 * @return
	 */
	public BOCollection getCustomerRoles(Integer pkCustomer) {
		// Needs a non-null summary for the customer.
		return getCustomerSummary(pkCustomer).getCustomerRoles();
	}
	
	
	/**
	 * Gets a list of UserPropertyDef objects from the database.  This
	 * prevents us from hitting the database every time we need the
	 * list of defs -- speed up.
	 * 
	 * @return
	 */
	public Collection getUserPropertyDefs() {
		if (userPropertyDefs != null) return userPropertyDefs;
		
		try {
			if (!StrataClient.isConnectedInternal()) {
				userPropertyDefs = getService().getUserPropertyDefs(); 
			} else {
				userPropertyDefs = BO.readCollection(UserPropertyDef.class, "1=1");
			}
		} catch (Exception exp) {
			Log.error(exp);
		}
		
		return userPropertyDefs;
	}
	
	
	/**
	 * Returns the UserPropertyDef with the given name.
	 * 
	 * @param name
	 * @return
	 */
	public PropertyDef getUserPropertyDef(String name) {
		Collection userPropDefs = getUserPropertyDefs();
		Iterator i = userPropDefs.iterator();
		while (i.hasNext()) {
			UserPropertyDef def = (UserPropertyDef) i.next();
			if (def.getName().equals(name)) {
				return def;
			}
		}
		return null;
	}
	
	
	/**
	 * Gets a list of SelfCarePropertyDef objects from the database.  This
	 * prevents us from hitting the database every time we need the
	 * list of defs -- speed up.
	 * 
	 * @return
	 */
	public Collection getSelfCarePropertyDefs() {
		// Same lazy pattern as getUserPropertyDefs: remote for external clients, direct read
		// otherwise, retried after a failure.
		if (selfCarePropertyDefs != null) return selfCarePropertyDefs;
		
		try {
			if (!StrataClient.isConnectedInternal()) {
				selfCarePropertyDefs = getService().getSelfCarePropertyDefs();
			} else {	
				selfCarePropertyDefs = BO.readCollection(SelfCarePropertyDef.class, "1=1");
			}
		} catch (Exception exp) {
			Log.error(exp);
		}
		
		return selfCarePropertyDefs;
	}
	/**
	 * Gets all ServiceProviderPropertyDefs from the database
	 * @return
	 */
	public Collection getServiceProviderPropertyDefs() {
		// Unlike the user and self-care definitions, this reads the database directly on every
		// connection type.
		if (spPropertyDefs != null) return spPropertyDefs;
		
		try {
			spPropertyDefs = BO.readCollection(ServiceProviderPropertyDef.class, "1=1");
		} catch (Exception exp) {
			Log.error(exp);
		}
		
		return spPropertyDefs;
	}
	
	
	/**
	 * Gets the ServiceProviderPropertyDef associated with the given name
	 * @param name
	 * @return
	 */
	public PropertyDef getServiceProviderPropertyDef(String name) {
		// Exact name search over the lazily loaded provider definitions; null if none matches.
		Collection spPropDefs = getServiceProviderPropertyDefs();
		Iterator i = spPropDefs.iterator();
		while (i.hasNext()) {
			ServiceProviderPropertyDef def = (ServiceProviderPropertyDef) i.next();
			if (def.getName().equals(name)) {
				return def;
			}
		}
		return null;
	}
	
	
	/**
	 * Returns a collection of all Customer Property Defs.
	 * 
	 * @return
	 */
	public Collection getCustomerPropertyDefs() {
		// Reads the database directly regardless of connection type, once per singleton after a
		// success.
		if (custPropertyDefs != null) return custPropertyDefs;
						
		try {
			custPropertyDefs = BO.readCollection(CustomerPropertyDef.class, "1=1");
		} catch (Exception exp) {
			Log.error(exp);
		}
		
		return custPropertyDefs;
	}
	
	/**
	 * Returns the Customer Property defined by the given name
	 * @param name
	 * @return
	 */
	public PropertyDef getCustomerPropertyDef(String name) {
		// Exact name search; null when not found.
		Collection custPropDefs = getCustomerPropertyDefs();
		Iterator i = custPropDefs.iterator();
		while (i.hasNext()) {
			CustomerPropertyDef def = (CustomerPropertyDef) i.next();
			if (def.getName().equals(name)) {
				return def;
			}
		}
		return null;
	}
	
	/**
	 * External clients ask the server. Internally the customer is resolved by name and must exist.
	 */
	public Integer getPkCustomer(String customer) throws RemoteException {
		if (!StrataClient.isConnectedInternal()) {
			return getService().getPkCustomer(customer);
		} else {
			Customer cust = getCustomer(customer);
			return cust.getPkCustomer();
		}
	}

	/**
	 * Remote pass-through.
	 */
	public List getExplicitCustomerDependencies (Integer pkCustomer) throws RemoteException {
		return getService().getExplicitCustomerDependencies (pkCustomer);
	}

	/**
	 * Remote pass-through.
	 */
	public List getImplicitCustomerDependencies(Integer pkCustomer) throws RemoteException {
		return getService().getImplicitCustomerDependencies(pkCustomer);
	}
	
	/**
	 * Gets a list of CustomerGroupPropertyDef objects from the database. This
	 * prevents us from hitting the database every time we need the list of
	 * defs -- speed up.
	 * 
	 * @return
	 */
	public Collection getCustGroupPropertyDefs() {
		// Same lazy load-or-retry pattern, remote for external clients.
		if (custGroupPropertyDefs != null) return custGroupPropertyDefs;
		
		try {
			if (!StrataClient.isConnectedInternal()) {
				custGroupPropertyDefs = getService().getCustGroupPropertyDefs();
			} else {
				custGroupPropertyDefs = BO.readCollection(CustGroupPropertyDef.class, "1=1");
			}
		} catch (Exception exp) {
			Log.error(exp);
		}
		
		return custGroupPropertyDefs;
	}
	/**
	 * Returns the PropertyDef associated with the given name
	 * 
	 * @param name
	 * @return
	 */
	public PropertyDef getCustGroupPropertyDef(String name) {
		
		// Exact name search; null when not found.
		Collection custGroupPropDefs = getCustGroupPropertyDefs();
		Iterator i = custGroupPropDefs.iterator();
		while (i.hasNext()) {
			CustGroupPropertyDef def = (CustGroupPropertyDef) i.next();
			if (def.getName().equals(name)) {
				return def;
			}
		}
		
		return null;
	}

	/**
	 * Returns a collection of all IDP Property Defs.
	 * 
	 * @return
	 */
	public Collection getIDPPropertyDefs() {
		// Same lazy pattern for IDP definitions.
		if (idpPropertyDefs != null) return idpPropertyDefs;
		try {
			if (!StrataClient.isConnectedInternal()) {
				idpPropertyDefs = getService().getIDPPropertyDefs();
			} else {
				idpPropertyDefs = BO.readCollection(IDPPropertyDef.class, "1=1");
			}
		} catch (Exception exp) {
			Log.error(exp);
		}
		
		return idpPropertyDefs;
	}

	/**
	 * Returns the IDP Property defined by the given name
	 * @param name
	 * @return
	 */
	public PropertyDef getIDPPropertyDef(String name) {
		// Exact name search; null when not found.
		Collection idpPropDefs = getIDPPropertyDefs();
		
		Iterator i = idpPropDefs.iterator();
		while (i.hasNext()) {
			IDPPropertyDef def = (IDPPropertyDef) i.next();
			if (def.getName().equals(name)) {
				return def;
			}
		}
		return null;
	}
	

    /**
     * A cached value is returned at once. Because only non-null results are stored, a customer
     * without a voice mail server is looked up again on every call.
     */
    public Integer getCustAssignedVMServerID(Integer pkCustomer) {
    	
    	Integer pkSwitch = null;
    	
		if (custVMMap != null) {
			if (custVMMap.containsKey(pkCustomer)) {
				return (Integer) custVMMap.get(pkCustomer);
			}
		} 
    	
        if (StrataClient.isConnectedInternal() && !Config.isProxyMode()) {
            pkSwitch = AdminDb.instance().getCustAssignedVMServerID(pkCustomer);
        } 
    	
        else {
            try {
                pkSwitch = getService().getCustAssignedVMServerID(pkCustomer);
            } catch (RemoteException exp) {
                Log.error(exp);
            } 
        }
    
        if (pkSwitch != null) {
            custVMMap.put(pkCustomer, pkSwitch);
        }
        
        return pkSwitch;
    }

    public ArrayList getLogDirListing()
        throws RemoteException
    {
        // The base directory comes from the logDirectory property, with "/files" when it is unset.
        String basePath = Config.getProperty("logDirectory", "/files");
        ArrayList lst = new ArrayList(10);
        DirUtil.getFlatLogFileList(new File(basePath), lst);

        return lst;
    }
    
    public Vector getOrphanedOes()
    {
        // Delegates directly to AdminDb without caching.
        return AdminDb.instance().getOrphanedOes();
    }
    
    
    /**
     * This will stop the thread given a particular ID (key)
     * @param key This is a given id for a running thread
     * @throws RemoteException
     */
    public void stopLogTrackingThread(long key)
    	throws RemoteException {
    	// The reader is removed from the map before it is stopped; an unknown key changes nothing.
    	LogFileReader ft = (LogFileReader) fileTrackerMap.remove(new Long(key)); 
    	if (ft!=null){
    		ft.stop();
    	}
    }

    public long trackLogFile(String fileToTrack)
        throws RemoteException
    {
    	try {
    		String basePath = Config.getProperty("logDirectory", "/files");
    		// The requested path is resolved against the log directory and refused if it lands
    		// outside, for example "../etc/x". Refusals and errors both return 0.
    		if (!isInsideDirectory(new File(basePath + "/"), new File(basePath + "/" + fileToTrack))) {
    			Log.error("Log file is not inside the log directory: " + fileToTrack);
    			return 0;
    		}
    		LogFileReader ft = new LogFileReader(basePath+"/"+ fileToTrack);
    		ft.start();
    		// Keys come from SecureRandom so that callers cannot predict the keys of other
    		// trackers.
    		SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
    		long key = random.nextLong(); 
    		fileTrackerMap.put(new Long(key), ft); 
    		return key;
    	}
    	catch(NoSuchAlgorithmException e) {
    		Log.error(e, "Error generating random key for file tracker object");
    		return 0;
    	}
    	catch(IOException e) {
    		Log.error(e, "Error resolving log file path");
    		return 0;
    	}
    }

    /**
     * Compares canonical paths, so "." and ".." segments are resolved first. The trailing
     * separator stops a sibling such as "/files2/a" from matching the directory "/files".
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
    	String dirPath = dir.getCanonicalPath();
    	String filePath = file.getCanonicalPath();
    	String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
    	return filePath.equals(dirPath) || filePath.startsWith(prefix);
    }
    
    public String readLog(long key)
        	throws RemoteException
    {
    	// An unknown or stopped key returns an empty string instead of null.
    	LogFileReader ft = (LogFileReader) fileTrackerMap.get(new Long (key));
    	if (ft!=null) {
    		return ft.read(); 
    	}
    	return "";
    }
        
    /**
     * Retrieves the FeaturePropertyValidValue objects for the given customer and feature property.
     * @param prmPkCustomer
     * @param prmFp
     * @return
     */
    public BOCollection getUserFeatureValidValues(Integer prmPkCustomer, FeatureProperty prmFp) {
        // The filter is built from the customer SID and the switch type, feature and feature
        // property codes of prmFp. A read failure gives null.
        StringBuffer sql = new StringBuffer();
        sql.append(" PK_CUSTOMER=" + prmPkCustomer);
        sql.append(" AND SWITCHTYPE='" + prmFp.getSwitchTypeCode() + "'");
        sql.append(" AND FEATURE_CODE='" + prmFp.getFeatureCode() + "'");
        sql.append(" AND FEATURE_PROPERTY_CODE='" + prmFp.getFeaturePropertyCode() + "'");

        try {
			return BO.readCollection(FeaturePropertyValidValue.class, sql.toString());
		} catch (BOException e) {
			Log.error(e, "Error retrieving User Feature Valid Values");
			return null;
		}
    }
    
    /**
     * Lock used only around the client-side summary fetch, so two client threads do not both fetch
     * the same missing summary.
     */
    private Object getCustomerSummaryClientSynch = new Object();
    
	/**
	 * Null SIDs are rejected. A cached summary is returned first. Otherwise a summary is built
	 * from the cached Customer when there is one, or fetched from the server. Whatever is
	 * obtained, even null after a failed fetch, is stored in the map.
	 */
	public CustomerSummary getCustomerSummary(Integer pkCustomer) {
        
        CustomerSummary customerSummary;
		
		if (pkCustomer==null)
          throw new IllegalArgumentException("Null pkCustomer");
		
		customerSummary=(CustomerSummary)customerSummaryMap.get(pkCustomer);
		if (customerSummary!=null)
          return customerSummary;
		
		// On an internal connection this loads the customer into customerMap when it can, and a
		// customer that cannot be found gives null without caching.
		if (StrataClient.isConnectedInternal()) {
			Customer customer=getCustomer(pkCustomer);
			if (customer==null) {
				return null;
				}
			}
		
		// External clients reach this too, since getCustomer's remote path caches the customers it
		// fetches.
		Customer customer=(Customer)customerMap.get(pkCustomer);
		if (customer!=null) {
			customerSummary=customer.createSummary();
			customerSummaryMap.put(pkCustomer,customerSummary);
			return customerSummary;
			}
        
		if (StrataClient.isConnectedInternal()) {
			// An internal proxy connection without a cached customer gives null here.
			if (Config.isProxyMode()) {
				return null;
			} else {
				
				try {
					customerSummary=getService().getCustomerSummary(pkCustomer);
					} catch (RemoteException e) {
						Log.error(e);
						}
                }
        } else {
			//client cached
			synchronized (getCustomerSummaryClientSynch) {
				customerSummary=(CustomerSummary)customerSummaryMap.get(pkCustomer);
                if (customerSummary==null) {
                    try {
                        customerSummary=getService().getCustomerSummary(pkCustomer);
                    } catch (RemoteException e) {
                        Log.error(e);
                    }
                }
			}
		}

        customerSummaryMap.put(pkCustomer,customerSummary);
        return customerSummary;
    }
    
    
    /**
     * Server only; an external connection gets an IllegalStateException. It reads every customer
     * SID first, then loads each through getCustomer, which fills customerMap. The connection,
     * statement and result set are closed in the finally block.
     */
    void cacheCustomers() {
    	
    	Log.info("Caching all customers");
    	
    	if (!StrataClient.isConnectedInternal()) {
    		throw new IllegalStateException("Method is server side only");
    	}
    	
    	Connection conn = null;
    	Statement stmt = null;
    	ResultSet rset = null;
    	ArrayList pkCustomers = new ArrayList();
    	String query =
    		"SELECT pk_customer "+
    		"FROM ad_cust ";
    	
    	try {
    		conn = ConnectionPoolManager.getConnection();
    		stmt = conn.prepareStatement(query);
    		rset = DBUtil.executeQuery(stmt, query, "get all customer ids");
    		
    		//pull out all pk_customer and store in pkCustomers.
    		while(rset.next()) {
    			pkCustomers.add(DBUtil.getInteger(rset, 1));
    		}
    		
    		Iterator i = pkCustomers.iterator();
    		while (i.hasNext()) {
    			Integer pkCustomer = (Integer)i.next();
    			Customer customer = getCustomer(pkCustomer);
    			Log.info("Cached customer: ["+pkCustomer+"] "+ 
    					customer.getCustomerName());	
    		}
    	} catch (Exception e) {
    		Log.error(e);
    	} finally {
    		DBUtil.close(conn, rset, stmt);
    	}
    }

	/**
	 * -1 tells the caller the remote call failed, not that the count is -1.
	 */
	public int getFeaturePackageCount(Integer pkCustomer, Integer oldVFPSid) {
		try {
			return getService().getFeaturePackageCount(pkCustomer, oldVFPSid);
		} catch (RemoteException e) {
			Log.error(e);
		}
		
		return -1;
	}
	/**
	 * Same convention: -1 on a RemoteException.
	 */
	public int getFeaturePackageLimit(Integer pkCustomer, Integer oldVFPSid) {
		try {
			return getService().getFeaturePackageLimit(pkCustomer, oldVFPSid);
		} catch (RemoteException e) {
			Log.error(e);
		}
		
		return -1;
	}
	
	/**
	 * A failed call reports that the package cannot be applied.
	 */
	public boolean canApplyFeaturePackage(Integer pkCustomer, Integer oldVFPSid) {
		try {
			return getService().canApplyPackage(pkCustomer, oldVFPSid);
		} catch (RemoteException e) {
			Log.error(e);
		}
		return false;
	}

	/**
	 * Internal non-proxy connections read Config directly. Others cache the server's answer per
	 * property name only, so a later call with a different default still gets the first cached
	 * value. On a RemoteException the caller's default is returned and nothing is cached.
	 */
	public  String getServerSideProperty(String property, String defaultValue){

		if (StrataClient.isConnectedInternal() && !Config.isProxyMode()) {
			return Config.getProperty(property,defaultValue);
		}

		synchronized (serverSidePropertiesMap){

			if(serverSidePropertiesMap.containsKey(property)) return
			(String) serverSidePropertiesMap.get(property);

			String value;

			try {
				value = getService().getServerSideProperty(property,defaultValue);
			} catch (RemoteException e) {
				Log.error(e);
				return defaultValue;
			}

			serverSidePropertiesMap.put(property,value);

			return value;
		}

	}

	/**
	 * Remote pass-through; null after a RemoteException.
	 */
	public Object addEndpoints(Integer pkSwitch, Integer pkServiceProvider, Integer pkCustomer, Object[] data, boolean allOrNothing , boolean commit){
		try {
			return getService().addEndpoints(pkSwitch, pkServiceProvider, pkCustomer, data, allOrNothing, commit);
		} catch (RemoteException e) {
			Log.error(e);
		}
		return null;
	}

	/**
	 * The SIDs are gathered before the maps are replaced with new instances, then one change event
	 * names all of them. Feature restriction, voice mail and config-server caches are left as they
	 * are.
	 */
	public void clearCaches(){
		ArrayList list = new ArrayList(customerMap.size());
		Iterator i = customerMap.values().iterator();
		while (i.hasNext()){
			Customer cust = (Customer) i.next();
			Integer pkCustomer = cust.getPkCustomer();
			list.add(pkCustomer.toString());
		}
		customerSummaryMap = new HashMap();
		customerMap = new HashMap();
		if (list.size() > 0) fireCustomerChangeEvent(list);
		
		serviceProviderStationModelsMap = new HashMap();

	}
    
	private void registerForVMPropertyChanges() {

		EventRegistry registry = EventRegistry.getEventRegistry();
		try {
			// The ObjID is kept for unregisterForEvents; this action is added only for external or
			// proxy clients.
			vmPropertyEventId = registry.registerLocalAction(VM_PROP_CHANGE_EVENT,
			                                                    new VMPropRefreshEvent(), new TrueEvaluate());
		} catch (Exception e) {
			Log.error("Error registering for brcsFtGrpEvent");
		}
		Log.info("AdminManager registering for VM Property Change Events");
	}
    
	/**
	 * When a VM Property changes (added or modified), this is fired
	 * to refresh the vm properties on the system.
	 */
	class VMPropRefreshEvent implements ActionDef {
		
		/**
		 * Reads the switch SID from "PK_SWITCH", not the "pkSwitch" name the feature group events
		 * use, then asks the remote service to clear that switch's VM properties.
		 */
		public void doAction(String name, ParamSet args) {
			Integer pkSwitch = new Integer(args.getParam("PK_SWITCH"));
			try {
				getService().clearVmProperties(pkSwitch);
			} catch (RemoteException re) {
				Log.error(re, "Exception during VM Property Change refresh event");
			}
		}
	}
	
	/**
	 * Resets the voice mail parameters of every cached customer whose
	 * voice mail server is the given switch.
	 * 
	 * @param pkSwitch the system identifier of a switch
	 */
	public void clearVmProperties(Integer pkSwitch) throws RemoteException {
		
		if (!StrataClient.isConnectedInternal()) {
			getService().clearVmProperties(pkSwitch);
			return;
		}

		// After the early return the connection is always internal here, so the log line depends
		// only on proxy mode.
		if (StrataClient.isConnectedInternal() && !Config.isProxyMode()) {
			Log.info("Server Side");
		} else {
			Log.info("Client Side");
				
		}

		Iterator it = customerMap.keySet().iterator();
		while (it.hasNext()) {
			Integer pkCustomer = (Integer) it.next();
			Customer customer = (Customer) customerMap.get(pkCustomer); 
			if(pkSwitch.intValue() == customer.getVoiceMailServerSummary().getPkSwitch().intValue()) {
				customer.resetVMParameters();
			}
		}
	}

	/**
	 * Returns voice services info to web service 
	 * @param directoryNumber
	 * @param endpoint
	 * @return info array of voice mail service
	 * @throws StrataWSException
	 */
	public VoiceServiceSummaryInfo[] getVoiceServices(String directoryNumber, String endpoint) throws StrataWSException {
		SearchConditionInfo[] searchConditions=null;
		SearchConditionInfo searchCondition_DN=null;
		SearchConditionInfo searchCondition_ENDPOINT=null;
		
		String DN = "dn";
		String ENDPOINT = "endpoint";
		
		
		if(StringUtil.isEmpty(directoryNumber)&&StringUtil.isEmpty(endpoint)){
			Log.error("AdminManager.getVoiceServices: directory number orendpoint must be specified.");
			throw WSUtilities.getStrataWSException("WS_MISSING_REQUIRED_PARM", " - "+"directoryNumber/endpoint");
		}
		
		SearchRequestInfo sri = new SearchRequestInfo();
		// The request's end index is fixed at 100 for every search.
		sri.setEndIndex(100);
		if(!StringUtil.isEmpty(directoryNumber)){
			searchCondition_DN= new SearchConditionInfo();
			searchCondition_DN.setComparisonExpression(directoryNumber);
			searchCondition_DN.setFieldName(DN);
		}
		if(!StringUtil.isEmpty(endpoint)){
			searchCondition_ENDPOINT = new SearchConditionInfo();
			searchCondition_ENDPOINT.setComparisonExpression(endpoint);
			searchCondition_ENDPOINT.setFieldName(ENDPOINT);
		}
		
		if(searchCondition_DN!=null&&searchCondition_ENDPOINT!=null){
			searchConditions=new SearchConditionInfo[2];
			searchConditions[0]=searchCondition_DN;
			searchConditions[1]=searchCondition_ENDPOINT;
		}else if(searchCondition_DN!=null){
			searchConditions=new SearchConditionInfo[1];
			searchConditions[0]=searchCondition_DN;
		}else{
			searchConditions=new SearchConditionInfo[1];
			searchConditions[0]=searchCondition_ENDPOINT;
		}
		sri.setSearchConditions(searchConditions);
		
		// The search itself always runs through the remote service.
		return getService().getVoiceServices(sri);
	}

}
