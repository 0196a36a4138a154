/*
 * Builds the option map for a select-one menu from an A2 domain's configuration tree.
 * calculateCommonContext turns a ParamSet, GroupProperty, FeatureMember or FeaturePropertyMember
 * context into a ParamSet that carries DOMAIN_SID and, for features, SWITCHTYPE.
 * processParamSetContext reads that SID and the configured groupName, elementName and friendlyName
 * parameters, then calls getData. When the domain's own group yields nothing, it calls getData
 * again on the root domain. getData maps each option value to a two-element Vector of value and
 * display label, sorted by value, and formatValue pins conferenceExtnPrefix to the first option.
 */
package strata.nortel.property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.GroupProperty;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.common.service.sa.StationAdminService;
import strata.nortel.service.opi.OPIManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

/**
 * This property type returns a list of values for use in select-one menus when displaying the property.
 */
public class A2DomainConfigPropertyType extends BasicParamSetPropertyType {
	
    static final long serialVersionUID = 545220167435134897L;

    /**
     * Default name and plural name that buildSystemMessage uses when a message does not carry its
     * own three comma-separated parts.
     */
    private static final String CONFIG_PROPERTY = "AS Domain Config Property";
    private static final String CONFIG_PROPERTIES = "Config Property";

    /**
     * Names of the parameters read through getParameterValue to choose the config group and the
     * elements that give each option's value and label; A2KeyedDomainConfigPropertyType reuses
     * them.
     */
    protected String GROUP_NAME = "groupName";
    protected String ELEMENT_NAME = "elementName";
    /**
     * Keys under which calculateCommonContext stores, and processParamSetContext reads, the domain
     * SID and the switch type code.
     */
    protected String DOMAIN_SID = "DOMAIN_SID";
    protected String SWITCHTYPE = "SWITCHTYPE";
    
    protected static String DISPLAY_NAME = "displayName";
    protected String FRIENDLY_NAME = "friendlyName";

    public A2DomainConfigPropertyType(){
    }

    public Map processParamSetContext(StrataSessionBean service, ParamSet values) {
    	TreeMap ret = new TreeMap();
    	String domainSID = values.getParam(DOMAIN_SID);
    	String switchType = values.getParam(SWITCHTYPE);

    	String groupName = getParameterValue(GROUP_NAME);
    	String elementName = getParameterValue(ELEMENT_NAME);
    	String friendlyName = getParameterValue(FRIENDLY_NAME);

    	// Without a domain SID or a configured group name there is nothing to look up, so an
    	// empty, unsorted map is returned.
    	if (StringUtil.isEmpty(domainSID) || StringUtil.isEmpty(groupName)) {
    		return new HashMap();
    	}
    	A2Domain domain = OPIManager.getInstance().getA2Domain(NumberUtil.getInteger(domainSID));

    	try {
    		ret = getData(domain, groupName, elementName, friendlyName);
    		// An empty result from the domain itself falls back to the root domain's
    		// configuration, so entries defined only on the root still appear, e.g. a subdomain
    		// with no Locales children of its own shows the root's enabled locales.
    		if (ret.isEmpty()) {
    			A2Domain rootDomain = OPIManager.getInstance().getA2Domain(NumberUtil.getInteger(domain.getRootDomainSID()));
    			ret = getData(rootDomain, groupName, elementName, friendlyName);
    		}	

    		TreeMap tm = new TreeMap();
    		tm.putAll(ret);

    		return tm;
    	} catch (Exception ex) {
    		Log.error(ex, "Error reading " + groupName + " for domain: " + domain.getName());
    	}

    	return new HashMap();
    }
    
