/*
 * Command-line admin tool and server shutdown helper. main logs in with a user ID and password,
 * fetches the admin service and asks it to shut the server down after a delay given in seconds.
 * Login, privilege and service failures each end the process with their own exit code. shutDown
 * fires a shutdown-warning event carrying the wait and the message, then starts a thread that
 * sleeps that long and stops the main controller.
 */
package strata.c3c.server;

import javax.security.auth.login.LoginException;

import strata.common.service.PrivilegeException;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.admin.AdminService;
import strata.common.service.event.EventRegistry;
import strata.common.service.log.Log;
import strata.util.ParamSet;

public final class Admin {
    /**
     * Exit codes returned by main on failure; a request that is sent successfully exits with 0.
     */
    public final static int LOGIN_INVALID = 1;
    public final static int NOT_ADMINISTRATOR = 2;
    public final static int NO_C3C_CONNECTION = 3;
    
    public static void shutDown(final int waitMillis, final String message) {
        Log.info("C3CI00032-Server shutdown in " + waitMillis + " milliseconds.");
        Log.info("C3CI00033-Message => " + message);
        ParamSet params = new ParamSet();
        // Event parameters are strings, so the wait is sent in decimal, e.g. 5000 becomes "5000".
        params.setParam("waitMillis", new Integer(waitMillis).toString());
        params.setParam("message", message);
        Thread shutdownThread = null;
        try {
            EventRegistry.getEventRegistry().fireEvent
                ("serverShutdownWarning", params);
            // The delay runs on its own thread so shutDown returns at once; an interrupt during
            // the sleep skips the stop entirely.
            shutdownThread =
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(waitMillis);
                            Log.info
                                ("C3CI00034-Shutting down server now.");
                            Log.info("C3CI00033-Message => " + 
                                message);
                            MainController.getInstance().stop();
                        } catch (InterruptedException e) {
                            System.err.println
                                ("Got an interrupted exception in run");
                        }
                    }
                };
            shutdownThread.start();
        } catch (Exception e) {
            System.out.println("Got an exception shutting down server...");
            Log.error(e,
                "C3CE00264-Error trying to shut down server");
        }
        System.out.println("Server shutdown initiated");
    }
    
    public static void printUsage() {
        System.out.println
            ("Usage: java strata.c3c.server.Admin command");
        System.out.println("   where command is one of the following:");
        System.out.println
            ("     shutdown rootID password wait-seconds message");
        System.out.println
            ("     start rootID password wait-seconds message");
    }
    
    public static void printUsageAndExit() {
        printUsage();
        // Usage errors end the process with status 1, which is the same value as LOGIN_INVALID.
        System.exit(1);
    }
    
    /**
     * Connects as the given user and looks the admin service up by name; bad credentials surface
     * as LoginException.
     */
    private static AdminService getAdminService(final String userID,
        final String password)
        throws LoginException, ServiceException {
        
        StrataClient.connect(userID, password);
        return (AdminService)StrataClient.getService("AdminService");
    }
    
    public static void main(String[] args) {
        if (args.length == 0) {
            // printUsageAndExit ends the process, so args[0] below is never read from an empty
            // array.
            printUsageAndExit();
        }
        try {
            if (args[0].equalsIgnoreCase("shutdown")) {
                // Exactly five arguments are required: command, user ID, password, wait seconds
                // and message, so a multi-word message must be quoted as one argument.
                if (args.length != 5) {
                    printUsageAndExit();
                }
                AdminService admin = getAdminService(args[1],  args[2]);
                // Seconds become milliseconds, e.g. 30 becomes 30000; a non-numeric value throws
                // NumberFormatException, which the generic handler below turns into
                // NO_C3C_CONNECTION.
                admin.shutDownServer
                    (new Integer(args[3]).intValue() * 1000, args[4]);
                System.out.println("Server shutdown in " + args[3] + 
                    " seconds.");
                System.exit(0);
            } else {
                printUsageAndExit();
            }
        } catch (LoginException e) {
            System.err.println("Invalid Login");
            System.exit(LOGIN_INVALID);
        } catch (PrivilegeException e) {
            // Reached when the login succeeds but the user lacks administrator rights.
            System.err.println("User " + args[1] + " not administrator");
            System.exit(NOT_ADMINISTRATOR);
        } catch (ServiceException e) {
            System.err.println
                ("Admin service unavailable");
            System.exit(NO_C3C_CONNECTION);
        } catch (Exception e) {
            e.printStackTrace(System.out);
            System.exit(NO_C3C_CONNECTION);
        }
    }
}
