/*
 * Lists the station keys of a customer and switch that may join an A2 hunting group. One shared
 * instance passes the lookup to the base class's candidate query, whose results are keyed by DN.
 */
package strata.common.service.sa;

import java.util.HashMap;

/**
 * Potential members of A2 hunting groups.
 */
public class SMBA2HuntingGroupAdminDb extends SMBGroupAdminDb {

    private static SMBA2HuntingGroupAdminDb instance = new SMBA2HuntingGroupAdminDb();

    private SMBA2HuntingGroupAdminDb() {
    }

    public static SMBA2HuntingGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * A key already in a group of groupType drops out. A non-empty forMoveTo narrows that to the
     * group of that name, so members of other groups remain candidates.
     */
    public HashMap<String, HashMap<String, String>> getHuntingGroupPotentialMembers(Integer pkCustomer, Integer pkSwitch, String groupType, String forMoveTo, boolean isNewStation) {
        return getCandidates(pkCustomer, pkSwitch, groupType, null, forMoveTo);
    }
}
