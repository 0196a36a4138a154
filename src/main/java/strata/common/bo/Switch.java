/*
 * Models one switch as a business object: its persisted settings, its child collections, a
 * property list, a lazily loaded Config, and the runtime session connection pool. Most setters
 * compare old and new values and call setIsModified only when the value changes. Properties are
 * built from the switch type's property definitions, and getProperty looks them up through a name
 * map that is rebuilt whenever it has been nulled. initialize() fills a fresh
 * SessionConnectionPool from the connection BOs, and for "DMS100" it also builds a pool of
 * map-channel tokens. The static getConnection overloads find the switch through SwitchManager and
 * delegate to its pool, and finalizeIt() notifies uninstall listeners before shutting the pool
 * down.
 */
package strata.common.bo;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import javax.net.ssl.SSLHandshakeException;

import strata.cisco.bac.BPRConnectionLoopback;
import strata.common.bo.util.Command;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.SwitchUninstallListener;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.nortel.service.omi.OMIManager;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.SwitchCommandFactory;
import strata.pswitch.SwitchType;
import strata.pswitch.connection.AbstractSessionConnection;
import strata.pswitch.connection.Loopback;
import strata.pswitch.connection.SessionConnectionPool;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.pswitch.voicemail.unisys.UnisysConnection;
import strata.util.ConfigManager;
import strata.util.NumberUtil;
import strata.util.ObjectPool;
import strata.util.Prioritized;
import strata.util.Property;
import strata.util.PropertyContainer;
import strata.util.PropertyDef;
import strata.util.PropertyTypeException;
import strata.util.Timeout;
import strata.util.Unimplemented;

/**
 * High level representation of a switch/PBX.
 * The switch's connections provide the underlying communication link
 * to the switch and are kept in a pool.
 */
public class Switch extends BO implements PropertyContainer, ConfigManager {

    
    /**
     * The pool, semaphore, listener map and property index are transient, so after deserialization
     * they are null until initialize, getConnectionPool, addUninstallListener or getProperty
     * rebuilds them.
     */
    static final long serialVersionUID = 8562212039911486030L;

    /**
     * Upper bound for map-channel tokens; createMapChannelSemaphore subtracts the number of
     * connection BOs from it.
     */
    public static final int MAX_MAP_CHANNELS = 10;
    public static final String SWITCH_GENERIC_AS_15 = "22.0.0.0";
    public static final String SWITCH_GENERIC_AS_15_1 = "22.1.0.0";
    /**
     * Type code that makes summarize attach the keys of associated parent switches taken from the
     * Config.
     */
    public static final String SWITCH_TYPE_AS = "A2";

    public int dnLength;
    /**
     * Set only by createMapChannelSemaphore, which initialize calls for "DMS100" switches; while
     * it is null, allocateMapChannel returns null and freeMapChannel does nothing.
     */
    transient ObjectPool mapChannelSemaphore;
    /**
     * Number of tokens put in the semaphore by the last createMapChannelSemaphore call.
     */
    int mapChannelCount;
    /**
     * Key of this switch's Config record; getConfig reads by it, or, when it is null, creates and
     * stores a Config and records the new key here.
     */
    public Integer configSID;
    public Config p_Config;
    public String switchName;
    public String switchTypeCode, swGeneric;
    public String switchCLLI;
    public String defaultLata;
    /**
     * Zero is read by getSwitchMaxOption as "unset" for "DMS100" switches and replaced with 60.
     */
    public int switchMaxOption;
    public int tranLimit;
    public String verifyEscChar;
    public String currentRCLog, backupRCLog;
    public String switchId;
    /**
     * @mapping
     * @associates <{strata.common.bo.TrunkConnection}>
     */
    public BOCollection trunkConnections = new BOCollection();
    /**
     * @mapping
     * @associates <{strata.common.bo.SwapLen}>
     */
    public BOCollection swapLens = new BOCollection();
    /**
     * @mapping
     * @associates <{strata.common.bo.SwitchConnectionBO}>
     */
    public BOCollection switchConnections = new BOCollection();
    /**
     * @mapping
     * @associates <{strata.common.bo.TreatmentBO}>
     */
    public BOCollection treatments = new BOCollection();
    /**
     * @mapping
     * @associates <{strata.common.bo.CollectionParameters}>
     */
    public BOCollection collectionParameters = new BOCollection();
    /**
     * @mapping
     * @associates <{strata.common.bo.FeaturePackage}>
     */
    public BOCollection featurePackages = new BOCollection();
    public BOCollection catcods = new BOCollection();
    public BOCollection lineClassCodes = new BOCollection();
    /**
     * If this switch serves as a gateway to the data into the application,
     * this field can be used to store the actual target switch id.
     */
    public String gatewayTargetID;
    public Integer gatewayTargetSwitch;
    /**
     * Starting capacity for the interface group, IAD and OEIAD collections, which may hold many
     * entries.
     */
    private static final int boInitialCapacity = 100;
    /** @associates <{strata.common.bo.InterfaceGroup}>
     * @supplierCardinality 0..*
     */
    public BOCollection interfaceGroups = new BOCollection(boInitialCapacity);
    /** @associates <{strata.common.bo.IAD}>
     * @supplierCardinality 0..*
     */
    public BOCollection iads = new BOCollection(boInitialCapacity);
    /** @associates <{strata.common.bo.OEIAD}>
     * @supplierCardinality 0..*
     */
    public BOCollection oeiads = new BOCollection(boInitialCapacity);
    public boolean gnfcEnabled = false;
    public boolean suspEnabled = true;
    public boolean springEnabled = true;
    public BOCollection configurationGroups = new BOCollection();
    public BOCollection switchFeatures = new BOCollection();
    /**
     * Recomputed by initialize from the kinds of connection it creates; reported in summarize.
     */
    private boolean emulator = false;
    public boolean isSmdrFromSDM = false;
    public boolean isOption11Switch = false;
    public boolean isOmnitronix = false;
    public String crfIdentifier;
    public String note = "";
    /**
     * Listeners are the weak keys (the value is a placeholder empty string), so a listener nobody
     * else references can drop out without removeUninstallListener.
     */
    private transient WeakHashMap uninstallListeners;
    /**
     * Set by finalizeIt just before the pool shuts down; nothing in this class clears it again.
     */
    public boolean connectionsResetting = false;
    /**
     * Set once by finalizeIt and reported by isShuttingDown.
     */
    private boolean shutdownInitiated;
    /**
     * Created by initialize or lazily by getConnectionPool, and nulled by finalizeIt so a later
     * call starts with a fresh pool.
     */
    private transient SessionConnectionPool connectionPool;


