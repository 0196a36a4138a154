package strata.util;

import java.io.IOException;
import java.io.InputStream;

import strata.common.service.thread.ThreadPoolManager;

/**
 * An input stream whose reads can give up after a time. A daemon thread, started by the first
 * read, copies the wrapped stream into a buffer; reads take from the buffer and wait for it at
 * most the given time, throwing Timeout when nothing came. read() and read(byte[]...) use the
 * timeout given to the constructor.
 */
public class NonblockingInputStream extends InputStream
{
    /** A timeout that waits as long as it takes. */
    public static final long NO_TIMEOUT = -1;

    private InputStream in;
    private long defaultTimeout = NO_TIMEOUT;
    private byte[] buffer = new byte[4096];
    private int start = 0;
    private int count = 0;
    private boolean endOfStream = false;
    private IOException readFailure;
    private Thread readerThread;
    private boolean closed = false;

    public NonblockingInputStream(InputStream in)
    {
        this.in = in;
    }

    public NonblockingInputStream(InputStream in, long timeoutMillis)
    {
        this(in);
        this.defaultTimeout = timeoutMillis;
    }

    private synchronized void startReader()
    {
        if (readerThread != null)
        {
            return;
        }
        readerThread = ThreadPoolManager.createSimpleThread(new Runnable() {
            public void run()
            {
                copyInput();
            }
        });
        readerThread.setName("NonblockingInputStream");
        readerThread.setDaemon(true);
        readerThread.start();
    }

    private void copyInput()
    {
        byte[] chunk = new byte[1024];
        try
        {
            while (true)
            {
                int n = in.read(chunk);
                synchronized (this)
                {
                    if (n < 0 || closed)
                    {
                        endOfStream = true;
                        notifyAll();
                        return;
                    }
                    append(chunk, n);
                    notifyAll();
                }
            }
        }
        catch (IOException e)
        {
            synchronized (this)
            {
                if (!closed)
                {
                    readFailure = e;
                }
                endOfStream = true;
                notifyAll();
            }
        }
    }

    private void append(byte[] chunk, int n)
    {
        if (start + count + n > buffer.length)
        {
            byte[] bigger = new byte[Math.max(buffer.length, (count + n) * 2)];
            System.arraycopy(buffer, start, bigger, 0, count);
            buffer = bigger;
            start = 0;
        }
        System.arraycopy(chunk, 0, buffer, start + count, n);
        count += n;
    }

    /**
     * Waits until a byte is buffered or the stream has ended. Returns false at the end of the
     * stream; throws Timeout when the time ran out first.
     */
    private synchronized boolean waitForData(long timeoutMillis) throws IOException
    {
        startReader();
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (count == 0 && !endOfStream)
        {
            long wait = 0;
            if (timeoutMillis >= 0)
            {
                wait = deadline - System.currentTimeMillis();
                if (wait <= 0)
                {
                    throw new Timeout("No input within " + timeoutMillis + " ms");
                }
            }
            try
            {
                wait(wait);
            }
            catch (InterruptedException e)
            {
                throw new java.io.InterruptedIOException();
            }
        }
        if (count == 0 && readFailure != null)
        {
            throw readFailure;
        }
        return count > 0;
    }

    /**
     * The next byte (0 to 255), or -1 at the end of the stream.
     */
    public synchronized int read(long timeoutMillis) throws IOException
    {
        if (!waitForData(timeoutMillis))
        {
            return -1;
        }
        int b = buffer[start] & 0xff;
        start++;
        count--;
        return b;
    }

    public int read() throws IOException
    {
        return read(defaultTimeout);
    }

    /**
     * Waits for at least one byte, then returns what is buffered, up to len bytes.
     */
    public synchronized int read(byte[] b, int off, int len) throws IOException
    {
        if (len == 0)
        {
            return 0;
        }
        if (!waitForData(defaultTimeout))
        {
            return -1;
        }
        int n = Math.min(len, count);
        System.arraycopy(buffer, start, b, off, n);
        start += n;
        count -= n;
        return n;
    }

    public synchronized int available() throws IOException
    {
        startReader();
        return count;
    }

    public void close() throws IOException
    {
        synchronized (this)
        {
            closed = true;
            endOfStream = true;
            notifyAll();
        }
        in.close();
    }
}
