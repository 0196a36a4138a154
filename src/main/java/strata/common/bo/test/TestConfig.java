/*
 * Exercises the database round trip of configs built on config defs. Each test builds defs through
 * the TestConfigDef helpers, stores them and passes them to SwitchTypeManager with the DMS100
 * switch type, then creates a config from them. It reads the config back by key, changes it,
 * re-reads it and checks its values before deleting what it stored. Values always enter as
 * "code=value" strings through createConfig, so the first attribute reads "STRATA" and the second
 * "1234567890" until changed. setUp and tearDown both clear leftover rows by their Auto_Tst
 * prefix, so a run that stops halfway does not break the next one.
 */
package strata.common.bo.test;

import static strata.common.bo.test.TestConfigDef.CONFIG_ATTR_1;
import static strata.common.bo.test.TestConfigDef.CONFIG_ATTR_2;
import static strata.common.bo.test.TestConfigDef.CONFIG_ATTR_3;
import static strata.common.bo.test.TestConfigDef.CONFIG_ATTR_4;
import static strata.common.bo.test.TestConfigDef.CONFIG_CODE_1;
import static strata.common.bo.test.TestConfigDef.CONFIG_CODE_3;
import static strata.common.bo.test.TestConfigDef.CONFIG_CODE_4;
import static strata.common.bo.test.TestConfigDef.CONFIG_CODE_5;
import static strata.common.bo.test.TestConfigDef.CONFIG_CODE_6;
import static strata.common.bo.test.TestConfigDef.SWITCHTYPE;

import java.util.ArrayList;

import strata.common.bo.ArrayConfigDef;
import strata.common.bo.BO;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigAttributeDef;
import strata.common.bo.ConfigDef;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.test.JTestCase;

public class TestConfig extends JTestCase
{
    //==========================================================================
    // Constructor
    //==========================================================================
    public TestConfig(String name)
    {
        // If the administrator connection fails, construction itself fails, so no SQL from setUp
        // is issued for this instance.
        super(name);
        if (!connectAsAdministrator())
        {
            fail("Could not connect to server");
        }
    }

    //==========================================================================
    // setUp sets up the environment as needed.
    //==========================================================================
    public void setUp() throws Exception
    {
        System.out.println("\n*** Setting up ****");
        ArrayList qrys = new ArrayList();
        // Every code and attribute constant in TestConfigDef starts with Auto_Tst, so this LIKE
        // pattern removes all configs and defs a previous run left behind; config rows are cleared
        // before def rows.
        qrys.add("DELETE FROM IN_CONFIG  WHERE CONFIG_CODE like 'Auto_Tst%'");
        qrys.add("DELETE FROM CONFIG_DEF  WHERE CONFIG_CODE like 'Auto_Tst%'");
        executeSQLStatements(qrys);
        System.out.println("\n *** completed setting up***");
    }

    //==========================================================================
    // tearDown tears down the environment as needed.
    //==========================================================================
    public void tearDown() throws Exception
    {
        System.out.println("\n***Tearing down ****");
        ArrayList qrys = new ArrayList();
        // The same cleanup as setUp runs after each test, so these rows survive neither a passing
        // nor a failing test.
        qrys.add("DELETE FROM IN_CONFIG  WHERE CONFIG_CODE like 'Auto_Tst%'");
        qrys.add("DELETE FROM CONFIG_DEF  WHERE CONFIG_CODE like 'Auto_Tst%'");
        executeSQLStatements(qrys);
        System.out.println("\n**** Completed tearing down***");
    }

