/*
 * Orders objects by hash code, and returns 0 only when both arguments are the same reference.
 */
package strata.util;

import java.util.Comparator;

public class ObjectComparator
	implements Comparator
{

	public int compare(Object o1,Object o2)
	{
		if(o1==o2)
			return 0;

		if(o1.hashCode() > o2.hashCode())
			return 1;
		else
			return -1;
	}

}
