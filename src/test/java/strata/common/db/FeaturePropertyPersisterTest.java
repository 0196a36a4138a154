/*
 * Runs one round trip of a feature property keyed by property code, feature code and switch type.
 * It is stored, then read by a key built from the same three values. Its valid-values flag is
 * turned on and stored, and finally it is deleted.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.FeatureProperty;
import strata.common.bo.FeaturePropertyBOKey;
import strata.common.bo.NoSuchBOException;

/**
 * Persistence of FeatureProperty: a feature's property is stored, read back by its key, changed, found by
 * the valid-values tail the admin service checks web-service valid values with, and deleted.
 */
public class FeaturePropertyPersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        // The clock suffix keeps this run's key apart from rows left by earlier runs.
        String feature = "TSTF" + System.nanoTime() % 100000;
        FeatureProperty fp = new FeatureProperty("PROMPT", feature, "TSTSW");
        fp.propertyTypeCode = "STRING";
        fp.sequence = Integer.valueOf(3);
        fp.setValidValuesFlag(false);
        fp.store();
        FeaturePropertyBOKey key = new FeaturePropertyBOKey("PROMPT", feature, "TSTSW");

        FeatureProperty read = (FeatureProperty) BO.read(key);
        assertEquals("STRING", read.propertyTypeCode);
        assertEquals(Integer.valueOf(3), read.sequence);
        read.setValidValuesFlag(true);
        // The modified flag is set by hand after the change, as the other round trips here do
        // before they store.
        read.setIsModified(true);
        read.store();

        // Filtering on flag 'Y' and the test switch type, exactly one match shows that the flag
        // was written as Y. It also shows that no other TSTSW property has the flag.
        BOCollection found = BO.readCollection(FeatureProperty.class,
                "VALID_VALUES_FLAG = 'Y' and SWITCHTYPE = " + DBUtil.q("TSTSW"));
        assertEquals(1, found.size());
        FeatureProperty valid = (FeatureProperty) found.get(0);
        assertEquals(feature, valid.getFeatureCode());
        assertTrue(valid.getValidValuesFlag());

        BO.delete(key);
        try {
            BO.read(key);
            fail("deleted feature property was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }
}
