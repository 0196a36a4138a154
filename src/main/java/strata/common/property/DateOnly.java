/*
 * Turns free-form date text into a date-only string. formatValue first tries the locale's default
 * date parser; if that fails, dateFormat tries each regular expression in tokens in order. The
 * first whole-string match wins, and its row in chart says which captured group is the month, day
 * or year. The month, day and year are normalized, the day is clamped to the month's length, and
 * the three parts are parsed as MM/dd/yyyy. The resulting Date is printed either in that format or
 * in the locale default.
 */
package strata.common.property;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.common.service.time.TimeManager;
import strata.util.NumberUtil;
import strata.util.PropertyTypeException;
import strata.util.PropertyTypeUtil;
import strata.util.SimplePropertyType;

/**
 * PropertyType to format date only values MM/DD/YYYY
 */
public class DateOnly extends SimplePropertyType {

    static final long serialVersionUID = 2559888238475478333L;

    /**
     * MONTH, DAY and YEAR double as indexes into the parts array and into names.
     */
    public static final int MONTH = 0;
    public static final int DAY = 1;
    public static final int YEAR = 2;
    /**
     * NOW, TOMORROW and YESTERDAY lie outside the 0..2 index range, so a chart row holding one of
     * them is a marker, not a group order.
     */
    public static final int NOW = 5;
    public static final int TOMORROW = 6;
    public static final int YESTERDAY = 7;

    public static final String[] names =  {"MONTH", "DAY", "YEAR"};
    /**
     * Order matters because the first full match wins: "1999-08-19" must hit the year-first
     * pattern before the month-first dash pattern, which would read 1999 as a month and reject it.
     */
    public static final String[] tokens = new String[] {
        "^(\\d\\d\\d\\d)\\-(\\d+)\\-(\\d+)",
        "^\\w+\\s+(\\w+)\\s+(\\d+)\\s+\\d+\\:+\\d+\\:+\\d+\\s+\\w+\\s+(\\d+)",
        "^(\\d+)\\/(\\d+)\\/(\\d+)\\s*\\d*\\:*\\d*",
        "^(\\d+)\\-(\\d+)\\-(\\d+)\\s*\\d*\\:*\\d*",
        "^(\\w+)\\s+(\\d+)\\W*\\s+(\\d+)\\s*\\d*\\:*\\d*",
        "^(\\d\\d\\d\\d)\\s+(\\w+)\\s+(\\d+)\\s*\\d*\\:*\\d*",
        "^(NOW|now|Now|nOW|noW|NOw)", // special constants
        "^(\\d+)\\s+(\\w+)\\s+(\\d+)",
        "^(tomorrow|Tomorrow|TOMORROW)",
        "^\\d+\\:\\d+\\:*\\d*\\s*(\\d*)\\/*(\\d*)\\/*(\\d*)",
        "^(yesterday|Yesterday|YESTERDAY)",
        "^(\\d+)\\.(\\d+)\\.(\\d+)\\s*\\d*\\:*\\d*",
        "^(\\d\\d\\d\\d)\\-(\\d+)\\-(\\d+)\\s+(\\d+)\\:(\\d+)\\:\\d+\\.\\d+",
        "^(\\d+)\\s+(\\w+)\\s+(\\d+)\\s*(\\d*)\\:*(\\d*)"
    };


    /**
     * Row i gives the meaning of each capture group of tokens[i]. A pattern added to tokens needs
     * a row at the same position.
     */
    public static final int[][] chart = new int[][] {
        {YEAR, MONTH, DAY}, // 1999-08-19
        {MONTH, DAY, YEAR}, // Wed Sep 15 22:11:20 CDT 1999
        {MONTH, DAY, YEAR}, // 12/31/99
        {MONTH, DAY, YEAR}, // 12-31-99
        {MONTH, DAY, YEAR}, // January 12, 1999
        {YEAR, MONTH, DAY}, // 1999 January 12
        {NOW},
        {DAY, MONTH, YEAR}, // 1 jan 99
        {TOMORROW},
        {MONTH, DAY, YEAR}, // 10:23 12/31/99
        {YESTERDAY},
        {DAY, MONTH, YEAR},
        {YEAR, MONTH, DAY}, // 1999-08-19 20:08:33.0
        {DAY, MONTH, YEAR}
    };