    /**
     * Static and callable with any domain; it logs failures instead of throwing, so callers always
     * get a map, empty when the group is missing or reading fails.
     */
    public static TreeMap getData(A2Domain domain, String groupName, String elementName, String friendlyName) {
    	HashMap ret = new HashMap();
    	
    	try {
    		Config cfg = domain.getConfig();
    		// A missing group is logged here, and the null check below then skips straight to
    		// returning an empty TreeMap.
    		Config childCfg = (Config) cfg.getChildPropertyContainer(groupName);    		
    		if (childCfg == null) {
    			Log.error("Error getting Configs for groupName [" + groupName + "]");
    		}
    		if (childCfg != null) {
    			List children = childCfg.getChildPropertyContainers();
    			// For Locales, a child becomes an option only when it has an attribute coded
    			// enabled whose value is exactly the string true, compared case-sensitively.
    			if ("Locales".equals(groupName)) {
    				String location = null;
    				String display = null;
    				Iterator i = children.iterator();
    				while (i.hasNext()) {
    					Config child = (Config) i.next();    					
    					BOCollection configAttributes = child.configAttributes;
    					for (Iterator j = configAttributes.iterator(); j.hasNext();) {
    						ConfigAttribute attr = (ConfigAttribute) j.next();
    						if ("enabled".equals(attr.getConfigAttributeCode()) && "true".equals(attr.getValue())) {
		    					location = child.getPropertyValue(elementName);
		    					display =  child.getPropertyValue(friendlyName);
		    					Vector v = new Vector();
		    					v.addElement(location);
		    					// The label falls back to the value when the friendlyName element
		    					// is empty, so an option is never shown blank while it has a
		    					// value.
		    					v.addElement(StringUtil.isNotEmpty(display) ? display : location);
		    					// Keys go into a HashMap, so two children with the same value keep
		    					// only the last one read.
		    					ret.put(location, v);
	    					}
	    				}
	    			}
    			} else if ("VideoCollabService".equals(groupName) || "ScreenSharingService".equals(groupName)) {
    				String confrencePrefix = childCfg.getPropertyValue(elementName);
    				Vector v = new Vector();
					v.addElement(confrencePrefix);
					v.addElement(confrencePrefix);
					ret.put(confrencePrefix, v);
    			} else {
	    			// Any other group turns every child into an option, with no enabled filter.
	    			Iterator i = children.iterator();
	    			while (i.hasNext()) {
	    				Config child = (Config) i.next();	
	    				String location = child.getPropertyValue(elementName);
	    				String display =  child.getPropertyValue(friendlyName);
	    				Vector v = new Vector();
	    				v.addElement(location);
	    				v.addElement(StringUtil.isNotEmpty(display) ? display : location);
	    				ret.put(location, v);
	    			}
    			}
    		}
    		
    		// Copying into a TreeMap sorts options by value in natural string order, e.g. fr_CA
    		// before fr_FR; a null value makes this copy throw, and the catch below then returns
    		// an empty map.
    		TreeMap tm = new TreeMap();
    		tm.putAll(ret);
    		return tm;
    	} catch (Exception ex) {
    		Log.error(ex, "Error reading " + groupName + " for domain: " + domain.getName());
    	}
    	return new TreeMap();
    }
       
    /**
     * A ParamSet context is modified in place and returned, not copied; a null context gives an
     * empty ParamSet.
     */
    protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();
        if (context instanceof ParamSet) { 
        	newContext = (ParamSet) context;
        	// When only a domain name is present, the SID is resolved through the station admin
        	// service with PK_SWITCH; a null SID leaves DOMAIN_SID unset.
        	if( newContext.getParam( "DOMAIN_SID" ) == null && newContext.getParam( "DOMAIN" ) != null ) {
        		String domainName = newContext.getParam("DOMAIN");
        		Integer pkCustomer = NumberUtil.getInteger(newContext.getParam("PK_SWITCH"));
        	    StationAdminService saService = StationAdminManager.getService();
        	    Integer domainSID = saService.getSIDForDomain(pkCustomer, domainName);
        	    if( domainSID != null )
        	    	newContext.setParam( "DOMAIN_SID", domainSID.toString() );
        	}
        }

        if (context == null) {
            return newContext;
        }
        // The group property only leads to its group: the SID comes from whichever of the group's
        // properties is named DOMAIN, and if several match, the last one wins.
        if (context instanceof GroupProperty) {

            GroupProperty gp = (GroupProperty)context;

            // Group detail page
            newContext.setParam("PK_SWITCH", ""+gp.getGroup().getPKSwitch());

            // Iterate through properties to find the right values
            java.util.Iterator iter = gp.getGroup().getProperties().iterator();
            while (iter.hasNext()) {
                gp = (GroupProperty)iter.next();

                if( gp.getName().equals("DOMAIN") && gp.getValueSID() != null )
                	newContext.setParam( DOMAIN_SID, gp.getValueSID().toString());
            }
        }
        // A feature's SID is taken from its own DOMAIN property.
        if (context instanceof FeatureMember) {

        	FeatureMember fm = (FeatureMember)context;

        	newContext.setParam( SWITCHTYPE, fm.getSwitchTypeCode() );

        	Object domainSID = fm.getProperty( "DOMAIN" ).getValueSID();
        	if( domainSID != null )
        		newContext.setParam( DOMAIN_SID, domainSID.toString());
        }
        
