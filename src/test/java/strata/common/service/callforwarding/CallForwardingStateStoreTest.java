/*
 * Runs the call forwarding state repository against the database for one fixed station SID. Stale
 * rows are cleared child-first, then a subscriber holding one key with one property is saved by
 * passing only the subscriber to the repository. Its keys are then replaced and it is saved again.
 * Lookups by subscriber, station and state check the first value, then the replacement value, and
 * that only one subscriber row exists for the station.
 */
package strata.common.service.callforwarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.common.service.spring.SpringManager;
import strata.domain.CallForwardingStateKey;
import strata.domain.CallForwardingStateProperty;
import strata.domain.CallForwardingStateSubscriber;
import strata.repository.CallForwardingStateSubscriberRepository;

/**
 * The saved call forwarding states as the call forwarding service keeps them: the state store is
 * taken from the Spring context, a state of a station is saved, read back, and saved again with
 * other values, which replace the old ones.
 */
public class CallForwardingStateStoreTest extends PersisterTestSupport {

    @Test
    public void stateSavedAndReadBack() throws Exception {
        Integer station = Integer.valueOf(924001);
        // Property rows go first, then keys, then subscribers, so no row is deleted while a child
        // row still points at it; this clears what an earlier failed run left for the station.
        sql("delete from CF_STATE_PROPERTY where cf_state_key_sid in (select k.cf_state_key_sid from CF_STATE_KEY k, CF_STATE_SUBSCRIBER s"
                + " where k.cf_state_subscriber_sid = s.cf_state_subscriber_sid and s.station_sid = ?)", station);
        sql("delete from CF_STATE_KEY where cf_state_subscriber_sid in (select cf_state_subscriber_sid from CF_STATE_SUBSCRIBER where station_sid = ?)", station);
        sql("delete from CF_STATE_SUBSCRIBER where station_sid = ?", station);
        CallForwardingStateSubscriberRepository store =
                SpringManager.getApplicationContext().getBean(CallForwardingStateSubscriberRepository.class);
        // A null subscriber SID and state 2 are the arguments every later lookup uses, so nothing
        // may match them before the save.
        assertNull(store.findBySubscriberSIDAndStationSIDAndCallForwardingState(null, station, 2));

        CallForwardingStateSubscriber saved = new CallForwardingStateSubscriber(null, station, 2);
        CallForwardingStateKey key = new CallForwardingStateKey(1);
        // Only the subscriber is passed to save below, so the key and its property reach the
        // database through this link alone.
        key.setCfsSubscriber(saved);
        key.addCfsProperty(new CallForwardingStateProperty("FORWARD_TO", "5551000"));
        store.save(saved);

        CallForwardingStateSubscriber read = store.findBySubscriberSIDAndStationSIDAndCallForwardingState(null, station, 2);
        assertEquals(saved.getCfsSubscriberSID(), read.getCfsSubscriberSID());
        assertEquals("5551000", read.getCfsKey(1).getPropertyValue("FORWARD_TO"));

        // Clearing the keys before adding a new key 1 makes the second save replace the FORWARD_TO
        // value instead of keeping the old key 1 beside the new one.
        read.removeAllCfsKeys();
        key = new CallForwardingStateKey(1);
        key.setCfsSubscriber(read);
        key.addCfsProperty(new CallForwardingStateProperty("FORWARD_TO", "5552000"));
        store.save(read);
        // A single subscriber for the station shows the second save updated the row that was read
        // instead of inserting another.
        assertEquals(1, store.findBySubscriberSIDAndStationSID(null, station).size());
        assertEquals("5552000", store.findBySubscriberSIDAndStationSIDAndCallForwardingState(null, station, 2)
                .getCfsKey(1).getPropertyValue("FORWARD_TO"));
        // State 3 was never saved, so a lookup by that state number must find nothing.
        assertNull(store.findBySubscriberSIDAndStationSIDAndCallForwardingState(null, station, 3));
    }
}
