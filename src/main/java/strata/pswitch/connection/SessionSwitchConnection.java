package strata.pswitch.connection;

import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;

import strata.util.SendExpect;

/**
 * The SessionSwitchConnection provides a mechanism for issuing commands to a switch
 * through an interactive session.
 */
public interface SessionSwitchConnection extends SwitchConnection
{
    long NO_TIMEOUT = SendExpect.NO_TIMEOUT;

    /**
     * Send a string to the switch.
     */
    void send(String str) throws IOException;

    /**
     * Send a string to the switch and do not write it to the 
     * log file.  This is used to send passwords, etc.
     */
    void sendPrivate(String str) throws IOException;

    /**
     * Send a line (string followed by a newline)
     * to the switch.
     */
    void sendln(String str) throws IOException;

    /**
     * Send a line (string followed by a newline)
     * to the switch without logging its content.
     */
    void sendlnPrivate(String str) throws IOException;

    /**
     * Send a newline character to the switch.
     */
    void sendln() throws IOException;

    /**
     * Expects a prompt string from the switch. Throws 
     * a Timeout exception if it wait too long for a 
     * response. See SendExpect.expect() for a description 
     * of the return value.
     */
    String expect(String prompt, long timeout) throws IOException;

    /**
     * Wait for a response from the switch. This is the
     * same as calling expect with the default response
     * timeout of this session (see getResponseMillis())
     */
    String expect(String prompt) throws IOException;

    String expect(SendExpect.Expected[] vals,
            long timeout) throws IOException, Exception;

    String expectPrompt() throws IOException;

    String expectPrompt(long timeout) throws IOException;

    /**
     * Expects a prompt string from the switch while echoing all input
     * to the argument 'os'. Throws Timeout if it waits too long for a 
     * response. See SendExpect.expect() for a description 
     * of the return value.
     */
    String expect(String prompt, OutputStream os) throws IOException;

    String getPrompt();

    long getResponseMillis();

    long getInactiveDisconnectMillis();

    long getTickleMillis();

    String drain(long millis) throws IOException;

    /**
     * Determines whether this connection is valid.
     */
    boolean isValid() throws IOException, RemoteException;

    /**
     * Starts a new process and creates a pipe to send and 
     * receive data from the process.
     * 
     * @param command the command to execute
     * @param args the arguments passed to the command
     */
    @Override
    void spawn(String command, String[] args) throws IOException;

    @Override
    void spawn(String cmd) throws IOException;

    void reset() throws RemoteException, IOException;

    public String getConnectionID();

}
