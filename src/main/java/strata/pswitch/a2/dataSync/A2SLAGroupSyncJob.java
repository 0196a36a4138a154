/*
 * Runs one SLA group synchronisation as a switch job. It reports progress, reads the Domain and
 * GroupName parameters and asks the station admin service for that group's status. A status of 0
 * means planned changes are in progress, so the job only logs and returns. Otherwise it passes the
 * whole parameter map to A2SLAGroupSyncJobDelegate. Any failure is logged against the switch ID
 * and rethrown.
 */
package strata.pswitch.a2.dataSync;

import java.io.IOException;

import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Timeout;

public class A2SLAGroupSyncJob extends SwitchJob {
	boolean ignoreInterrupt = false; 

	@Override
	protected Object executeImpl()
		throws Timeout, InterruptedException, IOException,	SwitchUnavailable {
			setPercentComplete(20);
	try
		{
			setPercentComplete(30);
			emitSystemMessage("SWITCH_DATA");
			String domain = (String) getParameters().get("Domain");
			String groupName = (String) getParameters().get("GroupName");
			Integer status = StationAdminManager.getService().getGroupStatusFromName(domain, groupName);
			// status 0: the group has planned changes in progress
			if (status != null && status.intValue() == 0) {
				Log.info("Job processing is interrupted due to planned changes. Please first execute or discard the changes on group with name = " + groupName);
			} else {
				A2SLAGroupSyncJobDelegate delegate = new A2SLAGroupSyncJobDelegate( getParameters());
				delegate.execute();	
			}
		}
		catch (Exception e) {
			// Every failure, including those from the delegate, is logged here and rethrown,
			// so the job reports the failed sync.
			Log.error(e,"AS SLA Group Sync Failed for switch " + this.getSwitchID());
			if (e instanceof InterruptedException) throw (InterruptedException) e;
			if (e instanceof Timeout) throw (Timeout) e;
			if (e instanceof IOException) throw (IOException) e;
			if (e instanceof SwitchUnavailable) throw (SwitchUnavailable) e;
			// Any other exception, such as a RuntimeException, is wrapped in an IOException so it
			// fits the declared throws clause while keeping the cause.
			throw new IOException(e.getMessage(), e);
		}
		return null;
	}
	
	@Override
	public void interrupt() {
		// Interrupts reach the base job only while ignoreInterrupt is false; otherwise they are
		// dropped with a debug log.
		if (!ignoreInterrupt) {
			super.interrupt();
		} else {
			Log.debug("AS SLAGroupSyncJob temporarily ignoring interrupts.");
		}
	}
}
