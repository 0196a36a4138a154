package strata.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The input side of a plain Telnet (RFC 854) network virtual terminal: takes the Telnet commands
 * out of the data and refuses every option the other side offers or asks for, so the session
 * stays a plain NVT. The refusals are written to the given output stream.
 */
public class NVTInputStream extends FilterInputStream
{
    static final int IAC = 255;
    static final int DONT = 254;
    static final int DO = 253;
    static final int WONT = 252;
    static final int WILL = 251;
    static final int SB = 250;
    static final int SE = 240;

    private OutputStream out;

    public NVTInputStream(InputStream in, OutputStream out)
    {
        super(in);
        this.out = out;
    }

    /**
     * The next data byte, or -1 at the end of the stream.
     */
    public int read() throws IOException
    {
        while (true)
        {
            int c = in.read();
            if (c != IAC)
            {
                return c;
            }
            int command = in.read();
            if (command == -1)
            {
                return -1;
            }
            if (command == IAC)
            {
                return IAC;
            }
            if (command == DO || command == DONT || command == WILL || command == WONT)
            {
                int option = in.read();
                if (option == -1)
                {
                    return -1;
                }
                if (command == DO)
                {
                    reply(WONT, option);
                }
                else if (command == WILL)
                {
                    reply(DONT, option);
                }
            }
            else if (command == SB)
            {
                // skip the subnegotiation up to IAC SE
                int last = 0;
                while ((c = in.read()) != -1 && !(last == IAC && c == SE))
                {
                    last = c;
                }
                if (c == -1)
                {
                    return -1;
                }
            }
            // any other command (NOP, GA, ...) carries no data
        }
    }

    private void reply(int command, int option) throws IOException
    {
        synchronized (out)
        {
            out.write(new byte[] { (byte) IAC, (byte) command, (byte) option });
            out.flush();
        }
    }

    /**
     * Blocks for the first byte, then takes more only while the wrapped stream has them ready.
     */
    public int read(byte[] b, int off, int len) throws IOException
    {
        if (len == 0)
        {
            return 0;
        }
        int c = read();
        if (c == -1)
        {
            return -1;
        }
        b[off] = (byte) c;
        int n = 1;
        while (n < len && in.available() > 0)
        {
            c = read();
            if (c == -1)
            {
                break;
            }
            b[off + n++] = (byte) c;
        }
        return n;
    }
}
