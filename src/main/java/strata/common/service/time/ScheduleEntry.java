/*
 * Holds one scheduled job as a persisted business object: its parameters, its run rule (a specific
 * date, a day of the month or allowed weekdays, combined with times of day or a repeat interval in
 * minutes) and its run state, and works out when it next runs. Calls to nextTrigger, moreTriggers
 * or getNextTs (when not on hold) recompute through calculateNextExecuteTime, which picks the date
 * first (specificDate, else dayOfMonth, else weekdays via calculateNextDay) and then the time (the
 * interval, else the sorted times via calculateNextTime), and stores the result in scheduleDate.
 * trigger records lastTs, which later calculations use to pace intervals and to skip the slot just
 * run. Setters that go through didItChange mark the object modified only on a real change.
 */
package strata.common.service.time;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Iterator;

import strata.common.bo.BO;
import strata.common.bo.BOCollection;
import strata.common.bo.ScheduleBOKey;
import strata.common.bo.ScheduleParameter;
import strata.common.bo.User;
import strata.common.service.log.Log;
import strata.common.service.schedule.SchdEntry;
import strata.util.ParamSet;
import strata.util.StringUtil;

/**
 * Schedule Entry to be put with the scheduler.
 **/
public class ScheduleEntry extends BO implements SchdEntry, Serializable {

    //---------------------------------------------------------------
    //  Instance members
    //---------------------------------------------------------------

    public BOCollection scheduleParameters;
    /**
     * Holds ScheduleTime objects; addTime and getSummary cast every element to ScheduleTime, and
     * getTimes sorts this collection in place on each call.
     */
    public BOCollection scheduleTimes;

    /**
     * The last computed next run; nextTrigger overwrites it whenever a calculation returns a
     * non-null date.
     */
    public Date scheduleDate;
    /**
     * Time of the last trigger; the interval branch paces from it and calculateNextTime uses it to
     * skip the time slot that has just run.
     */
    public Date lastTs;
    /**
     * Null or negative means no day-of-month rule; zero counts as set. It is consulted only when
     * specificDate is null.
     */
    public Integer dayOfMonth;
    /**
     * Only the year, month and day of this date are copied into the result; it outranks both
     * dayOfMonth and the weekdays.
     */
    public Date specificDate;
    protected String specificTime;

    /**
     * Index 0 is Sunday, because calculateNextDay subtracts 1 from Calendar.DAY_OF_WEEK, whose
     * Sunday is 1. All seven start true, so a new entry has a weekday rule until days are cleared.
     */
    public boolean[] dayOfWeek = new boolean[] { true, true, true, true, true, true, true};

    /**
     * Minutes between runs; it is multiplied by 60*1000 before use. A value above 0 replaces the
     * times-of-day rule.
     */
    public Integer interval;
    /**
     * Set by trigger when no full date-and-time rule exists and by remove(SchdTime) when the last
     * time goes and no interval is set; addTime clears it.
     */
    public boolean autoDelete = false;

    public Integer pkUser;
    public User executeNowUser;



    public Integer pkCustomer;
    public Integer serviceProviderID;
    public String friendlyName = "";
    public String schdMnemonic;
    public boolean onHold;
    /**
     * execute sets this; the next calculation returns now plus executeDelay minutes once and marks
     * executeNowProcessed, after which scheduleDate stays fixed until setExecuteNow(false) resets
     * both.
     */
    private boolean executeNow; // If you want to execute Now, it will
    // execute now.
    private int executeDelay = 0;
    private boolean executeNowProcessed; // Whether we've processed the executeNowFlag

    private User user;
    //---------------------------------------------------------------

    public ScheduleEntry ()
    {
        // Starts with an empty key; the schedule SID is whatever that key holds until a real key
        // is set.
        this (new ScheduleBOKey ());
    }

    //---------------------------------------------------------------

    public ScheduleEntry (ScheduleBOKey boKey)
    {
        setBOKey (boKey);
    }

    //---------------------------------------------------------------

    public ScheduleBOKey getKey ()
    {
        return (ScheduleBOKey) getBOKey ();
    }


    //---------------------------------------------------------------

