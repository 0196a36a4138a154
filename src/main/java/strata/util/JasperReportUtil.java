/*
 * Static helpers for report code: they turn '*' into SQL-style '%' wildcards, shift date strings
 * between time zones and turn date strings into SQL timestamps. Both date helpers parse their
 * input through DateTimeUtil.extractDate.
 */
package strata.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import net.sf.jasperreports.engine.JRScriptletException;

public class JasperReportUtil {
	/**
	 * Replaces '*' wildcards with '%' wildcards.
	 * @param value the input parameter
	 * @return the converted value, or an empty string for null
	 */
	public static String replaceWildcards(String value) {
		if(value == null) {
			return new String();
		} else {
			return value.replace('*', '%');
		}
	}
	
	/**
	 * Reads the parsed date's wall-clock fields in the default zone and sets them on a calendar in
	 * timeZoneId. It then formats that instant in the default zone, so the time is treated as
	 * local to timeZoneId and shown in server time. With timeZoneId "UTC" and a default zone five
	 * hours behind UTC, 10:00:00 comes out as 05:00:00.
	 */
	public static String getFormattedDate(String dateString, String timeZoneId) {
        String result = "";
        Date date = DateTimeUtil.extractDate(dateString);
        GregorianCalendar original = new GregorianCalendar();
        original.setTime(date);
        GregorianCalendar target = new GregorianCalendar();
        target.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        target.set(target.YEAR, original.get(original.YEAR));
        target.set(target.MONTH, original.get(original.MONTH));
        target.set(target.DAY_OF_MONTH, original.get(original.DAY_OF_MONTH));
        // HOUR is the 12-hour field, so AM_PM is copied too, letting the calendar resolve the
        // right hour of the day.
        target.set(target.HOUR, original.get(original.HOUR));
        target.set(target.MINUTE, original.get(original.MINUTE));
        target.set(target.SECOND, original.get(original.SECOND));
        target.set(target.AM_PM, original.get(original.AM_PM));

        SimpleDateFormat targetSd = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        targetSd.setTimeZone(TimeZone.getTimeZone(timeZoneId));

        targetSd.format(target.getTime());

        SimpleDateFormat defaultSd =
            new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        defaultSd.setTimeZone(TimeZone.getDefault());

        result = defaultSd.format(target.getTime());

        return result;
    }
	
	/**
	 * Returns null for an empty string instead of parsing it; dateString must not be null, since
	 * equals is called on it.
	 */
	public static Timestamp getDateTimestamp(String dateString) throws JRScriptletException {
        Timestamp timestamp = null;
        if (!dateString.equals("")) {
            Date date = DateTimeUtil.extractDate(dateString);
            timestamp = new Timestamp(date.getTime());
        }
        return timestamp;
    }
}
