package strata.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import strata.common.service.log.Log;

/**
 * An external program started at construction: lines can be sent to its standard input and its
 * standard output read back. Failures are logged, not thrown; a program that did not start gives
 * an empty output.
 */
public class ExtProcess
{
    private PrintWriter stdin;
    private BufferedReader stdout;

    public ExtProcess(String command)
    {
        try
        {
            attach(Executor.exec(command));
        }
        catch (IOException e)
        {
            Log.error(e, "Unable to start " + command);
        }
    }

    public ExtProcess(String[] cmdarray)
    {
        try
        {
            attach(Executor.exec(cmdarray));
        }
        catch (IOException e)
        {
            Log.error(e, "Unable to start " + String.join(" ", cmdarray));
        }
    }

    private void attach(Process p)
    {
        stdin = new PrintWriter(p.getOutputStream(), true);
        stdout = new BufferedReader(new InputStreamReader(p.getInputStream()));
    }

    /**
     * Writes the text and a line end to the program's standard input.
     */
    public void sendln(String text)
    {
        if (stdin != null)
        {
            stdin.println(text);
        }
    }

    /**
     * The program's standard output.
     */
    public BufferedReader getBuffer()
    {
        if (stdout == null)
        {
            return new BufferedReader(new java.io.StringReader(""));
        }
        return stdout;
    }
}
