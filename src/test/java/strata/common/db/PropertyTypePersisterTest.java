/*
 * Creates a property type package in @Before with direct SQL: an enumerated type with two
 * elements, a bounded type with two parameters, a rule and a subscriber service definition. The
 * first test reads the package as a BO and checks that each type, rule and service is an instance
 * of the class named in its JAVA_CLASS column and carries its parameters and values. The second
 * test stores a new type into the same package, then changes it and deletes it. @After removes the
 * service rows by SQL and the package by its BO key.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.PropertyType;
import strata.common.bo.PropertyTypeBOKey;
import strata.common.bo.PropertyTypePkg;
import strata.common.bo.PropertyTypePkgBOKey;
import strata.common.bo.PropertyTypePrm;
import strata.common.bo.Rule;
import strata.common.property.BoundedInteger;
import strata.common.property.EnumType;
import strata.common.rule.CWIRule;
import strata.subscriber.bo.SelfCareServiceDef;
import strata.subscriber.bo.SubscriberServiceDef;

/**
 * A property type package as the server's start reads it: its types, rules and subscriber service
 * definitions are made from their java-class columns and carry their parameters and values. Then the persistence of a property type.
 */
public class PropertyTypePersisterTest extends PersisterTestSupport {

    private Integer pkg;

    @Before
    public void insertPackage() throws Exception {
        // Takes the next value of the C3_SID sequence as the package SID, so each test gets its
        // own package.
        pkg = Integer.valueOf(((Number) value("SELECT C3_SID.NEXTVAL FROM DUAL")).intValue());
        sql("INSERT INTO PROP_TYPE_PKG (PROPERTY_TYPE_PKG_SID, PROPERTY_TYPE_PKG_CODE) VALUES (?, 'TEST')", pkg);
        sql("INSERT INTO PROP_TYPE (PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, JAVA_CLASS, IS_ENUMERATED) "
                + "VALUES ('TST_COLOR', ?, 'strata.common.property.EnumType', 'Y')", pkg);
        String[] colors = { "RED", "GREEN" };
        // Inserts RED and GREEN with display sequences 1 and 2, each with an en_US description
        // that uses the lower-case name.
        for (int i = 0; i < colors.length; i++) {
            sql("INSERT INTO PROP_TYPE_ENUM (PROPERTY_TYPE_ELEMENT, PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, "
                    + "DISPLAY_SEQUENCE) VALUES (?, 'TST_COLOR', ?, ?)", colors[i], pkg, i + 1);
            sql("INSERT INTO PRP_TYP_ENUM_D (PROPERTY_TYPE_ELEMENT, PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, "
                    + "PK_LOCALE_CODE, ABBREVIATION, SHORT_DESCRIPTION) VALUES (?, 'TST_COLOR', ?, 'en_US', ?, ?)",
                    colors[i], pkg, colors[i], colors[i].toLowerCase());
        }
        // Bounded type whose parameters, lowbound 1 and highbound 100, are inserted as strings in
        // the next two statements.
        sql("INSERT INTO PROP_TYPE (PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, JAVA_CLASS, IS_ENUMERATED) "
                + "VALUES ('TST_BOUNDED', ?, 'strata.common.property.BoundedInteger', 'N')", pkg);
        sql("INSERT INTO PROP_TYPE_PRM (PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, PARAMETER_CODE, VALUE) "
                + "VALUES ('TST_BOUNDED', ?, 'lowbound', '1')", pkg);
        sql("INSERT INTO PROP_TYPE_PRM (PROPERTY_TYPE_CODE, PROPERTY_TYPE_PKG_SID, PARAMETER_CODE, VALUE) "
                + "VALUES ('TST_BOUNDED', ?, 'highbound', '100')", pkg);
        // A rule with one parameter, limit = 3, made as the class named in its JAVA_CLASS column.
        sql("INSERT INTO RULE_DEF (PROPERTY_TYPE_PKG_SID, RULE_CODE, JAVA_CLASS) "
                + "VALUES (?, 'TST_RULE', 'strata.common.rule.CWIRule')", pkg);
        sql("INSERT INTO RULE_PRM (PROPERTY_TYPE_PKG_SID, RULE_CODE, RULE_PARAMETER_CODE, VALUE) "
                + "VALUES (?, 'TST_RULE', 'limit', '3')", pkg);
        sql("INSERT INTO SBS_SVC_DEF (PROPERTY_TYPE_PKG_SID, CODE, JAVA_CLASS) "
                + "VALUES (?, 'TST_SVC', 'strata.subscriber.bo.SelfCareServiceDef')", pkg);
        // The service description row has no package column and is keyed only by code, which is
        // why @After deletes it by code.
        sql("INSERT INTO SBS_SVC_D (CODE, PK_LOCALE_CODE, NAME) VALUES ('TST_SVC', 'en_US', 'Test service')");
    }

