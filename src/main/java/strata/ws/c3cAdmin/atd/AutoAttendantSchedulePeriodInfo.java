/*
 * Serializable schedule period holding an SID, a schedule period ID, start and end java.util.Date
 * values, a DN/SIP URI string and an array of AutoAttendantSchedulePeriodFrequencyInfo entries.
 * The dates and the array are kept by reference, so a caller that changes a Date after setting it
 * changes this object too. toString nests each frequency's own multi-line block.
 */
package strata.ws.c3cAdmin.atd;

import java.io.Serializable;
import java.util.Date;

public class AutoAttendantSchedulePeriodInfo implements Serializable
{
	private Integer periodSID;
	private Integer schedulePeriodID;
	private Date startDate;
	private Date endDate;
	private String dnSipUri;
	
	private AutoAttendantSchedulePeriodFrequencyInfo[] frequencies;

	/**
	 * Dates print through Date.toString, which uses the JVM's default time zone; a null date
	 * prints as null.
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer("Auto Attendant Schedule Period Info:\n")
				.append("\tPeriod SID = " + periodSID + "\n")
				.append("\tSchedule Period ID = " + schedulePeriodID + "\n")
				.append("\tStart Date = " + startDate + "\n")
				.append("\tEnd Date = " + endDate + "\n")
				.append("\tDN/SIP URI = " + dnSipUri + "\n");
		// A null frequencies prints only the period header. Otherwise each frequency adds its own
		// headed block, so two entries yield two "Auto Attendant Schedule Period Frequency Info"
		// sections.
		if(frequencies != null)
		{
			for(AutoAttendantSchedulePeriodFrequencyInfo aamai : frequencies)
			{
				buf.append(aamai);
			}
		}
		return buf.toString();
		
	}
	
	public Integer getPeriodSID() {
		return periodSID;
	}
	public void setPeriodSID(Integer periodSID) {
		this.periodSID = periodSID;
	}
	public Integer getSchedulePeriodID() {
		return schedulePeriodID;
	}
	public void setSchedulePeriodID(Integer schedulePeriodID) {
		this.schedulePeriodID = schedulePeriodID;
	}
	public Date getStartDate() {
		return startDate;
	}
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public String getDnSipUri() {
		return dnSipUri;
	}
	public void setDnSipUri(String dnSipUri) {
		this.dnSipUri = dnSipUri;
	}
	public AutoAttendantSchedulePeriodFrequencyInfo[] getFrequencies() {
		return frequencies;
	}
	public void setFrequencies(
			AutoAttendantSchedulePeriodFrequencyInfo[] frequencies) {
		this.frequencies = frequencies;
	}
	
}
