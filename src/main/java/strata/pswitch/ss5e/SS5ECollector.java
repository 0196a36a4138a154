/*
 * Collects 5ESS station data for a list of directory numbers over one switch session, writing one
 * file per number. For each number it first tries the analog verify form and falls back to the
 * ISDN form; the forms of whichever set succeeded are then verified in order and their answers
 * concatenated. The first number's file becomes the container's primary file and later ones are
 * related files. verify() chooses how to read an answer from the connection's protocol, and an
 * answer containing "?E" counts as an error. The collecting thread is recorded so interrupt() can
 * reach it, and the session is always closed.
 */
package strata.pswitch.ss5e;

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
import strata.pswitch.connection.PooledSessionConnection;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.util.AbstractJob;
import strata.util.Job;
import strata.util.Prioritized;

/**
 * Reads 5ESS stations from the switch with verify forms (form="1v8"&"vfy",tn="...",vfy!) into a
 * collection file each (TMPDIR/sync/5ESS_<switch>_<dn>.out), the input of SS5EAnalogParser or
 * SS5EISDNParser. A TN that form 1v8 does not know is verified as an ISDN station (23v8); one that
 * neither knows fails the collection with the switch's answer. Optional forms the switch refuses
 * are left out of the file.
 */
public class SS5ECollector implements Collector, SS5ESynchConstants
{
    private final SwitchSummary switchSummary;
    private final String[] directoryNumbers;
    private final StatusListener statusListener;
    private final CollectorFileNameContainer files = new CollectorFileNameContainer();
    /**
     * Thread inside collect, read by interrupt() from another thread; null when no collection
     * runs.
     */
    private Thread collecting;

    public SS5ECollector(SwitchSummary switchSummary, String[] directoryNumbers, StatusListener statusListener)
    {
        this.switchSummary = switchSummary;
        this.directoryNumbers = directoryNumbers;
        this.statusListener = statusListener;
    }

    public void collect() throws CollectorException
    {
        // Without a job, the collection runs at the background priority.
        collect(Job.BACKGROUND_PRIORITIZED);
    }

    public void collect(AbstractJob job) throws CollectorException
    {
        // The job itself is passed on as the priority of the switch connection.
        collect((Prioritized) job);
    }

    private void collect(Prioritized priority) throws CollectorException
    {
        collecting = Thread.currentThread();
        SessionSwitchConnection con = null;
        try {
            // One connection for all numbers; with an empty array nothing is verified and no
            // primary file is set.
            con = Switch.getConnection(switchSummary.getPkSwitch(), priority, new Properties(), null, statusListener);
            for (int i = 0; i < directoryNumbers.length; i++) {
                // All digits are kept, so "(555) 123-4567" becomes "5551234567" and the TN is sent
                // in full.
                String dn = directoryNumbers[i].replaceAll("[^0-9]", "");
                // Starts from the analog form set, with 1v8 as the form that decides whether the
                // TN exists.
                String[] forms = ANALOG_VERIFY_FORMS;
                String primaryForm = "1v8";
                String primary = verify(con, primaryForm, dn);
                // A TN that form 1v8 rejects is retried as an ISDN station with form 23v8 and the
                // ISDN form set.
                if (isError(primary)) {
                    forms = ISDN_VERIFY_FORMS;
                    primaryForm = "23v8";
                    primary = verify(con, primaryForm, dn);
                    if (isError(primary)) {
                        // Neither form knows the TN; the message carries the switch's last answer,
                        // and earlier numbers' files remain.
                        throw new CollectorException("DN " + directoryNumbers[i] + ": " + primary);
                    }
                }
                StringBuffer answer = new StringBuffer();
                for (int f = 0; f < forms.length; f++) {
                    // The answer already read for the primary form is reused rather than verifying
                    // that form a second time.
                    String formAnswer = forms[f].equals(primaryForm) ? primary : verify(con, forms[f], dn);
                    // An optional form the switch refuses is dropped, so the file holds only
                    // successful answers, each followed by a newline.
                    if (!isError(formAnswer)) {
                        answer.append(formAnswer).append('\n');
                    }
                }
                // Named by switch and digit string, so collecting the same number again overwrites
                // its file.
                String fileName = Config.getProperty("TMPDIR") + "/sync/5ESS_" + switchSummary.getSwitchId() + "_" + dn + ".out";
                // The result of mkdirs is not checked; a failure surfaces as an IOException from
                // FileWriter, wrapped below.
                new java.io.File(fileName).getParentFile().mkdirs();
                FileWriter out = new FileWriter(fileName);
                try {
                    out.write(answer.toString());
                } finally {
                    out.close();
                }
                // Only the first number's file is primary, the file SS5EAbstractParser.parse
                // reads.
                if (i == 0) {
                    files.setPrimaryFileName(fileName);
                } else {
                    files.addRelatedFileName(fileName);
                }
                if (statusListener != null) {
                    // Integer percent after each number, e.g. 4 numbers give 25, 50, 75, 100.
                    statusListener.sendPercentComplete(100 * (i + 1) / directoryNumbers.length);
                }
            }
        } catch (CollectorException e) {
            // Rethrown as is so the message naming the DN is kept.
            throw e;
        } catch (Exception e) {
            Log.error(e);
            // Every other failure, including a ClassCastException from verify, is logged and
            // wrapped.
            throw new CollectorException("Could not collect from " + switchSummary.getSwitchId() + ": " + e.getMessage(), e);
        } finally {
            // Cleared before closing so a late interrupt() does nothing; a failing close is only
            // logged.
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

    public CollectorFileNameContainer getFileNameContainer()
    {
        return files;
    }

    private String verify(SessionSwitchConnection con, String form, String tn) throws IOException
    {
        // For form 1v8 and TN 5551234567 this sends form="1v8"&"vfy",tn="5551234567",vfy! with no
        // line end added.
        con.send("form=\"" + form + "\"&\"vfy\",tn=\"" + tn + "\",vfy!");
        // Assumes a pooled connection; any other kind throws ClassCastException, which collect
        // reports as a CollectorException.
        SessionSwitchConnection internal = ((PooledSessionConnection) con).getInternalConnection();
        if (internal instanceof SS5EConnection && ((SS5EConnection) internal).getConnectionProtocol() != 1) {
            // protocol 2 ends its answers with ": " instead of the session prompt
            return ((SS5EConnection) internal).expect(new String[] { "\n: ", ":\n: " });
        }
        // Protocol 1, or a connection that is not an SS5EConnection, answers up to the session
        // prompt.
        return con.expectPrompt();
    }

    private boolean isError(String answer)
    {
        // "?E" anywhere in the answer marks it as an error.
        return answer.indexOf("?E") != -1;
    }

    public void interrupt()
    {
        // Read once into a local so the field being cleared concurrently cannot cause a
        // NullPointerException.
        Thread t = collecting;
        if (t != null) {
            t.interrupt();
        }
    }
}
