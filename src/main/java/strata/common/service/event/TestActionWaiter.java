/*
 * Test action that blocks inside doAction so the number of concurrently running action threads can
 * be observed. Each call waits on its own instance for up to a minute, and waitingCount records
 * how many calls are currently inside that wait. Every constructed instance joins a static list,
 * which resumeAll walks to wake them and emptyAll clears.
 */
package strata.common.service.event;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.service.log.Log;
import strata.util.ParamSet;

/**
 *  Hang out around for a little while so we can tell how many doAction threads are really running
 */
public class TestActionWaiter extends TestAction {
	static final long serialVersionUID = 56949584213047644L;

	private static int waitingCount = 0;
	private static int totalCount = 0;
	private static ArrayList instanceList = new ArrayList();
	
	private boolean hasStarted;
	
	public TestActionWaiter(TestMonitor testMonitor, String message) {
		super(testMonitor, message);
		totalCount++;
		instanceList.add(this);
		hasStarted = false;
	}
	
	public static int getWaitingCount() {
		return waitingCount;
	}
	
	public static synchronized void resumeAll() {
		Iterator i = instanceList.iterator();
		while (i.hasNext()) {
			TestActionWaiter taw = (TestActionWaiter) i.next();
			synchronized(taw) {
				// Only instances whose doAction has begun are notified. hasStarted is never reset,
				// so later calls notify them again.
				if (taw.hasStarted) {
					taw.notify();
				}
			}
		}
	}
	
	public static void emptyAll() {
		// Cleared instances can no longer be woken by resumeAll; they return only when their
		// 60-second wait times out.
		instanceList.clear();
	}

	public void doAction(String eventName, ParamSet args) {
		try {
			synchronized (this) {
				hasStarted = true;
				waitingCount++;
				System.out.println("TestActionWaiter.doAction beginning wait, WaitingCount:" + waitingCount);
				//Wait up to 1 minute for a notify
				try {
					// wait releases this monitor, which lets resumeAll enter synchronized(taw).
					// The call returns on notify, after 60000 ms, or spuriously. An interrupt is
					// printed, and the method then continues.
					wait(60 * 1000L);
				} catch (InterruptedException e) {
					e.printStackTrace(System.err);
				}
				waitingCount--;
				System.out.println("TestActionWaiter.doAction ending wait, WaitingCount:" + waitingCount);
			}
			// The report is made after the wait and outside the lock.
			testMonitor.testPerformed(message);
		} catch (RemoteException e) {
			Log.error(e, "C3CE00709-Can't perform the test action");
		}
	}
}
