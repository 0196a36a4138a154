/*
 * Serializable holder for one job's status: its name, ID, numeric state, user, last update text,
 * and exit status with a message. Values are set and read through plain accessors, and toString
 * renders them for display.
 */
package strata.ws.c3cAdmin.job;

import java.io.Serializable;

public class JobStatusInfo implements Serializable {

	private String jobName;
	private String jobID;
	/**
	 * state and exitStatus are ints that default to 0 when never set, so an unset value reads the
	 * same as a real 0.
	 */
	private int state;
	private String user;
	private String lastUpdate;
	private int exitStatus;
	private String exitStatusMessage;
	
	/**
	 * Writes one "label = value" line per field, each ending in a newline, in an order different
	 * from the field order; null strings print as "null", so an empty status shows "Job Name =
	 * null" and "Exit Status = 0".
	 */
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("Job Name = "+jobName+"\n");
		buf.append("Job ID = "+jobID+"\n");
		buf.append("Exit Status = "+exitStatus+"\n");
		buf.append("Exit Status Message = "+exitStatusMessage+"\n");
		buf.append("State = "+state+"\n");
		buf.append("User ID = "+user+"\n");
		buf.append("Last Update = "+lastUpdate+"\n");
		return buf.toString();
	}

	public String getJobID() {
		return jobID;
	}

	public void setJobID(String jobID) {
		this.jobID = jobID;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public int getExitStatus() {
		return exitStatus;
	}

	public void setExitStatus(int exitStatus) {
		this.exitStatus = exitStatus;
	}

	public String getExitStatusMessage() {
		return exitStatusMessage;
	}

	public void setExitStatusMessage(String exitStatusMessage) {
		this.exitStatusMessage = exitStatusMessage;
	}

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

}