    public boolean moreTriggers()
    {
        // nextTrigger recomputes first, so this also consumes a pending execute-now. It returns
        // false for the -1 of a never-set date, and also when the stored date is already behind
        // the clock.
        if (nextTrigger() >= System.currentTimeMillis())
            return true;
        else
            return false;
    }

    /**
     * Recomputes the schedule and stores it. A null result from a failed calculation keeps the
     * previous scheduleDate. Calculating uses up a pending execute-now request, so any caller of
     * this method changes state.
     */
    public long nextTrigger()
    {
        Date nextDate = calculateNextExecuteTime ();

        if (nextDate != null)
            setScheduleDate (nextDate);

        // -1 means no date was ever computed or stored; moreTriggers reads it as "no more
        // triggers".
        if (scheduleDate == null)
            return -1;
        else
            return scheduleDate.getTime();
    }

    //---------------------------------------------------------------

    public void trigger()
    {
        // Execute it....
        setLastTs (new java.util.Date());

        // An entry without both a date rule and a time rule, such as one run only through execute,
        // is marked for auto delete after this run.
        if (!isDateTimeSet ())
        {
            Log.debug("ScheduleEntry.trigger: isDateTimeSet() returned false, so we are setting AutoDelete to true");

            setAutoDelete (true);
        }
    }

    //---------------------------------------------------------------
   
    public Integer getPkUser() {
        return pkUser;
    }

    public void setPkUser(Integer pkUser) {
        // didItChange decides whether the value differs; the modified flag is raised only then, so
        // setting the same value leaves the object clean.
        if (didItChange (this.pkUser, pkUser)) {
            this.pkUser = pkUser;
            setIsModified (true);
        }
    }

    //---------------------------------------------------------------

    public String toString() {
        StringBuffer sb = new StringBuffer("SID: <" + this.getSID() + "> Name: <" + this.getName () +"> ClassName: <"+getClass ().getName ()+">  Parms -> \n");

        // getScheduleParameters creates an empty collection if none exists, so an entry without
        // parameters prints only the header line.
        Iterator i = getScheduleParameters();
        while(i.hasNext()) {
            ScheduleParameter sp = (ScheduleParameter) i.next();
            // replaceAll takes a regular expression and "." matches every character, so a
            // parameter named PASSWORD in any case prints as a run of stars of the same length.
            sb.append(sp.getName() + ": <" + (sp.getName().equalsIgnoreCase ("PASSWORD") ? sp.getValue ().replaceAll (".","*") : sp.getValue()) + ">\n");
        }

        return sb.toString();
    }

    //---------------------------------------------------------------

    public void setInterval(Integer interval)  {
        if (didItChange (this.interval, interval)) {
            this.interval = interval;
            setIsModified (true);
        }
    }

    public Integer getInterval() {
        return this.interval;
    }
    //---------------------------------------------------------------

    public Date getScheduleDate() {
        return scheduleDate;
    }


    public void setScheduleDate (Date scheduleDate) {
        if (didItChange (this.scheduleDate, scheduleDate)) {
            this.scheduleDate = scheduleDate;
            setIsModified (true);
        }
    }

    //---------------------------------------------------------------

    public Date getLastTs() {
        return lastTs;
    }


    public void setLastTs (Date lastTs) {
        if (didItChange (this.lastTs, lastTs)) {
            this.lastTs = lastTs;
            setIsModified (true);
        }
    }

    //---------------------------------------------------------------

    public Date getSpecificDate() {
        return specificDate;
    }


    public void setSpecificDate (Date date) {
        if (didItChange (specificDate, date)) {
            specificDate = date;
            setIsModified (true);
        }
    }

    //---------------------------------------------------------------

    public boolean isOnHold ()
    {
        return onHold;
    }

    //---------------------------------------------------------------

    public void setOnHold (boolean holdFlag)
    {
        // Hold is compared before assignment so that re-applying the current state does not mark
        // the object modified.
        if (onHold != holdFlag)
        {
            onHold = holdFlag;
            setIsModified (true);
        }
    }

    //---------------------------------------------------------------

