/*
 * Lists the names of entries in one config array of an A2 domain and validates that the context's
 * domain is known to the admin service. calculateCommonContext takes DOMAIN_NAME from the SIP_URI
 * of the SIP_DATA member and PK_SWITCH from the feature member. processParamSetContext loads the
 * domain by name and switch, then reads the "name" property of each child of the named config
 * container. The array name and description come from property-type parameters and are cached in
 * fields used by error messages.
 */
package strata.nortel.property;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

import strata.common.bo.Config;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.property.BasicParamSetPropertyType;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.sa.featurePackage.VoiceFeaturePackageMemberPropertyDetails;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.StringUtil;

public class BasicServiceProfile extends BasicParamSetPropertyType
{
	static final long serialVersionUID=545220167435134897L;
    /**
     * Filled from the property-type parameters whenever the two-argument processParamSetContext
     * runs, and on first use in buildSystemMessage.
     */
    String configArrayName = ""; // name of the domain config array whose entries are listed
    String description = "";    // description used in validation messages


    public void validateValue(String value, Object context) throws PropertyTypeException {
        // calculateCommonContext returns a ParamSet for every input, so the casts below hold.
        Object commonContext = calculateCommonContext(context);

        //1. Do not validate if the feature package member if A2 voice feature pkg
        if(context instanceof VoiceFeaturePackageMemberPropertyDetails){
            return;
        }

        //2. Validate that: Domain name entered is in STRATA, if it is not throw exception
        String pkSwitch = ((ParamSet) commonContext).getParam("PK_SWITCH");
        String domainName = ((ParamSet) commonContext).getParam("DOMAIN_NAME");

        Integer domainSID = null;
        if (StringUtils.isNotBlank(pkSwitch) && StringUtils.isNotBlank(domainName)) {
            try {
                AdminService adminService = getAdminService();
                if (adminService != null) {
                    // A null AdminService leaves domainSID null, which the check below treats as
                    // an unknown domain.
                    domainSID = adminService.getAssociatedDomainSID(new Integer(pkSwitch), domainName);
                }
            } catch (RemoteException re) {
                // A remote failure is reported as the same domain-not-found message, tagged
                // Invalid Value1.
                throw new PropertyTypeException("Invalid Value1 - context["+context+"]", domainName+"|"+pkSwitch,
                    new SystemMessage("WS_CUSTOMER_DOMAIN_NOT_EXIST",
                                                new String[] {domainName}));
            }

        }
        // A SID of 0 counts as not found, just like null; a blank PK_SWITCH or DOMAIN_NAME also
        // ends in the exception below.
        if (domainSID != null && !domainSID.equals(0)) {
            return;
        } else {
            throw new PropertyTypeException("Invalid Value2 - context["+context+"]", domainName+"|"+pkSwitch,
                                            new SystemMessage("WS_CUSTOMER_DOMAIN_NOT_EXIST",
                                                new String[] {domainName}));
        }
    }



    public Map<String, String> processParamSetContext(StrataSessionBean service, ParamSet value)
    /* Get the A2 DomainData from the DB
     */
    {
        HashMap<String, String> ret = new HashMap<String, String>();
        strata.common.bo.A2Domain domain = null;

        try {
            String domainName = (String) value.getParam("DOMAIN_NAME");
            // No domain name means there is no domain to read, so an empty map is returned before
            // any lookup.
            if (StringUtil.isEmpty(domainName))
                    {
                return new HashMap<String, String>();
            }

            Integer pkSwitch = new Integer(value.getParam("PK_SWITCH"));

            // These parameters are read on each call, so configArrayName names the container that
            // is read below.
            configArrayName = PropertyTypeUtil.getStringParameter(this, "configArrayName");
            description = PropertyTypeUtil.getStringParameter(this, "description");

            domain = OPIManager.getInstance().getA2Domain(domainName, pkSwitch);
            // If getA2Domain returns null, this line throws, and the catch returns an empty map.
            Config cfg = (Config)domain.getConfig();
            Config childCfg = (Config) cfg.getChildPropertyContainer(configArrayName);

            if (childCfg != null) {
                List<Config> children = childCfg.getChildPropertyContainers();
                for (Iterator<Config> i = children.iterator(); i.hasNext(); ) {
                    Config child = (Config) i.next();
                    String name = child.getPropertyValue("name");
                    // Each child's "name" maps to itself, so children sharing a name become one
                    // entry.
                    ret.put(name, name);
                }
            }

            //always sort the values
            TreeMap<String, String> tm = new TreeMap<String, String>();
            // Copying into a TreeMap sorts the names for display.
            tm.putAll(ret);
            return tm;
        }
        catch (Exception e)
        {
            Log.error(e, "Error reading "+configArrayName+" for domain: "+(domain == null ? null : domain.getName()));
        }

        return new HashMap<String, String>();
    }

