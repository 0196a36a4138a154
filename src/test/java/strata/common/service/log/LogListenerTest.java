package strata.common.service.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import strata.common.db.PersisterTestSupport;

/**
 * The live log (the log monitor's listener): a listener added with a filter gets the messages
 * logged after it that the filter passes, and no more once removed.
 */
public class LogListenerTest extends PersisterTestSupport {

    @Test
    public void listenerGetsTheFilteredMessages() throws Exception {
        LogServiceController.getInstance().start();
        final CountDownLatch got = new CountDownLatch(1);
        final HashMap[] received = new HashMap[1];
        final int[] count = new int[1];
        int id = Log.addLogListener(new LogListener() {
            public void deliverMessage(HashMap msg) {
                count[0]++;
                received[0] = msg;
                got.countDown();
            }
        }, "message CONTAINS \"live log test\"");
        try {
            Log.info("some other message");
            Log.error("live log test");
            assertTrue(got.await(10, TimeUnit.SECONDS));
            assertEquals("live log test", received[0].get("message"));
        } finally {
            Log.removeLogListener(id);
        }
        Log.error("live log test after removal");
        Thread.sleep(500);
        assertEquals(1, count[0]);
    }
}
