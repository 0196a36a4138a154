package strata.common.property;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strata.common.service.log.Log;
import strata.common.service.time.TimeManager;
import strata.util.NumberUtil;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * <p>Title: DateTime</p>
 * <p>Description: DateTime custom property type, for use with Strata PropertyTypines
 * Can handle the following formats outlined below</p>
 */

public class DateTime extends SimplePropertyType {

  /**
   * Kept fixed so serialized instances stay compatible.
   */
  static final long serialVersionUID = -6736911700782851325L;

  /**
   * Global constants.
   */
  public static final int MONTH = 0;
  /**
   * MONTH to AMPM are the indexes into names and into the parts array built by dateFormat; chart
   * rows use them to say which part each capture group fills.
   */
  public static final int DAY = 1;
  public static final int YEAR = 2;
  public static final int HOUR = 3;
  public static final int MINUTE = 4;
  public static final int AMPM = 5;
  /**
   * NOW, TOMORROW and YESTERDAY never index parts; dateFormat checks for them as the sole entry of
   * a chart row and returns a computed date instead.
   */
  public static final int NOW = 6;
  public static final int TOMORROW = 7;
  public static final int YESTERDAY = 8;
  //this is the master-list of names for each ourFormat that can occur
  //changing or adding to this list will have a domino effect through the
  //rest of the class
  public static final String[] names = { "MONTH", "DAY", "YEAR", "HOUR", "MINUTE",
      "AMPM" };
  //this is the list of regular expresions that define the patterns
  static Pattern compiler;
  static Matcher matcher;
  static Pattern patterns[];
  /**
   * This array holds the regular expressions that define the patterns
   */
  public static final String[] tokens = {

      //pattern:12/31/99
      "^(\\d+)\\/(\\d+)\\/(\\d+)\\s*(\\d*)\\:*(\\d*)\\s*(\\w*)" //optional trailing AM/PM

      //pattern:1999-08-19 20:08:33.0
      , "^(\\d\\d\\d\\d)\\-(\\d+)\\-(\\d+)\\s+(\\d+)\\:(\\d+)\\:\\d+\\.\\d+"

      //pattern:Wed Sep 15 22:11:20 CDT 1999
      , "^\\w+\\s+(\\w+)\\s+(\\d+)\\s+(\\d+)\\:+(\\d+)\\:+\\d+\\s+\\w+\\s+(\\d+)"

      //pattern:12/31/99 10:30
      , "^(\\d+)\\/(\\d+)\\/(\\d+)\\s*(\\d*)\\:*(\\d*)"

      //pattern:12-31-99 10:30
      , "^(\\d+)\\-(\\d+)\\-(\\d+)\\s*(\\d*)\\:*(\\d*)"

      //pattern:January 12, 1999
      //pattern:January 12 1999
      , "^(\\w+)\\s+(\\d+)\\W*\\s+(\\d+)\\s*(\\d*)\\:*(\\d*)"

      //pattern:1999 jan 12
      , "^(\\d\\d\\d\\d)\\s+(\\w+)\\s+(\\d+)\\s*(\\d*)\\:*(\\d*)"

      //pattern:NOW
      , "^(NOW|now|Now|nOW|noW|NOw)"

      //pattern:12 JAN 99 10:30
      , "^(\\d+)\\s+(\\w+)\\s+(\\d+)\\s*(\\d*)\\:*(\\d*)"

      //pattern:TOMORROW
      , "^(tomorrow|Tomorrow|TOMORROW)"

      //pattern:13:00 04/30/2002
      , "^(\\d+)\\:(\\d+)\\:*\\d*\\s*(\\d*)\\/*(\\d*)\\/*(\\d*)"

      //pattern:YESTERDAY
      , "^(yesterday|Yesterday|YESTERDAY)"
 
      
      //pattern:10.04.2002
      , "^(\\d+)\\.(\\d+)\\.(\\d+)\\s*(\\d*)\\:*(\\d*)"
  };

  //now we must define each ourFormat token name in the same order as the tokens
  //THIS LIST IS MANDITORY, or the code will fail/freeze
  public static final int[][] chart = {
      //month day year    hour  minute  am/pm
      {
      0, 1, 2, 3, 4, 5}, {
      2, 0, 1, 3, 4}, {
      0, 1, 3, 4, 2}, {
      0, 1, 2, 3, 4}, {
      0, 1, 2, 3, 4}, {
      0, 1, 2, 3, 4}, {
      2, 0, 1, 3, 4}, {
      6} //Special case for now to give back current date.
      , {
      1, 0, 2, 3, 4}, {
      7} //Special case for now to give back tomorrows date.
      , {
      3, 4, 0, 1, 2}, {
      8} //Special case for yesterday
      , {
      1, 0, 2, 3, 4},};

