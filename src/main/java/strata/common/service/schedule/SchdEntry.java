package strata.common.service.schedule;

import java.util.Date;

import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.service.time.SchdTime;

/**
 * Scheduler entries must implement this interface.
 *
 * An entry is either an AD scheduler entry or a JSA scheduler entry
 * (see AD_SCHD_ENTRY and JSA_SCHD_ENTRY).
 */
public interface SchdEntry
{
    public static final int AD_SCHD_ENTRY = 0;
    public static final int JSA_SCHD_ENTRY = 1;

    public static final int IDLE = 0;
    public static final int HOLD = 1;

    public static final String[] stateNames =
        new String[]{"IDLE", "HOLD"};

    public void store() throws BOException;
    public void delete();

    public Integer getPkCustomer();
    public void setPkCustomer(Integer lPkCustomer);

    public Integer getServiceProviderID();
    public void setServiceProviderID(Integer lPkServiceProvider);
    /**
     * return a unique identifier for the schedule
     */
    public Integer getSID();

    /**
     * If the entry has parameters
     * return the parameters
     */
    public BOCollection getParameters();

    /**
     * Return a BOCollection of BO's
     * that define the schedule for this Schedule Entry
     */
    public BOCollection getTimes();

    /**
     * Whether or not this Schedule Entry has one or more set times.
     */
    public boolean hasTimes();

    /**
     * Whether or not this Schedule Entry has one or more set days.
     */
    public boolean hasDays();

    /**
     * Whether or not this Schedule Entry has an interval
     * selected (I.E., runs every X hours, every X days, etc.)
     */
    public boolean hasInterval();

    /**
     * Return the state of this Schedule Entry
     */
    public String getState();
    /**
     * Set the state of this Schedule Entry
     */
    public void setState(int state);
    public void setState(String state);

    /**
     * Return the name of this Schedule Entry
     */
    public String getName();
    /**
     * Set the name of this schedule Entry
     */
    public void setName(String name);

    public Date getSchdStartTs();
    public void setSchdStartTs(Date date);

    public Date getSchdStopTs();
    public void setSchdStopTs(Date date);

    public Date getLastTs();
    public void setLastTs(Date date);

    public Date getNextTs();

    public String getEntryType();
    public void setEntryType(String entryType);

    /**
     * Executes this entry.
     */
    public void execute(int execType);

    public void setPkUser(Integer pkUser);

    public Integer getPkUser();

    public void addTime(int hour, int minute);
    public void remove(SchdTime schdTime);

    /**
     * Gets the days of the week to trigger on
     * @return boolean array, indexed by Calendar constants
     */
    public boolean[] getDaysOfWeek();
    /**
     * Set days of the week to trigger on
     * @param daysOfWeek boolean array, indexed by Calendar constants
     */
    public void setDaysOfWeek(boolean[] daysOfWeek);

    /**
     * Returns the one-shot trigger timestamp
     */
    public Date getOneShotTs();
    /**
     * Set the one-shot trigger timestamp
     */
    public void setOneShotTs(Date oneShotTS);

    /**
     * The day of the month (1 - 31)
     */
    public void setDayOfMonth(Integer day);

    public Integer getDayOfMonth();
    /**
     * The interval at which to execute this entry; used for "Repeat"
     * schedules (Every X Hours/Days/Months)
    **/
    public void setInterval(Integer value);

    public Integer getInterval();
    /**
     * If set to true, this entry is executed on [re]load
     */
    public void setExecuteNow(boolean executeNow);
    /**
     * Gets only the visible (non-hidden) parameters of this job
     */
    public BOCollection getVisibleParameters();
}
