package strata.util;

import java.io.IOException;

/**
 * Starts external programs and the system shell.
 */
public class Executor
{
    private static boolean isWindows()
    {
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }

    /**
     * Runs a command line; its words are split at white space.
     */
    public static Process exec(String command) throws IOException
    {
        return Runtime.getRuntime().exec(command);
    }

    /**
     * Runs a command line with the given environment (name=value entries); null keeps the
     * environment of this process.
     */
    public static Process exec(String command, String[] envp) throws IOException
    {
        return Runtime.getRuntime().exec(command, envp);
    }

    public static Process exec(String[] cmdarray) throws IOException
    {
        return Runtime.getRuntime().exec(cmdarray);
    }

    /**
     * The system shell reading commands from its standard input: /bin/sh, or cmd.exe on Windows.
     */
    public static Process getSystemShell() throws IOException
    {
        return exec(isWindows() ? "cmd.exe" : "/bin/sh");
    }

    /**
     * The second system shell: /bin/bash, or command.com on Windows.
     */
    public static Process getSystemShell2() throws IOException
    {
        return exec(isWindows() ? "command.com" : "/bin/bash");
    }
}
