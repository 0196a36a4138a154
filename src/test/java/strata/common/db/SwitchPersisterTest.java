/*
 * Stores a DMS100 switch with its properties, a connection and its properties, SMDR collection
 * parameters and a config. It reads the switch back by key and by SWITCH_ID tail, then adds a set
 * category, a swap LEN with its set category and a trunk connection before storing again. Raw
 * counts through the inherited count helper check the child rows and their removal after the
 * delete. The later tests change the seeded loopback switches LB_5ESS, LB_EWSD and LB_DMS100. The
 * generic and the line class code are undone at the end; the treatment description is not.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.Catcod;
import strata.common.bo.CollectionParameters;
import strata.common.bo.Config;
import strata.common.bo.ConfigBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.Switch;
import strata.common.bo.SwitchBOKey;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchConnectionProperty;
import strata.common.bo.SwitchProperty;
import strata.common.bo.TempOE;
import strata.common.bo.TrunkConnection;
import strata.common.service.propertytype.PropertyTypeServiceController;
import strata.common.service.switchtype.SwitchTypeServiceController;
import strata.common.bo.test.TestNewSwitchForFeatures;

/**
 * Persistence of Switch: the switch with its properties, its connections and their properties, its data
 * collection parameters, its set categories, its swap LENs, its trunk connections and its config,
 * stored, read back by key and by switch ID as the switch manager loads it, changed and
 * deleted.
 */
public class SwitchPersisterTest extends PersisterTestSupport {

    @BeforeClass
    public static void loadSwitchTypes() {
        PropertyTypeServiceController.getInstance().start();
        SwitchTypeServiceController.getInstance().start();
    }

