package strata.pswitch.a2;

import java.io.IOException;
import java.rmi.RemoteException;

import opi.OPI;

import org.apache.axis.AxisFault;

import strata.c3c.gui.I18NManager;
import strata.common.bo.BOException;
import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.fault.FaultMessage;
import strata.common.service.fault.ServerFaultManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.UnknownSwitch;
import strata.nortel.service.opi.OPIManager;
import strata.nortel.service.opi.OPIServiceManager;
import strata.util.AbstractJob;
import strata.util.Timeout;

/**
 * Runs executeImpl once, maps the outcome to exitStatus and system messages, then reports
 * completion to statusListener.
 */
public abstract class AbstractA2DataSyncJob extends AbstractJob {
	public static final int DATABASE_ERROR = 999;
	public static final int OPI_ERROR = 1999;
	protected SwitchSummary targetA2Summary;

	/*
	 * Run this object as a job
	 */
	public void execute() {
		Object returnObject = null;

		// State 3 is set in the finally block below, so a second execute call on the same job
		// returns without doing anything.
		if (getState() == 3) // job already completed or killed
			return;

		// -1 survives only if a Throwable that is not an Exception escapes executeImpl; the
		// finally block still reports it, and the throwable then propagates.
		exitStatus = -1;
		setState(2);

		try {
			returnObject = executeImpl();
			exitStatus = 0; // got success
		} catch (Timeout t) {
			emitSystemMessage("SW_JOB_TIMEOUT");
			// Timeouts and all other exceptions share OPI_ERROR; DATABASE_ERROR is never set here.
			exitStatus = OPI_ERROR;
			Log.error(t);
		} catch (Exception e) {
			emitSystemMessage("SW_JOB_EXECUTE_ERROR", new String[] { e.getMessage() });
			exitStatus = OPI_ERROR;
			Log.error(e);
			// An AxisFault also raises a standing fault condition, in addition to the system
			// message.
			if (e instanceof AxisFault) {
				FaultMessage faultMessage = new FaultMessage((short) 0, FaultMessage.EML,
						FaultMessage.NETWORKADMIN);
				faultMessage.setMessage(e.getMessage() + "Connection ID=OPI.");
				ServerFaultManager.getInstance().generateStandingCondition(faultMessage);
			}
		} finally {
			setState(3);
			// Only queued import tasks are stopped; threads that are already running finish on
			// their own.
			if (this instanceof A2UserSyncJob) {
				Log.debug("Shutting down enqueued import threads. Already running threads will remain.");
				if (((A2UserSyncJob) this).getCollector() != null) {
					((A2UserSyncJob) this).getCollector().interruptTasks();
					((A2UserSyncJob) this).getCollector().getExecutor().shutdown();
				}
			}
			setPercentComplete(100);
			// Failures while reporting are logged and swallowed, so they do not replace an
			// exception that is already propagating.
			try {
				if (exitStatus == 0) {
					// job executed successfully
					emitSystemMessage("GEN_JOB_COMPLETE");
					// The job succeeded but was interrupted at some point, so completion is
					// reported as false.
					if (everInterrupted()) {
						emitSystemMessage("GEN_JOB_INTER_FAIL");
						// success so far, but special processing
						// has not yet taken place, so inform
						statusListener.setComplete(false, returnObject);
					} else
						statusListener.setComplete(true, returnObject);

				} else if (exitStatus == -1) {
					// interrupted while running
					if (everInterrupted()) {
						emitSystemMessage("GEN_JOB_INTERRUPTED");
						// job executed but did not complete
						statusListener.setComplete(true, returnObject);
					} else {
						// it is questionable as to how we got here
						// job was interrupted while running, but was never reported
						// --- this will be unlikely or impossible
						emitSystemMessage("GEN_JOB_COMPLETE");
						statusListener.setComplete(false, null);
					}
				} else {
					// failed job, but the failure should have been reported
					emitSystemMessage("GEN_JOB_ERROR");
					statusListener.setComplete(false, returnObject);
				}
			} catch (Exception e) {
				Log.error(e);
			}
		}
	}

	/**
	 * Executes this Job.
	 * 
	 * @return Always null.
	 */
	protected Object executeImpl() throws Timeout, InterruptedException, IOException, APIException,
			UnknownSwitch, BOException {
		emitSystemMessage("GEN_JOB_PROCESSING", new String[] { I18NManager.getString(this, "jobDescription") });
		OPI opi = null;
		String datafile = ((String) getParameters().get("DATAFILE"));
		// A non-empty DATAFILE skips the switch entirely: no lookup and no processOPICommand call.
		if (datafile != null && !datafile.equals(""))
			return null;
		// Determine Switch and A2Domain parameters and process the command, if needed
		// Get target switch to use
		String a2Name = (String) getParameters().get("Switch");
		// Look up the target switch by its name
		targetA2Summary = OPIManager.getInstance().getA2Summary(a2Name);

		// An unknown switch name is logged and thrown, so the job ends with OPI_ERROR.
		if (targetA2Summary == null) {
			Log.error("Cannot locate A2 BO with name of: " + a2Name);
			throw new IOException("Cannot locate A2 BO with name of: " + a2Name);
		}
		opi = OPIServiceManager.getOPI(targetA2Summary);
		String domainName = (String) getParameters().get("A2DOMAIN");
		processOPICommand(opi, domainName);
		return null;
	}

	abstract public Object processOPICommand(OPI opi, String domainName) throws RemoteException, APIException,
			UnknownSwitch, BOException;

	public boolean parseData() {
		String doParse = (String) getParameters().get("PARSE");
		// A missing PARSE parameter means parse; any value other than "Y" (case-insensitive) turns
		// parsing off.
		if (doParse != null && !doParse.equalsIgnoreCase("Y"))
			return false;
		return true;
	}
}
