/*
 * Builds sorted choices for a node-type drop-down. calculateCommonContext derives PK_SWITCH, and
 * where available DOMAIN_NAME, from a feature member or a config attribute. processParamSetContext
 * turns PK_SWITCH into a switch summary. An emulator gets a fixed list, and a real switch gets the
 * names of all SIP profiles from the config admin service. Each key equals its value, and any
 * exception is logged and answered with an empty map.
 */
package strata.nortel.property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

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
import strata.nortel.service.opi.ConfigAdminService;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.ServiceNaturalKeyInfo;
import strata.util.ConfigManager;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class ServiceNodeNodeTypeDropDown extends BasicParamSetPropertyType {
	
	static final long serialVersionUID = 2643216216305025221L;
	
    public ServiceNodeNodeTypeDropDown() {
    }

    @Override
    public Map processParamSetContext(StrataSessionBean strataSessionBean, ParamSet value) {
    	HashMap ret = new HashMap();
        
    	
        
        try {
        	
        	// A null or non-numeric PK_SWITCH throws here and ends in the catch block.
        	SwitchSummary switchSum = SwitchManager.getSwitchManager().getSwitchSummary(Integer.valueOf(value.getParam("PK_SWITCH")));
            
        	if (switchSum.isEmulator)
    		{
	        	// These fixed names are offered only for emulator switches.
	        	String[] nodeTypes = {"CS1K SIP PBX", "bcmpbx", "pbx", "someNode"};
	        	for (int i=0; i< nodeTypes.length; i++)
	        	{
	        		ret.put(nodeTypes[i], nodeTypes[i]);
	        	}	        	
    		} else
    		{  
                
                ConfigAdminService configService = OPIManager.getConfigAdminService();                        
                // The whole summary is passed to the config admin service. Each profile
                // contributes its name, and profiles sharing a name collapse into one map entry.
                List<ServiceNaturalKeyInfo> listServices = configService.getAllSIPProfiles(switchSum);
                List<String> nodeTypes = new ArrayList<String>();
				for (ServiceNaturalKeyInfo service : listServices ) {
					nodeTypes.add(service.getName());
				}
				if (nodeTypes != null)
	        	{
					for (int i=0; i< nodeTypes.size(); i++)
		        	{
		        		ret.put(nodeTypes.get(i), nodeTypes.get(i));
		        	}
	        	}

    		}
        	// TreeMap must be used to ensure alpha-numeric order
	        TreeMap tm = new TreeMap();
	        // Natural String order puts upper case before lower case, so the emulator list sorts
	        // as "CS1K SIP PBX", "bcmpbx", "pbx", "someNode".
	        tm.putAll(ret);
	        return tm;
            
        } catch (Exception e) {
            // Errors are logged and answered with a new empty map, not the partial results.
            Log.error(e,"Error reading Service Node Node Types!");
            return new HashMap();
        }

    }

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
            FeatureMember sipData = fm.findFeatureMember("SIP_DATA");
            if (sipData != null) {
                // DOMAIN_NAME is set only when a SIP_DATA child exists, and it is derived from its
                // SIP_URI.
                newContext.setParam("DOMAIN_NAME", StringUtil.getDomain(sipData.getPropertyValue("SIP_URI")));
            }
            newContext.setParam("PK_SWITCH", "" + fm.getPkSwitch());
        }

        if ( context instanceof ConfigAttribute) {
            ConfigAttribute configAtty = (ConfigAttribute) context;
            String domain = configAtty.getConfig().findConfigAttribute("DomainName").value;
            // The attribute's own code and value are stored as one param.
            newContext.setParam(configAtty.cfgAttrCode, configAtty.value);
 
	        	 // PK_SWITCH comes from the config's manager, or from the parent's or p_config's
	        	 // manager as a fallback. No PK_CUSTOMER is set on this path.
	        	 if(configAtty.getConfig().getConfigManager() == null) {
	                 Config config = configAtty.getConfig();
	                 // fall back to the parent's config manager, then to p_config's
	                 ConfigManager cm = config.getParentConfig().getConfigManager();
	                 if(cm == null)
	                     cm = config.p_config.getConfigManager();
	
	                 newContext.setParam("PK_SWITCH", Integer.valueOf(cm.getPkSwitch().intValue()).toString() );
	             }  else {
	                 newContext.setParam("PK_SWITCH", Integer.valueOf(configAtty.getConfig().getConfigManager().getPkSwitch().intValue()).toString() );
	             }
        } // end of ConfigAttribute
        return newContext;
    } // end calculateCommonContext
   
    @Override
    protected SystemMessage buildSystemMessage(String value) {
		// The validation message receives the rejected value and the node-type labels.
		return new SystemMessage("VLD_CUST_PROP", new String[]{value, "Node Types", "Node type"});
	}
}
