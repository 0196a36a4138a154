/*
 * Stores a subscriber address marked as synced, reads it back through the address_sid tail,
 * changes it and stores it again, then deletes it by key and checks that a further read throws.
 */
package strata.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.NoSuchBOException;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.addressbook.SubscriberAddressBOKey;

/**
 * Persistence of a subscriber's address service, read back by the tail its service definition uses, with
 * its sync hash kept.
 */
public class SubscriberAddressPersisterTest extends PersisterTestSupport {

    @Test
    public void roundTrip() throws Exception {
        SubscriberAddress address = new SubscriberAddress();
        address.firstName = "Ada";
        address.lastName = "King";
        address.mobilePhone = "5559000";
        address.pkCustomer = Integer.valueOf(900010);
        // setSynched is called before each store; isSynced after the read shows the synced state
        // survived the round trip.
        address.setSynched();
        address.store();
        Integer sid = address.getKey().subscriberAddressSID;

        // The tail quotes the numeric SID as a string in the address_sid condition.
        SubscriberAddress read = (SubscriberAddress) BO.read(SubscriberAddress.class, " address_sid='" + sid + "'");
        assertEquals("King", read.lastName);
        assertEquals(true, read.isSynced());
        read.mobilePhone = "5559001";
        // Marked synced again after the phone change and before storing, as on the first save.
        read.setSynched();
        read.store();
        SubscriberAddressBOKey key = new SubscriberAddressBOKey(sid);
        assertEquals("5559001", ((SubscriberAddress) BO.read(key)).mobilePhone);

        BO.delete(key);
        try {
            BO.read(key);
            fail("deleted address was read");
        } catch (NoSuchBOException e) {
            // expected
        }
    }
}
