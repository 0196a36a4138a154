/*
 * Stores a SwitchEntityConfig template together with a new Config and one attribute, reads it by
 * key and changes the description. It then finds the entity again through the query tail that
 * SwitchEntityFinder builds from a switch key, a config code and a template filter. The config SID
 * is kept from the read so that, after the delete, a raw count proves the config row went with the
 * entity.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.ConfigAttribute;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SwitchEntityConfigBOKey;
import strata.common.service.pswitch.switchEntity.SwitchEntityFinder;

/**
 * Persistence of SwitchEntityConfig: a template with its config tree is stored, read back by its SID,
 * changed, found by the tail SwitchEntityFinder builds for SwitchEntityFinderJob, and deleted with
 * its config tree.
 */
public class SwitchEntityConfigPersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        // A config code that varies per run, TST_SE plus nanoTime modulo 100000, so the finder
        // below can expect a single match.
        String code = "TST_SE" + System.nanoTime() % 100000;
        SwitchEntityConfig sec = new SwitchEntityConfig(new SwitchEntityConfigBOKey());
        sec.switchType = "DMS100";
        sec.pkSwitch = Integer.valueOf(900025);
        sec.switchID = "SE900025";
        sec.description = "first";
        // Marks the entity as a template, which the finder's TEMPLATES filter below relies on.
        sec.setTemplate("Y", true);
        Config config = new Config();
        config.configCode = code;
        config.switchType = "DMS100";
        config.configAttributes.add(new ConfigAttribute(config, "CUSTNAME", "ACME"));
        // The new config is attached unsaved and is stored as part of the entity's store.
        sec.p_config = config;
        sec.store();
        Integer sid = sec.getSID();

        SwitchEntityConfig read = (SwitchEntityConfig) BO.read(new SwitchEntityConfigBOKey(sid));
        assertEquals("first", read.getDescription());
        assertTrue(read.isTemplate());
        assertEquals(code, read.getConfigCode());
        assertEquals("ACME", read.getPropertyValue("CUSTNAME"));
        // Taken before the delete, since the entity and its config are gone afterwards.
        Integer configSID = read.getConfig().getSID();
        read.setDescription("second");
        read.store();

        SwitchEntityFinder finder = new SwitchEntityFinder();
        finder.setPkSwitch(Integer.valueOf(900025));
        finder.setConfigCode(code);
        finder.setTemplate("TEMPLATES");
        // The finder's query string serves as the tail of a BO collection read.
        BOCollection found = BO.readCollection(SwitchEntityConfig.class, finder.toQueryString());
        assertEquals(1, found.size());
        // The found entity carries the description changed after the first read.
        assertEquals("second", ((SwitchEntityConfig) found.get(0)).getDescription());
        assertEquals("SE900025", ((SwitchEntityConfig) found.get(0)).getSwitchID());

        BO.delete(new SwitchEntityConfigBOKey(sid));
        assertEquals(0, count("SELECT COUNT(*) FROM IN_CONFIG WHERE CONFIG_SID = ?", configSID));
        try {
            BO.read(new SwitchEntityConfigBOKey(sid));
            fail("deleted switch entity was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }
}
