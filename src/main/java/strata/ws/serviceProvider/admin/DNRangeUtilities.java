/*
 * Computes which DNs of a range's original span are not covered by its current span, as a list of
 * contiguous DNRange pieces. It parses all four bounds as longs, walks each DN of the original
 * span once, and switches between a comparing state and a run-building state to open and close
 * each uncovered run.
 */
package strata.ws.serviceProvider.admin;

import java.util.ArrayList;
import java.util.Collection;

import strata.ws.common.DNRange;

public class DNRangeUtilities
{
	// Collects the parts of the original range that fall outside the current range.
	public static Collection calculateRangesToDelete(DNRange range) {
		ArrayList delRanges = new ArrayList();

		// Calculate the low dn range and the high dn range.
		long oldDnRangeLow = Long.parseLong(range.getOrigStartDN());
		// Bounds come from Long.parseLong, so a null or non-numeric DN throws
		// NumberFormatException before any work is done.
		long oldDnRangeHigh = Long.parseLong(range.getOrigEndDN());

        int modeSw = 0;
		long lowDN = 0;
		long highDN = 0;
        long curRangeLow = Long.parseLong(range.getStartDN());
        long curRangeHigh = Long.parseLong(range.getEndDN());
        boolean validRangeSw = true;
		long curDn = oldDnRangeLow;

		final int COMPARE_MODE = 0;
		final int BUILD_DELETE_MODE = 1;

		// One step per DN, so cost grows with the original span; if the original start exceeds its
		// end the loop never runs and the list is empty.
		for (int i = 0; curDn <= oldDnRangeHigh; curDn++, i++) {

			// A covered DN closes any open run at the previous DN, so each emitted piece stops
			// just before the current span.
			if (curDn >= curRangeLow && curDn <= curRangeHigh) {
				if (modeSw == BUILD_DELETE_MODE) {
					modeSw = COMPARE_MODE;
					highDN = curDn -1;
					DNRange d = new DNRange();
					d.setStartDN(String.valueOf(lowDN));
					d.setEndDN(String.valueOf(highDN));
					delRanges.add(d);
				}
				continue;
			}
			if (curDn > curRangeLow && validRangeSw == true) {
				validRangeSw = false;
			}

			if (modeSw == COMPARE_MODE) {
				if (curDn < curRangeLow || curDn > curRangeHigh) {
					modeSw = BUILD_DELETE_MODE;
					lowDN = curDn;
					highDN = curDn;
				}
			}


		} // End of for

		// The loop exits with curDn one past the original end, so an open run ends at that end:
		// original 100-110 with current 103-107 yields 100-102 and 108-110.
		if (modeSw == BUILD_DELETE_MODE) {
			if (curDn == oldDnRangeHigh) {
				highDN = curDn;
			} else {
				highDN = curDn -1;
			}
			DNRange d = new DNRange();
			d.setStartDN(String.valueOf(lowDN));
			d.setEndDN(String.valueOf(highDN));
			delRanges.add(d);
		}

		return delRanges;
	}
}
