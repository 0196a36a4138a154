/*
 * Builds the home language drop-down for a switch: processParamSetContext reads PK_SWITCH from a
 * ParamSet and lists either four fixed entries (for an emulator switch) or the languages the OPI
 * service returns for that switch, sorted by key. calculateCommonContext turns a ParamSet,
 * FeatureMember, FeaturePropertyMember or ConfigAttribute into a ParamSet holding PK_SWITCH, and
 * DOMAIN_NAME when SIP data exists. validateValue checks a value against the map from
 * getValues(context) and throws only for unmatched values outside config attributes.
 */
package strata.nortel.property;

import com.nortelnetworks.ws.homelocale.HomeLanguageDO;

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
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIService;
import strata.util.ConfigManager;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class HomeLanguageDropDown extends BasicParamSetPropertyType {
    static final long serialVersionUID = 1495656607539924859L;

    @SuppressWarnings("rawtypes")
    @Override
    public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
        // Entries are gathered unsorted here and copied into a TreeMap before returning, so the
        // choices come back in key order, e.g. "English, en", "English, uk", "German, de",
        // "Spanish, es".
        HashMap ret = new HashMap();
        try {

            SwitchManager switchManager = SwitchManager.getSwitchManager();
            SwitchSummary switchSum = switchManager.getSwitchSummary(Integer.valueOf(value.getParam("PK_SWITCH")));
            // An emulator switch gets a fixed list instead of a remote call, with each key equal
            // to its value.
            if (switchSum.isEmulator) {
                String[] langs = new String[] { "English, en", "English, uk", "Spanish, es", "German, de" };
                for (int i = 0; i < langs.length; i++) {
                    ret.put(langs[i], langs[i]);
                }
            } else {
                Integer pkSwitch = Integer.valueOf(value.getParam("PK_SWITCH"));

                OPIManager opiManager = OPIManager.getInstance();
                OPIService opi = opiManager.getService();

                HomeLanguageDO[] langs = opi.getHomeLanguages(pkSwitch);

                if (langs != null) {
                    for (int i = 0; i < langs.length; i++) {
                        // Key and value are the same string, displayName + ", " + name; display
                        // name "English" with name "uk" gives "English, uk". Two languages giving
                        // the same string collapse into one entry.
                        ret.put(langs[i].getDisplayName() + ", " + langs[i].getName(),
                                langs[i].getDisplayName() + ", " + langs[i].getName());
                    }
                }
            }
            TreeMap tm = new TreeMap();
            tm.putAll(ret);
            return tm;
        } catch (Exception e) {
            Log.error(e, "Error loading list of Home Languages!");
            return new HashMap();
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();
        FeatureMember fm = null;
        // A ParamSet context is returned as it is; every other context type starts from an empty
        // ParamSet.
        if (context instanceof ParamSet) {
            newContext = (ParamSet) context;
        }
        if (context == null) {
            return newContext;
        }
        if (context instanceof FeatureMember) {
            fm = (FeatureMember) context;
        }
        // For a FeaturePropertyMember, the feature member that owns it supplies the SIP data and
        // switch key.
        if (context instanceof FeaturePropertyMember) {
            FeaturePropertyMember fpm = (FeaturePropertyMember) context;
            fm = (fpm).getFeatureMember();
        }
        if (fm != null) {
            FeatureMember sipData = fm.findFeatureMember("SIP_DATA");
            if (sipData != null) {
                // DOMAIN_NAME is the domain part of the SIP_DATA child's SIP_URI and is set only
                // when that child exists.
                newContext.setParam("DOMAIN_NAME", StringUtil.getDomain(sipData.getPropertyValue("SIP_URI")));
            }
            // The switch key is stored as a string, and processParamSetContext parses it back with
            // Integer.valueOf.
            newContext.setParam("PK_SWITCH", fm.getPkSwitch() + "");
        }

        if (context instanceof ConfigAttribute) {
            ConfigAttribute configAtty = (ConfigAttribute) context;
            // The attribute's own code and value are added to the context as a parameter.
            newContext.setParam(configAtty.cfgAttrCode, configAtty.value);
            // When the attribute's config has no ConfigManager, the switch key comes from the
            // grandparent config's manager, or from the p_config manager if that one is also null.
            if (configAtty.getConfig().getConfigManager() == null) {
                Config config = configAtty.getConfig();
                ConfigManager cm = config.getParentConfig().getParentConfig().getConfigManager();
                if (cm == null) {
                    cm = config.p_config.getConfigManager();
                }
                newContext.setParam("PK_SWITCH", new Integer(cm.getPkSwitch()).toString());
            } else {
                newContext.setParam("PK_SWITCH", new Integer(configAtty.getConfig().getConfigManager().getPkSwitch()).toString());
            }
        }

        return newContext;
    }

    @Override
    protected SystemMessage buildSystemMessage(String value) {
        return new SystemMessage("VLD_CUST_PROP", new String[] { value, "Home Languages", "homeLanguage" });
    }

    @Override
    public String formatValue(String value, Object context) throws PropertyTypeException {

        return super.formatValue(value, context);

    }

    @SuppressWarnings("rawtypes")
    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException {

        // An empty value or a null context passes without any lookup.
        if (context == null || (value.length() == 0)) {
            return;
        }

        Map valueMap = getValues(context);

        // Keys have the form "displayName, name", so a value must match that whole string.
        if (valueMap != null && valueMap.containsKey(value)) {
            return;
        }
        // A null or empty map passes any value; an empty map is also what processParamSetContext
        // returns after a failure.
        if (valueMap == null || valueMap.size() == 0) {
            return;
        }

        // A map whose only key is "" also passes any value.
        if (valueMap.size() == 1 && valueMap.containsKey("")) {
            return;
        }

        // An unmatched value in a ConfigAttribute context is accepted silently; in any other
        // context it throws, using the message from buildSystemMessage.
        if (!(context instanceof ConfigAttribute)) {
            // only prop not in config need to throw the exception
            throw new PropertyTypeException("Invalid Value - context[" + context + "]", value, buildSystemMessage(value));
        }

    }

}
