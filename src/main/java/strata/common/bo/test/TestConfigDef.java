/*
 * Holds the shared Auto_Tst constants and static factories that build config defs and attribute
 * defs with a fixed switch type, class name, description, abbreviation, property type and locale,
 * and tests their database round trip. testDatabase stores a def with two attributes, reads it
 * back by key and changes its description. It then stores a second def whose parent code is the
 * first and deletes both, child first. TestConfig in the same package reuses the constants and the
 * protected factories, so changing a value here changes what both test classes expect.
 */
package strata.common.bo.test;

import java.util.ArrayList;

import strata.common.bo.ArrayConfigDef;
import strata.common.bo.BO;
import strata.common.bo.ConfigAttributeDef;
import strata.common.bo.ConfigDef;
import strata.test.JTestCase;

public class TestConfigDef extends JTestCase
{
    //=====================================================================
    // Constants
    //=====================================================================
    public static final String SWITCHTYPE = "DMS100";
    /**
     * Every code and attribute value starts with Auto_Tst, so the LIKE 'Auto_Tst%' deletes in
     * setUp and tearDown of both test classes find them.
     */
    public static final String CONFIG_ATTR_1 = "Auto_Tst_ATTR1";
    public static final String CONFIG_ATTR_2 = "Auto_Tst_ATTR2";
    public static final String CONFIG_ATTR_3 = "Auto_Tst_ATTR3";
    public static final String CONFIG_ATTR_4 = "Auto_Tst_ATTR4";
    public static final String CONFIG_CODE_1 = "Auto_Tst_CODE1";
    public static final String CONFIG_CODE_2 = "Auto_Tst_CODE2";
    public static final String CONFIG_CODE_3 = "Auto_Tst_CODE3";
    public static final String CONFIG_CODE_4 = "Auto_Tst_CODE4";
    public static final String CONFIG_CODE_5 = "Auto_Tst_CODE5";
    public static final String CONFIG_CODE_6 = "Auto_Tst_CODE6";
    public static final String DESCRIPTION_1 = "Auto_Tst_Desc1";
    public static final String DESCRIPTION_2 = "Auto_Tst_Desc2";
    public static final String DEF_VALUE_1 = "Auto_Tst_Value1";
    public static final String DEF_VALUE_2 = "Auto_Tst_Value2";
    public static final String ABBREVIATION = "Auto_Tst_Abbrv";
    /**
     * This Java class name is set on every def built by the factories; it names the plain
     * ConfigDef class even for array defs.
     */
    public static final String JAVA_CLASS = "strata.common.bo.ConfigDef" ;
    public static final String PROP_TYPE_CODE_1 = "SIMPLE_STRING";
    public static final String PROP_TYPE_CODE_2 = "SimpleString";
    public static final Integer PROP_TYPE_PKG = new Integer(1);

    //==========================================================================
    // Constructor
    //==========================================================================
    public TestConfigDef(String name)
    {
        // A failed administrator connection fails construction, so no setUp SQL is issued.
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
        // Only def rows are cleared here, since this test class creates no configs.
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
        qrys.add("DELETE FROM CONFIG_DEF  WHERE CONFIG_CODE like 'Auto_Tst%'");
        executeSQLStatements(qrys);
        System.out.println("\n**** Completed tearing down***");
    }