    private boolean isDateTimeSet ()
    {
        // Returns true only when there is both a date rule (specificDate, a dayOfMonth of 0 or
        // more, or at least one weekday) and a time rule (at least one time, or a non-null
        // interval).
        boolean haveDate = false;
        boolean haveTime = false;

        if (specificDate != null)
            haveDate = true;
        else
        if (dayOfMonth != null && dayOfMonth.intValue () >= 0)
            haveDate = true;
        else
        {
            // Check the daysOfWeek array
            for (int i=0;i<7;i++)
            {
                if (dayOfWeek[i])
                {
                    haveDate = true;
                    break;
                }
            }
        }

        // A non-null interval of 0 or less counts as a time rule here, although
        // calculateNextExecuteTime uses only intervals above 0; with no times that case falls
        // through to calculateNextTime with an empty list.
        if (getTimes ()!=null && getTimes ().size () > 0)
            haveTime = true;
        else
        if (getInterval () != null)
            haveTime = true;

        return (haveDate && haveTime);
    }

    //---------------------------------------------------------------

    public Date calculateNextExecuteTime()
    {
        // cal becomes the result, while nowCal stays at the starting instant for every comparison;
        // both come from one Date so they cannot disagree by a few milliseconds. Any exception is
        // logged and null returned, which nextTrigger treats as "keep the old date".
        try {
            GregorianCalendar cal = new GregorianCalendar();
            GregorianCalendar nowCal = new GregorianCalendar();

            Date currDate = new java.util.Date();

            cal.setTime (currDate);
            nowCal.setTime (currDate);

            // Execute-now outranks every rule. The first call after execute returns now plus the
            // delay: an executeDelay below 1 gives 5000 ms, and 3 gives 3*60*1000 = 180000 ms.
            // Later calls return the stored scheduleDate unchanged.
            if (executeNow) {
                if (!executeNowProcessed) {
                    executeNowProcessed = true;
                    long delayTime = 5000;  // 5 seconds.

                    if (executeDelay < 1)       // Immediate.
                        delayTime = 5000;
                    else
                        delayTime = executeDelay*60*1000;      // Minutes -> Milliseconds

                    return new Date (nowCal.getTime().getTime() + delayTime);
                } else
                    return scheduleDate;        // Does not change.
            } else if (!isDateTimeSet()) {
                // With nothing to compute from, the entry keeps its current date.
                return this.scheduleDate;
            }

            // Use date, daysOfWeek, specificDate
            if (specificDate != null)
            {
                // Only the date fields are replaced; hour, minute and second still hold the
                // current clock until the time step sets them.
                GregorianCalendar spCal = new GregorianCalendar ();
                spCal.setTime (specificDate);

                cal.set (Calendar.YEAR, spCal.get (Calendar.YEAR));
                cal.set (Calendar.MONTH, spCal.get (Calendar.MONTH));
                cal.set (Calendar.DATE, spCal.get (Calendar.DATE));

            }
            else
            if (this.dayOfMonth != null && this.dayOfMonth.intValue () >= 0)
            {
                // A day already past this month moves to next month: on the 20th, a dayOfMonth of
                // 5 gives the 5th of next month and 20 gives today. GregorianCalendar is lenient
                // by default, so a day beyond the month's length rolls forward into the following
                // month.
                if (this.dayOfMonth.intValue () < cal.get (Calendar.DATE))
                {
                    // Next month to execute.
                    cal.add (Calendar.MONTH, 1);
                }
                cal.set (Calendar.DATE, dayOfMonth.intValue ());
            }
            else
            {
                // Moves cal forward to the first allowed weekday, today included.
                calculateNextDay (cal);
            }

            //
            // So, we may have gotten a date, and a day of the month, but if none, the cal should be
            // the according date. Regardless, we can now use the interval stuff as necessary
            //
            // If the interval is > 0, then ignore the Hour:Min stuff and implement
            // the interval.

            if (interval != null && interval.intValue () > 0)
            {
                // Going to implement the interval

                if (cal.get (Calendar.MONTH) != nowCal.get (Calendar.MONTH))
                {
                    // Set cal hour, minute to 0;
                    cal.set (Calendar.HOUR_OF_DAY, 0);
                    // A chosen day other than today starts its interval run at 00:00 of that day.
                    // Month and day are compared separately because the same day number in another
                    // month is a different day. Seconds and milliseconds are not reset in this
                    // branch, so they keep the current clock's values.
                    cal.set (Calendar.MINUTE, 0);
                }
                else
                if (cal.get (Calendar.DATE) != nowCal.get (Calendar.DATE))
                {
                    // Set cal hour, minute to 0;
                    cal.set (Calendar.HOUR_OF_DAY, 0);
                    cal.set (Calendar.MINUTE, 0);
                }
                else
                if  ((lastTs !=null) && (lastTs.getTime ()+ (interval.intValue ()*60*1000)) < (nowCal.getTime ().getTime ()))
                {
                    // Cal hour and minute are set to now.
                    int hour = nowCal.get (Calendar.HOUR_OF_DAY);
                    // Overdue interval: with interval 15, lastTs 10:00 and now 10:20, the run is
                    // set to 10:20, that is now. If lastTs is null neither this branch nor the
                    // next applies, and cal keeps the current time, so the first interval run is
                    // immediate.
                    int minute = nowCal.get (Calendar.MINUTE);

                    cal.set (Calendar.HOUR_OF_DAY, hour);
                    cal.set (Calendar.MINUTE, minute);
                }
                else
                if (lastTs !=null && (lastTs.getTime ()+ (interval.intValue ()*60*1000)) > (nowCal.getTime ().getTime ()))
                {
                    // Interval not yet due: with lastTs 10:00, interval 15 and now 10:05, the run
                    // is 10:15. If lastTs plus the interval equals now exactly, no branch matches
                    // and cal stays at now.
                    Date d = new Date ();
                    d.setTime (lastTs.getTime ()+ (interval.intValue ()*60*1000));
                    GregorianCalendar gc = new GregorianCalendar ();
                    gc.setTime (d);
                    // For weekday schedules the date follows the due moment and then moves forward
                    // to an allowed weekday, so an interval that crosses midnight lands on the
                    // next permitted day.
                    if (specificDate == null && this.dayOfMonth == null)
                    {
                        cal.set (Calendar.YEAR, gc.get (Calendar.YEAR));
                        cal.set (Calendar.MONTH, gc.get (Calendar.MONTH));
                        cal.set (Calendar.DATE, gc.get (Calendar.DATE));

                        calculateNextDay (cal);
                    }

                    // With a specificDate or dayOfMonth rule only the hour and minute of the due
                    // moment are taken; the date chosen above stays.
                    cal.set (Calendar.HOUR_OF_DAY, gc.get (Calendar.HOUR_OF_DAY));
                    cal.set (Calendar.MINUTE, gc.get (Calendar.MINUTE));
                }
            }
            else
            {
                // Go with the Hour:Min stuff

                    // OK, we have cal with the month, and date, and days done. Now we may or
                    // may not have hour, minutes.
                    boolean gotTime = calculateNextTime (cal, nowCal);

                    // if we get a time, we have it all.

                    if (!gotTime) // didn't find a time, so go to next day.
                    {
                        // No time is left on the chosen date. A specificDate run falls back to
                        // 00:00 of that date, a dayOfMonth run moves one month on, and a weekday
                        // run moves one day on and then to the next allowed weekday.
                        if (specificDate != null)
                        {
                            // Set to zeros.
                            cal.set (Calendar.HOUR_OF_DAY, 0);
                            cal.set (Calendar.MINUTE, 0);
                        }
                        else if (dayOfMonth !=null && this.dayOfMonth.intValue () >= 0)
                        {
                            // Next Month...
                            // add one month for next one that matches the date and time.
                            cal.add (Calendar.MONTH, 1);
                            // cal now lies in another month than nowCal, so calculateNextTime
                            // takes the earliest time in the sorted list.
                            calculateNextTime (cal, nowCal);    // set the major time parts.
                        }
                        else
                        {
                            // Next day
                            cal.add (Calendar.DATE, 1);
                            // The day after today may be disallowed, so the weekday search runs
                            // again before the earliest time is taken.
                            calculateNextDay (cal);
                            calculateNextTime (cal, nowCal);    // set the major time parts.
                        }
                    }
            }

            // calculateNextTime zeroes seconds and milliseconds when it finds a time; the other
            // paths leave the current clock's seconds in the result.
            return cal.getTime();
        }
        catch (Exception e) {
            Log.error (e, "Exception during calculation of NextExecuteTS  for Scheduled Job.");
        }

        // Unknown
        return null;
    }


