/*
 * Finds the candidate primaries and members of an A2 SLA group within the criteria's customer
 * resource profile. One shared instance fixes the type code, and the boolean flag passed to the
 * base query decides which memberships exclude a key.
 */
package strata.common.service.sa;

import java.util.HashMap;

import strata.ws.common.group.GroupMemberCriteria;

/**
 * Potential primaries and members of A2 SLA groups within a customer resource profile.
 */
public class SMBCRPA2SLAGroupAdminDb extends SMBGroupAdminDb {

    private static SMBCRPA2SLAGroupAdminDb instance = new SMBCRPA2SLAGroupAdminDb();

    private SMBCRPA2SLAGroupAdminDb() {
    }

    public static SMBCRPA2SLAGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * Passing true leaves out any key in a group of any type with status below 2, so a primary
     * belongs to no group. Here SLA only labels the error log.
     */
    public HashMap<String, HashMap<String, String>> getPotentialSlaPrimaries(GroupMemberCriteria gmc) {
        return getCandidates(gmc, "SLA", true);
    }

    /**
     * Passing false leaves out only keys already in SLA groups.
     */
    public HashMap<String, HashMap<String, String>> getSlaGroupPotentialMembers(GroupMemberCriteria gmc) {
        return getCandidates(gmc, "SLA", false);
    }
}
