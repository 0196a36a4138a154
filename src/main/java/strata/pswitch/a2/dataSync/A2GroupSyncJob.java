/*
 * Runs the A2 group synchronization as a switch job. It first checks the requested group for
 * planned changes, then runs one delegate per selected group type in a fixed order. Failures are
 * mapped onto the exceptions the job declares.
 */
package strata.pswitch.a2.dataSync;

import java.io.IOException;

import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.common.service.sa.StationAdminManager;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Timeout;

/**
 * This job is used to synchronize a2 switch data with station administration
 * database. While the ignore interrupt flag is set, interrupts are ignored.
 */

public class A2GroupSyncJob extends SwitchJob {
	// ignore interrupt flag
	boolean ignoreInterrupt = false;

	/**
	 * The group explorer names the switch by its key (PKSwitch), as the delegates read it; the
	 * switch job reads only the switch id (Switch).
	 */
	public void setParameters(java.util.HashMap map) {
		super.setParameters(map);
		// If the superclass already set pkSwitch from the parameters, it is kept; PKSwitch is read
		// only while it is still null.
		if (pkSwitch == null) {
			pkSwitch = strata.util.NumberUtil.getInteger(map.get("PKSwitch"));
		}
	}

	protected Object executeImpl() throws Timeout, InterruptedException, IOException, SwitchUnavailable {
		setPercentComplete(20);

		try {
			setPercentComplete(30);
			emitSystemMessage("SWITCH_DATA");
			String domain = (String) getParameters().get("Domain");			
			String groupName = (String) getParameters().get("GroupName");
			
			// A status of 0 for the named group means it has planned changes. The job then stops
			// without running any delegate and returns null.
			Integer status = StationAdminManager.getService().getGroupStatusFromName(domain, groupName);
			if(status != null && status == 0) {
				Log.info("Job processing is interrupted due to planned changes. Please first execute or discard the changes on group with name = " + groupName);
				return null;
			}

			String type = (String) getParameters().get("GroupType");

			// Each block runs when the type is absent or matches one of its names, ignoring case.
			// A null type therefore runs all seven delegates in this order, each syncing its own
			// group type.
			if (type == null || type.equalsIgnoreCase("CALLPICKUP") || type.equalsIgnoreCase("CALL PICKUP")) {
				A2CPUGroupSyncJobDelegate delegate = new A2CPUGroupSyncJobDelegate(this, getParameters());
				delegate.execute();
			}

			if (type == null || type.equalsIgnoreCase("HUNTING") || type.equalsIgnoreCase("HUNTING GROUP")) {
				A2HUNTINGGroupSyncJobDelegate delegate = new A2HUNTINGGroupSyncJobDelegate(this, getParameters());
				delegate.execute();
			}

			if (type == null || type.equalsIgnoreCase("UCD") || type.equalsIgnoreCase("UNIFORM CALL DISTRIBUTION")
					|| type.equalsIgnoreCase("UNIFIED CALL DISTRIBUTION GROUP")) {
				A2UCDGroupSyncJobDelegate delegate = new A2UCDGroupSyncJobDelegate(this, getParameters());
				delegate.execute();
			}

			if (type == null || type.equalsIgnoreCase("TEENSERVICE") || type.equalsIgnoreCase("TEEN SERVICE GROUP")) {
				A2TEENGroupSyncJobDelegate delegate = new A2TEENGroupSyncJobDelegate(this, getParameters());
				delegate.execute();
			}
			
			if (type == null || type.equalsIgnoreCase("SLA") || type.equalsIgnoreCase("SHARED LINE APPEARANCE")) {
				// This delegate is built from the parameters alone, without the parent job.
				A2SLAGroupSyncJobDelegate delegate = new A2SLAGroupSyncJobDelegate(getParameters());
				delegate.execute();
			}

			if (type == null || type.equalsIgnoreCase("CUG") || type.equalsIgnoreCase("CLOSED USER GROUP")) {
				A2CUGGroupSyncJobDelegate delegate = new A2CUGGroupSyncJobDelegate(this, getParameters());
				delegate.execute();
			}

			if (type == null || type.equalsIgnoreCase("WMC") || type.equalsIgnoreCase("Whisper Mode Conference")) {
				A2WMCGroupSyncJobDelegate delegate = new A2WMCGroupSyncJobDelegate(this, getParameters());
				delegate.execute();
			}

		} catch (Exception e) {
			// Exceptions of the declared types are rethrown unchanged. Any other is wrapped in an
			// IOException that keeps its message and cause.
			Log.error(e, "AS Group Sync Failed for switch " + getSwitchID());
			if (e instanceof Timeout) {
				throw (Timeout) e;
			}
			if (e instanceof InterruptedException) {
				throw (InterruptedException) e;
			}
			if (e instanceof IOException) {
				throw (IOException) e;
			}
			if (e instanceof SwitchUnavailable) {
				throw (SwitchUnavailable) e;
			}
			throw new IOException(e.getMessage(), e);
		}

		return null;
	}
	
	/**
	 * Interrupts the job unless the ignore interrupt flag is set
	 */
	public void interrupt() {
		// While ignoreInterrupt is set, the request is only logged and the job keeps running.
		if (!ignoreInterrupt) {
			super.interrupt();
		} else {
			Log.debug("AS GroupSyncJob temporarily ignoring interrupts.");
		}
	}
}
