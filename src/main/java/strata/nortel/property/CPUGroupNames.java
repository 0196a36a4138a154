package strata.nortel.property;

import java.rmi.RemoteException;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import strata.common.bo.SystemMessage;
import strata.common.service.StrataSessionBean;
import strata.common.service.admin.AdminManager;
import strata.common.service.admin.AdminService;
import strata.common.service.log.Log;
import strata.nortel.service.opi.CPUGroupAdminService;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.vo.CPUGroup;
import strata.nortel.service.opi.vo.CPUPilotDN;
import strata.util.NumberUtil;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * This class provide a value list for CPU group names.
 */
public class CPUGroupNames extends GroupName {

    static final long serialVersionUID = -6647919681987403795L;

    /**
     * Lists the domain's CPU group names, sorted. When PK_CRP is given, only groups whose pilot
     * DNs all lie in that CRP's DN ranges are listed.
     */
    public Map<String, String> processParamSetContext(
            StrataSessionBean strataSessionBean, ParamSet value)
    /* Get the CPU group names of the domain
     */
    {
        A2Domain domain = null;

        try {

            String domainName = (String) value.getParam("DOMAIN_NAME");
            String pkSwitch = (String) value.getParam("PK_SWITCH");
            String pkCustomer = (String) value.getParam("PK_CUSTOMER");
            String pkCRP = (String) value.getParam("PK_CRP");

            boolean isCrpSpecified = false;

            // A CRP without a customer cannot be resolved to ranges, and no domain means nothing
            // to query. Both give an empty map.
            if ((!StringUtil.isEmpty(pkCRP) && StringUtil.isEmpty(pkCustomer))
                    || StringUtil.isEmpty(domainName)) {
                return new TreeMap<String, String>();
            }

            if (!StringUtil.isEmpty(pkCRP)) {
                isCrpSpecified = true;
            }

            CPUGroupAdminService service = OPIManager.getCPUGroupAdminService();
            CPUGroup[] groups = service.getAllCPUGroupsByDomain(
                    NumberUtil.getInteger(pkSwitch), domainName);
            // Non-numeric DNs or range bounds throw NumberFormatException here and end in the
            // logged empty result.
            return getGroupsNames(groups, isCrpSpecified, pkCustomer, pkCRP);

        } catch (Exception e) {
            Log.error(e, "Error reading CPU Groups for domain: "
                    + (domain == null ? null : domain.getName()));
        }
        return new TreeMap<String, String>();
    }

    /**
     * isDnValidForCrp - Checks if the cpu group dn is valid for CRP
     * 
     * @param cpuDN
     *            String the CPU Group DN for the station
     * @param rangesVector
     *            Vector of Vector String the station's CRP DN ranges
     * @return boolean returns true if cpuDN is within CRP range
     */
    private boolean isDnValidForCrp(String cpuDN,
            Vector<Vector<String>> rangesVector) {
        // Each range is [low, high] as decimal strings, and both ends are inclusive. With
        // 1000-1999, "1999" passes and "2000" fails.
        for (int i = 0; i < rangesVector.size(); i++) {
            Vector<String> range = rangesVector.get(i);
            Long low = Long.parseLong(range.get(0));
            Long high = Long.parseLong(range.get(1));

            if (low <= Long.parseLong(cpuDN)
                    && Long.parseLong(cpuDN) <= high) {
                return true;
            }
        }

        return false;
    }
    

    /**
     * This method builds a sorted map of cpu group names in domain.
     * 
     * @param groups
     *            CPUGroup[] array of CPU objects in domain.
     * @param isCrpSpecified
     *            boolean indicates whether crp is provided for the station.
     * @param pkCustomer
     *            String customer pk for the station.
     * @param pkCRP
     *            String crp pk for the station.
     * @return TreeMap<String, String> a sorted treemap contains all groups
     *         names that their pilot dn within crp range.
     * @throws RemoteException
     *             -- in case of remote exception when calling to adminservice
     */
    private TreeMap<String, String> getGroupsNames(CPUGroup[] groups,
            boolean isCrpSpecified, String pkCustomer, String pkCRP)
            throws RemoteException {

        Vector<Vector<String>> rangesVector = new Vector<Vector<String>>();

        AdminService adminService = AdminManager.getAdminManager().getService();

        // Ranges are fetched only when filtering applies; otherwise the empty vector is never
        // read.
        if (isCrpSpecified) {
            rangesVector = adminService
                    .getCustomerResourceProfileDNRanges(pkCustomer, pkCRP);
        }

        TreeMap<String, String> mapNames = new TreeMap<String, String>();
        if (groups != null) {
            // Groups sharing a name collapse into one entry.
            for (CPUGroup group : groups) {
                if (isCrpSpecified) {
                    if (isPilotDNInStationCRP(group, rangesVector)) {
                        mapNames.put(group.getName(), group.getName());
                    }
                } else {
                    mapNames.put(group.getName(), group.getName());
                }
            }
        }

        return mapNames;
    }

    /**
     * This method tests if the pilot dn are in crp range
     * 
     * @param group
     *            CPUGroup object that the pilot will be extracted.
     * @param rangesVector
     *            Vector of Vector string represents crp dn ranges.
     * @return bool true if ALL pilot dn are within crp range.
     */
    private boolean isPilotDNInStationCRP(CPUGroup group,
            Vector<Vector<String>> rangesVector) {
        CPUPilotDN pilot = group.getPilotDN();
        // A pilot with no DN list, or an empty one, passes the filter. With no ranges, any group
        // that has a pilot DN is excluded.
        if (pilot.getDirNumbers() != null) {
            Vector<String> dns = pilot.getDirNumbers();
            boolean allDnsValid = true;
            for (String cpuDN : dns) {
                if (!isDnValidForCrp(cpuDN, rangesVector)) {
                    allDnsValid = false;
                    break;
                }
            }

            if (allDnsValid == false) {
                return false;
            }

            return true;
        }

        return true;

    }

    @Override
    protected SystemMessage buildSystemMessage(String value) {
        return new SystemMessage("VLD_CUST_PROP", new String[] { value,
				"CPU Groups", "miscgroups" });
    }

}
