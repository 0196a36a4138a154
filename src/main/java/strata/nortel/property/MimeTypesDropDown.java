/*
 * Builds the sorted list of mime type names for a SIP mime type property and checks entered values
 * against it. calculateCommonContext turns the caller's object into a ParamSet carrying PK_SWITCH,
 * plus DOMAIN_NAME for feature members. processParamSetContext parses PK_SWITCH and takes the
 * names from a fixed list for an emulated switch, or from the OMI service otherwise. validateValue
 * checks each comma-separated entry against the map that getValues returns.
 */
package strata.nortel.property;

import com.nortelnetworks.mcp.omi.data.cs2ksiptrunk.MimeTypeNaturalKey;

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
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class MimeTypesDropDown extends BasicParamSetPropertyType {
	static final long serialVersionUID = -5938225653062744317L;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Map processParamSetContext(StrataSessionBean strataSessionBean,
			ParamSet value) {
		HashMap ret = new HashMap();
		try {
			// PK_SWITCH must be a decimal integer string; a missing or non-numeric value throws
			// here and ends in the empty map after the catch.
			SwitchSummary switchSum = SwitchManager.getSwitchManager()
					.getSwitchSummary(
							Integer.valueOf((String) value.getParam("PK_SWITCH")));
			if (switchSum.isEmulator) {
				String[] mimeTypes = new String[] { "NSS", "MCDN", "GDQ" };
				if (mimeTypes != null) {
					for (int i = 0; i < mimeTypes.length; i++) {
						ret.put(mimeTypes[i], mimeTypes[i]);
					}
				}
			} else {

			Integer pkSwitch = Integer.valueOf((String) value.getParam("PK_SWITCH"));
			OMIService omi = OMIManager.getService();
			MimeTypeNaturalKey[] mimeTypes = omi.getSipPbxMimeTypes(pkSwitch);
			if (mimeTypes != null) {
				for (int i = 0; i < mimeTypes.length; i++) {
					MimeTypeNaturalKey key = (MimeTypeNaturalKey) mimeTypes[i];
					ret.put(key.getName(), key.getName());
					}
				}
			}
			// The TreeMap sorts the names in natural string order, so the emulator list comes out
			// as GDQ, MCDN, NSS; names that repeat appear once.
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		} catch (Exception e) {
			Log.error(e, "Error reading Mime Types!");
		}
		return new HashMap();
	}

	@Override
	protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet(); FeatureMember fm = null;
        // A ParamSet context is reused as it is, so the parameters set below are written into the
        // caller's own object.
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
                // DOMAIN_NAME is set only when the feature member has a SIP_DATA child, using the
                // domain that StringUtil.getDomain takes from SIP_URI.
                newContext.setParam("DOMAIN_NAME", StringUtil.getDomain(sipData.getPropertyValue("SIP_URI")));
            }
            newContext.setParam("PK_SWITCH", fm.getPkSwitch()+"");
        }
        if (context instanceof ConfigAttribute) {
        	ConfigAttribute configAtty = (ConfigAttribute) context;
    		Config config = configAtty.getConfig();
         	// The attribute's own value is copied only when it is non-empty, so an empty value
         	// never overwrites an entry already in a reused ParamSet.
         	if (configAtty.value != null && !"".equals(configAtty.value))
                newContext.setParam(configAtty.cfgAttrCode, configAtty.value);
         	// For the mimeType attribute, the config's mimeType property wins: it replaces both
         	// the parameter just set and the attribute's own value field.
         	if ("mimeType".equals(configAtty.cfgAttrCode)) {
        		String types = config.getPropertyValue("mimeType");
        		configAtty.value=types;
         		newContext.setParam(configAtty.cfgAttrCode, types);
        	}
         	// PK_SWITCH comes from the attribute's config manager, else from the parent config's
         	// manager, else from the manager of p_config.
         	if (configAtty.getConfig().getConfigManager() == null) {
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
	public void validateValue(String value, Object context) throws PropertyTypeException {
		if (context == null || value.length() == 0)
			return;
		@SuppressWarnings("rawtypes")
		Map valueMap = getValues(context);
		// Entries are split on bare commas with no trimming, so "NSS,GDQ" checks NSS and GDQ,
		// while "NSS, GDQ" checks " GDQ" with its leading space.
		String[] grps = value.split(",");
		for (int i = 0; i < grps.length; i++) {
		if (valueMap != null && valueMap.containsKey(grps[i]))
			continue;
		// An empty or missing list, or one holding only the empty key, leaves nothing to compare,
		// so the whole value is accepted at the first unknown entry.
		if (valueMap == null || valueMap.size() == 0)
			return;
		if ((valueMap.size() == 1) && (valueMap.containsKey("")))
			return;
		// The first unknown entry ends the loop; for "NSS,XYZ" the message is built from "XYZ".
		throw new PropertyTypeException("Invalid Value - context["
				+ context + "]", value, buildSystemMessage(grps[i]));
		
		}
	}

	@Override
	protected SystemMessage buildSystemMessage(String value) {
		// The message parameters are the rejected entry, a display label and the attribute code.
		return new SystemMessage("VLD_CUST_PROP", new String[] { value, "Mime Type","mimeType" });
	}
}
