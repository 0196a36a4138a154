/*
 * Keeps a process-wide registry of switch definitions and their summaries. Each definition is
 * loaded on demand from a serialized file or the database, or, on a client, fetched from the
 * remote Switch service. Per-switch configuration, BRCS feature and cluster feature groups are
 * cached, along with account groups. Whether a call works locally or remotely depends on
 * StrataClient.isConnectedInternal and, in places, Config.isProxyMode, so the same methods serve
 * server and clients. Installing a definition removes the registered one under both its keys,
 * deletes its serialized copy, registers the new one and fires the switch change event. Listeners
 * registered in the constructor then clear or refresh the caches when change events arrive.
 */
package strata.common.service.pswitch;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import strata.common.Config;
import strata.common.bo.AuthGroup;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.ICMGroup;
import strata.common.bo.LineRestriction;
import strata.common.bo.MSS;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Switch;
import strata.common.bo.SwitchBOKey;
import strata.common.bo.SwitchDescriptor;
import strata.common.bo.SwitchFeature;
import strata.common.bo.SwitchSummary;
import strata.common.bo.TreatmentBO;
import strata.common.service.ItemNotFoundException;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.event.TrueEvaluate;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.test.TestManager;
import strata.common.service.thread.ThreadPoolManager;
import strata.pswitch.Feature;
import strata.pswitch.FeatureProperty;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.CloneUtil;
import strata.util.FileUtil;
import strata.util.Filter;
import strata.util.ParamSet;
import strata.util.Prioritized;
import strata.util.PropertyType;
import strata.util.Timeout;

public class SwitchManager implements Serializable {
    static final long serialVersionUID = -8422007288847975325L;

    /**
     * Directory holding one serialized switch per switch ID, named ID plus .ser. Install,
     * uninstall and loadAndInstallSwitch all build the path the same way.
     */
    public static final String SERIALIZED_DIR = "/serialized/switches/";

    /**
     * Used only on clients. Once the summary cache holds this many entries, each further cache
     * miss in getSwitchSummary evicts one randomly chosen entry before storing the new summary.
     */
    private static final int MAX_CLIENT_SWITCH_SUMMARIES = 10;

    /**
     * Lazily created single instance; loadAndInstallSwitch also reaches it directly through this
     * field.
     */
    private static SwitchManager switchManager;

    /**
     * Registered switches, each stored twice: under its switch ID string and under its pkSwitch
     * Integer, so both lookup styles reach the same object. Removal must drop both keys.
     */
    private HashMap switches = new HashMap();

    /**
     * Summary cache keyed by switch ID and by SID when filled from addSwitch, or by whatever key a
     * lookup used. The client switch change handler replaces it with an empty map.
     */
    private HashMap switchSummaries = new HashMap();
    
    /**
     * Static cache of configuration group collections keyed by pkSwitch. It is filled on first
     * lookup and emptied for one switch by ConfigRefreshEvent.
     */
    private static HashMap switchConfigGrpMap = new HashMap();
    
    /**
     * BRCS feature group collections per pkSwitch, filled by getBRCSFeatureGroups and cleared per
     * switch by BFGRefreshEvent.
     */
    private static HashMap switchBFGMap = new HashMap();

    /**
     * Cluster feature group collections per pkSwitch, filled by getClusterFeatureGroups and
     * cleared per switch by ClusterRefreshEvent.
     */
    private static HashMap switchClusterMap = new HashMap();
    
    /**
     * Account groups keyed by the string pkSwitch + ":" + pkCustomer, for example "7:42". The map
     * is replaced with an empty one whenever the customer property change event arrives.
     */
    private Map accountGroupsMap = new HashMap();
    
    /**
     * Carries optional params switchProperty and pkSwitch. In the client handler, treatment and
     * config refresh one switch, and anything else, including null params, drops the summary
     * cache.
     */
    public static final String SWITCH_CHANGE_EVENT = "switchChange";
    
    public static final String CUSTOMER_PROP_CHANGE_EVENT = "customerPropertyChange";

    /**
     * Synchronized so that concurrent first callers share one instance and the constructor's event
     * registrations run once.
     */
    public static synchronized SwitchManager getSwitchManager() {
        if (switchManager == null) {
            switchManager = new SwitchManager();
        }

        return switchManager;
    }

    /**
     * Registers the event listeners that keep the caches current. The switch registry itself
     * starts empty and is filled lazily by lookups and installs.
     */
    private SwitchManager() {
        try {
            // On the server (connected internally and not a proxy), statistics collection is
            // switched off and the client-only listeners in the else branch are not registered.
            if (StrataClient.isConnectedInternal() && !Config.isProxyMode()) {
                TestManager.getInstance().setCollectingStatistics(false);
            } else {
                // Client-side handler: a treatment change reloads one switch's treatments, a
                // config change re-registers one switch, and any other change discards all cached
                // summaries.
                EventRegistry.getEventRegistry().registerSingleLocalAction(SWITCH_CHANGE_EVENT, new ActionDef() {
                    public void doAction(String name, ParamSet args) {
                        if (args != null && args.getParam("switchProperty") != null && args.getParam("switchProperty").equals("treatment")) {
	                        if (args.getParam("pkSwitch") != null) {
	                            Integer pkSwitch = new Integer(args.getParam("pkSwitch"));
	                            //Refresh the switch to add the new treatments
	                            try {
	                                Switch sw = getSwitch(pkSwitch);
	                                sw.treatments = null;
	                                // The treatments are reread from the database through
	                                // getTreatments; if that read throws, the switch is left
	                                // holding null.
	                                sw.treatments = (BOCollection)SwitchManager.getSwitchManager().getTreatments(pkSwitch);
	                            } catch (UnknownSwitch e) {
	                                Log.error(e,"Caught a Treatment event for unknown pkSwitch: "+pkSwitch);
	                            }
	                        }
                        } else if (args != null && args.getParam("switchProperty") != null && args.getParam("switchProperty").equals("config")) {
                            //refresh the switch config information
                            if (args.getParam("pkSwitch") != null) {
                                Integer pkSwitch = new Integer(args.getParam("pkSwitch"));
                                try {
                                    Switch sw = getSwitch(pkSwitch);
                                    // Marking the switch modified and dropping p_Config before
                                    // addSwitch makes it summarize again, so the cached summary
                                    // under its ID and SID is rebuilt.
                                    sw.setIsModified(true);
                                    sw.p_Config = null;
                                    addSwitch(sw);
                                } catch (UnknownSwitch e) {
                                    Log.error(e,"Caught a Clear config event for unknown pkSwitch: "+pkSwitch);
                                }
                            }

                        }else {
                            // any other switch change drops the cached switch summaries
                            switchSummaries = new HashMap();
                        }
                    }
                });
                
                EventRegistry.getEventRegistry().registerLocalAction(CUSTOMER_PROP_CHANGE_EVENT, new ActionDef() {
                    public void doAction(String name, ParamSet args) {
                    	// Dropping the whole map means the next getAccountGroups call for any
                    	// switch and customer goes back to the service.
                    	accountGroupsMap = new HashMap();

                    }
                });

            }
            
            // Registered whatever the connection mode, so the server also re-registers a switch
            // when its configuration changes.
            EventRegistry.getEventRegistry().registerSingleLocalAction(SWITCH_CHANGE_EVENT, new ActionDef() {
                public void doAction(String name, ParamSet args) {
                    if (args != null && args.getParam("switchProperty") != null && args.getParam("switchProperty").equals("config")) {
                        //refresh the switch config information
                        if (args.getParam("pkSwitch") != null) {
                            Integer pkSwitch = new Integer(args.getParam("pkSwitch"));
                            try {
                                Switch sw = getSwitch(pkSwitch);
                                sw.setIsModified(true);
                                sw.p_Config = null;
                                addSwitch(sw);
                            } catch (UnknownSwitch e) {
                                Log.error(e,"Caught a Clear config event for unknown pkSwitch: "+pkSwitch);
                            }
                        }

                    }
                }
            });
            
            // Each of the four registrations below catches its own failure, so one failing does
            // not stop the others.
            registerForConfigurationGroupChanges();
            
            registerForBRCSFeatureGroupChanges();
            
            registerForClusterFeatureGroupChanges();
            
           registerForMLHGGroupChanges();
           
        } catch (Exception e) {
            // A failure is logged, and the manager keeps whatever listeners were registered before
            // it.
            Log.error(e,"SwitchManager: unable to load switches from database");
        }
    }

