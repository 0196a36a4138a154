package strata.util;

import java.util.Comparator;

/**
 * A comparator that treats all objects as equal.
 */
public final class NullComparator implements Comparator {
	private NullComparator() {
	}
	private static final NullComparator instance = new NullComparator();
	public static NullComparator instance() {
		return instance;
	}
	/**
	 * Every pair compares equal, so a stable sort keeps the input order.
	 */
	public int compare(Object o1, Object o2) {
		return 0;
	}
}
