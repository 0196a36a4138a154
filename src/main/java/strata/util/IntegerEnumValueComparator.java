package strata.util;

import java.util.Comparator;

/** 
 * Compares enumerated values whose abbreviations contain integers.  The
 * integers are parsed from the abbreviation with {@link Integer#Integer(String)}.
 * Enum abbreviations must be parsable for compares to succeed, otherwise, you will
 * get a {@link RuntimeException}.  The compare is performed as an ascending
 * or descending integer comparison.
 */
public class IntegerEnumValueComparator implements Comparator
{
    /** 1 for ascending order, -1 for descending order. */
    private int multiplier;
    
    public static final IntegerEnumValueComparator ASCENDING = 
        new IntegerEnumValueComparator(true);
    
    public static final IntegerEnumValueComparator DESCENDING =
        new IntegerEnumValueComparator(false);
    
    private IntegerEnumValueComparator(boolean ascending)
    {
        if (ascending)
        {
            multiplier = 1;
        }
        else
        {
            multiplier = -1;
        }
    }
    
	public int compare(Object obj1, Object obj2) 
	{
		DescribedEnumValue enum1 = (DescribedEnumValue) obj1;
		DescribedEnumValue enum2 = (DescribedEnumValue) obj2;
		
		Integer i1 = new Integer(enum1.getAbbreviation());
		Integer i2 = new Integer(enum2.getAbbreviation());
		
		return multiplier * i1.compareTo(i2);
	}
}
