package strata.common.service.thread;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The server's thread pool runs work that never ends (the hotel service's UHLL listeners and its
 * dispatcher, queued one after the other as the service starts) each on a worker of its own.
 */
public class ThreadPoolTest {

    @Test
    public void jobsQueuedAtOnceWhileOneWorkerWaitsEachGetAWorker() throws Exception {
        ThreadPool pool = new ThreadPool(1, 15);
        pool.loadPool();
        for (int i = 0; i < 100 && pool.getAvailableThreadCount() == 0; i++) {
            Thread.sleep(10);
        }
        CountDownLatch started = new CountDownLatch(3);
        Runnable listener = () -> {
            started.countDown();
            try {
                Thread.sleep(60000);
            } catch (InterruptedException e) {
                // freed
            }
        };
        pool.execute(listener);
        pool.execute(listener);
        pool.execute(listener);
        try {
            assertTrue(started.await(5, TimeUnit.SECONDS));
        } finally {
            pool.freePool();
        }
    }

    /** A job stopped (ThreadProxy.interrupt) inside a critical section stops as it leaves it. */
    @Test
    public void jobStoppedInCriticalSectionStopsWhenItLeavesIt() throws Exception {
        ThreadPool pool = new ThreadPool(0, 15);
        CountDownLatch inSection = new CountDownLatch(1);
        CountDownLatch stopped = new CountDownLatch(1);
        ThreadProxy proxy = pool.execute(() -> {
            ThreadPool.PoolThread worker = (ThreadPool.PoolThread) Thread.currentThread();
            try {
                worker.startCriticalSection();
                inSection.countDown();
                while (!worker.isAdvisory()) {
                    Thread.sleep(10);
                }
                worker.endCriticalSection();
            } catch (InterruptedException e) {
                stopped.countDown();
            }
        });
        try {
            assertTrue(inSection.await(5, TimeUnit.SECONDS));
            proxy.interrupt();
            assertTrue(stopped.await(5, TimeUnit.SECONDS));
        } finally {
            pool.freePool();
        }
    }
}