    /**
     * ourFormat gives the order of parts and ourDelimiters the separator after each, so parts
     * {12,31,1999} become "12/31/1999 ".
     */
    public static final int[] ourFormat = new int[] {0, 1, 2};
    public static final String[] ourDelimiters = new String[] {"/", "/", " "};

    public static final String[] months =
        {"January", "February", "March", "April", "May", "June", "July",
         "August", "September", "October", "November", "December"};

    /**
     * Days per month, indexed by month minus one.
     */
    public static final int[] normalYear = {31,28,31,30,31,30,31,31,30,31,30,31};
    public static final int[] leapYear   = {31,29,31,30,31,30,31,31,30,31,30,31};

    private static GregorianCalendar refCal = new GregorianCalendar();

    static Matcher matcher;
    static Pattern pattern;
    static Pattern[] patterns = new Pattern[tokens.length];

    MatchResult result;
    int groups;

    private static SimpleDateFormat strataFormat = new SimpleDateFormat("MM/dd/yyyy");
    private static DateFormat defaultFormat = DateFormat.getDateInstance();

    static {
        try {
            for (int i = 0; i < tokens.length; i++) {
               // Each entry of patterns is compiled from the entry of tokens at the same index, so
               // the two arrays stay parallel.
               patterns[i] = pattern.compile(tokens[i]);
            }
        }
        catch (Exception x) {
            Log.error(x,"C3CE00489-Bad pattern defined in DateTime PropertyType.");
        }
    }

    /**
     * Each construction replaces the shared static calendar with one set to the current server
     * time.
     */
    public DateOnly() {
        Date refDate = TimeManager.getServerTime();
        refCal = new GregorianCalendar();
        refCal.setTime(refDate);
    }

    /**
     * Check the value, throws exception if not OK.
     *
     * @param value value to check for problem
     * @param context additional data for checking (e.g., feature type)
     */
    @Override
    public void validateValue(String value, Object context) throws PropertyTypeException {
        // no validation at this point, can add if necessary
    }

    /**
     * Format a value using this property type.
     *
     * @param value value to format
     * @param context additional data for formatting (e.g., feature type)
    */
    @Override
    public String formatValue(String value, Object context) throws PropertyTypeException {
        Date d = null;
        String format = "default";
        try {
            // The locale's default date style is tried first, and the pattern search runs only
            // when that throws ParseException.
            d = defaultFormat.parse(value);
        }
        catch (ParseException e) {
            // A PropertyTypeException from an out-of-range month, day or year is not caught here,
            // so it leaves formatValue.
            d = dateFormat(value);
        }
        // Text that no pattern could turn into a date is returned unchanged.
        if (d == null) return value;
        try {
            // The "format" parameter chooses the output format. If reading it throws, format keeps
            // "default" and the locale format is used.
            format = PropertyTypeUtil.getStringParameter(this,"format");
        }
        catch (Exception e) {
            // no format param specified
        }
        if (format.equals("STRATA")) {
            return strataFormat.format(d);
        }
        else {
            // use default format for this locale
            return defaultFormat.format(d);
        }
    }

