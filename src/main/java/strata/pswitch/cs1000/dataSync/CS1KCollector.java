/*
 * Runs the collection on the calling thread. It uses one connection for all the numbers and closes
 * it in finally, whatever the outcome. interrupt can be called from another thread and interrupts
 * the thread collecting. The file of the first number becomes the primary file and the rest become
 * related files, in input order. Any failure other than a CollectorException is logged and wrapped
 * in one with the switch ID.
 */
package strata.pswitch.cs1000.dataSync;

import java.util.Properties;
import java.io.FileWriter;
import java.io.IOException;

import strata.common.Config;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.pswitch.Collector;
import strata.pswitch.CollectorException;
import strata.pswitch.CollectorFileNameContainer;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.util.AbstractJob;
import strata.util.Job;
import strata.util.Prioritized;

/**
 * Reads the data of CS1000 directory numbers from the switch (overlay LD 20, REQ PRT, TYPE DNB,
 * the DN, then **** to leave the overlay) into a collection file each
 * (TMPDIR/sync/CS1000_<switch>_<dn>.out). An SCH error report in the answer fails the collection.
 */
public class CS1KCollector implements Collector
{
    private final SwitchSummary switchSummary;
    private final String[] directoryNumbers;
    private final StatusListener statusListener;
    private final CollectorFileNameContainer files = new CollectorFileNameContainer();
    /**
     * The thread running collect, read by interrupt; null when no collection is running.
     */
    private Thread collecting;

    public CS1KCollector(SwitchSummary switchSummary, String[] directoryNumbers, StatusListener statusListener)
    {
        this.switchSummary = switchSummary;
        this.directoryNumbers = directoryNumbers;
        this.statusListener = statusListener;
    }

    public void collect() throws CollectorException
    {
        collect(Job.BACKGROUND_PRIORITIZED);
    }

    public void collect(AbstractJob job) throws CollectorException
    {
        // The job serves only as the priority for getting the connection.
        collect((Prioritized) job);
    }

    private void collect(Prioritized priority) throws CollectorException
    {
        collecting = Thread.currentThread();
        SessionSwitchConnection con = null;
        try {
            con = Switch.getConnection(switchSummary.getPkSwitch(), priority, new Properties(), null, statusListener);
            for (int i = 0; i < directoryNumbers.length; i++) {
                // Strips everything but digits, so "(555) 123-4567" becomes "5551234567". The
                // stripped form goes into the command and the file name, while error messages
                // quote the number as given.
                String dn = directoryNumbers[i].replaceAll("[^0-9]", "");
                con.sendln("LD 20");
                // Only the first answer waits for a text, REQ. After that, drain gathers whatever
                // arrives within the connection's response time after each line.
                StringBuffer answer = new StringBuffer(con.expect("REQ"));
                // Sent in this order, one line per overlay prompt. The last line leaves the
                // overlay, so the next number starts again from LD 20.
                String[] lines = { "PRT", "DNB", "0", dn, "", "****" };
                for (int j = 0; j < lines.length; j++) {
                    con.sendln(lines[j]);
                    answer.append(con.drain(con.getResponseMillis()));
                }
                int sch = answer.indexOf("SCH");
                // Any SCH5066 anywhere in the answer lets the collection pass, even if other SCH
                // text appears. Without SCH5066, the first SCH and everything after it become the
                // error message.
                if (sch != -1 && answer.indexOf("SCH5066") == -1) {
                    throw new CollectorException("DN " + directoryNumbers[i] + ": " + answer.substring(sch));
                }
                // Two numbers that strip to the same digits write the same file, and the later one
                // overwrites the earlier.
                String fileName = Config.getProperty("TMPDIR") + "/sync/CS1000_" + switchSummary.getSwitchId() + "_" + dn + ".out";
                new java.io.File(fileName).getParentFile().mkdirs();
                FileWriter out = new FileWriter(fileName);
                try {
                    out.write(answer.toString());
                } finally {
                    out.close();
                }
                if (i == 0) {
                    files.setPrimaryFileName(fileName);
                } else {
                    files.addRelatedFileName(fileName);
                }
                if (statusListener != null) {
                    // Integer arithmetic: with three numbers this reports 33, 66 and then 100.
                    statusListener.sendPercentComplete(100 * (i + 1) / directoryNumbers.length);
                }
            }
        } catch (CollectorException e) {
            // Passed on as it is, so SCH failures are neither logged nor wrapped again by the
            // catch below.
            throw e;
        } catch (Exception e) {
            Log.error(e);
            throw new CollectorException("Could not collect from " + switchSummary.getSwitchId() + ": " + e.getMessage(), e);
        } finally {
            // Cleared before the connection is closed, so an interrupt that comes after the loop
            // finds no thread to interrupt.
            collecting = null;
            if (con != null) {
                try {
                    con.close();
                } catch (IOException e) {
                    Log.error(e);
                }
            }
        }
    }

    /**
     * The collection files written, the input of the station parser.
     */
    public CollectorFileNameContainer getFileNameContainer()
    {
        return files;
    }

    public void interrupt()
    {
        Thread t = collecting;
        if (t != null) {
            t.interrupt();
        }
    }
}
