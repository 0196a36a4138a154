/*
 * The tests check how reading a switch type turns rows into objects: the JAVA_CLASS column picks
 * the subclass to create, CONFIG_DEF rows nest under the parent named in PAR_CONFIG_CODE, and
 * SwitchTypeIndex gives lookups by code over the result. Two tests write rows under the code
 * TSTTYPE, and the @After method removes them after every test; the other two only read the seeded
 * types DMS100 and A2.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.ConfigDef;
import strata.common.bo.CustHead;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SwitchTypeBO;
import strata.common.bo.SwitchTypeBOKey;
import strata.common.service.switchtype.SwitchTypeIndex;
import strata.pswitch.glenayre.GlenayreSwitchType;

/**
 * The switch type as the switch type service loads it: made from its java-class column with its
 * tree of config definitions (each made from its own java-class column), indexed by
 * SwitchTypeIndex; then the persistence of a switch type.
 */
public class SwitchTypePersisterTest extends PersisterTestSupport {

    private static final String TYPE = "TSTTYPE";

    @After
    public void deleteType() throws Exception {
        // Child tables are cleared first: attribute definitions, then config definitions, then
        // descriptions, and the switch type row last.
        sql("DELETE FROM CONFIG_ATTR_DEF WHERE SWITCHTYPE = ?", TYPE);
        sql("DELETE FROM CONFIG_DEF WHERE SWITCHTYPE = ?", TYPE);
        sql("DELETE FROM IN_DSSTYPE_D WHERE SWITCHTYPE = ?", TYPE);
        sql("DELETE FROM IN_DSSTYPE WHERE SWITCHTYPE = ?", TYPE);
    }

    @Test
    public void switchTypeIsMadeFromItsClassWithItsConfigDefinitions() throws Exception {
        // The JAVA_CLASS value decides which class the read creates, here GlenayreSwitchType, and
        // the category code comes from HOST_CATEGORY_CODE.
        sql("INSERT INTO IN_DSSTYPE (SWITCHTYPE, JAVA_CLASS, HOST_CATEGORY_CODE) "
                + "VALUES (?, 'strata.pswitch.glenayre.GlenayreSwitchType', 'VM')", TYPE);
        sql("INSERT INTO IN_DSSTYPE_D (SWITCHTYPE, PK_LOCALE_CODE, ABBREVIATION) VALUES (?, 'en_US', 'Test')", TYPE);
        sql("INSERT INTO CONFIG_DEF (CONFIG_CODE, SWITCHTYPE, JAVA_CLASS, SEQUENCE) "
                + "VALUES ('CUSTHEAD', ?, 'strata.common.bo.CustHead', 1)", TYPE);
        // CUSTOPT has no JAVA_CLASS and names CUSTHEAD as its parent, so it is read as CUSTHEAD's
        // child and not as a top-level definition.
        sql("INSERT INTO CONFIG_DEF (CONFIG_CODE, SWITCHTYPE, PAR_CONFIG_CODE, SEQUENCE) "
                + "VALUES ('CUSTOPT', ?, 'CUSTHEAD', 2)", TYPE);
        sql("INSERT INTO CONFIG_ATTR_DEF (CONFIG_CODE, SWITCHTYPE, CONFIG_ATTR_CODE, DEFAULT_VALUE, SEQUENCE) "
                + "VALUES ('CUSTOPT', ?, 'OPTION', 'Y', 1)", TYPE);

        SwitchTypeBO st = (SwitchTypeBO) BO.read(new SwitchTypeBOKey(TYPE));
        assertTrue(st instanceof GlenayreSwitchType);
        assertEquals("VM", st.getCategoryCode());
        assertEquals("Test", st.abbreviation);
        assertEquals("only the top definition is the switch type's child", 1, st.configDefs.size());
        ConfigDef head = (ConfigDef) st.configDefs.get(0);
        assertTrue(head instanceof CustHead);
        assertEquals(1, head.getChildConfigDefs().size());
        ConfigDef opt = (ConfigDef) head.getChildConfigDefs().get(0);
        // The child holds a reference to the very parent object the read built, not to a copy of
        // it.
        assertSame(head, opt.parConfigDef);
        // The default value of OPTION comes from the CONFIG_ATTR_DEF row inserted above.
        assertEquals("Y", opt.getPropertyDefaultValue("OPTION"));

        SwitchTypeIndex index = new SwitchTypeIndex(st);
        // The index finds CUSTOPT even though it sits one level down in the tree.
        assertNotNull(index.getConfigDefIndex("CUSTOPT"));
    }

