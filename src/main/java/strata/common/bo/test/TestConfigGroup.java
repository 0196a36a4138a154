/*
 * Runs one create, read and delete pass over a configuration group on a 5ESS switch, printing each
 * step. The group is built as an SS5EConfigGroup around a SwitchFeature made from the stored base
 * feature /ACBC, then stored. It is found again by its description, and that read object's feature
 * keys and the group itself are deleted by key. The update step makes no database change.
 */
package strata.common.bo.test;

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

public class TestConfigGroup extends JTestCase
{
    private final static String CGRP_NAME = "CGRPUT";
    /**
     * This description doubles as the lookup value in retrieveConfigGrpData, so it must stay
     * distinct from other groups' descriptions.
     */
    private final static String CGRP_DESCRIPTION = "Created from the Unit Tester";
    private final static Integer CGRP_CPE_COMP = new Integer(0);
    private final static String CGRP_TYPE_CODE = "blah";
    /**
     * The base feature with this code and switch type must already exist in the database;
     * createNewFeature reads it and does not create it.
     */
    private final static String FEATURE_CODE_1 = "/ACBC";
    private final static String SWITCH_TYPE_1 = "5ESS";


    public TestConfigGroup(String name) {
        super(name);
        // A connection failure fails construction, so test() never runs.
        if (!connectAsAdministrator()) {
            fail("Could not connect to server.");
        }
    }

    /**
     * The steps depend on their order: retrieval finds the group only after createConfigGrpData
     * has stored it, and deletion works from the group that retrieval returned.
     */
    public void test()
        throws Exception
    {
        //----------- Creating the dummy test data in the database -------------
        createConfigGrpData();

        //----------- Retrieving the dummy test data from the database --------
        ConfigurationGroup retrieved = retrieveConfigGrpData();

        //---------- Updating the dummy test data in the database -------------
        updateConfigGrpData();

        //---------- Deleting the dummy test data from the database -----------
        deleteConfigData(retrieved);

        System.out.println(" SUCCESS!, the test passed!");

    } //end test()


    public ConfigurationGroup createConfigGrpData() throws Exception {
    System.out.println("\n****START CREATING CONFIG GROUP DATA*******");

        // TST5E_SID_INTEGER serves both as the feature's switch key and as the group's pkSwitch,
        // tying the two to the same switch.
        SwitchFeature feature = createNewFeature(FEATURE_CODE_1,SWITCH_TYPE_1,TST5E_SID_INTEGER);
        ConfigurationGroup cfgGrp = createNewConfigurationGroup(feature);
        cfgGrp.store();

    System.out.println("*****END CREATING CONFIG GROUP DATA********\n");
        return cfgGrp;
    }


    public ConfigurationGroup retrieveConfigGrpData() throws Exception {
    System.out.println("\n****START RETRIEVING CONFIG GROUP DATA*****");
        // Finds the group by a where-clause on DESCRIPTION rather than by key, so it depends on
        // the description set in createNewConfigurationGroup.
        ConfigurationGroup cGroup = (ConfigurationGroup)BO.read(ConfigurationGroup.class," DESCRIPTION = '" + CGRP_DESCRIPTION + "'");

        System.out.println("Config Group SID=" + cGroup.getKey().configGroupSID + ", InSID=" + cGroup.getPkSwitch()
                + ", Description=" + cGroup.getDescription());

        //now get the config keys and print some stuff too
        BOCollection featureKeys =  cGroup.getConfigFeatureKeys();
        System.out.println("BOCOLLECTION FTGRP = " + featureKeys.size());
        Iterator iterFtKeys = featureKeys.iterator();
        while (iterFtKeys.hasNext())
        {
            ConfigurationFeatureKey cfgFeatKey = (ConfigurationFeatureKey)iterFtKeys.next();
            System.out.println("Key Number=" + cfgFeatKey.getKeyNumber().intValue() + ", Switch type="
                    + cfgFeatKey.getPkSwitch() + ", Ft Grp Def=" + cfgFeatKey.getFeatureCode());
        }
    System.out.println("**END RETRIEVING CONFIG GROUP DATA********\n");
        return cGroup;

    } // end retrieveConfigGrpData


