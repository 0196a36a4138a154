package strata.util;

import java.io.IOException;

/**
 * Reads characters (one per byte, ISO 8859-1) from a NonblockingInputStream, each read waiting at
 * most a given time. The end of the stream is reported once as -1; reading on after that throws
 * an IOException.
 */
public class NonblockingReader
{
    private NonblockingInputStream in;
    private boolean endReported = false;

    public NonblockingReader(NonblockingInputStream in)
    {
        this.in = in;
    }

    /**
     * The next character, or -1 at the end of the stream.
     * 
     * @throws Timeout when no character came within timeoutMillis
     *         (NonblockingInputStream.NO_TIMEOUT waits as long as it takes)
     */
    public int read(long timeoutMillis) throws IOException
    {
        if (endReported)
        {
            throw new IOException("End of stream");
        }
        int c = in.read(timeoutMillis);
        if (c == -1)
        {
            endReported = true;
        }
        return c;
    }

    public int available() throws IOException
    {
        return in.available();
    }

    public void close() throws IOException
    {
        in.close();
    }
}
