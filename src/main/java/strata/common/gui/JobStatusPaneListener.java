package strata.common.gui;

import javax.swing.JPanel;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.SystemMessage;
import strata.common.service.StrataClient;
import strata.common.service.job.JobService;
import strata.util.JobID;

/**
 * <p>All the logic for canceling a job when the user selects the
 * cancel option from a JobStatusPane.</p>
 */
public class JobStatusPaneListener implements StatusPaneListener {
  //Id of the job being monitored.
  JobID jobID;
  //panel in which job is launched.  (GUI)
  javax.swing.JPanel panel;
  //A flag indicating if this job will be closed if no errors occur.
  boolean closePanelOnSuccess;

  //A reference to the job's original StatusPane.
  public StatusPane statusPane;




  /**
   * <p>Instantiate a instance.</p>
   * @param jobID JobID.
   * @param panel Pop up panel.
   * @param closePanelOnSuccess Whether to close panel.
   * @param statusPane StatusPane.
   */
  public JobStatusPaneListener(JobID jobID,
      javax.swing.JPanel panel,
      boolean closePanelOnSuccess,
      StatusPane statusPane) {

    this.jobID = jobID;
    this.panel = panel;
    this.closePanelOnSuccess = closePanelOnSuccess;
    this.statusPane = statusPane;
  }


  /**
   *<p>This method is constructed so that I can create a class that
   * implements StatusPaneListener and use it without requiring any
   * GUI.</p>
   * @param jobID JobID.
   * @param statusPane StatusPane.
   */
  public JobStatusPaneListener(JobID jobID, StatusPane statusPane) {
    this.jobID = jobID;
    // closePanelOnSuccess keeps its default of false, so with no panel nothing is ever closed.
    panel = null;
    this.statusPane = statusPane;
  }


  /**
   * <p>Instantiate a instance.</p>
   * @param jobID JobID.
   * @param closePanelOnSuccess Whether to close panel.
   * @param statusPane StatusPane.
   */
  public JobStatusPaneListener(JobID jobID,
    boolean closePanelOnSuccess, StatusPane statusPane) {

    this.jobID = jobID;
    panel = null;
    this.closePanelOnSuccess = closePanelOnSuccess;
    this.statusPane = statusPane;
  }

  /**
   * <p>Needed to set closed flags in swing safe manner.</p>
   */
  private static class Closer implements Runnable {

    private JPanel panel;


    /**
     * <p>Instantiate a instance.</p>
     * @param panel JPanel.
     */
    public Closer(JPanel panel) {

      this.panel = panel;
    }


    /**
     * <p>Run.</p>
     */
    public void run() {

      // Only a FrameworkPanel is closed. A FrameworkSubPanel receives the job result in
      // setComplete but is left open.
      if (panel != null) {
        if (panel instanceof FrameworkPanel) {
          FrameworkPanel fpanel = (FrameworkPanel)panel;
          fpanel.setClosed(true);
        }
      }
    }
  }
  

  /**
   * <p>Passes the job result to the panel and closes the panel on success
   * if requested.</p>
   * @param success Succed flag.
   * @param closure Closure object of the job.
   * @param m SystemMessage.
   */
  public void setComplete(boolean success, Object closure, SystemMessage m) {
    // The result is handed over whether the job succeeded or not. Closing is decided separately
    // below.
    if (panel != null) {
      // First handles old style
      if (panel instanceof FrameworkPanel) {
        FrameworkPanel fpanel = (FrameworkPanel)panel;
        fpanel.setJobClosureObject(success, closure);

      // Second is the new style
      } else if (panel instanceof FrameworkSubPanel) {
        FrameworkSubPanel subPanel = (FrameworkSubPanel)panel;
        subPanel.setJobClosureObject(success, closure);
      }
    }

    // Uses this flag closePanelOnSuccess  ----------------
    if (closePanelOnSuccess && success && panel != null) {
      // The panel is closed through a Runnable, so setClosed is not called directly from this
      // caller's thread.
      Framework.invokeSwingSafe(new Closer(panel));
    }
    // ----------------------------------------------------
  }//end of method

  /**
   * <p>Call's the job service's graceful stop method.  This is
   * needed so that the server knows that the user wishes to
   * quit.</p>
   */
  public void cancel() {

    // Both close flags are cleared before the stop request, so a later successful completion
    // leaves the panel open.
    closePanelOnSuccess = false;
    statusPane.setCloseOnSuccess(false);
    try {
      JobService jobService =
          (JobService) StrataClient.getService("Job");
      jobService.gracefulStop(jobID);
    } catch (Exception e) {
      // A failed stop request is only printed. The caller is not told.
      e.printStackTrace();
    }
  }//end of method
}//end of class
