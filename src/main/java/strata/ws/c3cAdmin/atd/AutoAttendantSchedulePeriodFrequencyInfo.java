/*
 * Serializable record that ties a frequency SID to a schedule period SID, with startWeekSeconds
 * and endWeekSeconds values. All four are boxed Integers that may be null, and toString prints the
 * last two under the Start Time and End Time labels.
 */
package strata.ws.c3cAdmin.atd;

import java.io.Serializable;

public class AutoAttendantSchedulePeriodFrequencyInfo implements Serializable
{
	private Integer periodSID;
	private Integer frequencySID;
	/**
	 * Nothing here checks that the start is below the end or within any range. The values are
	 * stored and printed exactly as given.
	 */
	private Integer startWeekSeconds;
	private Integer endWeekSeconds;
	

	public String toString()
	{
		StringBuffer buf = new StringBuffer("Auto Attendant Schedule Period Frequency Info:\n")
				.append("\tPeriod SID = " + periodSID + "\n")
				.append("\tFrequency SID = " + frequencySID + "\n")
				.append("\tStart Time = " + startWeekSeconds + "\n")
				.append("\tEnd Time = " + endWeekSeconds + "\n");
		return buf.toString();
	}
	public Integer getPeriodSID() {
		return periodSID;
	}

	public void setPeriodSID(Integer periodSID) {
		this.periodSID = periodSID;
	}

	public Integer getFrequencySID() {
		return frequencySID;
	}

	public void setFrequencySID(Integer frequencySID) {
		this.frequencySID = frequencySID;
	}

	public Integer getStartWeekSeconds() {
		return startWeekSeconds;
	}

	public void setStartWeekSeconds(Integer startWeekSeconds) {
		this.startWeekSeconds = startWeekSeconds;
	}

	public Integer getEndWeekSeconds() {
		return endWeekSeconds;
	}

	public void setEndWeekSeconds(Integer endWeekSeconds) {
		this.endWeekSeconds = endWeekSeconds;
	}
	
}