    @Test
    public void roundTrip() throws Exception {
        // The config is stored first so it has a SID for the switch to reference; it is deleted
        // last, in the finally block.
        Config config = new Config();
        config.configCode = "SWITCH";
        config.switchType = "DMS100";
        config.store();

        // Switch ID varies per run as TSTSW plus nanoTime modulo 100000, for example TSTSW4217, or
        // TSTSW-4217 when nanoTime is negative.
        String switchId = "TSTSW" + System.nanoTime() % 100000;
        Switch sw = new Switch("DMS100");
        sw.switchId = switchId;
        sw.switchName = "Test switch";
        sw.dnLength = 10;
        sw.gnfcEnabled = true;
        sw.configSID = config.getSID();
        SwitchProperty property = new SwitchProperty();
        property.name = "ASSOCIATED_C20";
        property.value = "5";
        sw.properties.add(property);
        SwitchConnectionBO conn = new SwitchConnectionBO();
        conn.connectionTypeCode = "TELNET";
        conn.name = "main";
        conn.properties = new BOCollection();
        SwitchConnectionProperty host = new SwitchConnectionProperty();
        host.name = "HOST";
        host.value = "LOOPBACK";
        conn.properties.add(host);
        sw.switchConnections.add(conn);
        CollectionParameters smdr = new CollectionParameters("SMDR");
        smdr.setFilePath("/tmp/smdr");
        smdr.setAutoCollect(true);
        sw.addCollectionParameterToList(smdr);
        sw.store();
        Integer pk = sw.getPkSwitch();
        assertNotNull(pk);

        // Everything after the first store runs inside try, so the finally block clears the
        // switch, its OE rows and the config even when an assertion fails.
        try {
            Switch read = (Switch) BO.read(new SwitchBOKey(pk));
            assertEquals(switchId, read.switchId);
            assertEquals("DMS100", read.getType());
            assertEquals(10, read.dnLength);
            assertEquals(true, read.gnfcEnabled);
            assertEquals(1, read.properties.size());
            // The child rows come back carrying the switch's primary key, set during the store.
            assertEquals(pk, ((SwitchProperty) read.properties.get(0)).pkSwitch);
            assertEquals(1, read.switchConnections.size());
            SwitchConnectionBO readConn = (SwitchConnectionBO) read.switchConnections.get(0);
            assertEquals(pk, readConn.pkSwitch);
            assertEquals("LOOPBACK", ((SwitchConnectionProperty) readConn.properties.get(0)).value);
            assertEquals(config.getSID(), read.getConfig().getSID());
            assertEquals("/tmp/smdr", read.getCollectionParameters("SMDR").getFilePath());
            assertEquals(true, read.getCollectionParameters("SMDR").getAutoCollect());
            // Changed only in memory here; the store of the switch further down saves it, as the
            // byId read checks.
            read.getCollectionParameters("SMDR").setFilePath("/tmp/smdr2");
            // as the catcod panel does for a stored switch
            Catcod catcod = new Catcod();
            catcod.setPkSwitch(pk);
            catcod.setCatcod("C1");
            catcod.setDescription("Set one");
            // The catcod is stored on its own first, then added to the read switch.
            catcod.store();
            read.add(catcod);
            // as the swap tab does: a LEN not yet in use, with the set category it may take
            OE swap = new OE("DMS100", pk, "HOST 00 0 00 01");
            TempOE category = new TempOE(swap.getSID(), "SETA");
            category.setSwitchType("DMS100");
            swap.tempOEs.add(category);
            read.getSwapLens().add(swap);
            // Integer 102 is the far switch key; the IN_TRKPATH count below finds the path from
            // 102 back to this switch after the store.
            read.addTrunkConnectionToList(new TrunkConnection(pk, switchId, "TG1", "1", Integer.valueOf(102), "LB",
                    "TG9", "9"));

            read.switchName = "Renamed switch";
            read.gnfcEnabled = false;
            read.setIsModified(true);
            read.store();
            Switch byId = (Switch) BO.read(Switch.class, " SWITCH_ID = '" + switchId + "'");
            assertEquals("Renamed switch", byId.switchName);
            assertFalse(byId.gnfcEnabled);
            assertEquals("/tmp/smdr2", byId.getCollectionParameters("SMDR").getFilePath());
            assertEquals("Set one", ((Catcod) byId.getCatcods().get(0)).getDescription());
            ((Catcod) byId.getCatcods().get(0)).delete();
            // With the catcod deleted just above, dropping it from the list and storing the switch
            // leaves no catcod row for the switch.
            byId.getCatcods().remove(0);
            assertEquals(1, byId.getSwapLens().size());
            OE readSwap = (OE) byId.getSwapLens().get(0);
            assertEquals("SETA", ((TempOE) readSwap.tempOEs.get(0)).getSetCategory());
            assertEquals("TG9", ((TrunkConnection) byId.getTrunkConnections().iterator().next()).getTermTrunkGroup());
            assertEquals("the way back, as call tracking reads it", 1,
                    count("SELECT COUNT(*) FROM IN_TRKPATH WHERE PK_SWITCH_1 = 102 AND PK_SWITCH_2 = ?", pk));
            byId.store();
            assertEquals(0, count("SELECT COUNT(*) FROM IN_CATCOD WHERE PK_SWITCH = ?", pk));

            // delete is followed by store, and only after both do the read and the counts below
            // find the switch and its child rows gone.
            byId.delete();
            byId.store();
            try {
                BO.read(new SwitchBOKey(pk));
                fail("deleted switch was read");
            } catch (NoSuchBOException e) {
                // expected
            }
            assertEquals(0, count("SELECT COUNT(*) FROM IN_DSS_CONN_PRP WHERE CONNECTION_SID = ?",
                    readConn.getKey().connectionSID));
            assertEquals(0, count("SELECT COUNT(*) FROM IN_DSS_PRP WHERE IN_SID = ?", pk));
            assertEquals(0, count("SELECT COUNT(*) FROM C3_COLSTAT WHERE PK_SWITCH = ?", pk));
            assertEquals(0, count("SELECT COUNT(*) FROM IN_TRKPATH WHERE PK_SWITCH_1 = ? OR PK_SWITCH_2 = ?", pk, pk));
            assertEquals(0, count("SELECT COUNT(*) FROM IN_TEMP_OE WHERE OE_SID = ?", readSwap.getSID()));
        } finally {
            // Raw deletes by key remove whatever is left if the test stopped early; after a full
            // run they match nothing, and the config goes through BO.
            sql("DELETE FROM IN_DSS WHERE IN_SID = ?", pk);
            sql("DELETE FROM IN_OE WHERE PK_SWITCH = ?", pk);
            BO.delete(new ConfigBOKey(config.getSID()));
        }
    }

    @Test
    public void switchFeatureTestClearsItsSwitchesFirst() throws Exception {
        // the switch feature test deletes the switches an aborted run left, by their IDs
        sql("INSERT INTO IN_DSS (IN_SID, SWITCH_ID, SWITCHTYPE) VALUES (990011, '5E TEST 1', '5ESS')");
        // Only the setUp of that test is run here, and the count afterwards must find the row
        // inserted above gone.
        new TestNewSwitchForFeatures("test5ESwitchAndFeature").setUp();
        assertEquals(0, count("SELECT COUNT(*) FROM IN_DSS WHERE SWITCH_ID = '5E TEST 1'"));
    }

