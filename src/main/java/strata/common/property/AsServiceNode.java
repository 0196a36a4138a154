/*
 * Lists the service node names configured under an A2 domain's AsServiceNodes child config as a
 * sorted map. The domain is selected by the DOMAIN_SID entry of a ParamSet context. Every failure
 * path yields an empty map.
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

/**
 * Property types for AS SERVICE_NODEs
 * 
 */
public class AsServiceNode extends BasicParamSetPropertyType {
    
    private static final long serialVersionUID = 1783553174469057802L;
    
    protected SystemMessage buildSystemMessage(String value) {
        return null;
    }
    
    @Override
	public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
        HashMap<String, String> ret = new HashMap<String, String>();
        
        A2Domain domain = null;
        try {
        	String ds = value.getParam("DOMAIN_SID");
            // A missing or empty SID returns before any parsing or lookup.
            if (StringUtil.isEmpty(ds)) {
                return new HashMap<String, String>();
            }
            
            // A non-numeric SID throws NumberFormatException, which the catch turns into an empty
            // map.
            Integer domainSID = Integer.valueOf(ds);
            domain = OPIManager.getInstance().getA2Domain(domainSID);
            Config domainConfig = domain.getConfig().getChildConfig("AsServiceNodes");
            
            // A domain without an AsServiceNodes child yields an empty sorted map rather than an
            // error.
            if (domainConfig != null) {
                List<Config> children = domainConfig.childConfigs;
                children.stream().forEach(config -> {
                    String name = config.getPropertyValue("name");
                    // Each node's name serves as key and label, so repeated names collapse to one
                    // entry.
                    ret.put(name,name);
                });
            }
            
            TreeMap<String, String> tm = new TreeMap<String, String>();
            tm.putAll(ret);
            return tm;
        } catch (Exception e) {
            // The domain's name is logged once it has been loaded; otherwise the raw SID is
            // logged.
            Log.error(e, "Error reading Service node for domain: "
                    + (domain != null ? domain.getName() : value.getParam("DOMAIN_SID")));
            return new HashMap<String, String>();
        }
    }
    
    /**
     * Get the common context to be used for caching values.  This may
     * change for each object instance, but be constant for the type of
     * context (switch, module, mailbox, etc.)
     * 
     */
    protected Object calculateCommonContext(Object context) {
        // A ParamSet context passes through unchanged; any other context, null included, becomes a
        // new empty ParamSet without DOMAIN_SID.
        ParamSet newContext = new ParamSet();
        if (context instanceof ParamSet)
            newContext = (ParamSet) context;
        
        if (context == null)
            return newContext;
        
        return newContext;
    }
}
