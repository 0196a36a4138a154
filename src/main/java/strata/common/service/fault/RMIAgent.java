package strata.common.service.fault;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import strata.admin.finder.fault.FaultFindCriteria;
import strata.common.service.vtable.rowdata.SimpleObjectRowDataSource;
import strata.common.service.vtable.rowdata.RowDataSource;

/**
 * The fault agent that serves the faults to the clients over RMI (the fault finder): it keeps
 * the faults ServerFaultManager hands it, newest first, and answers searches on them.
 */
public class RMIAgent {

	public static final String NAME = "RMIAgent";

	/** How many faults are kept for searches. */
	private static final int MAX_FAULTS = 10000;

	private static final LinkedList faults = new LinkedList();

	private RMIAgent() {
	}

	static void faultGenerated(FaultMessage faultMessage) {
		synchronized (faults) {
			faults.addFirst(faultMessage);
			if (faults.size() > MAX_FAULTS) {
				faults.removeLast();
			}
		}
	}

	/**
	 * The kept faults that meet the criteria, one FaultMessage a row, newest first.
	 */
	public static RowDataSource getFaults(FaultFindCriteria ffc) {
		List copy;
		synchronized (faults) {
			copy = new ArrayList(faults);
		}
		SimpleObjectRowDataSource source = new SimpleObjectRowDataSource(copy.size());
		for (Iterator i = copy.iterator(); i.hasNext();) {
			FaultMessage fm = (FaultMessage) i.next();
			if (ffc == null || ffc.meetsCriteria(fm)) {
				source.addRow(new Object[] { fm });
			}
		}
		return source;
	}

	static List getConnectedClientsInfo() {
		return Collections.EMPTY_LIST;
	}
}
