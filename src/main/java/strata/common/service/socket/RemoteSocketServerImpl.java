package strata.common.service.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLConnection;

import strata.common.service.log.Log;
import strata.util.NonblockingInputStream;
import strata.util.Timeout;

public class RemoteSocketServerImpl implements RemoteSocketServer {
    private NonblockingInputStream in;
    private OutputStream out;
    private Process proc = null;

    public RemoteSocketServerImpl(Socket socket) throws IOException {
        this(socket.getInputStream(), socket.getOutputStream());
    }

    public RemoteSocketServerImpl(URLConnection ucon) throws IOException {
        this(ucon.getInputStream(),null);
    }

    public RemoteSocketServerImpl(Process process) {
        this(process.getInputStream(), process.getOutputStream());
        proc = process;
    }

    public RemoteSocketServerImpl(InputStream in, OutputStream out) {
        this.in =  new NonblockingInputStream(in, 30000L);
        this.out = out;
    }

    public int read() throws IOException {
        return in.read();
    }
    public Object[] readError (byte buffer[]) throws IOException {
      if (proc != null) {
        int length = proc.getErrorStream().read(buffer);

        return new Object[] {new Integer(length), buffer};
      }
      return null;
    }

    public Object[] read(int length) throws IOException {
        byte[] buffer = new byte[length];

        int gotLength = 0;
        try {
        	gotLength = in.read(buffer);	
	} catch (Timeout timeout) {
		}
        return new Object[]{new Integer(gotLength), buffer};
    }

    public void write(int c) throws IOException {
        out.write(c);
        out.flush();
    }

    public void write(byte[] buffer, int start, int length)
            throws IOException {
        out.write(buffer, start, length);
        out.flush();
    }

    public int close() throws IOException {
				int ev = -1;
				Log.debug ("C3CD00189-Closing remote socket");
        if (proc != null) {
        	try {
        		if (in != null) in.close();

				if (out != null) out.close();
				Log.debug ("C3CD00190-Destroying process");
		        proc.destroy();
				proc.waitFor();
				Log.debug ("C3CD00191-Proc destroyed");
			} catch (InterruptedException e) {
				throw new InterruptedIOException();
			} finally {
				ev = proc.exitValue();
			}
			return ev;
        }

		in.close();
        // URL connections have no output stream
        if (out != null) out.close();

        return -1;
    }

    public boolean isConnected() {
      try {
        proc.exitValue();
        return false;
      }
      catch (Exception e) {
      }
      return true;
    }
}
