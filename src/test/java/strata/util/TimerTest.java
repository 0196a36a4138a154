/*
 * Checks Timer, built from a Runnable, a delay and a repeat flag, for a single one-shot run and
 * for no run after an early stop. SimpleTimer wake-ups are checked for delay order and
 * cancellation, and Heap's removal is checked through sortedList.
 */
package strata.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/**
 * Timer and SimpleTimer, which the server's periodic and delayed jobs run on.
 */
public class TimerTest
{
    @Test
    public void oneShotTimerRunsOnce() throws Exception
    {
        final AtomicInteger runs = new AtomicInteger();
        Timer timer = new Timer(new Runnable() {
            public void run()
            {
                runs.incrementAndGet();
            }
        }, 100, false);
        timer.start();
        // 500 spans five of the 100 delays, so a one-shot that repeated would count more than 1.
        Thread.sleep(500);
        assertEquals(1, runs.get());
    }

    @Test
    public void stoppedTimerDoesNotRun() throws Exception
    {
        final AtomicInteger runs = new AtomicInteger();
        Timer timer = new Timer(new Runnable() {
            public void run()
            {
                runs.incrementAndGet();
            }
        }, 300, true);
        timer.start();
        // Stopped before its first 300 delay ends, so neither a first run nor a repeat may come
        // within the 600.
        timer.stop();
        Thread.sleep(600);
        assertEquals(0, runs.get());
    }

    @Test
    public void simpleTimerWakesInTimeOrderAndSkipsCancelled() throws Exception
    {
        final List woken = Collections.synchronizedList(new ArrayList());
        final CountDownLatch done = new CountDownLatch(3);
        SimpleTimerListener listener = new SimpleTimerListener() {
            public void wakeUp(Object closure)
            {
                woken.add(closure);
                done.countDown();
            }
        };
        SimpleTimer timer = new SimpleTimer();
        // The entries are added out of time order but must wake as a, b, c. x is cancelled before
        // its 150 is reached and must never reach the list.
        timer.wakeUpAfter(listener, 300, "c");
        timer.wakeUpAfter(listener, 100, "a");
        SimpleTimer.Entry cancelled = timer.wakeUpAfter(listener, 150, "x");
        timer.wakeUpAfter(listener, 200, "b");
        cancelled.cancel();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        assertEquals(java.util.Arrays.asList("a", "b", "c"), woken);
        timer.stop();
    }

    @Test
    public void timerQueueKeepsOrderAfterInnerRemoval()
    {
        // The same Integer object is both put in and removed, so the removal matches whether Heap
        // compares by identity or by equals.
        Integer cancelled = Integer.valueOf(10);
        Heap queue = new Heap(java.util.Arrays.asList(new Integer[] {100, 50, 90, cancelled, 20, 80, 85}));
        queue.remove(cancelled);
        assertEquals(java.util.Arrays.asList(new Integer[] {100, 90, 85, 80, 50, 20}), queue.sortedList());
    }
}