    /** Test to insert, retrieve, update and delete configDef and Config using database*/
    public void testDatabaseWithNewConfigDefs()  throws Exception
    {
        System.out.println("\n\n******TEST DATABASE*******");

        //--------------Inserting the ConfigDef
        System.out.println("\nInserting into database ...\n");

        System.out.println("\nFirst creating the config def and attributes ...");
        ConfigDef cfgDef = TestConfigDef.createConfigDef(CONFIG_CODE_1);
        // This overload of createConfigAttributeDef takes only the code and does not attach the
        // attribute, so each one is added to configAttributes by hand, with sequences 1 and 2
        // given explicitly.
        ConfigAttributeDef cad1 = TestConfigDef.createConfigAttributeDef(CONFIG_CODE_1, CONFIG_ATTR_1);
        cad1.setSequence(new Integer(1));
        cfgDef.configAttributes.add(cad1);
        ConfigAttributeDef cad2 = TestConfigDef.createConfigAttributeDef(CONFIG_CODE_1,  CONFIG_ATTR_2);
        cad2.setSequence(new Integer(2));
        cfgDef.configAttributes.add(cad2);
        cfgDef.store();
        System.out.println("-----The Defs are now stored");

        // Registration happens after store(), under the same DMS100 switch type that
        // createConfigDef gives the def.
        SwitchTypeManager.addConfigDef(cfgDef, SWITCHTYPE);

        //---------------Now creating a Config so that we can insert it
        System.out.println("\nNow creating the Config and the attributes ...\n");
        Config config1 = createConfig(cfgDef);
        config1.store();
        System.out.println("-----Config and attributes are now stored");

        //---------------Retrieve the config from the database
        System.out.println("\nRetrieving from database ...\n");
        // Reassigning config1 to the freshly read object makes the following assertions check what
        // the database returned, not the in-memory config; a top-level config has a null
        // configSID.
        config1 = (Config)BO.read(config1.getKey());
        assertNotNull("Could not read BO just created", config1);
        assertNull("The parent should have been null", config1.configSID);
        assertEquals("Config code not set", CONFIG_CODE_1, config1.getConfigCode());

        // These values come from createConfig: "Auto_Tst_ATTR1=STRATA" reads back as "STRATA", and
        // "Auto_Tst_ATTR2=1234567890" reads back as "1234567890".
        assertEquals("Property value not set", "STRATA", config1.getPropertyValue(CONFIG_ATTR_1));
        assertEquals("Property value not set", "1234567890", config1.getPropertyValue(CONFIG_ATTR_2));

        //-------------Update the Config in the database
        System.out.println("\nUpdating the database ...\n");
        // The read config gets the in-memory def again, and each attribute to be changed gets its
        // matching attribute def, before the new values are set and stored.
        config1.setConfigDef(cfgDef);

        ConfigAttribute cfgAttr1 = (ConfigAttribute)config1.getProperty(CONFIG_ATTR_1);
        cfgAttr1.setPropertyDef(cfgDef.getProperty(CONFIG_ATTR_1));

        cfgAttr1.setValue("STRATA GROUP");
        ConfigAttribute cfgAttr2 = (ConfigAttribute)config1.getProperty(CONFIG_ATTR_2);
        cfgAttr2.setPropertyDef(cfgDef.getProperty(CONFIG_ATTR_2));
        cfgAttr2.setValue("3147709622");
        config1.store();

        //----------------Confirm update
        config1 = (Config)BO.read(config1.getKey());
        // After this re-read, the def is attached again before the values are checked, as in the
        // update step.
        config1.setConfigDef(cfgDef);
        assertEquals("Property value not set", "STRATA GROUP", config1.getPropertyValue(CONFIG_ATTR_1));
        assertEquals("Property value not set", "3147709622", config1.getPropertyValue(CONFIG_ATTR_2));

        //-------------------Create a child config
        System.out.println("\nCreating a child config ...");
        Config config2 = createConfig(cfgDef);
        config2.setPropertyValue(CONFIG_ATTR_1, "STRATA-GROUP");
        // config2 is never stored by itself; storing config1 is what writes the child, which the
        // read below confirms by finding config2 with a non-null parent configSID.
        config1.addChildConfig(config2);
        config1.store();


        //-------------------Confirm retrieving the child
        System.out.println("\nRetrieving the child config ...");

        config2 = (Config)BO.read(config2.getKey());
        assertNotNull("Could not read the BO just created", config2);
        assertNotNull("Should have a parent config", config2.configSID);
        assertEquals("Property Value not set", "STRATA-GROUP", config2.getPropertyValue(CONFIG_ATTR_1));


        //---------------Delete the configs
        System.out.println("\n Deleting from datatbase ...\n");
        // Each object is removed with delete() followed by store(): the child config first, then
        // the parent config, then the def.
        config2.delete();
        config2.store();
        config1.delete();
        config1.store();
        cfgDef.delete();
        cfgDef.store();

    } //end testDatabaseWithNewConfigDefs()

