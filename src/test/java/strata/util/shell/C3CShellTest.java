/*
 * Starts an in-process server once for the class and stops its services afterwards. Each query is
 * built by a fresh C3CShell set to the LB_DMS100 switch key, must validate, and runs through
 * executeShellCommand on a new StationAdminServiceImpl. An unknown word must give no command at
 * all.
 */
package strata.util.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import strata.c3c.server.MainController;

import strata.common.db.PersisterTestSupport;
import strata.common.service.sa.StationAdminServiceImpl;

/**
 * The shell's QDN, QLEN, QGRP and QMADN lines reach the loopback DMS100 switch through the
 * StationAdmin service's executeShellCommand, as the shell tool sends them, and their replies are
 * echoed; other words are refused outside development.
 */
public class C3CShellTest extends PersisterTestSupport {

    private static final Integer LB_DMS100 = Integer.valueOf(107);

    private static MainController controller;

    @BeforeClass
    public static void startServer() throws Exception {
        controller = startInProcessServer();
    }

    @AfterClass
    public static void stopServer() {
        controller.stopServices();
    }

    /**
     * command doubles as the assert message, so a failed validate names the word that failed.
     */
    private static CommandResult run(String command, String... args) throws Exception {
        C3CShell shell = new C3CShell();
        shell.pkSwitch = LB_DMS100;
        ShellCommand sc = shell.getShellCommand(command, args);
        assertTrue(command, sc.validate());
        return new StationAdminServiceImpl().executeShellCommand(sc);
    }

    @Test
    public void servordQueriesReachTheSwitch() throws Exception {
        CommandResult qdn = run("QDN", "6135550123");
        assertEquals(CommandResult.DN, qdn.getType());
        assertEquals("6135550123", qdn.getId());
        // getResult returns an Object, and these replies are read as text. Each is paired by index
        // with the argument it must contain.
        String[] replies = { (String) qdn.getResult(), (String) run("QLEN", "HOST", "00", "0", "01", "01").getResult(),
                (String) run("QGRP", "HNT", "6135550123").getResult(),
                (String) run("QMADN", "DISPLAY", "6135550123").getResult() };
        String[] expected = { "6135550123", "HOST", "6135550123", "6135550123" };
        for (int i = 0; i < replies.length; i++) {
            // A reply that contains its argument still fails if it also contains INVALID COMMAND.
            assertTrue(replies[i], replies[i].contains(expected[i]) && !replies[i].contains("INVALID COMMAND"));
        }
    }

    @Test
    public void otherWordsAreNoCommandOutsideDevelopment() {
        // Unlike run, this sets no pkSwitch and calls no validate, because getShellCommand itself
        // returns null for REBOOT.
        assertNull(new C3CShell().getShellCommand("REBOOT", new String[0]));
    }
}
