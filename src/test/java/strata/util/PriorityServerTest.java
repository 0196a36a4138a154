/*
 * Puts one caller in service and queues a priority 5 caller from another thread. It then ends
 * service and brings in a priority 1 caller at once, expecting the queued higher caller to be
 * served first.
 */
package strata.util;

import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * PriorityServer serves its waiting callers one at a time, the highest priority first.
 */
public class PriorityServerTest
{
    private static Prioritized caller(final int priority)
    {
        return new Prioritized()
        {
            public void setPriority(int p)
            {
            }

            public int getPriority()
            {
                return priority;
            }
        };
    }

    @Test(timeout = 10000)
    public void waitingHigherPriorityCallerIsServedFirst() throws Exception
    {
        final PriorityServer server = new PriorityServer();
        final Prioritized high = caller(5);
        final Prioritized[] served = new Prioritized[1];
        // Nothing is in service yet, so this returns at once and keeps the server busy, which
        // makes the later waitTurn queue.
        server.waitTurn(caller(0));
        Thread waiter = new Thread()
        {
            public void run()
            {
                try
                {
                    server.waitTurn(high);
                    served[0] = high;
                    server.finishService();
                }
                catch (InterruptedException e)
                {
                }
            }
        };
        waiter.setDaemon(true);
        waiter.start();
        while (server.getQueueSize() == 0)
        {
            Thread.sleep(10);
        }
        // a lower priority caller comes as the service ends, before the waiting one has woken
        synchronized (server)
        {
            // While the test holds the server's monitor, a waiter that needs that monitor cannot
            // resume between these two calls. If caller(1)'s waitTurn returns first, served[0] is
            // still null at the assert.
            server.finishService();
            server.waitTurn(caller(1));
        }
        assertSame(high, served[0]);
    }
}
