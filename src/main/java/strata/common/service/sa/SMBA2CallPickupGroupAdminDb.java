/*
 * Lists the station keys of a customer and switch that may join an A2 call pickup group. One
 * shared instance passes the lookup to the base class's candidate query, whose results are keyed
 * by DN.
 */
package strata.common.service.sa;

import java.util.HashMap;

/**
 * Potential members of A2 call pickup groups.
 */
public class SMBA2CallPickupGroupAdminDb extends SMBGroupAdminDb {

    private static SMBA2CallPickupGroupAdminDb instance = new SMBA2CallPickupGroupAdminDb();

    private SMBA2CallPickupGroupAdminDb() {
    }

    public static SMBA2CallPickupGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * A key already in a group of groupType drops out. If forMoveTo is non-empty, only membership
     * of the group with that name excludes it, which lets stations move between groups.
     */
    public HashMap<String, HashMap<String, String>> getCallPickupGroupPotentialMembers(Integer pkCustomer, Integer pkSwitch, String groupType, String forMoveTo, boolean isNewStation) {
        return getCandidates(pkCustomer, pkSwitch, groupType, null, forMoveTo);
    }
}
