/*
 * Finds the candidate pilots and members of a DMS100 DLH group within the criteria's customer
 * resource profile. The base query's result is then trimmed so that the group's own DN is not
 * offered.
 */
package strata.common.service.sa;

import java.util.HashMap;

import strata.ws.common.group.GroupMemberCriteria;

/**
 * Potential members and pilots of DMS100 DLH groups within a customer resource profile.
 */
public class SMBCRPDLHGroupAdminDb extends SMBGroupAdminDb {

    private static SMBCRPDLHGroupAdminDb instance = new SMBCRPDLHGroupAdminDb();

    private SMBCRPDLHGroupAdminDb() {
    }

    public static SMBCRPDLHGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * A pilot query (true) wants keys in no group at all, while false excludes only DLH members.
     * Either way crpCandidateGroupDN is then removed from the map, and a null DN removes nothing.
     */
    public HashMap<String, HashMap<String, String>> getLineHuntGroupPotentialMembers(String crpCandidateGroupDN, boolean isRequestedPilotQuery, GroupMemberCriteria gmc) {
        return without(getCandidates(gmc, "DLH", isRequestedPilotQuery), crpCandidateGroupDN);
    }
}
