/*
 * Lists the station keys within the criteria's customer resource profile that may join an A2
 * hunting group. One shared instance fixes the group type code.
 */
package strata.common.service.sa;

import java.util.HashMap;

import strata.ws.common.group.GroupMemberCriteria;

/**
 * Potential members of A2 hunting groups within a customer resource profile.
 */
public class SMBCRPA2HuntingGroupAdminDb extends SMBGroupAdminDb {

    private static SMBCRPA2HuntingGroupAdminDb instance = new SMBCRPA2HuntingGroupAdminDb();

    private SMBCRPA2HuntingGroupAdminDb() {
    }

    public static SMBCRPA2HuntingGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * Passing false leaves out only keys already in HUNTING groups. The profile and switch come
     * from the criteria's CRP summary, and when it is null neither filter applies.
     */
    public HashMap<String, HashMap<String, String>> getHuntingGroupPotentialMembers(GroupMemberCriteria gmc) {
        return getCandidates(gmc, "HUNTING", false);
    }
}
