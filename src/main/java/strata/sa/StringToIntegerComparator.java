/*
 * Orders two strings by the Integer values NumberUtil.getInteger gives for them; a pair that is
 * not two strings, or whose parsing throws NumberFormatException, compares as equal.
 */
package strata.sa;

import java.util.Comparator;

import strata.util.NumberUtil;

public class StringToIntegerComparator implements Comparator {

  public int compare(Object o1, Object o2) {
    if (o1 instanceof String && o2 instanceof String) {
      try {
        String s1 = (String) o1;
        String s2 = (String) o2;
        Integer i1 = NumberUtil.getInteger(s1);
        Integer i2 = NumberUtil.getInteger(s2);
        if (i1.compareTo(i2) == 0)
          return 0;
        return i1.compareTo(i2);
      } catch (NumberFormatException e) {
      }
    }
    return 0;
  }
}
