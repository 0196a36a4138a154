package strata.common.property;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strata.common.bo.SystemMessage;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.time.TimeManager;
import strata.util.NumberUtil;
import strata.util.PropertyTypeException;
import strata.util.SimplePropertyType;

/**
 * A "time" in simple 24 hour format - hh:mm
 */
public class Time extends SimplePropertyType {

	static final long serialVersionUID = 8895840209843964345L;

	public static final int HOUR   = 0;
	public static final int MINUTE = 1;
	/**
	 * NOW and SECOND share the value 2. NOW is only tested in the first chart column, where SECOND
	 * never appears.
	 */
	public static final int NOW    = 2;
	public static final int SECOND = 2;

	public static final String [] names = {"HOUR", "MINUTE", "SECOND"};

	/**
	 * This array is parallel to chart: row i of chart names the field each capture group of
	 * tokens[i] fills, in group order. Patterns are tried in order and the first full match wins.
	 */
	public final static String [] tokens = {
		"^(\\d+)\\:(\\d*)",
		"^(NOW|now|Now|nOW|noW|NOw)",
		"^(\\d+)\\:(\\d*)(\\s)?",
		"^(\\d+)\\:(\\d*):(\\d\\d*)(\\s)?"
	};
		
	public final static int [][] chart = {
		{HOUR, MINUTE},
		{NOW},
		{HOUR, MINUTE},
		{HOUR, MINUTE, SECOND}
	};

	/**
	 * The ourFormat array is the format we are looking for.
	 * The ourDelimiters array will be in the same order
	 * as the format array and contains each of the delimiters in between
	 * those values defined by the format.
	 * WARNING:  Both of these arrays are HIGHLY dependent upon one another.
	 * Therefore any changes to one may mean changes to the other.
	 * 
	 * The order listed in the elements of this array is an order
	 * that is most appropriate for the given format to be read.
	 * For example, if you see that HOUR and MINUTE are listed as
	 * {HOUR, MINUTE}, you know you wish the format to read first
	 * by HOUR and then by MINUTE.
	 */
	public static final int [] ourFormat = {HOUR, MINUTE};
	/**
	 * ourDelimiters[i] follows field ourFormat[i]. The empty last entry gives "hh:mm" with no
	 * trailing colon.
	 */
	public static final String [] ourDelimiters = {":", ""};

	private static GregorianCalendar refCal = new GregorianCalendar();

	static Matcher matcher;
	static Pattern compiler;

	public Time() {

		/*
		 * Use the server side time rather than the JVM time.
		 */

		Date refDate = TimeManager.getServerTime();

		/*
		 * Create a reference Calendar from the server time.
		 */
		refCal = new GregorianCalendar ();
		refCal.setTime(refDate);
	}

	static Pattern [] patterns = new Pattern[tokens.length];

	MatchResult result;
	int groups;

	static {
		// A bad pattern stops the loop, so it and every later entry in patterns stay null.
		int i = 0;
		try {
			for (; i < tokens.length; i++) {
				patterns[i] = Pattern.compile(tokens[i]);
			}
		} catch (Exception e) {
			Log.error(e, "C3CE00489-Bad pattern defined in Time PropertyType.");
		}
	}

	/**
	 * No validation is done here; values are checked when formatted.
	 */
	public void validateValue(String value, Object context) throws PropertyTypeException {
	}

	/**
	 * method to convert input to a desired format
	 * @param value - a String - value to be formatted
	 * @returns - a String representing the formatted input value
	 * @throws - an exception of type PropertyTypeException
	 */
	public String formatValue (String value, Object context) throws PropertyTypeException {
		return dateFormat(value);
	}

