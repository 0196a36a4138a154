/*
 * Plugs the report browser into the framework as a tool. It passes the panel's class name to the
 * adapter and registers one start-tool action under "starttool". That same action is the only menu
 * bar entry and the only toolbar button. main starts a standalone client session and shows the
 * browser.
 */
package strata.report;

import java.util.Vector;

import javax.swing.UIManager;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkAdapter;
import strata.c3c.gui.StartToolAction;
import strata.common.service.StrataClient;

public class ReportBrowser extends FrameworkAdapter {

  StartToolAction startToolAction;

  public ReportBrowser() {
    super("strata.report.ReportBrowserPanel");
    startToolAction = new StartToolAction("strata.report.ReportBrowser");
    register("starttool", startToolAction);
  }

  public Vector getMenuBarItems() {
    Vector v = new Vector();
    v.add(buildMenuItem("starttool", startToolAction));
    return v;
  }

  public Vector getToolBarItems() {
    Vector v = new Vector();
    v.addElement(startToolAction);
    return v;
  }

  public static void main(String args[]) {

    StrataClient.initialize();

    // A failed connect or look-and-feel change is only printed, so the browser is still built and
    // added to the view manager.
    try {
      StrataClient.connect("USERNAME", "PASSWORD");
    } catch (Exception e) {
      System.err.println("Exception connecting to server");
      e.printStackTrace();
    }

    try {
      UIManager.setLookAndFeel("javax.swing.plaf.windows.WindowsLookAndFeel");
    } catch (Exception e) {
      System.err.println("Error setting Windows Look and Feel");
      e.printStackTrace();
    }

    ReportBrowser rb = new ReportBrowser();
    Framework.getViewManager().add(rb);
  }

}
