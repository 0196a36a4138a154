/*
 * Runs on its own thread: it builds the order report for one order sid from report definition 11
 * and submits it to the remote report service with a status listener. It then shows a status
 * dialog. When the status pane signals completion, the finished report is handed to the Swing
 * thread and passed to reportFinished, which either launches the viewer or clears the parent's
 * status bar. The status listener and the job ID are shared with the status pane's cancel handler.
 */
package strata.sa.order;

import java.awt.Component;
import java.rmi.server.ObjID;
import java.util.Iterator;

import strata.c3c.gui.Framework;
import strata.c3c.gui.FrameworkPanel;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Report;
import strata.common.bo.ReportDef;
import strata.common.bo.ReportParam;
import strata.common.bo.ReportParamDef;
import strata.common.bo.SystemMessage;
import strata.common.gui.Display;
import strata.common.gui.StatusPane;
import strata.common.gui.StatusPaneListener;
import strata.common.service.RemoteStatusListener;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.report.ReportManager;
import strata.common.service.report.ReportService;
import strata.report.ReportViewerLauncher;

/**
 * <p>Title: Strata</p>
 * <p>Description: Runs the order report for one order and shows it when finished</p>
 */
public class ViewOrderReport
    extends Thread {

    // Report definition ID used when requested this report
    private final static Integer ORDER_REPORT_SID = new Integer(11);

    private int orderSid;

    private StatusPane statusPane;

    private StatusListener statusListener;

    private Component parent;

    /**
     * Set from the submit result and read by the cancel handler; it stays null until submission
     * returns.
     */
    private ObjID reportJobID;

    /**
     * Looked up again on every getReportService call; a failed lookup leaves whatever value it
     * held before.
     */
    private ReportService reportService;

    /**
     * Constructor
     * @param p Parent
     * @param sid int
     */
    public ViewOrderReport(Component p,
                                int sid) {
        super();
        this.parent = p;
        this.orderSid = sid;
    }

    /**
     * run
     *
     */
    public void run() {

        BOCollection params = null;
        ReportParamDef reportParamDef = null;
        ReportParam reportParam = null;
        ReportDef reportDef = null;
        Report report = null;

      //create report
      //Get the order sid and set its parameter.
            try {
              reportDef = ReportManager.getReportDef(ORDER_REPORT_SID);
              report = new Report(reportDef);
              report.setReportAction(8);
              // Status code 1 marks the report as ready; the catch block sets it to 0 so the check
              // before submission skips it.
              report.statusCode = 1;
              report.setWebCodebase(StrataClient.getWebCodeBase());

              params = reportDef.getReportParameters();

              Iterator i = params.iterator();
              while(i.hasNext()){
                reportParamDef = (ReportParamDef)i.next();
                // Reset on each pass so a parameter matching neither branch does not re-add the
                // previous iteration's parameter.
                reportParam = null;
                //parameters of type 1 take their value from the definition
                if (reportParamDef.getParamType() == 1) {
                  reportParam = new ReportParam(reportParamDef);
                  reportParam.setValue(reportParamDef.
                                         getParameterValue());
                }
                else if(reportParamDef.reportParamCode.equals("P_ORDER_NO")){
                   // Reached only for parameters not of type 1, so the definition's own value wins
                   // if P_ORDER_NO has type 1; sid 42 is set as the string "42".
                   reportParam = new ReportParam(reportParamDef);
                   reportParam.setValue(""+orderSid);
                }
                if (reportParam != null) {
                    try {
                        report.add(reportParam);
                    }
                    catch (BOException boe) {
                        Log.error(
                            "C3CE00223-BOException setting parameters for order report");
                        // Rethrown into the outer catch, which logs it again, sets the report
                        // status to 0 and shows the execution message.
                        throw boe;
                    }
                } //reportParam not null
            } // params.hasNext
            } catch (Exception e) {
              Log.error(e);
              if (report != null) {
                report.statusCode = 0;
              }
              Display.message(new SystemMessage("RPT_EXEC"));
            }
            if (report != null && report.statusCode == 1) {
              statusPane = new StatusPane(true);
              statusListener = new RemoteStatusListener(statusPane);

              // The completion closure is cast to Report, and the work is moved onto the Swing
              // thread before reportFinished touches the GUI.
              statusPane.setListener(new StatusPaneListener() {
                public void setComplete(boolean status, Object closure, SystemMessage sm) {
                  final Report finalReport = (Report)closure;
                  Framework.invokeSwingSafe(new Runnable() {
                    public void run() {
                      try {
                        if (finalReport != null) {
                          reportFinished(finalReport);
                        }
                      }
                      catch (Exception re) {
                        Log.error(re, "RemoteException");
                      }
                    }
                  });
                }

                public void cancel() {
                  ReportService service = null;
                  try {
                    service = (ReportService)StrataClient.getService("ReportService");
                    // Cancels using the job ID recorded at submission and the same listener passed
                    // to submitReport.
                    service.cancelReport(reportJobID, statusListener);
                  }
                  catch (Exception e) {
                    Log.error(e);
                  }
                }
              });

                // The following actually submits the report for execution
                try {
                    // If the service lookup returned null, this call throws and the catch below
                    // reports it like any other submit failure.
                    reportJobID = getReportService().submitReport(report, 0, statusListener);

                } catch (Exception re) {
                    Log.error(re);
                    Display.message(new SystemMessage("RPT_EXEC"));
                    // Returning here means the status dialog is never created for a failed
                    // submission.
                    return;
                }
                // The status dialog is shown only when the submit succeeded.
                statusPane.createDialog(parent, "Processing Report").show();
            }
      }

    /**
     *
     * @return ReportService
     */
    public ReportService getReportService(){
        try {
            reportService = (ReportService) StrataClient.getService(
                    "ReportService");
        }
        catch (Exception exp) {
            Log.error(exp);
        }
        // Returns null on the first call if the lookup throws.
        return reportService;
    }

    /**
     *
     * @param r Report
     */
    public void reportFinished(Report r) {
        Report finalReport = r;
        // Only status code 3 opens the viewer; any other final status just clears the status bar
        // when the parent is a FrameworkPanel.
        if (finalReport.statusCode == 3) {

          // The viewer runs on its own thread and receives the same status listener used for the
          // submission.
          new ReportViewerLauncher(parent, finalReport, statusListener).start();
        }
        else {

          if (this.parent instanceof FrameworkPanel) {
            ((FrameworkPanel) parent).clearStatusBar();
          }
        }
      }

}
