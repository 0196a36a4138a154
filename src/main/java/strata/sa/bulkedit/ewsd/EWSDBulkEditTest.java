/*
 * Runs the bulk add, modify and deactivate operations and template application against an EWSD
 * switch, then reads features back from the stations to check the results. initializeData sets the
 * switch id, type and ISDN/analog model codes. decorateStations fills the shared stationActions
 * list with an ISDN and an analog station, and decorateTemplates builds two matching templates.
 * Each test builds its operation through BulkEditUtilTest and runs it with next(). tearDown
 * destroys every station action in stationActions.
 */
package strata.sa.bulkedit.ewsd;

import java.util.HashSet;
import java.util.Set;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.sa.bulkedit.BulkEditTest;
import strata.sa.bulkedit.BulkEditUtilTest;
import strata.sa.bulkedit.DeactivateFeature;
import strata.sa.bulkedit.ModifyFeature;

/**
 * <p>
 * Bulk editing test suite for EWSD station administration.
 * <p>
 */

public class EWSDBulkEditTest extends BulkEditTest {

    /**
    * Test class constructor.<p>
    * @param name The name of the test
    */
    public EWSDBulkEditTest(String name) {
        super(name);
        // If the administrator connection fails, the test fails in the constructor, so no test
        // method runs without a server session.
        if (!connectAsAdministrator())
            fail("Could not connect to server");
    }

    /**
     * Cleans up the test datastructures.
     */

    public void tearDown() throws Exception {

        // Each station action is destroyed by index so server-side changes from one test do not
        // carry into the next.
        for (int i=0; i<stationActions.size(); i++) {
            StationAction stAction = (StationAction) stationActions.get(i);
            stAction.destroy();
        }
    }

    //*************************** TEST METHODS **************************************//

    /**
    * Tests the bulk add a feature operation for this switch.
    */

    public void testAddAFeature() throws Exception {
        System.out.println("\nAdding a feature...\n");

        // A set holding only key 0 limits the add to key 0, which is the key the assertion below
        // looks up.
        Set keySet = new HashSet();
        keySet.add(new Integer(0));
        // The class name string chooses the EWSD subclass, and the cast relies on getAddFeature
        // building an instance of that class; null means no prompts are given for TWC.
        AddEWSDFeature addFeature = (AddEWSDFeature)BulkEditUtilTest.getAddFeature(functionList,IN_SID,
                                                             "strata.sa.bulkedit.ewsd.AddEWSDFeature",
                                                             "TWC",
                                                             null,
                                                             keySet);
        // next() runs the operation; station 1 should then hold TWC on key 0.
        addFeature.next();

        StationAction station1 = (StationAction) stationActions.get(0);

        FeatureMember ftMem = station1.findFeatureMember(0, "TWC");

        assertNotNull("/CFVFB was not added 1st station.", ftMem);

    }

    /**
    * <PRE>
    * Tests the bulk modify a feature operation for this switch,
    * modifying the feature wherever it is on the switch.
    * </PRE>
    */

    public void testModifyAFeature() throws Exception {

        System.out.println("\nModifying a feature...\n");

        // Prompts are NAME=VALUE strings. Station 1's DNA starts with BCAP=SP and AUTH=AUTEST, so
        // the assertions below show whether they changed to AU3 and NONE.
        String[] prompts = new String[] {"BCAP=AU3", "AUTH=NONE"};
        ModifyFeature modifyFeature = BulkEditUtilTest.getModifyFeature(functionList,IN_SID,
                                                                        "strata.sa.bulkedit.ModifyFeature",
                                                                        "DNA",
                                                                        prompts);
        // Wherever mode targets DNA on whatever key it occupies, so no key set is given.
        modifyFeature.setWherever(true);
        modifyFeature.next();

        StationAction stAction1 = (StationAction) stationActions.get(0);

        FeatureMember idp = stAction1.findFeatureMember(0, "DNA");

        assertEquals("The dna bcap prompt not set for station 1", "AU3", idp.getPropertyValue("BCAP"));
        assertEquals("The dna auth prompt not set for station 1", "NONE", idp.getPropertyValue("AUTH"));


    }

    /**
    * Tests the bulk deactivate a feature operation for this switch.
    * Also ensures that deactivating a feature on given keys leaves it
    * on other keys, and that deactivating it wherever removes it.
    */

    public void testDeactivateAFeature() throws Exception {
        System.out.println("\nDeactivating a feature...\n");
        DeactivateFeature deactivateFeature = BulkEditUtilTest.getDeactivateFeature(functionList,
                                                                                    IN_SID,
                                                                                    "strata.sa.bulkedit.DeactivateFeature",
                                                                                    "BARGEIN");

        // Only key 1 is selected, but station 2 has BARGEIN on key 0, so this first run must leave
        // it there.
        Set keySet = new HashSet();
        keySet.add(new Integer(1));
        deactivateFeature.setKeysToOperate(keySet);
        deactivateFeature.next();

        //the BARGEIN feature sits on key 0 of the second station,
        //so deactivating it on key 1 must leave it in place
        StationAction stAction2 = (StationAction) stationActions.get(1);
        FeatureMember ftMem = stAction2.findFeatureMember(0, "BARGEIN");

        assertNotNull("BargeIn should not have been deactivated", ftMem);

        // The same operation object is run again with its key selection cleared and wherever mode
        // on, so this time BARGEIN on key 0 should be removed.
        deactivateFeature.setKeysToOperate(null);
        deactivateFeature.setWherever(true);
        deactivateFeature.next();

        ftMem = stAction2.findFeatureMember(0, "BARGEIN");

        assertNull("BargeIn should have been deactivated", ftMem);



    }

