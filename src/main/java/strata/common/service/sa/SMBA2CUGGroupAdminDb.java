/*
 * Lists the station keys of a customer and switch that may join an A2 CUG group. One shared
 * instance passes the lookup to the base class's candidate query, whose results are keyed by DN.
 */
package strata.common.service.sa;

import java.util.HashMap;

/**
 * Potential members of A2 CUG (closed user group) groups.
 */
public class SMBA2CUGGroupAdminDb extends SMBGroupAdminDb {

    private static SMBA2CUGGroupAdminDb instance = new SMBA2CUGGroupAdminDb();

    private SMBA2CUGGroupAdminDb() {
    }

    public static SMBA2CUGGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * A key already in a group of groupType is left out. When forMoveTo is non-empty, only members
     * of the group with that name are left out, so members of other groups stay candidates.
     */
    public HashMap<String, HashMap<String, String>> getCugGroupPotentialMembers(Integer pkCustomer, Integer pkSwitch, String groupType, String forMoveTo) {
        return getCandidates(pkCustomer, pkSwitch, groupType, null, forMoveTo);
    }
}