    public Switch() {
        // Each switch gets its own key object; getPkSwitch and getSID both read pkSwitch from it.
        setBOKey(new SwitchBOKey());
    }


    /**
     * Sets only the switch type code; the properties of that type are
     * not created here.
     */
    public Switch(String switchTypeCode) {

        setBOKey(new SwitchBOKey());
        // Direct assignment bypasses setSwitchTypeCode, so the properties list stays empty and
        // isModified is not set; call createProperties or syncProperties before reading
        // properties.
        this.switchTypeCode = switchTypeCode;
    }


    public SwitchBOKey getKey() {
        return (SwitchBOKey) getBOKey();
    }
    

    public String getType() {
        return switchTypeCode;
    }
    

    public void setVerifyEscChar(String esc) {

       // Both assignment and the dirty flag happen only when didItChange reports a difference, so
       // re-setting the same value does not mark the switch modified.
       if (didItChange(verifyEscChar, esc)) {
          setIsModified(true);
          verifyEscChar = esc;
       }
    }

    public String getVerifyEscChar() {
      // Null and empty both come back as "", so callers never receive null.
      if (verifyEscChar == null || verifyEscChar.equals("")) {
        return "";
      } else {
         return verifyEscChar;
      }
    }
    
    
    @Override
    public Integer getPkSwitch() {
        return getKey().pkSwitch;
    }
    

    public void setSwitchID(String id) {

        if (didItChange(this.switchId, id)) {
            setIsModified(true);
            switchId = id;
        }
    }


    /**
     * A null id is returned as "", which toString, log messages and summarize rely on.
     */
    public String getSwitchID() {
        if (this == null) {
            return "";
        } else if (switchId == null) {
            return "";
        } else {
            return switchId;
        }
    }

    public void setSwitchName(String name) {

        if (didItChange(this.switchName, name)) {
            setIsModified(true);
            switchName = name;
        }
    }

    public String getSwitchName() {
        return switchName;
    }
    

    public void setDNLength(int len) {
        // Primitive values are compared directly, because didItChange is used only for the
        // object-valued fields.
        if (this.dnLength != len) {
            setIsModified(true);
            this.dnLength = len;
        }
    }
    

    public int getDNLength() {
        return dnLength;
    }


    public void setGatewayTargetID(String gatewayTargetID) {
        // Unlike most setters here, this one and setGatewayTargetSwitch do not call setIsModified.
        this.gatewayTargetID = gatewayTargetID;
    }
    
    
    public String getGatewayTargetID() {
        return gatewayTargetID;
    }
    
    
    public void setGatewayTargetSwitch(Integer gatewayTargetSwitch) {
        this.gatewayTargetSwitch = gatewayTargetSwitch;
    }
    
    
    public Integer getGatewayTargetSwitch() {
        return gatewayTargetSwitch;
    }


    public BOCollection getInterfaceGroups() {
        return interfaceGroups;
    }


    public BOCollection getIADs() {
        return iads;
    }


    public BOCollection getOEIADs() {
        return oeiads;
    }

    public void addInterfaceGroup(InterfaceGroup interfaceGroup) {    
        // The add and remove helpers for interface groups, IADs, OEIADs and configuration groups
        // change the collection without marking the switch modified; addSwitchFeature and
        // removeSwitchFeature do mark it.
        interfaceGroups.add(interfaceGroup);
    }

    
    public void removeInterfaceGroup(InterfaceGroup interfaceGroup) {        
        interfaceGroups.remove(interfaceGroup);
    }

    public void addIAD(IAD iad) {  
        iads.add(iad);
    }

    
    public void removeIAD(IAD iad) {
        iads.remove(iad);
    }

    public void addOEIAD(OEIAD oeiad) {  
        oeiads.add(oeiad);
    }

    
    public void removeOEIAD(OEIAD oeiad) {
        oeiads.remove(oeiad);
    }
        
        
    public void addConfigurationGroup(ConfigurationGroup configGroup) {
        configurationGroups.add(configGroup);
    }

    
    public void removeConfigurationGroup(ConfigurationGroup configGroup) {
        configurationGroups.remove(configGroup);       
    }
    
    
    public Collection getConfigurationGroups() {
        return configurationGroups;
    }


    public BOCollection getSwitchFeatures() {
       return switchFeatures;
    }


    public void setSwitchFeatures(BOCollection features) {
        this.switchFeatures = features;
    }