	private String dateFormat(String value) throws PropertyTypeException {
		String [] output = new String[names.length];

		for (int i=0; i < tokens.length; i++) {
			// Compile the pattern for comparison
			Pattern compiler = Pattern.compile(patterns[i].pattern());

			Matcher matcher = compiler.matcher(value);
	
			// matches() needs the whole input, so trailing text such as a full date string fails
			// every pattern and ends in INV_TIME.
			if (matcher.matches()) {
				// Because we get the matchResult twice, this saves us time
				result = matcher.toMatchResult();
				groups = result.groupCount();

				// Patterns 2 and 3 end with an optional whitespace group. Dropping it keeps that
				// group out of the field loop; pattern 3 goes from 4 groups to 3.
				if (i == 2 || i == 3) {
					//to account for the spaces at the end of the possible time input
					groups--; // drop the trailing whitespace group
				}

				// NOW ignores the captured text and returns the server's current time as HH:mm.
				if (chart[i][0] == NOW) {
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					return sdf.format(TimeManager.getServerTime());
				}
	
				// Group j fills the field chart[i][j - 1]. For example "9:5" gives HOUR "09" and
				// MINUTE "05", so the result is "09:05".
				for (int j=1; j<=groups; j++) {
					if (chart[i][j - 1] == HOUR) {
						output[HOUR] = formatHourValue(result.group(j));
					} else if (chart[i][j - 1] == MINUTE) {
						// The minute group may be empty because of \d*, so "10:" is rejected with
						// INV_MIN.
						output[MINUTE] = formatMinuteValue(result.group(j));
					} else if (chart[i][j - 1] == SECOND) {
						// Seconds use the 0–59 minute rule. SECOND is not in ourFormat, so
						// "14:21:33" comes back as "14:21".
						output[SECOND] = formatMinuteValue(result.group(j));
						j++;
					} else {
						output[chart[i][j - 1]] = result.group(j);
					}
				}
				return buildNewFormat(output);
			}
		}
		// Time format is invalid
		throw new PropertyTypeException("Unrecognized Time value entered", value, new SystemMessage("INV_TIME"), true);
	}

	private String formatHourValue(String value) throws PropertyTypeException {
		// hour must be less than or equal to 23
		if (NumberUtil.getInt(value) > 23 || NumberUtil.getInt(value) < 0) {
			throw new PropertyTypeException("Invalid Hour value entered", value, new SystemMessage("INV_HOUR"), true);
		}

		return forceTwoDigits(value);
	}

	private String formatMinuteValue(String value) throws PropertyTypeException {
		if (value == null || value.equals("") ||
			 NumberUtil.getInt(value) > 59 || NumberUtil.getInt(value) < 0) {
			throw new PropertyTypeException("Invalid Minute value entered", value, new SystemMessage("INV_MIN"), true);
		}

		return  forceTwoDigits(value);
	}

	/**
	 * Only a single character is padded: "5" becomes "05", "05" is unchanged, and blank becomes
	 * "00".
	 */
	private String forceTwoDigits(String value) throws PropertyTypeException {
		if (value == null || value.trim().equals("")) {
			return "00";
		} else if (NumberUtil.isInt(value) && NumberUtil.getInt(value) < 10 && value.length() < 2) {
			return "0" +  value;
		} else {
			return value;
		}
	}

	private String buildNewFormat (String[] input) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < ourFormat.length; i++) {
			 // A missing or empty field is written as "00".
			 if (input[ourFormat[i]] == null || input[ourFormat[i]].equals("")) {
					sb.append("00");
					sb.append(ourDelimiters[i]);
			 } else {
					sb.append (input[ourFormat[i]]);
					sb.append (ourDelimiters[i]);
			 }
		}

		return sb.toString();
	}

	public static void main (String [] args) {

	    String [] list = {
		 "Wed Sep 15 22:11:20 CDT 1999",
		 "10:45",
		 "14:21:33",
		 "NOW",
		 "now",
		 "Now",
		 "XYS:DFE",
		 "A"
	    };

	try {
			StrataClient.connect("strata", "<password>");
	    } catch (Exception e) {
			System.err.println("Exception connecting to server");
			e.printStackTrace();
	    }

	Time dt = new Time();

	    for (int i=0; i<list.length; i++) {
			System.out.println("sending: " + list[i]);
			try {
		    	System.out.println("receiving: " + dt.formatValue(list[i], null) + "\n");
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}
}
