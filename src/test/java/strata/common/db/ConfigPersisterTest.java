/*
 * Checks that a Config tree survives a full trip through the persister: a parent with one
 * attribute and one child config with its own attribute is stored, stored again from the
 * client-side copy, read back, changed, looked up by attribute value and finally deleted. The test
 * keeps the same parent SID across each step, so every later query and check is tied to the row
 * the first store created. Direct SQL through the support class's value and count helpers confirms
 * the foreign keys the BO layer alone would not show.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.ConfigBOKey;
import strata.common.bo.NoSuchBOException;

/**
 * Persistence of Config: a config tree with its attributes and a child config is stored, read back,
 * changed, found by an attribute as the jobs look configs up, and deleted with its children.
 */
public class ConfigPersisterTest extends PersisterTestSupport {

    /**
     * Every config built here gets switch type DMS100, which the read-back check at the switch
     * type code later expects.
     */
    private static Config newConfig(String code) {
        Config config = new Config();
        config.configCode = code;
        config.switchType = "DMS100";
        return config;
    }

    @Test
    public void roundTrip() throws Exception {
        // The code takes a time-based suffix of at most five digits, so codes from different runs
        // usually differ and the LIKE cleanup check at the end matches only this run's parent and
        // its "_C" child.
        String code = "TST_CFG" + System.nanoTime() % 100000;
        Config config = newConfig(code);
        config.configAttributes.add(new ConfigAttribute(config, "HOST", "h1"));
        Config child = newConfig(code + "_C");
        child.setParentConfig(config);
        child.configAttributes.add(new ConfigAttribute(child, "PORT", "23"));
        config.childConfigs.add(child);
        config.store();
        Integer sid = config.getSID();
        assertNotNull(sid);
        // stored again from the client's copy (the keys come back from the store, not the links to
        // the parent the persister made on its own copy), the changed child stays under its parent
        ConfigAttribute port = (ConfigAttribute) child.configAttributes.get(0);
        child.configSID = null;
        port.configSID = null;
        port.value = "24";
        port.setIsModified(true);
        child.setIsModified(true);
        config.store();
        // value returns the raw column object, so it is cast to Number before comparing; the
        // child's parent link must still be the first store's SID even though its own key was
        // cleared.
        assertEquals(sid.longValue(), ((Number) value("SELECT PARENT_CONFIG_SID FROM IN_CONFIG WHERE CONFIG_SID = ?", child.getSID())).longValue());
        // The changed attribute must still point at the child's row, not at the parent's or at a
        // new config.
        assertEquals(child.getSID().longValue(), ((Number) value("SELECT CONFIG_SID FROM IN_CONFIG_ATTR WHERE CFG_ATTR_SID = ?", port.getKey().cfgAttrSID)).longValue());

        // Reads by a where-clause tail rather than by key, the way the jobs look configs up.
        Config read = (Config) BO.read(Config.class, "CONFIG_SID = " + sid);
        assertEquals(code, read.getConfigCode());
        assertEquals("DMS100", read.getSwitchTypeCode());
        assertEquals(1, read.configAttributes.size());
        ConfigAttribute host = (ConfigAttribute) read.configAttributes.get(0);
        assertEquals("HOST", host.getConfigAttributeCode());
        assertEquals("h1", host.getValue());
        // assertSame proves the read wires each attribute back to the very Config object returned,
        // not to a second copy.
        assertSame(read, host.getConfig());
        assertEquals(1, read.childConfigs.size());
        Config readChild = (Config) read.childConfigs.get(0);
        assertSame(read, readChild.getParentConfig());
        // On the read-back child, configSID holds the parent's SID, the same value the query at
        // the parent link check compared.
        assertEquals(sid, readChild.configSID);
        assertEquals("24", ((ConfigAttribute) readChild.configAttributes.get(0)).getValue());

        host.value = "h2";
        host.setIsModified(true);
        read.store();
        // DBUtil.q quotes the code; the attribute table carries the config code, so the lookup
        // needs no join to the config table.
        BOCollection found = BO.readCollection(ConfigAttribute.class, "CONFIG_CODE = " + DBUtil.q(code)
                + " AND CONFIG_ATTR_CODE = 'HOST' AND VALUE = 'h2'");
        assertEquals(1, found.size());
        assertEquals(sid, ((ConfigAttribute) found.get(0)).configSID);

        BO.delete(new ConfigBOKey(sid));
        try {
            BO.read(new ConfigBOKey(sid));
            fail("deleted config was read");
        } catch (NoSuchBOException e) {
            // expected
        }
        // Deleting the parent by key must also remove its child config rows.
        assertEquals(0, count("SELECT COUNT(*) FROM IN_CONFIG WHERE PARENT_CONFIG_SID = ?", sid));
        // The pattern code% covers both the parent's code and the child's code_C, so this proves
        // the attributes of both levels are gone.
        assertEquals(0, count("SELECT COUNT(*) FROM IN_CONFIG_ATTR WHERE CONFIG_CODE LIKE ?", code + "%"));
    }
}
