package strata.common.service.job;

import java.rmi.RemoteException;

import strata.common.bo.SystemMessage;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.sipdevice.service.SIPDeviceService;
import strata.util.AbstractJob;

/**
 * This class represents the operations to be performed when the job is invoked to 
 * import template configuration and other necessary data for SIP phones.
 *
 */
public class SipDeviceImportTemplateJob extends AbstractJob {

    private String xmlDef;

    private String statusMessage;

    /**
     * Constructor to set the XML definition that will be imported.
     * 
     * @param xmlDef
     *            is the XML definition to import the device template from.
     */
    public SipDeviceImportTemplateJob(String xmlDef) {
        this.xmlDef = xmlDef;
    }

    /**
     * Method to create template from the given XML definition.
     * @return true or false depending on whether the import job completed successfully. 
     */
    private boolean executeJob() {
        boolean isSuccessful = false;

        // A null service makes the call below throw, so it is reported with the create-error
        // message like any other import failure.
        try {
            //Invoking the server method to import templates and related data.
            getSIPDeviceService().createTemplateFromXML(xmlDef);
            // Reached only when the import call returned without throwing.
            isSuccessful = true;
            statusMessage = new SystemMessage("IM_TEMPLATE_SUCCESS").getMessage();
        } catch (Exception e) {
            statusMessage = new SystemMessage("IM_TEMPLATE_CREATE_ERR").getMessage();
        }

        return isSuccessful;
    }

    /**
     * Method to get the SIPDeviceService for 
     * accessing the server method to import templates and related data.
     * 
     * @return SIPDeviceService, or null if it cannot be obtained
     */
    private SIPDeviceService getSIPDeviceService() {
        try {
            return (SIPDeviceService) StrataClient.getService("SIPDevice");
        } catch (Exception e) {
            Log.error(e, "Error getting SIPDevice Service");
            return null;
        }
    }

    /**
     * Executes this template import job.
     * 
     * @throws Exception
     */

    public void execute() throws Exception {
        // A job already in state 3 has finished and is not run again.
        if (getState() == 3) {
            return;
        }
        // Starts at -1; executeImpl sets it to 0 on success or leaves -1 on failure, which picks
        // the branch below.
        exitStatus = -1;
        setState(2);

        Object returnObject = executeImpl();
        setState(3);
        setPercentComplete(100);
        try {
            if (exitStatus == 0) {
                emitSystemMessage("GEN_JOB_COMPLETE");
                if (everInterrupted()) {
                    emitSystemMessage("GEN_JOB_INTER_FAIL");
                    statusListener.setComplete(false, returnObject);
                } else {
                    statusListener.setComplete(true, returnObject);
                }
            } else if (exitStatus == -1) {
                // A failed import that was not interrupted lands here and reports GEN_JOB_COMPLETE
                // with a false completion flag.
                if (everInterrupted()) {
                    emitSystemMessage("GEN_JOB_INTERRUPTED");
                    statusListener.setComplete(true, returnObject);
                } else {
                    emitSystemMessage("GEN_JOB_COMPLETE");
                    statusListener.setComplete(false, returnObject);
                }
            } else {
                emitSystemMessage("GEN_JOB_ERROR");
                statusListener.setComplete(false, returnObject);
            }
        } catch (Exception e) {
            Log.error(e, "Error reporting template import job completion");
            throw e;
        }

    }

    /**
     * The main method that sets up parameters, invokes import device template job and sends all status 
     * messages back to client to be displayed.
     * 
     * @return object 
     * @throws RemoteException if there is any communication failure. 
     */
    protected Object executeImpl() throws RemoteException {
        statusListener.sendStatusMessage(new SystemMessage("IM_TEMPLATE_START"));
        boolean processStatus = executeJob();
        if (processStatus) {
            setExitStatus(0);
        } else {
            setExitStatus(-1);
            // This generic error goes out before the specific message chosen by executeJob.
            statusListener.sendStatusMessage(new SystemMessage("IM_TEMPLATE_ERR"));
        }
        //Sends the success or error message set by executeJob
        statusListener.sendStatusMessage(statusMessage);
        // This job hands no result object to the status listener.
        return null;
    }
}