    /**
     * The service rows are deleted by SQL; the types, elements, parameters and rule are left to
     * the package delete.
     */
    @After
    public void deletePackage() throws Exception {
        sql("DELETE FROM SBS_SVC_D WHERE CODE = 'TST_SVC'");
        sql("DELETE FROM SBS_SVC_DEF WHERE PROPERTY_TYPE_PKG_SID = ?", pkg);
        BO.delete(new PropertyTypePkgBOKey(pkg));
    }

    /**
     * Finds a type by name with a linear search, and throws AssertionError so that a missing type
     * fails the test.
     */
    private PropertyType type(PropertyTypePkg read, String code) {
        BOCollection types = read.propertyTypes;
        for (int i = 0; i < types.size(); i++) {
            PropertyType type = (PropertyType) types.get(i);
            if (code.equals(type.getName())) {
                return type;
            }
        }
        throw new AssertionError("no type " + code);
    }

    @Test
    public void packageTypesAndRulesAreMadeFromTheirClasses() throws Exception {
        PropertyTypePkg read = (PropertyTypePkg) BO.read(new PropertyTypePkgBOKey(pkg));
        assertEquals("TEST", read.getName());
        // size() counts the package's two property types.
        assertEquals(2, read.size());

        PropertyType color = type(read, "TST_COLOR");
        assertTrue(color instanceof EnumType);
        assertEquals(pkg, color.getPackageID());
        // The values map is keyed by element, so RED is a key and the two inserted elements give
        // size 2.
        Map values = color.getValues(null);
        assertEquals(2, values.size());
        assertTrue(values.containsKey("RED"));
        // validateValue returns normally for a listed element; a throw would fail the test.
        color.validateValue("GREEN", null);

        PropertyType bounded = type(read, "TST_BOUNDED");
        assertTrue(bounded instanceof BoundedInteger);
        // Parameter values come back as the strings stored in the VALUE column.
        assertEquals("100", bounded.getParameterValue("highbound"));
        // 50 lies between lowbound 1 and highbound 100, so validation returns normally.
        bounded.validateValue("50", null);

        assertEquals(1, read.rulesSize());
        Rule rule = (Rule) read.rulesIterator().next();
        assertTrue(rule instanceof CWIRule);
        assertEquals("TST_RULE", rule.getRuleCode());
        assertEquals("3", rule.getParameterValues().get("limit"));

        assertEquals(1, read.getSubscriberServiceDefs().size());
        SubscriberServiceDef service = (SubscriberServiceDef) read.getSubscriberServiceDefs().get(0);
        assertTrue(service instanceof SelfCareServiceDef);
        // The name comes from the description row for the en_US locale.
        assertEquals("Test service", service.getName("en_US"));
    }

    /**
     * Stores a new bounded type with one parameter, reads it back, changes the parameter, reads it
     * by tail, and deletes it.
     */
    @Test
    public void propertyTypeRoundTrip() throws Exception {
        PropertyType type = new BoundedInteger();
        // The key joins the type code with the package made in @Before; the parameter below uses
        // the same pair.
        type.setBOKey(new PropertyTypeBOKey("TST_NEW", pkg));
        type.propertyTypeParameters = new BOCollection();
        PropertyTypePrm low = new PropertyTypePrm("lowbound", pkg, "TST_NEW");
        low.value = "5";
        type.propertyTypeParameters.add(low);
        type.store();
        // Storing marks the type persistent, so a later store acts as a change.
        assertTrue(type.isPersistent());

        PropertyType read = (PropertyType) BO.read(new PropertyTypeBOKey("TST_NEW", pkg));
        assertTrue(read instanceof BoundedInteger);
        // The Java class string is taken from the class the type was made as.
        assertEquals("strata.common.property.BoundedInteger", read.getJavaClass());
        assertEquals("5", read.getParameterValue("lowbound"));

        // The only parameter is lowbound, so index 0 is it.
        PropertyTypePrm readLow = (PropertyTypePrm) read.propertyTypeParameters.get(0);
        readLow.value = "7";
        // Only the child parameter is marked modified; storing the parent type writes this change,
        // as the tail read at 543 shows.
        readLow.setIsModified(true);
        read.store();
        BOCollection byTail = BO.readCollection(PropertyType.class, "PROPERTY_TYPE_CODE = 'TST_NEW' AND "
                + "PROPERTY_TYPE_PKG_SID = " + pkg);
        assertEquals(1, byTail.size());
        assertEquals("7", ((PropertyType) byTail.get(0)).getParameterValue("lowbound"));

        // Only this type is deleted here; @After still removes the package.
        BO.delete(new PropertyTypeBOKey("TST_NEW", pkg));
        try {
            BO.read(new PropertyTypeBOKey("TST_NEW", pkg));
            fail("deleted property type was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }
}
