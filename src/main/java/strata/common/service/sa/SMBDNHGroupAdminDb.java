/*
 * Lists the station keys that may join a DMS100 DNH group, either by customer and switch or by
 * customer resource profile. Both paths drop the group's own DN from the result.
 */
package strata.common.service.sa;

import java.util.HashMap;

import strata.ws.common.group.GroupMemberCriteria;

/**
 * Potential members of DMS100 DNH (directory number hunt) groups.
 */
public class SMBDNHGroupAdminDb extends SMBGroupAdminDb {

    private static SMBDNHGroupAdminDb instance = new SMBDNHGroupAdminDb();

    private SMBDNHGroupAdminDb() {
    }

    public static SMBDNHGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * Passing pkGroup as the own group keeps that group's current members as candidates rather
     * than excluding them. The DN held in groupDesc is then removed from the result map.
     */
    public HashMap<String, HashMap<String, String>> getDNHGroupPotentialMembers(Integer pkCustomer, Integer pkSwitch, String groupType, Integer pkGroup, String groupDesc) {
        return without(getCandidates(pkCustomer, pkSwitch, groupType, pkGroup, null), groupDesc);
    }

    /**
     * In the CRP path no group is exempt, so every key in a DNH group is left out before
     * crpCandidateGroupDN is removed.
     */
    public HashMap<String, HashMap<String, String>> getDNHGroupPotentialMembersCRP(String crpCandidateGroupDN, GroupMemberCriteria gmc) {
        return without(getCandidates(gmc, "DNH", false), crpCandidateGroupDN);
    }
}
