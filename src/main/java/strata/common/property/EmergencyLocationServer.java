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
 * Property type containing valid Emergency Location Servers for N_PLUS systems.
 * Emergency Location Servers can be set up per domain and are queried against
 * the domain configuration. This Property Type looks at the Emergency Location Servers
 * section of the config attributes for a given A2 Domain.
 *
 */
public class EmergencyLocationServer extends BasicParamSetPropertyType
{
	static final long serialVersionUID = 2583663580251802020L;

    /** factory method to build a System Message instance
     * @return a SystemMessage
     */
    @Override
	protected SystemMessage buildSystemMessage(String value)
    {
        return null;
    }

    /*
     * Retrieves data based on domains
     */
	@Override
	public Map processParamSetContext(StrataSessionBean service, ParamSet value)
	{
		HashMap ret = new HashMap();
	    A2Domain domain = null;
	    try
	    {
	    	String ds = value.getParam("DOMAIN_SID");

	    	// An empty or missing DOMAIN_SID yields an empty map without a domain lookup.
	    	if(StringUtil.isEmpty(ds))
	    		return new HashMap();

	    	Integer domainSID = Integer.valueOf(ds);

	    	domain = OPIManager.getInstance().getA2Domain(domainSID);
	    	// A null domain throws here and is logged, and an empty map is returned.
	    	Config domainConfig = domain.getConfig().getChildConfig("EmergencyLocationServers");

	    	if(domainConfig != null)
	    	{
	    		// add the name of the Emergency Location Server config attribute so we can display it
	    		List<Config> children = domainConfig.childConfigs;
	    		children.stream().forEach(config ->
	    		{
	    			String name = config.getPropertyValue("name");
	    			// Each child's name is both key and value, so duplicate names collapse to one
	    			// entry.
	    			ret.put(name,name);
	    		});
	    	}

	    	TreeMap tm = new TreeMap();
	        // The TreeMap sorts the names. A child without a name leaves a null key, which TreeMap
	        // rejects, so the catch returns an empty map.
	        tm.putAll(ret);

	        return tm;
	    }
	    catch (Exception e)
	    {
	        Log.error(e, "Error reading Emergency Location Server for domain: " + (domain != null ? domain.getName() : null));
	        return new HashMap();
	    }
	}


	@Override
	protected Object calculateCommonContext(Object context)
	{
		ParamSet newContext = new ParamSet();

		if (context instanceof ParamSet)
		{
			  // A ParamSet context is used as is, and any other context gets an empty ParamSet.
			  newContext = (ParamSet) context;
		}
		else if(context == null)
		{
			return newContext;
		}

		return newContext;
	}
}
