/*
 * Lists the station keys of a customer and switch that may join a DMS100 CPU group, through one
 * shared instance that calls the base class's candidate query.
 */
package strata.common.service.sa;

import java.util.HashMap;

/**
 * Potential members of DMS100 CPU (call pickup) groups.
 */
public class SMBCPUGroupAdminDb extends SMBGroupAdminDb {

    private static SMBCPUGroupAdminDb instance = new SMBCPUGroupAdminDb();

    private SMBCPUGroupAdminDb() {
    }

    public static SMBCPUGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * There is no own group and no move target, so a key in any group of groupType with status
     * below 2 is left out.
     */
    public HashMap<String, HashMap<String, String>> getCPUGroupPotentialMembers(Integer pkCustomer, Integer pkSwitch, String groupType) {
        return getCandidates(pkCustomer, pkSwitch, groupType, null, null);
    }
}