    /**
     * Returns the registered switch for an ID. On the server a miss loads it from file or
     * database; on a client or proxy a miss asks the remote service each time.
     */
    public synchronized Switch getSwitch(String name) throws UnknownSwitch {
        // loadAndInstallSwitch installs into switches as a side effect, so the get below either
        // finds the switch or the lookup fails with UnknownSwitch.
        if (!switches.containsKey(name) && StrataClient.isConnectedInternal() && !Config.isProxyMode()) {
            loadAndInstallSwitch(name);
        }

        Switch s = (Switch) switches.get(name);
        // Clients and proxies do not store the fetched switch in this map. A RemoteException is
        // turned into UnknownSwitch.
        if (s == null && (!StrataClient.isConnectedInternal() || Config.isProxyMode())) {
            try {
                s = getService().getSwitch(name);
            } catch (java.rmi.RemoteException re) {
                throw new UnknownSwitch("SwitchID: " + name);
            }
        } else if (s == null) {
            throw new UnknownSwitch("SwitchID: " + name);
        }
        return s;
    }

    /**
     * Resolves the primary key to a switch ID through getSwitchIDBySid, then follows the string
     * lookup with all its loading rules.
     */
    public synchronized Switch getSwitch(Integer sid) throws UnknownSwitch {
        return getSwitch(getSwitchIDBySid(sid));
    }

    /**
     * Matches Switch.getType case-insensitively over the deduplicated registered switches. The
     * result is an empty collection when nothing matches.
     */
    public synchronized BOCollection getSwitches(String type) {
        BOCollection boc = new BOCollection();

        Iterator i = getSwitches().iterator();
        Switch s;
        while (i.hasNext()) {
            s = (Switch) i.next();
            if (s.getType().equalsIgnoreCase(type)) boc.add(s);
        }

        return boc;
    }

    /**
     * A null key returns at once without any lookup. Otherwise the cached SWITCH property values
     * are scanned before falling back to the service.
     */
    public static String getSwitchIDBySid(Integer pkSwitch) {
        if (pkSwitch == null) return "";

        // Each value of property type 1 "SWITCH" for "ALL" is a row whose element 0 is the
        // pkSwitch as text and element 1 the switch ID. For example, pkSwitch 12 matches a row
        // whose first element is "12".
        PropertyType type = PropertyTypeManager.getType(1, "SWITCH");
        Collection c = type.getValues("ALL").values();

        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            Vector v = (Vector)iter.next();
            if (v.get(0).equals(pkSwitch.toString())) return (String)v.get(1);
        }