    /**
     * Works like the two-argument form, but the container name is passed in as itemName and the
     * cached fields are left unchanged.
     */
    public Map<String, String> processParamSetContext(StrataSessionBean service, ParamSet value, String itemName)
    /* Get the names of the domain's itemName config entries from the DB
     */
    {
        HashMap<String, String> ret = new HashMap<String, String>();
        strata.common.bo.A2Domain domain = null;

        try {
            String domainName = (String) value.getParam("DOMAIN_NAME");
            if (StringUtil.isEmpty(domainName))
                    {
                return new HashMap<String, String>();
            }

            Integer pkSwitch = new Integer(value.getParam("PK_SWITCH"));

            
            domain = OPIManager.getInstance().getA2Domain(domainName, pkSwitch);
            Config cfg = (Config)domain.getConfig();
            // A missing itemName container gives an empty but sorted map, not an error.
            Config childCfg = (Config) cfg.getChildPropertyContainer(itemName);

            if (childCfg != null) {
                List<Config> children = childCfg.getChildPropertyContainers();
                for (Iterator<Config> i = children.iterator(); i.hasNext(); ) {
                    Config child = (Config) i.next();
                    String name = child.getPropertyValue("name");
                    ret.put(name, name);
                }
            }

            //always sort the values
            TreeMap<String, String> tm = new TreeMap<String, String>();
            tm.putAll(ret);
            return tm;
        }
        catch (Exception e)
        {
            // The log names the cached configArrayName, which may differ from itemName or still be
            // empty.
            Log.error(e, "Error reading "+configArrayName+" for domain: "+(domain == null ? null : domain.getName()));
        }

        return new HashMap<String, String>();
    }

	/** Extract the common context (e.g. switch pk) so as minimize the number of
	 *  different ParamSets.
	 */
	protected Object calculateCommonContext(Object context)
	{
		ParamSet newContext = new ParamSet();
		FeatureMember fm=null;

		if (context instanceof ParamSet) newContext = (ParamSet) context;

		if (context == null) return newContext;

		if (context instanceof FeatureMember) fm=(FeatureMember)context;

		if (context instanceof FeaturePropertyMember)
		{
			FeaturePropertyMember fpm=(FeaturePropertyMember)context;
			fm=fpm.getFeatureMember();
		}

		if (fm!=null)
		{
			FeatureMember sipData = fm.findFeatureMember("SIP_DATA");
			if(sipData!=null) {
                // DOMAIN_NAME is set only when a SIP_DATA member exists; otherwise validateValue
                // finds it blank and rejects.
                newContext.setParam("DOMAIN_NAME", StringUtil.getDomain(sipData.getPropertyValue("SIP_URI")));
            }
			newContext.setParam("PK_SWITCH", fm.getPkSwitch()+"");
		}

		return newContext;
	}

        protected SystemMessage buildSystemMessage(String value)
	{
        // The fields are loaded lazily here because validation can run before
        // processParamSetContext has filled them.
        if (StringUtil.isEmpty(configArrayName))
            configArrayName = PropertyTypeUtil.getStringParameter(this, "configArrayName");
        if (StringUtil.isEmpty(description))
            description = PropertyTypeUtil.getStringParameter(this, "description");
        
		return new SystemMessage("VLD_CUST_PROP", new String[] {value, description, configArrayName});
	}

    private AdminService getAdminService() {
        try {
            // A ServiceException is logged and gives null, and callers treat null as no admin
            // service.
            return (AdminService) StrataClient.getService("AdminService");
        } catch (ServiceException se) {
            Log.error(se, "C3CE00001-Service Exception getting Admin Service");
            return null;
        }
    }
}
