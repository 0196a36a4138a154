/*
 * Holds a summary of one report run: a name, begin and end times, a domain name, whether it was a
 * simulation, whether it is still in progress, and counts of entries added, updated, deleted and
 * failed. Callers fill it through the setters. The two AsStringEnum getters turn the simulation
 * and in-progress flags into display labels through ResourceManager. equals and hashCode use every
 * field, so two reports are equal only when all ten values match.
 */
package strata.nortel.service.opi.vo;

import java.io.Serializable;

import strata.common.service.resource.ResourceManager;

public class LDAPReportBasic implements Serializable{
	
	static final long serialVersionUID = -7153181115572041108L;

	@Override
	public String toString() {
		// Lists all ten fields, with the times printed as raw long numbers.
		return "LDAPReportBasic [name=" + name + ", beginTime=" + beginTime
				+ ", endTime=" + endTime + ", domainName=" + domainName
				+ ", simulation=" + simulation + ", inProgress=" + inProgress
				+ ", addedCount=" + addedCount + ", updatedCount="
				+ updatedCount + ", deletedCount=" + deletedCount
				+ ", failedCount=" + failedCount + "]";
	}
	private String name;
	private long   beginTime;
	private long   endTime; 
	private String domainName;
	private boolean simulation;
	private boolean inProgress;
	
	/**
	 * The four counters start at 0 and change only through their setters; nothing here increments
	 * them.
	 */
	private int  addedCount    = 0;
	private int  updatedCount  = 0;
	private int  deletedCount  = 0;
	private int  failedCount   = 0;
	public LDAPReportBasic() {
		
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}
	public long getBeginTime() {
		return beginTime;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public long getEndTime() {
		return endTime;
	}
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}
	public String getDomainName() {
		return domainName;
	}
	public void setSimulation(boolean simulation) {
		this.simulation = simulation;
	}
	public boolean isSimulation() {
		return simulation;
	}
	/**
	 * Picks the label key from the simulation flag: true gives the lblSyncReportTypeSimulation
	 * text, and false gives the lblSyncReportTypeSynchronized text.
	 */
	public String getSimulationAsStringEnum() {
		if( simulation )
			return ResourceManager.getString(this, "lblSyncReportTypeSimulation");
		else
			return ResourceManager.getString(this, "lblSyncReportTypeSynchronized");
	}
	public void setInProgress(boolean inProgress) {
		this.inProgress = inProgress;
	}
	public boolean isInProgress() {
		return inProgress;
	}
	/**
	 * Same kind of choice for the progress flag: lblSyncReportStatusInProgress while it is set,
	 * otherwise lblSyncReportStatusComplete.
	 */
	public String getInProgressAsStringEnum() {
		if( inProgress )
			return ResourceManager.getString(this, "lblSyncReportStatusInProgress");
		else
			return ResourceManager.getString(this, "lblSyncReportStatusComplete");
	}
	public void setAddedCount(int addedCount) {
		this.addedCount = addedCount;
	}
	public int getAddedCount() {
		return addedCount;
	}
	public void setUpdatedCount(int updatedCount) {
		this.updatedCount = updatedCount;
	}
	public int getUpdatedCount() {
		return updatedCount;
	}
	public void setFailedCount(int failedCount) {
		this.failedCount = failedCount;
	}
	public int getFailedCount() {
		return failedCount;
	}
	public void setDeletedCount(int deletedCount) {
		this.deletedCount = deletedCount;
	}
	public int getDeletedCount() {
		return deletedCount;
	}
	
	/**
	 * Folds each field with the multiply-by-31 scheme, using 1231 and 1237 for the booleans and 0
	 * for null strings. Each long time is reduced to an int by XOR-ing its high 32 bits into its
	 * low 32 bits, as Long.hashCode does, so a beginTime of 5 contributes 5.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + addedCount;
		result = prime * result + (int) (beginTime ^ (beginTime >>> 32));
		result = prime * result + deletedCount;
		result = prime * result
				+ ((domainName == null) ? 0 : domainName.hashCode());
		result = prime * result + (int) (endTime ^ (endTime >>> 32));
		result = prime * result + failedCount;
		result = prime * result + (inProgress ? 1231 : 1237);
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + (simulation ? 1231 : 1237);
		result = prime * result + updatedCount;
		return result;
	}
	/**
	 * Checks the same ten fields as hashCode. Name and domain match when both are null or the
	 * strings are equal, and instanceof lets subclass instances compare equal too.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		
		if ( !(obj instanceof LDAPReportBasic) )
			return false;
		LDAPReportBasic other = (LDAPReportBasic) obj;
		
		if (addedCount != other.addedCount)
			return false;
		if (beginTime != other.beginTime)
			return false;
		if (deletedCount != other.deletedCount)
			return false;
		if (domainName == null) {
			if (other.domainName != null)
				return false;
		} else if (!domainName.equals(other.domainName))
			return false;
		if (endTime != other.endTime)
			return false;
		if (failedCount != other.failedCount)
			return false;
		if (inProgress != other.inProgress)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (simulation != other.simulation)
			return false;
		if (updatedCount != other.updatedCount)
			return false;
		return true;
	}
}
