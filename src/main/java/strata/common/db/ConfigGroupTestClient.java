/*
 * Runs a create, retrieve, update and delete round trip for a configuration group against a server
 * reached as administrator. test() builds a group whose feature keys all point at one switch
 * feature copied from a stored feature, then stores it. It reads the group back by matching its
 * description text and logs an update step that changes nothing. It then deletes the group's
 * feature keys before the group itself. The delete step works on the object returned by retrieval,
 * so the stored description and the description in the read query must stay identical.
 */
package strata.common.db;

import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.ConfigurationFeatureKey;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.Feature;
import strata.common.bo.FeatureBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SS5EConfigGroup;
import strata.common.bo.SwitchFeature;
import strata.test.JTestCase;

public class ConfigGroupTestClient extends JTestCase {

    private final static String CGRP_NAME = "CGRPUT";
    /**
     * Also serves as the lookup value in retrieveConfigGrpData, whose query repeats this text
     * literally; changing one without the other makes retrieval miss the stored group.
     */
    private final static String CGRP_DESCRIPTION = "Created from the Unit Tester";
    private final static Integer CGRP_CPE_COMP = new Integer(0);
    private final static String CGRP_TYPE_CODE = "blah";

    /**
     * Together with SWITCH_TYPE_1 this forms the FeatureBOKey of the base feature, which must
     * already exist in the database or creation throws NoSuchBOException.
     */
    private final static String FEATURE_CODE_1 = "/ACBC";
    private final static String SWITCH_TYPE_1 = "5ESS";

    /**
     * The connection is made at construction, so a failed login fails the test before test() runs.
     */
    public ConfigGroupTestClient(String name) {
        super(name);

        boolean connected = connectAsAdministrator();
        if (!connected) fail("Could not connect to server.");
    }

    ///////////////////////
    // TEST
    ///////////////////////

    public void test() throws Exception {

        //Create
        createConfigGrpData();

        //Retrieve
        ConfigurationGroup retrieved = retrieveConfigGrpData();

        //Update
        updateConfigGrpData();

        //Delete
        deleteConfigData(retrieved);

        System.out.println(" SUCCESS!, the test passed!");
    }

    /////////////////////////////
    // Create configuration data
    /////////////////////////////

    public ConfigurationGroup createConfigGrpData() throws Exception {
        System.out.println("\n****START CREATING CONFIG GROUP DATA*******");
        // The same switch SID is used for the feature copy and for the group's pkSwitch, so keys
        // and group refer to one switch.
        SwitchFeature feature = createNewFeature(FEATURE_CODE_1, SWITCH_TYPE_1, TST5E_SID_INTEGER);

        ConfigurationGroup cfgGrp = createNewConfigurationGroup(feature);

        //  //////////////////////////////////
        //  Store the configuration group
        //  //////////////////////////////////
        cfgGrp.store();
        System.out.println("*****END CREATING CONFIG GROUP DATA********\n");
        return cfgGrp;
    }

    /////////////////////////////
    // Retrieve configuration data
    /////////////////////////////

    public ConfigurationGroup retrieveConfigGrpData() throws Exception {
        //  //////////////////////////////////
        //  Get the Config Group
        //  //////////////////////////////////
        System.out.println("\n****START RETRIEVING CONFIG GROUP DATA*****");

        // The group is found by description rather than by the key from creation; test() discards
        // the object createConfigGrpData returns.
        ConfigurationGroup cGroup = (ConfigurationGroup) BO
                .read(ConfigurationGroup.class, " DESCRIPTION = 'Created from the Unit Tester'");
        System.out.println("Config Group SID=" + cGroup.getKey().configGroupSID + ", InSID="
                + cGroup.getPkSwitch() + ", Description=" + cGroup.getDescription());

        //  //////////////////////////////////
        //  Get the Feature Keys
        //  //////////////////////////////////
        BOCollection featureKeys = cGroup.getConfigFeatureKeys();
        System.out.println("BOCOLLECTION FTGRP = " + featureKeys.size());
        // Prints each key's number, switch and feature code as read back, for checking by eye.
        Iterator iterFtKeys = featureKeys.iterator();
        while (iterFtKeys.hasNext()) {
            ConfigurationFeatureKey cfgFeatKey = (ConfigurationFeatureKey) iterFtKeys.next();
            System.out.println("Key Number=" + cfgFeatKey.getKeyNumber().intValue() + ", Switch type="
                    + cfgFeatKey.getPkSwitch() + ", Ft Grp Def=" + cfgFeatKey.getFeatureCode());
        }
        System.out.println("**END RETRIEVING CONFIG GROUP DATA********\n");
        return cGroup;
    }

    ////////////////////////////
    // Update configuration data
    ////////////////////////////

