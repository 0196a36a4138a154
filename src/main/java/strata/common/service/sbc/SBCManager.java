/*
 * Keeps one registry of session border controllers for the process, indexed both by SBC id and by
 * primary key, and serves lookups, installs and deletions against it. When the client is connected
 * internally and not in proxy mode, missing entries are loaded from the database through
 * loadSBCFromDB. Otherwise lookups, saves and deletes go to the remote SBCService returned by
 * getService. Installing replaces the running copy under both keys, has AdminManager uninstall the
 * SBC's customers and fires the switch change event. The constructor registers listeners for that
 * event, which re-read or re-add entries and clear the summary cache, and it fills a static map of
 * SBC type records from the database.
 */
package strata.common.service.sbc;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.Config;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SessionBorderController;
import strata.common.bo.SessionBorderControllerBOKey;
import strata.common.bo.SessionBorderControllerTypeBO;
import strata.common.bo.SwitchSummary;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminManager;
import strata.common.service.event.ActionDef;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.UnknownSwitch;
import strata.common.service.test.TestManager;
import strata.common.service.thread.ThreadPoolManager;
import strata.util.ParamSet;
import strata.util.PropertyType;

/**
 * A Singleton class responsible for all management and control of SessionBorderController objects.
 */
public class SBCManager implements Serializable
  {
  static final long serialVersionUID = -8422007288847975325L;

  /**
   * Created lazily by getSBCManager; the constructor is private, so this is the only instance the
   * class hands out.
   */
  private static SBCManager sbcManager;

    /**
     * Set of unique switches in the system.
     * The key to this set is both their id and pkSwitch.
     */
  private HashMap sbcs = new HashMap();
  /**
   * Summary objects keyed by SBC id, read by getLocalSBCSummary; the change listener replaces the
   * whole map with an empty one, so a held reference stops tracking it.
   */
  private HashMap sbcSummaries = new HashMap();
  /**
   * SBC type records keyed by type name, shared as static state; filled by loadSBCTypes and
   * addSBCType, and a later record with the same name replaces the earlier one.
   */
  private static TreeMap sbcTypes = new TreeMap();
  public static final String SWITCH_CHANGE_EVENT = "switchChange";
  public static final String CUSTOMER_PROP_CHANGE_EVENT = "customerPropertyChange";

  
  /**
   * Synchronized on the class so concurrent first calls build only one manager; failures inside
   * the constructor are logged there, so a manager is returned even if its listeners or types did
   * not load.
   */
  public static synchronized SBCManager getSBCManager()
    {
      if (sbcManager == null)
        {
          sbcManager = new SBCManager();
        }
      return sbcManager;
    }

  /**
   * Private SBCManager (Singleton) constructor.
   */
  private SBCManager()
    {      
      // All steps below share one catch, so an exception in any step skips the steps after it; for
      // example a failing loadSBCTypes leaves the config listener below unregistered.
      try
        {
          //
          // Internal, non-proxy connection: no statistics collection and
          // no change listeners for treatment or summaries
          //
          if(StrataClient.isConnectedInternal() && !Config.isProxyMode())
          {
            // In-process clients turn off statistics collection and do not register the treatment
            // and summary listeners in the else branch.
            TestManager.getInstance().setCollectingStatistics(false);
          }
          else
          {
            //
            // Check to see if the user has made a change to the switch
            //
            EventRegistry.getEventRegistry().registerSingleLocalAction(SWITCH_CHANGE_EVENT,
                new ActionDef()
                {
                  public void doAction(String eventName, ParamSet args)
                  {
                    // Dispatches on the switchProperty parameter: treatment re-fetches the SBC
                    // through getSBC, config marks it modified and re-adds it, and anything else
                    // empties the summary cache, including the null parameter set sent by
                    // fireSBCChanged.
                    if (args != null && (args.getParam("switchProperty") != null && args.getParam("switchProperty").equals("treatment")))
                    {
                      if (args.getParam("pkSwitch") != null)
                      {
                        // The pkSwitch parameter arrives as text; a non-numeric value throws
                        // NumberFormatException, which the UnknownSwitch catch does not handle.
                        Integer pkSwitch = new Integer(args.getParam("pkSwitch"));
                        try
                        {
                          // The returned SBC is not used; in this remote or proxy branch getSBC
                          // asks the service when the entry is absent, and an unknown key is
                          // logged rather than raised.
                          SBCManager.this.getSBC(pkSwitch);
                        }
                        catch (UnknownSwitch e)
                        {
                          Log.error(e,"Caught a Treatment event for unknown pkSwitch: " + pkSwitch);
                        }
                      }
                    }
                    else if (args != null && (args.getParam("switchProperty") != null && args.getParam("switchProperty").equals("config")))
                    {
                      if (args.getParam("pkSwitch") != null)
                      {
                        Integer pkSwitch = new Integer(args.getParam("pkSwitch"));
                        try
                        {
                          SessionBorderController sw = SBCManager.this.getSBC(pkSwitch);

                          sw.setIsModified(true);
                          // Re-adding puts the same object back under both its SBC id and its
                          // primary key, so a changed id also gets an entry.
                          SBCManager.this.addSBC(sw);
                        }
                        catch (UnknownSwitch e)
                        {
                          Log.error(e,"Caught a Clear config event for unknown pkSwitch: " + pkSwitch);
                        }
                      }
                    }
                    else
                    {
                      // A fresh map is assigned rather than the old one cleared, so anyone holding
                      // the map from getSBCSummaries keeps the old contents.
                      SBCManager.this.sbcSummaries = new HashMap();
                    }
                  }
                });
                
            EventRegistry.getEventRegistry().registerLocalAction(CUSTOMER_PROP_CHANGE_EVENT,
                new ActionDef()
                {
                  public void doAction(String eventName, ParamSet args)
                  {
                  }
                });
          }
          // Runs in both connection modes, after the mode-specific listeners above.
          loadSBCTypes();
          
          //
          // Listen to see if the switch config is changed
          //
          EventRegistry.getEventRegistry().registerSingleLocalAction(SWITCH_CHANGE_EVENT,
              new ActionDef()
              {
                public void doAction(String eventName, ParamSet args)
                {
                  // Registered in both modes, so a remote or proxy client gets config handling
                  // from this listener and from the one above.
                  if (args != null && (args.getParam("switchProperty") != null && args.getParam("switchProperty").equals("config")))
                  {
                    if (args.getParam("pkSwitch") != null)
                    {
                      Integer pkSwitch = new Integer(args.getParam("pkSwitch"));
                      try
                      {
                        SessionBorderController sw = SBCManager.this.getSBC(pkSwitch);

                        sw.setIsModified(true);
                        SBCManager.this.addSBC(sw);
                      }
                      catch (UnknownSwitch e)
                      {
                        Log.error(e,"Caught a Clear config event for unknown pkSwitch: " + pkSwitch);
                      }
                    }
                  }
                }
              });
        }
      catch (Exception e)
        {
          Log.error(e, "SBCManager: unable to load SBCs from database");
        }
    }
    
  /**
   * Reads every SessionBorderControllerTypeBO with no criterion and stores each under its type
   * name; entries already present stay unless a record with the same name replaces them.
   * Synchronized on the class, the same lock getSBCManager uses.
   */
  public synchronized static void loadSBCTypes() throws UnknownSwitch, BOException
    {
      BOCollection sbcTypeBOs = BO.readCollection(SessionBorderControllerTypeBO.class, null);
      Iterator i = sbcTypeBOs.iterator();
      while (i.hasNext())
      {
        SessionBorderControllerTypeBO sbcType = (SessionBorderControllerTypeBO) i.next();
        sbcTypes.put(sbcType.getSbcType(),sbcType);  
      }
    }

  /**
   * In internal, non-proxy mode an id missing from the cache is first loaded from the database and
   * cached. In remote or proxy mode a cache miss goes to the service, and its answer is returned
   * without being cached. An unavailable service, a RemoteException or a miss in internal mode all
   * end in UnknownSwitch.
   */
  public synchronized SessionBorderController getSBC(String name) throws UnknownSwitch
    {

      if(!sbcs.containsKey(name) && StrataClient.isConnectedInternal() && !Config.isProxyMode())
      {
        loadAndInstallSBC(name); 
      }
      
      SessionBorderController s = (SessionBorderController)sbcs.get(name);
      
      if (s == null && (!StrataClient.isConnectedInternal() || Config.isProxyMode()))
      {
        try 
          {
            SBCService service = getService();
            if (service == null)
              throw new UnknownSwitch("SBCID: " + name);
            s = service.getSBC(name);
          }
          catch (RemoteException re) 
          {
            throw new UnknownSwitch("SBCID: " + name);
          }
      }
      else
      if (s == null)
      {
        throw new UnknownSwitch("SBCID: " + name);
      }
      return s;
    }
  
  /**
   * Maps the primary key to an SBC id first; an unresolved key gives the empty id, which then
   * takes the normal lookup path.
   */
  public synchronized SessionBorderController getSBC(Integer sid) throws UnknownSwitch
    {
      return getSBC(getSBCIDBySid(sid));
    }
  
  /**
   * Filters the deduplicated set from getSBCs with a case-insensitive type match, so "s3" selects
   * an SBC whose type is "S3".
   */
  public synchronized BOCollection getSBCs(String type) 
    {
      BOCollection boc = new BOCollection(); 
      
      Iterator i = getSBCs().iterator();
      while (i.hasNext())
        {
          SessionBorderController s = (SessionBorderController) i.next();
          if (s.getSbcType().equalsIgnoreCase(type))
            {
              boc.add(s);
            }
        }
      return boc;
    }
    
    
  /**
   * Searches the SBC property-type values first; each value is a Vector holding the key as text
   * and the SBC id, so pkSwitch 7 with the entry ["7", "edge-a"] gives "edge-a". If no entry
   * matches, the remote service is asked. A null key, a missing service or a RemoteException all
   * give the empty string.
   */
  public static String getSBCIDBySid(Integer pkSwitch)
    {
      if (pkSwitch == null) return "";
      
      PropertyType type = PropertyTypeManager.getType(28, "SBC");
      Collection c = type.getValues("ALL").values();
      Iterator iter = c.iterator();
      while (iter.hasNext())
        {
          Vector v = (Vector) iter.next();
          //v[0]=pkSwitch, v[1]=SBC ID
          if (v.get(0).equals(pkSwitch.toString()))
            return (String)v.get(1);
        }
      try
        {
         SBCService service = getService();
         if (service == null)
           return "";
         return service.getSBCID(pkSwitch);
        }
      catch (RemoteException re)
        {
          Log.error(re);
          return "";
        }
    }
  
  /**
   * Both accessors go through getSBC(Integer), so an unknown key throws UnknownSwitch.
   */
  public String getSBCID(Integer sid) throws UnknownSwitch
    {
      return getSBC(sid).getSbcId();
    }
    
  public String getSBCName(Integer sid) throws UnknownSwitch
    {
      return getSBC(sid).getName();
    }
    
  public Integer getPkSBCIdByName(String name) throws UnknownSwitch
    {
      return getSBC(name).getPkSbc();
    }
    
    
    
  public String getImageName(String sbcTypeName)
    {
      if (sbcTypeName.equals("S3"))
        return "SBC.jpg";
      else
        return "SBC.jpg";
    }
    
    
  /**
   * @return the distinct SessionBorderController objects currently installed
  */
  public synchronized Collection getSBCs()
    {
      // Each SBC sits in the map under two keys, so the values are copied into a set that holds
      // each object once; the set is a new copy the caller may change.
      return new HashSet(sbcs.values());
    }


  /**
   * Stores under the SBC id and the primary key so both getSBC overloads find it, replacing any
   * entry under either key. Any exception, such as a null argument, is logged, and the map may
   * then hold only the first entry.
   */
  public synchronized void addSBC(SessionBorderController sbc)
    {
      try
        {
          sbcs.put(sbc.getSbcId(), sbc);
          sbcs.put(sbc.getPkSbc(), sbc);
        }
      catch (Exception e)
        {
          Log.error(e, "Unable to add switch");
        }
    }
    
    
  public SwitchSummary getLocalSBCSummary(Integer pkSwitch)
    {
       // Resolves the key to an SBC id first; an unknown key looks up the empty id.
       return getLocalSBCSummary(getSBCIDBySid(pkSwitch));
    }
    
  public synchronized SwitchSummary getLocalSBCSummary(String switchID)
    {
      // On a miss the SBC is loaded into the main map; the result still comes from sbcSummaries
      // and is null when that map has no entry for the id.
      if (!sbcSummaries.containsKey(switchID))
      {
        loadAndInstallSBC(switchID);
      }
      
      return (SwitchSummary)sbcSummaries.get(switchID);
    }

  public void fireSBCChanged()
    {
      try
        {
          // Null parameters send the treatment listener to its last branch, which empties the
          // summary cache; the config listener ignores them.
          EventRegistry.getEventRegistry().fireEvent(SWITCH_CHANGE_EVENT, null);
        }
      catch (Exception e)
        {
          Log.error(e);
        }
    }
  /**
   * Replaces the running copy of an SBC. It removes the old entries and stops there if the new SBC
   * is marked deleted; otherwise it adds the new one, has AdminManager uninstall the SBC's
   * customers unless installOnly is set, and fires the change event. A failure while uninstalling
   * customers is logged, and the event still fires.
   */
  private class Installer implements Runnable
  {
    SessionBorderController sw;
    boolean installOnly;
    Installer(SessionBorderController sw)
    {
      this(sw, false);
    }
    Installer(SessionBorderController sw, boolean installOnly)
    {
      this.sw = sw;
      this.installOnly = installOnly;
    }
    public void run()
    {
      uninstall(sw);
      if (sw.isDeleted())
        return;
      // addSBC is synchronized, so a pool thread waits here for the manager lock.
      addSBC(sw);
      Log.debug("Installed switch proxy: " + sw.getSbcId());
      try
      {
        if (!installOnly)
          AdminManager.getAdminManager().uninstallCustomers(sw.getPkSbc());
      }
      catch (Exception exp)
      {
        Log.error("Error uninstalling Customer switches");
      }
      fireSBCChanged();
    }
  }
  
  /**
   * Follows the same steps as Installer without the installOnly choice, but removes the running
   * copy's two map entries itself instead of calling uninstall.
   */
  private class SimpleInstaller implements Runnable
  {
    SessionBorderController sw;
    SimpleInstaller(SessionBorderController sw)
    {
     this.sw = sw; 
    }
    
    public void run()
    {
      SessionBorderController runningSwitch = (SessionBorderController)sbcs.get(sw.getPkSbc());
      if (runningSwitch != null)
      {
        // Removes by the running copy's own keys, so the old SBC id entry goes even if the new
        // object carries a different id.
        sbcs.remove(runningSwitch.getPkSbc());
        sbcs.remove(runningSwitch.getSbcId());
      }
      if (sw.isDeleted())
        return;
      SBCManager.this.addSBC(sw);
      try
      {
        AdminManager.getAdminManager().uninstallCustomers(sw.getPkSbc());
      }
      catch (Exception exp)
      {
        Log.error("Error uninstalling Customer SBCs");
      }
      fireSBCChanged();
    }
  }

  public synchronized void install(SessionBorderController sw)
  {
    install(sw, false);
  }
  
  public synchronized void install(SessionBorderController sw, boolean installOnly)
  {
    // Runs on the calling thread while holding the manager lock, so the SBC is installed when this
    // returns.
    new Installer(sw, installOnly).run();
  }
    
  public synchronized void simpleNonBlockingInstall(SessionBorderController sw)
  {
    // Queues the work on the thread pool and returns at once; the install happens later on another
    // thread.
    ThreadPoolManager.execute(new SimpleInstaller(sw));
  }
  
  public synchronized void installNonBlocking(SessionBorderController sw)
  {
    ThreadPoolManager.execute(new Installer(sw));
  }
    
  private static class UninstallerThread extends Thread
  {
    SessionBorderController pswitch;
    UninstallerThread(SessionBorderController pswitch)
    {
      this.pswitch = pswitch;  
    }
    public void run()
    {
              
    }
  }
  

  public synchronized void uninstall(SessionBorderController sw)
  {
    // The running copy is found by primary key, and both of its entries are removed using its own
    // keys, so a renamed SBC leaves no stale id entry. If no copy is installed, nothing happens.
    SessionBorderController runningSBC = (SessionBorderController)sbcs.get(sw.getPkSbc());
    if (runningSBC != null)
    {
      (new UninstallerThread(runningSBC)).start();
      sbcs.remove(runningSBC.getPkSbc());
      sbcs.remove(runningSBC.getSbcId());
    }
  }
    
  public SessionBorderController saveAndInstallSBC(SessionBorderController sw)
      throws BOException, RemoteException
  {
    // Takes the non-blocking install path.
    return saveAndInstallSBC(sw, false);
  }
  
  private SessionBorderController saveAndInstallSBC(SessionBorderController sbc, boolean synchronous)
      throws BOException, RemoteException
  {
    // Clients not connected internally let the service save and install. Internally the SBC is
    // stored and installed only when its graph is modified, so an unchanged SBC is neither written
    // nor reinstalled.
    if(!StrataClient.isConnectedInternal())
    {
      getService().saveAndInstallSBC(sbc);
    }
    else
    {
      if (sbc.graphModified()) 
      {
        sbc.store();
        if (synchronous)
          install(sbc);
        else
          installNonBlocking(sbc);
      }
    }
    
    try
      {
        // A deleted SBC yields null; otherwise the current entry for its id is looked up, and a
        // failed lookup is logged and also yields null.
        if (sbc.isDeleted())
          return null;
        else
          return getSBC(sbc.getSbcId());
      }
    catch (UnknownSwitch us)
      {
        Log.error(us,"Could not get back the SBC just passed in");
      }
    return null;
  }

  public void uninstallAndDeleteSBC(Integer pkSbc) throws BOException, RemoteException
  {
    // Remote clients forward to the service. Internally the record is read, marked deleted and
    // stored, then removed from memory. Finally the SBC property-type cache is cleared so
    // getSBCIDBySid stops resolving the key from old values.
    if (!StrataClient.isConnectedInternal())
    {
      getService().uninstallAndDeleteSBC(pkSbc);
    }
    else
    {
      SessionBorderController sw = null;
      try
      {
        //first we delete and store the SBC in the DB
        sw = (SessionBorderController)BO.read(new SessionBorderControllerBOKey(pkSbc)); 
        sw.delete();
        sw.store();
        //Then uninstall the model
        uninstall(sw);
        PropertyTypeManager.clearCache(28, "SBC");
      }
      catch (NoSuchBOException e)
      {
        // A missing record is logged, and the call returns normally without touching the in-memory
        // map.
        Log.error(e, "Exception finding SBC to uninstall and delete");
        return;
      }
    }
  }
  /**
   * Logs and returns null when the service lookup throws ServiceException.
   */
  public static SBCService getService()
  {
    try
    {
      return (SBCService) StrataClient.getService("SBC");
    }
    catch (ServiceException e)
    {
      Log.error(e, "Service exception in SwitchManager");
      return null;
    }
  }
  /*
   * @param sbcID 
   * 
   * @return the SessionBorderController that corresponds to the sbcID passed in
   * 
   * @throws Exception if the SBC could not be loaded from the DB
   */
  public SessionBorderController loadSBCFromDB(String sbcID) throws Exception
  {
    // Escape quotes so the id cannot alter the query
    String safeSbcID = sbcID == null ? null : sbcID.replace("'", "''");
    // Single quotes are doubled before the id is placed in the quoted condition, so a'b becomes
    // a''b; a null id becomes the text null inside the quotes.
    SessionBorderController _sbc = 
    (SessionBorderController)BO.read(SessionBorderController.class," SBC_ID = '"+safeSbcID+"'");

    return _sbc; 
  }
  
  public java.util.Map getSBCSummaries()
  {
    // Returns the map itself rather than a copy; the change listener may later swap in a new map,
    // leaving callers with the old one.
    return sbcSummaries; 
  }
  
  public Integer getPkCustomer(Integer pkSbc, String custGrp) throws RemoteException
  {
    // Remote clients ask the service; internal ones read through SBCDb.
    if(!StrataClient.isConnectedInternal())
    {
      return getService().getPkCustomer(pkSbc, custGrp);      
    }
    
    return SBCDb.getInstance().getPkCustomer(pkSbc, custGrp);      
  }
  
  public void loadAndInstallSBC(String sbcId)
  {
    // Load failures, including an id with no record, are logged and swallowed, so callers notice
    // them only when they find no entry afterwards.
    Log.info("SBC definition [" + sbcId + "] loading from database. ");
    try
      {
        SessionBorderController _sbc = loadSBCFromDB(sbcId);
          
        //
        // Add this switch to our management system
        //
        addSBC(_sbc);
      }
    catch (Exception inner)
      {
        Log.error(inner, "Could not read SBC:" + sbcId + " from the database");
      }
  }
  
  public static void addSBCType(SessionBorderControllerTypeBO sbcType)
    {
      sbcTypes.put(sbcType.getSbcType(),sbcType);
    }
  
  /**
   * Returns null for a type name that has not been loaded or added.
   */
  public static SessionBorderControllerTypeBO getSBCType(String sbcType)
    {
      return (SessionBorderControllerTypeBO)sbcTypes.get(sbcType);
   }
   
  /**
   * Walks the SBC's config tree: the Realms container, each Realm whose realmName matches, that
   * realm's Endpoints container, and the first Endpoint whose deviceName matches. Realms sharing
   * the name are searched in turn. A missing endpoint gives null, and so does an unknown SBC,
   * which also prints a stack trace.
   */
  public synchronized strata.common.bo.Config getEndpointConfig(Integer pkSbc, String realmName, String endpointName) {
		  try {
			  SessionBorderController sbc = getSBC(pkSbc);
			  strata.common.bo.Config cfg = sbc.getConfig();
			  strata.common.bo.Config realmsCfg = (strata.common.bo.Config) cfg.getChildPropertyContainer("Realms");
			  BOCollection coll = realmsCfg.searchForConfigs("Realm");
			  Iterator i =  coll.iterator();
			  while (i.hasNext()) {
				  strata.common.bo.Config child = (strata.common.bo.Config) i.next();
				  if (realmName.equals(child.getPropertyValue("realmName"))) {
					  strata.common.bo.Config epsCfg = (strata.common.bo.Config) child.getChildPropertyContainer("Endpoints");
					  BOCollection epColl = epsCfg.searchForConfigs("Endpoint");
					  for (Iterator ie = epColl.iterator(); ie.hasNext();) {
						  strata.common.bo.Config epChild = (strata.common.bo.Config) ie.next();
						  if (endpointName.equals(epChild.getPropertyValue("deviceName"))) {
						      return epChild;
						  }
					  }
					  // Not in this realm; keep looking in the remaining realms
				  }
			  }
			  
			  return null; // Not found
		  } catch (UnknownSwitch e) {
			  e.printStackTrace();
		  }
		  return null; // Invalid SBC, etc.
  }
  
  public synchronized List<String> getEndpointDomainList(Integer pkSbc, String realmName, String endpointName) {
	  List<String> domainList = new ArrayList<String>();
	  getEndpointConfig(pkSbc, realmName, endpointName);
	  return domainList;
  }
  
  
}