    public void testArrayConfigs()  throws Exception
    {
        //==========================================================
        //Create, read, update config array under a grandchild level
        //==========================================================

        //Set up some config defs to work with
        ConfigDef cfgDef1 = TestConfigDef.createConfigDef(CONFIG_CODE_3);
        // This overload takes the def itself and appends the attribute to its attribute list, so
        // no explicit add is needed; reusing cad1 and cad2 for cfgDef2 below does not detach the
        // ones already added to cfgDef1.
        ConfigAttributeDef cad1 = TestConfigDef.createConfigAttributeDef(cfgDef1, CONFIG_ATTR_1);
        cad1.setSequence(1);
        ConfigAttributeDef cad2 = TestConfigDef.createConfigAttributeDef(cfgDef1, CONFIG_ATTR_2);
        cad2.setSequence(2);
        ConfigDef cfgDef2 = TestConfigDef.createConfigDef(CONFIG_CODE_4);
        cad1 = TestConfigDef.createConfigAttributeDef(cfgDef2, CONFIG_ATTR_1);
        cad1.setSequence(1);
        cad2 = TestConfigDef.createConfigAttributeDef(cfgDef2, CONFIG_ATTR_2);
        cad2.setSequence(2);
        ArrayConfigDef cfgDef3 = TestConfigDef.createArrayConfigDef(CONFIG_CODE_5);
        ConfigDef cfgDef4 = TestConfigDef.createConfigDef(CONFIG_CODE_6);
        ConfigAttributeDef cad3 = TestConfigDef.createConfigAttributeDef(cfgDef4, CONFIG_ATTR_3);
        cad3.setSequence(1);
        ConfigAttributeDef cad4 = TestConfigDef.createConfigAttributeDef(cfgDef4, CONFIG_ATTR_4);
        cad4.setSequence(2);

        // Builds a three-level tree: cfgDef1 (CODE3) holds the plain child cfgDef2 (CODE4) and the
        // array def cfgDef3 (CODE5), whose element def is cfgDef4 (CODE6) with attributes 3 and 4.
        // Only cfgDef1 is stored and registered, so the test relies on that store to carry the
        // nested defs.
        cfgDef3.addConfigDef(cfgDef4);
        cfgDef1.addConfigDef(cfgDef2);
        cfgDef1.addConfigDef(cfgDef3);
        cfgDef1.store();
        SwitchTypeManager.addConfigDef(cfgDef1, SWITCHTYPE);


        //---------------Now creating a Config so that we can insert it
        Config config1 = createConfig(cfgDef1);
        // createConfig sets only attributes 1 and 2, which belong to cfgDef1; the array gets its
        // elements below.
        config1.store();

        //---------------Retrieve the config from the database
        config1 = (Config)BO.read(config1.getKey());
        assertNotNull("Could not read BO just created", config1);
        assertNull("The parent should have been null", config1.configSID);
        assertEquals("Config code not set", CONFIG_CODE_3, config1.getConfigCode());

        assertEquals("Property value not set", "STRATA", config1.getPropertyValue(CONFIG_ATTR_1));
        assertEquals("Property value not set", "1234567890", config1.getPropertyValue(CONFIG_ATTR_2));

        //create an array element config within the 'array sub config'
        Config arraySubConfig = (Config)config1.getChildPropertyContainer(CONFIG_CODE_5);
        // The array container is reached by the array def's code CONFIG_CODE_5; a new element is
        // added and filled with attributes 3 and 4, and storing the top config writes it.
        Config newArrayElement1 = arraySubConfig.addArrayElement();
        newArrayElement1.setPropertyValue(CONFIG_ATTR_3, "Hi");
        newArrayElement1.setPropertyValue(CONFIG_ATTR_4, "There");
        config1.store();


        //Retrieve the array
        config1 = (Config)BO.read(config1.getKey());
        arraySubConfig = (Config)config1.getChildPropertyContainer(CONFIG_CODE_5);
        // After the re-read, the array holds exactly the one element added, reachable by index 0.
        assertTrue("Array contains 1 element", arraySubConfig.getChildPropertyContainers().size() == 1);

        //Validate the element
        Config childConfig = (Config)arraySubConfig.getChildPropertyContainer(0);
        assertTrue("Child config attribute 3 correct", childConfig.getPropertyValue(CONFIG_ATTR_3).equals("Hi"));
        assertTrue("Child config attribute 4 correct", childConfig.getPropertyValue(CONFIG_ATTR_4).equals("There"));

        //Add another element
        Config newArrayElement2 = arraySubConfig.addArrayElement();
        newArrayElement2.setPropertyValue(CONFIG_ATTR_3, "mucho");
        newArrayElement2.setPropertyValue(CONFIG_ATTR_4, "gusto");
        // Sequences count from zero in add order, so the second element added is expected at 1
        // even before it is stored.
        assertTrue("New element sequence is 1", newArrayElement2.getSequence().equals(new Integer(1)));
        config1.store();

        //Retrieve the array and validate
        config1 = (Config)BO.read(config1.getKey());
        arraySubConfig = (Config)config1.getChildPropertyContainer(CONFIG_CODE_5);
        assertTrue("Array contains 2 elements", arraySubConfig.getChildPropertyContainers().size() == 2);
        // The reloaded array keeps add order: index 1 holds the element with sequence 1.
        assertTrue("Second element sequence is 1", ((Config)arraySubConfig.getChildPropertyContainer(1)).getSequence().equals(new Integer(1)));

        //Remove the first child, confirm array size is one and sequence is 0.
        Config oldArrayElement = (Config)arraySubConfig.getChildPropertyContainer(0);
        // Removal renumbers the rest: with elements at sequences 0 and 1, removing index 0 leaves
        // one element, now at index 0 with sequence 0. The removal is checked in memory only and
        // is not stored before cleanup.
        arraySubConfig.removeChild(oldArrayElement);
        assertTrue("Array contains 1 element", arraySubConfig.getChildPropertyContainers().size() == 1);
        Config remainingArrayElement = (Config)arraySubConfig.getChildPropertyContainer(0);
        assertTrue("Remaining element sequence now 0", remainingArrayElement.getSequence().equals(new Integer(0)));

        //Clean up
        config1.delete();
        // Deleting and storing the top config and the top def is the only cleanup here; nested
        // configs and defs are left to these calls and to tearDown's prefix delete.
        config1.store();
        cfgDef1.delete();
        cfgDef1.store();

    } //end testArrayConfigs()

    /**
     * A private method to create a BO
     */
    private Config createConfig(ConfigDef cfgDef) throws Exception
    {
        Config config = new Config(cfgDef);
        // Each string is "code=value", for example "Auto_Tst_ATTR1=STRATA"; the config is returned
        // unstored and without a parent, so callers store it or add it as a child.
        config.setPropertyValues(new String[] {CONFIG_ATTR_1 + "=STRATA", CONFIG_ATTR_2 + "=1234567890"});
        return config;
    }

}
