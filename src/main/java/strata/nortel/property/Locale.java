/*
 * Lists the locale descriptions stored in a domain's "Locales" config container, each mapped to
 * the Vector [description, description] and sorted by description. The domain is found through
 * OPIManager by the numeric DOMAIN_SID parameter; a missing or empty SID gives an empty map. Any
 * failure while reading is logged and yields an empty map. calculateCommonContext passes a
 * ParamSet context through and gives an empty ParamSet for anything else.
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
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;

public class Locale extends BasicParamSetPropertyType {
    static final long serialVersionUID = 545220167435134897L;

    @SuppressWarnings("rawtypes")
    @Override
    public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
        HashMap ret = new HashMap();
        String domainSID = value.getParam("DOMAIN_SID");
        A2Domain domain = null;
        try {
            if (domainSID == null || domainSID.equals(""))
                return new HashMap();

            // The domain is looked up by its numeric SID, not by name and switch as in HomeLocale.
            domain = OPIManager.getInstance().getA2Domain(NumberUtil.getInteger(domainSID));
            Config cfg = domain.getConfig();
            // A domain without a "Locales" container makes the next call throw, which is caught
            // below and gives an empty map.
            Config childCfg = (Config) cfg.getChildPropertyContainer("Locales");
            List children = childCfg.getChildPropertyContainers();
            Iterator i = children.iterator();
            while (i.hasNext()) {
                Config child = (Config) i.next();
                String description = child.getPropertyValue("description");
                // Both elements are the description, and repeated descriptions collapse into one
                // entry.
                Vector v = new Vector();
                v.addElement(description);
                v.addElement(description);

                ret.put(description, v);
            }
            TreeMap tm = new TreeMap();
            tm.putAll(ret);
            return tm;
        } catch (Exception e) {
            // The log names the domain if it was found, or otherwise the raw SID.
            Log.error(e, "Error readin Locales for domain: " + (domain != null ? domain.getName() : domainSID));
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
        return newContext;
    }

    @Override
    protected SystemMessage buildSystemMessage(String value) {
        return new SystemMessage("VLD_CUST_PROP", new String[] { value, "Locales", "Locales" });
    }
}
