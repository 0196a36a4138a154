/*
 * Collects EWSD subscriber data for a list of directory numbers over one switch session. Each
 * number is reduced to digits, split into NPA and line, sent as one display command, and its
 * answer is read up to the job end. Each answer is written to its own file. The first file becomes
 * the container's primary file and the rest become related files. The running thread is held in a
 * field so interrupt can reach it from another thread, and the connection is closed however the
 * loop ends.
 */
package strata.pswitch.ewsd;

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
 * Reads the subscriber data of EWSD directory numbers from the switch (DISPSDNDAT:NPA=..,DN=..;
 * up to END JOB) into a collection file each (TMPDIR/sync/EWSD_<switch>_<dn>.out). An answer
 * refusing the command or its parameters fails the collection.
 */
public class EWSDCollector implements Collector, EWSDSyncConstants
{
    private final SwitchSummary switchSummary;
    private final String[] directoryNumbers;
    private final StatusListener statusListener;
    private final CollectorFileNameContainer files = new CollectorFileNameContainer();
    /**
     * Set only while collect runs and cleared in its finally block; interrupt reads it.
     */
    private Thread collecting;

    public EWSDCollector(SwitchSummary switchSummary, String[] directoryNumbers, StatusListener statusListener)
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
        // The job itself is passed as the connection priority, so it must also be a Prioritized.
        collect((Prioritized) job);
    }

    private void collect(Prioritized priority) throws CollectorException
    {
        collecting = Thread.currentThread();
        SessionSwitchConnection con = null;
        try {
            con = Switch.getConnection(switchSummary.getPkSwitch(), priority, new Properties(), null, statusListener);
            for (int i = 0; i < directoryNumbers.length; i++) {
                // Non-digits are stripped first, so "(555) 123-4567" becomes "5551234567", which
                // also names the file.
                String dn = directoryNumbers[i].replaceAll("[^0-9]", "");
                // Only a number longer than LENGTH_OF_DN - LENGTH_OF_NPA digits has an NPA, made
                // of its leading digits before the last LENGTH_OF_NXX + LENTGH_OF_LINE; a shorter
                // number gives an empty NPA and is sent whole as the DN.
                String npa = dn.length() > LENGTH_OF_DN - LENGTH_OF_NPA ? dn.substring(0, dn.length() - LENGTH_OF_NXX - LENTGH_OF_LINE) : "";
                String line = dn.substring(npa.length());
                con.sendln(REQUEST_STN_BASE_CMD + NPA + STANDARD_NAME_VAL_SEPARATOR + npa + COMMAND_SEGMENT_SEPARATOR
                    + DN + STANDARD_NAME_VAL_SEPARATOR + line + COMMAND_TERMINATOR);
                String answer = con.expect(JOB_END);
                // A refusal stops the whole collection at this number; files already written stay
                // listed in the container.
                if (answer.indexOf(COMMAND_NOT_ALLOWED) != -1 || answer.indexOf(INVALID_PARAMETER) != -1) {
                    throw new CollectorException("DN " + directoryNumbers[i] + ": " + answer);
                }
                String fileName = Config.getProperty("TMPDIR") + "/sync/EWSD_" + switchSummary.getSwitchId() + "_" + dn + ".out";
                // Creates the sync directory when absent, since FileWriter would fail on a missing
                // directory.
                new java.io.File(fileName).getParentFile().mkdirs();
                FileWriter out = new FileWriter(fileName);
                try {
                    out.write(answer);
                } finally {
                    out.close();
                }
                if (i == 0) {
                    files.setPrimaryFileName(fileName);
                } else {
                    files.addRelatedFileName(fileName);
                }
                if (statusListener != null) {
                    // Integer percent after each number: with three numbers it reports 33, 66,
                    // then 100.
                    statusListener.sendPercentComplete(100 * (i + 1) / directoryNumbers.length);
                }
            }
        } catch (CollectorException e) {
            // Rethrown as is, so the per-number message is not wrapped in the generic one below.
            throw e;
        } catch (Exception e) {
            Log.error(e);
            throw new CollectorException("Could not collect from " + switchSummary.getSwitchId() + ": " + e.getMessage(), e);
        } finally {
            collecting = null;
            // Closed even after a failure; a close error is only logged, so it never replaces the
            // outcome of the loop.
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
        // Copied to a local first, because collect may clear the field between the null check and
        // the call.
        Thread t = collecting;
        if (t != null) {
            t.interrupt();
        }
    }
}
