/*
 * Runs listener callbacks at set wall-clock times on one daemon thread that takes entries from a
 * SynchronizedHeap ordered by wake-up time. The thread waits on the heap's monitor while it is
 * empty, sleeps until the top entry is due, calls its listener and removes it. Adding an earlier
 * entry, or cancelling the one being waited on, interrupts that sleep so the top is read again,
 * and stop makes the interrupt end the thread.
 */
package strata.util;

import java.lang.ref.WeakReference;

import strata.common.service.log.Log;
import strata.common.service.thread.ThreadPoolManager;

public class SimpleTimer {
   public class Entry implements Comparable {
      long wakeUpTime;
      SimpleTimerListener listener;
      Object closure;
      /**
       * Set just before the callback; once true, cancel does nothing.
       */
      boolean dispatched = false;

      Entry(SimpleTimerListener listener, long wakeUpTime, Object closure) {
         this.wakeUpTime = wakeUpTime;
         this.listener = listener;
         this.closure = closure;
      }

      public void setClosure(Object closure) {
         this.closure = closure;
      }

      public void setWakeUpTime(long wakeUpTime) {
         this.wakeUpTime = wakeUpTime;
      }

      public void setListener(SimpleTimerListener listener) {
         this.listener = listener;
      }

      private void waitForWakeUp() throws InterruptedException {
         long sleepTime = wakeUpTime - System.currentTimeMillis();
         if (sleepTime > 0)
            Thread.sleep(sleepTime);
         dispatched = true;
         try {
            // The callback runs on the timer thread, so a slow listener delays every later entry.
            // Other exceptions are logged so that one failing listener does not stop the thread.
            listener.wakeUp(closure);
         } catch (Exception e) {
            if (e instanceof InterruptedException)
               throw (InterruptedException)e;
            else
               Log.error(e);
         }
      }
      public void cancel() {
         // An entry already dispatched is no longer waited on, so there is nothing to remove or
         // interrupt.
         if (dispatched)
            return;
         priorityQueue.remove(this);
         // Interrupting cuts short the timer thread's sleep on this entry so it picks the next top
         // instead of firing late.
         if (topEntry == this)
            timerThread.interrupt();
         synchronized (priorityQueue) {
            priorityQueue.notifyAll();
         }
      }

      /**
       * An earlier wake-up time compares as greater, so a heap whose top is its greatest element
       * yields the soonest entry first. For example, entries at 1000 and 3000 give
       * 1000.compareTo(3000) = 1.
       */
      public int compareTo(Object obj) {
         Entry otherEntry = (Entry)obj;
         if (wakeUpTime < otherEntry.wakeUpTime)
            return 1;
         else if (wakeUpTime > otherEntry.wakeUpTime)
            return -1;
         else
            return 0;
      }
      public String toString() {
         return super.toString()+" "+closure+" "+wakeUpTime+" "+listener;
      }
   }

   SynchronizedHeap priorityQueue;
   Thread timerThread;
   /**
    * Starts at 0, so before anything is waited on, no new entry triggers an interrupt; the
    * notifyAll in wakeUpAt wakes the idle thread instead.
    */
   long nextWakeUpTime = 0;
   private boolean stopping;
   Entry topEntry;
   static SimpleTimer timer;
   static private Entry rlEntry;

   public SimpleTimer() {
      priorityQueue = new SynchronizedHeap();
      startThread();
   }

   public SimpleTimer(int initialQueueSize) {
      priorityQueue = new SynchronizedHeap(initialQueueSize);
      startThread();
   }

   private void waitForNext() throws InterruptedException {
      synchronized (priorityQueue) {
         while (priorityQueue.isEmpty()) {
            priorityQueue.wait();
         }
         topEntry=(Entry)priorityQueue.getTop();
      }
      try {
         nextWakeUpTime = topEntry.wakeUpTime;
         topEntry.waitForWakeUp();
         // Reached only after the callback; after an interrupt the entry stays queued and the next
         // call takes whichever entry is now on top.
         priorityQueue.remove(topEntry);
      } catch (InterruptedException e) {
         // An interrupt from a new earlier entry or a cancel is absorbed, and only a stop request
         // is passed on.
         if (stopping)
            throw e;
      }
      topEntry = null;
   }

