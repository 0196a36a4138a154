package strata.util;

import java.util.Date;

/**
 * Cancellable timer
 */
public class Timer
{
	/**
	 * A Timer can be started only once. After stop(), restart() throws and start() is refused.
	 */
	private boolean isStarted = false;
	private boolean restartRequested = false;
	private boolean stopRequested = false;

	private Runnable runnable;    //what to run upon event.
	private long interval;        //period between timer event, in ms.
	private boolean isRepeating;  //true if this timer is to be repeated, false if a one-shot.


	/**
	 * constructor to create a timer that will run a particular runnable within a thread
	 * and repeat itself if specified to do so
	 * @param myRunnable the method to run when timer expires
	 * @param interval number of milliseconds to wait for timer
	 * @param isRepeating true is want timer to execute more than once, false to execute once
	 */
	public Timer(Runnable myRunnable, long interval, boolean isRepeating) {

		this.runnable = myRunnable;
		this.interval = interval;
		this.isRepeating = isRepeating;
	}


	public void start() {

		if(this.isStarted) {
			throw new IllegalThreadStateException("Timer is already started");
		}
		this.isStarted = true;

		// run timer inside thread
		Thread timerThread = new Thread() {

			public void run() {

				do {
					try {

						synchronized (Timer.this) {
							// The flag is cleared under the lock before waiting, so a restart()
							// that arrives during the wait is seen once wait returns.
							restartRequested = false;
							// Returns after interval ms, or earlier when stop() or restart() calls
							// notifyAll.
							Timer.this.wait(interval);
						}
					} catch (InterruptedException e) {
						//no need to do anything - check related conditions below
					}
					// Note that this code intentionally runs outside of the
					// preceding synchronized block.
					if(!restartRequested && !stopRequested) {
						// This runs outside the lock, so stop() and restart() do not block while
						// the runnable works. After a restart the run is skipped and a full new
						// interval begins, even for a one-shot timer.
						runnable.run();
					}
				}
				while ((isRepeating || restartRequested) && !stopRequested);
			}
		};
		timerThread.start();
	}

	/**
	 * Stops the timer.  The timer might still run once if it is currently run()ning
	 */
	public void stop() {

		if(!this.isStarted){ 
			return; 
		}
		// The flag is set before notifyAll, so the woken thread sees the stop and skips the run.
		this.stopRequested = true;

		synchronized (this) {
			notifyAll();
		}
	}
	
	/**
	 * Restarts the timer - restarts the timer period for the interval specified
	 * at instantiation
	 */
	public void restart() {
		if(this.stopRequested) {
			throw new IllegalThreadStateException("Timer is stopped");
		}

		if(!this.isStarted) {
			throw new IllegalThreadStateException("Timer not started");
		}
		synchronized (this) {
			// The flag is set under the same lock the timer thread waits on, so the wakeup and the
			// flag are seen together.
			restartRequested = true;
			notifyAll();
		}
	}

	//sleep
	private static void sleep(long millis) {

		try { 
			Thread.sleep(millis); 
		} 
		catch(InterruptedException e){}
	}

	/**
	 * for testing
	 */
	public static void main(String[] args) {

		Runnable myRunnable = new Runnable() {

			public void run() {

				System.out.println("MyRunnable.run() called on " + new Date());
			}
		};
		 
		System.out.println("Starting test 1");
		Timer timer = new Timer(myRunnable, 5000, false);
		System.out.println("Timer started at " + new Date());
		timer.start();
		sleep(10 * 1000);

		System.out.println("\n\nStarting test 2");
		timer = new Timer(myRunnable, 1000, true);
		System.out.println("Timer started at " + new Date());
		timer.start();
		sleep(10 * 1000);
		timer.stop();

		System.out.println("\n\nStarting test 3");
		timer = new Timer(myRunnable, 10000, false);
		System.out.println("Timer started at " + new Date());
		timer.start();

		sleep(5 * 1000);
		timer.restart();
		sleep(20 * 1000);
	}
}
