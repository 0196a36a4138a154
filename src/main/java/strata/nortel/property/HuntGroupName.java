/*
 * Lists the hunt group names of a domain as a sorted map from each name to itself.
 * processParamSetContext reads DOMAIN_NAME, PK_SWITCH, PK_CUSTOMER and PK_CRP and fetches all of
 * the domain's hunt groups from the hunt group admin service. getGroupsNames then filters them:
 * when a CRP key is given, groups with a pilot DN outside the customer resource profile's DN
 * ranges are dropped, and SLH and SimDNH groups are always dropped. Any error is logged and yields
 * an empty map.
 */
package strata.nortel.property;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.SystemMessage;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.nortel.service.opi.HuntGroupAdminService;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.HuntGroup;
import strata.nortel.service.opi.vo.HuntPilotDN;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;

public class HuntGroupName extends GroupName {

    static final long serialVersionUID = 545220167435134897L;

    @SuppressWarnings("rawtypes")
    @Override
    public Map<String, String> processParamSetContext(StrataSessionBean service, ParamSet value) {
        try {
            String domainName = value.getParam("DOMAIN_NAME");
            String pkSwitch = value.getParam("PK_SWITCH");
            String pkCustomer = value.getParam("PK_CUSTOMER");
            String pkCRP = value.getParam("PK_CRP");
            boolean isCrpSpecified = false;
            // With no domain name there is nothing to fetch. A CRP key without a customer key also
            // gives an empty map, because the DN-range lookup needs both keys.
            if (((!StringUtil.isEmpty(pkCRP)) && StringUtil.isEmpty(pkCustomer)) || StringUtil.isEmpty(domainName)) {
                return new TreeMap<String, String>();
            }
            if (!StringUtil.isEmpty(pkCRP)) {
                isCrpSpecified = true;
            }

            HuntGroupAdminService huntGroupService = OPIManager.getHuntGroupAdminService();
            List<HuntGroup> groups = huntGroupService.getAllHuntGroupsByDomain(NumberUtil.getInteger(pkSwitch), domainName);

            return getGroupsNames(groups, isCrpSpecified, pkCustomer, pkCRP);
        } catch (Exception e) {
            Log.error(e, "Error reading Groups for domain: " + value.getParam("DOMAIN_NAME"));
            return new TreeMap<String, String>();
        }
    }

    /**
     * A DN is valid if it lies in any inclusive [low, high] range, compared as longs; "5005" with
     * range ["5000", "5099"] passes. An empty range list rejects every DN, and a non-numeric value
     * throws, which processParamSetContext turns into an empty map.
     */
    private boolean isDnValidForCrp(String huntDN, Vector<Vector<String>> rangesVector) {
        for (int i = 0; i < rangesVector.size(); i++) {
            Vector<String> range = rangesVector.get(i);
            Long low = Long.parseLong(range.get(0));
            Long high = Long.parseLong(range.get(1));

            if ((low <= Long.parseLong(huntDN)) && (Long.parseLong(huntDN) <= high)) {
                return true;
            }
        }
        return false;
    }

    private TreeMap<String, String> getGroupsNames(List<HuntGroup> groups, boolean isCrpSpecified, String pkCustomer, String pkCRP) throws RemoteException {
        // Stays empty when no CRP is given, and the range check below is skipped in that case.
        Vector<Vector<String>> rangesVector = new Vector<Vector<String>>();
        AdminService adminService = AdminManager.getAdminManager().getService();
        if (isCrpSpecified) {
            // Each range is a two-string Vector [low, high].
            rangesVector = adminService.getCustomerResourceProfileDNRanges(pkCustomer, pkCRP);
        }

        TreeMap<String, String> mapNames = new TreeMap<String, String>();
        if (groups != null) {
            for (HuntGroup group : groups) {
                String groupType = group.getGroupType();

                if (isCrpSpecified) {
                    // With a CRP, every group is first checked against the DN ranges, before the
                    // type filter below.
                    if (!isPilotDNInStationCRP(group, rangesVector)) {
                        continue;
                    }
                }

                // Skip SLH and SimDNH groups
                if ("SLH".equals(groupType)) {
                    continue;
                }

                if ("SimDNH".equals(groupType)) {
                    continue;
                }

                // Key and value are both the group name, so groups sharing a name collapse into
                // one entry.
                mapNames.put(group.getName(), group.getName());
            }
        }
        return mapNames;
    }

    /**
     * Returns false as soon as one pilot DN is outside every range; a pilot whose DN list is null
     * passes.
     */
    private boolean isPilotDNInStationCRP(HuntGroup group, Vector<Vector<String>> rangesVector) {
        HuntPilotDN pilot = group.getPilotDN();
        if (pilot.getDirNumbers() != null) {
            boolean allDnsValid = true;
            for (String huntDN : pilot.getDirNumbers()) {
                if (!isDnValidForCrp(huntDN, rangesVector)) {
                    allDnsValid = false;
                    break;
                }
            }
            if (!allDnsValid) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    protected SystemMessage buildSystemMessage(String value) {
        // Message arguments are the value, "Hunt Groups" and "miscgroups".
        return new SystemMessage("VLD_CUST_PROP", new String[] { value, "Hunt Groups", "miscgroups" });
    }
}
