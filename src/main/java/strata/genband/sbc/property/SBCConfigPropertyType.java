/*
 * Builds a sorted pick list for one SBC: its realm names, or the endpoint device names of one
 * realm when a realm is given. Each name maps to a two-element Vector holding the name twice.
 * processParamSetContext reads the parameters, fetches the SBC through SBCManager and hands it to
 * getRealmData or getEndpointData, which walk the Config tree under "Realms".
 * calculateCommonContext runs beforehand and fills in a missing SBC_ID from SBC_IN_SID.
 */
package strata.genband.sbc.property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.SessionBorderController;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.sbc.SBCManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyType;
import strata.util.StringUtil;

/**
 * Pick list of the realms, or of the endpoints of one realm, of a selected SBC. Uses the BasicParamSetPropertyType.
 * processParamSetContext uses the SBC ID to load the Config of the chosen SBC and returns a sorted map of
 * name to a list of names.
 */
public class SBCConfigPropertyType extends BasicParamSetPropertyType {
	
	static final long serialVersionUID = -4773159202023287166L;
	
	private final static String CONFIG_PROPERTY = "AS Domain Config Property";
    private final static String CONFIG_PROPERTIES = "Config Property";
    
    protected String SBC_ID = "SBC_ID";
    protected String SWITCHTYPE = "SWITCHTYPE";
    protected String ALL_REALMS = "ALL_REALMS";
    protected String ALL_ENDPOINTS = "ALL_ENDPOINTS";
    protected String SBC_REALM = "SBC_REALM";
    
    
    @Override
    public Map processParamSetContext(StrataSessionBean service, ParamSet value) {       
    	TreeMap ret = new TreeMap();
    	String configSID = (String)value.getParam(SBC_ID);
    	String includeAllRealms = (String) value.getParam(ALL_REALMS);
    	String includeAllEndpoints = (String) value.getParam(ALL_ENDPOINTS);
    	String realmName = (String) value.getParam(SBC_REALM);
    	
    	// A missing or empty SBC ID returns an empty, unsorted HashMap before any lookup.
    	if (StringUtil.isEmpty(configSID))
    	{
    		return new HashMap();
    	}
    	
    	try {
    		// If getSBC throws or returns null, the failure here or on the next line reaches the
    		// catch below and also yields an empty HashMap.
    		SessionBorderController sbc = SBCManager.getSBCManager().getSBC(configSID);
    		// clear out the config
    		sbc.p_config = null;
    		
    		if(realmName != null && !realmName.equals("")) {
    			ret = getEndpointData(sbc, realmName);
    			// The extra entry is added unless the flag is exactly "CONFIG_ONLY", so a missing
    			// flag still adds it.
    			if(!"CONFIG_ONLY".equals(includeAllEndpoints)) {
	    			Vector v = new Vector();
	    	    	v.addElement("All Endpoints");
	    	    	v.addElement("All Endpoints");
	    	    	ret.put("All Endpoints", v);
    			}
    		}
    		else
    		{
    	    	// getRealmData catches its own Config errors and returns an empty TreeMap, so the
    	    	// "All Realms" entry can still be the only one.
    	    	ret = getRealmData(sbc);
    	    	if(!"CONFIG_ONLY".equals(includeAllRealms)) {
	    	    	// Add an "All Realms" entry
	    	    	Vector v = new Vector();
	    	    	v.addElement("All Realms");
	    	    	v.addElement("All Realms");
	    	    	ret.put("All Realms", v);
    	    	}
    		}
    	} catch (Exception e) {
    		Log.error(e, "Error reading realms for SBC");
    		return new HashMap();
    	}
		// The copy returns keys in natural String order, e.g. "West", "All Realms", "East" come
		// back as "All Realms", "East", "West".
		TreeMap tm = new TreeMap();
		tm.putAll(ret);
    	return tm;
    }
    /**
     * Realms sharing a realmName collapse into one entry; any exception while reading the Config
     * is logged and gives an empty map.
     */
    private TreeMap getRealmData(SessionBorderController sbc) {
    	HashMap ret = new HashMap();
    	try {
	    	Config cfg = sbc.getConfig();
	    	Config childCfg = (Config) cfg.getChildPropertyContainer("Realms");
	    	List children = childCfg.getChildPropertyContainers();
	    	for(Iterator i = children.iterator(); i.hasNext();) {
	    		Config child = (Config) i.next();
	    		String location = (String)child.getPropertyValue("realmName");
	    		Vector v = new Vector();
	    		v.addElement(location);
	    		v.addElement(location);
	    		ret.put(location, v);
	    	}

			TreeMap tm = new TreeMap();
			tm.putAll(ret);
	    	return tm;
    	} catch (Exception e) {
    		Log.error(e, "Error reading realms for SBC: "+sbc.getName());
    		return new TreeMap();
    	}
    }
    
