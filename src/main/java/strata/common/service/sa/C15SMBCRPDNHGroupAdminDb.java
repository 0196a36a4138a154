/*
 * Singleton look-up of the potential members of DNH groups within a customer resource profile,
 * built on the inherited criteria form of getCandidates and then on without.
 */
package strata.common.service.sa;

import java.util.HashMap;

import strata.ws.common.group.GroupMemberCriteria;

/**
 * Potential members of C15 DNH groups within a customer resource profile.
 */
public class C15SMBCRPDNHGroupAdminDb extends SMBGroupAdminDb {

    /**
     * Created when the class loads; the private constructor keeps this as the one instance that
     * getInstance returns.
     */
    private static C15SMBCRPDNHGroupAdminDb instance = new C15SMBCRPDNHGroupAdminDb();

    private C15SMBCRPDNHGroupAdminDb() {
    }

    public static C15SMBCRPDNHGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * The type is fixed to DNH and the flag to false; the CRP candidate group DN goes only to
     * without, never to getCandidates.
     */
    public HashMap<String, HashMap<String, String>> getDNHGroupPotentialMembers(String crpCandidateGroupDN, GroupMemberCriteria gmc) {
        return without(getCandidates(gmc, "DNH", false), crpCandidateGroupDN);
    }
}
