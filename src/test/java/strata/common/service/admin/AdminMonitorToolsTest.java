/*
 * Calls the admin and log services as the monitoring panels do. The log tracker reads a file
 * written under the log directory and refuses a name that leaves it. A listener added with a type
 * filter receives a line logged afterwards. The history reader replays the log file, formatted
 * through LogMessage, and honours a type filter. Spool jobs inserted by SQL are listed by name and
 * status, then deleted. Each test polls with a time limit or waits on the row store, and cleans up
 * its files or rows in a finally block.
 */
package strata.common.service.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;

import org.junit.Test;

import strata.admin.LogMessage;
import strata.admin.LogMonitorManager;
import strata.common.Config;
import strata.common.db.PersisterTestSupport;
import strata.common.service.NullStatusListener;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.log.LogListener;
import strata.common.service.log.LogServiceController;
import strata.common.service.log.LogViewer;
import strata.common.service.log.Logger;
import strata.common.service.log.ReadLogListener;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * The monitoring tools of the admin module: the log tracker follows a server log file, the
 * log monitor gets live log lines, the spool monitor lists and deletes spool jobs, each through
 * the calls its panel makes.
 */
public class AdminMonitorToolsTest extends PersisterTestSupport {

    /**
     * Looks up the admin service again on every call, so the tests hold no service state between
     * calls.
     */
    private static AdminService admin() throws Exception {
        return (AdminService) StrataClient.getService("AdminService");
    }

    @Test
    public void logTrackerReadsAServerLogFile() throws Exception {
        // Uses the logDirectory setting, or "/files" when it is absent, with a "tracker"
        // subdirectory that mkdirs creates if needed.
        File dir = new File(Config.getProperty("logDirectory", "/files"), "tracker");
        dir.mkdirs();
        File file = new File(dir, "test" + System.nanoTime() + ".log");
        FileWriter out = new FileWriter(file);
        out.write("first line\n");
        out.close();
        try {
            // LogTrackerPanel: the listing, the chosen file, then readLog until it stops
            String name = "tracker/" + file.getName();
            assertTrue(admin().getLogDirListing().contains(name));
            long key = admin().trackLogFile(name);
            assertTrue(key != 0);
            String text = "";
            // Polls up to 50 times at 100 ms, about five seconds, appending each readLog result
            // until the written line turns up.
            for (int i = 0; i < 50 && text.indexOf("first line") < 0; i++) {
                Thread.sleep(100);
                text += admin().readLog(key);
            }
            assertTrue(text, text.indexOf("first line") >= 0);
            admin().stopLogTrackingThread(key);
            // Once tracking is stopped, readLog returns an empty string for that key.
            assertEquals("", admin().readLog(key));

            // a name that leaves the log directory is refused
            assertEquals(0, admin().trackLogFile("../" + file.getName()));
        } finally {
            file.delete();
        }
    }

    @Test
    public void logMonitorGetsLiveLogLines() throws Exception {
        final StringBuffer seen = new StringBuffer();
        // Both overloads append under a lock on seen, because log lines can be delivered on a
        // thread other than the test's.
        LogViewer viewer = new LogViewer() {
            public void sendToClient(HashMap msg) throws RemoteException {
                synchronized (seen) {
                    seen.append(msg).append('\n');
                }
            }

            public void sendToClient(String s) throws RemoteException {
                synchronized (seen) {
                    seen.append(s).append('\n');
                }
            }
        };
        // the server's log service, then ErrorLogViewer with every message type checked
        LogServiceController.getInstance().start();
        LogListener listener = LogMonitorManager.createExported(viewer);
        // The filter "(type == *)" matches every message type. The returned id is what
        // removeLogListener needs in the finally block.
        int id = Log.addLogListener(listener, "(type == *)");
        try {
            String marker = "monitor marker " + System.nanoTime();
            Log.info(marker);
            // Polls up to about five seconds for the marker logged just above.
            for (int i = 0; i < 50 && seen.indexOf(marker) < 0; i++) {
                Thread.sleep(100);
            }
            assertTrue(seen.toString(), seen.indexOf(marker) >= 0);
        } finally {
            Log.removeLogListener(id);
        }
    }

