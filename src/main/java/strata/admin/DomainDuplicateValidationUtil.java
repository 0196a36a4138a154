/*
 * Checks that the SLR routing server named in a domain's config exists among a target switch's
 * LDAP servers, and returns any problems as a text report. validateData replaces a static report
 * buffer, runs validateSLRRouting, which appends messages to it, and returns its text. Because the
 * buffer is shared, calls must not overlap, which the synchronized entry point ensures.
 */
package strata.admin;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.APIException;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.ServiceNaturalKeyInfo;
import strata.util.RuleViolationException;

/***
 * This class has been created to validate Domain data for Duplicate information.
 * Validation will happen on 
 * SLR Routing Address book server
 */
public class DomainDuplicateValidationUtil {

    private static String NEW_LINE = "\n";

    /**
     * Written by validateSLRRouting during one validateData call and replaced at the start of the
     * next.
     */
    private static StringBuilder duplicationReport = null;

    /**
     * USED for Domain Duplication
     * 
     * Validates the SLR routing server of the domain against the servers of the target switch.
     * 
     * @param targetDomain
     * @param pkSwitch
     * @return the violation report, or an empty string if there are no violations
     */
    public static synchronized String validateData(A2Domain targetDomain, Integer pkSwitch) throws RuleViolationException {
    	duplicationReport = new StringBuilder();
        String violationReport = "";
        
        validateSLRRouting(targetDomain, pkSwitch);
        
        // An empty result means no violations; e.g. a routing server missing from the target
        // switch yields a newline, the SLR_CONF_DUP_ERROR message, a newline, then "- " and the
        // server name.
        if (duplicationReport.toString().length() > 0) {
            violationReport = duplicationReport.toString();
        }
        return violationReport;
    }
    /**
     * Does nothing when the domain has no SLRService config. An empty server list for the target
     * adds NO_SLR_CONF_ERROR; a non-empty routing server name that is not in the list adds
     * SLR_CONF_DUP_ERROR with that name; an empty name passes.
     */
    private static void validateSLRRouting(A2Domain targetDomain, Integer pkSwitch) {
        Config ourSLRDomainServiceConfig = targetDomain.getConfig().searchForConfig("SLRService");
        
        if ( ourSLRDomainServiceConfig != null ) {
            List<String> targetLDAPServerList = null;
            String ldapServerName = ((String) ourSLRDomainServiceConfig.getPropertyValue("routingServerDisplayName"));
            try {
                targetLDAPServerList = getListofLDAPservers(pkSwitch);

                if ( targetLDAPServerList != null && !targetLDAPServerList.isEmpty()) {
                    StringBuilder slrLDAPServerReport = new StringBuilder();
                    
                    if ( !ldapServerName.isEmpty() && !targetLDAPServerList.contains(ldapServerName) ) {
                        slrLDAPServerReport.append("- " + ldapServerName);
                        slrLDAPServerReport.append(NEW_LINE);
                    }
                    
                    if ( slrLDAPServerReport.toString().length() > 0 ) {
                        duplicationReport.append(NEW_LINE);
                        duplicationReport.append(new SystemMessage("SLR_CONF_DUP_ERROR").getMessage());
                        duplicationReport.append(NEW_LINE);
                        duplicationReport.append(slrLDAPServerReport.toString());
                    }
                } else {
                    duplicationReport.append(new SystemMessage("NO_SLR_CONF_ERROR").getMessage());
                    duplicationReport.append(NEW_LINE);
                }
            }  catch (RemoteException e) {
                duplicationReport.append(NEW_LINE);
                duplicationReport.append(new SystemMessage("SLR_CONF_DUP_ERROR").getMessage());
                duplicationReport.append(NEW_LINE);
                duplicationReport.append(e.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
                duplicationReport.append(NEW_LINE);
                duplicationReport.append(new SystemMessage("SLR_CONF_DUP_ERROR").getMessage());
                duplicationReport.append(NEW_LINE);
                duplicationReport.append(e.getMessage());
            }
        }
    }

    /**
     * Returns the display names of the switch's LDAP servers, which are compared with
     * routingServerDisplayName; the list is never null and is empty when the service returns null
     * or no servers.
     */
    private static List<String> getListofLDAPservers(Integer pkSwitch)
            throws RemoteException, APIException {
        List<String> targetLDAPServerList = new ArrayList<String>();
        SwitchSummary switchSum = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
        ServiceNaturalKeyInfo[] listOfLDAPServers = OPIManager.getConfigAdminService().getListOfLdapServers(switchSum);
        if ( listOfLDAPServers != null) {
            if (listOfLDAPServers.length > 0) {
                for (ServiceNaturalKeyInfo ldap : listOfLDAPServers) {
                    targetLDAPServerList.add(ldap.getDisplayName());
                }
            }
        }
        return targetLDAPServerList;
    }

}