    /**
     * Rebuilds the properties from scratch, so any values held in the old SwitchProperty objects
     * are lost; syncProperties keeps existing ones.
     */
    public void createProperties() {

        properties.clear();
        // Nulling the index after clearing stops getProperty from answering with objects that are
        // no longer in the list.
        propertiesMap = null;
		SwitchType switchType = SwitchTypeManager.getSwitchType(switchTypeCode);
		List propertyDefs = (List)switchType.getPropertyDefs();
        Iterator i = propertyDefs.iterator();
        while (i.hasNext()) {
            PropertyDef propertyDef = (PropertyDef) i.next();
            SwitchProperty property = new SwitchProperty(propertyDef, this);
            properties.add(property);
        }
        // Order comes from SwitchProperty's natural ordering, which both this method and
        // syncProperties apply after building.
        Collections.sort(properties);
    }


    /**
     * Brings the property list from this switch in line with the
     * current switch type.
     */
    public void syncProperties() {
        
        // Properties may be added below, so the name index is dropped and rebuilt on the next
        // getProperty.
        propertiesMap = null;
		SwitchType switchType = SwitchTypeManager.getSwitchType(switchTypeCode);
		List propertyDefs = (List)switchType.getPropertyDefs();
        // Names are searched in a copy taken before any additions, so properties added during this
        // call are not matched against. For example, with existing [a, b] and definitions [a, b,
        // c], only c is added, a and b keep their values, and properties with no definition stay
        // in the list.
        BOCollection cloneProps = (BOCollection)properties.clone();
        Iterator i = propertyDefs.iterator();
        
        // outer loop over property defs associated with the switch type.
        while (i.hasNext()) {
            
            PropertyDef propertyDef = (PropertyDef) i.next();
            boolean found = false;
            
            // inner loop over property instances from the DB.
            Iterator iter = cloneProps.iterator();
            while (iter.hasNext()) {
                SwitchProperty sp = (SwitchProperty)iter.next();
                // A definition counts as present when any existing property has the same name; the
                // type of the property is not compared.
                if (sp.getName().equals(propertyDef.getName())) {
                    found = true;
                    break;
                } 
            }
            
            // only add the current property def if it has not already
            // been added to the properties collection.
            if (!found) {
                SwitchProperty property = new SwitchProperty(propertyDef, this);
                properties.add(property);
            }
        }
        Collections.sort(properties);
    }


    public void setSwitchTypeCode(String typeCode) {

        // Nothing is cleared or rebuilt when didItChange reports no difference.
        if (didItChange(switchTypeCode, typeCode)) {
            setIsModified(true);
            // Only an unsaved switch that already had a type loses its connection BOs, properties
            // and generic, because these belong to the old type; a persistent switch keeps its
            // connections and generic.
            if (!isPersistent() && switchTypeCode != null && !switchTypeCode.equals("")) {
               switchConnections.removeAll();
               properties.removeAll();
               // Ensure generic is nilled out!
               swGeneric = null;
            }
            switchTypeCode = typeCode;
            // Runs for persistent switches too, so their property values are replaced by fresh
            // ones for the new type.
            createProperties();
        }
    }
    
    
    public String getSwitchTypeCode() {
        // Null is returned as "", so string comparisons such as equals("DMS100") in initialize do
        // not need a null check.
        return (switchTypeCode != null) ? switchTypeCode : "";
    }



    public String getSwitchGeneric() {
        return swGeneric != null ? swGeneric : "";
    }
	

    public void setSwitchGeneric(String gen) {

        if (didItChange(swGeneric, gen)) {
            setIsModified(true);
            swGeneric = gen;
        }
    }


    public BOCollection getSwapLens() {
        return swapLens;
    }
    

    /**
     * Same value as getPkSwitch; summarize and getDomains use this one.
     */
    public Integer getSID() {
        return getKey().pkSwitch;
    }
    

    public Collection getFeaturePackages() {
        return featurePackages;
    }


    public Collection getCollectionParameters() {
        return collectionParameters;
    }
    
    
    public void addCollectionParameterToList(CollectionParameters cp) {    
        collectionParameters.add(cp);
    }
    
    public void deleteCollectionParameterFromList(CollectionParameters cp) {        
        collectionParameters.remove(cp);
    }


    public Collection getTrunkConnections() {
        return trunkConnections;
    }


    public void addTrunkConnectionToList(TrunkConnection cg) {    
        trunkConnections.add(cg);
    }

    
    public void deleteTrunkConnectionFromList(TrunkConnection cg) {        
        trunkConnections.remove(cg);
    }

    /**
     * Appends the result of duplicate() for each element through addConnection, which points it at
     * this switch; connections already on the switch are not removed.
     */
    public void setConnections(Collection connections) {

        Iterator i = connections.iterator();
        SwitchConnectionBO sc = null;
        while (i.hasNext()) {
            sc = (SwitchConnectionBO) i.next();
            addConnection((SwitchConnectionBO) sc.duplicate());
        }
    }

    public boolean isEmulator() {
       return emulator;
    }

    public List getConnections() {
        return switchConnections;
    }


    public void addConnection(SwitchConnectionBO sc) {

        // The back-reference is set before the BO joins the list, so anything reading the list
        // finds it already attached.
        sc.setSwitch(this);
        switchConnections.add(sc);
    }


    public void removeConnection(SwitchConnectionBO conn) {
        switchConnections.remove(conn);
    }


    public List getTreatments() {
	// Recreates the collection if it was nulled, so this getter never returns null.
	if (null == this.treatments)
	{
		this.treatments = new BOCollection();
	}
        return treatments;
    }


    public void addTreatment(TreatmentBO treatment) {
        treatments.add(treatment);
    }


