/*
 * Wraps one borrowed session connection. The six expect variants pass any IOException through
 * checked, which flags a Timeout and rethrows it unchanged; every other call except setState and
 * close is forwarded as is. The wrapper records the thread that built it as the borrower, so
 * stopThread can interrupt it. Its suspect and closed flags belong to the wrapper, so a new
 * wrapper for the same connection starts with both false. setState is handed to the pool along
 * with the underlying connection rather than being set on the connection directly.
 */
package strata.pswitch.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;

import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.util.SendExpect;
import strata.util.Timeout;

/**
 * What the pool hands to a borrower: every call goes to the pooled connection, and close gives
 * the connection back to the pool (SessionConnectionPool.free) instead of closing it.
 * A response that did not come in time leaves the session in an unknown state, so the wrapper
 * marks itself suspect and the pool drops the connection to defunct when it is freed. Reads meant
 * to time out go to the internal connection, which marks nothing.
 */
public class PooledSessionConnection implements SessionSwitchConnection
{
    private final SessionConnectionPool pool;
    private final SessionSwitchConnection connection;
    /**
     * Captured in the constructor, so the wrapper has to be built on the thread that will use the
     * connection for stopThread to interrupt the right job.
     */
    private final Thread borrower;
    /**
     * Set by a Timeout from any expect call or by stopThread, and cleared only through setSuspect.
     */
    private boolean suspect = false;
    /**
     * Guards close so that pool.free runs at most once per wrapper, however many times close is
     * called.
     */
    private boolean closed = false;

    public PooledSessionConnection(SessionConnectionPool pool, SessionSwitchConnection connection)
    {
        this.pool = pool;
        this.connection = connection;
        this.borrower = Thread.currentThread();
    }

    /**
     * Calls made on the returned connection skip checked, so a Timeout from them leaves suspect
     * unchanged.
     */
    public SessionSwitchConnection getInternalConnection()
    {
        return connection;
    }

    public boolean isSuspect()
    {
        return suspect;
    }

    public void setSuspect(boolean suspect)
    {
        this.suspect = suspect;
    }

    /**
     * Interrupts the thread that borrowed the connection, so its job stops and frees it. The
     * connection is then taken as suspect.
     */
    public void stopThread()
    {
        // Set before the interrupt, so by the time the interrupted job frees the connection the
        // wrapper already reads as suspect.
        suspect = true;
        Log.debug("Stopping thread " + borrower.getName() + " using connection " + connection);
        borrower.interrupt();
    }

    /**
     * Hands the connection back to the pool, once.
     */
    public synchronized void close() throws IOException, RemoteException
    {
        // The method is synchronized, so when two threads close at once only one gets past this
        // check and frees the connection.
        if (closed) {
            return;
        }
        closed = true;
        pool.free(this);
    }

    /**
     * Declared to return String only so each expect can write return checked(e); it never returns
     * normally and always rethrows e. A Timeout marks the wrapper suspect first, while any other
     * IOException leaves suspect as it was.
     */
    private String checked(IOException e) throws IOException
    {
        if (e instanceof Timeout) {
            suspect = true;
        }
        throw e;
    }

    public String expect(String prompt, long timeout) throws IOException
    {
        try {
            return connection.expect(prompt, timeout);
        } catch (IOException e) {
            return checked(e);
        }
    }

    public String expect(String prompt) throws IOException
    {
        try {
            return connection.expect(prompt);
        } catch (IOException e) {
            return checked(e);
        }
    }

    /**
     * Only IOExceptions go through checked here; any other Exception from the vals form passes
     * straight out and marks nothing.
     */
    public String expect(SendExpect.Expected[] vals, long timeout) throws IOException, Exception
    {
        try {
            return connection.expect(vals, timeout);
        } catch (IOException e) {
            return checked(e);
        }
    }

    public String expect(String prompt, OutputStream os) throws IOException
    {
        try {
            return connection.expect(prompt, os);
        } catch (IOException e) {
            return checked(e);
        }
    }

    public String expectPrompt() throws IOException
    {
        try {
            return connection.expectPrompt();
        } catch (IOException e) {
            return checked(e);
        }
    }

    public String expectPrompt(long timeout) throws IOException
    {
        try {
            return connection.expectPrompt(timeout);
        } catch (IOException e) {
            return checked(e);
        }
    }

    /**
     * Sends are forwarded unchecked, so a failed write does not make the wrapper suspect; only
     * expect and expectPrompt do.
     */
    public void send(String str) throws IOException { connection.send(str); }
    public void sendPrivate(String str) throws IOException { connection.sendPrivate(str); }
    public void sendln(String str) throws IOException { connection.sendln(str); }
    public void sendlnPrivate(String str) throws IOException { connection.sendlnPrivate(str); }
    public void sendln() throws IOException { connection.sendln(); }
    public String getPrompt() { return connection.getPrompt(); }
    public long getResponseMillis() { return connection.getResponseMillis(); }
    public long getInactiveDisconnectMillis() { return connection.getInactiveDisconnectMillis(); }
    public long getTickleMillis() { return connection.getTickleMillis(); }
    /**
     * drain is forwarded without checked, so reading for a fixed time never marks the connection
     * suspect.
     */
    public String drain(long millis) throws IOException { return connection.drain(millis); }
    public boolean isValid() throws IOException, RemoteException { return connection.isValid(); }
    public void spawn(String command, String[] args) throws IOException { connection.spawn(command, args); }
    public void spawn(String cmd) throws IOException { connection.spawn(cmd); }
    /**
     * Forwarded directly, so a Timeout thrown by reset does not set suspect here.
     */
    public void reset() throws RemoteException, IOException { connection.reset(); }
    public String getConnectionID() { return connection.getConnectionID(); }
    public String getSwitchTypeCode() { return connection.getSwitchTypeCode(); }
    /**
     * Goes through the pool with the underlying connection, not the wrapper, unlike getState,
     * which reads the connection.
     */
    public void setState(int state) { pool.setState(connection, state); }
    public int getState() { return connection.getState(); }
    public String getName() { return connection.getName(); }
    public String getTypeCode() { return connection.getTypeCode(); }
    public boolean isConnected() { return connection.isConnected(); }
    public boolean isEnabled() { return connection.isEnabled(); }
    public boolean keepAlive() { return connection.keepAlive(); }
    public InputStream getInputStream() throws IOException { return connection.getInputStream(); }
    public OutputStream getOutputStream() throws IOException { return connection.getOutputStream(); }
    public String getPropertyValue(String propertyName) { return connection.getPropertyValue(propertyName); }
    public int getIntPropertyValue(String propertyName, int defaultValue) { return connection.getIntPropertyValue(propertyName, defaultValue); }
    public void log(String message) throws RemoteException { connection.log(message); }
    public void logDated(String message) { connection.logDated(message); }
    public void closeLog() throws RemoteException { connection.closeLog(); }
    public void connect() throws RemoteException, IOException, SwitchUnavailable { connection.connect(); }
    /**
     * Disconnects the pooled connection itself and does not return it to the pool; only close does
     * that.
     */
    public void disconnect() throws IOException, RemoteException { connection.disconnect(); }
    public void setStatusListener(StatusListener listener) { connection.setStatusListener(listener); }
    public SendExpect getSwitchConsole() { return connection.getSwitchConsole(); }

    public String toString()
    {
        return "Pooled(" + connection + ")";
    }
}