    /**
    * Tests the apply template operation for this switch.
    */

    public void testApplyTemplates() throws Exception {
        System.out.println("\nApplying templates...\n");

        // Templates are built here rather than in the shared setup, so only this test creates
        // them.
        decorateTemplates();

        //apply the templates to the stations
        applyTemplatesToStations(stationActions, templates);

        StationAction station1 = (StationAction) stationActions.get(0);
        StationAction template2 = (StationAction) templates.get(1);
        // Station 1 is expected to take template 2's location, and station 2 is expected to gain
        // template 2's RRNG and CFDA values.
        assertEquals("ApplyTemplates failed:loc not set",
          template2.getStationLocation(), station1.getStationLocation());

        StationAction station2 = (StationAction) stationActions.get(1);
        // RRNG is not on station 2 before this test; only template 2 activates it.
        FeatureMember rrng = station2.findFeatureMember(0, "RRNG");
        assertNotNull("Apply templates failed: RRNG not added", rrng);

        //the template's CFDA forwarding number must replace the station's own
        FeatureMember ftMem2 = station2.findFeatureMember("CFDA");

        // Station 2 started with FWD_TO_DN=2345 and template 2 carries 3456, so 3456 here shows
        // the template value replaced the station's own.
        assertEquals("The CFDA Fwd To Dn not set on station 2", "3456", ftMem2.getPropertyValue("FWD_TO_DN"));

    }

    //************************ HELPER  METHODS **********************************//

    protected void decorateStations() throws Exception {

        // The list is rebuilt each time, and the index order below (0 = ISDN, 1 = analog) is what
        // every test relies on.
        stationActions = createStationActions();

        StationAction stAction1 = (StationAction) stationActions.get(0);

        // Station 1 has its ISDN DN on key 1 and every other feature on key 0. DNA starts with
        // BCAP=SP and AUTH=AUTEST, which testModifyAFeature overwrites.
        stAction1.activate(1, "DN",  BulkEditUtilTest.getEWSDISDNDNPrompts("Y", DN_STATION_1, "", "VI",
                          "COINLESS", "", "AU3&SP", "4933", "0001", "1", "FRSA1", "1", "0"));
        stAction1.activate(0, "AAR", null);
        stAction1.activate(0, "BDND", null);
        stAction1.activate(0, "CFBL", new String[] {"FWD_TO_DN=1234"});
        stAction1.activate(0, "DNA", new String[] {"DN=" +DN_STATION_3, "BCAP=SP", "AUTH=AUTEST"});

        StationAction stAction2 = (StationAction) stationActions.get(1);

        // Station 2 is analog with everything on key 0. BARGEIN serves testDeactivateAFeature, and
        // CFDA=2345 serves testApplyTemplates.
        stAction2.activate(0, "DN", BulkEditUtilTest.getEWSDAnalogDNPrompts(DN_STATION_2, "",
                           "VI", "COINPOS", "", "9999", "0001", "5", "FRSA1", "10"));
        stAction2.activate(0, "ACFR", null);
        stAction2.activate(0, "BARGEIN", null);
        stAction2.activate(0, "CFDA", new String[] {"FWD_TO_DN=2345"});

    }


    protected void decorateTemplates() throws Exception {

        templates = createTemplates();
        StationAction template1 = (StationAction) templates.get(0);
        // Template 1 mirrors station 1: ISDN DN on key 1, other features on key 0.
        template1.activate(1, "DN",  BulkEditUtilTest.getEWSDISDNDNPrompts("Y", DN_TEMPLATE_1, "", "CMD",
                          "COINPOS", "101", "AUTO", "4444", "0101", "15", "TEST", "444", "31"));
        template1.activate(0, "DDPU", null);
        template1.activate(0, "EKTS", null);
        template1.activate(0, "MSGSERV", null);

        StationAction template2 = (StationAction) templates.get(1);

        template2.activate(0, "DLPA", null);
        // Template 2 is analog. Its RRNG and CFDA=3456 are the values testApplyTemplates expects
        // on station 2.
        template2.activate(0, "DN", BulkEditUtilTest.getEWSDAnalogDNPrompts(DN_TEMPLATE_2, "",
                           "VI", "COINNEG", "", "9999", "0001", "10", "FRSA1", "20"));
        template2.activate(0, "RRNG", null);
        template2.activate(0, "CFDA", new String[] {"FWD_TO_DN=3456"});
        template2.activate(0, "CFBL", new String[] {"FWD_TO_DN=4567"});

    }
    
    protected void initializeData() throws Exception {
        // These fields are assigned before super.initializeData() is called, so the base method
        // runs with the EWSD switch id, type and model codes already set.
        IN_SID = new Integer(TSTEWSD_SID);
        SWITCH_TYPE = "EWSD";
        STATION_MODEL_CODE_1 = "ISDN";
        STATION_MODEL_CODE_2 = "ANALOG";
        TEMPLATE_MODEL_CODE_1 = "ISDN";
        TEMPLATE_MODEL_CODE_2 = "ANALOG";
        super.initializeData();
    }


}
