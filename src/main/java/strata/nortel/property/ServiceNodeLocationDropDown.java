/*
 * Builds sorted choices for a location drop-down. calculateCommonContext fills a ParamSet with
 * PK_SWITCH and DOMAIN_NAME from either a feature member or a config attribute. For a config
 * attribute, PK_SWITCH holds the associated A2 switch key rather than the config's own switch.
 * processParamSetContext returns fixed sample locations for an emulator. For a real switch it
 * reads the Locations child configs of the "system" A2 domain, or asks the location admin service
 * when that domain object is not found.
 */
package strata.nortel.property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.LocationInfo;
import strata.util.ConfigManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class ServiceNodeLocationDropDown extends BasicParamSetPropertyType {

    static final long serialVersionUID = 2549297281403782493L;

    /**
     * This fixed domain is both the domain processParamSetContext looks up and the DOMAIN_NAME
     * that calculateCommonContext writes for config attributes.
     */
    protected static final String DOMAIN_NAME = "system";

    public ServiceNodeLocationDropDown() {
    }
    /**
     * PK_SWITCH must parse as an integer. A null or non-numeric value makes Integer.valueOf throw,
     * which lands in the catch block and yields an empty map.
     */
    @Override
    public Map processParamSetContext(StrataSessionBean strataSessionBean, ParamSet value) {
        HashMap ret = new HashMap();

        A2Domain domain = null;
        try {
        	SwitchSummary switchSum = SwitchManager.getSwitchManager().getSwitchSummary(Integer.valueOf(value.getParam("PK_SWITCH")));
        	
        	// Emulator entries map each name straight to itself as plain Strings.
        	if (switchSum.isEmulator)
    		{
	        	String[] locations = {"HQ", "Site 1", "Site 2"};
	        	for (int i=0; i< locations.length; i++)
	        	{
	        		ret.put(locations[i], locations[i]);
	        	}
    		} else
    		{
    			// The lookup always uses the constant, so any DOMAIN_NAME param in the ParamSet is
    			// not read here.
    			String domainName = DOMAIN_NAME;
                Integer pkSwitch = NumberUtil.getInteger(value.getParam("PK_SWITCH"));
    			if ( !StringUtil.isNotEmpty(domainName) ) {
    				return new HashMap();
                }
                domain = (A2Domain) OPIManager.getInstance().getA2Domain(domainName,pkSwitch);    			
    			if(domain != null) {
	                Config cfg = domain.getConfig();
	                // Each child config under "Locations" contributes its "location" property.
	                // With no such child container, the map stays empty.
	                Config childCfg = (Config) cfg.getChildPropertyContainer("Locations");
	                if ( childCfg != null) {
	                    List children = childCfg.getChildPropertyContainers();
	                    Iterator i = children.iterator();
	                    while ( i.hasNext()) {
	                        Config child = (Config) i.next();
	                        String name = child.getPropertyValue("location");
	                        // On the real-switch paths, each value is a two-element Vector that
	                        // repeats the name, unlike the plain String values of the emulator
	                        // branch.
	                        Vector v = new Vector();
	                        v.addElement(name);
	                        v.addElement(name);
	                        ret.put(name,v);
	                    }
	                }
    			} else {
    				// Used only when no A2Domain object is found for the name and switch; each
    				// LocationInfo's location becomes an entry in the same Vector form.
    				List<LocationInfo> domainLocations = OPIManager.getLocationAdminService(pkSwitch).getLocations(domainName);		                					    				
    				for (LocationInfo location : domainLocations) {
    					String locationName = location.getLocation();
    					Vector<String> v = new Vector<String>();
    	                v.addElement(locationName);
    	                v.addElement(locationName);
    	                ret.put(locationName, v);
    				}
	            }
    		}	
				// TreeMap must be used to ensure alpha-numeric order
		        TreeMap tm = new TreeMap();
		        // Copying into the TreeMap sorts the keys; for example, "HQ", "Site 1" and "Site
		        // 2" come out in that order.
		        tm.putAll(ret);
                return tm;

        } catch (Exception e) {
            // A failure returns a new empty map and drops any entries already collected.
            Log.error(e,"Error reading Service Node Locations!");
            return new HashMap();
        }
    }

    /**
     * A ParamSet context is reused. A FeaturePropertyMember is unwrapped to its FeatureMember, so
     * both kinds of member share the same handling below.
     */
    @Override
    protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();
        FeatureMember fm = null;
        if (context instanceof ParamSet) {
            newContext = (ParamSet) context;
        }

        if (context == null) {
        	return newContext;
        }

        if (context instanceof FeatureMember) {
            fm = (FeatureMember) context;
        }

        if (context instanceof FeaturePropertyMember) {
            FeaturePropertyMember fpm = (FeaturePropertyMember) context;
            fm = fpm.getFeatureMember();
        }
        if (fm != null) {
            // When the member has a SIP_DATA child, DOMAIN_NAME is taken from its SIP_URI through
            // StringUtil.getDomain.
            FeatureMember sipData = fm.findFeatureMember("SIP_DATA");
            if (sipData != null) {
                newContext.setParam("DOMAIN_NAME", StringUtil.getDomain(sipData.getPropertyValue("SIP_URI")));
            }
            // String concatenation writes the member's switch key as text.
            newContext.setParam("PK_SWITCH", "" + fm.getPkSwitch());
        }

        // For a config attribute, PK_SWITCH is the key of the associated A2 switch. If no A2
        // summary is found, PK_SWITCH is set to null.
        if ( context instanceof ConfigAttribute) {
            ConfigAttribute configAtty = (ConfigAttribute) context;
            newContext.setParam(configAtty.cfgAttrCode, configAtty.value);
            String a2SwitchId = null;
            SwitchSummary a2Summary = null;
            ConfigManager cm = configAtty.getConfig().getConfigManager();
            
            // Without its own manager, the config falls back to the parent's manager and then to
            // p_config's. Only the other branch, where the config has a manager, adds PK_CUSTOMER.
            if(cm == null) {
                Config config = configAtty.getConfig();
                // fall back to the parent's config manager, then to p_config's
                cm = config.getParentConfig().getConfigManager();
                if (cm == null) {
                    cm = config.p_config.getConfigManager();
                }
                a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(cm.getPkSwitch()); 
                if( a2Summary != null) {
                    a2SwitchId = a2Summary.getPkSwitch().toString();                            
                }
                newContext.setParam("PK_SWITCH", a2SwitchId);
                newContext.setParam("DOMAIN_NAME", DOMAIN_NAME);
            }else {                
                a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(cm.getPkSwitch());
                if( a2Summary != null) {
                    a2SwitchId = a2Summary.getPkSwitch().toString();                            
                }
                newContext.setParam("PK_SWITCH", a2SwitchId);
                newContext.setParam("DOMAIN_NAME", DOMAIN_NAME);
                if (cm.getPkCustomer() != null) {
                    newContext.setParam("PK_CUSTOMER", Integer.valueOf(cm.getPkCustomer().intValue()).toString());
                }
            }
        } // if context instanceof ConfigAttribute
        return newContext;
    }

    @Override
	protected SystemMessage buildSystemMessage(String value) {
		// The validation message receives the rejected value and the "Location" labels.
		return new SystemMessage("VLD_CUST_PROP", new String[]{value, "Location", "Location"});
	}
}
