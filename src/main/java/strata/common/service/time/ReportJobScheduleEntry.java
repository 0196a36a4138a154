/*
 * Adds the user key and job name to the job parameters of report schedule entries whose definition
 * executable is adbrwspl.
 */
package strata.common.service.time;

import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.AdSchdEntryDef;
import strata.common.bo.ScheduleBOKey;

public class ReportJobScheduleEntry extends JobScheduleEntry {
	
	
	public ReportJobScheduleEntry() {
		this(new ScheduleBOKey());	
	}
	
	public ReportJobScheduleEntry(ScheduleBOKey boKey) {
		super(boKey);
	}
	
	
	protected HashMap generateParms(Iterator iter) {
		HashMap hash = super.generateParms(iter);
		AdSchdEntryDef def = getSchdEntryDef();
		// A missing definition gives an empty executable, so no extra entries are added; the
		// comparison below ignores case.
		String schdExecutable = def == null ? "" : def.schdExecutable;
		if("adbrwspl".equalsIgnoreCase(schdExecutable)) {
			hash.put("PK_USER", getPkUser().toString());
			hash.put("JOB_NAME", getName());
		}
		
		return hash;
	}
}