        // A feature property's SID is derived from the parent station's USER or SIP_DATA feature
        // rather than from a DOMAIN property.
        if (context instanceof FeaturePropertyMember) {

        	FeaturePropertyMember fpm = (FeaturePropertyMember)context;
            FeatureMember fm = fpm.getFeatureMember();

        	newContext.setParam( SWITCHTYPE, fm.getSwitchTypeCode() );
        	Integer domainSID = getDomainSIDViaFeature( fm, fpm );
        	if( domainSID != null )
        		newContext.setParam( DOMAIN_SID, domainSID.toString());
        }

        return newContext;
    }

    // Resolves the domain SID from the USER (A2) or SIP_DATA (DMS100) feature of the parent station
    private Integer getDomainSIDViaFeature( FeatureMember fm, FeaturePropertyMember fpm ) {
        // A feature with no parent key has no station to search, so no SID can be found.
        if( fm.getParentKey() == null )
            return null;

    	String domainName = null;
    	Integer domainSID = null;

    	String switchType = fm.getSwitchTypeCode();
    	Integer pkSwitch  = fm.getPkSwitch();
    	
    	// For A2, SUBDOMAIN wins except for the CORE_SESM_SP property, which always uses DOMAIN;
    	// an empty SUBDOMAIN also falls back to DOMAIN.
    	if (switchType.equals("A2")){

	    	FeatureMember userDataFm = fm.getParentKey().findFeatureMember( "USER" );
	        if (userDataFm != null) {
	
	             if (!fpm.getFeaturePropertyCode().equals("CORE_SESM_SP"))  {
	                 domainName = userDataFm.getPropertyValue("SUBDOMAIN");
	             }
	
	            if( StringUtil.isEmpty(domainName) ) {
	                domainName = userDataFm.getPropertyValue("DOMAIN");
	            }
	        }
    	} else if (switchType.equals("DMS100")) {
    		// For DMS100, SIP_SUBDOMAIN is preferred; otherwise the name comes from
    		// StringUtil.getDomain applied to SIP_URI.
    		FeatureMember userDataFm = fm.getParentKey().findFeatureMember( "SIP_DATA" );
    		if (userDataFm != null) {
	    		domainName = userDataFm.getPropertyValue("SIP_SUBDOMAIN");
	    		if (StringUtil.isEmpty(domainName)) {
	    			domainName = StringUtil.getDomain(userDataFm.getPropertyValue("SIP_URI"));
	    		}
    		}
    		// The SID lookup below uses the key of the A2 switch associated with this DMS100
    		// rather than the DMS100's own key.
    		pkSwitch = OPIManager.getInstance().getAssociatedA2ByPkSwitch(pkSwitch).getPkSwitch();
    	} 
    	
        // Any other switch type leaves domainName null, so it reaches the error log and returns
        // null.
        if( StringUtil.isNotEmpty(domainName) ) {
        	StationAdminService saService = StationAdminManager.getService();
        	domainSID = saService.getSIDForDomain(pkSwitch, domainName);
        	if( domainSID == null )
        		Log.error( "Error reading domain SID for domain " + domainName + " from " + fm.toString());
        } else {
        	Log.error( "Error reading domain name from " + fm.toString());
        }
        return domainSID;
    }

    /**
     * A message of exactly three comma-separated parts is used as text, name and plural name;
     * anything else, e.g. a,b or a,b,c,d, is passed whole with the default names.
     */
    protected SystemMessage buildSystemMessage(String messageText) {

        // First check if a split is required
        if (messageText.contains(",")) {

            String [] splits = messageText.split(",");
            if ((splits != null) && (splits.length == 3)) {
                return buildSystemMessage(splits[0], splits[1], splits[2]);
            }
        }

        return buildSystemMessage(messageText, CONFIG_PROPERTY, CONFIG_PROPERTIES);
    }

    // A conference extension prefix is always taken from the domain configuration
    public String formatValue(String value, Object context) throws PropertyTypeException {
        if( context instanceof FeaturePropertyMember )
        {
            FeaturePropertyMember fpm = (FeaturePropertyMember)context;
            String featurePropertyCode = fpm.getKey().featurePropertyCode;

            if ("conferenceExtnPrefix".equals(featurePropertyCode) ||
                    "conferenceExtnPrefix".equals(featurePropertyCode))
            {
                // The value must always be an option in the dropdown ...
                // So always return the first one.
                Map validValuesMap = getValues(context);
                if (validValuesMap != null && !validValuesMap.isEmpty())
                {
                    return (String) validValuesMap.keySet().toArray()[0];
                }
                return null;
            }
        }

        // Every other context and property code uses the base formatting.
        return super.formatValue(value, context);
    }
}
