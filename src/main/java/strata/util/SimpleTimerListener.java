/*
 * Callback interface invoked by SimpleTimer when an entry comes due.
 */
package strata.util;

public interface SimpleTimerListener {
   public void wakeUp(Object closure);
}
