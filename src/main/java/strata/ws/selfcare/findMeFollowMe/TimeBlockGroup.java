/*
 * Groups time blocks under a name as a serializable bean; the array is stored and returned by
 * reference, so callers share it.
 */
package strata.ws.selfcare.findMeFollowMe;

import java.io.Serializable;

/**
 * A named group of time blocks.
 */
public class TimeBlockGroup implements Serializable {

	private String name;
	private TimeBlock[] timeBlocks;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public TimeBlock[] getTimeBlocks() {
		return timeBlocks;
	}
	public void setTimeBlocks(TimeBlock[] timeBlocks) {
		this.timeBlocks = timeBlocks;
	}
}
