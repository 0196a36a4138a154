package strata.util;

import java.math.BigDecimal;
import java.util.Date;
import java.util.TimeZone;

class ReportUtil
{
	/**
	 * Returns the offset of the time zone of zoneID from GMT
	 * in hours.
	 *
	 * @param zoneID - the time zone
	 * @return float - the offset in hours
	 */
	public static float getZoneOffsetInHours(String zoneID)
	{
		// TimeZone.getTimeZone returns GMT for an unknown ID, so a misspelled ID gives 0 rather
		// than an error.
		TimeZone tz = TimeZone.getTimeZone(zoneID);
		return convertToHours(tz);
	}
	
	/**
	 * Returns the offset of the server's time zone
	 * from GMT in hours.
	 *
	 * @return float - the offset in hours
	 */
	public static float getServerOffsetInHours()
	{
		TimeZone tz = TimeZone.getDefault();
		return convertToHours(tz);
	}
	
	/**
	 * Same result as getZoneOffsetInHours for the same ID.
	 */
	public static float getServerOffsetInHours(String zoneName)
	{
		TimeZone tz = TimeZone.getTimeZone(zoneName);
		return convertToHours(tz);
	}
	
	public static float convertToHours(TimeZone tz)
	{
		// The raw offset excludes daylight time, which is added at the end.
		BigDecimal n = BigDecimal.valueOf(tz.getRawOffset());
		n = n.setScale(10);
		// Rounding mode 1 keeps scale 10. For 19800000 ms this gives 5.5000000000.
		n = n.divide(BigDecimal.valueOf(3600000),1);
		int scale = n.scale();
		// strip trailing zeros as long as no rounding is needed
		while(scale >=0)
		{
			// 5.5000000000 stops at 5.5. For 36000000 ms the loop ends at 1E+1, which Float still
			// parses as 10.0.
			try	{
				scale--;
				n = n.setScale(scale,BigDecimal.ROUND_UNNECESSARY);
			} catch (java.lang.ArithmeticException e)	{
				break;
			}
		}
		// On a parse failure 0 is returned, without any daylight adjustment.
		Float f = new Float(0);
		try	{
			f = new Float(n.toString());
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
			return f;
		}
		
		// Adds the zone's daylight savings if the zone is in daylight time at the moment of the call, so the
		// result depends on when it runs.
		if (tz.useDaylightTime() && tz.inDaylightTime(new Date())) {
			float ff = f.floatValue() + tz.getDSTSavings() / 3600000f;
			return new Float(ff);
		}
		
		return f;
	}
	
	public static String getServerDetails()
	{
		return ("Server Default Zone Name is " + TimeZone.getDefault().getDisplayName() + "\n" +
		"Server Default Zone ID is " + TimeZone.getDefault().getID() + "\n" +
		"Zone Default Offset in hours is " + getZoneOffsetInHours(TimeZone.getDefault().getID()) + "\n" +
		"Zone Default Uses Daylight Savings " + TimeZone.getDefault().useDaylightTime() + "\n" +
		"Zone Default Is In Daylight Savings " + TimeZone.getDefault().inDaylightTime(new Date()) + "\n");
	}
	
	public static String getZoneDetails(String zoneID)
	{
		TimeZone tz = TimeZone.getTimeZone(zoneID);
			
		return ("Details for zone " + zoneID + "\n" +
		"Zone Name is " + tz.getDisplayName() + "\n" +
		"Zone ID is " + tz.getID() + "\n" +
		"Zone Offset in hours is " + getZoneOffsetInHours(tz.getID()) + "\n" +
		"Zone Uses Daylight Savings " + tz.useDaylightTime() + "\n");
	}
	
	public static void main(String[] args)
	{
		System.out.println("Offset for Australia/Sydney is " + ReportUtil.getServerOffsetInHours("Australia/Sydney"));
	}
}