    /**
     * Looks the switch up through the switch manager and gets a
     * connection from its connection pool.
     *
     * @param pkSwitch the primary key of the {@link Switch} object persitently
     *        stored.
     */
    public static SessionSwitchConnection getConnection(Integer pkSwitch,
                                Prioritized job, Properties capabilities,
                                String connName, StatusListener listener)
                                throws SwitchUnavailable,
                                       strata.util.Timeout,
                                       InterruptedException {
        // Looks up the managed Switch instance and uses its four-argument getConnection, which
        // passes a retry count of -1 to the pool.
        return SwitchManager.getSwitchManager().getSwitch(pkSwitch).getConnection(job, 
                                               capabilities, connName, listener);
    }


    /**
     * Route around the switch manager when looking for switch connections.
     * Gets a connection from the connection pool.
     */
    public static SessionSwitchConnection getConnection(Integer pkSwitch,
                                Prioritized job, Properties capabilities,
                                String connName, StatusListener listener, int numOfretrys)
                                throws SwitchUnavailable, 
									   strata.util.Timeout, 
									   InterruptedException {

		// Same lookup, but the caller's retry count goes straight to the pool.
		return SwitchManager.getSwitchManager().getSwitch(pkSwitch).getConnection(job, 
												capabilities, connName, listener, numOfretrys);
    }


    /**
     * Convenience form of
     * {@link #getConnection(Integer, Prioritized, Properties, String, StatusListener)}
     */
    public static SessionSwitchConnection getConnection(Integer pkSwitch,
                                       Prioritized job, Properties capabilities) 
										throws SwitchUnavailable,
											   strata.util.Timeout,
											   InterruptedException {

        // Calls the first static overload with no connection name and no status listener.
        return getConnection(pkSwitch, job, capabilities, null, null);
    }


    /**
     * Holds the SwitchProperty objects; propertiesMap is the name index built by getProperty and
     * must be nulled whenever this list is replaced or added to.
     */
    public BOCollection properties = new BOCollection();
    transient Map propertiesMap;

	/**
	 * Notifies the uninstall listeners and shuts down the connection pool.
     */
    public void finalizeIt()
    {
		// Set first so isShuttingDown already returns true while the listeners below run.
		this.shutdownInitiated = true;
		
		if (this.uninstallListeners != null)
		{
			// Only listeners still referenced somewhere remain as keys of the weak map at this
			// point.
			Iterator i = this.uninstallListeners.keySet().iterator();
			while (i.hasNext()) 
			{
				SwitchUninstallListener lsnr = (SwitchUninstallListener)i.next();
				lsnr.switchShutdown();
			}
		}

		this.connectionsResetting = true;
		// getConnectionPool creates a pool if none exists, so shutdown always has a target;
		// nulling afterwards means the next getConnectionPool returns a new, empty pool.
		getConnectionPool().shutdown();
		this.connectionPool = null;
    }
    
    
    /**
     * Returns true once {@link #finalizeIt()} has been called.
     */
    public boolean isShuttingDown() {
    	return this.shutdownInitiated;
    }

    
    public void initialize() {
		// A new pool replaces whatever pool was set before; the switch id is given to the new
		// pool.
		this.connectionPool = new SessionConnectionPool();
		// Reset so the flag reflects only the connections created in this call.
		this.emulator = false;
		this.connectionPool.setSwitchID(this.getSwitchID());
		
		Iterator i = this.switchConnections.iterator();
		while (i.hasNext()) {
			SwitchConnectionBO bo = (SwitchConnectionBO) i.next();

			// Defaults to one connection per BO; a non-empty "poolSize" is parsed as an int, so
			// "3" gives three connections with instance indexes 0, 1 and 2, and a non-numeric
			// value throws NumberFormatException out of initialize.
			int poolSize = 1;
			String poolSizeString = bo.getPropertyValue("poolSize");
			if (poolSizeString.length() != 0) {
				Log.debug("Defining a PoolSize of: " + poolSizeString + " for SwitchConn: " + bo.getName());
				poolSize = Integer.parseInt(poolSizeString);
			}
			
			// Create and store pools for all connection/capabilities.
			for (int j = 0; j < poolSize; j++) {
				SessionSwitchConnection conn = SwitchTypeManager.createConnection(bo);
				
				// The first two branches only ever set the flag, but the third assigns the
				// connection's own isLoopback result, so the last connection of that kind decides
				// the flag.
				if (conn instanceof Loopback && conn.isEnabled()) {
					emulator = true;
				} else if (conn instanceof strata.cisco.bac.BPRConnectionLoopback) {
					emulator = true;
				} else if (conn instanceof UnisysConnection) {
					emulator = ((UnisysConnection)conn).isLoopback();
				}
				
				// The instance index tells apart the poolSize copies of one BO and is set before
				// initializeLogging.
				if (conn instanceof AbstractSessionConnection) {
					AbstractSessionConnection asc = (AbstractSessionConnection) conn;
					asc.setInstanceIndex(j);
					asc.initializeLogging();
				} 
				
				this.connectionPool.add(conn);
			}

		}
		// Only "DMS100" switches get the map-channel semaphore; it is sized from the connection
		// BOs, so it must be built after switchConnections is filled.
		if (this.getSwitchTypeCode().equals("DMS100")) {
			Log.debug("C3CD00076-About to create MapChannelSemaphore for switch: " + this.getSwitchName());
			this.createMapChannelSemaphore();
		}
	}


