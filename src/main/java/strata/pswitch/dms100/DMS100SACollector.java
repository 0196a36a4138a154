/*
 * Turns one line into a SERVORD query, runs it on a switch connection and saves the switch's
 * answer to disk. The public collect overloads all run the same private collect, which records the
 * running thread in collecting so that interrupt, called from another thread, can break a wait on
 * the switch. The file name is put into files only after the answer has been written, so
 * getFileNameContainer gives a file name only after a collection has succeeded.
 */
package strata.pswitch.dms100;

import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import strata.common.Config;
import strata.common.bo.OE;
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
 * Reads one DMS100 line from the switch on a SERVORD connection: QLEN for its OE, or QDN for the
 * DN in the parameters, and keeps the switch's answer in a collection file
 * (TMPDIR/sync/DMS100_SA_<switch>_<line>.out). A line the switch does not know fails the
 * collection with the switch's answer.
 */
public class DMS100SACollector implements Collector
{
    private final SwitchSummary switchSummary;
    private final OE oe;
    private final StatusListener statusListener;
    private final HashMap parms;
    private final CollectorFileNameContainer files = new CollectorFileNameContainer();
    /**
     * The thread inside collect, or null when no collection is running.
     */
    private Thread collecting;

    public DMS100SACollector(SwitchSummary switchSummary, OE oe, StatusListener statusListener, HashMap parms)
    {
        this.switchSummary = switchSummary;
        this.oe = oe;
        this.statusListener = statusListener;
        this.parms = parms;
    }

    public void collect() throws CollectorException
    {
        collect(Job.BACKGROUND_PRIORITIZED);
    }

    public void collect(AbstractJob job) throws CollectorException
    {
        // A job that does not implement Prioritized fails here with a ClassCastException.
        collect((Prioritized) job);
    }

    private void collect(Prioritized priority) throws CollectorException
    {
        String line = oe != null ? oe.getCode() : (String) parms.get("DN");
        String query = (oe != null ? "qlen " : "qdn ") + line;
        Properties capabilities = new Properties();
        capabilities.setProperty("canServord", "Y");
        // Set before the connection is requested, so an interrupt can also break the wait for a
        // free connection.
        collecting = Thread.currentThread();
        SessionSwitchConnection con = null;
        try {
            con = Switch.getConnection(switchSummary.getPkSwitch(), priority, capabilities, null, statusListener);
            con.sendln(query);
            String answer = con.expectPrompt();
            // Either word anywhere in the answer fails the collection before any file is written.
            if (answer.indexOf("ERROR") != -1 || answer.indexOf("UNASSIGNED") != -1) {
                throw new DMS100SACollectorException(query + ": " + answer);
            }
            // For switch SW1 and line "HOST 00 1 02 03" this gives
            // TMPDIR/sync/DMS100_SA_SW1_HOST_00_1_02_03.out, because spaces become underscores.
            String fileName = Config.getProperty("TMPDIR") + "/sync/DMS100_SA_" + switchSummary.getSwitchId() + "_"
                + line.replace(' ', '_') + ".out";
            new java.io.File(fileName).getParentFile().mkdirs();
            FileWriter out = new FileWriter(fileName);
            try {
                out.write(answer);
            } finally {
                out.close();
            }
            files.setPrimaryFileName(fileName);
            if (statusListener != null) {
                statusListener.sendPercentComplete(100);
            }
        } catch (CollectorException e) {
            throw e;
        } catch (InterruptedException e) {
            throw new DMS100SACollectorException("Collection of " + line + " interrupted", e);
        } catch (Exception e) {
            Log.error(e);
            throw new DMS100SACollectorException("Could not collect " + line + ": " + e.getMessage(), e);
        } finally {
            // Cleared before the connection closes, so a later interrupt() call cannot reach this
            // thread once it has left the collection.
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
     * The collection file written, the input of the station parser.
     */
    public CollectorFileNameContainer getFileNameContainer()
    {
        return files;
    }

    public void interrupt()
    {
        // Read once into a local, because collect may set the field to null between the check and
        // the call.
        Thread t = collecting;
        if (t != null) {
            t.interrupt();
        }
    }
}
