package strata.common.service.time;

import strata.common.bo.BOKey;

/**
 * ScheduleTimeBOKey identifies a time of day (hour and minute) of a schedule entry.
 */
public class ScheduleTimeBOKey extends BOKey {
	static final long serialVersionUID = 1L;

	public int hour;

	public int minute;

	public ScheduleTimeBOKey() {
	}
}
