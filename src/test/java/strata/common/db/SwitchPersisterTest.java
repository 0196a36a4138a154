package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.Config;
import strata.common.bo.ConfigBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.Switch;
import strata.common.bo.SwitchBOKey;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchConnectionProperty;
import strata.common.bo.SwitchProperty;

/**
 * M1 for Switch: the switch with its properties, its connections and their properties, and its
 * config, stored, read back by key and by switch ID as the switch manager loads it, changed and
 * deleted.
 */
public class SwitchPersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        Config config = new Config();
        config.configCode = "SWITCH";
        config.switchType = "DMS100";
        config.store();

        String switchId = "TSTSW" + System.nanoTime() % 100000;
        Switch sw = new Switch("DMS100");
        sw.switchId = switchId;
        sw.switchName = "Test switch";
        sw.dnLength = 10;
        sw.gnfcEnabled = true;
        sw.configSID = config.getSID();
        SwitchProperty property = new SwitchProperty();
        property.name = "ASSOCIATED_C20";
        property.value = "5";
        sw.properties.add(property);
        SwitchConnectionBO conn = new SwitchConnectionBO();
        conn.connectionTypeCode = "TELNET";
        conn.name = "main";
        conn.properties = new BOCollection();
        SwitchConnectionProperty host = new SwitchConnectionProperty();
        host.name = "HOST";
        host.value = "LOOPBACK";
        conn.properties.add(host);
        sw.switchConnections.add(conn);
        sw.store();
        Integer pk = sw.getPkSwitch();
        assertNotNull(pk);

        try {
            Switch read = (Switch) BO.read(new SwitchBOKey(pk));
            assertEquals(switchId, read.switchId);
            assertEquals("DMS100", read.getType());
            assertEquals(10, read.dnLength);
            assertEquals(true, read.gnfcEnabled);
            assertEquals(1, read.properties.size());
            assertEquals(pk, ((SwitchProperty) read.properties.get(0)).pkSwitch);
            assertEquals(1, read.switchConnections.size());
            SwitchConnectionBO readConn = (SwitchConnectionBO) read.switchConnections.get(0);
            assertEquals(pk, readConn.pkSwitch);
            assertEquals("LOOPBACK", ((SwitchConnectionProperty) readConn.properties.get(0)).value);
            assertEquals(config.getSID(), read.p_Config.getSID());

            read.switchName = "Renamed switch";
            read.gnfcEnabled = false;
            read.setIsModified(true);
            read.store();
            Switch byId = (Switch) BO.read(Switch.class, " SWITCH_ID = '" + switchId + "'");
            assertEquals("Renamed switch", byId.switchName);
            assertFalse(byId.gnfcEnabled);

            byId.delete();
            byId.store();
            try {
                BO.read(new SwitchBOKey(pk));
                fail("deleted switch was read");
            } catch (NoSuchBOException e) {
                // expected
            }
            assertEquals(0, count("SELECT COUNT(*) FROM IN_DSS_CONN_PRP WHERE CONNECTION_SID = ?",
                    readConn.getKey().connectionSID));
            assertEquals(0, count("SELECT COUNT(*) FROM IN_DSS_PRP WHERE IN_SID = ?", pk));
        } finally {
            sql("DELETE FROM IN_DSS WHERE IN_SID = ?", pk);
            BO.delete(new ConfigBOKey(config.getSID()));
        }
    }
}
