/*
 * Offers the root domain names a SIP URI may use for a customer. calculateCommonContext stores
 * PK_CUSTOMER and, when resource profiles apply, PK_CRP as object parameters.
 * processParamSetContext reads these back to choose the domains. With a profile, the choice is the
 * profile's domain, or that domain's root when it is a subdomain. Otherwise the choices are all of
 * the customer's parent domains. validateValue accepts every value.
 */
package strata.common.property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.CustomerSummary;
import strata.common.bo.FeatureMember;
import strata.common.bo.FeaturePropertyMember;
import strata.common.bo.SystemMessage;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.nortel.service.opi.A2DomainUtils;
import strata.nortel.service.opi.OPIManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;
import strata.util.StringUtil;

public class SipUri extends SipConfig {
 
    static final long serialVersionUID = -1280932887259064608L;
    
	public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
        HashMap ret = new HashMap();
        ret.put("", "");
        BOCollection domains = null;
        try {
            // Read as object parameters to match the setObjectParam calls in
            // calculateCommonContext.
            Object oCustomer = value.getObjectParam("PK_CUSTOMER");
            String pkCustomer = (String)oCustomer;
            Object oCRP = value.getObjectParam("PK_CRP");
            String pkCRP = (String)oCRP;

            // Without a customer the result is empty, with no blank choice.
            if (StringUtil.isEmpty(pkCustomer)) {
                return new HashMap();
            }

            strata.common.bo.CustomerResourceProfile crp = null;
            if (StringUtil.isEmpty(pkCRP) == false) {
                try {
                    crp = AdminManager.getAdminManager().getCustomerResourceProfile(NumberUtil.getInteger(pkCustomer),NumberUtil.getInteger(pkCRP));
                } catch (Exception e) {
                    // logged; falls through with no profile
                    Log.error(e, "Error reading customer resource profile for URI");
                }
                // A loaded profile with no domain id leaves the collection empty, which gives an
                // empty result below.
                if (crp != null) {
                    Integer crpDomainSID = crp.getDomain_sid();
                    domains = new BOCollection();                    
                    if (crpDomainSID != null) {
                        A2Domain crpDomain = OPIManager.getInstance().getA2Domain(crpDomainSID);
                        // A subdomain is replaced by its root, so only top-level domains are
                        // offered.
                        if (crpDomain.isSubDomain()) {
                            A2Domain rootDomain = A2DomainUtils.getRootDomain(crpDomain.getSID());
                            domains.add(rootDomain);
                        } else {
                            domains.add(crpDomain);
                        }
                    }                
                }
            } else {
                // A non-numeric customer key throws here and is caught below.
                domains = OPIManager.getInstance().getA2ParentDomains(Integer.valueOf(pkCustomer));
            }

            // The blank choice appears only alongside real domains; for example, "b.com" and
            // "a.com" give "", "a.com", "b.com" in that order.
            if (domains != null && domains.size()>0) {
                Iterator iter = domains.iterator();
                while (iter.hasNext()) {
                    A2Domain domain = (A2Domain)iter.next();
                    
                    String name = domain.name;
                    ret.put(name, name);
                }
                TreeMap tm = new TreeMap();
                tm.putAll(ret);
                return tm;
            } else {
                return new HashMap();
            }
        } catch (Exception e) {
            Log.error(e, "Error reading domains for URI");
            // After an error the map holds the blank entry and any names gathered before the
            // failure.
            return ret;
        }

    }
	
	protected Object calculateCommonContext (Object context) {
		ParamSet newContext = new ParamSet();
		// A ParamSet context is filled in place rather than copied.
		if (context instanceof ParamSet) {
			newContext = (ParamSet) context;
		}

		if (context == null) {			
			return newContext;
		}

		if (context instanceof FeatureMember) {
			FeatureMember fm = (FeatureMember)context;
			// Reads the station's customer field directly; the property-member branch below
			// instead takes the customer from the feature member and the profile from its own
			// station.
			Integer pkCustomer = fm.getStation().pkCustomer;
			newContext.setObjectParam("PK_CUSTOMER",pkCustomer.toString() + "");
			
			// Determine if Customer Resource Profile is enabled for this customer
		    // Then set RP parm if so.
			if (isCrpEnabled(pkCustomer))
			{
				if (fm.getStation().getPkCustomerResourceProfile() != null)
					newContext.setObjectParam("PK_CRP", fm.getStation().getPkCustomerResourceProfile() + "");
			}			
		}
		
		if (context instanceof FeaturePropertyMember)
		{
			 FeaturePropertyMember fpm = (FeaturePropertyMember)context;
			 Integer pkCustomer = fpm.getFeatureMember().getPkCustomer();
			 newContext.setObjectParam("PK_CUSTOMER",pkCustomer.toString());
			 
			 // Determine if Customer Resource Profile is enabled for this customer
			 // Then set RP parm if so.
			 if (isCrpEnabled(pkCustomer))
			{
				// As in the feature-member branch, PK_CRP is set only when profiles are enabled
				// and the station has one.
				if (fpm.getStation().getPkCustomerResourceProfile() != null)
					newContext.setObjectParam("PK_CRP", fpm.getStation().getPkCustomerResourceProfile() + "");
			}						
		 }
		return newContext;
	}
	
	/**
	 * No validation message, because validateValue never rejects a value.
	 */
	protected SystemMessage buildSystemMessage (String value) {
		return null;
	}
	
	/**
	 * Every value is accepted, so formatting never fails on content.
	 */
	public void validateValue(String value, Object context)
	throws PropertyTypeException {}
	
	/**
	 * Same rule as the private check in SipConfig: false for a null customer or one with no
	 * summary.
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
