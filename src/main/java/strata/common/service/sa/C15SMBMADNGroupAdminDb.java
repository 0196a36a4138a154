/*
 * Singleton look-up of the potential members of MADN groups by customer, switch and group type,
 * returning inherited getCandidates results as is.
 */
package strata.common.service.sa;

import java.util.HashMap;

/**
 * Potential members of C15 MADN groups.
 */
public class C15SMBMADNGroupAdminDb extends SMBGroupAdminDb {

    /**
     * Created when the class loads; the private constructor keeps this as the one instance handed
     * out.
     */
    private static C15SMBMADNGroupAdminDb instance = new C15SMBMADNGroupAdminDb();

    private C15SMBMADNGroupAdminDb() {
    }

    public static C15SMBMADNGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * Both the group key and the last getCandidates argument are null, because a new MADN group
     * has no group to exclude.
     */
    public HashMap<String, HashMap<String, String>> getMADNGroupPotentialMembers(Integer pkCustomer, Integer pkSwitch, String groupType) {
        return getCandidates(pkCustomer, pkSwitch, groupType, null, null);
    }
}
