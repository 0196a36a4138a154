/*
 * Lists the station keys of a customer and switch that may join a DMS100 MDN group, or may be its
 * primary. One shared instance passes the lookup to the base class's candidate query.
 */
package strata.common.service.sa;

import java.util.HashMap;

/**
 * Potential members and primaries of DMS100 MDN (multiple appearance DN) groups.
 */
public class SMBMDNGroupAdminDb extends SMBGroupAdminDb {

    private static SMBMDNGroupAdminDb instance = new SMBMDNGroupAdminDb();

    private SMBMDNGroupAdminDb() {
    }

    public static SMBMDNGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * With isRequestedPilotQuery true, keys in any group are excluded. Members of pkGroup still
     * stay candidates, because the own-group exception applies in both modes.
     */
    public HashMap<String, HashMap<String, String>> getMDNGroupPotentialMembers(Integer pkCustomer, Integer pkSwitch, String groupType, Integer pkGroup, boolean isRequestedPilotQuery) {
        return getCandidates(pkCustomer, pkSwitch, null, groupType, pkGroup, null, ALL_KEYS, null, isRequestedPilotQuery);
    }
}