    /**
     * The Errlog and log monitor read the history from the server's log file (LOG_FILE_PATH) and
     * show each entry as ErrorLogViewer does, through LogMessage.
     */
    @Test
    public void errlogReadsTheServerLogHistory() throws Exception {
        final StringBuffer seen = new StringBuffer();
        LogViewer viewer = new LogViewer() {
            public void sendToClient(HashMap msg) throws RemoteException {
                // Each entry is formatted as date, "icon " if a small icon type is set, thread
                // name and short message, so one line can be matched exactly.
                LogMessage entry = new LogMessage(msg);
                seen.append(entry.getDate()).append(' ').append(entry.getSmallIconType() == null ? "" : "icon ").append(entry.getThreadName()).append(' ')
                        .append(entry.getShortMessage()).append('\n');
            }

            public void sendToClient(String s) throws RemoteException {
            }
        };
        LogServiceController.getInstance().start();
        String marker = "history marker " + System.nanoTime();
        Log.info(marker);
        Logger logger = (Logger) StrataClient.getService("LoggerService");
        logger.executeReader(new ReadLogListener(viewer, NullStatusListener.NULL_LISTENER), "(type == *)");
        // the Date column holds the locale's short date alone
        String today = DateFormat.getDateInstance(DateFormat.SHORT).format(new Date());
        // Expects today's short date, the icon, the test thread's name and the marker. The marker
        // was logged on this thread just before the read.
        assertTrue(seen.toString(), seen.indexOf(today + " icon " + Thread.currentThread().getName() + " " + marker + "\n") >= 0);

        // ErrorLogViewer's Set Filter with Info Logs unchecked: the history without the info line
        seen.setLength(0);
        // "(type != INFO)" leaves out info entries, so the marker logged by Log.info must not
        // appear.
        logger.executeReader(new ReadLogListener(viewer, NullStatusListener.NULL_LISTENER), "(type != INFO)");
        assertTrue(seen.indexOf(marker) < 0);
    }

    @Test
    public void spoolMonitorListsAndDeletesJobs() throws Exception {
        // Status 'E' with device 990701, named in the next insert. Both rows are removed in the
        // finally block even when an assertion fails.
        sql("INSERT INTO AD_SPOOLJOB (JOB_NUMBER, JOB_NAME, STATUS, SPOOL_DATE, PK_USER, PK_LOGDEV, ERROR_MESSAGE) "
                + "VALUES ('990701', 'SpoolTest', 'E', SYSDATE, 1, 990701, 'paper out')");
        sql("INSERT INTO AD_LOGDEV (PK_LOGDEV, LOG_DEV_NAME) VALUES (990701, 'PRN990701')");
        try {
            // The name pattern "Spool*" and the status "ERROR" select the job inserted with status
            // 'E'.
            RowDataStore rds = admin().getSpoolJobs("Spool*", "", "", "ERROR", null, null);
            rds.waitForQueryCompletion();
            assertEquals(1, rds.countRows());
            Object[] row = (Object[]) rds.getRows()[0];
            assertEquals("SpoolTest", row[1]);
            assertEquals("PRN990701", row[3]);
            // Column 1 holds the job name, column 3 the device name joined from AD_LOGDEV, and
            // column 6 the job number.
            assertEquals("990701", row[6]);
            // The same job must not be listed under "PENDING".
            assertEquals(0, count(admin().getSpoolJobs("Spool*", "", "", "PENDING", null, null)));

            admin().deleteSpoolJobs(new String[] { "990701" });
            assertEquals(0, count("SELECT COUNT(*) FROM AD_SPOOLJOB WHERE JOB_NUMBER = '990701'"));
        } finally {
            sql("DELETE FROM AD_SPOOLJOB WHERE JOB_NUMBER = '990701'");
            sql("DELETE FROM AD_LOGDEV WHERE PK_LOGDEV = 990701");
        }
    }

    /**
     * Waits for the asynchronous store to finish before counting its rows.
     */
    private static int count(RowDataStore rds) throws Exception {
        rds.waitForQueryCompletion();
        return rds.countRows();
    }
}
