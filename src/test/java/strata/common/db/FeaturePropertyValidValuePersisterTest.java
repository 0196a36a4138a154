package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.FeaturePropertyValidValue;
import strata.common.bo.FeaturePropertyValidValueBOKey;
import strata.common.bo.NoSuchBOException;

/**
 * Persistence of FeaturePropertyValidValue: a customer's valid value is stored, found by the tail the
 * property types read a prompt's valid values with, made the default, and deleted as the admin
 * service deletes it (read by key, delete, store).
 */
public class FeaturePropertyValidValuePersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        Integer customer = Integer.valueOf(900000 + (int) (System.nanoTime() % 90000));
        FeaturePropertyValidValue value = new FeaturePropertyValidValue(customer, "DMS100", "CFU", "DN", "5551234",
                Boolean.FALSE);
        value.store();

        BOCollection found = BO.readCollection(FeaturePropertyValidValue.class, "PK_CUSTOMER = " + customer
                + " AND FEATURE_PROPERTY_CODE = 'DN'");
        assertEquals(1, found.size());
        FeaturePropertyValidValue read = (FeaturePropertyValidValue) found.get(0);
        assertEquals("5551234", read.getKey().validValue);
        read.getKey().defaultVal = Boolean.TRUE;
        read.setIsModified(true);
        read.store();

        FeaturePropertyValidValueBOKey key = new FeaturePropertyValidValueBOKey(customer, "DMS100", "CFU", "DN",
                "5551234", null);
        FeaturePropertyValidValue stored = (FeaturePropertyValidValue) BO.read(key);
        assertTrue(stored.getKey().defaultVal.booleanValue());
        stored.delete();
        stored.store();
        try {
            BO.read(key);
            fail("deleted valid value was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }
}
