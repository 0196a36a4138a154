/*
 * Interrupts a target thread once the given delay passes, unless cancel is called first. The alarm
 * starts itself in its constructor, and timeout reports whether it fired.
 */
package strata.util;

public class ThreadAlarm extends Thread 
{
	long millis;
	Thread thread;
	boolean timeout;
	boolean cancelled;
	String reason;
	public ThreadAlarm(long millis, Thread thread, String reason) {
		this.millis = millis;
		this.thread = thread;
		this.reason = reason;
		start();
	}
	public ThreadAlarm(long millis, Thread thread) {
		this(millis, thread, "");
	}
	public void run() {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			cancelled = true;
			return;
		}
		// Cancel takes this same lock, so a cancel that gets in first stops the target from being
		// interrupted.
		synchronized(this) {
			if(cancelled) {
				return;
			}
			if(millis > -1) {
				timeout = true;
			}
			thread.interrupt();
		}
	}
	public synchronized void cancel() {
		cancelled = true;
		interrupt();
	}
	public boolean timeout() {
		return timeout;
	}
}
