package strata.common.service.sa;

import java.util.HashMap;

/**
 * Potential primaries and members of A2 SLA (shared line appearance) groups; a primary may be in no group at all.
 */
public class SMBA2SLAGroupAdminDb extends SMBGroupAdminDb {

    private static SMBA2SLAGroupAdminDb instance = new SMBA2SLAGroupAdminDb();

    private SMBA2SLAGroupAdminDb() {
    }

    public static SMBA2SLAGroupAdminDb getInstance() {
        return instance;
    }

    public HashMap<String, HashMap<String, String>> getPotentialSlaPrimaries(Integer pkCustomer, Integer pkSwitch, String groupType, String forMoveTo) {
        return getCandidates(pkCustomer, pkSwitch, null, groupType, null, forMoveTo, ALL_KEYS, null, true);
    }

    public HashMap<String, HashMap<String, String>> getSlaGroupPotentialMembers(Integer pkCustomer, Integer pkSwitch, String groupType, String forMoveTo) {
        return getCandidates(pkCustomer, pkSwitch, groupType, null, forMoveTo);
    }
}
