package strata.common.service.sa;

import java.util.HashMap;

/**
 * Potential primaries and members of A2 teen service groups; a primary may be in no group at all.
 */
public class SMBA2TEENGroupAdminDb extends SMBGroupAdminDb {

    private static SMBA2TEENGroupAdminDb instance = new SMBA2TEENGroupAdminDb();

    private SMBA2TEENGroupAdminDb() {
    }

    public static SMBA2TEENGroupAdminDb getInstance() {
        return instance;
    }

    public HashMap<String, HashMap<String, String>> getPotentialTeenPrimaries(Integer pkCustomer, Integer pkSwitch, String groupType, String dnPrefix) {
        return getCandidates(pkCustomer, pkSwitch, null, groupType, null, null, ALL_KEYS, dnPrefix, true);
    }

    public HashMap<String, HashMap<String, String>> getTeenGroupPotentialMembers(Integer pkCustomer, Integer pkSwitch, String groupType, String forMoveTo) {
        return getCandidates(pkCustomer, pkSwitch, groupType, null, forMoveTo);
    }
}
