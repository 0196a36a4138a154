/*
 * Uses strings as pooled resources. Free puts one in, size counts what is pooled, and allocate
 * takes one out or waits for one up to its timeout argument, then throws Timeout.
 */
package strata.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * ObjectPool hands out pooled resources (connections) and makes callers wait for one.
 */
public class ObjectPoolTest
{
    @Test
    public void emptyPoolTimesOut() throws Exception
    {
        ObjectPool pool = new ObjectPool();
        try
        {
            pool.allocate(100);
            fail("expected a Timeout");
        }
        catch (Timeout t)
        {
        }
    }

    @Test
    public void freedResourceWakesWaitingCaller() throws Exception
    {
        final ObjectPool pool = new ObjectPool();
        final Object conn = "conn-1";
        new Thread() {
            public void run()
            {
                try
                {
                    Thread.sleep(200);
                }
                catch (InterruptedException e)
                {
                }
                // Freed 200 ms after the thread starts, while the main thread is normally already
                // blocked in allocate, so a waiter has to be woken.
                pool.free(conn);
            }
        }.start();
        assertEquals(conn, pool.allocate(5000));
        assertEquals(0, pool.size());
    }

    @Test
    public void resourceIsFreedOnlyOnce() throws Exception
    {
        ObjectPool pool = new ObjectPool();
        pool.free("a");
        // A second free of the same object returns false and leaves one entry, not two.
        assertFalse(pool.free("a"));
        assertEquals(1, pool.size());
    }
}
