package strata.admin;

import java.rmi.RemoteException;

import strata.common.service.ServiceException;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.common.service.log.LogViewer;
import strata.common.service.log.Logger;
import strata.common.service.log.ReadLogListener;
import strata.common.service.session.ServiceUtil;
import strata.util.OldSwingWorker;
import strata.util.SwingWorkerFinished;

/**
 * This is a SwingWorker that executes a request to read the log file.
 * 
 */
public class LogFileReader extends OldSwingWorker {

    private LogViewer logViewer = null;
    private StatusListener statusListener = null;
    private String filterText = null;

    /**
     * Ctor that is used to create a background thread to read the log file.
     * 
     * @param logViewer object ref to view log entries
     * @param statusListener Progress bar listener
     * @param filterText String filter to apply to Read
     */
    public LogFileReader(LogViewer logViewer, StatusListener statusListener, String filterText) {
        this.logViewer = logViewer;
        this.statusListener = statusListener;
        this.filterText = filterText;
    }

    /**
     * This is called when user wants to read the log file.
     */
    @Override
    public Object construct() {
        Logger service = null;
        ReadLogListener readLogListener = null;
        try {
            // A null service is turned into a ServiceException so both failures are logged the
            // same way.
            service = (Logger) StrataClient.getService("LoggerService");
            if (service == null) {
                throw new ServiceException("No instance was returned from StrataClient");
            }

            // execute the read through an exported proxy of the LogViewer callback
            readLogListener = new ReadLogListener((LogViewer) ServiceUtil.getExportedProxy(logViewer),
                    statusListener);

            // A remote failure is only logged and not passed on.
            service.executeReader(readLogListener, filterText);

            service = null;
            readLogListener = null;
         

        } catch (ServiceException se) {
            Log.error(se, "C3CE00046-Error getting the LoggerService.\n" + se.getMessage());
           
            service = null;
            readLogListener = null;
        } catch (RemoteException re) {
            Log.error(re, "C3CE00048-Error executing Read of log file.\n" + re.getMessage());
            
            service = null;
            readLogListener = null;
        } finally {
            service = null;
            readLogListener = null;

        }
         // Always returns null, and errors above are only logged, so finished() cannot tell a
         // failed read from a successful one.
         return null;

    }

     /**
     * Called when the work is done; logs any failure and notifies the viewer.
     */
    @Override
    public void finished() {
       
        // Any exception from get() is only logged, so the viewer below is still notified.
        try {
            // Retrieve the return value of construct.
            get();
        } catch (Exception e) {
            Log.error(e, "C3CE00049-Exception in LogFileReader SwingWorker");
        }

        // The viewer is notified only if it implements SwingWorkerFinished, and whether or not the
        // read succeeded.
        if (logViewer instanceof SwingWorkerFinished)
        	((SwingWorkerFinished)logViewer).workFinished();
    }
}
