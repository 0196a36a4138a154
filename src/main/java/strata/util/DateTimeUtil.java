package strata.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import strata.common.service.log.Log;

/**
 * Date parsing and formatting in the forms the GUI and the report parameters use
 * ("MM/dd/yyyy HH:mm").
 */
public class DateTimeUtil
{
    /** The form of date/time texts in report parameters and GUI fields. */
    public static final String DATE_TIME_FORMAT = "MM/dd/yyyy HH:mm";

    /** Forms extractDate tries, in order. */
    private static final String[] FORMATS = { "MM/dd/yyyy HH:mm:ss", DATE_TIME_FORMAT, "MM/dd/yyyy",
        "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };

    public DateTimeUtil()
    {
    }

    /**
     * Parses a date such as "10/1/2001 12:00" (month/day/year, optional time and seconds) or
     * "2001-10-01 12:00:00". Returns null, after logging, when the text fits none of the forms.
     */
    public static Date extractDate(String dateString)
    {
        if (dateString == null)
        {
            return null;
        }
        String s = dateString.trim();
        for (int i = 0; i < FORMATS.length; i++)
        {
            SimpleDateFormat format = new SimpleDateFormat(FORMATS[i]);
            format.setLenient(false);
            try
            {
                return format.parse(s);
            }
            catch (ParseException e)
            {
            }
        }
        Log.error("Unable to read the date " + dateString);
        return null;
    }

    /**
     * Parses the date with the given pattern and moves it by modifierMillis: back for
     * "subtract", forward otherwise. Returns null, after logging, when the date cannot be read.
     */
    public static Date computeStringDate(String date, String pattern, long modifierMillis, String operation)
    {
        try
        {
            Date d = new SimpleDateFormat(pattern).parse(date);
            long sign = "subtract".equalsIgnoreCase(operation) ? -1 : 1;
            return new Date(d.getTime() + sign * modifierMillis);
        }
        catch (ParseException e)
        {
            Log.error(e, "Unable to read the date " + date + " as " + pattern);
            return null;
        }
    }

    /**
     * The date as "MM/dd/yyyy HH:mm".
     */
    public static String getDateString(Date date)
    {
        return new SimpleDateFormat(DATE_TIME_FORMAT).format(date);
    }
}
