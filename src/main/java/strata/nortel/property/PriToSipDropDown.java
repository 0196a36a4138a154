/*
 * Builds the sorted list of PRI-to-SIP mapping names for a drop-down and the validation message
 * for a rejected name. calculateCommonContext reduces the caller's object to a ParamSet holding
 * PK_SWITCH, plus DOMAIN_NAME for feature members with SIP data. processParamSetContext then
 * parses PK_SWITCH and lists a single "default" mapping for an emulated switch, or the names the
 * OMI service returns otherwise. Checking a value against the list is left to the inherited
 * validation.
 */
package strata.nortel.property;

import com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.PRIToSIPMappingNaturalKey;

import java.util.HashMap;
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
import strata.nortel.service.omi.OMIManager;
import strata.nortel.service.omi.OMIService;
import strata.util.ConfigManager;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class PriToSipDropDown extends BasicParamSetPropertyType {
	static final long serialVersionUID = -8337984066920856588L;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Map processParamSetContext(StrataSessionBean strataSessionBean,
			ParamSet value) {
		HashMap ret = new HashMap();
		try {
			// A missing or non-numeric PK_SWITCH throws during parsing and ends in the empty map
			// returned after the catch.
			SwitchSummary switchSum = SwitchManager.getSwitchManager().getSwitchSummary(
					Integer.valueOf((String) value.getParam("PK_SWITCH")));
			if (switchSum.isEmulator) {
	
				String[] mappings = new String[] { "default" };
				for (int i = 0; i < mappings.length; i++) 
					ret.put(mappings[i],mappings[i]);				
			}
			
			else { 
			
			Integer pkSwitch = Integer.valueOf((String) value.getParam("PK_SWITCH"));
			OMIService omi = OMIManager.getService();
			PRIToSIPMappingNaturalKey[] mappings = omi.getPriToSipMappings(pkSwitch);
			if (mappings != null) {
				for (int i = 0; i < mappings.length; i++) {
					PRIToSIPMappingNaturalKey key = (PRIToSIPMappingNaturalKey) mappings[i];
					// Each mapping's name is both key and value, so equal names collapse into one
					// entry.
					ret.put(key.getName(), key.getName());
					}
				}
			}

			// The TreeMap orders the names alphabetically for display.
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		} catch (Exception e) {
			Log.error(e, "Error reading PRI to SIP Cause codes!");
		}
		return new HashMap();
	}

	@Override
	protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet(); FeatureMember fm = null;
        // A ParamSet context is reused, so the parameters set below land in the caller's own
        // object.
        if (context instanceof ParamSet) { newContext = (ParamSet) context; }
        if (context == null) { return newContext; }
        if (context instanceof FeatureMember) { fm = (FeatureMember) context; }
        if (context instanceof FeaturePropertyMember) {
            FeaturePropertyMember fpm = (FeaturePropertyMember) context;
            fm = (FeatureMember) fpm.getFeatureMember();
        }
        if (fm != null) {
            FeatureMember sipData = fm.findFeatureMember("SIP_DATA");
            if (sipData != null) {
                newContext.setParam("DOMAIN_NAME", StringUtil.getDomain(sipData.getPropertyValue("SIP_URI")));
            }
            newContext.setParam("PK_SWITCH", fm.getPkSwitch()+"");
        }
        if (context instanceof ConfigAttribute) {
        	ConfigAttribute configAtty = (ConfigAttribute) context;
            // The attribute's value is copied under its code even when null or empty, overwriting
            // any earlier entry with that code.
            newContext.setParam(configAtty.cfgAttrCode, configAtty.value);
    		// When the attribute's config has no manager, the parent config's manager is used, and
    		// failing that the manager of p_config.
    		if (configAtty.getConfig().getConfigManager() == null) {
    			Config config = configAtty.getConfig();
    			ConfigManager cm = config.getParentConfig().getConfigManager();
    			if(cm == null)
    				cm = config.p_config.getConfigManager();
    			newContext.setParam("PK_SWITCH", Integer.valueOf(cm.getPkSwitch()).toString());
    		}
    		else
    			newContext.setParam("PK_SWITCH", Integer.valueOf(configAtty.getConfig().getConfigManager().getPkSwitch()).toString());
        }

		return newContext;
	}
	@Override
	protected SystemMessage buildSystemMessage(String value) {
		// The label slot and the attribute-name slot carry the same display text.
		return new SystemMessage("VLD_CUST_PROP", new String[] { value, "PRI to SIP Mapping","PRI to SIP Mapping" });
	}
}
