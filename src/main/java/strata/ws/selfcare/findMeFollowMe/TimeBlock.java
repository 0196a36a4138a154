/*
 * Holds one time block as a serializable bean: a boolean flag per day and start and stop times
 * kept as plain strings, with no parsing or checks.
 */
package strata.ws.selfcare.findMeFollowMe;

import java.io.Serializable;

/**
 * A block of time on the marked days of the week.
 */
public class TimeBlock implements Serializable {

	private boolean[] days;
	private String startTime;
	private String stopTime;

	public boolean[] getDays() {
		return days;
	}
	public void setDays(boolean[] days) {
		this.days = days;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getStopTime() {
		return stopTime;
	}
	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}
}
