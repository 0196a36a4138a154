/*
 * Singleton look-up of the potential members of MADN groups within a customer resource profile,
 * returning the inherited criteria form of getCandidates as is.
 */
package strata.common.service.sa;

import java.util.HashMap;

import strata.ws.common.group.GroupMemberCriteria;

/**
 * Potential members of C15 MADN groups within a customer resource profile.
 */
public class C15SMBCRPMADNGroupAdminDb extends SMBGroupAdminDb {

    /**
     * Created when the class loads; the private constructor keeps this as the one instance handed
     * out.
     */
    private static C15SMBCRPMADNGroupAdminDb instance = new C15SMBCRPMADNGroupAdminDb();

    private C15SMBCRPMADNGroupAdminDb() {
    }

    public static C15SMBCRPMADNGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * Unlike the DNH variant there is no without step: the type is fixed to MADN and the flag to
     * false.
     */
    public HashMap<String, HashMap<String, String>> getMADNGroupPotentialMembers(GroupMemberCriteria gmc) {
        return getCandidates(gmc, "MADN", false);
    }
}
