/*
 * calculateCommonContext puts DOMAIN_NAME from the config's "domainName" property and
 * PK_SWITCH/PK_CUSTOMER from the parent config's manager into a ParamSet. processParamSetContext
 * returns sample packages for an emulator. Otherwise it finds the A2 domain by DOMAIN_SID or by
 * name and switch, adds a NO_SET entry, and lists the domain's ServicePackages child configs. When
 * no domain object is found, only a system administrator gets the list from the OPI service.
 * Results are sorted through a TreeMap, and errors are logged and answered with an empty map.
 */
package strata.nortel.property;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.OPIManager;
import strata.util.ConfigManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * This is the lookup for selecting SERVICE PACKAGES of an A2 domain.
 */
public class ServicePackage extends BasicParamSetPropertyType {

    static final long serialVersionUID = 545220167435134897L;

    public ServicePackage() {
    }

    @Override
    public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
        HashMap ret = new HashMap();

        A2Domain domain = null;
        // The switch summary is read before the try block, so a null or non-numeric PK_SWITCH
        // throws out of the method instead of being logged.
        SwitchSummary switchSum = SwitchManager.getSwitchManager().getSwitchSummary(
                		Integer.valueOf(value.getParam("PK_SWITCH")));
        try {
        	// If its an Emulator, create some dummy data
        	if ( switchSum.isEmulator) {
        		String[] sp = {"Package 1", "Package 2", "Package 3", "Package 4" };
        		for (int i=0; i< sp.length; i++) {
        			ret.put(sp[i], sp[i]);
        		}
        	} else {
        		String domainSID = value.getParam("DOMAIN_SID");
        		String domainName = value.getParam("DOMAIN_NAME");
                Integer pkSwitch = NumberUtil.getInteger(value.getParam("PK_SWITCH"));
        		// A non-empty DOMAIN_SID takes precedence; with a SID of "12", the domain is
        		// fetched by that number and DOMAIN_NAME is not used for the lookup.
        		if (StringUtil.isEmpty(domainSID) ) {
        			// If the domain_SID is blank then we MUST have the domain name...
        			if ( !StringUtil.isNotEmpty(domainName) ) {
        				// With neither a SID nor a name, an empty map is returned.
        				return new HashMap();
        			}
        			domain = (A2Domain)OPIManager.getInstance().getA2Domain(domainName,pkSwitch);
        		}
        		else {
        			domain = (A2Domain)OPIManager.getInstance().getA2Domain(NumberUtil.getInteger(domainSID));
        		}
        		
        		// NO_SET is added for every real switch that gets this far, whether or not a
        		// domain is found. The emulator list has no such entry.
        		ret.put("NO_SET", "NO_SET");
        		
        		if(domain != null) {
	        		Config cfg = domain.getConfig();
	
	        		// Each child under "ServicePackages" contributes its "name" property as a key
	        		// whose value is a Vector repeating the name.
	        		Config childCfg = (Config) cfg.getChildPropertyContainer("ServicePackages");
	        		if ( childCfg != null) {
	        			List children = childCfg.getChildPropertyContainers();
	        			Iterator i = children.iterator();
	        			while ( i.hasNext()) {
	        				Config child = (Config) i.next();
	        				String name = (String)child.getPropertyValue("name");
	        				Vector v = new Vector();
			                v.addElement(name);
			                v.addElement(name);
			                ret.put(name, v);
	        			}
	        		}
        		} else if (service.isSystemAdministrator()) {
        			Collection c = OPIManager.getService().getAllServicePackages(pkSwitch, domainName);
        			Iterator i = c.iterator();
        			while ( i.hasNext()) {        				
        				String dName = (String)i.next();
        				Vector v = new Vector();
		                v.addElement(dName);
		                v.addElement(dName);
		                ret.put(dName, v);
        			}
        		}
        	}
			// TreeMap must be used to ensure alpha-numeric order
	        TreeMap tm = new TreeMap();
	        // In the sorted result, NO_SET falls among package names by plain String order, for
	        // example after names starting with "A" through "M".
	        tm.putAll(ret);
	        return tm;
        } catch (Exception e) {
            // The log names the found domain, or the DOMAIN_NAME param when none was found.
            Log.error(e,"Error readin ServicePackages for domain: "
                    + (domain != null ? domain.getName() : value.getParam("DOMAIN_NAME")));
            return new HashMap();
        }
    }

    @Override
    protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();

        if (context instanceof ParamSet) {
            newContext = (ParamSet) context;
        }

        if (context == null) {
        	return newContext;
        }

        // Unlike the other drop-downs, the attribute's own code and value are not copied into the
        // context. DOMAIN_NAME is set only when the "domainName" property is non-empty.
        if (context instanceof ConfigAttribute) {
            ConfigAttribute cfgAttr = (ConfigAttribute) context;
            ConfigManager cm = cfgAttr.getConfig().getConfigManager();
            Config cfg = cfgAttr.getConfig();
            String domainName = (String)cfg.getPropertyValue("domainName");
            if ( StringUtil.isNotEmpty(domainName)) {
            	newContext.setParam("DOMAIN_NAME", domainName);
            }
            	
            // switch and customer come from the parent config's manager
            Config config = cfgAttr.getConfig();
            
            // The manager read from the attribute's own config above is replaced here, with no
            // null fallback chain.
            cm = config.getParentConfig().getConfigManager();
            newContext.setParam("PK_SWITCH", Integer.valueOf(cm.getPkSwitch().intValue()).toString() );
            // PK_CUSTOMER is added only when the parent manager has one; for example, a key of 42
            // becomes "42".
            if (cm.getPkCustomer() != null) {
                newContext.setParam("PK_CUSTOMER", Integer.valueOf(cm.getPkCustomer().intValue()).toString() );
            }
        }
        return newContext;
    }

    @Override
	protected SystemMessage buildSystemMessage(String value) {
		// The validation message receives the rejected value and the service package labels.
		return new SystemMessage("VLD_CUST_PROP", new String[]{value, "ServicePackage", "ServicePackages"});
	}
}
