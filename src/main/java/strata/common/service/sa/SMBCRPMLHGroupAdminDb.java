/*
 * Finds the candidate pilots and members of a DMS100 MLH group within the criteria's customer
 * resource profile. The base query's result is then trimmed so that the group's own DN is not
 * offered.
 */
package strata.common.service.sa;

import java.util.HashMap;

import strata.ws.common.group.GroupMemberCriteria;

/**
 * Potential members and pilots of DMS100 MLH groups within a customer resource profile.
 */
public class SMBCRPMLHGroupAdminDb extends SMBGroupAdminDb {

    private static SMBCRPMLHGroupAdminDb instance = new SMBCRPMLHGroupAdminDb();

    private SMBCRPMLHGroupAdminDb() {
    }

    public static SMBCRPMLHGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * A pilot query (true) excludes keys in any group, while false excludes only MLH members.
     * Afterwards the entry keyed by crpCandidateGroupDN is removed, and a null DN removes nothing.
     */
    public HashMap<String, HashMap<String, String>> getLineHuntGroupPotentialMembers(String crpCandidateGroupDN, boolean isRequestedPilotQuery, GroupMemberCriteria gmc) {
        return without(getCandidates(gmc, "MLH", isRequestedPilotQuery), crpCandidateGroupDN);
    }
}
