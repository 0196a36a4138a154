/*
 * Lists the station keys within the criteria's customer resource profile that may join an A2 call
 * pickup group. One shared instance fixes the group type code.
 */
package strata.common.service.sa;

import java.util.HashMap;

import strata.ws.common.group.GroupMemberCriteria;

/**
 * Potential members of A2 call pickup groups within a customer resource profile.
 */
public class SMBCRPA2CallPickupGroupAdminDb extends SMBGroupAdminDb {

    private static SMBCRPA2CallPickupGroupAdminDb instance = new SMBCRPA2CallPickupGroupAdminDb();

    private SMBCRPA2CallPickupGroupAdminDb() {
    }

    public static SMBCRPA2CallPickupGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * Keys in CALLPICKUP groups are left out. The criteria's key type limits keys to one number
     * unless it is null or ALL_KEYS, in which case every key counts.
     */
    public HashMap<String, HashMap<String, String>> getCallPickupGroupPotentialMembers(GroupMemberCriteria gmc) {
        return getCandidates(gmc, "CALLPICKUP", false);
    }
}