    public void updateConfigGrpData() throws Exception {
        System.out.println("\n*****START UPDATING CONFIG GROUP DATA******");

        System.out.println("UPDATING NOT SUPPORTED");
        System.out.println("**END UPDATING CONFIG GROUP DATA*******\n");
    }

    ////////////////////////////
    // Delete configuration data
    ////////////////////////////

    public void deleteConfigData(ConfigurationGroup cGroup) throws Exception {
        System.out.println("\n*****START DELETING CONFIG GROUP DATA******");

        //  //////////////////////////////////
        //  Get the feature Keys
        //  //////////////////////////////////
        BOCollection featureKeys = cGroup.getConfigFeatureKeys();
        System.out.println("Deleting feature keys= ");
        Iterator iterFtKeys = featureKeys.iterator();
        // Each feature key is deleted by its own key before the group is removed, so child rows go
        // first.
        while (iterFtKeys.hasNext()) {
            ConfigurationFeatureKey cfgFeatKey = (ConfigurationFeatureKey) iterFtKeys.next();
            ConfigurationFeatureKey.delete(cfgFeatKey.getKey());
        }

        //  /////////////////////////////////////////
        //  Delete the Configuration Group itself
        //  /////////////////////////////////////////
        System.out.println("Now deleting the Configuartion Feature");
        // Uses the key of the retrieved group, not of the object built during creation.
        ConfigurationGroup.delete(cGroup.getKey());
        System.out.println("**END DELETING CONFIG GROUP DATA********\n");
    }

    ////////////////
    // Create feature
    ////////////////
    private SwitchFeature createNewFeature(String featureCode, String switchType, Integer pkSwitch)
            throws Exception {
        System.out.println("*****CREATING FEATURE  ****");
        SwitchFeature feature = null;
        Feature baseFeat;
        // Both catch branches log and rethrow the caught exception unchanged, so the caller sees
        // the original failure.
        try {
            // Get a Feature from the database
            baseFeat = (Feature) BO
                    .read(new FeatureBOKey(switchType, featureCode));
            // Create a new meta data copy
            feature = new SwitchFeature(baseFeat, pkSwitch);
            System.out.println("Switch Type : " + switchType + "\n"
                    + "Feature Code : " + featureCode);
        } catch (NoSuchBOException nsbe) {
            System.out.println("***Failed to create Feature : "
                    + nsbe.getMessage());
            throw nsbe;
        } catch (BOException boe) {
            System.out.println("***Failed to create Feature : "
                    + boe.getMessage());
            throw boe;
        }

        System.out.println("******END CREATING FEATURE *********");
        return feature;

    }

    private ConfigurationGroup createNewConfigurationGroup(SwitchFeature feature) {
        System.out.println("****CREATING A CONFIGURATION GROUP***");
        //  //////////////////////////////////
        //  Fill in the attributes of the configuration group
        //  //////////////////////////////////
        SS5EConfigGroup cGroup = new SS5EConfigGroup();

        // The group creates its own feature key collection; the loop below only assigns the
        // feature to keys that already exist.
        cGroup.createConfigFeatureKeys();
        cGroup.setName(CGRP_NAME);
        cGroup.setCPEComponent(CGRP_CPE_COMP);
        cGroup.setGroupTypeCode(CGRP_TYPE_CODE);
        cGroup.setPkSwitch(TST5E_SID_INTEGER);
        cGroup.setDescription(CGRP_DESCRIPTION);

        System.out.println("Pk Switch = " + TST5E_SID_INTEGER + "\n"
                + "Description = " + CGRP_DESCRIPTION);

        //  //////////////////////////////////
        //  Fill in the attributes of the feature keys
        //  //////////////////////////////////
        System.out.println("****CREATING FEATURE KEYS***");

        BOCollection featureKeys = cGroup.getConfigFeatureKeys();
        System.out.println("BOCOLLECTION FTKEY = " + featureKeys.size());
        Iterator iterFtKeys = featureKeys.iterator();
        // Every key in the collection receives the same feature, so a group with several keys has
        // that feature on each of them.
        while (iterFtKeys.hasNext()) {
            ConfigurationFeatureKey cfgFeatKey = (ConfigurationFeatureKey) iterFtKeys.next();
            cfgFeatKey.setFeature(feature);
            System.out.println("Key Number=" + cfgFeatKey.getKeyNumber().intValue() + ", Switch type="
                    + cfgFeatKey.getPkSwitch() + ", Ft Code=" + cfgFeatKey.getFeatureCode());
        }
        System.out.println("****END CREATING FEATURE KEYS***");
        System.out.println("****END CREATING A CONFIGURATION GROUP***");
        return cGroup;

    }
}
