/*
 * Finds the candidate primaries and members of an A2 teen service group within the criteria's
 * customer resource profile. One shared instance fixes the type code, and the boolean flag passed
 * to the base query decides which memberships exclude a key.
 */
package strata.common.service.sa;

import java.util.HashMap;

import strata.ws.common.group.GroupMemberCriteria;

/**
 * Potential primaries and members of A2 teen service groups within a customer resource profile.
 */
public class SMBCRPA2TEENGroupAdminDb extends SMBGroupAdminDb {

    private static SMBCRPA2TEENGroupAdminDb instance = new SMBCRPA2TEENGroupAdminDb();

    private SMBCRPA2TEENGroupAdminDb() {
    }

    public static SMBCRPA2TEENGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * Passing true excludes keys in any group with status below 2, whatever its type, so a primary
     * is in no group.
     */
    public HashMap<String, HashMap<String, String>> getPotentialTeenPrimaries(GroupMemberCriteria gmc) {
        return getCandidates(gmc, "TEENSERVICE", true);
    }

    /**
     * Passing false excludes only keys already in TEENSERVICE groups.
     */
    public HashMap<String, HashMap<String, String>> getTeenGroupPotentialMembers(GroupMemberCriteria gmc) {
        return getCandidates(gmc, "TEENSERVICE", false);
    }
}