    /**
     * Walks the times in the sorted order getTimes gives. For a date other than today the first,
     * earliest, time wins. For today it takes the first time in the current hour at or after the
     * current minute unless lastTs already matches that slot, or else the first time in a later
     * hour. With times 09:00, 14:30 and 14:45 at 14:40, it picks 14:45. With no match it returns
     * false and leaves cal unchanged.
     */
    private boolean calculateNextTime (GregorianCalendar cal, GregorianCalendar nowCal)
    {
        SchdTime time = null;
        boolean gotTime = false;

        Iterator iter = getTimes ().iterator();
        while(iter.hasNext()) {
            time = (SchdTime) iter.next();

            // Every time of a future day is available, so the loop stops at the first element.
            if (cal.get (Calendar.MONTH) != nowCal.get (Calendar.MONTH) ||
                cal.get (Calendar.DATE) != nowCal.get (Calendar.DATE) )
            {
                gotTime = true;     // future date.
                break;
            }
            else
            if (time.getHour () == nowCal.get (Calendar.HOUR_OF_DAY) &&
                time.getMinute () >= nowCal.get (Calendar.MINUTE))
            {
                if (lastTs != null)
                {
                    GregorianCalendar lcal = new GregorianCalendar ();
                    lcal.setTime (lastTs);

                    // A lastTs on today's date with the same hour and minute means this slot has
                    // already run; the loop moves on to the next time instead.
                    if (lcal.get (Calendar.MONTH) == nowCal.get (Calendar.MONTH) &&
                        lcal.get (Calendar.DATE) == nowCal.get (Calendar.DATE) &&
                        lcal.get (Calendar.HOUR_OF_DAY) == time.getHour () &&
                        lcal.get (Calendar.MINUTE) == time.getMinute ())
                    {
                        continue;   // we just got this one, so it's an old one.
                    }
                }

                gotTime = true;     // Hour:minute available
                break;
            }
            else
            if (time.getHour () > nowCal.get (Calendar.HOUR_OF_DAY))
            {
                // Any time in a later hour is in the future whatever its minute, so only the hour
                // needs comparing here.
                gotTime = true; // Hour availabled
                break;
            }
        }

        // time still holds the element that broke the loop; when gotTime is false it may be null
        // or a rejected time and is not used.
        if (gotTime)
        {
            cal.set (Calendar.HOUR_OF_DAY, time.getHour ());
            cal.set (Calendar.MINUTE, time.getMinute ());
            cal.set (Calendar.SECOND, 0);
            cal.set (Calendar.MILLISECOND, 0);
            return true;
        }
        else
        {
            return false;
        }
    }

