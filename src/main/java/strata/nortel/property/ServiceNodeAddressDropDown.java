/*
 * Offers the long names of the SIP PBXs configured on a switch as a sorted drop-down and validates
 * a chosen name against them. calculateCommonContext builds the ParamSet whose PK_SWITCH
 * processParamSetContext parses before it calls the OMI service. validateValue compares the value
 * with the map from getValues, and for ConfigAttribute contexts it never rejects.
 */
package strata.nortel.property;

import com.nortelnetworks.mcp.omi.data.sippbx.share.SipPbxData;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.ConfigAttribute;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.omi.OMIManager;
import strata.nortel.service.omi.OMIService;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class ServiceNodeAddressDropDown extends BasicParamSetPropertyType {
	static final long serialVersionUID = -7935547869960562887L;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public Map processParamSetContext(StrataSessionBean strataSessionBean,
			ParamSet value) {
		HashMap ret = new HashMap();
		try {
			Integer pkSwitch = Integer.valueOf((String) value.getParam("PK_SWITCH"));
			OMIService omi = OMIManager.getService();
			SipPbxData[] sipPbxs = omi.getAllSipPbxs(pkSwitch);
			if (sipPbxs != null) {
				for (int i = 0; i < sipPbxs.length; i++) {
					SipPbxData pbx = (SipPbxData) sipPbxs[i];
					// The long name is both key and value, so PBXs that share a long name appear
					// once.
					ret.put(pbx.getLongName(), pbx.getLongName());
				}
			}
			// The TreeMap gives the names in alphabetical order; a failed parse or service call is
			// logged and yields an empty map.
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		} catch (Exception e) {
			Log.error(e, "Error reading SIP PBX Long Names!");
		}
		return new HashMap();
	}

	@Override
	protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet(); FeatureMember fm = null;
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
            // The attribute value is copied under its own code even when it is null or empty.
            newContext.setParam(configAtty.cfgAttrCode, configAtty.value);
    		if (configAtty.getConfig().getConfigManager() == null) {
    			// A config without its own manager takes PK_SWITCH from its parent's manager. If
    			// that manager or its switch key is null, PK_SWITCH becomes the literal "TSTDMS",
    			// which the Integer parse in processParamSetContext rejects, so the list comes
    			// back empty.
    			if(configAtty.getConfig().getParentConfig().getConfigManager() != null && configAtty.getConfig().getParentConfig().getConfigManager().getPkSwitch() != null) {
    				if(configAtty.getConfig().getParentConfig().getConfigManager().getPkSwitch() != null){
    					Integer pkswitch = configAtty.getConfig().getParentConfig().getConfigManager().getPkSwitch();
    					newContext.setParam("PK_SWITCH", Integer.valueOf(pkswitch).toString());
    				} else {
    					newContext.setParam("PK_SWITCH", "TSTDMS");
    				}
    			} else {
    				newContext.setParam("PK_SWITCH", "TSTDMS");
    			}
    			
    		}
    		else
    			newContext.setParam("PK_SWITCH", Integer.valueOf(configAtty.getConfig().getConfigManager().getPkSwitch()).toString());
        }

		return newContext;
	}
	
	@Override
	protected SystemMessage buildSystemMessage(String value) {
		return new SystemMessage("VLD_CUST_PROP", new String[] { value, "Address Name","Address name" });
	}
	
    @Override
	public String formatValue(String value, Object context) throws PropertyTypeException {
        return super.formatValue(value, context);
    }

	@SuppressWarnings("rawtypes")
	@Override
	public void validateValue(String value, Object context) throws PropertyTypeException {
		// The value passes if the context is null, the value is empty, the value is in the list,
		// or the list is missing, empty or holds only the empty key.
		if (context == null || value.length() == 0)
			return;
		Map valueMap = getValues(context);
		if (valueMap != null && valueMap.containsKey(value))
			return;
		if (valueMap == null || valueMap.size() == 0)
			return;
		if ((valueMap.size() == 1) && (valueMap.containsKey("")))
			return;
		// Unknown values are rejected only for contexts other than ConfigAttribute; for a
		// ConfigAttribute the method returns normally.
		if (!(context instanceof ConfigAttribute))
		throw new PropertyTypeException("Invalid Value - context["
				+ context + "]", value, buildSystemMessage(value));
	}
}
