/*
 * Lists the locations stored in a domain's "Locations" config container, each mapped to the Vector
 * [location, location] and sorted. calculateCommonContext fills SWITCHTYPE and DOMAIN_SID from a
 * FeatureMember context, taking the SID from its DOMAIN property. processParamSetContext needs
 * that SID to find the domain through OPIManager; without it, the result is an empty map. The
 * default value is the empty string.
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
import strata.common.bo.FeatureMember;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;

public class Location extends BasicParamSetPropertyType {
    static final long serialVersionUID = 545220167435134897L;

    @SuppressWarnings("rawtypes")
    @Override
    public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
        HashMap ret = new HashMap();
        String domainSID = value.getParam("DOMAIN_SID");
        A2Domain domain = null;
        value.getParam("SWITCHTYPE");

        if (domainSID == null || domainSID.equals(""))
            return new HashMap();

        // This lookup comes before the try, so only failures while reading the config below are
        // logged and turned into an empty map.
        domain = OPIManager.getInstance().getA2Domain(NumberUtil.getInteger(domainSID));
        try {
            Config cfg = domain.getConfig();
            // A domain without a "Locations" container makes the next call throw, which gives an
            // empty map.
            Config childCfg = (Config) cfg.getChildPropertyContainer("Locations");
            List children = childCfg.getChildPropertyContainers();
            Iterator i = children.iterator();
            while (i.hasNext()) {
                Config child = (Config) i.next();
                String location = child.getPropertyValue("location");
                Vector v = new Vector();
                v.addElement(location);
                v.addElement(location);

                // Each location is both key and value, so duplicates collapse into one entry.
                ret.put(location, v);
            }

            TreeMap tm = new TreeMap();
            tm.putAll(ret);
            return tm;
        } catch (Exception e) {
            Log.error(e, "Error readin Locations for domain: " + (domain != null ? domain.getName() : domainSID));
            return new HashMap();
        }

    }

    @SuppressWarnings("rawtypes")
    @Override
    protected Object calculateCommonContext(Object context) {
        ParamSet newContext = new ParamSet();
        if (context instanceof ParamSet) {
            newContext = (ParamSet) context;
        }
        if (context == null) {
            return newContext;
        }
        // A FeatureMember supplies its switch type code and the value SID of its DOMAIN property,
        // as a string.
        if (context instanceof FeatureMember) {
            FeatureMember fm = (FeatureMember) context;
            newContext.setParam("SWITCHTYPE", fm.getSwitchTypeCode());
            newContext.setParam("DOMAIN_SID", fm.getProperty("DOMAIN").getValueSID().toString());
        }
        return newContext;
    }

    @Override
    protected SystemMessage buildSystemMessage(String value) {
        return new SystemMessage("VLD_CUST_PROP", new String[] { value, "MCS Domain Location", "Locations" });
    }

    @Override
    public String getDefaultValue(Object context) {
        // No location is preselected.
        return "";
    }

}
