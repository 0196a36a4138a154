package strata.pswitch.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;

import strata.common.service.StatusListener;
import strata.util.SendExpect;

public interface SwitchConnection
{
    String[] stateNames = { "INACTIVE","ACTIVE","DEFUNCT","IN_USE" };

    int INACTIVE = 0;
    int ACTIVE = 1;
    int DEFUNCT = 2;
    int IN_USE = 3;

    String getSwitchTypeCode();

    /**
     * Sets the state of the connection.
     */
    void setState(int state);

    /**
     * Get the current state of the connection
     * @return INACTIVE, ACTIVE, DEFUNCT or IN_USE, as defined in this interface
     */
    int getState();

    String getName();

    String getTypeCode();

    boolean isConnected();

    boolean isEnabled();

    boolean keepAlive();

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;

    String getPropertyValue(String propertyName);

    int getIntPropertyValue(String propertyName, int defaultValue);

    void log(String message) throws RemoteException;
    void logDated(String message);
    void closeLog() throws RemoteException;

    void spawn(String command, String[] args) throws IOException;

    void spawn(String cmd) throws IOException;

    /**
     * Initiate communication with a switch.
     *
     * @throws RemoteException if there is a problem on the server end
     * @throws IOException if there is a problem on the switch end
     * @throws SwitchUnavailable if the switch is not available
     */
    void connect() throws RemoteException, IOException, SwitchUnavailable;

    /**
     * Cancels communication with a switch.
     *
     * @throws RemoteException  if there is a problem on the server end
     * @throws IOException      if there is a problem on the switch end
     */
    void disconnect() throws IOException, RemoteException;

    void close() throws IOException, RemoteException;


    void setStatusListener(StatusListener listener);

    SendExpect getSwitchConsole();
}
