/*
 * Builds drop-down choices for SIP properties from an A2 domain's configuration.
 * calculateCommonContext turns a feature member, feature property member, ParamSet or map into a
 * ParamSet holding DOMAIN_NAME and, where known, PK_SWITCH, PK_CUSTOMER and PK_CRP. The
 * four-argument processParamSetContext reads DOMAIN_NAME and PK_SWITCH back, loads the domain, and
 * gathers one property from every child of a named config container. The result is a sorted map of
 * choices. Subclasses pick the container and property through the two-argument overload and supply
 * their own validation message.
 */
package strata.common.property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.CustomerSummary;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class SipConfig 
	extends BasicParamSetPropertyType 
{
	static final long serialVersionUID = -7336588303091329388L;
		
	/* Method processes context of a ParamSet object and returns a map to action */
	public Map processParamSetContext(StrataSessionBean service, ParamSet value, String containerName, String property) 
	{   		
		// Seeded with an empty key and value so that the choices start with a blank entry.
		HashMap ret = new HashMap();
    	ret.put("", ""); 
		A2Domain domain = null;
		try
		{
			String domainName = (String)value.getParam("DOMAIN_NAME");
			String pkSwitch = (String)value.getParam("PK_SWITCH");
			// Without a domain name, only the blank choice is offered.
			if (domainName == null || domainName.equals("")) 
				return ret;
			
			domain = OPIManager.getInstance().getA2Domain(domainName, NumberUtil.getInteger(pkSwitch));
	 		Config cfg = domain.getConfig();
			Config childCfg = (Config)cfg.getChildPropertyContainer(containerName);
				
			// A domain with no such container yields only the blank choice.
			if (childCfg != null) 
			{
				List children = childCfg.getChildPropertyContainers();
				Iterator i = children.iterator();
				while(i.hasNext()) 
				{
					Config child = (Config)i.next();
					String childValue = (String)child.getPropertyValue(property);
					// Key and value are the same, so repeated values across children collapse to
					// one choice.
					ret.put(childValue, childValue);
				}
			}
			// Copying into a TreeMap sorts the choices by name, and the empty key sorts first.
			TreeMap tm = new TreeMap();
			tm.putAll(ret);
			return tm;
		}
		catch(Exception e)
		{
			// On any failure the unsorted map is returned with whatever entries were gathered
			// before the error.
			Log.error(e, "Error reading " + property + " for domain: " + (domain != null ? domain.getName() : null) );
		}		
		return ret;
    }  
	
	protected Object calculateCommonContext (Object context) 
	{
		ParamSet newContext = new ParamSet();
		FeatureMember fm = null;
		String sipUri = "";
		
		// A ParamSet context is filled in place rather than copied, so the caller's object
		// receives the new parameters.
		if (context instanceof ParamSet) {
			newContext = (ParamSet) context;
		}
		
		if (context == null)
			return newContext;
				
		if (context instanceof FeatureMember) {
			fm = (FeatureMember)context;
			
			// PK_CRP is added only when the customer has resource profiles enabled and the station
			// has a profile.
			if (isCrpEnabled(fm.getStation().getPkCustomer()))
			{
				if (fm.getStation().getPkCustomerResourceProfile() != null)
					newContext.setParam("PK_CRP", fm.getStation().getPkCustomerResourceProfile() + "");
			}
		}
		
		if (context instanceof FeaturePropertyMember)
		{
			FeaturePropertyMember fpm = (FeaturePropertyMember)context;
			// For a property member, the domain, switch and customer come from its owning feature
			// member.
			fm = fpm.getFeatureMember();
			
			// Determine if Customer Resource Profile is enabled for this customer
			// Then set RP parm if so.
			if (isCrpEnabled(fm.getStation().getPkCustomer()))
			{
				if (fm.getStation().getPkCustomerResourceProfile() != null)
					newContext.setParam("PK_CRP", fm.getStation().getPkCustomerResourceProfile() + "");
			}						
		}
		
		if (fm != null) 
		{
			// DOMAIN_NAME is the domain part of the member's SIP_URI property value.
			newContext.setParam("DOMAIN_NAME", StringUtil.getDomain((String)fm.getPropertyValue("SIP_URI")));
			newContext.setParam("PK_SWITCH", fm.getPkSwitch() + "");
			newContext.setParam("PK_CUSTOMER", fm.getStation().getPkCustomer() + "");			
		}
		// A map context contributes only the domain from its "sipUri" entry.
		if (context instanceof HashMap)
		{
			sipUri = (String)(((HashMap)context).get("sipUri"));
			newContext.setParam("DOMAIN_NAME",StringUtil.getDomain(sipUri));
		}
		return newContext;
	}
	
	/**
	 * No message at this level; subclasses return their own.
	 */
	protected SystemMessage buildSystemMessage (String value) {
		return null;
	}

	/**
	 * Null here; subclasses delegate to the four-argument version with their container and
	 * property names.
	 */
	public Map processParamSetContext(StrataSessionBean service, ParamSet value) 
	{
		return null;
	} 
	
	/**
	 * Returns false for a null customer or a customer with no summary.
	 */
	private boolean isCrpEnabled (Integer pkCustomer) 
	{
	    boolean crpEnabled = false;
	    if (pkCustomer != null)
	    {
            CustomerSummary customerSummary = AdminManager.getAdminManager().getCustomerSummary(
                    new Integer(pkCustomer.intValue()));
            if (customerSummary != null) 
            {
                crpEnabled = customerSummary.isCustomerResourceProfilesEnabled();
            }
	    }
        return crpEnabled;
	}
}