	/**
	 * Get available pooled connection.
	 *
	 * @param job  
	 * @param capabilities Comma separated list of csapabilities a
     * conection must
	 * support. If <code>null</code>, this argument is ignored.
	 * 
	 */
    public SessionSwitchConnection getConnection(Prioritized job,
                                       Properties capabilities,
                                       String connName,
                                       StatusListener listener,
									   int numberOfRetrys)
									   throws SwitchUnavailable,
											  InterruptedException,
											  strata.util.Timeout {
		SessionSwitchConnection conn=null;

		try{
			// Capabilities, name, listener and retry count are passed through unchanged; the job
			// argument is not used here.
			conn = this.getConnectionPool().getConnection(capabilities, 
														   connName,
														   listener, 
														   numberOfRetrys);
			return conn;
		}
		catch (IOException e) {
			// If conn is non-null it is closed quietly, and any failure while closing is ignored.
			try{
				if (conn != null) {
					conn.close();
				}
			}catch(Exception e1){}
			
			// A TLS handshake failure becomes SwitchUnavailable; any other IOException falls
			// through, and the method returns null, so callers must check for null.
			if (e instanceof javax.net.ssl.SSLHandshakeException){
				throw new SwitchUnavailable(e.getMessage());
			}
			
		}
		return null;
    }


	public SessionSwitchConnection getConnection(Prioritized job,
											   Properties capabilities,
											   String connName,
											   StatusListener listener)
											   throws SwitchUnavailable,
													  InterruptedException,
													  strata.util.Timeout {

			// A retry count of -1 is passed to the pool for this overload; what that count means
			// is decided by the pool.
			return this.getConnection(job,capabilities,connName,listener, -1);
	}

	/**
	 * @param job  
	 * @param capabilities Comma separated list of csapabilities a
     * conection must
	 * support. If <code>null</code>, this argument is ignored.
	 * 
	 */
    public SessionSwitchConnection getConnection(Prioritized job,
                                       Properties capabilities)
									   throws SwitchUnavailable,
											  InterruptedException,
											  strata.util.Timeout {

        // Calls the four-argument overload with no connection name and no listener.
        return this.getConnection(job, capabilities, null, null);
    }


    public SwitchType getSwitchType() {
		// Resolved from SwitchTypeManager on every call rather than cached, so it follows the
		// current type code.
		return SwitchTypeManager.getSwitchType(switchTypeCode);
    }


    public SwitchCommandFactory getCommandFactory() {
		SwitchType switchType = SwitchTypeManager.getSwitchType(switchTypeCode);
		return switchType.getSwitchCommandFactory();
    }



    public Command[] getCommands(StationAction stationAction) {
		// Commands are produced by the switch type's command factory, so two switches of the same
		// type get commands from the same factory.
		SwitchCommandFactory cf = this.getCommandFactory();
		return cf.getSwitchCommands(stationAction);
    }


    @Override
    public String toString() {
        // For example, name "Main" with id "SW1" gives "Switch: Main(SW1)"; a null id shows as
        // "()".
        return "Switch: " + this.getSwitchName() + "(" + this.getSwitchID() + ")";
    }


    /**
     * Tokens are the Integers 1 to num, with num being 10 minus the connection BO count; with
     * three BOs that is 7, with none it is 10, with ten it is 0, and more than ten gives a
     * negative array size, so new Object[] throws NegativeArraySizeException.
     */
    public void createMapChannelSemaphore() {
        int num = 0;
        if (switchConnections.isEmpty()) {
            num = MAX_MAP_CHANNELS;
        } else {
            num = MAX_MAP_CHANNELS - switchConnections.size();
        }
        mapChannelCount = num;
        Object objs[] = new Object[num];
        Log.debug("C3CD00077-Creating a MapChannelSemaphore with: " + num + " available channels");
        for (int i = 0; i < num; i++) {
            objs[i] = new Integer(i + 1);
        }
		mapChannelSemaphore = new ObjectPool(objs);
    }


    public Object allocateMapChannel(long timeout) throws strata.util.Timeout, InterruptedException {

        // The returned token must be handed back to freeMapChannel; without a semaphore (not
        // "DMS100", or before initialize) the result is null and nothing is held.
        if (mapChannelSemaphore != null) {
            Log.debug("C3CD00078-Attempting to Allocate MapChannel on Switch: " + this.getSwitchID());
            return mapChannelSemaphore.allocate(timeout);
        } else {
            return null;
        }
    }


    public void freeMapChannel(Object obj) {
        Log.debug("C3CD00079-Releasing MapChannel on Switch: " + this.getSwitchID());
        // The release is logged even when there is no semaphore to return the token to.
        if (mapChannelSemaphore != null) {
            mapChannelSemaphore.free(obj);
        }
    }


    public int getMapChannelCount() {
        return mapChannelCount;
    }


    public SessionConnectionPool getConnectionPool() {
        // A pool created here has no switch id and no connections; only initialize fills a pool.
        if (connectionPool == null) {
            connectionPool = new SessionConnectionPool();
		}
        return connectionPool;
    }

	
    public void setConnectionPool(SessionConnectionPool pool) {
        this.connectionPool = pool;
    }


    public void add(Catcod code) {
        // No duplicate check; contains decides by code value, not by object.
        this.getCatcods().add(code);
    }


    public BOCollection getCatcods() {
        return catcods;
    }


    public void setCatcods(BOCollection c) {
        catcods = c;
    }


    public boolean contains(Catcod cc) {

        Iterator i = this.getCatcods().iterator();
        while (i.hasNext()) {
            Catcod catcod = (Catcod) i.next();
            // Matches on equal catcod values, so a different Catcod object with the same code
            // counts as contained.
            if (catcod.getCatcod().equals(cc.getCatcod())) {
                return true;
            }
        }
        return false;
    }


    public BOCollection getLineClassCodes() {
        return lineClassCodes;
    }


    public void setLineClassCodes(BOCollection v) {
        lineClassCodes = v;
    }