    private void calculateNextDay (GregorianCalendar cal)
    {
        int dayNum = cal.get (Calendar.DAY_OF_WEEK)-1;

        // Figure out what day it will REALLY be?
        boolean foundDayToRun = false;

        for (int i=0;i<7;i++)
        {
            if (dayOfWeek[dayNum])
            {
                foundDayToRun = true;
                break;
            }

            if (++dayNum > 6) {
                dayNum = 0;
            }
        }

        if (!foundDayToRun)
            return;

        // dayNum now holds the day of the week to run.
        int addDays = 0;

        // Figure out how many days from now to dayOfWeek ;
        if ((cal.get (Calendar.DAY_OF_WEEK) -1) > dayNum)
            addDays = (7 - (cal.get (Calendar.DAY_OF_WEEK)-1)) + dayNum;
        else
            addDays = dayNum - (cal.get (Calendar.DAY_OF_WEEK)-1);

        // Next day to run
        cal.add (Calendar.DATE, addDays);
    }

    //---------------------------------------------------------------

    public void add(ScheduleParameter scheduleParameter) {
        // The parameter takes this entry's schedule SID and a back-reference to the entry. Names
        // are not checked, so adding the same name twice keeps both entries.
        if (this.scheduleParameters == null) {
            this.scheduleParameters = new BOCollection();
        }
        scheduleParameter.scheduleSID = this.getKey().scheduleSID;
        scheduleParameter.setSchdEntry (this);

        this.scheduleParameters.add(scheduleParameter);
    }

