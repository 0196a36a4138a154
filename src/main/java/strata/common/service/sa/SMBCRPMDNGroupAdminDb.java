package strata.common.service.sa;

import java.util.HashMap;

import strata.ws.common.group.GroupMemberCriteria;

/**
 * Potential members and primaries of DMS100 MDN groups within a customer resource profile.
 */
public class SMBCRPMDNGroupAdminDb extends SMBGroupAdminDb {

    private static SMBCRPMDNGroupAdminDb instance = new SMBCRPMDNGroupAdminDb();

    private SMBCRPMDNGroupAdminDb() {
    }

    public static SMBCRPMDNGroupAdminDb getInstance() {
        return instance;
    }

    public HashMap<String, HashMap<String, String>> getMDNGroupPotentialMembers(boolean isRequestedPilotQuery, GroupMemberCriteria gmc) {
        return getCandidates(gmc, "MDN", isRequestedPilotQuery);
    }
}
