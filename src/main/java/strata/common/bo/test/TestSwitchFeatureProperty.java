/*
 * Round-trips two switch features through the database, one for a 5ESS switch and one for a DMS100
 * switch, each carrying a single feature property. testDatabase builds them with the four private
 * factory methods, stores them and reads them back by key. It then checks each property's default
 * value, changes the defaults, stores and rereads, and finally deletes everything. The factories
 * give each property the same switch type and parent feature code as the feature it is added to,
 * so the two must be kept in step when either changes.
 */
package strata.common.bo.test;

import strata.common.bo.BO;
import strata.common.bo.SwitchFeature;
import strata.common.bo.SwitchFeatureProperty;
import strata.pswitch.FeatureProperty;
import strata.test.JTestCase;

/**
 * Unit test for the SwitchFeatureProperty class.
 * 
 */
public class TestSwitchFeatureProperty extends JTestCase {

    /**
     * Parent feature codes: ACBC goes with the 5ESS feature and ACB with the DMS100 feature, on
     * both the feature and its property.
     */
    private static final String ACBC = "/ACBC";
    private static final String ACTIVE = "ACTIVE";
    private static final String ACB = "ACB";
    private static final String KEYLIST = "KEYLIST";
    private static final String SS5E = "5ESS";
    private static final String DMS = "DMS100";

    public TestSwitchFeatureProperty(String name) {
        super(name);
        // The connection is opened in the constructor, so a failed login fails the test before
        // testDatabase runs.
        if (!connectAsAdministrator()) {
            fail("Could not connect to server");
        }
    }

    public void testDatabase() throws Exception {
        System.out.println("\n\n******TEST DATABASE*******");

        System.out.println("Inserting into database..");
        SwitchFeature swFeat5E = create5ESwitchFeature();
        swFeat5E.add(create5ESwitchFeatureProperty());

        SwitchFeature swFeatDMS = createDMSSwitchFeature();
        swFeatDMS.add(createDMSSwitchFeatureProperty());

        swFeat5E.store();
        swFeatDMS.store();

        System.out.println("Retrieving from database..");
        SwitchFeature sf5ERet = (SwitchFeature) BO.read(swFeat5E.getKey());
        SwitchFeature sfDMSRet = (SwitchFeature) BO.read(swFeatDMS.getKey());

        assertNotNull("Could not read BO just created", sf5ERet);
        assertNotNull("Could not read BO just created", sfDMSRet);

        // The property is found on the reread feature by its property code, ACTIVE here, which
        // create5ESwitchFeatureProperty set as its key.
        SwitchFeatureProperty fProp5E = (SwitchFeatureProperty) sf5ERet
                .getProperty(ACTIVE);
        assertEquals("Default Value not set", "N", fProp5E.getDefaultValue());

        SwitchFeatureProperty fPropDMS = (SwitchFeatureProperty) sfDMSRet
                .getProperty(KEYLIST);
        assertEquals("Default value not set", "TEST123", fPropDMS
                .getDefaultValue());

        System.out.println("Updating the database..");
        // The defaults change from N to Y and from TEST123 to 123TEST, so the reread below passes
        // only if the update was written.
        fProp5E.setDefaultValue("Y");
        fPropDMS.setDefaultValue("123TEST");

        // Only the features are stored here, and the assertions below expect the changed property
        // defaults to be saved with them.
        sf5ERet.store();
        sfDMSRet.store();

        SwitchFeature sf5ERet2 = (SwitchFeature) BO.read(sf5ERet.getKey());
        SwitchFeature sfDMSRet2 = (SwitchFeature) BO.read(sfDMSRet.getKey());

        FeatureProperty fProp5E2 = sf5ERet2
                .getProperty(ACTIVE);
        assertEquals("default value not updated", "Y", fProp5E2
                .getDefaultValue());

        FeatureProperty fPropDMS2 = sfDMSRet2
                .getProperty(KEYLIST);
        assertEquals("default value not updated", "123TEST", fPropDMS2
                .getDefaultValue());

        System.out.println("Deleting from the database..");
        // Each property is deleted and stored before the features are removed, and the features
        // are deleted through the objects first created rather than through the reread copies.
        fProp5E.delete();
        fProp5E.store();
        fPropDMS.delete();
        fPropDMS.store();
        swFeat5E.delete();
        swFeatDMS.delete();
        swFeat5E.store();
        swFeatDMS.store();
        
    }

    /**
     * Creates a 5ESS switch feature with all needed fields set.
     */
    private SwitchFeature create5ESwitchFeature() {
        SwitchFeature swFeat = new SwitchFeature();
        // The key is the switch from the inherited test constant plus the feature code; the DMS100
        // feature uses a different switch and code.
        swFeat.getKey().pkSwitch = TST5E_SID_INTEGER;
        swFeat.getKey().featureCode = "TESTFT5E";
        swFeat.setParentFeatureCode(ACBC);
        swFeat.switchTypeCode = SS5E;
        return swFeat;
    }

    /*
     * Creates the ACTIVE property for the 5ESS switch feature.
     */
    private SwitchFeatureProperty create5ESwitchFeatureProperty() {
        SwitchFeatureProperty swFtProp = new SwitchFeatureProperty();
        swFtProp.getKey().featurePropertyCode = ACTIVE;
        swFtProp.switchTypeCode = SS5E;
        swFtProp.parFeatureCode = ACBC;
        swFtProp.setDefaultValue("N");
        return swFtProp;
    }

    private SwitchFeatureProperty createDMSSwitchFeatureProperty() {
        SwitchFeatureProperty swFtProp = new SwitchFeatureProperty();

        swFtProp.getKey().featurePropertyCode = KEYLIST;
        swFtProp.switchTypeCode = DMS;
        swFtProp.parFeatureCode = ACB;
        swFtProp.setDefaultValue("TEST123");
        return swFtProp;
    }

    private SwitchFeature createDMSSwitchFeature() {
        SwitchFeature swFeat = new SwitchFeature();
        swFeat.getKey().pkSwitch = TSTDMS_SID_INTEGER;
        swFeat.getKey().featureCode = "TESTFTDMS";
        swFeat.setParentFeatureCode(ACB);
        swFeat.switchTypeCode = DMS;
        return swFeat;
    }

}
