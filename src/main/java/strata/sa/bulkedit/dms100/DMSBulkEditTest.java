/*
 * Tests that drive the DMS100 bulk edit steps (add, modify, deactivate, apply templates) against a
 * server. Each test then checks which feature members exist, and at which key, on the shared
 * stationActions. The data hooks at the end build two stations and two templates, placing features
 * at fixed keys. Each test builds a step with BulkEditUtilTest, configures its keys, and calls
 * next() to perform the edit before asserting.
 */
package strata.sa.bulkedit.dms100;

import java.util.HashSet;
import java.util.Set;

import strata.common.bo.FeatureMember;
import strata.common.bo.StationAction;
import strata.sa.bulkedit.BulkEditTest;
import strata.sa.bulkedit.BulkEditUtilTest;
import strata.sa.bulkedit.DeactivateFeature;
import strata.sa.bulkedit.ModifyFeature;

public class DMSBulkEditTest extends BulkEditTest {

    /**
     * Every test needs the server, so a failed administrator login fails the test straight from
     * the constructor.
     */
    public DMSBulkEditTest(String name) {
        super(name);
        if( ! connectAsAdministrator() ) {
            fail("Could not connect to server");
        }
    }

    @Override
    public void testAddAFeature() throws Exception {

        System.out.println("\nAdding a feature...\n");

        // Prompts are name=value strings: here the CFB control flag and its forwarding number.
        String [] prompts = {"CFBCNTL=F", "CFBDN=0123456789"};

        // Only key 2 is targeted, so the assertion below looks up CFB at key 2.
        Set keySet = new HashSet();
        keySet.add(new Integer(2));

        AddDMSFeature addFeature =
            (AddDMSFeature)
                BulkEditUtilTest.getAddFeature(
                    functionList,
                    IN_SID,
                    "strata.sa.bulkedit.dms100.AddDMSFeature",
                    "CFB",
                    prompts,
                    keySet);

        // next() performs the add on the selected stations; the check afterwards reads the result
        // back from station 1.
        addFeature.next();

        StationAction station1 = (StationAction) stationActions.get(0);

        FeatureMember ftMem = station1.findFeatureMember(2, "CFB");

        assertNotNull("CFB was not added 1st station.", ftMem);

    }//testAddAFeature

    @Override
    public void testModifyAFeature() throws Exception {

        System.out.println("\nModifying a feature...\n");

        // NAME was activated at key 1 on station 1 in decorateStations, which is where the changed
        // DSPLYNAME1 is checked.
        String [] prompts = {"DSPLYNAME1=CHANGED2"};
        ModifyFeature modifyFeature =
            BulkEditUtilTest.getModifyFeature(
                functionList,
                IN_SID,
                "strata.sa.bulkedit.ModifyFeature",
                "NAME",
                prompts);

        // With wherever set and no key set given, the test expects the change at the key where
        // NAME already exists.
        modifyFeature.setWherever(true);

        modifyFeature.next();

        StationAction stAction1 = (StationAction) stationActions.get(0);
        FeatureMember name = stAction1.findFeatureMember(1, "NAME");

        assertEquals("The DSPLYNAME1 prompt not set correctly for station 1",
            "CHANGED2", name.getPropertyValue("DSPLYNAME1"));

    }//testModifyAFeature

    @Override
    public void testDeactivateAFeature() throws Exception {

        System.out.println("\nDeactivating a feature...\n");

        DeactivateFeature deactivateFeature =
            BulkEditUtilTest.getDeactivateFeature(
                functionList,
                IN_SID,
                "strata.sa.bulkedit.DeactivateFeature",
                "AAB");

        // Station 2 has AAB only at key 1, so deactivating at key 2 must leave it in place.
        Set keySet = new HashSet();
        keySet.add(new Integer(2));

        deactivateFeature.setKeysToOperate(keySet);

        deactivateFeature.next();

        StationAction stAction2 = (StationAction) stationActions.get(1);

        FeatureMember ftMem = stAction2.findFeatureMember(1, "AAB");

        //Make sure AAB wasn't deactivated on station 2
        assertNotNull("AAB should not have been deactivated", ftMem);

        //Now respecify the key set since we reuse the object
        deactivateFeature.setKeysToOperate(null);
        // The same step object is reused, so the old key set is cleared first. Wherever then
        // targets AAB at key 1, which must now be gone.
        deactivateFeature.setWherever(true);

        deactivateFeature.next();

        ftMem = stAction2.findFeatureMember(1, "AAB");

        //Make sure AAB has been deactivated for 2
        assertNull("AAB should have been deactivated", ftMem);

    }//testDeactivateAFeature

