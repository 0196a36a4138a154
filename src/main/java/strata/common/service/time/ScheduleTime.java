/*
 * Represents one time of day for a schedule entry as a persisted business object. The hour and
 * minute live in the key, and a Date built from today's date with that hour and minute is what the
 * getters read; each setter updates the key, marks the object modified and rebuilds that Date.
 * Instances order by hour and then minute, which ScheduleEntry.getTimes relies on when it sorts.
 */
package strata.common.service.time;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import strata.common.bo.BO;
import strata.common.bo.BOKey;
import strata.common.service.log.Log;

/**
 * Schedule time.
 */

public class ScheduleTime extends BO implements SchdTime, Comparable
{
  
	static final long serialVersionUID = -3315760886212019425L;
	
	/**
	 * getHour and getMinute read this Date, not the key. GregorianCalendar is lenient by default,
	 * so a key hour of 25 rolls into the next day and reads back as 1.
	 */
	private Date date;
    
    public ScheduleTime ()
    {
        this (new ScheduleTimeBOKey ());
    }
    
    //---------------------------------------------------------------
    
    public ScheduleTime (ScheduleTimeBOKey key)
    {
        setBOKey (key);
    }
    
    //---------------------------------------------------------------
    
    public ScheduleTime (int hour, int minute)
    {
        // The default constructor supplies an empty key; hour and minute are then written into it
        // and the Date is built from them.
        this ();
        
        getKey ().hour = hour;
        getKey ().minute = minute;
        
        generateDate ();
    }
    
    //---------------------------------------------------------------
    
    public ScheduleTimeBOKey getKey ()
    {
        return (ScheduleTimeBOKey) getBOKey();
    }
    
    //---------------------------------------------------------------
    
    public int getHour ()
    {
        GregorianCalendar cal = new GregorianCalendar ();
        cal.setTime (date);
        return (cal.get (Calendar.HOUR_OF_DAY));
    }

    //---------------------------------------------------------------

    public void setHour (int hour)
    {
        if (getHour () != hour)
        {
            getKey ().hour = hour;
            setIsModified (true);
            generateDate ();
            
        }
    }
    
    //---------------------------------------------------------------
    
    public int getMinute ()
    {
        GregorianCalendar cal = new GregorianCalendar ();
        cal.setTime (date);
        return (cal.get (Calendar.MINUTE));
    }
    
    //---------------------------------------------------------------
    
    public void setMinute (int min)
    {
        if (getMinute () != min)
        {
            getKey ().minute = min;
            setIsModified (true);
            generateDate ();
        }
    }

    //---------------------------------------------------------------

    private void generateDate ()
    {
        // Starts from the current moment, so the Date carries today's date and the current
        // seconds; only its hour and minute are ever read back.
        GregorianCalendar cal = new GregorianCalendar ();
        cal.setTime (new Date ());
        cal.set (Calendar.HOUR_OF_DAY, getKey ().hour);
        cal.set (Calendar.MINUTE, getKey ().minute);
        date = cal.getTime ();
    }

    //---------------------------------------------------------------
    
    public StringBuffer dumpChild (String indent, StringBuffer sb )
    {
        sb.append (indent + "Hour:  " + getKey ().hour + " Minute: " +getKey ().minute + "\n");
        return sb;
    }
    
    //---------------------------------------------------------------
    
    public int compareTo(Object obj) {
        // Orders by hour and then minute, with equal times giving 0; a non-ScheduleTime argument
        // yields -1.
        if (obj instanceof ScheduleTime) {
            if (this.getHour() < ((ScheduleTime) obj).getHour()) {
                return -1;
            } else if (this.getHour() > ((ScheduleTime) obj).getHour()) {
                return 1;
            } else if (this.getHour() == ((ScheduleTime) obj).getHour()) {
                if (this.getMinute() < ((ScheduleTime) obj).getMinute()) {
                    return -1;
                } else if (this.getMinute() > ((ScheduleTime)obj).getMinute()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
        return -1;
    }
    
    //---------------------------------------------------------------
    
    public void clearKey() {
        // The key is replaced with a new instance of the same key class, created through its
        // no-argument constructor, with hour and minute restored; if creation fails the error is
        // logged and the old key stays.
        int hour = getKey ().hour;
        int minute = getKey ().minute;

        try {
            // Get a new key for the object but set the hour and minute to what it was before
            setBOKey ((BOKey) getBOKey().getClass().newInstance());
            getKey ().hour = hour;
            getKey ().minute = minute;
        } catch (Exception e) {
            Log.error (e, "C3CE00288-Error clearing BOKey");
        }
    }
    
    //---------------------------------------------------------------
}
