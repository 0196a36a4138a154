package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.ConfigurationFeatureKey;
import strata.common.bo.ConfigurationGroup;
import strata.common.bo.SS5EConfigGroup;

/**
 * Persistence of SS5EConfigGroup: a configuration group with its feature keys is stored, read back as the
 * switch service lists a switch's groups, changed, found by the tail the SS5E config group sync
 * reads it with, and deleted as that sync deletes it (delete, then store).
 */
public class ConfigurationGroupPersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        Integer pkSwitch = Integer.valueOf(900000 + (int) (System.nanoTime() % 90000));
        SS5EConfigGroup group = new SS5EConfigGroup();
        group.setName("CG1");
        group.setPkSwitch(pkSwitch);
        group.setGroupTypeCode("KEYSET");
        ConfigurationFeatureKey key = new ConfigurationFeatureKey(Integer.valueOf(2));
        key.setFeatureCode("CFU");
        group.configFeatureKeys.add(key);
        group.store();
        Integer sid = group.getConfigGroupSID();

        BOCollection groups = BO.readCollection(ConfigurationGroup.class, "IN_SID= " + pkSwitch);
        assertEquals(1, groups.size());
        ConfigurationGroup read = (ConfigurationGroup) groups.get(0);
        assertTrue(read instanceof SS5EConfigGroup);
        ConfigurationFeatureKey readKey = (ConfigurationFeatureKey) read.configFeatureKeys.get(0);
        assertEquals(Integer.valueOf(2), readKey.getKeyNumber());
        assertEquals(pkSwitch, readKey.getPkSwitch());
        readKey.setAction("ADD");
        read.store();

        SS5EConfigGroup found = (SS5EConfigGroup) BO.read(SS5EConfigGroup.class, "IN_SID = " + DBUtil.q(pkSwitch)
                + " AND CFG_GRP_NAME = " + DBUtil.q("CG1"));
        assertEquals(sid, found.getConfigGroupSID());
        assertEquals("ADD", ((ConfigurationFeatureKey) found.configFeatureKeys.get(0)).getAction());
        found.delete();
        found.store();
        assertEquals(0, count("SELECT COUNT(*) FROM IN_CFG_GRP WHERE IN_SID = ?", pkSwitch));
        assertEquals(0, count("SELECT COUNT(*) FROM IN_CFG_FT_KEY WHERE IN_SID = ?", pkSwitch));
    }

    /** A key holding only an action, ahead of a feature's key, leaves that feature found. */
    @Test
    public void featureAfterActionKeyIsFound() {
        SS5EConfigGroup group = new SS5EConfigGroup();
        ConfigurationFeatureKey action = new ConfigurationFeatureKey(Integer.valueOf(1));
        action.setAction("ADD");
        group.configFeatureKeys.add(action);
        ConfigurationFeatureKey key = new ConfigurationFeatureKey(Integer.valueOf(2));
        key.setFeatureCode("CFU");
        group.configFeatureKeys.add(key);
        assertTrue(group.containsFeature("CFU"));
        assertEquals(2, group.getKeyForFeature("CFU"));
    }
}
