/*
 * Orders "SID-Version" strings numerically. It compares the first split part as integers first
 * and, when those are equal or not both integers, compares the second parts. Example: "10-2" sorts
 * after "9-5", and "5-3" sorts after "5-1". Non-string arguments, and pairs where neither part
 * gives two integers, compare as equal.
 */
package strata.sa;

import java.util.Comparator;

import strata.util.NumberUtil;
import strata.util.StringUtil;

public class StationSIDComparator implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        if (o1 instanceof String && o2 instanceof String)
        {
            String s1 = (String)o1;
            String s2 = (String)o2;
            String[] parts1 = StringUtil.split(s1, "-"); // SID - Version
            String[] parts2 = StringUtil.split(s2, "-"); // SID - Version

            if (parts1.length > 0 && parts2.length > 0)
            {
                Integer i1 = NumberUtil.getInteger(parts1[0]);
                Integer i2 = NumberUtil.getInteger(parts2[0]);
                // Equal SIDs fall through to the version comparison instead of returning 0.
                if (i1 != null && i2 != null && i1.compareTo(i2) != 0)
                    return i1.compareTo(i2);
            }
            if (parts1.length > 1 && parts2.length > 1)
            {
                Integer i1 = NumberUtil.getInteger(parts1[1]);
                Integer i2 = NumberUtil.getInteger(parts2[1]);
                if (i1 != null && i2 != null)
                    return i1.compareTo(i2);
            }
        }
        else 
        {
            return 0;
        }
        return 0;
    }
}
