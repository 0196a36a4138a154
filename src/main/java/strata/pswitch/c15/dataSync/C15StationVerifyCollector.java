/*
 * Collects C15 station data over a CLI session: for each directory number it loads the station
 * overlay, queries the DN, checks the answer for refusal codes and writes the answer to its own
 * file. The first file becomes the primary file and the rest become related files in the container
 * returned by getFileNameContainer, so that container is complete only after collect returns. The
 * running thread is kept while collecting so that interrupt can reach it from another thread.
 */
package strata.pswitch.c15.dataSync;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

import strata.common.Config;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.pswitch.Collector;
import strata.pswitch.CollectorException;
import strata.pswitch.CollectorFileNameContainer;
import strata.pswitch.c15.C15Connection;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.util.AbstractJob;
import strata.util.Job;
import strata.util.Prioritized;

/**
 * Reads C15 stations from the switch on a CLI connection (OVLY STN, then QUE DN <dn> up to the
 * next REQ) into a collection file each (TMPDIR/sync/C15_<switch>_<dn>.out). An answer holding
 * one of C15Connection.BAD_CLI_RESPONSES fails the collection.
 */
public class C15StationVerifyCollector implements Collector
{
    private final SwitchSummary switchSummary;
    private final String[] directoryNumbers;
    private final String[] oeCodes;
    private final StatusListener statusListener;
    private final CollectorFileNameContainer files = new CollectorFileNameContainer();
    /**
     * Set to the collecting thread for the length of one collect and null otherwise, so interrupt
     * does nothing between runs.
     */
    private Thread collecting;

    public C15StationVerifyCollector(SwitchSummary switchSummary, String[] directoryNumbers, String[] oeCodes,
        StatusListener statusListener)
    {
        this.switchSummary = switchSummary;
        this.directoryNumbers = directoryNumbers;
        this.oeCodes = oeCodes;
        this.statusListener = statusListener;
    }

    public void collect() throws CollectorException
    {
        collect(Job.BACKGROUND_PRIORITIZED);
    }

    public void collect(AbstractJob job) throws CollectorException
    {
        collect((Prioritized) job);
    }

    private void collect(Prioritized priority) throws CollectorException
    {
        Properties capabilities = new Properties();
        // Asks the pool for a connection that can take CLI commands, as the OVLY and QUE lines
        // below need.
        capabilities.setProperty("canCLI", "Y");
        collecting = Thread.currentThread();
        SessionSwitchConnection con = null;
        try {
            con = Switch.getConnection(switchSummary.getPkSwitch(), priority, capabilities, null, statusListener);
            for (int i = 0; i < directoryNumbers.length; i++) {
                // Only digits are sent: "(613) 555-1234" is queried as QUE DN 6135551234, and its
                // file is named with the same digits.
                String dn = directoryNumbers[i].replaceAll("[^0-9]", "");
                con.sendln("OVLY STN");
                // Reading up to REQ before the query consumes the overlay's prompt, so the next
                // expect returns only the query's answer.
                con.expect("REQ");
                con.sendln("QUE DN " + dn);
                String answer = con.expect("REQ");
                for (int j = 0; j < C15Connection.BAD_CLI_RESPONSES.length; j++) {
                    // oeCodes is read at the same index, only to name the station in the error; a
                    // refusal stops the whole run, and files written for earlier DNs stay listed.
                    if (answer.indexOf(C15Connection.BAD_CLI_RESPONSES[j]) != -1) {
                        throw new CollectorException("DN " + directoryNumbers[i] + " (OE " + oeCodes[i] + "): " + answer);
                    }
                }
                String fileName = Config.getProperty("TMPDIR") + "/sync/C15_" + switchSummary.getSwitchId() + "_" + dn + ".out";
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
                    // With three DNs the listener hears 33, 66 and 100; the integer division makes
                    // the last step exactly 100.
                    statusListener.sendPercentComplete(100 * (i + 1) / directoryNumbers.length);
                }
            }
        } catch (CollectorException e) {
            // Rethrown unchanged so that refusal messages are not wrapped in the generic
            // connection failure below.
            throw e;
        } catch (Exception e) {
            Log.error(e);
            throw new CollectorException("Could not collect from " + switchSummary.getSwitchId() + ": " + e.getMessage(), e);
        } finally {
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
