/*
 * Collects 1AESS line data for a list of directory numbers over one switch session, one collection
 * file per number. For each number it sends three verify commands in turn and appends each answer
 * under a header line naming its command. An answer with any of four refusal markers stops the
 * whole run with a CollectorException. The first number's file becomes the container's primary
 * file and the rest are related files. The thread running a collection is recorded so interrupt()
 * can reach it, and the session is closed however the run ends.
 */
package strata.pswitch.ss1a.dataSync;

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
 * Reads 1AESS directory numbers from the switch (VF:DNSVY:LCC,DN <dn>!, VF:DNSVY:LENDN DN <dn>! and
 * VF:DNSVY:FEATRS,DN <dn>,1,PIC,PIC2!, each up to the prompt) into a collection file each
 * (TMPDIR/sync/1AESS_<switch>_<dn>.out), the input of SS1AStationParser. An answer refusing a
 * command, or naming no subscriber, fails the collection.
 */
public class SS1ACollector implements Collector, SS1ASyncConstants
{
    private final SwitchSummary switchSummary;
    private final String[] directoryNumbers;
    private final StatusListener statusListener;
    private final CollectorFileNameContainer files = new CollectorFileNameContainer();
    /**
     * Thread inside collect, set at its start and cleared in its finally block; interrupt() reads
     * it from another thread, and null means nothing is being collected.
     */
    private Thread collecting;

    public SS1ACollector(SwitchSummary switchSummary, String[] directoryNumbers, StatusListener statusListener)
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
            // One connection serves every number; an empty number array opens and closes it,
            // writes no file and leaves no primary file name.
            con = Switch.getConnection(switchSummary.getPkSwitch(), priority, new Properties(), null, statusListener);
            for (int i = 0; i < directoryNumbers.length; i++) {
                // the switch knows its lines by their 7-digit number, the TN its recent changes give (DN.java)
                String dn = strata.util.StringUtil.get7digitDN(directoryNumbers[i].replaceAll("[^0-9]", ""));
                // the line's DN, LEN and LCC, its centrex group, then its features; each answer goes under its
                // command, the section header SS1AStationParser reads
                String[] commands = { "VF:DNSVY:LCC,DN " + dn, "VF:DNSVY:LENDN DN " + dn,
                    REQUEST_STN_BASE_CMD + STANDARD_NAME_VAL_SEPARATOR + dn + "," + REQUEST_STN_BASE_CMD_END };
                StringBuffer answers = new StringBuffer();
                for (int c = 0; c < commands.length; c++) {
                    // Each command goes out with its terminator, and the answer is everything the
                    // switch prints up to its prompt.
                    con.sendln(commands[c] + COMMAND_TERMINATOR);
                    String answer = con.expectPrompt();
                    // A refusal on any of the three commands ends the run; files written for
                    // earlier numbers stay on disk and in the container.
                    if (answer.indexOf(COMMAND_NOT_ALLOWED) != -1 || answer.indexOf(INVALID_PARAMETER) != -1
                        || answer.indexOf(STN_NON_EXISTING) != -1 || answer.indexOf(STN_NOT_A_SUBSCRIBER) != -1) {
                        throw new CollectorException("DN " + directoryNumbers[i] + ": " + answer);
                    }
                    // Each section is '#', the command and its terminator on one line, then the
                    // answer, which is the layout the parser splits on.
                    answers.append('#').append(commands[c]).append(COMMAND_TERMINATOR).append('\n').append(answer).append('\n');
                }
                String answer = answers.toString();
                // Named by switch and 7-digit number, so collecting the same number again
                // overwrites its earlier file.
                String fileName = Config.getProperty("TMPDIR") + "/sync/1AESS_" + switchSummary.getSwitchId() + "_" + dn + ".out";
                // The result of mkdirs is not checked; a missing directory shows up as an
                // IOException from FileWriter, which is wrapped below.
                new java.io.File(fileName).getParentFile().mkdirs();
                FileWriter out = new FileWriter(fileName);
                try {
                    out.write(answer);
                } finally {
                    out.close();
                }
                // Only the first number's file is primary, the file the station parsers read.
                if (i == 0) {
                    files.setPrimaryFileName(fileName);
                } else {
                    files.addRelatedFileName(fileName);
                }
                if (statusListener != null) {
                    // Integer percent after each number: with three numbers, 100*1/3=33, 200/3=66,
                    // then 300/3=100.
                    statusListener.sendPercentComplete(100 * (i + 1) / directoryNumbers.length);
                }
            }
        } catch (CollectorException e) {
            // Rethrown unchanged so the message naming the DN and the switch's answer is not
            // wrapped again.
            throw e;
        } catch (Exception e) {
            Log.error(e);
            // Connection, I/O and any other failures are logged and reported as a
            // CollectorException carrying the cause.
            throw new CollectorException("Could not collect from " + switchSummary.getSwitchId() + ": " + e.getMessage(), e);
        } finally {
            // Cleared before closing so a late interrupt() finds no thread; a failing close is
            // only logged and does not replace the outcome.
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

    public void interrupt()
    {
        // Read once into a local so the field being cleared between the null check and the call
        // cannot cause a NullPointerException.
        Thread t = collecting;
        if (t != null) {
            t.interrupt();
        }
    }
}