    //---------------------------------------------------------------

    public ScheduleParameter getParameter(String name) {
        Iterator i = getScheduleParameters();
        while (i.hasNext()) {
            ScheduleParameter sp = (ScheduleParameter) i.next();
            // The match is exact and case-sensitive, and the first parameter added under a name
            // wins over later duplicates.
            if (sp.name.equals(name)) {
                return sp;
            }
        }
        return null;
    }

    //---------------------------------------------------------------

    public void remove(ScheduleParameter scheduleParameter) {
        if (this.scheduleParameters == null) {
            return;
        }
        this.scheduleParameters.remove(scheduleParameter);
    }

    //---------------------------------------------------------------

    public Iterator getScheduleParameters() {
        // Creates the collection lazily, so callers never receive a null iterator.
        if (this.scheduleParameters == null)
            this.scheduleParameters = new BOCollection();

        return scheduleParameters.listIterator();
    }

    //---------------------------------------------------------------
    /**
     * The parameters of the scheduled item as a ParamSet.
     */
    public ParamSet getParamSet ()
    {
        // Calls setParam once for each parameter in collection order, hidden ones included.
        ParamSet ps = new ParamSet ();
        Iterator i = getScheduleParameters ();
        while (i.hasNext ())
        {
            ScheduleParameter sp = (ScheduleParameter) i.next ();
            ps.setParam (sp.name, sp.value);
        }

        return ps;
    }

    //---------------------------------------------------------------
    /**
     * Adds each parameter of the given ParamSet to this entry.
     */
    public void setParamSet (ParamSet ps)
    {
        // For each parameter in the given ParamSet, set it into the current schedule entry.

        Enumeration paramNames = ps.getParamNames ();
        // Existing parameters are not cleared, so a name already present gains a second entry, and
        // getParameter keeps returning the first one.
        while (paramNames.hasMoreElements ())
        {
            String name = (String) paramNames.nextElement ();
            String value = ps.getParam (name);

            add (new ScheduleParameter (name, value));
        }
    }

    //---------------------------------------------------------------
    public Integer getServiceProviderID () {
        return serviceProviderID;
    }

    public void setServiceProviderID(Integer sp) {

        if (didItChange (this.serviceProviderID, sp)) {
            this.serviceProviderID = sp;
            setIsModified (true);
        }
    }

    //---------------------------------------------------------------
    public Integer getPkCustomer() {
        return pkCustomer;
    }

    public void setPkCustomer(Integer pk) {
        if (didItChange (this.pkCustomer, pk)) {
            this.pkCustomer = pk;
            setIsModified (true);
        }
    }

    //---------------------------------------------------------------

    public Integer getSID ()
    {
        return this.getKey ().scheduleSID;
    }

    
    public BOCollection getParameters() {
        if (scheduleParameters == null) {
            scheduleParameters = new BOCollection();
        }
        return scheduleParameters;
    }

    public BOCollection getVisibleParameters() {
        // Hidden parameters, such as those added by setFixedParms, are left out; the returned
        // collection is new, while its elements are the same objects.
        BOCollection parms = new BOCollection();
        for (Object param : getParameters()) {
            ScheduleParameter sp = (ScheduleParameter) param;
            if (!sp.isHidden()) {
                parms.add(sp);
            }
        }
        return parms;
    }

    public BOCollection getTimes() {
        if (scheduleTimes == null) {
            scheduleTimes = new BOCollection();
        }
        // Sorting uses ScheduleTime.compareTo, hour first and then minute. calculateNextTime
        // depends on this order to find the earliest matching time.
        Collections.sort (scheduleTimes);   // Put in order.
        return scheduleTimes;
    }

