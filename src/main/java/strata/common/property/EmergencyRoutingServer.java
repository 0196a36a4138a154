/*
 * Builds a sorted list of emergency routing server names for one domain, used as the choices of a
 * parameter-set property. processParamSetContext reads the domain key from the ParamSet, loads
 * that domain through OPIManager and collects the name of each child of its "RoutingServers"
 * config. calculateCommonContext passes a ParamSet context through unchanged and gives an empty
 * ParamSet for anything else. No system message is built for this type.
 */
package strata.common.property;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.SystemMessage;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.ParamSet;
import strata.util.StringUtil;

/*------------------------------------------------------------------------------
 * EmergencyRoutingServer Property Type
 *------------------------------------------------------------------------------*/

public class EmergencyRoutingServer extends BasicParamSetPropertyType {

    public EmergencyRoutingServer() {
        super();
    }

    static final long serialVersionUID = 2583663580251041996L;

    protected SystemMessage buildSystemMessage(String value) {
        return null;
    }

    /**
     * Returns a map whose keys and values are both the server name. A missing or empty DOMAIN_SID
     * gives an empty map, and so does any failure.
     */
    public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
        HashMap<String, String> ret = new HashMap<>();

        A2Domain domain = null;
        try {
            //
            // Get the list of Emergency Location Servers for the Domain specified
            // through the ParamSet
            //
            String ds = value.getParam("DOMAIN_SID");
            if (StringUtil.isEmpty(ds)) {
                return new HashMap<>();
            }
            // A non-numeric key throws NumberFormatException here; the catch below logs it with a
            // null domain name, since no domain was loaded yet.
            Integer domainSID = Integer.valueOf(ds);

            domain = OPIManager.getInstance().getA2Domain(domainSID);

            Config domainConfig = domain.getConfig().getChildConfig("RoutingServers");
            if (domainConfig != null) {
                List<Config> children = domainConfig.childConfigs;
                children.stream().forEach( (config) -> {
                    String name = config.getPropertyValue("name");
                    // Two children with the same name collapse into one entry.
                    ret.put(name, name);
                });
            }

            // Copying into a TreeMap hands callers the names in ascending order.
            TreeMap tm = new TreeMap<>();
            tm.putAll(ret);

            return tm;
        } catch (Exception e) {
            Log.error(e, "Error reading Emergency Location Server for domain: " + (domain != null ? domain.getName() : null));
        }

        return new HashMap<>();
    }

    protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();

        if (context instanceof ParamSet) {
            newContext = (ParamSet) context;
        }
        if (context == null) {
            return newContext;
        }

        return newContext;
    }
}
