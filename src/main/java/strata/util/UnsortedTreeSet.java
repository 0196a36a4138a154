/*
 * A TreeSet ordered by an ObjectComparator instead of its elements' natural ordering.
 */
package strata.util;

import java.io.Serializable;
import java.util.TreeSet;

/**
 * An unsorted TreeSet
 */
public class UnsortedTreeSet extends TreeSet implements Serializable
{
    public UnsortedTreeSet()
    {
        super(new ObjectComparator());
    }
}