   private static class TimerRunnable implements Runnable {
      /**
       * A weak reference keeps the thread from holding the timer reachable between waits; once the
       * timer is collected the loop sees null and the thread ends.
       */
      WeakReference simpleTimerRef;
      public TimerRunnable(SimpleTimer timer) {
         simpleTimerRef = new WeakReference(timer);
      }
      public void run() {
         // keeps running until the timer is collected or stopped
         while (true) {
            try {
               SimpleTimer timer;
               while (true) {
                  timer = (SimpleTimer)simpleTimerRef.get();
                  if (timer == null)
                     return;
                  timer.waitForNext();
               }
            } catch (InterruptedException e) {
               SimpleTimer timer = (SimpleTimer)simpleTimerRef.get();
               if (timer != null && timer.stopping)
                  return;
            }
         }
      }
   }

   private void startThread() {
      timerThread = ThreadPoolManager.createSimpleThread(new TimerRunnable(this));
      timerThread.setName("SimpleTimer");
      // Daemon, so a pending timer does not keep the JVM alive.
      timerThread.setDaemon(true);
      timerThread.start();
   }

   public Entry wakeUpAfter(SimpleTimerListener listener, long waitMillis, Object closure) {
      return wakeUpAt(listener, System.currentTimeMillis()+waitMillis, closure);
   }

   public Entry wakeUpAfter(SimpleTimerListener listener, long waitMillis) {
      return wakeUpAfter(listener, waitMillis, null);
   }

   public Entry wakeUpAt(SimpleTimerListener listener, long wakeUpTime) {
      return wakeUpAt(listener, wakeUpTime, null);
   }

   public Entry wakeUpAt(SimpleTimerListener listener, long wakeUpTime, Object closure) {
      Entry e = new Entry(listener, wakeUpTime, closure);
      priorityQueue.add(e);
      // If the thread is sleeping until 8000 and an entry for 1000 is added, this interrupt makes
      // it drop that wait and re-read the heap top.
      if (wakeUpTime < nextWakeUpTime)
         timerThread.interrupt();
      synchronized (priorityQueue) {
         priorityQueue.notifyAll();
      }
      return e;
   }

   public void stop() {
      // Set before the interrupt so waitForNext and the run loop see it and end the thread rather
      // than resuming.
      stopping = true;
      timerThread.interrupt();
   }

   protected void finalize() {
      stop();
   }

   private static class TestListener implements SimpleTimerListener {
      long createTime = System.currentTimeMillis();
      public void wakeUp(Object closure) {
         System.out.println("("+closure+") Wake up at: "+(System.currentTimeMillis() - createTime));
      }
      public String toString() {
         return "TestListener";
      }
   }

   private static class RepeatListener implements SimpleTimerListener {
      public void wakeUp(Object closure) {
         System.out.println("Waking up repeat listener");
         // Reschedules itself every 5000 ms. On the first wake rlEntry is the entry that just
         // fired, already marked dispatched, so cancel returns at once before the field is
         // cleared.
         timer.wakeUpAfter(this, 5000);
         if (rlEntry != null) {
            rlEntry.cancel();
            rlEntry = null;
         }
      }
   }

   public static void main(String[] args) {
      final TestListener listener = new TestListener();
      final RepeatListener rlistener = new RepeatListener();
      timer = new SimpleTimer();
      try {
         Entry a = timer.wakeUpAfter(listener, 3000, "a");
         Entry b = timer.wakeUpAfter(listener, 7000, "b");
         Entry c = timer.wakeUpAfter(listener, 1000, "c");
         Entry d = timer.wakeUpAfter(listener, 100, "d");
         Entry e = timer.wakeUpAfter(listener, 2000, "e");
         Entry f = timer.wakeUpAfter(listener, 8000, "f");
         System.out.println(a+" "+b+" "+c+" "+d+" "+e+" "+f);
         Thread.sleep(2000);
         timer.wakeUpAfter(listener, 0, "g");
         // Cancels the 8000 ms entry before it is due, so "f" never prints.
         f.cancel();
         Thread.sleep(15000);
         System.out.println("Testing repeat timer");
         rlEntry = timer.wakeUpAfter(rlistener, 5000, "Hello");
         Thread.sleep(20000);
      } catch (InterruptedException e) {
      }
   }
}
