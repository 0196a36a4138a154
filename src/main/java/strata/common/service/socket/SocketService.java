package strata.common.service.socket;

import java.io.IOException;

import strata.common.service.Service;

public interface SocketService extends Service {
    /**  Creates and returns a RemoteSocket connected to the specified host and port .*/
    public RemoteSocket getSocket(String host, int port) throws
            IOException;

    public RemoteSocket getSocket(String command) throws IOException;

    public RemoteSocket getSocket(String command, String[] env)
            throws IOException;

    public RemoteSocket getMapSocket() throws IOException;

    /**
     * Creates and returns a RemoteSocket.
     *
     * Before returning the RemoteSocket, executes the specified script, passing
     * in the specified command, userID, and password.
     */
    public RemoteSocket getSocketWithScript(String script, String command,
                                            String userID, String password) throws
        IOException;

    public FileInfo getURLConnection(String url) throws IOException;

}
