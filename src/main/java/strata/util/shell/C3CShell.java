package strata.util.shell;

import bsh.util.JConsole;
import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.StringTokenizer;

import strata.c3c.gui.FrameworkPanel;
import strata.common.Config;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.resource.ResourceManager;
import strata.common.service.sa.StationAdminService;

/**
 * C3CShell is responsible for processing all the input and output
 * for the C3CShell tool.
 */

public class C3CShell implements Runnable {
    protected PrintStream out;
    protected PrintStream err;
    protected InputStream in;
    protected boolean exit;
    protected String[] args;
    private CommandResult lastResult;

    JConsole console;
    Integer pkSwitch;

    FileWriter captureFile = null;
    private boolean capturing = false;
    private FrameworkPanel fp;

    /**
     * The err stream argument is not stored. A null panel, as from the no-argument constructor,
     * turns off all status bar and window handling.
     */
    public C3CShell(FrameworkPanel fp, JConsole console, InputStream _in, OutputStream _out, OutputStream _err) {
        this.in = _in;
        this.out = new PrintStream(_out);
        this.console = console;
        this.fp = fp;
    }

    /**
     * Uses the process streams with no panel or console, so every fp check below is skipped.
     */
    public C3CShell() {
        this(null, null, System.in, System.out, System.err);
    }

    /**
     * Get the current prompt
     */
    protected String getPrompt() {
        return "> ";
    }

    /**
     * Set the command passed in
     * @param args command line arguments as no options allowed
     */
    public void setArgs(String[] args) {
        this.args = args;
    }

    /**
     * Execute the command passed in.
     * @param line command line
     */
    private void execute(String line) {
        // The finally block clears the status bar on every exit path, including the early returns
        // for blank lines, comments and HELP.
        try {
            if (fp != null) {
                fp.setWindowBusy(true);
                fp.setStatusText(ResourceManager.getString(this, "executeMsg"));
            }

            // Log what line was passed
            write((line.equals(";") ? "" : line) + System.getProperty("line.separator"));
            // Tokens are split on whitespace. The args array is sized from the count before the
            // command token is taken, so it holds exactly argc - 1 entries.
            StringTokenizer tok = new StringTokenizer(line.trim());
            int argc = tok.countTokens();

            // No command, nothing to do
            if (argc == 0) {
                return;
            }

            // Split up the line into the command and arguments
            String[] args = new String[tok.countTokens() - 1];
            String command = tok.nextToken();
            int i = 0;

            while (tok.hasMoreTokens()) {
                args[i++] = tok.nextToken();
            }

            //Is the user using the C3C exit functionality?
            if (("QUIT".equalsIgnoreCase(command) || "EXIT".equalsIgnoreCase(command))
                    && fp != null) {
                // This only marks the panel closed. Processing continues, and the word is then
                // looked up like any other command.
                fp.setClosed(true);
            }

            //Is the command just a comment
            if (";".equals(command)) {
                // A comment is recognised only when ";" stands alone as the first token.
                return;
            }

            if ("HELP".equalsIgnoreCase(command)) {
                echoLine("\n");
                echoLine(ResourceManager.getString(this, "help.1"));
                echoLine(ResourceManager.getString(this, "help.2"));
                echoLine(ResourceManager.getString(this, "help.3"));
                echoLine(ResourceManager.getString(this, "help.4"));
                echoLine(ResourceManager.getString(this, "help.5"));
                echoLine(ResourceManager.getString(this, "help.6"));
                echoLine(ResourceManager.getString(this, "help.7"));
                echoLine(ResourceManager.getString(this, "help.8"));
                echoLine(ResourceManager.getString(this, "help.9"));
                echoLine(ResourceManager.getString(this, "help.10"));
                echoLine(ResourceManager.getString(this, "help.11"));
                return;
            }

            //Look for something to run
            ShellCommand sc = getShellCommand(command, args);

            //Validate access to this command and execute it if allowed
            if (sc != null) {
                // A command that fails validation is never run, either locally or remotely.
                if (sc.validate() == true) {
                    CommandResult result = null;

                    if (sc.isLocalCommand() == true) {
                        //Run the command locally
                        result = sc.run();
                    } else {
                        //Run the command on the switch
                        //via calling service layer
                        try {
                            // An RMI failure is shown to the user as the command's output instead
                            // of being thrown.
                            StationAdminService sas = getSAService();

                            if (sas != null) {
                                result = sas.executeShellCommand(sc);
                            } else {
                                result = new CommandResult(ResourceManager.getString(this, "commandErrorMsg"), null, null);
                            }
                        } catch (RemoteException e) {
                            String retval = ResourceManager.getString(this, "commandErrorMsg") + " " + e.getMessage();
                            result = new CommandResult(retval, null, null);
                        }
                    }

                    // lastResult changes only when a command returns something. A null result,
                    // such as OPEN after it opens an editor, keeps the previous result available
                    // to OPEN.
                    if (result != null) {
                        lastResult = result;
                        echoLine(result.getResult());
                    }
                } else {
                    echoLine(ResourceManager.getString(this, "noAccessMsg"));
                }
            } else { //Unknown command
                echoLine(ResourceManager.getString(this, "unknownCommandMsg") + " " + line);
            }
        } finally {
            if (fp != null) {
                fp.clearStatusBar();
            }
        }
    }

