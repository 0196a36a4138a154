package strata.pswitch.connection;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Iterator;

import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.util.SendExpect;

/**
 * Stand-in for the MAP pass-through (ncbmappt) a MAP terminal session reaches a DMS100 switch
 * through: the terminal's streams over a connection of its own to the switch, built from the
 * switch's first enabled connection definition (not taken from the pool orders use). Each line
 * typed is sent to the switch and its answer, up to the prompt, is given back; closing the
 * terminal disconnects. On a Loopback connection the switch is the loopback office, so the MAP
 * sees what orders provisioned there. Attached by etc/script/mapLoopback.bsh.
 */
public class LoopbackMap
{
    private final SessionSwitchConnection conn;
    /** The switch's answers the terminal has not read yet. */
    private final StringBuffer answers = new StringBuffer();
    private boolean closed = false;

    public LoopbackMap(String switchID) throws Exception
    {
        Switch sw = SwitchManager.getSwitchManager().getSwitch(switchID);
        SwitchConnectionBO bo = null;
        for (Iterator i = sw.switchConnections.iterator(); bo == null && i.hasNext();) {
            SwitchConnectionBO c = (SwitchConnectionBO) i.next();
            if (c.isEnabled()) {
                bo = c;
            }
        }
        if (bo == null) {
            throw new SwitchUnavailable("No enabled connection on switch " + switchID);
        }
        conn = SwitchTypeManager.createConnection(bo);
        conn.connect();
        answer("\n" + conn.getPrompt());
    }

    /**
     * Gives the console (the terminal's side of the pass-through) these streams.
     */
    public void attach(SendExpect console)
    {
        console.setStreams(in, out);
    }

    private void answer(String text)
    {
        synchronized (answers) {
            answers.append(text.replace("\r", "").replace("\n", "\r\n"));
            answers.notifyAll();
        }
    }

    private void enter(String line) throws IOException
    {
        conn.sendln(line);
        answer(conn.expectPrompt());
    }

    final InputStream in = new InputStream() {
        public int read() throws IOException
        {
            byte[] b = new byte[1];
            return read(b, 0, 1) == -1 ? -1 : b[0] & 0xff;
        }

        public int read(byte[] b, int off, int len) throws IOException
        {
            synchronized (answers) {
                while (answers.length() == 0 && !closed) {
                    try {
                        answers.wait();
                    } catch (InterruptedException e) {
                        throw new InterruptedIOException();
                    }
                }
                if (answers.length() == 0) {
                    return -1;
                }
                int n = Math.min(len, answers.length());
                for (int i = 0; i < n; i++) {
                    b[off + i] = (byte) answers.charAt(i);
                }
                answers.delete(0, n);
                return n;
            }
        }

        public int available()
        {
            synchronized (answers) {
                return answers.length();
            }
        }

        public void close() throws IOException
        {
            out.close();
        }
    };

    final OutputStream out = new OutputStream() {
        private final StringBuffer line = new StringBuffer();
        private int last;

        public void write(int b) throws IOException
        {
            char c = (char) (b & 0xff);
            // CR LF is one end of line
            if (c == '\n' && last == '\r') {
                last = c;
                return;
            }
            last = c;
            if (c == '\r' || c == '\n') {
                String typed = line.toString();
                line.setLength(0);
                enter(typed);
            } else {
                line.append(c);
            }
        }

        public void close() throws IOException
        {
            synchronized (answers) {
                if (closed) {
                    return;
                }
                closed = true;
                answers.notifyAll();
            }
            Log.debug("LoopbackMap: terminal closed");
            conn.disconnect();
        }
    };
}
