package strata.subscriber.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import strata.common.bo.BO;
import strata.common.bo.NoSuchBOException;
import strata.common.db.PersisterTestSupport;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.bo.SubscriberBOKey;
import strata.subscriber.bo.SubscriberService;
import strata.ws.common.StrataWSException;

/**
 * The subscriber store: a new subscriber with a service, saved as the subscriber sheet saves it, read back
 * by its key and by the external ID the external ID check looks for, and deleted with its
 * services.
 */
public class SubscriberPersisterTest extends PersisterTestSupport {

    @Test
    public void subscriberWithAServiceRoundTrip() throws Exception {
        String externalId = "EXT-" + System.nanoTime();
        Subscriber subscriber = new Subscriber("Jane Doe", Integer.valueOf(88));
        subscriber.setUserFolderSID(Integer.valueOf(88));
        subscriber.setExternalId(externalId);
        SubscriberService service = new SubscriberService();
        service.code = "ADDRESS";
        service.propTypePkgSID = Integer.valueOf(1);
        service.summary = "1 Main St";
        service.primary = true;
        subscriber.addService(service);
        subscriber.storeCompressed();
        Integer sid = subscriber.getSID();

        Subscriber read = (Subscriber) BO.read(new SubscriberBOKey(sid));
        assertEquals("Jane Doe", read.getName());
        assertEquals(Integer.valueOf(88), read.getPkCustomer());
        assertEquals(1, read.getServices().size());
        SubscriberService readService = (SubscriberService) read.getServices().get(0);
        assertEquals(sid, readService.getSubscriberSID());
        assertEquals("ADDRESS", readService.code);
        assertEquals("1 Main St", readService.summary);
        assertEquals(true, readService.primary);
        assertEquals(sid, ((Subscriber) BO.read(Subscriber.class, " EXTERNAL_ID = '" + externalId + "' ")).getSID());

        BO.delete(new SubscriberBOKey(sid));
        try {
            BO.read(new SubscriberBOKey(sid));
            fail("deleted subscriber was read");
        } catch (NoSuchBOException e) {
            // expected
        }
        assertEquals(0, count("SELECT COUNT(*) FROM IN_SBS_SERVICE WHERE SUBSCRIBER_SID = ?", sid));
    }

    /**
     * Deleting a subscriber whose SIP devices cannot be looked up (here another user has deleted
     * it meanwhile) fails instead of passing as deleted.
     */
    @Test
    public void deleteWhoseSipDeviceLookupFailsIsNotTakenForDone() throws Exception {
        Subscriber subscriber = new Subscriber("John Doe", Integer.valueOf(88));
        subscriber.setUserFolderSID(Integer.valueOf(88));
        subscriber.storeCompressed();
        BO.delete(new SubscriberBOKey(subscriber.getSID()));
        try {
            subscriber.delete();
            fail("delete passed though its SIP devices were not removed");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof StrataWSException);
            assertFalse(subscriber.isDeleted());
        }
    }
}
