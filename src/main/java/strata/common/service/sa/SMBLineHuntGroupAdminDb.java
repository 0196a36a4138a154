package strata.common.service.sa;

import java.util.HashMap;

/**
 * Potential members and pilots of DMS100 DLH and MLH line hunt groups; a pilot may be in no group at all.
 */
public class SMBLineHuntGroupAdminDb extends SMBGroupAdminDb {

    private static SMBLineHuntGroupAdminDb instance = new SMBLineHuntGroupAdminDb();

    private SMBLineHuntGroupAdminDb() {
    }

    public static SMBLineHuntGroupAdminDb getInstance() {
        return instance;
    }

    public HashMap<String, HashMap<String, String>> getLineHuntGroupPotentialMembers(Integer pkCustomer, Integer pkSwitch, String groupType, Integer pkGroup, String groupDesc, boolean isRequestedPilotQuery) {
        return without(getCandidates(pkCustomer, pkSwitch, null, groupType, pkGroup, null, ALL_KEYS, null, isRequestedPilotQuery), groupDesc);
    }
}
