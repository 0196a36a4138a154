package strata.common.service.socket;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import strata.common.db.PersisterTestSupport;
import strata.common.service.StrataClient;

/**
 * The socket service as the MAP terminal uses it: a socket to a host and port on this machine
 * carries a line there and its answer back, and a command's output is read through the socket
 * of its process.
 */
public class SocketServiceTest extends PersisterTestSupport {

    @Test
    public void hostSocketAndCommandSocketCarryData() throws Exception {
        SocketService service = (SocketService) StrataClient.getService("Socket");
        final ServerSocket server = new ServerSocket(0);
        Thread echo = new Thread() {
            public void run() {
                try {
                    Socket s = server.accept();
                    String line = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                    s.getOutputStream().write(("ECHO " + line + "\n").getBytes());
                    s.getOutputStream().flush();
                    s.close();
                } catch (Exception e) {
                    // the test fails on the missing answer
                }
            }
        };
        echo.start();
        RemoteSocket socket = service.getSocket("localhost", server.getLocalPort());
        OutputStream out = socket.getOutputStream();
        out.write("ncbmappt01 LB_DMS100\n".getBytes());
        out.flush();
        assertEquals("ECHO ncbmappt01 LB_DMS100", new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
        socket.close();
        server.close();

        RemoteSocket process = service.getSocket("echo map24");
        assertEquals("map24", new BufferedReader(new InputStreamReader(process.getInputStream())).readLine());
        process.close();
    }
}