    public boolean hasTimes() {
        if (getTimes().size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public boolean hasDays() {
        for (int i=0;i<7;i++) {
            if (this.dayOfWeek[i]) {
                return true;            // OK at least one day.
            }
        }
        return false;
    }

    public boolean hasInterval() {
        // Unlike isDateTimeSet, only a positive interval counts here.
        return (interval != null && interval.intValue() > 0);
    }


    public String getState() {
        if (onHold) {
            return "HOLD";
        } else {
            return "SCHEDULED";
        }
    }

   
    public void setState(int s) {
        // 1 puts the entry on hold, 0 releases it, and any other number leaves it unchanged.
        if (s == 1) {
            setOnHold(true);
        } else if (s == 0) {
            setOnHold(false);
        }
    }

  
    public void setState(String stateName) {
        // The match is case-sensitive, and only HOLD and IDLE act; any other name, including the
        // SCHEDULED returned by getState, leaves the hold flag unchanged.
        if (stateName.equals("HOLD")) {
            setOnHold(true);
        } else if (stateName.equals("IDLE")) {
            setOnHold(false);
        }
    }//setState


   
    public String getName() {
        return friendlyName;
    }

    
    public void setName(String name) {
        if (didItChange (this.friendlyName, name)) {
            this.friendlyName = name;
            setIsModified (true);
        }
    }

    
    
   
    public Date getSchdStartTs() {
        return new Date();
    }

    
    public void setSchdStartTs(Date ts) {
    }

    
    public Date getSchdStopTs() {
        return new Date();
    }

   
    public void setSchdStopTs(Date ts) {
    }

    
    public String getEntryType() {
        // A missing mnemonic is reported as an empty string, never as null.
        return (this.schdMnemonic != null) ? this.schdMnemonic : "";
    }

  
    public void setEntryType(String mnemonic) {
        if (didItChange (this.schdMnemonic, mnemonic)) 
        {
            this.schdMnemonic = mnemonic;
            setIsModified (true);
        }
    }

   
    public void execute(int delay) {
        // Sets the execute-now flag and the delay in minutes, releases any hold, and computes at
        // once, so scheduleDate becomes now plus the delay (or 5 seconds when the delay is below
        // 1) before this returns.
        executeNow = true;
        executeDelay = delay;
        this.setOnHold(false);
        nextTrigger ();     // Calculate the next schedule.
    }

    public void addTime(int hour, int minute) {
        if (scheduleTimes == null) {
            scheduleTimes = new BOCollection();
        }

        // Negative values are ignored without any change; a time whose hour and minute are already
        // present is also skipped.
        if (hour < 0 || minute < 0) {
            return;
        }

        ScheduleTime time = new ScheduleTime(hour, minute);

        Iterator iter = scheduleTimes.iterator();
        while(iter.hasNext()) {
            ScheduleTime t = (ScheduleTime) iter.next();
            if (t.getHour() == hour) {
                if (t.getMinute() == minute) {
                    // already present.
                    return;
                }
            }
        }

        scheduleTimes.add(time);
        // Having a time means the entry has something to schedule, so it is no longer marked for
        // auto delete.
        setAutoDelete (false);  // If times, no auto delete.
        setIsModified (true);
    }


    public void remove(SchdTime time) {
        if (scheduleTimes == null) {
            scheduleTimes = new BOCollection();
        }
        // If this leaves no times and no interval, the entry is marked for auto delete.
        scheduleTimes.remove(time);

        if (scheduleTimes.size() == 0) {
            if (getInterval() == null) {
                setAutoDelete (true);       // No times left, no interval. so auto delete.
            }
        }
    }

    
    public boolean[] getDaysOfWeek() {
        return dayOfWeek;
    }

    
    public void setDaysOfWeek(boolean[] days) {
        // days must hold at least seven values. When any day differs, the given array itself is
        // stored, not a copy.
        for (int i=0;i<7;i++) {
            if (days[i] != dayOfWeek[i]) {
                dayOfWeek = days;
                setIsModified (true);
            }
        }
    }

    /**
     * We use one shot time here.
     */
    public Date getOneShotTs() {
        // The one-shot timestamp and specificDate are the same field, so both accessor pairs read
        // and write it.
        return specificDate;
    }

    /**
     * We use one oneShotTs here.
     */
    public void setOneShotTs(Date date) {
        if (didItChange (this.specificDate, date)) {
            this.specificDate = date;
            setIsModified (true);
        }
    }

    
    public void setDayOfMonth(Integer day) {
        if (didItChange (this.dayOfMonth, day)) {
            this.dayOfMonth = day;
            setIsModified (true);
        }
    }

    public Integer getDayOfMonth() {
        return dayOfMonth;
    }


    
    public void setExecuteNow(boolean executeNow) {
        this.executeNow = executeNow;
        // Clearing the flag also resets the processed marker and the delay, so a later execute
        // again produces a fresh immediate date; setting it true leaves both as they were.
        if (!executeNow) {
            this.executeNowProcessed = false;
            this.executeDelay = 0;
        }
    }//setExecuteNow

    
    public Date getNextTs() {
        // An entry on hold reports no next run; otherwise moreTriggers recomputes the schedule
        // before scheduleDate is returned.
        if (onHold) {
            return null;
        }
               
        if (moreTriggers()) {
            return scheduleDate;
        } else {
            return null;
        }
    }
    
    public boolean isExecuteNow() {
        return executeNow;
    }

    public void setFixedParms(String str) {
        // Reads space-separated name and value pairs; the loop advances i twice per pair. "A 1 B
        // 2" adds hidden parameters A=1 and B=2, and a trailing name without a value is dropped.
        String tokens[] = StringUtil.split(str, " ");
        for (int i=0;i<tokens.length;i++) {
            String name = tokens[i++];
            String value = null;
            if (i < tokens.length) {
                value = tokens[i];
            }
            if (name != null && value != null) {
                ScheduleParameter sp = new ScheduleParameter(name, value);
                sp.setHidden(true);
                this.add(sp);
            }
        }
    }

    public boolean isAutoDelete() {
        return autoDelete;
    }

    public void setAutoDelete(boolean autoDelete) {
        this.autoDelete = autoDelete;
    }

    /**
     * @return the user
     */
    public User getUser() {
        return user;
    }

    /**
     * @param user the user to set
     */
    public void setUser(User user) {
        this.user = user;
    }

    public User getExecuteNowUser()
    {
        return this.executeNowUser;
    }

    public void setExecuteNowUser(User _user)
    {
        this.executeNowUser = _user;
        this.executeNowUser.setIsPersistent(true);
    }

    /**
     * Duplicates this entry under a "COPY-OF-" name with no last run time.
     */
    public BO duplicate() {
        // The copy is renamed and its lastTs cleared, so its interval pacing and slot skipping
        // start fresh.
        ScheduleEntry se = (ScheduleEntry) super.duplicate();
        se.setName("COPY-OF-"+se.getName());
        se.setLastTs (null);
        if (this.getUser() == null)
        {
            return se;
        }
        // The copy's user key is given the original user's primary key and marked persistent; this
        // runs only when the original has a user.
        se.getUser().getKey().pkUser = this.getUser().getKey().getPkUser();
        se.getUser().setIsPersistent(true);
        return se;
    }

    /**
     * Gets a summary of the state of the scheduling item
     */
    public synchronized String getSummary() {
        // Days print as seven concatenated true/false values, Sunday first; times print in the
        // collection's current order, which is sorted only if getTimes ran since the last addTime.
        StringBuffer buffer = new StringBuffer(20);
        buffer.append("SID = ").append(this.getSID());
        buffer.append(", NAME=").append(this.getName());
        buffer.append(", Days Of Week=");
        for (int i = 0; i < this.getDaysOfWeek().length; i++) {
            buffer.append(this.getDaysOfWeek()[i]);
        }
        buffer.append(", Times =");
        if (scheduleTimes != null) {
            Iterator i = scheduleTimes.iterator();
            while (i.hasNext()) {
                ScheduleTime t = (ScheduleTime) i.next();
                buffer.append("[").append(t.getHour()).append(":").append(t.getMinute()).append("] ");
            }
        }
        return buffer.toString();
    }
}
