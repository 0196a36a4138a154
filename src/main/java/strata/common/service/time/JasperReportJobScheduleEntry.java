package strata.common.service.time;

import java.util.HashMap;
import java.util.Iterator;

import strata.common.Config;
import strata.common.bo.ScheduleBOKey;

public class JasperReportJobScheduleEntry extends JobScheduleEntry {

	private static final String SCHD_EXECUTABLE_COMMAND_FILENAME = "COMMANDFILE.";
	
	private static final String SCHD_EXECUTABLE_COMMAND_PATH = "/home/workspace/files/rpts/";

	/** The setting naming the directory of the command files (ending in a separator). */
	public static final String COMMAND_DIR_KEY = "report.commandFileDir";

	/** The command file the report service writes for the scheduled report of this SID. */
	public static String getCommandFile(Object sid) {
		return Config.getProperty(COMMAND_DIR_KEY, SCHD_EXECUTABLE_COMMAND_PATH) + SCHD_EXECUTABLE_COMMAND_FILENAME + sid;
	}
	
	public JasperReportJobScheduleEntry() {
		this(new ScheduleBOKey());	
	}
	
	public JasperReportJobScheduleEntry(ScheduleBOKey boKey) {
		super(boKey);
	}
	
	
	/**
	 * The definition's SCHD_EXECUTABLE is always replaced by a command file path for this entry.
	 * For example, SID 42 gives "<report.commandFileDir>/COMMANDFILE.42".
	 */
	@Override
	protected HashMap generateParms(Iterator iter) {
		HashMap hash = super.generateParms(iter);
		
		// Overwrite the SCHD_EXECUTABLE parameter
		String schdExecutable = getCommandFile(getSID());
		
		hash.put("SCHD_EXECUTABLE", schdExecutable);
		
		return hash;
	}
}
