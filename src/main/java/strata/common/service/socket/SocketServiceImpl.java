package strata.common.service.socket;

import bsh.EvalError;
import bsh.Interpreter;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;

import strata.common.Config;
import strata.common.service.StrataSessionBean;
import strata.common.service.log.Log;
import strata.util.Executor;
import strata.util.FileUtil;
import strata.util.SendExpect;

public class SocketServiceImpl extends StrataSessionBean implements SocketService {
    /**  Creates and returns a RemoteSocket connected to the specified host and port. */
    public RemoteSocket getSocket(String host, int port) throws IOException {
        Socket socket = new Socket(host, port);

        return new RemoteSocket(new RemoteSocketServerImpl(socket));
    }

    public RemoteSocket getSocket(String command) throws IOException {
        Process process = Executor.exec(command);

        return new RemoteSocket(new RemoteSocketServerImpl(process));
    }

    public RemoteSocket getSocket(String command, String[] env)
            throws IOException {
        Process process = Executor.exec(command, env );

        return new RemoteSocket(new RemoteSocketServerImpl(process));
    }

    public FileInfo getURLConnection(String url) throws IOException
    {
      try {

        URL u = new URL(url);
        URLConnection uconn = u.openConnection();
        uconn.connect();
        int sz = uconn.getContentLength();

        RemoteSocket sock = new RemoteSocket(new RemoteSocketServerImpl(uconn));
        return new FileInfo(sock,sz);
      }
      catch (MalformedURLException ex) {
        ex.printStackTrace(System.out);
        throw new IOException(ex.toString());
      }
    }

    public RemoteSocket getMapSocket() throws IOException {
        SendExpect se = new SendExpect();
        Process process = se.spawnShell();

        return new RemoteSocket(new RemoteSocketServerImpl(process));

    }

    /**
     *
     * Creates and returns a RemoteSocket.
     *
     * Before returning the RemoteSocket, executes the specified script, passing
     * in the specified command, userID, and password. Without a script name a
     * built-in login sequence is run instead.
     */
    public RemoteSocket getSocketWithScript(String scriptName, String command,
                                            String userID, String password) throws
        IOException {
        Interpreter bsh = new Interpreter();
        // Pass  SendExpect as the variable "console"

        SendExpect se = new SendExpect();
        se.setLogWriter( new PrintWriter( System.out));


        try {


          bsh.set( "console", se);
          bsh.set("mapCommand", command);
          bsh.set("userID", userID);
          bsh.set("password", password);
        }
        catch (EvalError e) {
            Log.error(e);
        }

        if ((scriptName == null) || scriptName.equals("")) {
            try {
                bsh.set("gatewayHost", Config.getProperty("MAP_GATEWAY_HOST"));
                bsh.set("gatewayUser", Config.getProperty("MAP_GATEWAY_USER"));
                bsh.set("gatewayPassword", Config.getProperty("MAP_GATEWAY_PASSWORD"));
                bsh.set("targetHost", Config.getProperty("MAP_TARGET_HOST"));
                bsh.set("targetUser", Config.getProperty("MAP_TARGET_USER"));
                bsh.set("targetPassword", Config.getProperty("MAP_TARGET_PASSWORD"));
                bsh.eval("console.connectTelnet(gatewayHost, 23)");
                bsh.eval("console.expect(\"Username:\")");
                bsh.eval("console.sendln(gatewayUser)");
                bsh.eval("console.expect(\"ssword:\")");
                bsh.eval("console.sendln(gatewayPassword)");
                bsh.eval("console.expect(\"tn-gw->\")");
                bsh.eval("console.sendln(\"connect \" + targetHost)");
                bsh.eval("console.expect(\"ogin:\")");
                bsh.eval("console.sendln(targetUser)");
                bsh.eval("console.expect(\"ssword:\")");
                bsh.eval("console.sendln(targetPassword)");
                bsh.eval("console.expect(\">\")");
                bsh.eval("console.sendln(\"chooseVersion\")");
                bsh.eval("console.expect(\"Please enter\")");
                bsh.eval("console.sendln(\"6\")");
                bsh.eval("console.expect(\">\")");

                bsh.eval("console.sendln(mapCommand)");
                bsh.eval("console.expect(\"Enter User Name\")");
                bsh.eval("console.sendln(userID)");
                bsh.eval("console.expect(\"assword\")");
                bsh.eval("console.sendln(password)");

            }
            catch (Exception e) {
                se.close();
                Log.error(e);
                throw new IOException("BSH script evaluation error.");
            }
        }
        else {
            File file = FileUtil.getFileRelativeToEtc("script" + File.separator + scriptName);
            String fileName = file.getAbsolutePath();

            try {
                bsh.source(fileName);
            }
            catch (Exception e) {
                se.close();
                Log.error(e);
                throw new IOException("BSH script evaluation error.");
            }

        }

        return new RemoteSocket(new RemoteSocketServerImpl(se.getInputStream(),
                se.getOutputStream()));
    }

}
