/*
 * Supplies the sorted list of AYT audit profile names for a switch and validates a chosen name
 * against it. calculateCommonContext turns a feature member or a ConfigAttribute into a ParamSet
 * carrying PK_SWITCH, plus a domain or the attribute's own value. processParamSetContext uses
 * PK_SWITCH to read the names, either a fixed emulator set or a lookup through the OMI service.
 * validateValue compares a single value with that map and rejects a mismatch only for contexts
 * that are not ConfigAttribute.
 */
package strata.nortel.property;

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

public class AYTAuditProfileNamesDropDown extends BasicParamSetPropertyType {
    static final long serialVersionUID = 6056211118745454500L;


    public Map processParamSetContext(StrataSessionBean strataSessionBean, ParamSet value) {
        HashMap ret = new HashMap();

        String[] aytAuditNames = null;
        try {
            // A missing or non-numeric PK_SWITCH makes the Integer constructor throw, so the catch
            // returns an empty map.
            SwitchSummary switchSum = SwitchManager.getSwitchManager().getSwitchSummary(new Integer(value.getParam("PK_SWITCH")));
            if (switchSum.isEmulator) {
                // On an emulator switch, three fixed profile names stand in for the OMI query.
                String[] profs = {"AYTAudit_central", "AYTAudit_east", "AYTAudit_west"};
                for(int i=0; i<profs.length; i++) {
                    ret.put(profs[i], profs[i]);
                }
            }
            else {
                Integer pkSwitch = new Integer(value.getParam("PK_SWITCH"));
                OMIManager.getInstance();
                OMIService omi = OMIManager.getService();
                aytAuditNames = omi.getAllSipPbxAuditProfileNames(pkSwitch);
                // A null result from the OMI service leaves the map empty, so an empty sorted map
                // is returned, not an error.
                if(aytAuditNames != null) {
                    for (int i=0; i<aytAuditNames.length; i++) {
                        ret.put(aytAuditNames[i], aytAuditNames[i]);
                    }
                }
            }

            //always sort the values
            TreeMap tm = new TreeMap();
            // The TreeMap orders the profile names alphabetically for display.
            tm.putAll(ret);
            return tm;
        }
        catch (Exception e) {
            Log.error(e, "Error reading the A2's AYT Audit Profile Names in the AYTAuditProfileNamesDropDown property. " +
                         e.getMessage());
        }
        return new HashMap();
    }

    /** Extract the common context (e.g. switch pk) so as minimize the number of different ParamSets.
     */
    protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();
        FeatureMember fm = null;

        if (context instanceof ParamSet)
            newContext = (ParamSet)context;

        if (context == null)
            return newContext;

        if (context instanceof FeatureMember)
            fm = (FeatureMember)context;
        if (context instanceof FeaturePropertyMember) {
            FeaturePropertyMember fpm = (FeaturePropertyMember)context;
            fm = fpm.getFeatureMember();
        }
        if (fm != null) {
            FeatureMember sipData = fm.findFeatureMember("SIP_DATA");
            if (sipData != null)
                newContext.setParam("DOMAIN_NAME", StringUtil.getDomain(sipData.getPropertyValue("SIP_URI")));
            newContext.setParam("PK_SWITCH", fm.getPkSwitch() + "");
        }

        if (context instanceof ConfigAttribute) {
            ConfigAttribute configAtty = (ConfigAttribute)context;
            // The attribute's current value is stored under its own attribute code, next to the
            // switch key.
            newContext.setParam(configAtty.cfgAttrCode, configAtty.value);

            ConfigManager cm;
            if (configAtty.getConfig().getConfigManager() == null) {
                Config config = configAtty.getConfig();
                // With no manager on the attribute's config, the switch key comes from the
                // grandparent config's manager, or from p_config's manager when that one is also
                // null.
                cm = config.getParentConfig().getParentConfig().getConfigManager();
                if (cm == null)
                    cm = config.p_config.getConfigManager();
                newContext.setParam("PK_SWITCH", new Integer(cm.getPkSwitch()).toString());
            } else
                newContext.setParam("PK_SWITCH", new Integer(configAtty.getConfig().getConfigManager().getPkSwitch()).toString());
        }

        return newContext;
    }

    protected SystemMessage buildSystemMessage(String value) {
        return new SystemMessage("VLD_CUST_PROP",
                                 new String[] { value, "AYT Audit Profile Name",
                                 "AYT Audit Profile Name" });
    }

    public String formatValue(String value, Object context) throws PropertyTypeException{

        // Formatting is left to the base class unchanged.
        return super.formatValue(value,context);
    }
    /** Validate value. If value is invalid, throw a PropertyTypeException
      */
    public void validateValue(String value, Object context) throws PropertyTypeException
    {
        if (context == null)
            return;
        if (value.length() == 0)
            return;

        Map valueMap = getValues(context);

        // The whole value is one key and is not split on commas.
        if ( (valueMap != null) && (valueMap.containsKey(value))){
            return;
        }
        else if ( (valueMap == null) || (valueMap.size() == 0)) {
            // A null or empty map, or one holding only the "" key, means there is no list to
            // enforce, so any value passes.
            return;
        }
        else if ( (valueMap.size() == 1) && (valueMap.containsKey(""))) {
            return;
        }
        else if (!(context instanceof ConfigAttribute))
            throw new PropertyTypeException("Invalid Value - context[" + context + "]",
                                            value, buildSystemMessage(value));
    }
}