    /**
     * An unknown realm gives an empty map; after an exception, entries collected before it are
     * still returned once it is logged.
     */
    private TreeMap getEndpointData(SessionBorderController sbc, String realmName) {
    	HashMap ret = new HashMap();
    	TreeMap tm = new TreeMap();
    	try {
    		Config cfg = sbc.getConfig();
    		
			Config childCfg = (Config) cfg.getChildPropertyContainer("Realms");
			Config realmConfig = searchForRealmInConfig(childCfg,realmName);
			if (realmConfig == null) {
				tm.putAll(ret);
				return tm;
			}
			List children = realmConfig.getChildPropertyContainer("Endpoints").getChildPropertyContainers();
	    	for(Iterator i = children.iterator(); i.hasNext();) {
	    		Config child = (Config) i.next();
	    		String location = (String)child.getPropertyValue("deviceName");
	    		Vector v = new Vector();
	    		v.addElement(location);
	    		v.addElement(location);
	    		ret.put(location, v);
	    	}
    	} catch (Exception e) {
    		Log.error(e, "Error reading endpoints for SBC: "+sbc.getName()+"->Realm:"+realmName);
    	}
    	tm.putAll(ret);
    	return tm;
    }
	/**
	 * Finds the realm config with the given realm name, or null if there is none.
	 */
	@SuppressWarnings("rawtypes")
	private Config searchForRealmInConfig(Config realmsCfg, String searchRealmName) {
		// Returns the first match; searchRealmName must be non-null, which processParamSetContext
		// checks before calling here.
		BOCollection coll = realmsCfg.searchForConfigs("Realm");
		for(Iterator i = coll.iterator(); i.hasNext();) {
			Config child = (Config) i.next();
			if(searchRealmName.equals(child.getPropertyValue("realmName")))
				return child;
		}
		return null;
	}
    @Override
    protected Object calculateCommonContext(Object context) {
		ParamSet newContext = new ParamSet();
    	if(context instanceof ParamSet) {
    		// The caller's ParamSet is edited in place rather than copied.
    		newContext = (ParamSet) context;			

    		// A "CONFIG_ONLY" endpoint request with no realm is returned untouched, so no SBC_ID
    		// is derived for it.
    		if("CONFIG_ONLY".equals(newContext.getParam(ALL_ENDPOINTS))
    			&& (newContext.getParam("SBC_REALM") == null
    				|| newContext.getParam("SBC_REALM").toString().isEmpty()))
    			return newContext;
			
			// SBC_IN_SID is a numeric string, e.g. "42" becomes Integer 42, which SBCManager maps
			// to the SBC ID stored here.
			if(newContext.getParam("SBC_ID") == null) {
	   
				String sbcSID = (String) newContext.getParam("SBC_IN_SID");
				Integer pkSbc = NumberUtil.getInteger(sbcSID);
				String sbcName = SBCManager.getSBCIDBySid(pkSbc);
				newContext.setParam("SBC_ID", sbcName);
			}
		}
		// a property type context selects all entries of its package
		else if (context instanceof PropertyType) {
			PropertyType pt = (PropertyType) context;
			strata.common.bo.PropertyType pt2 = (strata.common.bo.PropertyType) pt;
			// Reads the package SID from the business-object key into the inherited packageID
			// field.
			packageID = pt2.getKey().propertyTypePkgSID;
			context = "ALL";
			return context;
		}

		// Any other context, null included, gets the empty ParamSet created at the top.
		if (context == null)
            return newContext;

		return newContext;
	}
	
	@Override
	protected SystemMessage buildSystemMessage(String value) {
		return buildSystemMessage(value, CONFIG_PROPERTY, CONFIG_PROPERTIES);
	}
}