    /*
     * Format the date according to Strata default format.
     */
    private Date dateFormat(String value) throws PropertyTypeException {
        // parts holds month, day and year as strings at MONTH, DAY and YEAR. It is created once
        // for the whole pattern loop.
        String[] parts = new String[names.length];

        /*
          The date format now being saved is:
          MM/dd/yyyy
        */

        for (int i = 0; i < tokens.length; i++) {
           Pattern pattern = patterns[i];

           Matcher matcher = pattern.matcher(value);
           // matches() needs the whole string to match, so trailing text beyond a pattern makes
           // that pattern fail.
           if (matcher.matches()) {

               MatchResult result = matcher.toMatchResult();
               int groups = result.groupCount();



               // Special-constant rows return right away, based on server time.
               if (chart[i][0] == NOW) {
                   return getCurrentDate();
               }
               else if (chart[i][0] == TOMORROW) {
                   return getCurrentDate(1);
               }
               else if (chart[i][0] == YESTERDAY) {
                   return getCurrentDate(-1);
               }

               // Groups are walked in chart order. Once all three parts are set, j jumps to groups
               // and the loop stops, so the extra time groups of the last two patterns are never
               // looked up in their three-entry chart rows.
               for (int j = 1; j <= groups; j++) {

                   if (chart[i][j-1] == MONTH) {
                       parts[0] = formatMonthValue(result.group(j));
                       if (parts[2] != null && parts[1] != null) // if we have the others
                           j = groups; // don't process anymore.
                   } else if (chart[i][j-1] == DAY) {
                       parts[1] = formatDayValue(result.group(j));
                       if (parts[0] != null && parts[2] != null) // if we have the others
                           j = groups; // don't process anymore.
                   } else if (chart[i][j-1] == YEAR) {
                       parts[2] = formatYearValue(result.group(j));
                       if (parts[0] != null && parts[1] != null) // if we have the others
                           j = groups; // don't process anymore.
                   } else {
                       parts[chart[i][j-1]] = result.group(j);
                   }
               }

               // Clamping happens after all three parts are normalized, because it reads them as
               // integers.
               validateDayValue(parts);

               try {
                  // Only a ParseException from building the date moves on to the next pattern.
                  return buildNewFormat(parts); // ok, got the new format
               } catch (ParseException ex) {
                  // do nothing and continue the for loop
               }
           }
        }
        // When no pattern produced a date, null is returned so the value is kept as given.
        return null;
    }

    /**
     * Clamps the day to the last day of the month, since buildNewFormat
     * would otherwise take the day value as given.
     */
    private void validateDayValue (String[] parts) {
        GregorianCalendar gc;
        // The calendar is built only to reach isLeapYear; its fields are not read.
        gc = new GregorianCalendar(Integer.valueOf(parts[2]).intValue(), Integer.valueOf(parts[0]).intValue(), Integer.valueOf(parts[1]).intValue());

        int[] dayValues;
        // The year from parts picks the table of month lengths.
        if (gc.isLeapYear(NumberUtil.getInt(parts[2]))) {
            dayValues = leapYear;
        }
        else {
            dayValues = normalYear;
        }

        // Example: "11/31/1999" gives month 11, and normalYear[10] is 30, so the day becomes "30".
        if (Integer.valueOf(parts[1]).intValue() > dayValues[Integer.valueOf(parts[0]).intValue() - 1] ) {
            parts[1] = String.valueOf(dayValues[Integer.valueOf(parts[0]).intValue() - 1]);
        }
    }

    private Date getCurrentDate() throws PropertyTypeException {
         return getCurrentDate(0);
    }

    /*
     * Server date moved by the given number of days.
     */
    private Date getCurrentDate(int amount) throws PropertyTypeException {
       // The current server time is moved by the given number of days, and the time of day is
       // kept.
       GregorianCalendar cal = new GregorianCalendar();

       Date tmpdate = TimeManager.getServerTime();
       cal.setTime(tmpdate);
       // Calendar.add rolls into the next month or year, so December 31 plus one gives January 1.
       cal.add(Calendar.DATE, amount);

       return cal.getTime();
    }


    /*
     * parse out string values non numeric to numeric
     */
    private String formatMonthValue(String value) throws PropertyTypeException {

        // Empty text becomes "-1", so it fails the 1..12 range check below.
        if (value.equals(""))
            value = "-1";

        if (NumberUtil.isInt(value) == true) {
            if (NumberUtil.getInt(value) > 12 || NumberUtil.getInt(value) < 1) {
                throw new PropertyTypeException("Invalid Month value entered", value,
                new SystemMessage("INV_MONTH"), true);
            }
            return forceTwoDigits(value);
        } else {
            // A name takes the first month, in calendar order, whose name starts with the text,
            // ignoring case. For example "jan" gives 1 and then "01", and "Sep" gives "09".
            for (int i = 0; i < months.length; i++) {
                if (months[i].toUpperCase().startsWith(value.toUpperCase())) {
                    value = String.valueOf(i+1);
                    return forceTwoDigits(value);
                }
            }
        throw new PropertyTypeException("String specified for Month appears to be incorrect: ", value);

        }
   }



