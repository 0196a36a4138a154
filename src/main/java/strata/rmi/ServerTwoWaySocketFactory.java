package strata.rmi;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;

/**
 * RMI socket factory the server installs in SERVER_MODE=sun (MainController): plain TCP
 * sockets, used both for the server's exported objects and for the calls it makes back to
 * the objects its clients export.
 */
public class ServerTwoWaySocketFactory extends RMISocketFactory {

	public ServerTwoWaySocketFactory() {
	}

	public Socket createSocket(String host, int port) throws IOException {
		Socket socket = new Socket(host, port);
		socket.setKeepAlive(true);
		return socket;
	}

	public ServerSocket createServerSocket(int port) throws IOException {
		return new ServerSocket(port);
	}
}
