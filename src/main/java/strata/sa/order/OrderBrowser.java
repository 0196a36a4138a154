/*
 * Framework adapter that shows an OrderBrowserPanel and offers one start-tool action on both the
 * menu bar and the tool bar. main runs it on its own: it initializes the client, logs in, adds the
 * browser to the view manager and exits the JVM when the main frame closes.
 */
package strata.sa.order;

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

public class OrderBrowser extends FrameworkAdapter {

    StartToolAction startTool = new StartToolAction("strata.sa.order.OrderBrowser");

    public OrderBrowser() {
        super("strata.sa.order.OrderBrowserPanel");

        register("starttool", startTool);
    }

    public Vector getMenuBarItems() {
        Vector items = new Vector();
        items.add(buildMenuItem("starttool", startTool));

        return items;
    }

    public Vector getToolBarItems() {
        Vector items = new Vector();
        items.add(startTool);

        return items;
    }

    public static void main(String[] args) {
        StrataClient.initialize();
        try {
            // A failed login is only logged, so the browser is still created and shown.
            StrataClient.connect("strata", "<password>");
        } catch (LoginException lie) {
            Log.error(lie);
        }

        OrderBrowser browser = new OrderBrowser();
        Framework.getViewManager().add(browser);

        // The cast assumes the view manager is a NullSessionViewHandler, which exposes the real
        // frame for the closing listener.
        NullSessionViewHandler handler = (NullSessionViewHandler) Framework.getViewManager();
        handler.getRealFrame().addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent event) {
                System.exit(0);
            }
        });
    }
}
