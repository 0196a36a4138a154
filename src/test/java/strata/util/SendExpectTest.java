/*
 * Drives SendExpect against /bin/cat, /bin/echo and a shell. Spawn or spawnShell starts the
 * process, send and sendln write to it, and drain collects pending output. Expect waits up to a
 * timeout for its patterns and records the matched one in getMatchedIndex.
 */
package strata.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;

/**
 * SendExpect driving local processes, as the switch connections drive a shell or telnet session.
 */
public class SendExpectTest
{
    /**
     * JUnit builds a new instance for each test, so each test gets its own SendExpect, which is
     * closed after the test.
     */
    private SendExpect se = new SendExpect();

    @After
    public void close()
    {
        se.close();
    }

    @Test
    public void sentLineComesBackAndIsMatched() throws Exception
    {
        se.spawn("/bin/cat");
        se.sendln("QDN 6135550100");
        String got = se.expect("6135550100", 5000);
        assertTrue(got, got.contains("QDN 6135550100"));
        assertEquals(0, se.getMatchedIndex());
    }

    @Test
    public void errorPatternThrowsItsException() throws Exception
    {
        se.spawnShell();
        se.sendln("echo 'NO SUCH DN'");
        Exception error = new Exception("switch error");
        try
        {
            // The second pattern carries an exception. When it matches, expect throws that same
            // object, with the matched index already set to 1.
            se.expect(new SendExpect.Expected[] { new SendExpect.Expected("DONE"),
                new SendExpect.Expected("NO SUCH", error) }, 5000);
            fail("the error pattern should have thrown");
        }
        catch (Exception e)
        {
            assertEquals(error, e);
            assertEquals(1, se.getMatchedIndex());
        }
    }

    @Test
    public void timeoutCarriesWhatWasReceived() throws Exception
    {
        se.spawn("/bin/cat");
        se.send("partial");
        try
        {
            // cat echoes back "partial" but never prompt>, so after 500 the Timeout holds what did
            // arrive and the index is -1.
            se.expect("prompt>", 500);
            fail("expected a Timeout");
        }
        catch (Timeout t)
        {
            assertEquals("partial", t.dataReceived);
            assertEquals(-1, se.getMatchedIndex());
        }
    }

    @Test
    public void endOfStreamEndsExpectWithIOException() throws Exception
    {
        se.spawn("/bin/echo bye");
        try
        {
            // echo exits after its output, so the stream ends before the pattern appears and
            // expect fails with an IOException that is not a Timeout.
            se.expect("never", 5000);
            fail("expected an IOException");
        }
        catch (IOException e)
        {
            assertFalse("not a timeout", e instanceof Timeout);
        }
    }

    @Test
    public void drainReturnsPendingOutput() throws Exception
    {
        se.spawnShell();
        se.sendln("echo one; echo two");
        String drained = se.drain(1000);
        assertTrue(drained, drained.contains("one\ntwo"));
    }
}
