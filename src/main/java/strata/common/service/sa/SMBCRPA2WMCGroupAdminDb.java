/*
 * Finds the candidate principals and members of an A2 WMC group within the criteria's customer
 * resource profile. One shared instance fixes the type code, and the boolean flag passed to the
 * base query decides which memberships exclude a key.
 */
package strata.common.service.sa;

import java.util.HashMap;

import strata.ws.common.group.GroupMemberCriteria;

/**
 * Potential principals and members of A2 WMC groups within a customer resource profile.
 */
public class SMBCRPA2WMCGroupAdminDb extends SMBGroupAdminDb {

    private static SMBCRPA2WMCGroupAdminDb instance = new SMBCRPA2WMCGroupAdminDb();

    private SMBCRPA2WMCGroupAdminDb() {
    }

    public static SMBCRPA2WMCGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * Passing true leaves out keys in any group with status below 2, so a principal is not a
     * member of any group.
     */
    public HashMap<String, HashMap<String, String>> getPotentialWmcPrincipal(GroupMemberCriteria gmc) {
        return getCandidates(gmc, "WMC", true);
    }

    /**
     * Passing false leaves out only keys already in WMC groups.
     */
    public HashMap<String, HashMap<String, String>> getPossibleMembers(GroupMemberCriteria gmc) {
        return getCandidates(gmc, "WMC", false);
    }
}
