/*
 * Builds Config trees from a small in-memory ConfigDef and checks construction, property setting
 * and validation, graph walking and change tracking, duplication, re-adding array elements and
 * sorting. Before every test the definitions are rebuilt: a TST_ROOT with NAME and COUNT, a
 * Location child TST_LOC with a location attribute, and an array TST_ARR whose TST_ELEM elements
 * carry VAL. Attribute types come from a dynamic proxy instead of a type package, so whether a
 * value is accepted depends only on the digitsOnly flag each TypedAttributeDef is given. The tests
 * read property values, listener events, validation message codes and action types from the built
 * tree.
 */
package strata.common.bo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import strata.common.bo.switchEntity.Location;
import strata.util.ModelChangeEvent;
import strata.util.ModelChangeListener;
import strata.util.PropertyType;
import strata.util.PropertyTypeException;

/**
 * A config tree built from its ConfigDef, its properties set, changed
 * and validated, the graph visited and its changes seen.
 */
public class ConfigTreeTest
{
    /**
     * Switch type shared by every definition; it is also part of the system property name that the
     * default-override check sets.
     */
    private static final String SWITCH_TYPE = "TST";

    /** An attribute definition with a fixed property type (no type package needed). */
    static class TypedAttributeDef extends ConfigAttributeDef
    {
        private final PropertyType type;

        /**
         * The sequence orders attributes, so 1 and 2 place NAME before COUNT in getPropertyValues;
         * defaultValue is assigned directly and becomes the attribute's starting value.
         */
        TypedAttributeDef(String configCode, String attrCode, int sequence, String defaultValue, boolean digitsOnly)
        {
            super(configCode, SWITCH_TYPE, attrCode);
            setSequence(sequence);
            this.defaultValue = defaultValue;
            this.type = type(digitsOnly);
        }

        /**
         * Returns the fixed proxy type in place of a looked-up one.
         */
        public PropertyType getType()
        {
            return type;
        }
    }

    /** A property type accepting anything, or only digits; rejections carry NON_NUMBER. */
    static PropertyType type(final boolean digitsOnly)
    {
        // Each call builds a new proxy backed by a TypeHandler carrying the digitsOnly flag.
        return (PropertyType) Proxy.newProxyInstance(PropertyType.class.getClassLoader(),
                new Class[] { PropertyType.class }, new TypeHandler(digitsOnly));
    }

    /**
     * Serializable, so a proxy built on it can itself be serialized.
     */
    static class TypeHandler implements InvocationHandler, Serializable
    {
        private final boolean digitsOnly;

        TypeHandler(boolean digitsOnly)
        {
            this.digitsOnly = digitsOnly;
        }

