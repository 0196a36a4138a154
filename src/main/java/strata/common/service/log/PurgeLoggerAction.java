package strata.common.service.log;

import java.io.File;

import strata.common.service.time.ActionEntry;
import strata.util.ParamSet;

/**
 * Scheduled action (LoggerServiceImpl.scheduleReportPurge) that deletes a generated report
 * file once it has been kept long enough.
 */
public class PurgeLoggerAction implements ActionEntry.Action {

	/** Parameter holding the full path of the file to delete. */
	public static final String REPORT_FILE = "REPORT_FILE";

	public PurgeLoggerAction() {
	}

	public void execute(ParamSet params) {
		String fileName = params.getParam(REPORT_FILE);
		if (fileName == null) {
			return;
		}
		File file = new File(fileName);
		if (file.exists() && !file.delete()) {
			Log.warning("Could not purge report file " + fileName);
		} else {
			Log.debug("Purged report file " + fileName);
		}
	}
}