  //this defines the JAVA SimpleDateFormattable Format
  public static final int[] ourFormat = {
      MONTH, DAY, YEAR, HOUR, MINUTE};
  //always required by java
  public static final String[] ourDelimiters = {
      "/", "/", " ", ":", ""};

  public static final String[] months = {"January", "February", "March", "April",
      "May", "June", "July", "August", "September", "October", "November",
      "December"};

  public static final int[] normalYear = {
      31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
  public static final int[] leapYear = {
      31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

  /**
   * Holds the fallback month, day, year, hour and minute used when a parsed field is out of range.
   * It is static, so every instance sees the time set by the most recently constructed one.
   */
  private static GregorianCalendar refCal = new GregorianCalendar();

  /*
   * This is actually used in formatting date values
   */
  private transient MatchResult result;
  int groups;
  /**
   * Every matched date is rebuilt into this exact layout before parsing, for example "12/31/1999
   * 10:30". ourFormat and ourDelimiters produce that layout.
   */
  private static SimpleDateFormat strataFormat = new SimpleDateFormat(
      "MM/dd/yyyy HH:mm");
  private static SimpleDateFormat defaultFormat = new SimpleDateFormat();

  /**
   * Static Initialization Block - Initialize the redular expression rules.
   */
  static {
    //compile the list of patterns into an array
    patterns = new Pattern[tokens.length];
    int i = 0;
    try {
      for (; i < tokens.length; i++) {
        // compile is static, so calling it through the null compiler field still works. If a
        // pattern fails, the loop stops and every later entry of patterns stays null.
        patterns[i] = compiler.compile(tokens[i]);
      }
    } catch (Exception e) {
      Log.error(e,
          "C3CE00489-Bad pattern defined in DateTime PropertyType.");
    }
  }

  public DateTime() {
    /*
     * Get current date
     */
    Date refDate = TimeManager.getServerTime();
    // Replaces the shared reference calendar with the server time rather than the JVM clock.
    refCal = new GregorianCalendar();
    refCal.setTime(refDate);
  }

  /**
   * this method does nothing right now; it never throws any exceptions
   */
  public void validateValue(String value, Object context) throws
      PropertyTypeException {
  }

  /**
   * formats the date via formatValue
   */
  public String formatValue(String value, Object context) throws
      PropertyTypeException {
    Date d = null;
    try {
      // Values already in the locale default format are parsed directly. Anything else goes
      // through the pattern table.
      d = defaultFormat.parse(value);
    }
    catch(ParseException e){
      // not in the default format, try the known patterns
      d = dateFormat(value);
    }
    
    if (d==null){
      return value;
    }

    return defaultFormat.format(d);
  }

  /**
   * Matches the value against each pattern and builds a date from its parts
   */
  private Date dateFormat(String value) throws PropertyTypeException {
    String[] parts = new String[names.length];

    // tokens, patterns and chart are parallel arrays, so all three need the same length and order.
    // The first pattern that matches the whole value wins, so pattern 0, with its optional
    // trailing AM/PM word, also takes "12/31/99 10:30".
    for (int i = 0; i < tokens.length; i++) {
      Matcher matcher = patterns[i].matcher(value);
      if (matcher.matches()) {
        MatchResult result = matcher.toMatchResult();

        int groups = result.groupCount();

        //set the special cases
        if (chart[i][0] == 6) {
          return this.getCurrentDate(); //get todays date
        } else if (chart[i][0] == 7) {
          return this.getCurrentDate(1); //get tomorrows date
        } else if (chart[i][0] == 8) {
          return this.getCurrentDate( -1); //get yesterdays date
        }

        // chart[i] needs at least as many entries as the pattern has groups. Row 0 lists AMPM
        // last, so parts[3] already holds the hour when adjustHourValue runs.
        for (int j = 1; j <= groups; j++) {
          if (chart[i][j - 1] == 0) {
            parts[0] = formatMonthValue(result.group(j));
          } else if (chart[i][j - 1] == 1) {
            parts[1] = formatDayValue(result.group(j));
          } else if (chart[i][j - 1] == 2) {
            parts[2] = formatYearValue(result.group(j));
          } else if (chart[i][j - 1] == 3) {
            parts[3] = formatHourValue(result.group(j));
          } else if (chart[i][j - 1] == 4) {
            parts[4] = formatMinuteValue(result.group(j));
          } else if (chart[i][j - 1] == 5) {
            parts[5] = result.group(j);
            adjustHourValue(parts);
          } else {
            parts[chart[i][j - 1]] = result.group(j);
          }
        }

        // Every non-special row fills parts 0 to 4. An empty hour or minute becomes "00", so the
        // Integer.valueOf calls see digits.
        validateDayValue(parts);
        try {
          // A ParseException moves on to the next pattern instead of failing the whole value.
          return buildNewFormat(parts);
        }
        catch (ParseException e) {
        } //try next
      }
    }

    // When no pattern produced a date, null is returned so the value is kept as given.
    return null;

  }

  /**
   * adjust hour value if the hour is 24hr based and AM,PM is specified
   *
   * @param parts String[] array that contains date/time parts
   */
  private void adjustHourValue(String[] parts) {
    // Hours below 12 change with PM. "3 PM" gives 15. "12 PM" stays 12, "12 AM" gives 00, and
    // anything other than AM or PM is ignored.
    int hour = Integer.valueOf(parts[3]).intValue();
    if (hour >= 12) {
      if (hour == 12 && parts[5] != null && parts[5].equalsIgnoreCase("AM")) {
        parts[3] = "00";
      }
      return;
    }
    if (parts[5] != null && !parts[5].equalsIgnoreCase("AM")) {
      if (parts[5].equalsIgnoreCase("PM")) {
        int newHour = hour + 12;
        parts[3] = newHour + "";
      }
    }
  }

  /**
   * check the date
   *
   * @param parts String[] array that contains date/time parts
   */
  private void validateDayValue(String[] parts) {
    GregorianCalendar gc = new GregorianCalendar(Integer.valueOf(parts[2]).
                                                 intValue(),
                                                 Integer.valueOf(parts[0]).
                                                 intValue(),
                                                 Integer.valueOf(parts[1]).
                                                 intValue(),
                                                 Integer.valueOf(parts[3]).
                                                 intValue(),
                                                 Integer.valueOf(parts[4]).
                                                 intValue());
    int[] dayValues = null;
    // Clamps the day to the month length. "11/31/1999" becomes the 30th, and "02/30/2000" becomes
    // the 29th because 2000 is a leap year.
    if (gc.isLeapYear(NumberUtil.getInt(parts[2]))) {
      dayValues = leapYear;
    } else {
      dayValues = normalYear;
    }
    if (Integer.valueOf(parts[1]).intValue() >
        dayValues[Integer.valueOf(parts[0]).intValue() - 1
        ]) {
      parts[1] = String.valueOf(dayValues[Integer.valueOf(parts[0]).
          intValue() - 1]);
    }

  }

  /**
   * Get the current date
   */
  private Date getCurrentDate() throws PropertyTypeException {
    return this.getCurrentDate(0);
  }

  /**
   * Get the current date
   */
  private Date getCurrentDate(int amount) throws PropertyTypeException {
    GregorianCalendar cal = new GregorianCalendar();
    Date tmpdate = TimeManager.getServerTime();
    cal.setTime(tmpdate);
    // Shifts by whole days and keeps the server time of day, so TOMORROW is now plus 24 calendar
    // hours.
    cal.add(cal.DATE, amount);
    return cal.getTime();
  }

  /**
   * Returns the new format for the month, two digits
   *
   */
  private String formatMonthValue(String value) throws PropertyTypeException {
    // An empty month becomes "-1", which falls outside 1 to 12 and so takes the reference month.
    if (value.equals("")) {
      value = "-1";
    }
    if (NumberUtil.isInt(value)) {
      if (NumberUtil.getInt(value) <= 12 && NumberUtil.getInt(value) >= 1) {
        return forceTwoDigits(value);
      } else {
        return forceTwoDigits(String.valueOf(refCal.get(refCal.MONTH) + 1));
      }
    } else {
      // A case-insensitive prefix match against the month names, where the first hit wins. "Sep"
      // gives 09 and "j" gives 01. A word that matches no month throws, and the exception leaves
      // formatValue.
      for (int i = 0; i < months.length; i++) {
        if (months[i].toUpperCase().startsWith(value.toUpperCase())) {
          return forceTwoDigits(String.valueOf(i + 1));
        }
      }
    }
    throw new PropertyTypeException(
        "String specified for Month appears to be incorrect: ", value);

  }

  /**
   * Returns the new format for the day, two digits
   *
   */
  private String formatDayValue(String value) {
    // A day outside 1 to 31 is replaced by the reference day. The per-month limit is applied later
    // by validateDayValue.
    if (NumberUtil.getInt(value) <= 31 && NumberUtil.getInt(value) >= 1) {
      return forceTwoDigits(value);
    } else {
      return forceTwoDigits(String.valueOf(refCal.get(refCal.DATE)));
    }

  }

  /**
   * Returns the new format for the year, four digits
   *
   */
  private String formatYearValue(String value) {
    if (value.equals("")) {
      value = "-1";
    }
    // Short years are windowed at 75. "99" and "76" become 19xx, "75" becomes 2075, and "7" or
    // "07" become 2007. Years of four or more characters pass through unchanged, and "-1" from an
    // empty group takes the reference year.
    if (NumberUtil.isInt(value) && value.length() < 4) {
      if (NumberUtil.getInt(value) <= 3000 && NumberUtil.getInt(value) >= 0) {
        int tmp = NumberUtil.getInt(value);
        if (tmp > 75) {
          return "19" + value;
        }
        else {
          return "20" + ( (value.length() < 2) ? "0" : "") + value;
        }
      } else {
        return String.valueOf(refCal.get(refCal.YEAR));
      }
    } else {
      return value;
    }
  }

  /**
   * Returns the new format for the hour, two digits
   *
   */
  private String formatHourValue(String value) {
    if (value == null || value.equals("")) {
      return "00";
    } else if (NumberUtil.getInt(value) <= 23 && NumberUtil.getInt(value) >= 0) {
      return forceTwoDigits(value);
    } else {
      return forceTwoDigits(String.valueOf(refCal.get(refCal.HOUR_OF_DAY)));
    }
  }

  /**
   * Returns the new format for the minute, two digits
   *
   */
  private String formatMinuteValue(String value) {
    if (value == null || value.equals("")) {
      return "00";
    } else if (NumberUtil.getInt(value) <= 59 &&
               NumberUtil.getInt(value) >= 0) {
      return forceTwoDigits(value);
    } else {
      return forceTwoDigits(String.valueOf(refCal.get(refCal.MINUTE)));
    }
  }

  /**
   * Force 2 digits
   */
  private String forceTwoDigits(String value) {
    if (value == null || value.trim().equals("")) {
      return "00";
    }
    // Only a single-character value is padded, so "5" becomes "05" while "05" and "-1" stay as
    // they are.
    if (NumberUtil.isInt(value)) {
      if (NumberUtil.getInt(value) < 10) {
        if (value.length() < 2) {
          return "0" + value;
        }
      }
    }
    return value;
  }

  /**
   * build the SimpleDateFormattable out
   *
   */

  private Date buildNewFormat(String[] parts) throws ParseException {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < ourFormat.length; i++) {
      // A missing part is written as "00" so the string always keeps the strataFormat layout.
      if (parts[ourFormat[i]] == null || parts[ourFormat[i]].equals("")) {
        sb.append("00");
        sb.append(ourDelimiters[i]);
      } else {
        sb.append(parts[ourFormat[i]]);
        sb.append(ourDelimiters[i]);
      }
    }

    return strataFormat.parse(sb.toString());
  }

  /**
   * Demonstration run over sample inputs, including out-of-range ones such as "13/32/99 13:61"
   * that exercise the fallbacks.
   */
  public static void main(String[] args) {
    String[] list = {
        "2/1/07 13:48", "12/31/99", "13/32/99 13:61", "12/31/99 12:33",
        "12-31-1999 10:30", "12-31-99 10:30", "12-31-99", "12-31-99 10",
        "12/31/1999 10:30", "January 12, 1999", "January 12 1999",
        "January 12 1999 12:45", "1999-08-19 20:08:33.0",
        "Wed Sep 15 22:11:20 CDT 1999", "10:45", "14:21:33", "1 jan 99", "NOW",
        "TOMORROW", "YESTERDAY", "now", "tomorrow", "yesterday", "Now",
        "Tomorrow", "Yesterday", "11/31/1999 10:30"};
    DateTime dt = new DateTime();
    for (int i = 0; i < list.length; i++) {
      System.out.println("sending: " + list[i]);
      try {
        System.out.println("receiving: " +
                           dt.formatValue(list[i], null) + "\n");
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

}
