/*
 * Collects Safari subscriber data for a list of directory numbers, one request after another over
 * a single pooled session. Each number is reduced to digits and fetched as the PcspService entity
 * keyed by it, with the connection's session token. Each reply's XML is written to its own file.
 * The first file becomes the container's primary file and the rest become related files. The
 * running thread is kept in a field so interrupt can reach it, and the pooled connection is closed
 * however the loop ends.
 */
package strata.pswitch.safari.dataSync;

import java.util.Properties;
import java.io.FileWriter;
import java.io.IOException;

import com.packetcable.www.pcsp.i01.PcspArg;
import com.packetcable.www.pcsp.i01.PcspObj;

import strata.common.Config;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.pswitch.Collector;
import strata.pswitch.CollectorException;
import strata.pswitch.CollectorFileNameContainer;
import strata.pswitch.connection.PooledSessionConnection;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.safari.ISafariConnection;
import strata.util.AbstractJob;
import strata.util.Job;
import strata.util.Prioritized;

/**
 * Reads the subscribers of Safari directory numbers, one after the other on one connection,
 * from the PCSP service (get of the PcspService entity keyed by the DN) into a collection file each
 * (TMPDIR/sync/SAFARI_<switch>_<dn>.out, the subscriber's XML). A reply whose command status is
 * not 0 fails the collection with the server's error message.
 */
public class SingleThreadStationCollector implements Collector
{
    private final SwitchSummary switchSummary;
    private final String[] directoryNumbers;
    private final StatusListener statusListener;
    private final CollectorFileNameContainer files = new CollectorFileNameContainer();
    /**
     * Set only while collect runs and cleared in its finally block; read by interrupt.
     */
    private Thread collecting;

    public SingleThreadStationCollector(SwitchSummary switchSummary, String[] directoryNumbers, StatusListener statusListener)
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
        // The job is also used as the connection priority, so it must be a Prioritized.
        collect((Prioritized) job);
    }

    private void collect(Prioritized priority) throws CollectorException
    {
        collecting = Thread.currentThread();
        SessionSwitchConnection con = null;
        try {
            con = Switch.getConnection(switchSummary.getPkSwitch(), priority, new Properties(), null, statusListener);
            // The PCSP service and token sit on the connection inside the pool wrapper; a
            // connection of another kind fails this cast and is reported through the generic catch
            // below.
            ISafariConnection safariConn = (ISafariConnection) ((PooledSessionConnection) con).getInternalConnection();
            for (int i = 0; i < directoryNumbers.length; i++) {
                // Non-digits are stripped, so "555-123-4567" is requested and stored as
                // "5551234567".
                String dn = directoryNumbers[i].replaceAll("[^0-9]", "");
                PcspArg arg = new PcspArg();
                arg.setEntityName("PcspService");
                arg.setKey(dn);
                arg.setToken(safariConn.getSessionToken());
                // One key per request, so only the first result is read.
                PcspObj[] result = safariConn.getService().get(new PcspArg[] { arg });
                // A missing array, an empty array, a null first entry or a non-zero command status
                // all stop the collection at this number; the first three are reported as "no
                // answer".
                if (result == null || result.length == 0 || result[0] == null || result[0].getCmdStatus() != 0) {
                    String message = (result == null || result.length == 0 || result[0] == null) ? "no answer" : result[0].getErrorMessage();
                    throw new CollectorException("DN " + directoryNumbers[i] + ": " + message);
                }
                String fileName = Config.getProperty("TMPDIR") + "/sync/SAFARI_" + switchSummary.getSwitchId() + "_" + dn + ".out";
                // Creates the sync directory when absent, since FileWriter would fail on a missing
                // directory.
                new java.io.File(fileName).getParentFile().mkdirs();
                FileWriter out = new FileWriter(fileName);
                try {
                    out.write(String.valueOf(result[0].getXmlEncoding()));
                } finally {
                    out.close();
                }
                if (i == 0) {
                    files.setPrimaryFileName(fileName);
                } else {
                    files.addRelatedFileName(fileName);
                }
                if (statusListener != null) {
                    // Integer percent per number: with four numbers it reports 25, 50, 75, then
                    // 100.
                    statusListener.sendPercentComplete(100 * (i + 1) / directoryNumbers.length);
                }
            }
        } catch (CollectorException e) {
            // Rethrown unchanged, so the per-number message is not wrapped again.
            throw e;
        } catch (Exception e) {
            Log.error(e);
            throw new CollectorException("Could not collect from " + switchSummary.getSwitchId() + ": " + e.getMessage(), e);
        } finally {
            collecting = null;
            if (con != null) {
                // Closed after a failure too; a close error is only logged.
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
        // Read into a local, because collect may null the field between the check and the call.
        Thread t = collecting;
        if (t != null) {
            t.interrupt();
        }
    }
}
