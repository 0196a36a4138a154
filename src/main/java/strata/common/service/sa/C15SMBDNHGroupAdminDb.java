/*
 * Singleton look-up of the potential members of DNH groups by customer, switch, group type and
 * group; the candidates then pass through the inherited without.
 */
package strata.common.service.sa;

import java.util.HashMap;

/**
 * Potential members of C15 DNH groups.
 */
public class C15SMBDNHGroupAdminDb extends SMBGroupAdminDb {

    /**
     * Created when the class loads; the private constructor keeps this as the one instance handed
     * out.
     */
    private static C15SMBDNHGroupAdminDb instance = new C15SMBDNHGroupAdminDb();

    private C15SMBDNHGroupAdminDb() {
    }

    public static C15SMBDNHGroupAdminDb getInstance() {
        return instance;
    }

    /**
     * pkGroup goes to getCandidates with a null last argument, while only groupDesc goes to
     * without.
     */
    public HashMap<String, HashMap<String, String>> getDNHGroupPotentialMembers(Integer pkCustomer, Integer pkSwitch, String groupType, Integer pkGroup, String groupDesc) {
        return without(getCandidates(pkCustomer, pkSwitch, groupType, pkGroup, null), groupDesc);
    }
}
