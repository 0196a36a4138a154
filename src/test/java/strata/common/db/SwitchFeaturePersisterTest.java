/*
 * Stores a SwitchFeature for switch key 900008 with one property default, reads it by key and by
 * the PK_SWITCH tail, changes its parent feature code and deletes it. It then checks that the
 * property row in IN_SWITCH_FPROP goes with it.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SwitchFeature;
import strata.common.bo.SwitchFeatureBOKey;
import strata.common.bo.SwitchFeatureProperty;

/**
 * Persistence of a switch's feature with a property default: stored, read back by key and by switch,
 * changed, and deleted with its property.
 */
public class SwitchFeaturePersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        // Feature and property share the switch key and the feature code CFU2, which ties the
        // property to the feature.
        SwitchFeature feature = new SwitchFeature(Integer.valueOf(900008), "CFU2", "CFU", "DMS100");
        SwitchFeatureProperty property = new SwitchFeatureProperty(Integer.valueOf(900008), "CFU2", "TIMER");
        property.defaultValue = "30";
        property.switchTypeCode = "DMS100";
        // A fresh collection is assigned before the property is added.
        feature.featureProperties = new BOCollection();
        feature.featureProperties.add(property);
        // Fields were set directly, so the feature is flagged modified before store, and again
        // after the parent code change below.
        feature.setIsModified(true);
        feature.store();

        SwitchFeatureBOKey key = new SwitchFeatureBOKey(Integer.valueOf(900008), "CFU2");
        SwitchFeature read = (SwitchFeature) BO.read(key);
        assertEquals("CFU", read.getParentFeatureCode());
        assertEquals(1, read.featureProperties.size());
        assertEquals("30", ((SwitchFeatureProperty) read.featureProperties.get(0)).defaultValue);
        read.parentFeatureCode = "CFB";
        read.setIsModified(true);
        read.store();
        // Exactly one feature must exist for switch 900008, so nothing else may use that switch
        // key.
        BOCollection byTail = BO.readCollection(SwitchFeature.class, "PK_SWITCH = 900008");
        assertEquals(1, byTail.size());
        assertEquals("CFB", ((SwitchFeature) byTail.get(0)).getParentFeatureCode());

        BO.delete(key);
        // Counted by switch key only, which also catches property rows left for any other feature
        // code of that switch.
        assertEquals(0, count("SELECT COUNT(*) FROM IN_SWITCH_FPROP WHERE PK_SWITCH = 900008"));
        try {
            BO.read(key);
            fail("deleted switch feature was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }
}
