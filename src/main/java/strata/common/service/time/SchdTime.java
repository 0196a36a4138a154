package strata.common.service.time;

/** States there is an hour and minute concept */
public interface SchdTime {

    /** Sets the hour in 24 hour format */
	public void setHour(int hour);

	/** Gets the hour in 24 hour format */
    public int getHour();

    /** Sets the minute */
    public void setMinute(int min);

    /** Gets the minute */
    public int getMinute();
}
