/*
 * Lists the station keys within the criteria's customer resource profile that may join an A2 CUG
 * group. One shared instance fixes the group type code for the base query.
 */
package strata.common.service.sa;

import java.util.HashMap;

import strata.ws.common.group.GroupMemberCriteria;

/**
 * Potential members of A2 CUG groups within a customer resource profile.
 */
public class SMBCRPA2CUGGroupAdminDb extends SMBGroupAdminDb {

    private static SMBCRPA2CUGGroupAdminDb instance = new SMBCRPA2CUGGroupAdminDb();

    private SMBCRPA2CUGGroupAdminDb() {
    }

    public static SMBCRPA2CUGGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * Passing false filters only on membership in CUG groups. If the criteria has no CRP summary,
     * neither the profile filter nor the switch filter is applied.
     */
    public HashMap<String, HashMap<String, String>> getCugGroupPotentialMembers(GroupMemberCriteria gmc) {
        return getCandidates(gmc, "CUG", false);
    }
}