    /**
     * The seeded DMS100 catalogue: station types with their models, features made from their
     * classes with their properties; the loopback switch's features stand for them.
     */
    @Test
    public void switchTypeIsReadWithItsStationTypesAndFeatures() throws Exception {
        SwitchTypeBO st = (SwitchTypeBO) BO.read(new SwitchTypeBOKey("DMS100"));
        SwitchTypeIndex index = new SwitchTypeIndex(st);
        assertEquals(1, index.getStationType("IBN").getNumberOfKeys());
        assertEquals("2500", index.getStationModel("2500").getModelCode());
        strata.common.bo.Feature cfx = index.getFeatureIndex("CFX").getFeature();
        // The feature object is an instance of the class that DMS100 names for CFX, and it refers
        // back to the switch type that was read.
        assertTrue(cfx instanceof strata.pswitch.dms100.feature.CFX);
        assertSame(st, cfx.getSwitchType());
        assertEquals("ALL_DIGITS", index.getFeatureIndex("CFX").getFeatureProperty("KEYLIST").propertyTypeCode);

        // The switch is read by a SWITCH_ID tail, and its features are then looked up by code.
        strata.common.bo.Switch sw = (strata.common.bo.Switch) BO.read(strata.common.bo.Switch.class,
                "SWITCH_ID = 'LB_DMS100'");
        strata.common.bo.SwitchFeature cfbl = sw.getSwitchFeature("CFBL");
        assertEquals("CFBL", cfbl.getParentFeatureCode());
        assertEquals("C", cfbl.getFeatureProperty("CFBLCNTL").getDefaultValue());
    }

    /**
     * The seeded group types, each made from its class, with its switch type and its property
     * definitions, as GroupAction.createActivateAction and the group sync look them up.
     */
    @Test
    public void switchTypeHoldsItsGroupTypes() throws Exception {
        SwitchTypeBO st = (SwitchTypeBO) BO.read(new SwitchTypeBOKey("A2"));
        strata.common.bo.GroupType cug = new SwitchTypeIndex(st).getGroupTypeIndex("CUG").getGroupType();
        assertTrue(cug instanceof strata.pswitch.a2.feature.CUGGroupType);
        assertSame(st, cug.getSwitchType());
        assertEquals("Closed user group", cug.shortDescription);
        // Element 2 is the third property definition, and its sequence is 3.
        strata.common.bo.GroupPropertyDef domain = (strata.common.bo.GroupPropertyDef) cug.getPropertyDefs().get(2);
        assertEquals("DOMAIN", domain.getKey().groupPropertyCode);
        assertEquals("SIMPLE_STRING", domain.getPropertyTypeCode());
        assertEquals(3, domain.getSequence().intValue());

        SwitchTypeBO dms = (SwitchTypeBO) BO.read(new SwitchTypeBOKey("DMS100"));
        assertTrue(new SwitchTypeIndex(dms).getGroupTypeIndex("MLH").getGroupType()
                instanceof strata.pswitch.dms100.feature.MLHGroupType);
    }

    @Test
    public void roundTrip() throws Exception {
        // A type stored from a plain SwitchTypeBO is read back as SwitchTypeBO itself, not as a
        // subclass.
        SwitchTypeBO st = new SwitchTypeBO(TYPE);
        st.setCategoryCode("SW");
        st.manufacturer = "Test maker";
        st.abbreviation = "Tst";
        st.store();

        SwitchTypeBO read = (SwitchTypeBO) BO.read(new SwitchTypeBOKey(TYPE));
        assertEquals(SwitchTypeBO.class, read.getClass());
        assertEquals("Test maker", read.manufacturer);
        assertEquals("Tst", read.abbreviation);

        read.manufacturer = "Other maker";
        read.setIsModified(true);
        read.store();
        // This tail qualifies the column with the alias t.
        SwitchTypeBO changed = (SwitchTypeBO) BO.read(SwitchTypeBO.class, "t.MANUFACTURER = 'Other maker'");
        assertEquals(TYPE, changed.getKey().switchTypeCode);

        BO.delete(new SwitchTypeBOKey(TYPE));
        try {
            BO.read(new SwitchTypeBOKey(TYPE));
            fail("deleted switch type was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }
}
