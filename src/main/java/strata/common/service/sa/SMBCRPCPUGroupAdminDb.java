/*
 * Lists the station keys within the criteria's customer resource profile that may join a DMS100
 * CPU group. One shared instance fixes the group type code.
 */
package strata.common.service.sa;

import java.util.HashMap;

import strata.ws.common.group.GroupMemberCriteria;

/**
 * Potential members of DMS100 CPU groups within a customer resource profile.
 */
public class SMBCRPCPUGroupAdminDb extends SMBGroupAdminDb {

    private static SMBCRPCPUGroupAdminDb instance = new SMBCRPCPUGroupAdminDb();

    private SMBCRPCPUGroupAdminDb() {
    }

    public static SMBCRPCPUGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * Keys already in CPU groups are left out. A criteria without a CRP summary applies neither
     * the profile filter nor the switch filter.
     */
    public HashMap<String, HashMap<String, String>> getCPUGroupPotentialMembers(GroupMemberCriteria gmc) {
        return getCandidates(gmc, "CPU", false);
    }
}
