/*
 * Lists the station keys of a customer and switch that may join an A2 UCD group. One shared
 * instance passes the lookup to the base class's candidate query, whose results are keyed by DN.
 */
package strata.common.service.sa;

import java.util.HashMap;

/**
 * Potential members of A2 UCD (uniform call distribution) groups.
 */
public class SMBA2UCDAdminDb extends SMBGroupAdminDb {

    private static SMBA2UCDAdminDb instance = new SMBA2UCDAdminDb();

    private SMBA2UCDAdminDb() {
    }

    public static SMBA2UCDAdminDb getInstance() {
        return instance;
    }

    /**
     * Keys already in a group of groupType are left out. With a non-empty forMoveTo, only keys in
     * the group of that name are left out, so a station can move between groups.
     */
    public HashMap<String, HashMap<String, String>> getUniformCallDistributionPotentialMembers(Integer pkCustomer, Integer pkSwitch, String groupType, String forMoveTo, boolean isNewStation) {
        return getCandidates(pkCustomer, pkSwitch, groupType, null, forMoveTo);
    }
}
