/*
 * Checks that authorization code groups and their codes are stored, read back, changed and deleted
 * through the BO layer against the test database from PersisterTestSupport. The first test stores
 * a group, then a code attached to it, and reads both back by key and by where clauses. It then
 * changes the code's description and deletes the code before its group. The second test starts the
 * property-type and switch-type services, then uses the switch manager to find an unassigned group
 * on LB_5ESS. It assigns that group to a customer, trims its class of service list, and then
 * clears the customer so the group is unassigned again.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.AuthCode;
import strata.common.bo.AuthCodeBOKey;
import strata.common.bo.AuthGroup;
import strata.common.bo.AuthGroupBOKey;
import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.NoSuchBOException;

/**
 * Persistence of an authorization code group and one of its codes, read back by the tails the auth-code
 * explorer and the auth-code jobs use.
 */
public class AuthCodePersisterTest extends PersisterTestSupport {

    @Test
    public void authGroupAndCodeRoundTrip() throws Exception {
        AuthGroup group = new AuthGroup();
        group.setPkSwitch(Integer.valueOf(900003));
        group.setAuthGroup("AG1");
        group.setPkCustomer(Integer.valueOf(900003));
        group.codeLength = 4;
        group.setIsModified(true);
        group.store();

        AuthCode code = new AuthCode();
        code.setPKSwitch(Integer.valueOf(900003));
        code.setAuthGroup(group);
        code.setAuthCode("1234");
        code.setDescription("Front desk");
        code.setUseAccountCode(true);
        code.setStatusCode(1);
        code.store();
        // A separate key holding only the stored code's authSID serves both the delete and the
        // read that must fail after it.
        AuthCodeBOKey codeKey = new AuthCodeBOKey();
        codeKey.authSID = code.getKey().authSID;

        AuthGroupBOKey groupKey = new AuthGroupBOKey(Integer.valueOf(900003), "AG1");
        AuthGroup readGroup = (AuthGroup) BO.read(groupKey);
        assertEquals(4, readGroup.codeLength);
        // Exactly one group is expected for switch 900003 and customer 900003, so no other group
        // may already exist there.
        assertEquals(1, BO.readCollection(AuthGroup.class, " PK_SWITCH = 900003 AND PK_CUSTOMER = 900003").size());

        // Only codes with status_code below 2 match; the stored code has status 1, so it is found.
        AuthCode read = (AuthCode) BO.read(AuthCode.class,
                "pk_switch=900003 and auth_grp='AG1' and auth_code='1234' and status_code < 2");
        assertEquals("Front desk", read.getDescription());
        assertEquals(true, read.useAccountCode());
        assertEquals("AG1", read.getAuthGroup().getAuthGroup());
        read.setDescription("Lobby");
        read.store();
        // This clause qualifies its columns with the alias a, and it must return only the code
        // just renamed to Lobby.
        BOCollection byTail = BO.readCollection(AuthCode.class, "a.AUTH_GRP='AG1' AND a.PK_SWITCH = '900003'");
        assertEquals(1, byTail.size());
        assertEquals("Lobby", ((AuthCode) byTail.get(0)).getDescription());

        // The code is deleted before its group, and each deleted key must then throw
        // NoSuchBOException; fail() is reached only if a read succeeds.
        BO.delete(codeKey);
        BO.delete(groupKey);
        try {
            BO.read(codeKey);
            fail("deleted auth code was read");
        } catch (NoSuchBOException e) {
            // expected
        }
        try {
            BO.read(groupKey);
            fail("deleted auth group was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }

    /**
     * The customer sheet's auth group tab on LB_5ESS: the switch's unassigned group is taken by the
     * seed customer, its class of service list changed in the auth group sheet is stored and read
     * back; deleting it from the tab unassigns it again.
     */
    @Test
    public void unassignedGroupOfTheSwitchIsTakenAndItsCosListStored() throws Exception {
        // Both services are started before the switch manager is asked for switches and their
        // groups.
        strata.common.service.propertytype.PropertyTypeServiceController.getInstance().start();
        strata.common.service.switchtype.SwitchTypeServiceController.getInstance().start();
        strata.common.service.pswitch.SwitchManager switches = strata.common.service.pswitch.SwitchManager.getSwitchManager();
        Integer pkSwitch = switches.getSwitch("LB_5ESS").getPkSwitch();
        // The seed data must hold LB5EAUTH as the first unassigned group of LB_5ESS.
        AuthGroup group = (AuthGroup) switches.getUnassignedAuthGroups(pkSwitch).get(0);
        assertEquals("LB5EAUTH", group.getAuthGroup());
        group.setPkCustomer(Integer.valueOf(900));
        group.setIsModified(true);
        group.store();
        strata.common.bo.Config cos = group.getConfig();
        // The config holds 34 class of service children; removing the first leaves the 33 that the
        // read-back checks.
        assertEquals(34, cos.getChildConfigs().size());
        cos.removeChildren(java.util.Collections.singletonList(cos.getChildConfigs().get(0)));
        group.setConfig(cos);
        group.store();

        AuthGroup read = (AuthGroup) BO.read(new AuthGroupBOKey(pkSwitch, "LB5EAUTH"));
        assertEquals(Integer.valueOf(900), read.getPkCustomer());
        assertEquals(33, read.getConfig().getChildConfigs().size());
        assertEquals(0, switches.getUnassignedAuthGroups(pkSwitch).size());
        // Assigning customer 900 empties the unassigned list; setting the customer back to null
        // returns its size to 1.
        read.setPkCustomer(null);
        read.store();
        assertEquals(1, switches.getUnassignedAuthGroups(pkSwitch).size());
    }
}