    public void add(LineRestriction code) {
        this.getLineClassCodes().add(code);
    }


    public boolean contains(LineRestriction lcc) {

        Iterator i = this.getLineClassCodes().iterator();
        while (i.hasNext()) {
            LineRestriction code = (LineRestriction) i.next();
            // Same rule as the Catcod check: equal restriction values match, whatever the object.
            if (code.getLineRestriction().equals(lcc.getLineRestriction())) {
                return true;
            }
        }
        return false;
    }


    public void handleSideEffects(Order order) {
        // Every call throws Unimplemented, so callers must not reach it for a Switch.
        throw new strata.util.Unimplemented();
    }


    public SwitchSummary summarize() {
        
        // Flag properties count as true only for "Y" in any case; a missing property reads as ""
        // through getPropertyValue and so counts as false, while "SESM" and "ctTimeout" are passed
        // as raw strings.
        SwitchSummary sum = new SwitchSummary(this.getSwitchID(), this.getSwitchTypeCode(),
										this.getSwitchGeneric(), this.getSID(), this.getSwitchCLLI(),
                                        this.getSwitchName(), this.getSwitchMaxOption(),
                                        this.getDefaultLata(), this.isGNFCEnabled(),
                                        this.isSUSPEnabled(), this.isSPRINGEnabled(),
                                        this.isSmdrFromSDM(),
                                        getPropertyValue("mdsi").equalsIgnoreCase("Y"),
                                getPropertyValue("officeWideCallForwardPrivacy").equalsIgnoreCase("Y"),
                                this.isOption11Switch(), this.isOmnitronix(),
                                getPropertyValue("isCFXSeparate").equalsIgnoreCase("Y"),
                                getPropertyValue("scfCfsDependency").equalsIgnoreCase("Y"),
                                getPropertyValue("supportsSCAPI").equalsIgnoreCase("Y"),
                                getPropertyValue("supportsCoreAPI").equalsIgnoreCase("Y"),
                getPropertyValue("DNPRMULT").equalsIgnoreCase("Y"),
                this.configSID, this.isEmulator(), getPropertyValue("SESM"), getPropertyValue("ctTimeout"),
                getPropertyValue("isCS2100").equalsIgnoreCase("Y"));

        sum.createSwitchFeatureMap(this.getSwitchFeatures());
		// makes sure the properties map is built
		this.getProperty("foo)");
        // The summary receives the index map itself, not a copy; it is non-null here because the
        // getProperty call just above builds it.
        sum.setProperties(this.propertiesMap);
        
        // For type "A2", getConfig may create and store a new Config and set configSID, so the
        // summary's configSID is refreshed afterwards.
        if (SWITCH_TYPE_AS.equals(this.getSwitchTypeCode())) {        	
        	Config associatedC20sArray = 
        		(Config)this.getConfig().getChildPropertyContainer("AssociatedC20s");
        	// the summary names the config too when getConfig has just made it
        	sum.configSID = this.configSID;
        	// Each child Config's "pkSwitch" value is converted by NumberUtil.getInteger into an
        	// array slot in child order; if the "AssociatedC20s" container is missing, no keys are
        	// set.
        	if (associatedC20sArray != null) {
        		List<Config> associatedC20s = associatedC20sArray.getChildConfigs();
        		Integer[] associatedParentPkSwitches = new Integer[associatedC20s.size()];
        		int ndx = 0;
        		for (Iterator<Config> iterator = associatedC20s.iterator(); iterator.hasNext();) {
        			Config associatedC20 = iterator.next();
        			associatedParentPkSwitches[ndx] = 
        				NumberUtil.getInteger(associatedC20.getPropertyValue("pkSwitch"));
        			ndx++;
        		}
        		sum.setAssociatedParentPkSwitches(associatedParentPkSwitches);
        	}
        }        
        return sum;
    }


    public SwitchFeature getSwitchFeature(String featureCode) {
        // Linear scan that returns the first feature with an equal code, or null when none
        // matches.
        for (int i = 0; i < switchFeatures.size(); i++) {
            SwitchFeature swFeat = (SwitchFeature) switchFeatures.get(i);

            if (swFeat.getFeatureCode().equals(featureCode)) {
                return swFeat;
            }
        }
        return null;
    }


    public void addSwitchFeature(SwitchFeature swFeat) {
        // Unlike the other collection add helpers, feature changes mark the switch modified.
        switchFeatures.add(swFeat);
        setIsModified(true);
    }


    public void removeSwitchFeature(SwitchFeature swFeat) {
        switchFeatures.remove(swFeat);
        setIsModified(true);
    }


    /**
     * Creates the {@link SwitchFeature} objects that represent this switch's
     * feature support. All the features are created at once.
     */
    public void createSwitchFeatures() {
        // Appends one SwitchFeature per feature of the current type; existing entries are kept, so
        // a second call adds another full set.
        java.util.Iterator iter = SwitchTypeManager.getFeatureList(this.getSwitchTypeCode()).iterator();
        while (iter.hasNext()) {
            strata.pswitch.Feature baseF = (strata.pswitch.Feature) iter.next();
            SwitchFeature newSwFt = new SwitchFeature(baseF, getPkSwitch());
            switchFeatures.add(newSwFt);
        }
    }
    
    
    public String getSwitchCLLI() {
        return (switchCLLI != null) ? switchCLLI : "";
    }

    
    public int getSwitchMaxOption() {
       
       // The default is written into the field on read without calling setIsModified; for example,
       // a "DMS100" switch with 0 reports 60 from then on.
       if (switchTypeCode.equalsIgnoreCase("DMS100") && switchMaxOption == 0) {
            switchMaxOption = 60;
       }
       return switchMaxOption;
    }
    