    /**
     * getShellCommand
     *
     * Look to see what ShellCommand matches the command passed in and
     * return that command instance, or return null if nothing matches.
     *
     * @param command
     * @param args
     * @return ShellCommand
     */
    public ShellCommand getShellCommand(String command, String[] args) {
        //Does this command match something
        //this tool can handle locally?

        if ("QDN".equalsIgnoreCase(command)) {
            return new QDNShellCommand(pkSwitch, args);
        } else if ("QLEN".equalsIgnoreCase(command)) {
            return new QLENShellCommand(pkSwitch, args);
        } else if ("QGRP".equalsIgnoreCase(command)) {
            return new QGRPShellCommand(pkSwitch, args);
        } else if ("QMADN".equalsIgnoreCase(command)) {
            return new QMADNShellCommand(pkSwitch, args);
        } else if ("OPEN".equalsIgnoreCase(command)) {
            // OPEN takes lastResult as it stands at this moment, that is, the output of the most
            // recent command that returned a result.
            return new OpenObjectCommand(lastResult, pkSwitch, args);
        } else { //In development mode send anything else to the switch to be interpreted

            // Unknown words reach the switch only when RUN_LEVEL is exactly "development".
            // Otherwise null is returned and the caller reports an unknown command.
            if ("development".equals(Config.getProperty("RUN_LEVEL"))) {
                return new DevelopmentOnlyShellCommand(pkSwitch, command, args);
            }

            return null;
        }
    }

    public void run() {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));

        // Loops until exit is set. A read error is printed and the prompt is shown again.
        while (!exit) {
            try {
                echo(getPrompt());
                execute(reader.readLine());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * beginCapturing
     *
     * Starts to capture the screen into the given file.
     *
     * @param fileWriter
     */
    public void beginCapturing(FileWriter fileWriter) {
        // A null writer is ignored and the current capture state is kept.
        if (fileWriter != null) {
            captureFile = fileWriter;
            capturing = true;
        }
    }

    /**
     * endCapturing
     *
     * Halts data from going into the capture file
     */
    public void endCapturing() {
        capturing = false;

        // The writer is closed but the reference is kept. Close errors are ignored.
        if (captureFile != null) {
            try {
                captureFile.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * isCapturing
     *
     * Returns whether or not we are in capture mode
     *
     * @return boolean
     */
    public boolean isCapturing() {
        return capturing;
    }

    /**
     * write
     *
     * Writes a string to the capture file if we are in
     * capture mode and the capture file is set.
     *
     * @param s String to write
     */
    public synchronized void write(String s) {
        if (!isCapturing() && (captureFile != null)) {
            return;
        }

        StringBuffer sb = new StringBuffer(s);

        for (int i = 0; i < sb.length(); i++) {
            write(sb.charAt(i));
        }
    }

    /**
     * write
     *
     * Writes a character to the capture file if we are in
     * capture mode and the capture file is set.
     *
     * @param c Character to write
     */
    public synchronized void write(char c) {
        if (isCapturing() && (captureFile != null)) {
            try {
                captureFile.write(c);
                // Flushing after every character keeps the file complete, so PrintAction can read
                // it while capture is still on.
                captureFile.flush();
            } catch (IOException ioe) {
                Log.error(ioe, "C3CE00127-Error writing to Capture File");
            }
        }
    }

    /**
     * Return a station admin service handle.
     * @return StationAdminService
     */
    private StationAdminService getSAService() {
        try {
            // Returns null if the service cannot be obtained.
            return (StationAdminService) StrataClient.getService("StationAdmin");
        } catch (ServiceException e) {
            Log.error(e, "Error getting handle to StationAdminService");
            return null;
        }
    }

    /**
     * echoLine
     *
     * Echos the object out followed by a new line.
     * Routing all command results through this so we know we can
     * capture it
     *
     * @param o
     */
    private void echoLine(Object o) {
        String s = o.toString();
        echo(s + System.getProperty("line.separator"));
    }

    /**
     * echo
     *
     * Echos the object out. Routing all command results through this so
     * we know we can capture it
     *
     * @param o
     */
    private void echo(Object o) {
        String s = o.toString();
        // Output always goes to the console. The capture copy is written only while capturing.
        out.print(s);

        if (isCapturing()) {
            write(s);
        }
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getErrStream() {
        return err;
    }
}
