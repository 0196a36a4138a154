/*
 * Stores a lastLoginTime property for a self-care service and finds it by the service's tail. It
 * then has the password database stamp a new login time on it and checks that the stored value
 * changed. Finally it deletes the property and checks that it can no longer be read.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.SelfCareProperty;
import strata.common.bo.SelfCarePropertyBOKey;
import strata.common.service.password.PasswordDb;

/**
 * Persistence of SelfCareProperty: a self-care service's lastLoginTime is stored, found by the tail the
 * self-care login reads it with, changed as the login stamps it, and deleted.
 */
public class SelfCarePropertyPersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        // A per-run service number keeps the tail read at 641 to this test's row.
        Integer selfCare = Integer.valueOf(900000 + (int) (System.nanoTime() % 90000));
        SelfCareProperty property = new SelfCareProperty();
        property.getKey().serviceSID = selfCare;
        property.setName(SelfCareProperty.LAST_LOGIN_TIME);
        property.setValue("old");
        property.store();
        // The SID assigned by the store is used for the reads by key and for the delete.
        Integer sid = property.getSID();

        BOCollection found = BO.readCollection(SelfCareProperty.class, "PK_SELFCARE=" + selfCare);
        assertEquals(1, found.size());
        SelfCareProperty read = (SelfCareProperty) found.get(0);
        assertEquals("old", read.getValue());
        // The stamp replaces the value on the object passed in and writes it; the stored value is
        // no longer "old" and equals the in-memory one.
        PasswordDb.instance().updateSelfCareLogin(read);
        String stamped = ((SelfCareProperty) BO.read(new SelfCarePropertyBOKey(sid))).getValue();
        assertFalse("old".equals(stamped));
        assertEquals(read.getValue(), stamped);

        // Deleting by key makes a later read throw NoSuchBOException.
        BO.delete(new SelfCarePropertyBOKey(sid));
        try {
            BO.read(new SelfCarePropertyBOKey(sid));
            fail("deleted self-care property was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }
}