        /**
         * validateValue and formatValue share one check: when digitsOnly, the trimmed value must
         * match [0-9]*, so an empty value passes and "five" throws PropertyTypeException with a
         * NON_NUMBER message. formatValue returns the trimmed value (" 5" becomes "5"),
         * validateValue returns null, isEnumerated answers false, and other methods get null.
         */
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            if (method.getName().equals("validateValue") || method.getName().equals("formatValue"))
            {
                String value = (String) args[0];
                if (digitsOnly && !value.trim().matches("[0-9]*"))
                {
                    throw new PropertyTypeException(new SystemMessage("NON_NUMBER", new String[] { value }), value);
                }
                return method.getName().equals("formatValue") ? value.trim() : null;
            }
            return method.getName().equals("isEnumerated") ? Boolean.FALSE : null;
        }
    }

    /**
     * Rebuilt by buildDefinitions before each test, so changes one test makes to the definitions
     * never reach another.
     */
    private ConfigDef rootDef;

    @Before
    public void buildDefinitions()
    {
        rootDef = new ConfigDef("TST_ROOT", SWITCH_TYPE);
        rootDef.getConfigAttributes().add(new TypedAttributeDef("TST_ROOT", "NAME", 1, "", false));
        rootDef.getConfigAttributes().add(new TypedAttributeDef("TST_ROOT", "COUNT", 2, "1", true));

        // A Location serves as the TST_LOC definition; the validation test expects it to warn with
        // WARNING_CUSTENG_CUSTNAME while its location value is empty.
        Location locationDef = new Location();
        locationDef.getKey().configCode = "TST_LOC";
        locationDef.getKey().switchType = SWITCH_TYPE;
        locationDef.getConfigAttributes().add(new TypedAttributeDef("TST_LOC", "location", 1, "", false));

        // The array definition holds one element definition; each element built from it gets VAL
        // with default "0" and accepts digits only.
        ArrayConfigDef arrayDef = new ArrayConfigDef("TST_ARR", SWITCH_TYPE);
        ConfigDef elementDef = new ConfigDef("TST_ELEM", SWITCH_TYPE);
        elementDef.getConfigAttributes().add(new TypedAttributeDef("TST_ELEM", "VAL", 1, "0", true));
        arrayDef.addConfigDef(elementDef);

        rootDef.addConfigDef(locationDef);
        rootDef.addConfigDef(arrayDef);
    }

    /**
     * Turns SystemMessages into their codes in iteration order, so message lists can be compared
     * as plain string lists.
     */
    private static List codes(Collection messages)
    {
        List ret = new ArrayList();
        for (Iterator i = messages.iterator(); i.hasNext();)
        {
            ret.add(((SystemMessage) i.next()).getCode());
        }
        return ret;
    }

    @Test
    public void treeIsBuiltFromItsDefinition() throws Exception
    {
        Config root = new Config(rootDef);

        // Values come in sequence order as code=value pairs from the definition's defaults; NAME's
        // default is empty.
        assertArrayEquals(new String[] { "NAME=", "COUNT=1" }, root.getPropertyValues());
        // A property named strata.pswitch.<switch type>.<config code>.<attribute code> overrides
        // the default for a Config built while it is set; clearing it in finally restores "1" for
        // the other tests.
        System.setProperty("strata.pswitch.TST.TST_ROOT.COUNT", "9");
        try
        {
            assertEquals("a configured default overrides the definition's", "9",
                    new Config(rootDef).getPropertyValue("COUNT"));
        }
        finally
        {
            System.clearProperty("strata.pswitch.TST.TST_ROOT.COUNT");
        }
        // The two children are TST_LOC and TST_ARR, built from the definition.
        assertEquals(2, root.getChildConfigs().size());
        Config location = root.getChildConfig("TST_LOC");
        assertSame(root, location.getParentConfig());
        assertEquals("", location.getPropertyValue("location"));
        Config array = (Config) root.getChildPropertyContainer("TST_ARR");
        assertTrue(array.isArray());
        assertTrue("an array starts without elements", array.getChildConfigs().isEmpty());

        // Elements are numbered from 0 in the order they are added and take their attribute
        // defaults; getChildConfig(code, sequence) finds an element by its number, and
        // searchForConfig returns the first match found deep in the tree.
        Config first = array.addArrayElement();
        Config second = array.addArrayElement();
        assertEquals(new Integer(0), first.getSequence());
        assertEquals(new Integer(1), second.getSequence());
        assertEquals("0", second.getPropertyValue("VAL"));
        assertSame(second, array.getChildConfig("TST_ELEM", 1));
        assertSame(first, root.searchForConfig("TST_ELEM"));
        assertEquals(2, root.searchForConfigs("TST_ELEM").size());
        assertSame(location.findConfigAttribute("location"), root.searchForAttribute("TST_LOC", "location"));
        assertSame(root, second.getConfigRoot());

        // Removing element 0 renumbers the remaining element from 1 to 0.
        array.removeChild(first);
        assertEquals(1, array.getChildConfigs().size());
        assertEquals("elements are renumbered", new Integer(0), second.getSequence());

        // The dump writes "CONFIG code [" per config, marks arrays with "[]", writes attributes as
        // "ATTR code=value", and indents each level four spaces.
        String dump = root.dumpStructure();
        assertTrue(dump, dump.startsWith("CONFIG TST_ROOT ["));
        assertTrue(dump, dump.indexOf("\n    ATTR COUNT=1\n") > 0);
        assertTrue(dump, dump.indexOf("\n    CONFIG TST_ARR[] [") > 0);
        assertTrue(dump, dump.indexOf("\n        CONFIG TST_ELEM [") > 0);
        assertTrue(dump, dump.indexOf("\n            ATTR VAL=0\n") > 0);
    }

    @Test
    public void propertiesAreSetChangedAndValidated() throws Exception
    {
        final List propertyEvents = new ArrayList();
        final List modelEvents = new ArrayList();
        Config root = new Config(rootDef);
        root.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                propertyEvents.add(evt);
            }
        });
        root.addModelChangeListener(new ModelChangeListener()
        {
            public void modelChange(ModelChangeEvent evt)
            {
                modelEvents.add(evt.getChangeName());
            }
        });

        // "COUNT= 5" is stored as "5" by the type's formatValue; each of the two assignments fires
        // one PropertyChangeEvent named config.attribute.value.
        root.setPropertyValues(new String[] { "NAME=main", "COUNT= 5" });
        assertEquals("main", root.getPropertyValue("NAME"));
        assertEquals("5", root.getPropertyValue("COUNT"));
        assertTrue(root.isModified());
        assertEquals(2, propertyEvents.size());
        assertEquals("config.attribute.value", ((PropertyChangeEvent) propertyEvents.get(1)).getPropertyName());

        try
        {
            // A value the type rejects throws and leaves the earlier "5" in place.
            root.setPropertyValue("COUNT", "five");
            fail("value the type rejects was taken");
        }
        catch (PropertyTypeException e)
        {
            assertEquals("NON_NUMBER", e.getSystemMessage().getCode());
        }
        assertEquals("5", root.getPropertyValue("COUNT"));
        try
        {
            // A code that the definition lacks is rejected too, instead of a new attribute being
            // added.
            root.setPropertyValue("NO_SUCH_ATTR", "1");
            fail("attribute the definition lacks was added");
        }
        catch (PropertyTypeException e)
        {
        }

        Config location = root.getChildConfig("TST_LOC");
        // validate gathers messages from the whole tree onto the root; only the empty location
        // warning is expected, and adding it fires Config.messageAdded.
        root.validate();
        assertEquals("the location definition requires a name", codes(root.getMessages()),
                java.util.Collections.singletonList("WARNING_CUSTENG_CUSTNAME"));
        assertTrue(modelEvents.contains("Config.messageAdded"));

        propertyEvents.clear();
        // A child's change reaches the root's property listeners; once the location is named,
        // revalidating clears the warning and fires Config.messageRemoved.
        location.setPropertyValue("location", "Lab");
        assertEquals("a child's change reaches the root's listeners", 1, propertyEvents.size());
        assertTrue(location.isModified());
        root.validate();
        assertTrue(root.getMessages().isEmpty());
        assertTrue(modelEvents.contains("Config.messageRemoved"));

        Config element = root.getChildConfig("TST_ARR").addArrayElement();
        // Writing the value field directly bypasses setPropertyValue's type check, so only
        // validate catches "x1", reporting NON_NUMBER.
        element.findConfigAttribute("VAL").value = "x1";
        root.validate();
        assertEquals("stored values are checked by their type", codes(root.getMessages()),
                java.util.Collections.singletonList("NON_NUMBER"));
    }

    @Test
    public void graphIsVisitedAndItsChangesSeen() throws Exception
    {
        Config root = new Config(rootDef);
        Config array = root.getChildConfig("TST_ARR");
        Config kept = array.addArrayElement();
        Config dropped = array.addArrayElement();
        // A freshly added element is new, so its action is activate.
        assertEquals(BO.ACTION_TYPE_ACTIVATE, kept.getActionType());

        // Marks the whole tree persistent and unmodified, so every later change stands out against
        // a stored state.
        root.setIsPersistentDeep(true);
        root.graphSetModified(false);
        assertFalse(root.graphModified());
        assertFalse(root.aggregateModified());

        // A changed attribute makes the graph and aggregate modified, yet the root's own flag
        // stays false until bubbleIsModifiedDeep marks the ancestors of the change (root and
        // array) but leaves the untouched TST_LOC alone.
        kept.setPropertyValue("VAL", "7");
        assertTrue(root.graphModified());
        assertTrue(root.aggregateModified());
        assertFalse(root.isModified());
        root.bubbleIsModifiedDeep();
        assertTrue(root.isModified() && array.isModified());
        assertFalse(root.getChildConfig("TST_LOC").isModified());
        assertEquals(BO.ACTION_TYPE_MODIFY, kept.getActionType());

        // Removing a persistent element marks it deleted, so it deactivates instead of vanishing.
        array.removeChild(dropped);
        assertEquals(BO.ACTION_TYPE_DEACTIVATE, dropped.getActionType());

        final List seen = new ArrayList();
        // Collects every config whose action is not keep; the expected set is the modified root,
        // array and kept element plus the dropped element under its own action type.
        root.acceptVisitor(new BOVisitor()
        {
            public boolean visit(BO bo)
            {
                if (bo instanceof Config && bo.getActionType() != BO.ACTION_TYPE_KEEP)
                {
                    seen.add(((Config) bo).getConfigCode() + ":" + bo.getActionType());
                }
                return true;
            }
        });
        assertEquals(new java.util.HashSet(java.util.Arrays.asList(new String[] { "TST_ROOT:1", "TST_ARR:1",
                "TST_ELEM:1", "TST_ELEM:2" })), new java.util.HashSet(seen));
        // The five attributes are NAME, COUNT, location and the VAL of each element, the dropped
        // one still being reached through the trash.
        assertEquals("the removed element's attribute is still reached", 5, root.query(new BOFilter()
        {
            public boolean meetsCriteria(BO bo)
            {
                return bo instanceof ConfigAttribute;
            }
        }).size());
    }

    @Test
    public void readdingAHeldArrayElementKeepsItsSequence() throws Exception
    {
        Config array = (Config) new Config(rootDef).getChildPropertyContainer("TST_ARR");
        Config first = array.addArrayElement();
        array.addArrayElement();
        array.addChildConfig(first);
        assertEquals(2, array.getChildConfigs().size());
        assertEquals(new Integer(0), first.getSequence());
    }

    @Test
    public void duplicateIsAnEqualButSeparateTree() throws Exception
    {
        Config root = new Config(rootDef);
        root.setPropertyValue("NAME", "orig");
        root.getChildConfig("TST_ARR").addArrayElement().setPropertyValue("VAL", "3");
        root.setSID(new Integer(10));
        root.setIsPersistentDeep(true);

        Config copy = (Config) root.duplicate();
        assertNotSame(root, copy);
        assertNull(copy.getSID());
        assertFalse(copy.isPersistent());
        assertTrue(copy.equalContents(root));
        Config copyLocation = copy.getChildConfig("TST_LOC");
        assertSame(copy, copyLocation.getParentConfig());
        assertNotNull(copy.getConfigDef());

        copy.setPropertyValue("NAME", "copy");
        assertEquals("orig", root.getPropertyValue("NAME"));
        assertFalse(copy.equalContents(root));
        assertEquals(new Integer(10), root.getSID());
    }

    /**
     * Sorting a switch entity config whose deleted config holds only live leaves (and no trash)
     * moves that config to the front of the root once and ends.
     */
    @Test(timeout = 10000)
    public void sortMovesADeletedConfigOfLiveLeavesOnce() throws Exception
    {
        // The configs are built with the no-argument constructor and given codes directly; the
        // deleted config holds two live children and has no trash. The timeout fails the test if
        // the sort does not return within ten seconds, and afterwards the root must still hold
        // exactly that one deleted config.
        Config root = new Config();
        root.configCode = "TST_ROOT";
        Config deleted = new Config();
        deleted.configCode = "TST_GONE";
        deleted.setIsDeleted(true);
        root.addChildConfig(deleted);
        deleted.addChildConfig(new Config());
        deleted.addChildConfig(new Config());
        SwitchEntityConfig sec = new SwitchEntityConfig(new SwitchEntityConfigBOKey());
        sec.p_config = root;
        new SwitchEntityConfigSort(sec).sort();
        assertEquals(1, root.getChildConfigs().size());
        assertSame(deleted, root.getChildConfigs().get(0));
    }
}
