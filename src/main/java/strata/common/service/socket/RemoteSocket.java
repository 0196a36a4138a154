package strata.common.service.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Serializable;

import strata.common.service.log.Log;
import strata.common.service.session.ServiceUtil;

public class RemoteSocket implements Serializable {
    private InputStream inputStream;
    private OutputStream outputStream;
    private InputStream errStream;
    private InputStream mergeStream;
    private RemoteSocketServer remoteSocketServer;
    public boolean closed;

    private Thread inputStreamThread;
    private Thread outputStreamThread;
    private Thread errorStreamThread;

    private Thread mergeErrorThread = null;
    private Thread mergeInputThread = null;

    public RemoteSocket(RemoteSocketServer remoteSocketServer) {
        this.remoteSocketServer =
                (RemoteSocketServer) ServiceUtil.getExportedProxy(
                        remoteSocketServer);
    }

    public InputStream getInputStream() throws IOException {
        if (inputStream == null)
            inputStream = createInputStream();

        return inputStream;
    }

    public OutputStream getOutputStream() throws IOException {
        if (outputStream == null)
            outputStream = createOutputStream();

        return outputStream;
    }

    public InputStream getErrorStream() throws IOException {
        if (errStream == null)
            errStream = createErrorStream();

        return errStream;
    }

    public InputStream getMergedStream() throws IOException {
        if (mergeStream == null)
            mergeStream = createMergeStream();

        return mergeStream;
    }

    private InputStream createInputStream() throws IOException {
        final PipedOutputStream pos = new PipedOutputStream();
        final PipedInputStream pis = new PipedInputStream(pos);

        inputStreamThread =
                new Thread() {
                    public void run() {
                        try {
                            for (;;) {
                                Object[] objs =
                                        remoteSocketServer.read(5000);

                                if (((objs.length < 2) || !(objs[0] instanceof Integer))
                                        || ((objs[1] == null) || ((Integer) objs[0]).intValue() == -1)) {
                                    pos.close();

                                    break;
                                }

                                byte[] b = (byte[]) objs[1];

                                pos.write(b, 0, ((Integer) objs[0]).intValue());

                                pos.flush();
                            }
                        } catch (IOException ex) {
                            if (!closed) {
                                Log.error(ex);
                            }
                        }
                    }
                };

        inputStreamThread.start();

        return pis;
    }


    private InputStream createMergeStream() throws IOException {
        final PipedOutputStream rpos = new PipedOutputStream();
        final PipedInputStream pis = new PipedInputStream(rpos);
        final PipedOutputStream pos = rpos;

        mergeErrorThread =
                new Thread() {
                    public void run() {
                        try {
                            for (;;) {
                                Object[] objs =
                                        remoteSocketServer.readError(new byte[256]);

                                if (((objs.length < 2) || !(objs[0] instanceof Integer))
                                        || ((objs[1] == null) || ((Integer) objs[0]).intValue() == -1)) {
                                    try {
                                        pos.write(65535);
                                        pos.flush();
                                    }
                                    catch (java.io.IOException e) {
                                    }
                                    break;
                                }

                                byte[] b = (byte[]) objs[1];

                                pos.write(b, 0, ((Integer) objs[0]).intValue());

                                pos.flush();
                            }
                        } catch (IOException ex) {
                            Log.error(ex);
                        }
                    }
                };

        mergeInputThread =
                new Thread() {
                    public void run() {
                        try {
                            for (;;) {
                                Object[] objs =
                                        remoteSocketServer.read(5000);

                                if (((objs.length < 2) || !(objs[0] instanceof Integer))
                                        || ((objs[1] == null) || ((Integer) objs[0]).intValue() == -1)) {
                                    pos.write(65535);
                                    pos.flush();

                                    break;
                                }

                                byte[] b = (byte[]) objs[1];

                                pos.write(b, 0, ((Integer) objs[0]).intValue());

                                pos.flush();
                            }
                        } catch (IOException ex) {
                            if (!closed) {
                                Log.error(ex);
                            }
                        }
                    }
                };

        mergeErrorThread.start();
        mergeInputThread.start();

        return pis;
    }

    private InputStream createErrorStream() throws IOException {
        final PipedOutputStream rpos = new PipedOutputStream();
        final PipedInputStream pis = new PipedInputStream(rpos);
        final PipedOutputStream pos = rpos;

        errorStreamThread =
                new Thread() {
                    public void run() {
                        try {
                            for (;;) {
                                Object[] objs =
                                        remoteSocketServer.readError(new byte[256]);

                                if (((objs.length < 2) || !(objs[0] instanceof Integer))
                                        || ((objs[1] == null) || ((Integer) objs[0]).intValue() == -1)) {
                                    pos.write(65535);
                                    pos.flush();

                                    break;
                                }

                                byte[] b = (byte[]) objs[1];

                                pos.write(b, 0, ((Integer) objs[0]).intValue());

                                pos.flush();
                            }
                        } catch (IOException ex) {
                            Log.error(ex);
                        }
                    }
                };

        errorStreamThread.start();

        return pis;
    }

    private OutputStream createOutputStream() throws IOException {
        final PipedOutputStream pos = new PipedOutputStream();
        final PipedInputStream pis = new PipedInputStream(pos);

        outputStreamThread =
                new Thread() {
                    public void run() {
                        try {
                            int c;

                            while ((c = pis.read()) != -1) {
                                remoteSocketServer.write(c);
                            }

                            remoteSocketServer.write(-1);
                        } catch (IOException ex) {
                            if (!closed) {
                                Log.error(ex);
                            }
                        } catch (Exception e) {
                            Log.error(e);
                        }
                    }
                };

        outputStreamThread.start();

        return pos;
    }

    public int close() throws IOException {
        closed = true;

        return remoteSocketServer.close();
    }

    public boolean isConnected() throws Exception {
      return remoteSocketServer.isConnected();
    }
}