        // not in property type. Go ask the server
        try {
            // Used only when no property row carries the key. A RemoteException is logged and
            // gives the same result as a null key.
            return getService().getSwitchID(pkSwitch);
        } catch (java.rmi.RemoteException re) {
            Log.error(re);
            return "";
        }
    }

    public Collection getFeaturePackages(Integer sid) throws UnknownSwitch {
        return getSwitch(sid).getFeaturePackages();
    }

    public Collection getFeaturePackages(String name) throws UnknownSwitch {
        return getSwitch(name).getFeaturePackages();
    }

    public String getSwitchID(Integer sid) throws UnknownSwitch {
        return getSwitch(sid).getSwitchID();
    }

    /**
     * Descriptor cache keyed by pkSwitch and shared by the local and remote paths. Entries are
     * only ever added in this class.
     */
    private Hashtable switchDescriptors = new Hashtable();

    /**
     * Returns the cached descriptor, or else fetches it from the service and caches it. Being
     * synchronized, a second caller for the same key waits and then finds the cached entry.
     */
    private synchronized SwitchDescriptor getSwitchDescriptorRemote(Integer pkSwitch) {
        SwitchDescriptor descriptor = (SwitchDescriptor) switchDescriptors.get(pkSwitch);
        if (descriptor != null) return descriptor;

        SwitchService ss = getService();
        descriptor = ss.getSwitchDescriptorRemote(pkSwitch);
        switchDescriptors.put(pkSwitch, descriptor);
        return descriptor;
    }

    /**
     * Builds the descriptor from getSwitchSummary(pkSwitch), which reads the summary cache or asks
     * the service.
     */
    private SwitchDescriptor getSwitchDescriptorLocal(Integer pkSwitch) {
        SwitchDescriptor descriptor = (SwitchDescriptor) switchDescriptors.get(pkSwitch);
        if (descriptor == null) {
            descriptor = new SwitchDescriptor(getSwitchSummary(pkSwitch));
            switchDescriptors.put(pkSwitch, descriptor);
        }
        return descriptor;
    }

    public SwitchDescriptor getSwitchDescriptor(Integer pkSwitch) {
        // Only isConnectedInternal decides the path here; proxy mode does not force the remote
        // path as it does in getSwitch.
        if (StrataClient.isConnectedInternal()) {
            return getSwitchDescriptorLocal(pkSwitch);
        } else {
            return getSwitchDescriptorRemote(pkSwitch);

        }
    }

    public String getSwitchTypeCode(Integer switchID) {
        return getSwitchDescriptor(switchID).getSwitchTypeCode();
    }

    /**
     * The HashSet collapses the two map entries each switch has into one. The copy also lets
     * callers iterate without holding the manager's lock.
     */
    public Collection getSwitches() {
        return new HashSet(switches.values());
    }

    /**
     * Keys must match what lookups use: switch ID and pkSwitch for switches, switch ID and SID for
     * summaries. The switch is put before summarize runs, so a summarize failure is logged and
     * leaves the switch registered without a summary.
     */
    public synchronized void addSwitch(Switch swtch) {
        try {
            switches.put(swtch.getSwitchID(), swtch); //by switch ID
            switches.put(swtch.getPkSwitch(), swtch); //by pkswitch
            
            SwitchSummary sum = swtch.summarize();
            switchSummaries.put(swtch.getSwitchID(),sum);
            switchSummaries.put(swtch.getSID(),sum);
           
        } catch (Exception e) {
            Log.error(e,"Unable to add switch");
        }

    }

    /**
     * Boxes the int and defers to the Integer overload, sharing its cache and eviction rules.
     */
    public synchronized SwitchSummary getSwitchSummary(int pkSwitch) {
        return getSwitchSummary(Integer.valueOf(pkSwitch));
    }

    /**
     * Opens a session connection outside the normal priority scheme. The Prioritized stub ignores
     * setPriority and reports 0, and the Properties passed as capabilities are empty.
     */
    public static SessionSwitchConnection getConnection(String name)
            throws SwitchUnavailable, Timeout, InterruptedException {
        Prioritized dummy = new Prioritized() {
            public void setPriority(int val) {
            }

            public int getPriority() {
                return 0;
            }
        };
        Properties dummyCapabilties = new Properties();
        System.out.println("SwitchManager.getConnection  is starting a dummy connection for " + name);
        return SwitchManager.getSwitchManager().getSwitch(name).getConnection(dummy, dummyCapabilties);
    }

    /**
     * Serves from the cache when present. Otherwise it asks the service, evicts one entry on a
     * full client cache and stores the new summary under the key that was asked for.
     */
    public synchronized SwitchSummary getSwitchSummary(Integer pkSwitch) {
        if (switchSummaries != null && switchSummaries.containsKey(pkSwitch)) {
            return (SwitchSummary) switchSummaries.get(pkSwitch);
        }
        SwitchSummary ret = null;

        try {
            SwitchService serv = getService();
            // Problems in the try are thrown as plain exceptions only to reach the shared catch,
            // which logs them and returns null without caching anything.
            if (serv == null) {
                throw new Exception("Switch Manager: Did not get a  Switch Service...");
            }
            ret = serv.getSwitchSummary(pkSwitch);
            if (ret == null) {
                throw new Exception("Switch Manager: Got a null Summary  from the Switch Service for Switch ["+ pkSwitch + "]");
            }
            // we are a client and we have MAX_CLIENT_SWITCH_SUMMARIES or more
            // summaries, so we will have to evict one of our summaries.
            // We do this by picking a random position between 1 and MAX
            // and removing the summary found at that position
            if (!StrataClient.isConnectedInternal() && switchSummaries.size() >= MAX_CLIENT_SWITCH_SUMMARIES) {
                // The position is 1 to MAX_CLIENT_SWITCH_SUMMARIES. For example, Math.random()
                // 0.73 gives (int) 7.3 = 7, plus 1 = 8, so the eighth value visited is removed.
                // Because the size is at least the cap, that position always exists.
                int randomSummaryPos = (int) (Math.random() * MAX_CLIENT_SWITCH_SUMMARIES) + 1;
                int pos = 1;
                Iterator i = switchSummaries.values().iterator();
                while (i.hasNext()) {
                    i.next();
                    if (pos++ == randomSummaryPos) {
                        i.remove();
                        break;
                    }
                }
            }
            switchSummaries.put(pkSwitch, ret);

        } catch (Exception e) {
            Log.error(e);
        }
        return ret;
    }
	
	/**
	 * Resolves the key to a switch ID, then follows the string variant.
	 */
	public SwitchSummary getLocalSwitchSummary(Integer pkSwitch) {
		return getLocalSwitchSummary(getSwitchIDBySid(pkSwitch));
	}
    
    /**
     * Never fetches just the summary from the service. A miss loads and installs the whole switch,
     * from file first and then the database, and install's addSwitch fills this cache. The result
     * is null if loading fails.
     */
    public synchronized SwitchSummary getLocalSwitchSummary(String switchID) {
        if (!switchSummaries.containsKey(switchID)) {
				loadAndInstallSwitch(switchID);
        }
        return (SwitchSummary) switchSummaries.get(switchID);
    }
    
    /**
     * Same cache-then-service flow as the Integer variant, with the same client eviction. A null
     * summary is returned but not cached, and the service comes straight from StrataClient.
     */
    public synchronized SwitchSummary getSwitchSummary(String switchID) {
        if (switchSummaries != null && switchSummaries.containsKey(switchID)) {
            return (SwitchSummary) switchSummaries.get(switchID);
        }

        SwitchSummary ret = null;

        try {
            SwitchService serv = (SwitchService) StrataClient.getService("Switch");
            ret = serv.getSwitchSummary(switchID);
            if (ret != null) {
                // we are a client and we have MAX_CLIENT_SWITCH_SUMMARIES or more summaries,
                // so we will have to evict one of our summaries.
                // We do this by picking a random position between 1 and MAX
                // and removing the summary found at that position
                if (!StrataClient.isConnectedInternal() && switchSummaries.size() >= MAX_CLIENT_SWITCH_SUMMARIES) {
                    int randomSummaryPos = (int) (Math.random() * MAX_CLIENT_SWITCH_SUMMARIES) + 1;
                    int pos = 1;
                    Iterator i = switchSummaries.values().iterator();
                    while (i.hasNext()) {
                        i.next();
                        if (pos++ == randomSummaryPos) {
                            i.remove();
                            break;
                        }
                    }
                }
                switchSummaries.put(switchID, ret);
            }
        } catch (Exception e) {
            Log.error(e);
        }
        return ret;
    }

    /**
     * Fires with null params, so the client handler takes its last branch and discards all cached
     * summaries; the config handler does nothing for null params.
     */
    public void fireSwitchChanged() {
        try {
            EventRegistry.getEventRegistry().fireEvent(SWITCH_CHANGE_EVENT, null);
        } catch (Exception e) {
            Log.error(e);
        }
    }

    /*
     * Reinstalls a switch definition; run directly or on the thread pool
     */
    private class Installer implements Runnable {
        /**
         * Definition to install. run compares it with the registered switch by object identity.
         */
        Switch sw;
        /**
         * When true, customers on the switch are not uninstalled. loadAndInstallSwitch uses this
         * when bringing in a switch that was not registered.
         */
        boolean installOnly;

        Installer(Switch sw) {
            this(sw, false);
        }

        Installer(Switch sw, boolean installOnly) {
            this.sw = sw;
            this.installOnly = installOnly;
        }

        /**
         * The old instance is removed and finalized before initialize and addSwitch, so the new
         * definition never sits beside it in the maps. A deleted definition stops right after
         * uninstall, leaving nothing registered for that switch.
         */
        public void run() {
            // The running switch itself is already installed: its uninstall would shut down the
            // connection pool it is initializing.
            if (!sw.isDeleted() && switches.get(sw.getPkSwitch()) == sw) return;
            // Finalizes whatever is registered under the same pkSwitch on its own thread and
            // deletes the serialized copy, so the next load goes back to the database.
            uninstall(sw);
            if(sw.isDeleted()) return;
            
            sw.initialize();
            SwitchManager.this.addSwitch(sw);
            Log.debug("Installed switch proxy: " + sw.getSwitchID());
            // A failure here is only logged; the change event below still fires.
            try {
            	if(!installOnly)
            		AdminManager.getAdminManager().uninstallCustomers(sw.getPkSwitch());
            } catch (Exception exp) {
            	Log.error("Error uninstalling Customer switches");
            }
            
            SwitchManager.this.fireSwitchChanged();
        }

    }

    /*
     * Installs the switch definition passed in in place of the running one.
     * This new definition MUST be saved by the caller
     */
    private class SimpleInstaller implements Runnable {
        Switch sw;

        SimpleInstaller(Switch sw) {
            this.sw = sw;
        }

        public void run() {
            // Unlike Installer, the running switch is not finalized. Its connection pool is handed
            // to the new definition, so the pool carries over.
            Switch runningSwitch = (Switch) switches.get(sw.getPkSwitch());
            if (runningSwitch != null) {
                switches.remove(runningSwitch.getPkSwitch());
                switches.remove(runningSwitch.getSwitchID());
                switchSummaries.remove(runningSwitch.getPkSwitch());
                switchSummaries.remove(runningSwitch.getSwitchID());
                
                try {
                    FileUtil.deleteObjectEtc(SERIALIZED_DIR + sw.getSwitchID() + ".ser");
                } catch ( IOException ioe) {
                    Log.error(ioe,"not able to delete serialized switch");
                }
                sw.setConnectionPool(runningSwitch.getConnectionPool());
            }
            
            // A deleted definition ends here after the running one was removed from the maps, so
            // nothing stays registered for that switch.
            if(sw.isDeleted()) return;
            
            SwitchManager.this.addSwitch(sw);
            
            try {
                    // Customers are always uninstalled on this path; there is no installOnly
                    // option.
                    AdminManager.getAdminManager().uninstallCustomers(sw.getPkSwitch());
            } catch (Exception exp) {
                    Log.error("Error uninstalling Customer switches");
            }

            SwitchManager.this.fireSwitchChanged();
        }
    }

    public synchronized void install(Switch sw) {
        install(sw, false);
    }

    /**
     * Runs the Installer on the caller's thread while holding the manager lock, so the switch is
     * registered when this returns.
     */
    public synchronized void install(Switch sw, boolean installOnly) {
        (new Installer(sw, installOnly)).run();
    }

    /*
     * This will install the passed in definition on the thread pool.
     * The passed in definition MUST be saved by the caller.
     * The passed in definition takes over the connection pool
     * of the running switch, if there is one
     */
    public synchronized void simpleNonBlockingInstall(Switch sw) {
        // Returns at once; the swap happens later on the thread pool.
        ThreadPoolManager.execute(new SimpleInstaller(sw));
    }

    /**
     * Like install(sw), but the Installer runs on the thread pool, so the caller returns before
     * the switch is registered.
     */
    public synchronized void installNonBlocking(Switch sw) {
        ThreadPoolManager.execute(new Installer(sw));
    }

    /**
     * Finalizes a switch on its own thread so that uninstall does not wait for the switch to shut
     * down.
     */
    private static class UninstallerThread extends Thread {
        Switch pswitch;

        UninstallerThread(Switch pswitch) {
            this.pswitch = pswitch;
        }

        public void run() {
            pswitch.finalizeIt();
        }
    }

    public synchronized void uninstall(Switch sw) {
        // The running instance is found by the passed definition's pkSwitch, not its switch ID.
        Switch runningSwitch = (Switch) switches.get(sw.getPkSwitch());
        if (runningSwitch != null) {
            // Finalizing is started before the map removals. The running switch and its summary
            // then leave under both of their keys.
            new UninstallerThread(runningSwitch).start();
            switches.remove(runningSwitch.getPkSwitch());
            switches.remove(runningSwitch.getSwitchID());
            switchSummaries.remove(runningSwitch.getPkSwitch());
            switchSummaries.remove(runningSwitch.getSwitchID());
            try {
                FileUtil.deleteObjectEtc(SERIALIZED_DIR + sw.getSwitchID()
                        + ".ser");

            } catch (IOException ioe) {
                Log.error(ioe,"not able to delete serialized switch");
            }

        }
    }

    /**
     * Uses the non-blocking install; see the private overload.
     */
    public Switch saveAndInstallSwitch(Switch sw) throws BOException,RemoteException {
        return saveAndInstallSwitch(sw,false);
    }

    /**
     * Clients hand the switch to the service. The server stores and installs it, blocking or not
     * as asked, and the registered result is looked up afterwards.
     */
    private Switch saveAndInstallSwitch(Switch sw,boolean synchronous)throws BOException, RemoteException {
        if (!StrataClient.isConnectedInternal()) {
            getService().saveAndInstallSwitch(sw);
        } else if (sw.graphModified()) {
        	// A switch with no features gets its feature set created before it is stored.
        	if(sw.getSwitchFeatures() == null || sw.getSwitchFeatures().size() == 0)
    			sw.createSwitchFeatures();
    		sw.store();
            if(synchronous)
                install(sw);
            else
                installNonBlocking(sw);
        }
        // After a non-blocking install this lookup runs right after scheduling, so it returns
        // whichever definition is registered at that moment, loading one if none is.
        try {
            if(sw.isDeleted())
                return null;
            else
                return getSwitch(sw.getSwitchID());
        } catch (UnknownSwitch us) {
            Log.error(us,"Could not get back the switch just passed in");
            return null;
        }
    }
    
    /**
     * This method will un-install the given switch and delete it from the database
     * @param pkSwitch
     * @throws BOException
     * @throws RemoteException
     */
    public void uninstallAndDeleteSwitch(Integer pkSwitch) throws BOException, RemoteException {
    	// Clients delegate the whole operation to the service. Locally the order is: read, mark
    	// deleted, store, remove from the registry, clear the SWITCH property type cache so its
    	// values are reread, then uninstall customers. A missing record is logged and the call
    	// returns quietly.
    	if(!StrataClient.isConnectedInternal()) {
    		getService().uninstallAndDeleteSwitch(pkSwitch);
    	}
    	else {
    		Switch sw = null;
			try {
				sw = (Switch) BO.read(new SwitchBOKey(pkSwitch));
	    		sw.delete();
	    		sw.store();
	    		uninstall(sw);
	    		PropertyTypeManager.clearCache(1, "SWITCH");
	    		AdminManager.getAdminManager().uninstallCustomers(pkSwitch);
			} catch (NoSuchBOException e) {
				Log.error(e,"Exception finding Switch to uninstall and delete");
				return;
			}
    	}
    }
    
    /**
     * Logs and returns null when StrataClient cannot supply the "Switch" service.
     */
    public static SwitchService getService() {
        try {
            return (SwitchService) StrataClient
                    .getService("Switch");
        } catch (ServiceException e) {
            Log.error(e,"Service exception in SwitchManager");
            return null;
        }
    }
    
    /*
     * Return a collection of configuration groups given a particular switch.
     * Once a switches group is loaded, they are cached
     */
    public synchronized Collection getConfigurationGroups(Integer pkSwitch) {
        // Null results and failures are not cached, so the next call retries. The caller always
        // gets a collection, empty when nothing could be loaded.
        Collection retColl = (Collection)switchConfigGrpMap.get(pkSwitch);
        if(retColl == null) {
            try {
                retColl = getService().getConfigurationGroups(pkSwitch);
                if(retColl != null)
                    	switchConfigGrpMap.put(pkSwitch, retColl);
            }
            catch(Exception e) {
                Log.error(e);
            }
        }
        if(retColl  == null)
            retColl = new BOCollection();

        return retColl;
    }
	
        /*
         * Return a collection of treatments given a particular switch.
         */
        public synchronized Collection getTreatments(Integer pkSwitch) {
          // Read from the database on every call, with no cache. A null read becomes an empty
          // collection, while an exception leaves the result null.
          BOCollection retColl    = null;
          try {
               retColl = BO.readCollection(TreatmentBO.class, "pk_switch = "+pkSwitch);
               if (retColl == null)
                  retColl = new BOCollection();
           } catch (java.lang.Exception e) {}
           return retColl;
        }
        
	/**
	 * Loads the switch's groups if needed and returns the first whose name equals cfgGrpName, or
	 * null.
	 */
	public ConfigurationGroup getConfigurationGroup(Integer pkSwitch, String cfgGrpName) {
		Iterator i = getConfigurationGroups(pkSwitch).iterator();
		while(i.hasNext()) {
			ConfigurationGroup cfgGrp = (ConfigurationGroup)i.next();
			if(cfgGrp.getName().equals(cfgGrpName))
				return cfgGrp;
		}
		return null;
	}
	
	/**
	 * Same search as by name, comparing getConfigGroupSID with equals.
	 */
	public ConfigurationGroup getConfigurationGroup(Integer pkSwitch, Integer cfgGrpSID) {
		Iterator i = getConfigurationGroups(pkSwitch).iterator();
		while(i.hasNext()) {
			ConfigurationGroup cfgGrp = (ConfigurationGroup)i.next();
			if(cfgGrp.getConfigGroupSID().equals(cfgGrpSID))
				return cfgGrp;
		}
		return null;
	}

	/**
	 * Read-only peek: returns null rather than loading when the switch's groups are not cached.
	 */
	public Collection getCachedBRCSFeatureGroups(Integer pkSwitch) {
		return (Collection) switchBFGMap.get(pkSwitch);
	}

	public Collection getCachedClusterFeatureGroups(Integer pkSwitch) {
		return (Collection) switchClusterMap.get(pkSwitch);
	}
	
	/**
	 * Same caching pattern as getConfigurationGroups: cache hit, else the service, with null never
	 * cached and an empty collection as fallback.
	 */
	public synchronized Collection getBRCSFeatureGroups(Integer pkSwitch) {
		Collection retColl = (Collection)switchBFGMap.get(pkSwitch);
		if(retColl == null) {
			try {
				retColl = getService().getBRCSFeatureGroups(pkSwitch);
				if(retColl != null)
						switchBFGMap.put(pkSwitch, retColl);
			}
			catch(Exception e) {
				Log.error(e);
			}
		}
		if(retColl  == null)
			retColl = new BOCollection();

		return retColl;
	}

	public synchronized Collection getClusterFeatureGroups(Integer pkSwitch) {
		Collection retColl = (Collection)switchClusterMap.get(pkSwitch);
		if(retColl == null) {
			try {
				retColl = getService().getClusterFeatureGroups(pkSwitch);
				if(retColl != null)
						switchClusterMap.put(pkSwitch, retColl);
			}
			catch(Exception e) {
				Log.error(e);
			}
		}
		if(retColl  == null)
			retColl = new BOCollection();

		return retColl;
	}
	
	/**
	 * Scans every cached switch's groups first, comparing SIDs with Objects.equals so null SIDs
	 * cause no error. On a miss it asks the service, then loads that group's switch collection so
	 * later lookups hit the cache. The returned object may be a different instance from the one
	 * cached afterwards.
	 */
	public BRCSFeatureGroup getBRCSFeatureGroup(Integer bfgSID) {
		BRCSFeatureGroup bfg;
		BRCSFeatureGroup toReturn = null;
		Iterator iterBfgCols = switchBFGMap.values().iterator();
		while (iterBfgCols.hasNext()) {
			BOCollection bfgs = (BOCollection) iterBfgCols.next();
			for (int i = 0; i < bfgs.size(); i++) {
				bfg = (BRCSFeatureGroup) bfgs.get(i);
				if (Objects.equals(bfg.getSID(), bfgSID)){
					return bfg;
				}
			}
		}
		try {
			toReturn = (BRCSFeatureGroup) getService().getBRCSFeatureGroup(bfgSID);
		} catch (java.rmi.RemoteException re) {
			Log.error(re);
		}
		if (toReturn != null)
			getBRCSFeatureGroups(toReturn.getPkSwitch());
		return toReturn;
	}
	
	/**
	 * Same two-step lookup as getBRCSFeatureGroup(Integer), over the cluster caches.
	 */
	public ClusterFeatureGroup getClusterFeatureGroup(Integer clusterFtGrpSID) {
		ClusterFeatureGroup cfg;
		ClusterFeatureGroup toReturn = null;
		Iterator iterCfgCols = switchClusterMap.values().iterator();
		while (iterCfgCols.hasNext()) {
			BOCollection cfgs = (BOCollection) iterCfgCols.next();
			for (int i = 0; i < cfgs.size(); i++) {
				cfg = (ClusterFeatureGroup) cfgs.get(i);
				if (Objects.equals(cfg.getSID(), clusterFtGrpSID)){
					return cfg;
				}
			}
		}
		try {
			toReturn = (ClusterFeatureGroup) getService().getClusterFeatureGroup(clusterFtGrpSID);
		} catch (java.rmi.RemoteException re) {
			Log.error(re);
		}
		if (toReturn != null)
			getClusterFeatureGroups(toReturn.getPkSwitch());
		return toReturn;
	}
	
	
	/**
	 * Loads the switch's cluster groups if needed, then returns the first whose SID equals
	 * clusterSID, or null.
	 */
	public ClusterFeatureGroup getClusterFeatureGroup(Integer pkSwitch, Integer clusterSID) {
		Iterator i = getClusterFeatureGroups(pkSwitch).iterator();
		while(i.hasNext()) {
			ClusterFeatureGroup cfg = (ClusterFeatureGroup)i.next();
			if(cfg.getSID().equals(clusterSID))
				return cfg;
		}
		return null;
	}
	
	public BRCSFeatureGroup getBRCSFeatureGroup(Integer pkSwitch, Integer bfgSID) {
		Iterator i = getBRCSFeatureGroups(pkSwitch).iterator();
		while(i.hasNext()) {
			BRCSFeatureGroup bfg = (BRCSFeatureGroup)i.next();
			if(bfg.getSID().equals(bfgSID))
				return bfg;
		}
		return null;
	}
	
	/**
	 * A null or empty suffix returns the first group with the name. Otherwise the suffix must also
	 * match: with name "BG1" and suffix "2", only a BG1 group whose getSuffix().toString() is "2"
	 * is returned.
	 */
	public BRCSFeatureGroup getBRCSFeatureGroup(Integer pkSwitch, String bfgName, String bfgSuffix) {
		Iterator i = getBRCSFeatureGroups(pkSwitch).iterator();
		while(i.hasNext()) {
			BRCSFeatureGroup bfg = (BRCSFeatureGroup)i.next();
			if(bfg.getName().equals(bfgName)){
				if (bfgSuffix == null || bfgSuffix.equals("")){
					return bfg;
				} else {
					if (bfg.getSuffix().toString().equals(bfgSuffix)) {
						return bfg;
					}
				}
			}
		}
		return null;
	}


	/**
	 * Loads the switch's cluster groups if needed and returns the first whose name equals
	 * clusterName, or null.
	 */
	public ClusterFeatureGroup getClusterFeatureGroup(Integer pkSwitch, String clusterName) {
		Iterator i = getClusterFeatureGroups(pkSwitch).iterator();
		while(i.hasNext()) {
			ClusterFeatureGroup cluster = (ClusterFeatureGroup)i.next();
			if(cluster.getName().equals(clusterName))
				return cluster;
		}
		return null;
	}
	
	/**
	 * Registers ConfigRefreshEvent for strata.sa.configGrpEvent with a TrueEvaluate condition. A
	 * failure is logged, and the info line is written either way.
	 */
	private void registerForConfigurationGroupChanges() {
        EventRegistry registry = EventRegistry.getEventRegistry();

        try {
            registry.registerLocalAction("strata.sa.configGrpEvent", new SwitchManager.ConfigRefreshEvent(), new TrueEvaluate());
        } catch (Exception e) {
            Log.error("Error registering for configGrpEvent");
        }
        Log.info("SwitchManager registering for ConfigGroup Events");
    }
	
	/**
	 * Registers BFGRefreshEvent for strata.sa.brcsFtGrpEvent, with the same error handling as the
	 * configuration group registration.
	 */
	private void registerForBRCSFeatureGroupChanges() {
        EventRegistry registry = EventRegistry.getEventRegistry();

        try {
            registry.registerLocalAction("strata.sa.brcsFtGrpEvent", new SwitchManager.BFGRefreshEvent(), new TrueEvaluate());
        } catch (Exception e) {
            Log.error("Error registering for brcsFtGrpEvent");
        }
        Log.info("SwitchManager registering for BRCS Events");
    }
	
	/**
	 * Registers ClusterRefreshEvent for strata.sa.clusterFtGrpEvent, with the same error handling.
	 */
	private void registerForClusterFeatureGroupChanges() {
        EventRegistry registry = EventRegistry.getEventRegistry();

        try {
            registry.registerLocalAction("strata.sa.clusterFtGrpEvent", new SwitchManager.ClusterRefreshEvent(), new TrueEvaluate());
        } catch (Exception e) {
            Log.error("Error registering for clusterFtGrpEvent");
        }
        Log.info("SwitchManager registering for Cluster Events");
	}
        
        /**
         * Registers MLHGRefreshEvent for strata.sa.mlhgGroupEvent, with the same error handling.
         */
        private void registerForMLHGGroupChanges() {
        EventRegistry registry = EventRegistry.getEventRegistry();

        try {
            registry.registerLocalAction("strata.sa.mlhgGroupEvent", new SwitchManager.MLHGRefreshEvent(), new TrueEvaluate());
        } catch (Exception e) {
            Log.error("Error registering for mlhgGroupEvent");
        }
        Log.info("SwitchManager registering for MLHG Events");
	}
	
	/**
	 * Expects args carrying a numeric pkSwitch; new Integer throws NumberFormatException on a
	 * missing or non-numeric value.
	 */
	class ConfigRefreshEvent implements ActionDef {
        public void doAction(String name, ParamSet args) {
        	Integer pkSwitch = new Integer(args.getParam("pkSwitch"));
        	if(SwitchManager.switchConfigGrpMap.containsKey(pkSwitch)) {
    	        Log.info("Clearing Config Group Cache for PkSwitch: " + pkSwitch + " in response to an Event" );
        		SwitchManager.switchConfigGrpMap.remove(pkSwitch);
        		// The property type 5 CFG_GRP values are cleared as well, so they are reread on
        		// next use.
        		PropertyTypeManager.clearCache(5, "CFG_GRP");            
        	}
        	// Refresh the configuration groups held by the running switch
    	    try {
	    		// Runs even when nothing was cached. getConfigurationGroups then reloads from the
	    		// service and the running switch receives the fresh collection; on the server
	    		// getSwitch may first load the switch.
	    		Switch sw = getSwitch(pkSwitch);
					sw.configurationGroups = (BOCollection)SwitchManager.getSwitchManager().getConfigurationGroups(pkSwitch);
           } catch (UnknownSwitch e) {
               Log.error(e,"Caught a CFGGRP event for unknown pkSwitch: "+pkSwitch);
           }
        }
    }
	
	/**
	 * Only drops the BRCS caches; unlike the config handler, it does not push new groups into the
	 * running switch.
	 */
	class BFGRefreshEvent implements ActionDef {
        public void doAction(String name, ParamSet args) {
        	Integer pkSwitch = new Integer(args.getParam("pkSwitch"));
        	if(SwitchManager.switchBFGMap.containsKey(pkSwitch)) {
    	        Log.info("Clearing BRCS Feature Group Cache for PkSwitch: " + pkSwitch + " in response to an Event" );
        		SwitchManager.switchBFGMap.remove(pkSwitch);
        		PropertyTypeManager.clearCache(5, "BRCS_FT_GRP");            
        	}
        }
    }
        
	/**
	 * Only drops the cluster caches for the switch and the CLUSTER_FT_GRP property type values.
	 */
	class ClusterRefreshEvent implements ActionDef {
        public void doAction(String name, ParamSet args) {
        	Integer pkSwitch = new Integer(args.getParam("pkSwitch"));
        	if(SwitchManager.switchClusterMap.containsKey(pkSwitch)) {
    	        Log.info("Clearing Cluster Feature Group Cache for PkSwitch: " + pkSwitch + " in response to an Event" );
        		SwitchManager.switchClusterMap.remove(pkSwitch);
        		PropertyTypeManager.clearCache(5, "CLUSTER_FT_GRP");            
        	}
        }
    }
    /**
     * Clears the MLHG property type cache when the event names a group not yet present in the
     * switch's values, so the next read reloads them.
     */
    class MLHGRefreshEvent implements ActionDef {
        public void doAction(String name, ParamSet args) {
            String mlhgGroup = args.getParam("mlhgGroup");
            // clear the cache when the group, left-padded to four characters, isn't known yet
            if (!PropertyTypeManager.getType(5, "MLHG").getValues(args.getParam("pkSwitch"))
                    .containsKey("    ".substring(mlhgGroup.length()) + mlhgGroup)) {
                PropertyTypeManager.clearCache(5, "MLHG");
            }
        }
    }
        
    /**
     * Calls the service on every call, with no caching; a RemoteException is logged and gives an
     * empty collection.
     */
    public BOCollection getAuthGroups(Integer pkSwitch, Integer pkCustomer) {
    	try {
    		BOCollection groups = null;
    		if(groups == null) {
    			groups = getService().getAuthGroups(pkSwitch, pkCustomer);
    		} 
    		return groups;
    	} catch (java.rmi.RemoteException exp) {
    		Log.error(exp);
    		return new BOCollection();
    	}
    }
    
    /**
     * A null from the service is stored, but the next get returns null again, so such pairs are
     * refetched each time. A null argument shows up as "null" inside the key.
     */
    public BOCollection getAccountGroups(Integer pkSwitch, Integer pkCustomer) {
        try {
            BOCollection groups = (BOCollection)accountGroupsMap.get(pkSwitch+":"+pkCustomer);
            if(groups == null) {
                    groups = getService().getAccountGroups(pkSwitch, pkCustomer);
                    accountGroupsMap.put(pkSwitch+":"+pkCustomer, groups);
            } 
            return groups;
        } catch (java.rmi.RemoteException exp) {
                Log.error(exp);
                return new BOCollection();
        }
}
    
    /**
     * Groups on the switch that have no customer; any failure is logged and gives null, not an
     * empty collection.
     */
    public BOCollection getUnassignedAuthGroups(Integer pkSwitch) {
    	try {
    		return BO.readCollection(AuthGroup.class," PK_SWITCH = " + pkSwitch + " AND PK_CUSTOMER IS NULL");
    	} catch (Exception e) {
            Log.error(e);
            return null;
        }
    }
    
    /**
     * All MSS rows for the switch; null on failure.
     */
    public BOCollection getMSSGroupsBySwitch(Integer pkSwitch) {
    	try {
    		return BO.readCollection(MSS.class," PK_SWITCH = " + pkSwitch);
    	} catch (Exception e) {
            Log.error(e);
            return null;
        }
    }
    
    /**
     * ICM groups on the switch whose names have no IN_ICMGROUP_IDP row for pkIDP; null on failure.
     */
    public BOCollection getUnassignedICMGroupsBySwitch(Integer pkSwitch, Integer pkIDP) {
    	try {
    		return BO.readCollection(ICMGroup.class," ICM_GRP_NAME not in (select ICM_GRP_NAME from  IN_ICMGROUP_IDP where PK_IDP = " + pkIDP + ") " + " and PK_SWITCH = " + pkSwitch);
    	} catch (Exception e) {
            Log.error(e);
            return null;
        }
    }
    
    /**
     * ICM groups linked to the IDP in IN_ICMGROUP_IDP, on any switch; null on failure.
     */
    public BOCollection getAssignedICMGroupsByIDP(Integer pkIDP) {
    	try {
    		return BO.readCollection(ICMGroup.class," ICM_GRP_NAME in (select ICM_GRP_NAME from  IN_ICMGROUP_IDP where PK_IDP = " + pkIDP + " )");
    	} catch (Exception e) {
            Log.error(e);
            return null;
        }
    }
    
    /**
     * Fetches fresh groups through getAuthGroups on each call and returns the first whose
     * getAuthGroup equals groupName, or null.
     */
    public AuthGroup getAuthGroup(Integer pkSwitch, Integer pkCustomer, String groupName) {
    	Iterator i = getAuthGroups(pkSwitch, pkCustomer).iterator();
    	while(i.hasNext()) {
    		AuthGroup group = (AuthGroup)i.next();
    		if(group.getAuthGroup().equals(groupName))
    			return group;
    	}
    	return null;
    }
    
    /**
     * Reads the line restrictions stored for the switch; any failure is logged and gives null.
     */
    public BOCollection getAssignableLineRestrictions(Integer pkSwitch)  {
        try {
            getSwitchSummary(pkSwitch);
            
            return BO.readCollection(LineRestriction.class, " PK_SWITCH = "+pkSwitch);
        } catch (Exception e) {Log.error(e);return null;}
    }

	/**
	 * Method to find a feature with the feature code matching
	 * the featureCode paramater
	 * @param pkSwitch
	 * @param featureCode
	 * @return a SwitchFeature object
	 */
	public SwitchFeature getFeature(Integer pkSwitch, String featureCode) {
		// Reads from the summary rather than the full Switch, so on clients only the summary is
		// fetched.
		return getSwitchSummary(pkSwitch).getFeature(featureCode);
	}
    
	/**
	 * A summary that cannot be obtained gives an empty collection instead of null.
	 */
	public Collection getFeatureList(Integer pkSwitch) {
    	SwitchSummary summary = getSwitchSummary(pkSwitch);
    	if (summary == null) {
    		Log.error("SwitchManager: Switch Summary was null while  attempting to get Feature list for Switch ["+
    				pkSwitch + "]. Returning Empty Collection....!!!");
    		return new BOCollection();
    	}
        return summary.getSwitchFeatures();
    }
    
    /**
     * Feature codes for which a filter threw ItemNotFoundException. The set is shared across all
     * switches and filters and only ever grows, so such features are left out of every later
     * filtered list.
     */
    private static Set notFound = new HashSet();
    
    /**
     * Builds a new list of the features the filter accepts, leaving the summary's collection
     * unchanged. Each missing-item error is logged once per feature code.
     */
    public Collection getFeatureList(Integer pkSwitch,Filter filter) {
        Collection c = getFeatureList(pkSwitch);
        ArrayList newList = new ArrayList();
        
        Iterator iter = c.iterator();
        Feature f;
        while (iter.hasNext()) {
        	f = (Feature)iter.next();
        	if (notFound.contains(f.getFeatureCode())) continue;
        	try {
				if (filter.meetsCriteria(f)) {
				    newList.add(f);
				}
			} catch (ItemNotFoundException e) {
				if (!notFound.contains(f.getFeatureCode())) {
					Log.error(e);
					notFound.add(f.getFeatureCode());
				}
			}
        }
        
        return newList;
    }

    /**
     * Throws whatever FileUtil.readObjectEtc throws when the file cannot be read, which
     * loadAndInstallSwitch takes as the cue to use the database.
     */
    public Switch loadSwitchFromFile(String switchID) throws Exception {
        Switch toReturn = null;
        Log.info("Loading switch: " + switchID + " from file.");
        toReturn = (Switch)FileUtil.readObjectEtc(SERIALIZED_DIR + switchID + ".ser");
        Log.info("Switch: " + switchID + " has been found serialized.");
        return toReturn;
    }

    public Switch loadSwitchFromDB(String switchID) throws Exception {
        // escape quotes so the ID can't break out of the SQL literal
        String safeSwitchID = switchID == null ? null : switchID.replace("'", "''");
        Switch _switch = (Switch)BO.read(Switch.class, " SWITCH_ID = '" + safeSwitchID+"'");
        return _switch;
    }
    
    /**
     * Looks the feature up in the switch summary and returns its property with the given code.
     */
    public FeatureProperty getFeatureProperty(Integer pkSwitch, String featureCode, String featPropCode) {
		return getFeature(pkSwitch, featureCode).getProperty(featPropCode);
    }
    
    /**
     * Returns the live cache map, not a copy. Changes made through it affect the manager, and the
     * client switch change handler swaps in a new map object.
     */
    public Map getSwitchSummaries() {
    	return this.switchSummaries;
    }
    
    /**
     * Removes each listed code the switch has and ignores the rest. Returns false without saving
     * when none matched; otherwise it saves through the non-blocking install path.
     */
    public boolean deleteFeatures(Integer pkSwitch, List featureCodes) throws UnknownSwitch, BOException, RemoteException {
    	// The registered switch object is edited in place.
    	Switch mySwitch = getSwitch(pkSwitch);
    	SwitchFeature swFeat;
    	boolean foundOne = false;
    	for(int i=0; i<featureCodes.size(); i++) {
    		swFeat = mySwitch.getSwitchFeature((String)featureCodes.get(i));
    		if(swFeat!=null) {
    			foundOne = true;
    			mySwitch.removeSwitchFeature(swFeat);
    		}
    	}
    	
    	if(!foundOne) return false;
    	
    	saveAndInstallSwitch(mySwitch);
    	return true;
    }
    
    /**
     * Adds the feature if the switch lacks it; otherwise it marks the switch modified and syncs
     * the existing feature from swFeat. Because the registered instance itself is passed on,
     * Installer.run finds it already registered and does not reinstall it; whether it is stored
     * depends on graphModified.
     */
    public boolean saveAndInstallFeature(SwitchFeature swFeat) throws UnknownSwitch, BOException, RemoteException {
    	Switch mySwitch = getSwitch(swFeat.getKey().pkSwitch);
    	
    	if(mySwitch.getSwitchFeature(swFeat.getFeatureCode())==null)
    		mySwitch.addSwitchFeature(swFeat);
    	else {
    		mySwitch.setIsModified(true);
    		mySwitch.getSwitchFeature(swFeat.getFeatureCode()).syncExistingFeature(swFeat);
    	}
    	saveAndInstallSwitch(mySwitch);
    	return true;
    }

    /**
     * Clients forward the whole list. Locally the switch of the first feature is cloned and every
     * feature is applied to the clone, so all features are taken as belonging to that switch. The
     * clone is saved and installed synchronously. An empty list changes nothing and still returns
     * true.
     */
    public boolean saveAndInstallFeatures(List swFeats) throws UnknownSwitch, BOException, RemoteException {
    	Switch origSwitch = null;
    	Switch mySwitch = null;
    	if(!StrataClient.isConnectedInternal()) {
    		getService().saveAndInstallFeatures(swFeats);
    	} else {
    		SwitchFeature swFeat;
    		Iterator i = swFeats.iterator();
    		while(i.hasNext()) {
    			swFeat = (SwitchFeature)i.next();
    			if(mySwitch == null) {
    				origSwitch = getSwitch(swFeat.getKey().pkSwitch);
    				// Working on a clone leaves the running switch unchanged until install swaps
    				// it. It also lets Installer see an object different from the registered one,
    				// so the install goes ahead.
    				mySwitch = (Switch)CloneUtil.clone(origSwitch);
    			}

    			if(mySwitch.getSwitchFeature(swFeat.getFeatureCode())==null)
    				mySwitch.addSwitchFeature(swFeat);
    			else {
    				mySwitch.setIsModified(true);
    				mySwitch.getSwitchFeature(swFeat.getFeatureCode()).syncExistingFeature(swFeat);
    			}
    		} 
    		if(mySwitch != null) {
    			saveAndInstallSwitch(mySwitch,true);
    		}
    	}
    	return true;
    }
    
    /**
     * Clients ask the service; the server queries SwitchDb directly.
     */
    public Integer getPkCustomer(Integer pkSwitch, String custGrp) throws RemoteException
    {
    	if (!StrataClient.isConnectedInternal())
    		return getService().getPkCustomer(pkSwitch, custGrp);
    	else 
    		return SwitchDb.getInstance().getPkCustomer(pkSwitch, custGrp);
  }
    
    /**
     * Tries the serialized copy first. Any exception there falls back to the database, after which
     * the definition is written to the file for the next load. Both paths install with installOnly
     * set, so customers are not uninstalled. Failures are logged and leave the switch
     * unregistered.
     */
    public void loadAndInstallSwitch(String switchId) {
        try {
            Switch serSw = loadSwitchFromFile(switchId);
            switchManager.install(serSw,true);
        } catch (Exception e) {
            Log.info("Switch definition ["+switchId+"] loading from database. ");
            try {
                Switch _pswitch = loadSwitchFromDB(switchId);
                // Written before install, so a later load can skip the database.
                FileUtil.writeObjectEtc(_pswitch, SERIALIZED_DIR+switchId+".ser");
                switchManager.install(_pswitch,true);
            }
            catch (FileNotFoundException fnf) {
                Log.error(fnf, "Could not find file for:" + switchId);
            }
            catch (Exception inner) {
                Log.error(inner, "Could not read switch:" + switchId + " from the database");
            }
        }
    }

    /**
     * Pass-through to the remote service; a RemoteException goes to the caller, as in the two
     * methods below.
     */
    public Map getDeviceDetails(Integer pkSwitch, String deviceID) throws RemoteException {
		return getService().getDeviceDetails(pkSwitch, deviceID);
	}
    public void changeClassOfService(Integer pkSwitch, String deviceID, String newClassOfService) throws RemoteException {
		getService().changeClassOfService(pkSwitch, deviceID, newClassOfService);
	}
    public List getDevicesByOwnerID(Integer pkSwitch, String ownerID) throws RemoteException {
		return getService().getDevicesByOwnerID(pkSwitch, ownerID);
	}
}
