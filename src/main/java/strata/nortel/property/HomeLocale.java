/*
 * Lists home locale choices for a domain and serves as the base for home language and country
 * property types. configArrayName and config, which subclasses set (HomeLanguage sets
 * "HomeLanguages" and "HomeLanguage"), name the domain-config child container to read and fill the
 * validation message. processParamSetContext needs DOMAIN_NAME and PK_SWITCH, which
 * calculateCommonContext derives from feature members or from a "DomainISNDataMCP" config
 * attribute. When the domain is found, entries come from its config; when it is not found, a
 * system administrator instead gets the switch's full list from the OPI service. Each entry maps a
 * name to a two-element Vector [name, displayName], and the map is returned sorted.
 */
package strata.nortel.property;

import com.nortelnetworks.ws.homelocale.HomeCountryDO;
import com.nortelnetworks.ws.homelocale.HomeLanguageDO;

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
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIService;
import strata.util.ConfigManager;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class HomeLocale extends BasicParamSetPropertyType {

    static final long serialVersionUID = 9054413825445935336L;

    /**
     * Name of the child property container under the domain config that holds the entries, e.g.
     * "HomeLanguages"; it is also the second message argument. Empty unless a subclass sets it.
     */
    String configArrayName = "";

    /**
     * Third argument of the validation message, e.g. "HomeLanguage".
     */
    String config = "";

    protected SystemMessage buildSystemMessage(String value) {
        return new SystemMessage("VLD_CUST_PROP", new String[] { value, configArrayName, config });
    }

    protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();
        FeatureMember fm = null;
        // A ParamSet context is returned unchanged; every other context type starts from an empty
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
        if (context instanceof FeaturePropertyMember) {
            FeaturePropertyMember fpm = (FeaturePropertyMember) context;
            fm = fpm.getFeatureMember();
        }
        if (fm != null) {
            FeatureMember sipData = fm.findFeatureMember("SIP_DATA");
            if (sipData != null) {
                newContext.setParam("DOMAIN_NAME", StringUtil.getDomain(sipData.getPropertyValue("SIP_URI")));
            }
            // PK_SWITCH is stored as a string and parsed back with Integer.valueOf in
            // processParamSetContext.
            newContext.setParam("PK_SWITCH", fm.getPkSwitch() + "");
        }

        if (context instanceof ConfigAttribute) {
            ConfigAttribute cfgAttr = (ConfigAttribute) context;
            Config config = cfgAttr.getConfig();
            ConfigManager cm = config.getConfigManager();
            config = cfgAttr.getConfig();
            Config cfg = config;
            // A ConfigAttribute context gets DOMAIN_NAME and PK_SWITCH only when its config's name
            // starts with "DomainISNDataMCP" and it has a domainName property; otherwise
            // DOMAIN_NAME stays unset and processParamSetContext returns an empty map.
            if (cfg.getName().startsWith("DomainISNDataMCP") && cfg.getPropertyValue("domainName") != null) {
                newContext.setParam("DOMAIN_NAME", StringUtil.getDomain(cfg.getPropertyValue("domainName")));
                // Without a ConfigManager on the attribute's config, the grandparent config's
                // manager is tried first, then the p_config manager.
                if (cfgAttr.getConfig().getConfigManager() == null) {
                    config = cfgAttr.getConfig();
                    cm = config.getParentConfig().getParentConfig().getConfigManager();
                    if (cm == null) {
                        cm = config.p_config.getConfigManager();
                    }
                    newContext.setParam("PK_SWITCH", new Integer(cm.getPkSwitch()).toString());
                } else {
                    newContext.setParam("PK_SWITCH", new Integer(cfgAttr.getConfig().getConfigManager().getPkSwitch()).toString());
                }
            }
        }
        return newContext;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
        HashMap ret = new HashMap();
        A2Domain domain = null;
        try {
            String domainName = value.getParam("DOMAIN_NAME");
            // Without a domain name there is nothing to look up, so an empty map is returned
            // before any remote call.
            if (StringUtil.isEmpty(domainName)) {
                return new HashMap();
            }

            Integer pkSwitch = Integer.valueOf(value.getParam("PK_SWITCH"));
            domain = OPIManager.getInstance().getA2Domain(domainName, pkSwitch);
            if (domain == null) {
                // Only a system administrator gets the switch-wide list when the domain is not
                // found.
                if (StrataClient.isSystemAdministrator()) {
                    OPIManager opiManager = OPIManager.getInstance();
                    OPIService opi = opiManager.getService();

                    // getName() picks the list: "HOMECOUNTRY_TYPE" reads countries and
                    // "HOMELANGUAGE_TYPE" reads languages; any other name reads neither.
                    if (getName().equals("HOMECOUNTRY_TYPE")) {
                        HomeCountryDO[] countries = opi.getHomeCountries(pkSwitch);

                        if (countries != null) {
                            for (int i = 0; i < countries.length; i++) {
                                String name = countries[i].getName();
                                String displayName = countries[i].getDisplayName();
                                Vector v = new Vector(2);
                                v.add(name);
                                v.add(displayName);
                                // Entries are keyed by name, so a repeated name keeps the last
                                // display name.
                                ret.put(name, v);
                            }
                            TreeMap tm = new TreeMap();
                            tm.putAll(ret);
                            // Returning here skips the domain-config read below, which needs a
                            // domain.
                            return tm;
                        }

                    } else if (getName().equals("HOMELANGUAGE_TYPE")) {
                        HomeLanguageDO[] langs = opi.getHomeLanguages(pkSwitch);

                        if (langs != null) {
                            for (int i = 0; i < langs.length; i++) {
                                String name = langs[i].getName();
                                String displayName = langs[i].getDisplayName();
                                Vector v = new Vector(2);
                                v.add(name);
                                v.add(displayName);
                                ret.put(name, v);
                            }
                            TreeMap tm = new TreeMap();
                            tm.putAll(ret);
                            return tm;
                        }

                    }

                }

            }

            // This point is reached with a found domain, or with a null one when the branch above
            // returned nothing; in the null case this call throws and the catch returns an empty
            // map.
            Config cfg = domain.getConfig();
            Config childCfg = (Config) cfg.getChildPropertyContainer(configArrayName);
            // A domain with no container named configArrayName yields an empty sorted map.
            if (childCfg != null) {
                List children = childCfg.getChildPropertyContainers();
                Iterator i = children.iterator();
                while (i.hasNext()) {
                    Config child = (Config) i.next();
                    // A child with name "en" and displayName "English" becomes the entry "en" →
                    // [en, English].
                    String name = child.getPropertyValue("name");
                    String displayName = child.getPropertyValue("displayName");
                    Vector v = new Vector(2);
                    v.add(name);
                    v.add(displayName);
                    ret.put(name, v);
                }
            }
            TreeMap tm = new TreeMap();
            tm.putAll(ret);
            return tm;
        } catch (Exception e) {
            // The log names the found domain, or falls back to the raw DOMAIN_NAME parameter.
            Log.error(e, "Error reading " + configArrayName + " for domain: "
                    + (domain != null ? domain.getName() : value.getParam("DOMAIN_NAME")));
            return new HashMap();
        }
    }



}
