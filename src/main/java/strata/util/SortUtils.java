package strata.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorting of table-like data: lists of Object[] rows.
 */
public class SortUtils
{
    private SortUtils()
    {
    }

    /**
     * Sorts the rows by the text of one column, ignoring case; empty cells come first. A column
     * index below zero leaves the rows as they are.
     */
    public static void sortByColumn(List rows, final int column)
    {
        if (column < 0)
        {
            return;
        }
        Collections.sort(rows, new Comparator() {
            public int compare(Object o1, Object o2)
            {
                Object[] r1 = (Object[]) o1;
                Object[] r2 = (Object[]) o2;
                String s1 = column < r1.length && r1[column] != null ? r1[column].toString() : "";
                String s2 = column < r2.length && r2[column] != null ? r2[column].toString() : "";
                return s1.compareToIgnoreCase(s2);
            }
        });
    }
}