    public void updateConfigGrpData() throws Exception {
    System.out.println("\n*****START UPDATING CONFIG GROUP DATA******");
        // Prints its markers only; nothing is changed or stored.
        System.out.println("UPDATING NOT SUPPORTED");
    System.out.println("**END UPDATING CONFIG GROUP DATA*******\n");
}


public void deleteConfigData(ConfigurationGroup cGroup) throws Exception {
    System.out.println("\n*****START DELETING CONFIG GROUP DATA******");
    BOCollection featureKeys =  cGroup.getConfigFeatureKeys();
    System.out.println("Deleting feature keys= ");
    Iterator iterFtKeys = featureKeys.iterator();
    while (iterFtKeys.hasNext())
    {
        ConfigurationFeatureKey cfgFeatKey = (ConfigurationFeatureKey)iterFtKeys.next();
        // Feature keys are deleted one by one, each by its own key, before the group itself is
        // deleted by its key.
        ConfigurationFeatureKey.delete(cfgFeatKey.getKey());
    }

    System.out.println("Now deleting the Configuartion Feature");
    ConfigurationGroup.delete(cGroup.getKey());
    System.out.println("**END DELETING CONFIG GROUP DATA********\n");
}


    /**
     *  Method to create a switch feature from the base feature
     *  @return SwitchFeature with the fields set
     */
    private SwitchFeature createNewFeature(String featureCode, String switchType, Integer pkSwitch) throws Exception {

    System.out.println("*****CREATING FEATURE  ****");
        SwitchFeature feature = null;
        try{
            Feature baseFeat;
            FeatureBOKey testKey = new FeatureBOKey(switchType,featureCode);
            // A missing base feature surfaces as NoSuchBOException and other read failures as
            // BOException; both are printed and rethrown, so the method returns a feature only
            // when the read succeeded.
            baseFeat = (Feature)BO.read(testKey);
            feature = new SwitchFeature(baseFeat, pkSwitch);
            System.out.println("Switch Type : " + switchType + "\nFeature Code : " + featureCode);
        }
        catch (NoSuchBOException nsbe) {
        System.out.println("***Failed to create Feature : " + nsbe.getMessage());
        throw nsbe;
        }
        catch (BOException boe) {
        System.out.println("***Failed to create Feature : " + boe.getMessage());
        throw boe;
        }
        System.out.println("******END CREATING FEATURE *********");

        return feature;
    } // end createNewFeature




    /**
     * Create a configuration group
     */
    private ConfigurationGroup createNewConfigurationGroup(SwitchFeature feature) {
        System.out.println("****CREATING A CONFIGURATION GROUP***");
        SS5EConfigGroup cGroup = new SS5EConfigGroup();
        // The feature-key collection is created first, since the loop below reads
        // getConfigFeatureKeys and gives every key the same feature.
        cGroup.createConfigFeatureKeys();
        cGroup.setName(CGRP_NAME);
        cGroup.setCPEComponent(CGRP_CPE_COMP);
        cGroup.setGroupTypeCode(CGRP_TYPE_CODE);
        cGroup.setPkSwitch(TST5E_SID_INTEGER);
        cGroup.setDescription(CGRP_DESCRIPTION);

        System.out.println("Pk Switch = "+TST5E_SID_INTEGER+"\nDescription = "+CGRP_DESCRIPTION);

        System.out.println("****CREATING FEATURE KEYS***");
        BOCollection featureKeys =  cGroup.getConfigFeatureKeys();
        System.out.println("BOCOLLECTION FTKEY = " + featureKeys.size());
        Iterator iterFtKeys = featureKeys.iterator();
        while (iterFtKeys.hasNext())
        {
            ConfigurationFeatureKey cfgFeatKey = (ConfigurationFeatureKey)iterFtKeys.next();
            cfgFeatKey.setFeature(feature);
            System.out.println("Key Number=" + cfgFeatKey.getKeyNumber().intValue() + ", Switch type="
                    + cfgFeatKey.getPkSwitch() + ", Ft Code=" + cfgFeatKey.getFeatureCode());
        }
        System.out.println("****END CREATING FEATURE KEYS***");

        System.out.println("****END CREATING A CONFIGURATION GROUP***");
        return (cGroup);
    } // end createNewConfigurationGroup




} // end class
