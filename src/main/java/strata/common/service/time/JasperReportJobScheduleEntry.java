package strata.common.service.time;

import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.ScheduleBOKey;

public class JasperReportJobScheduleEntry extends JobScheduleEntry {

	private static final String SCHD_EXECUTABLE_COMMAND_FILENAME = "COMMANDFILE.";
	
	private static final String SCHD_EXECUTABLE_COMMAND_PATH = "/home/workspace/files/rpts/";
	
	public JasperReportJobScheduleEntry() {
		this(new ScheduleBOKey());	
	}
	
	public JasperReportJobScheduleEntry(ScheduleBOKey boKey) {
		super(boKey);
	}
	
	
	/**
	 * The definition's SCHD_EXECUTABLE is always replaced by a command file path for this entry.
	 * For example, SID 42 gives "/home/workspace/files/rpts/COMMANDFILE.42".
	 */
	@Override
	protected HashMap generateParms(Iterator iter) {
		HashMap hash = super.generateParms(iter);
		
		// Overwrite the SCHD_EXECUTABLE parameter
		String schdExecutable = SCHD_EXECUTABLE_COMMAND_PATH + SCHD_EXECUTABLE_COMMAND_FILENAME + getSID();
		
		hash.put("SCHD_EXECUTABLE", schdExecutable);
		
		return hash;
	}
}
