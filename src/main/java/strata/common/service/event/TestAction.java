/*
 * Serializable test action that reports its message to a TestMonitor each time it runs. A
 * RemoteException from the monitor is logged rather than thrown to the caller.
 */
package strata.common.service.event;

import java.io.Serializable;
import java.rmi.RemoteException;

import strata.common.service.log.Log;
import strata.util.ParamSet;

public class TestAction implements ActionDef, Serializable {
	static final long serialVersionUID = 7042077002488288124L;
	
	protected TestMonitor testMonitor;
	// Name of this ActionDef as it will be known from the client
	protected String message;

	public TestAction(TestMonitor testMonitor, String message) {
		this.testMonitor = testMonitor;
		this.message = message;
	}

	public void doAction(String eventName, ParamSet args) {
		try {
			// Reporting comes first, so a failed report also skips the printed line.
			testMonitor.testPerformed(message);
			System.out.println("Called: " + message);

		} catch (RemoteException e) {
			Log.error(e, "C3CE00709-Can't perform the test action");
		}
	}
}