    /**
     * The switch sheet of LB_5ESS: a generic of the switch type's list (each switch type has one: the
     * sheet refuses OK without it) is saved through the switch manager and the switch reopens with
     * it; the caches its OK clears list LB_5ESS among the 5ESS switches.
     */
    @Test
    public void switchSheetSavesTheLoopbackSwitchWithAGeneric() throws Exception {
        strata.common.service.pswitch.SwitchManager switches = strata.common.service.pswitch.SwitchManager.getSwitchManager();
        Switch sw = (Switch) BO.read(Switch.class, " SWITCH_ID = 'LB_5ESS'");
        strata.util.PropertyType generics = strata.common.service.propertytype.PropertyTypeManager.getType(1, "SWITCH GENERICS");
        // Every listed switch type has exactly one generic, and 5ESS has exactly 5E16, the value
        // set on LB_5ESS below.
        for (String type : new String[] { "DMS100", "EWSD", "1AESS", "CS1000", "C15", "SAFARI", "VOCAL", "ASVM", "UNISYS",
                "IMPLICITY", "BAC" }) {
            assertEquals(type, 1, generics.getValues(type).size());
        }
        assertEquals("[5E16]", generics.getValues("5ESS").keySet().toString());
        sw.setSwitchGeneric("5E16");
        // Saved through the switch manager, as the switch sheet does, and reread from the database
        // to see the generic.
        switches.saveAndInstallSwitch(sw);
        assertEquals("5E16", ((Switch) BO.read(Switch.class, " SWITCH_ID = 'LB_5ESS'")).getSwitchGeneric());
        for (String type : new String[] { "SWITCH5ESS", "SWITCHEWSD", "SWITCHDMS" }) {
            // The caches are cleared by category number and name, so the next getType for
            // SWITCH5ESS is built again and must list LB_5ESS.
            strata.common.service.propertytype.PropertyTypeManager.clearCache(1, type);
        }
        strata.common.service.propertytype.PropertyTypeManager.clearCache(15, "SWITCH_1AESS");
        strata.common.service.propertytype.PropertyTypeManager.clearCache(6, "CATCOD");
        assertTrue(strata.common.service.propertytype.PropertyTypeManager.getType(1, "SWITCH5ESS").getValues(null)
                .containsKey("LB_5ESS"));
        // The generic is cleared and saved again so the shared loopback switch does not keep 5E16.
        sw.setSwitchGeneric(null);
        switches.saveAndInstallSwitch(sw);
    }

    /**
     * The switch sheet's LCC tab stores a line class code of LB_EWSD on its own and the Treatment
     * tab edits a treatment of LB_DMS100 in the switch: both are read with the switch, as after a
     * server start.
     */
    @Test
    public void lineClassCodesAndTreatmentsAreReadWithTheSwitch() throws Exception {
        Switch ewsd = (Switch) BO.read(Switch.class, " SWITCH_ID = 'LB_EWSD'");
        strata.common.bo.LineRestriction lcc = new strata.common.bo.LineRestriction();
        lcc.setPkSwitch(ewsd.getPkSwitch());
        lcc.setLineRestriction("T" + System.nanoTime() % 100000);
        // The line class code is stored on its own with a per-run name, not through the switch,
        // and the switch reread afterwards must contain it.
        lcc.store();
        try {
            assertTrue(((Switch) BO.read(Switch.class, " SWITCH_ID = 'LB_EWSD'")).contains(lcc));
        } finally {
            // Removed in finally by delete followed by store, so LB_EWSD keeps no test line class
            // code.
            lcc.delete();
            lcc.store();
        }
        Switch dms = (Switch) BO.read(Switch.class, " SWITCH_ID = 'LB_DMS100'");
        // The first treatment of LB_DMS100 is changed in place and saved by storing the switch;
        // the description carries nanoTime so the reread can only match this run's value.
        strata.common.bo.TreatmentBO vact = (strata.common.bo.TreatmentBO) dms.getTreatments().get(0);
        String description = "Vacant " + System.nanoTime();
        vact.setOrigDescription(description);
        dms.store();
        dms = (Switch) BO.read(Switch.class, " SWITCH_ID = 'LB_DMS100'");
        assertEquals(description, ((strata.common.bo.TreatmentBO) dms.getTreatments().get(0)).getOrigDescription());
    }
}
