package strata.common.service.propertytype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.util.FileUtil;
import strata.util.RuleViolationException;

/**
 * The property type package loaded at start answers a database-backed type's values, and a rule
 * of the package runs its SQL on the server and decides.
 */
public class PropertyTypeServerTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadPackages() throws Exception {
        // the rule, as a package row names it, before the packages are loaded
        sql("INSERT INTO RULE_DEF (PROPERTY_TYPE_PKG_SID, RULE_CODE, JAVA_CLASS) "
                + "VALUES (5, 'TST_SERHLN', 'strata.common.rule.SerhlnDNRule')");
        // packages come from the database, not from a copy an earlier start serialized
        for (int pkg : new int[] { 1, 5 }) {
            FileUtil.getFileRelativeToEtc(PropertyTypeManager.SERIALIZED_DIR + pkg + ".ser").delete();
        }
        PropertyTypeServiceController.getInstance().start();
    }

    @AfterClass
    public static void deleteRule() throws Exception {
        sql("DELETE FROM RULE_DEF WHERE RULE_CODE = 'TST_SERHLN'");
        FileUtil.getFileRelativeToEtc(PropertyTypeManager.SERIALIZED_DIR + "5.ser").delete();
    }

    @After
    public void deleteRows() throws Exception {
        sql("DELETE FROM IN_STATION WHERE STATION_SID = 900001");
    }

    @Test
    public void switchTypeAnswersTheSwitchesOfTheDatabase() throws Exception {
        Map all = PropertyTypeManager.getType(1, "SWITCH").getValues("ALL");
        assertTrue(all.toString(), all.containsKey("LB_DMS100"));
        assertTrue(all.containsKey("LB_5ESS"));
        assertFalse(all.containsKey("LB_ASVM"));
        Map dms = PropertyTypeManager.getType(1, "SWITCH").getValues("DMS100");
        assertTrue(dms.toString(), dms.containsKey("LB_DMS100"));
        assertFalse(dms.containsKey("LB_5ESS"));
    }

    @Test
    public void serhlnRuleAsksTheDatabaseForTheNumber() throws Exception {
        sql("INSERT INTO IN_STATION (STATION_SID, STATION_VERSION, STATUS_CODE, IS_TEMPLATE, DIRECTORY_NUMBER, "
                + "PK_CUSTOMER, PK_SWITCH) VALUES (900001, 1, 1, 'N', '6135550001', 900001, 102)");
        HashMap dn = new HashMap();
        dn.put("SERHLN", "6135550001");
        dn.put("STATION_SID", "900002");
        dn.put("PK_CUSTOMER", Integer.valueOf(900001));
        dn.put("PK_SWITCH", Integer.valueOf(102));
        PropertyTypeManager.executeRule(Integer.valueOf(5), "TST_SERHLN", dn);

        dn.put("STATION_SID", "900001");
        assertRejected(dn);
        dn.put("STATION_SID", null);
        dn.put("SERHLN", "6135550002");
        assertRejected(dn);
    }

    private void assertRejected(HashMap dn) {
        try {
            PropertyTypeManager.executeRule(Integer.valueOf(5), "TST_SERHLN", dn);
            fail("SERHLN passed without a station of that number");
        } catch (RuleViolationException e) {
            assertEquals("SERHLN_INVLD", e.getSystemMessage().getCode());
        }
    }

    @Test
    public void a2GroupTypesAreOfferedForTheSeedCustomer() throws Exception {
        // Create Group and the group explorer on LB_A2: the group types the customer has as features there
        strata.util.ParamSet context = new strata.util.ParamSet();
        context.setParam("pkCustomer", "900");
        context.setParam("switchType", "A2");
        context.setParam("pkSwitch", "103");
        // as the server answers the client's drop-down for that context
        Map types = ((strata.common.property.GroupType) PropertyTypeManager.getType(1, "GROUP TYPES"))
                .processParamSetContext(null, context);
        assertTrue(types.toString(), types.containsKey("HUNTING") && types.containsKey("CALLPICKUP"));
    }
}
