/*
 * Lists SIP subdomain names as choices. When the context names a customer resource profile that
 * can be loaded, the choices are the subdomains among that profile's assigned domains. Otherwise
 * they are the subdomains of the named domain on the A2 switch associated with the given switch.
 * formatValue returns values unchanged.
 */
package strata.common.property;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.SwitchSummary;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.nortel.service.opi.OPIManager;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.PropertyTypeException;

public class SipSubdomain extends SipConfig {

    static final long serialVersionUID = -7764861580546447912L;

    public Map processParamSetContext(StrataSessionBean service, ParamSet value) {
        HashMap ret = new HashMap();
        ret.put("", "");
        String domainName = null;
        Integer crpDomainSID = null;
        String pkSwitch = null;
        Integer pkSwitchInt = null;
        BOCollection domains = null;
        try {
            domainName = (String)value.getParam("DOMAIN_NAME");
            pkSwitch = (String)value.getParam("PK_SWITCH");
            String pkCRP = (String)value.getParam("PK_CRP");
            String pkCustomer = (String)value.getParam("PK_CUSTOMER");

            // Both a domain name and a switch are required; without either, only the blank choice
            // is offered.
            if (domainName == null || domainName.equals("")) {
                return ret;
            }

            if (pkSwitch == null || "".equalsIgnoreCase(pkSwitch)) {
                return ret;
            }  else {
                pkSwitchInt = NumberUtil.getInteger(pkSwitch);
            }

            // May be null, in which case the fallback lookup below is skipped.
            SwitchSummary pkSwitchA2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitchInt);
            strata.common.bo.CustomerResourceProfile crp = null;
            if (pkCRP != null && !("".equalsIgnoreCase(pkCRP))) {
                // A profile that fails to load is treated as absent, so the switch-based lookup is
                // used instead.
                try {
                    crp = AdminManager.getAdminManager().getCustomerResourceProfile(NumberUtil.getInteger(pkCustomer),NumberUtil.getInteger(pkCRP));
                } catch (Exception e) {
                }
                if (crp != null) {
                    domains = new BOCollection();
                    // Null domain ids are skipped, and only domains flagged as subdomains are
                    // kept.
                    for (int i = 0; i <crp.getAssignedDomainSIDs().size(); i++) {
                        if (crp.getAssignedDomainSIDs().get(i) != null) {
                            A2Domain crpDomain = OPIManager.getInstance().getA2Domain((Integer)crp.getAssignedDomainSIDs().get(i));
                            if (crpDomain.isSubDomain()) {
                                domains.add(crpDomain);
                            }
                        }
                    }
                    crpDomainSID = crp.getDomain_sid();
                }
            }
            
            // The fallback runs only when no profile was loaded. A loaded profile with no
            // subdomains gives an empty collection, so only the blank choice is offered.
            if (domains == null && pkSwitchA2Summary != null) {
                domains = OPIManager.getInstance().getA2Subdomains(domainName, pkSwitchA2Summary.getPkSwitch());
            }
            if (domains != null) {
                Iterator i = domains.iterator();
                while(i.hasNext()) {
                    A2Domain domain = (A2Domain)i.next();
                    String name = domain.name;
                    ret.put(name, name);
                }
            }
            // Sorted by name, with the blank entry first.
            TreeMap tm = new TreeMap();
            tm.putAll(ret);
            return tm;

        } catch (Exception e) {
            Log.error(e, "Error reading Locations for domain: " + domainName);
            // On error the result is empty, without even the blank choice.
            return new HashMap();
        }

    }
    
   /**
    * Returns the value as given, with no stripping and no validation.
    */
   public String formatValue(String value, Object context) throws PropertyTypeException  {
       return value;
   }
}
