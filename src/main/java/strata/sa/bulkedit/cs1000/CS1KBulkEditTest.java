package strata.sa.bulkedit.cs1000;

import java.util.HashSet;
import java.util.Set;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.sa.bulkedit.BulkEditTest;
import strata.sa.bulkedit.BulkEditUtilTest;
import strata.sa.bulkedit.DeactivateFeature;
import strata.sa.bulkedit.ModifyFeature;

/**
 * Runs the shared bulk edit tests against EWSD stations; the data below sets the starting values
 * each assertion must see changed.
 */
public class CS1KBulkEditTest extends BulkEditTest {

    public CS1KBulkEditTest(String name) {
        super(name);
        // Every test needs the server, so a failed connection fails the test at construction.
        if( ! connectAsAdministrator() ) {
            fail("Could not connect to server");
        }
    }

    @Override
    public void tearDown() throws Exception {

        // Destroys each station action built by decorateStations so its data does not carry into
        // the next test.
        for (int i = 0; i < stationActions.size(); i++) {
            StationAction stAction = (StationAction) stationActions.get(i);
            stAction.destroy();
        }//for
    }//tearDown

    @Override
    public void testAddAFeature() throws Exception {

        System.out.println("\nAdding a feature...\n");

        //0 on both stations
        Set keySet = new HashSet();
        keySet.add(new Integer(0));

        // No prompts are passed, and key 0 is the only key in the set.
        AddCS1KFeature addFeature =
            (AddCS1KFeature)
                BulkEditUtilTest.getAddFeature(
                    functionList,
                    IN_SID,
                    "strata.sa.bulkedit.cs1000.AddCS1KFeature",
                    "TWC",
                    null,
                    keySet);

        // next() performs the add; the check below reads station 1 back at key 0.
        addFeature.next();

        StationAction station1 = (StationAction) stationActions.get(0);
        FeatureMember ftMem = station1.findFeatureMember(0, "TWC");

        assertNotNull("/CFVFB was not added 1st station.", ftMem);

    }//testAddAFeature

    @Override
    public void testModifyAFeature() throws Exception {

        System.out.println("\nModifying a feature...\n");

        // Station 1 starts with BCAP=SP and AUTH=AUTEST, so the asserts only pass if these values
        // were written.
        String [] prompts = {"BCAP=AU3","AUTH=NONE"};
        ModifyFeature modifyFeature =
            BulkEditUtilTest.getModifyFeature(
                functionList,
                IN_SID,
                "strata.sa.bulkedit.ModifyFeature",
                "DNA",
                prompts);

        modifyFeature.setWherever(true);

        modifyFeature.next();

        StationAction stAction1 = (StationAction) stationActions.get(0);

        FeatureMember idp = stAction1.findFeatureMember(0, "DNA");

        assertEquals("The dna bcap prompt not set for station 1",
            "AU3", idp.getPropertyValue("BCAP"));

        assertEquals("The dna auth prompt not set for station 1",
            "NONE", idp.getPropertyValue("AUTH"));

    }//testModifyAFeature

    @Override
    public void testDeactivateAFeature() throws Exception {

        System.out.println("\nDeactivating a feature...\n");

        DeactivateFeature deactivateFeature =
            BulkEditUtilTest.getDeactivateFeature(
                functionList,
                IN_SID,
                "strata.sa.bulkedit.DeactivateFeature",
                "BARGEIN");

        Set keySet = new HashSet();
        // Station 2 has BARGEIN on key 0, so operating on key 1 alone must leave it in place.
        keySet.add(new Integer(1));

        deactivateFeature.setKeysToOperate(keySet);

        deactivateFeature.next();

        StationAction stAction2 = (StationAction) stationActions.get(1);

        FeatureMember ftMem = stAction2.findFeatureMember(0, "BARGEIN");

        //Make sure bargein wasn't deactivated on station 2
        assertNotNull("BargeIn should not have been deactivated", ftMem);

        //Now respecify the key set since we reuse the object
        deactivateFeature.setKeysToOperate(null);
        // Second pass: no key set and setWherever(true), after which BARGEIN on key 0 must be
        // gone.
        deactivateFeature.setWherever(true);

        deactivateFeature.next();

        ftMem = stAction2.findFeatureMember(0, "BARGEIN");

        //Make sure BARGEIN has been deactivated for 2
        assertNull("BargeIn should have been deactivated", ftMem);

    }//testDeactivateAFeature

    @Override
    public void testApplyTemplates() throws Exception {

        System.out.println("\nApplying templates...\n");

        decorateTemplates();

        applyTemplatesToStations(stationActions, templates);

        StationAction station1 = (StationAction) stationActions.get(0);
        StationAction template2 = (StationAction) templates.get(1);

        // Station 1 must take its location from template 2.
        assertEquals(
            "ApplyTemplates failed:loc not set",
            template2.getStationLocation(),
            station1.getStationLocation());

        StationAction station2 = (StationAction) stationActions.get(1);

        FeatureMember rrng = station2.findFeatureMember(0, "RRNG");
        assertNotNull("Apply templates failed: RRNG not added", rrng);

        // Station 2 starts with FWD_TO_DN=2345 and template 2 carries 3456, so 3456 here shows the
        // template overwrote it.
        FeatureMember ftMem2 = station2.findFeatureMember("CFDA");

        assertEquals(
            "The CFDA Fwd To Dn not set on station 2",
            "3456",
            ftMem2.getPropertyValue("FWD_TO_DN"));

    }//testApplyTemplates