    private String formatDayValue(String value) throws PropertyTypeException {

        // The day is checked only against 1..31 here. The length of each month is enforced later
        // by validateDayValue.
        if (NumberUtil.getInt(value) > 31 || NumberUtil.getInt(value) < 1) {
            throw new PropertyTypeException("Invalid Day value entered", value,
            new SystemMessage("INV_DAY"), true);
        }
        return forceTwoDigits(value);
    }

    private String formatYearValue(String value) throws PropertyTypeException {

        if (value.equals(""))
            value = "-1";

        // A one-digit year is padded first, so "5" becomes "05" and then "2005".
        if (value.length() < 2) value = "0" + value;

        // Years shorter than four digits get a century: above 75 gives 19xx, so "99" becomes
        // "1999"; otherwise 20xx, so "05" becomes "2005". Four-digit years pass through as given.
        if (NumberUtil.isInt(value) == true && value.length() < 4) {
            int tmp;
            if (NumberUtil.getInt(value) > 3000 || NumberUtil.getInt(value) < 1) {
                throw new PropertyTypeException("Invalid Year value entered", value,
                new SystemMessage("INV_YEAR"), true);
            }
            tmp = NumberUtil.getInt(value);
            if (tmp > 75) {
                return ("19" + value);
            }
            else {
                return ("20" + value);
            }
        }
        return value;
    }

    /**
     * I need two digits for building the database format.
     */
    private String forceTwoDigits(String value) throws PropertyTypeException {
        // Null or blank text becomes "00". A one-character number below 10 gets a leading zero,
        // for example "9" becomes "09". Anything else is returned as given.
        if (value == null || value.trim().equals("")) return "00";
        if (NumberUtil.isInt(value)) {
            if (NumberUtil.getInt(value) < 10) {
                    if (value.length() < 2)
                        value = "0" + value;
            }
            return value;
        }
        return value;
    }

    /**
     * this is the building of the new format.
     */
    private Date buildNewFormat(String[] parts) throws ParseException {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < ourFormat.length; i++) {
            // A missing part is written as "00". Since SimpleDateFormat is lenient by default, a
            // day of 00 parses as the last day of the month before.
            if ((parts[ourFormat[i]] == null) || (parts[ourFormat[i]].equals(""))) {
                sb.append("00");
                sb.append(ourDelimiters[i]);
            } else {
                sb.append(parts[ourFormat[i]]);
                sb.append(ourDelimiters[i]);
            }

        }
        // parse reads from the start of the text, so the trailing space left by the last delimiter
        // is ignored.
        return strataFormat.parse(sb.toString());
    }

    /**
     * Sends a fixed list of sample strings through formatValue and prints each result or the stack
     * trace of its exception.
     */
    public static void main(String[] args) {
        String[] list = {
            "12/31/99", "13/32/99 13:61", "12/31/99 12:33", "12-31-1999 10:30", "12-31-99 10:30", "12-31-99",
            "12-31-99 10", "12/31/1999 10:30", "January 12, 1999", "January 12 1999",
            "January 12 1999 12:45", "1999-08-19 20:08:33.0",
            "Wed Sep 15 22:11:20 CDT 1999", "10:45", "14:21:33", "1 jan 99",
            "NOW", "TOMORROW", "YESTERDAY", "now", "tomorrow", "yesterday", "Now",
            "Tomorrow", "Yesterday", "11/31/1999 10:30"
        };

        DateOnly dt = new DateOnly();

        for (int i = 0; i < list.length; i++) {
           System.out.println("sending: " + list[i]);
           try {
               System.out.println("receiving: " + dt.formatValue(list[i], null) + "\n");
           } catch (Exception e) {
               e.printStackTrace();
           }
        }
   }
}
