/*
 * Background worker that opens a generated report in a web browser. construct joins the client's
 * web code base with the report's output URL and passes the result to the SSO-wrapped browser
 * launcher. finished then collects the result, marks a status pane complete and clears the parent
 * panel's status bar.
 */
package strata.report;

import java.awt.Component;

import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.Report;
import strata.common.bo.SystemMessage;
import strata.common.gui.StatusPane;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.util.BrowserLauncher;
import strata.util.OldSwingWorker;

public class ReportViewerLauncher extends OldSwingWorker {

  private Report report;
  private StatusListener statusListener;
  private Component parent;

  public ReportViewerLauncher(final Component parent, final Report report, final StatusListener statusListener) {
    this.report = report;
    this.statusListener = statusListener;
    this.parent = parent;
  }

  public Object construct() {
    try {

      String baseURL = StrataClient.getWebCodeBase();
      // Adds a separator when the base lacks one; for example, base "app" and output "r/1.pdf"
      // give "app/r/1.pdf".
      if (!baseURL.endsWith("/")) {
        baseURL += "/";
      }

      String reportURL = baseURL + report.outputURL;
      BrowserLauncher.displaySSOWrappedURL(reportURL);

    } catch (Exception e) {
        Log.error(e, "Error getting a viewer object!");
    }
    return null;
  }

  public void finished() {

    // Launch errors are already logged inside construct. Each cleanup step has its own catch, so a
    // failure in one still lets the status bar be cleared.
    try {
      get();
    } catch (Exception e) {
      Log.error(e);
    }

    // Mark the status as complete
    try {
      // Only a StatusPane listener is marked complete; any other listener is left unchanged.
      if (statusListener instanceof StatusPane) {
        statusListener.setComplete(true, null, (SystemMessage) null);
      }
    } catch (Exception e) {
      Log.error(e, "Exception sending message to status pane.");
    }

    if (parent instanceof FrameworkPanel) {
      ((FrameworkPanel) parent).clearStatusBar();
    }
  }

}
