package strata.util;

public class NumberUtil {

	/**
	 * Return the int value of a string. If the string is not a parsable integer, -1 will be returned.
	 * @param s The string to parse.
	 * @return An int value. If the string is not parsable, -1 will be returned.
	 */
	public static int getInt(String s)
	{
		// A null string is not checked here; trim() is the first call made on it.
		int i=0;
		
		s = s.trim();
		
		// Everything from the first '.' on is dropped, so "12.9" gives 12 and "-3.7" gives -3
		// (truncated, not rounded). ".5" leaves "", which fails to parse.
		int dec = s.indexOf(".");
		
		if(dec > -1)
			s = s.substring(0, dec);
		
		try
		{
			i = Integer.parseInt(s);
		}
		catch(NumberFormatException e)
		{
			// An input of "-1" and an unparsable string both return -1. Values outside int range,
			// such as "3000000000", also land here.
			i=-1;
		}
		
		return i;
	}

	/**
	 * Return a primitive int from an Integer
	 *
	 * @param i
	 * @return An int value. If the integer is null 0 will be returned.
	 */
	public static int getInt(Integer i)
	{
		if (i == null) {
			return 0;
		}

		return i;
	}

	/**
	 * Returns 0 for null or unparsable input, unlike getInt(String), which returns -1. Fractions
	 * are truncated the same way, so "7.99" gives 7.
	 */
	public static long getLong(String s)
	{
		long l = 0;
		
		if(s==null)
			return l;
		
		s = s.trim();
		
		int dec = s.indexOf(".");
		
		if(dec > -1)
			s = s.substring(0, dec);
		
		try
		{
			l = Long.parseLong(s);
		}
		catch(NumberFormatException e)
		{

		}
		
		return l;
	}
	
	/**
	 * Returns null rather than 0 for null or unparsable input, so a failed parse can be told apart
	 * from "0".
	 */
	public static Long getLongObject(String s)
	{
		Long l = null;
		
		if(s==null)
			return l;
		
		s = s.trim();
		
		int dec = s.indexOf(".");
		
		if(dec > -1)
			s = s.substring(0, dec);
		
		try
		{
			l = new Long(s);
		}
		catch(NumberFormatException e)
		{

		}
		
		return l;
	}

	/**
	 * No trimming and no decimal truncation, so " 12" and "12.5" both give null. A null string
	 * also gives null, because Integer's String constructor throws NumberFormatException for null.
	 */
	public static Integer getInteger(String s)
	{
		Integer i = null;
		try
		{
			i = new Integer(s);
		}
		catch(NumberFormatException e)
		{

		}

		return i;
	}

	/**
	 * Get the int value of an object. If the object is not a String or Integer, 0 will be returned.
	 * @param o The Object to get the int value of.
	 * @return An int value. If the object is not a String or Integer, 0 will be returned.
	 */
	public static int getInt(Object o)
	{
		int i = 0;

		if(o==null)
			return i;

		if(o instanceof String)
		{
			i = getInt((String)o);
		}
		else if(o instanceof Integer)
		{
			i = ((Integer)o).intValue();
		}

		return i;
	}

	/**
	 * Get the Integer value of an object.
	 *
	 * @param o The object to get the Integer value of. If the object is not a String or Integer, null will be returned.
	 * @return An Integer value. If the object is not a String or Integer null will be returned.
	 */
	public static Integer getInteger(Object o)
	{
		Integer i = null;

		if(o==null) {
			return null;
		}

		if(o instanceof String) {
			i = getInteger((String)o);
		} else if(o instanceof Integer) {
			i = (Integer)o;
		}

		return i;
	}

	/**
	 * Check if a String can be parsed to an int value.
	 * @param s The String to check.
	 * @return True if the input String can be parsed into an int value, False if it can't.
	 */
	public static boolean isInt(String s)
	{
		boolean b = false;
		
		if(s==null)
			return b;
		
		try
		{
			Integer.parseInt(s);
			b = true;
		}
		catch(NumberFormatException e)
		{

		}
		
		return b;
	}

	public static boolean isInteger(String s)
	{
		boolean b = false;

		if(s==null) {
			return b;
		}

		try
		{
			new Integer(s);
			b = true;
		}
		catch(NumberFormatException e)
		{

		}

		return b;
	}

	/**
	 * Check if a String can be parsed into a long value.
	 *
	 * @param l The String to check.
	 * @return True if the input String can be parsed into a long value, false if it can't.
	 */
	public static boolean isLong(String l)
	{
		try
		{
			Long.parseLong(l);
			return true;
		}
		catch(NumberFormatException e)
		{
			return false;
		}
	}

	/**
	 * Null-safe comparison: two nulls count as equal, and exactly one null counts as different.
	 */
	public static boolean isDifferent(Integer i1,Integer i2)
	{
		if (i1 == null && i2 == null) {
			return false;
		}

		if (i1 == null && i2 != null) {
			return true;
		}

		if (i1 != null && i2 == null) {
			return true;
		}

		return !(i1.equals(i2));
	}

	/**
	 * Float.equals compares bit patterns, so NaN matches NaN, and 0.0f differs from -0.0f.
	 */
	public static boolean isDifferent(Float f1, Float f2)
	{
		if (f1 == null && f2 == null) {
			return false;
		}

		if (f1 == null && f2 != null) {
			return true;
		}

		if (f1 != null && f2 == null) {
			return true;
		}

		return !(f1.equals(f2));
	}

	/**
	 * Double.equals has the same rules: NaN matches NaN, and 0.0 differs from -0.0.
	 */
	public static boolean isDifferent(Double d1, Double d2)
	{
		if (d1 == null && d2 == null) {
			return false;
		}

		if (d1 == null && d2 != null) {
			return true;
		}

		if (d1 != null && d2 == null) {
			return true;
		}

		return !(d1.equals(d2));
	}
}
