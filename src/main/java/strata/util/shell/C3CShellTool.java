/*
 * Sets up a start-tool action, shows it as the only menu-bar item with an empty tool bar, and can
 * run on its own: main logs in, adds the tool to the view manager and ends the program when the
 * frame closes.
 */
package strata.util.shell;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.security.auth.login.LoginException;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.NullSessionViewHandler;
import strata.c3c.gui.StartToolAction;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;

/**
 * C3CShellTool is the handler class for the C3CShell.
 */

public class C3CShellTool extends FrameworkAdapter {
    StartToolAction startToolAction = new StartToolAction("strata.util.shell.C3CShellTool");

    public C3CShellTool() {
        // Passes the name of the panel class this tool shows.
        super("strata.util.shell.C3CShellToolPanel");

        register("starttool", startToolAction);
    }

    public Vector getMenuBarItems() {
        Vector v = new Vector();
        v.add(buildMenuItem("starttool", startToolAction));

        return v;
    }

    public Vector getToolBarItems() {
        Vector v = new Vector();

        return v;
    }

    public static void main(String args[]) {
        StrataClient.initialize();

        try {
            // A failed login is only logged, so the tool still opens without a connection.
            StrataClient.connect("c3", "strata");
        } catch (LoginException lie) {
            Log.error(lie);
        }

        C3CShellTool mapTool = new C3CShellTool();
        Framework.getViewManager().add(mapTool);

        // Assumes the view manager is a NullSessionViewHandler; any other type makes this cast
        // throw.
        NullSessionViewHandler handler = (NullSessionViewHandler) Framework.getViewManager();

        handler.getRealFrame().addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent event) {
                        System.exit(0);
                    }
                });
    }
}