    /** Test to insert, retrieve, update and delete configDefs using database*/
    public void testDatabase()  throws Exception
    {
        System.out.println("\n\n******TEST DATABASE*******");

        //--------------Inserting the ConfigDef
        System.out.println("\nInserting into database..\n");
        // The String overload does not attach attributes, so both are added to configAttributes by
        // hand before the single store().
        ConfigDef cfgDef = createConfigDef(CONFIG_CODE_1);
        ConfigAttributeDef cad1 = createConfigAttributeDef(CONFIG_CODE_1, CONFIG_ATTR_1);
        cad1.setSequence(new Integer(1));
        cfgDef.configAttributes.add(cad1);
        ConfigAttributeDef cad2 = createConfigAttributeDef(CONFIG_CODE_1,  CONFIG_ATTR_2);
        cad2.setSequence(new Integer(2));
        cfgDef.configAttributes.add(cad2);
        cfgDef.store();
        System.out.println("-----Auto_Tst_CODE1stored");


        //---------------Retrieve the configCode from the database
        System.out.println("\nRetrieving from database..\n");
        cfgDef = (ConfigDef)BO.read(cfgDef.getKey());

        assertNotNull("Could not read BO just created", cfgDef);
        // The def is re-read by key; finding attribute 2 shows the attribute list was stored with
        // the def, and the switch type and abbreviation come from createConfigDef.
        assertNotNull("Property not found", cfgDef.getProperty(CONFIG_ATTR_2));
        assertEquals("Switch type not set", SWITCHTYPE, cfgDef.getSwitchTypeCode());
        assertEquals("Abbreviation not set", ABBREVIATION, cfgDef.getAbbreviation());

        //-------------Update the ConfigCode in the database
        System.out.println("\nUpdating the database..\n");
        cfgDef.setDescription(DESCRIPTION_2);
        // The modified flag is set by hand alongside the new description; the def is then re-read
        // to confirm that DESCRIPTION_2 reached the database.
        cfgDef.setIsModified(true);
        cfgDef.store();
        cfgDef = (ConfigDef)BO.read(cfgDef.getKey());
        assertEquals("Description not modified", DESCRIPTION_2, cfgDef.getDescription());


        //----------- Insert a different configDef for the database
        System.out.println("\nInserting into database again..\n");
        ConfigDef cfgDef2 = createConfigDef(CONFIG_CODE_2);
        // cfgDef2 (CODE2) names cfgDef's code as its parent code and is stored on its own; the
        // parent is then re-read to check it still holds its switch type and abbreviation.
        cfgDef2.setParentConfigCode(cfgDef.getConfigCode());
        cfgDef2.store();
        System.out.println("-----Auto_Tst_CODE2stored");


        //----------------Retrieve the configCode from the database
        System.out.println("\nRetrieving from database..\n");
        cfgDef = (ConfigDef)BO.read(cfgDef.getKey());
        assertNotNull("Could not read BO just created", cfgDef);
        assertEquals("Description not set", "DMS100", cfgDef.getSwitchTypeCode());
        assertEquals("Abbreviation not set", ABBREVIATION, cfgDef.getAbbreviation());


        //---------------Delete the configCodes
        System.out.println("\n Deleting from datatbase..\n");
        // The child def is deleted and stored before its parent.
        cfgDef2.delete();
        cfgDef2.store();
        cfgDef.delete();
        cfgDef.store();


    } //end testDatabase()




    //==========================================================================
    // Helper methods
    //==========================================================================

    // A static method to create a BO and return it
    //--------------------------------------------------------------------------
    protected static ConfigDef createConfigDef(String cfgCode)
    {
        // Returns an unstored def for switch type DMS100 with no attributes; callers add
        // attributes and call store().
        ConfigDef cfgDef = new ConfigDef(cfgCode, "DMS100");
        cfgDef.setJavaClass(JAVA_CLASS);
        cfgDef.setDescription(DESCRIPTION_1);
        cfgDef.setAbbreviation(ABBREVIATION);
        return cfgDef;
    }

    //--------------------------------------------------------------------------
    protected static ArrayConfigDef createArrayConfigDef(String cfgCode)
    {
        // Sets the same fields as createConfigDef but builds an ArrayConfigDef, whose element def
        // is added later with addConfigDef.
        ArrayConfigDef cfgDef = new ArrayConfigDef(cfgCode, "DMS100");
        cfgDef.setJavaClass(JAVA_CLASS);
        cfgDef.setDescription(DESCRIPTION_1);
        cfgDef.setAbbreviation(ABBREVIATION);
        return cfgDef;
    }

    //--------------------------------------------------------------------------
    protected static ConfigAttributeDef createConfigAttributeDef(String configCode, String cfgAttrCode)
    {

        // Builds a detached attribute def of type SIMPLE_STRING in package 1 with locale en_US;
        // the caller must add it to a def's attribute list itself.
        ConfigAttributeDef cad = new ConfigAttributeDef(configCode, "DMS100",cfgAttrCode);
        cad.setPropertyTypeCode(PROP_TYPE_CODE_1);
        cad.setPropertyTypePackageID(PROP_TYPE_PKG);
        cad.setPkLocaleCode("en_US");
        cad.setDescription(DESCRIPTION_1);
        cad.setAbbreviation(ABBREVIATION);
        return cad;
    }

    //--------------------------------------------------------------------------
    protected static ConfigAttributeDef createConfigAttributeDef(ConfigDef def, String cfgAttrCode)
    {
        // Uses the def's own code and appends the attribute to that def's list, so code and list
        // cannot disagree; for example, an attribute made for the Auto_Tst_CODE3 def lands in that
        // def's list.
        ConfigAttributeDef cad = createConfigAttributeDef(def.getConfigCode(), cfgAttrCode);
        def.getConfigAttributes().add(cad);
        return cad;
    }

}
