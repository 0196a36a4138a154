/*
 * Counting semaphore: allocate waits while the count is zero, then takes one, and free returns one
 * and wakes waiters.
 */
package strata.util;

import java.io.Serializable;

public class Semaphore implements Serializable {
   int available;

   public Semaphore() {
     this(1);
   }

   public Semaphore(int size) {
     available = size;
   }

   public int available() {
     return available;
   }
   
   public synchronized void allocate() throws InterruptedException {
     while (available == 0) wait();
     available--;
   }

   public synchronized void free() {
         // Nothing caps the count at its initial size.
         available++;
         notifyAll();
   }
}