    //================================= Data Init===============================

    @Override
    protected void decorateStations() throws Exception {

        // Station 1 is the ISDN set with DN on key 1; station 2 is the analog set with DN on key
        // 0.
        stationActions = createStationActions();

        //EWSD ISDN 1 prompt set
        StationAction stAction1 = (StationAction) stationActions.get(0);

        //NEED DN Indexes
        stAction1.activate(
            1, "DN", BulkEditUtilTest.getEWSDISDNDNPrompts(
                "Y",
                DN_STATION_1,
                "", /*no dn cnf prompt*/
                "VI",
                "COINLESS",
                "",
                "AU3&SP",
                "4933",
                "0001",
                "1",
                "FRSA1",
                "1",
                "0"));

        //NEED AAR indexes
        stAction1.activate(0, "AAR", null);
        stAction1.activate(0, "BDND", null);
        stAction1.activate(0, "CFBL", new String[] { "FWD_TO_DN=1234" });
        // DNA starts at BCAP=SP, AUTH=AUTEST; testModifyAFeature expects AU3 and NONE afterwards.
        stAction1.activate(
            0,
            "DNA",
            new String[] {
                "DN=" + DN_STATION_3,
                "BCAP=SP",
                "AUTH=AUTEST" });

        //EWSD ANALOG 1 prompt set
        StationAction stAction2 = (StationAction) stationActions.get(1);

        stAction2.activate(
            0, "DN", BulkEditUtilTest.getEWSDAnalogDNPrompts(
                DN_STATION_2, "", /*no dn cnf prompt*/
                "VI",
                "COINPOS",
                "",
                "9999",
                "0001",
                "5",
                "FRSA1",
                "10"));

        stAction2.activate(0, "ACFR", null);
        // BARGEIN on key 0 is what testDeactivateAFeature expects to survive a key 1 pass.
        stAction2.activate(0, "BARGEIN", null);
        // 2345 differs from the template's 3456 so testApplyTemplates can see the overwrite.
        stAction2.activate(0, "CFDA", new String[] { "FWD_TO_DN=2345" });

    }//decorate

    @Override
    protected void decorateTemplates() throws Exception {

        // The field is reassigned on each call, dropping any templates built before.
        templates = createTemplates();

        //The proper index must be present in these templates because all
        //accessing of prompts used indexing which is not prompt specific
        //as of this writing.  Perhaps resolvePrompt needs to be done on
        //station action more often much like it is done on prompt wizard
        //input requests.

        //EWSD ISDN 1 prompt set
        StationAction template1 = (StationAction) templates.get(0);

        template1.activate(
            1, "DN", BulkEditUtilTest.getEWSDISDNDNPrompts(
                "Y",
                DN_TEMPLATE_1,
                "", /*no dn cnf prompt*/
                "CMD",
                "COINPOS",
                "101",
                "AUTO",
                "4444",
                "0101",
                "15",
                "TEST",
                "444",
                "31"));

        //NEED DDU indexes
        template1.activate(0, "DDPU", null);
        template1.activate(0, "EKTS", null);
        template1.activate(0, "MSGSERV", null);

        StationAction template2 = (StationAction) templates.get(1);
        // Template 2 supplies the RRNG and CFDA=3456 that testApplyTemplates checks on station 2.
        template2.activate(0, "DLPA", null);

        //EWSD ANALOG 1 prompt set
        template2.activate(
            0, "DN", BulkEditUtilTest.getEWSDAnalogDNPrompts(
                DN_TEMPLATE_2, "", /*no dn cnf prompt*/
                "VI",
                "COINNEG",
                "",
                "9999",
                "0001",
                "10",
                "FRSA1",
                "20"));

        template2.activate(0, "RRNG", null);
        template2.activate(0, "CFDA", new String[] { "FWD_TO_DN=3456" });
        template2.activate(0, "CFBL", new String[] { "FWD_TO_DN=4567" });

    }//decorateTemplates

    @Override
    protected void initializeData() throws Exception {

        //Make sure the stationmodelcode is correct.
        //stationActions doesn't always see changes made to disk - sql limitation
        //ex. If stationModelCode is AFP8144 when data created then I change it
        // to EWSD, the block of Code below won't know that it that it changed
        // between now.

        IN_SID = new Integer(TSTEWSD_SID);
        // Assigned before super.initializeData(), so anything it reads from these fields sees the
        // EWSD values.
        SWITCH_TYPE = "EWSD";
        STATION_MODEL_CODE_1 = "ISDN";
        STATION_MODEL_CODE_2 = "ANALOG";

        TEMPLATE_MODEL_CODE_1 = "ISDN";
        TEMPLATE_MODEL_CODE_2 = "ANALOG";

        super.initializeData();

    }//initializeData

}//CS1KBulkEditTest