    public void setSwitchCLLI(String string) {

      if (didItChange(switchCLLI, string)) {
          switchCLLI = string;
          setIsModified(true);
       }
    }


    public String getDefaultLata() {
        // Only null is replaced with "NILLATA"; an empty string is returned as it is.
        return (defaultLata != null) ? defaultLata : "NILLATA";
    }

    
    public void setDefaultLata(String string) {

      if (didItChange(defaultLata, string)) {
            defaultLata = string;
            setIsModified(true);
       }
    }

	
	/**
	 * Use the default comparator to sort the feature list.
	 */
	public void sortSwitchFeatures() {

		// A null list is left alone instead of being sorted.
		if (switchFeatures == null) { return; }

        java.util.Collections.sort(switchFeatures, new strata.pswitch.Feature.DefaultFeatureComparator());
	}


    public boolean isGNFCEnabled() {
        return gnfcEnabled;
    }

    public void setGNFCEnabled(boolean gnfcEnabled) {
        if (this.gnfcEnabled != gnfcEnabled) {
            this.gnfcEnabled = gnfcEnabled;
            setIsModified(true);
        }
    }

    public boolean isSUSPEnabled() {
        return suspEnabled;
    }

    public void setSUSPEnabled(boolean suspEnabled) {
        if (this.suspEnabled != suspEnabled) {
            this.suspEnabled = suspEnabled;
            setIsModified(true);
        }
    }

    public boolean isSPRINGEnabled() {
        return springEnabled;
    }

    public void setSPRINGEnabled(boolean springEnabled) {
        if (this.springEnabled != springEnabled) {
            this.springEnabled = springEnabled;
            setIsModified(true);
        }
    }


    public void setCurrentRCLog(String current) {

       if (didItChange(currentRCLog, current)) {
          this.setIsModified(true);
          currentRCLog = current;
       }
    }


    public String getCurrentRCLog() {

      // Null and empty both come back as "", like the backup log getter below.
      if (currentRCLog == null || currentRCLog.equals("")) {
          return "";
       } else {
          return currentRCLog;
       }
    }


    public void setBackupRCLog(String backup) {

       if (didItChange(backupRCLog, backup)) {
          this.setIsModified(true);
          backupRCLog = backup;
       }
    }


    public String getBackupRCLog() {

      if (backupRCLog == null || backupRCLog.equals("")) {
          return "";
      } else {
          return backupRCLog;
      }
    }


    public CollectionParameters getCollectionParameters(String type) {

      // Returns the first entry whose collect type equals the argument, or null when none matches.
      java.util.Iterator i = this.getCollectionParameters().iterator();
      while (i.hasNext()) {
        CollectionParameters cp = (CollectionParameters) i.next();
        if (cp.getCollectType().equals(type)) {
            return cp;
         }
      }
      return null;
    }

    public boolean isSmdrFromSDM() {
      return isSmdrFromSDM;
    }

    public void setSmdrFromSDM(boolean isSmdrFromSDM) {

       if (this.isSmdrFromSDM != isSmdrFromSDM) {
            this.isSmdrFromSDM = isSmdrFromSDM;
            setIsModified(true);
       }
    }

    public boolean isOption11Switch() {
       return isOption11Switch;
    }

    public boolean isOmnitronix() {
      return isOmnitronix;
    }

    public String getCRFIdentifier() {
      return crfIdentifier;
    }

    public void setCRFIdentifier(String value) {

       if (didItChange(crfIdentifier, value)) {
          crfIdentifier = value;
          setIsModified(true);
       }
    }

    public void setOption11Switch(boolean isOption11Switch) {

       if (this.isOption11Switch != isOption11Switch) {
            this.isOption11Switch = isOption11Switch;
            setIsModified(true);
       }
    }

    public void setOmnitronix(boolean isOmnitronix) {

       if (this.isOmnitronix != isOmnitronix) {
            this.isOmnitronix = isOmnitronix;
            setIsModified(true);
       }
    }
    
    public void addUninstallListener(SwitchUninstallListener lsnr) {
    	// The map is created on the first registration, so finalizeIt and removeUninstallListener
    	// must allow for null.
    	if (this.uninstallListeners == null) {
			this.uninstallListeners = new WeakHashMap();
		}
		uninstallListeners.put(lsnr, "");
    }
    
    public void removeUninstallListener(SwitchUninstallListener lsnr) {
    	if (uninstallListeners == null) return;
		this.uninstallListeners.remove(lsnr);
    }
    
    @Override
    public void setIsModified(boolean what) {
        super.setIsModified(what);
    }

	@Override
	public boolean propertyIsRequired(PropertyDef propertyDef) {
		// Every property definition counts as required for a switch.
		return true;
	}

