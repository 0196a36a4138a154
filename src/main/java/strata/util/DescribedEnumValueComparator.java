package strata.util;

import java.util.Comparator;

/**
 * Compares enumerated values alphabetically by abbreviation, ignoring case, in ascending or
 * descending order. A null abbreviation sorts first.
 */
public class DescribedEnumValueComparator implements Comparator
{
    /** 1 for ascending order, -1 for descending order. */
    private int multiplier;

    public static final DescribedEnumValueComparator ASCENDING =
        new DescribedEnumValueComparator(true);

    public static final DescribedEnumValueComparator DESCENDING =
        new DescribedEnumValueComparator(false);

    private DescribedEnumValueComparator(boolean ascending)
    {
        multiplier = ascending ? 1 : -1;
    }

    public int compare(Object obj1, Object obj2)
    {
        String s1 = ((DescribedEnumValue) obj1).getAbbreviation();
        String s2 = ((DescribedEnumValue) obj2).getAbbreviation();
        if (s1 == null || s2 == null)
        {
            return multiplier * ((s1 == null ? 0 : 1) - (s2 == null ? 0 : 1));
        }
        return multiplier * s1.compareToIgnoreCase(s2);
    }
}
