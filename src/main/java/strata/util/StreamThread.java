package strata.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import strata.common.service.log.Log;

/**
 * A daemon thread that copies one stream into another until the input ends, flushing the output
 * after every chunk.
 */
public class StreamThread extends Thread
{
    private InputStream in;
    private OutputStream out;

    public StreamThread(InputStream in, OutputStream out)
    {
        super("StreamThread");
        this.in = in;
        this.out = out;
        setDaemon(true);
    }

    public void run()
    {
        byte[] buffer = new byte[1024];
        try
        {
            int n;
            while ((n = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, n);
                out.flush();
            }
        }
        catch (IOException e)
        {
            Log.debug("StreamThread stopped: " + e.getMessage());
        }
    }
}