	@Override
	public void addProperty(Property property) {
		// Single properties cannot be added or removed through this interface; the list changes
		// only through createProperties, syncProperties or setProperties(BOCollection).
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeProperty(Property property) {
		throw new UnsupportedOperationException();
	}
	

	public void setProperties(BOCollection properties) {
		// The old index would point at the replaced list, so it is dropped and getProperty
		// rebuilds it on the next lookup.
		this.properties = properties;
		propertiesMap = null;
	}

	@Override
	public Collection getProperties() {
		if (this.properties == null) {
			properties = new BOCollection();
		}
		return this.properties;
	}
	
	@Override
	public Property getProperty(String name) {
		// The index is built from the current list on first lookup; with duplicate names the later
		// entry wins, because HashMap.put replaces the earlier one.
		if (propertiesMap == null) {
			propertiesMap = new HashMap();
			Iterator i = properties.iterator();
			while (i.hasNext()) {
				Property property = (Property) i.next();
				propertiesMap.put( property.getName(), property);
			}
		}
		return (Property) propertiesMap.get(name);
	}
	
	@Override
	public String getPropertyValue(String name) {
		// A missing property reads as "", never null, which the "Y" checks in summarize rely on.
		if (this.getProperty(name) == null) {
			return "";
		}
		return this.getProperty(name).getValue();
	}
	
	@Override
	public void setPropertyValue(String name, String value) 
	throws PropertyTypeException {
		// Unknown names are rejected with the value that was being set, instead of creating a
		// property.
		if (this.getProperty(name) == null) {
			throw new PropertyTypeException("No property found with name: "+name, value);
		}
		this.getProperty(name).setValue(value);
	}
	
	@Override
	public void setProperties(Collection propertyCollection){
		// Overload choice depends on the static argument type: a BOCollection reference selects
		// the setter above, while a plain Collection reference lands here and throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public Config getConfig()
	{
		if (p_Config == null)
		{
			// With a stored key, the Config is read by CONFIG_SID; a read failure is logged,
			// p_Config stays null, null is returned, and the next call tries again.
			if (configSID != null)
			{
				try
				{
					p_Config = (Config)BO.read(Config.class," CONFIG_SID = " + configSID);
				}
				catch (Exception e)
				{
					Log.error(e,"Error loading Config for Switch: "+getSwitchID());
				}
			}
			else
			{
				// Without a key, a new Config is built from the "SWITCH_DATA" definition for this
				// type and stored first, so that its SID exists before it is recorded on the
				// switch.
				p_Config = new Config(SwitchTypeManager.getConfigDef("SWITCH_DATA", this.getSwitchTypeCode()));
				try
				{
					p_Config.store();
					configSID = p_Config.getSID();
					// A switch that is already persistent is stored again so the new configSID is
					// saved with it.
					if (isPersistent)
					{
						store();
					}
					setIsModified(true);
				}
				catch (BOException e)
				{
					Log.error(e,"Error storing Config for Switch: "+getSwitchID());
					// If storing fails, the half-made Config is dropped, so null is returned and
					// the next call starts over.
					p_Config = null;
				}
			}
			if (p_Config != null)
			{
				// The Config gets this switch as its ConfigManager whether it was read or newly
				// created.
				p_Config.setConfigManager(this);
			}
			return p_Config;
		}
		else
		{
			return p_Config;
		}
	}
	public void setConfigPropertyValue(String name, String value)
	{
		// Any exception, including a null result from getConfig, is logged and not rethrown; the
		// switch is marked modified only when the set succeeds.
		try
		{
			getConfig().setPropertyValue(name, value);
			setIsModified(true);
		}
		catch (PropertyTypeException pte)
		{
			Log.error(pte,"Error setting Property in Config");
		}
		catch (Exception pte)
		{
			Log.error(pte,"Error setting Property in Config");
		}
	}
	public String getConfigPropertyValue(String name)
	{
		return getConfig().getPropertyValue(name);
	}



	@Override
	public Integer getPkCustomer() {
		return null;
	}

	


	@Override
	public String getDescription() {
		return this.getSwitchName();
	}


	@Override
	public boolean isReady() {
		return true;
	}


	@Override
	public Config createConfig() {
		// Always null; getConfig creates the Config itself instead.
		return null;
	}

    public void setConfigSid(Integer configSid) {

        if (didItChange(this.configSID, configSid)) {
            setIsModified(true);
            this.configSID = configSid;
        }
    }
    
    
    public String getNote() {
        return note;
    }
    
    
    public void setNote(String note) {
        if (didItChange(this.note, note)) {
            setIsModified(true);
            this.note = note;
        }
    }
    
    public BOCollection getDomains() {
    	
		try {
			// Reads this switch's domain records by PK_SWITCH, leaving out templates; on
			// BOException it logs and returns null.
			return BO.readCollection(A2DomainBOKey.class, " PK_SWITCH = " + getSID() + " AND IS_TEMPLATE = 'N'"); 
		} catch (BOException e) {
			Log.error(e, "Error loading Application Server Domains.");
		}
		return null;
    }
    
    public boolean isA2Loopback() {
    	// Only "A2" switches can be loopback here; every other type returns false at once.
    	if (!"A2".equals(this.getSwitchType().getCode())) {
    		return false;
    	}
    	try {
			// First checks the connection found through OPIManager for this switch's summary;
			// summarize may itself create a Config as a side effect.
			SwitchConnectionBO connBO = OPIManager.getInstance().getOPISwitchConn(this.summarize());
			String ipAddress = ((SwitchConnectionProperty) connBO.getProperty("ipAddress")).getValue();
			if (ipAddress.equalsIgnoreCase("LOOPBACK")) {
				return true;
			}
		} catch (Exception e) {
			// This is ok, he isn't an OPI A2
        }
		try {
			// Reached when the first check fails or its address is not "LOOPBACK"; the result then
			// depends only on whether this connection's ipAddress equals "LOOPBACK", ignoring
			// case, and any exception gives false.
			SwitchConnectionBO connBO = OMIManager.getInstance().getOMISwitchConn(this);
			SwitchConnectionProperty scp = (SwitchConnectionProperty) connBO.getProperty("ipAddress");
			String ipAddress = scp.value;
			if (!ipAddress.equalsIgnoreCase("LOOPBACK")) {
				return false;
			}
			return true;
		} catch (Exception e) {
			// This is ok, he isn't an OMI A2
		}
		return false;
    }
}
