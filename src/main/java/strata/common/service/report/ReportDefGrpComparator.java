/*
 * Orders ReportDefGroup objects by ascending display sequence. Equal sequences compare as 0, and
 * an argument of another type fails the cast.
 */
package strata.common.service.report;

import java.util.Comparator;

import strata.common.bo.ReportDefGroup;

public class ReportDefGrpComparator implements Comparator {
 
	public int compare(Object reportDefGrp1, Object reportDefGrp2) {
		int displaySequence1 = ((ReportDefGroup) reportDefGrp1).getDisplaySequence();
		int displaySequence2 = ((ReportDefGroup) reportDefGrp2).getDisplaySequence();
		if(displaySequence1 < displaySequence2)
			return -1;
		else if(displaySequence1 == displaySequence2)
			return 0;
		else
			return 1;
	}
}