    @Override
    public void testApplyTemplates() throws Exception {

        System.out.println("\nApplying templates...\n");

        // Builds the templates this test applies: template 1 carries DN, CAG, AAB and SCL, and
        // template 2 carries only a DN.
        decorateTemplates();

        applyTemplatesToStations(stationActions, templates);

        StationAction station1 = (StationAction) stationActions.get(0);
        StationAction template2 = (StationAction) templates.get(1);

        // Station 1 is expected to end with template 2's location, the second of the two
        // templates.
        assertEquals("ApplyTemplates failed:loc not set",
            template2.getStationLocation(), station1.getStationLocation());

        // SCL exists only on template 1, at key 5 with LISTTYPE=L70, so finding it at key 5 on
        // station 1 shows template 1 was applied.
        FeatureMember scl = station1.findFeatureMember(5, "SCL");
        assertNotNull("Apply templates failed:SCL not added", scl);

    }//testApplyTemplates

    //================================= Data Init===============================

    @Override
    protected void decorateStations() throws Exception {

        // Station 1 gets DN and NAME at key 1 and CAG at key 3. Station 2 gets DN and AAB at key
        // 1, which is the AAB the deactivate test targets.
        stationActions = createStationActions();

        //DMS IBN 1 prompt set
        StationAction stAction1 = (StationAction) stationActions.get(0);

        stAction1.activate(1, "DN", BulkEditUtilTest.getDMSDNPrompts(
            DN_STATION_1,
            "STRATA",
            "0",
            "2",
            "Y",
            "NILLATA",
            "0"
        ));
        stAction1.activate(3, "CAG", null);

        stAction1.activate(1, "NAME",
            new String[]{"NETNAME1=TESTER"});

        StationAction stAction2 = (StationAction) stationActions.get(1);

        // Station 2's DN is given as raw prompts: the same DN_STATION_1 number with LTG=0.
        stAction2.activate(1, "DN",
            new String[]{"DN=" + DN_STATION_1,
                         "LTG=0"});
        stAction2.activate(1, "AAB", null);

    }//decorateStations

    @Override
    protected void decorateTemplates() throws Exception {

        templates = createTemplates();

        //The prompt under the features are index dependent so if you dont
        //specify their index, an adhoc prompt will be created.  These attributes
        //are used extensively by directly accessing their prompts so this data
        //needs to be configured properly based on what it's trying to represent.
        StationAction template1 = (StationAction) templates.get(0);

        // Prompts are matched by index, so each feature is activated at the key whose prompts it
        // must hold; without an index an ad hoc prompt would be created.
        template1.activate(1, "DN", BulkEditUtilTest.getDMSDNPrompts(
                DN_TEMPLATE_1,
                "STRATA",
                "0",
                "0",
                "Y",
                "NILLATA",
                "0"
                ));

        template1.activate(1, "CAG", null);
        template1.activate(1, "AAB", null);
        template1.activate(5, "SCL",
            new String[]{"LISTTYPE=L70"});

        StationAction template2 = (StationAction) templates.get(1);

        // Template 2's DN is built with an empty DN value, so it supplies the other DN prompts
        // without a number.
        template2.activate(1, "DN", BulkEditUtilTest.getDMSDNPrompts(
                "",
                "STRATA",
                "0",
                "0",
                "N",
                "LATA1",
                "0"
                ));
    }//decorateTemplates

    /**
     * Selects the DMS100 test switch, model codes for three stations, and two template model
     * codes; these are assigned after the superclass setup returns.
     */
    @Override
    protected void initializeData() throws Exception {

        super.initializeData();

        IN_SID = new Integer(TSTDMS_SID);
        SWITCH_TYPE = "DMS100";
        STATION_MODEL_CODE_1 = "M5008";
        STATION_MODEL_CODE_2 = "IBN";
        STATION_MODEL_CODE_3 = "M5009";

        TEMPLATE_MODEL_CODE_1 = "M5009";
        TEMPLATE_MODEL_CODE_2 = "IBN";

    }//initializeData

}//DMSBulkEditTest
