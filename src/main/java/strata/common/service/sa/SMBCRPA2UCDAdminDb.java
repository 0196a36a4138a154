/*
 * Lists the station keys within the criteria's customer resource profile that may join an A2 UCD
 * group. One shared instance fixes the group type code.
 */
package strata.common.service.sa;

import java.util.HashMap;

import strata.ws.common.group.GroupMemberCriteria;

/**
 * Potential members of A2 UCD groups within a customer resource profile.
 */
public class SMBCRPA2UCDAdminDb extends SMBGroupAdminDb {

    private static SMBCRPA2UCDAdminDb instance = new SMBCRPA2UCDAdminDb();

    private SMBCRPA2UCDAdminDb() {
    }

    public static SMBCRPA2UCDAdminDb getInstance() {
        return instance;
    }

    /**
     * Keys in UCD groups are left out. The criteria's key type limits keys to one number unless it
     * is null or ALL_KEYS.
     */
    public HashMap<String, HashMap<String, String>> getUniformCallDistributionPotentialMembers(GroupMemberCriteria gmc) {
        return getCandidates(gmc, "UCD", false);
    }
}
