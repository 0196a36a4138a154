package strata.pswitch.common;

import java.io.IOException;
import java.rmi.RemoteException;

import strata.c3c.gui.I18NManager;
import strata.common.bo.Customer;
import strata.common.service.APIException;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.util.AbstractJob;
import strata.util.Timeout;

/**
 * Base for bulk subscriber imports; subclasses turn the file into subscribers.
 */
public abstract class AbstractSubscriberBulkImporterJob extends AbstractJob {

  protected Customer customer;
  protected String filename;
  
  public AbstractSubscriberBulkImporterJob() {
    super();
    setLogToStatusListener(false);
  }
  
  /**
   * Runs the import and reports the outcome to the status listener.
   */
  @Override
  public void execute() {
    Object returnObject = null;
    // State 3 is set when a run ends, so a finished job does not run again.
    if (getState() == 3) {
      return;
    }
    // Stays -1 unless executeImpl returns normally.
    exitStatus = -1;
    setState(2);
    
    try {
      returnObject = executeImpl();
      exitStatus = 0;
    }
    catch (Timeout t) {
      emitSystemMessage("SW_JOB_TIMEOUT");
      Log.error(t);
    }
    catch (Exception e) {
      emitSystemMessage("SW_JOB_EXECUTE_ERROR", new String[] {
        e.getMessage()});
      Log.error(e);
    }
    finally {
      // State 3 and 100% are set even when the import failed.
      setState(3);
      setPercentComplete(100);
      try {
        /*
         * Tell the listener we're done
         */
        if (exitStatus == 0) {
          emitSystemMessage("GEN_JOB_COMPLETE");
          // A successful run that was ever interrupted is reported as incomplete.
          if (everInterrupted()) {
            // The postprocessing was interrupted,
            // which might have resulted in an incomplete
            // job
            emitSystemMessage("GEN_JOB_INTER_FAIL");
            statusListener.setComplete(false, returnObject);
          }
          else {
            statusListener.setComplete(true, returnObject);
          }
        }
        else if (exitStatus == -1) {
          if (everInterrupted()) {
            emitSystemMessage("GEN_JOB_INTERRUPTED");
            statusListener.setComplete(true, returnObject);
          }
          else {
            emitSystemMessage("GEN_JOB_COMPLETE");
            statusListener.setComplete(false, null);
          }
        }
        else {
          emitSystemMessage("GEN_JOB_ERROR");
          statusListener.setComplete(false, returnObject);
        }
      }
      catch (Exception e) {
        // Listener failures are only logged, so execute never throws from here.
        Log.error(e);
      }
    }
  }

  /**
   * Reads the customer and file name parameters, then processes the
   * subscriber list.
   * @throws Timeout
   * @throws InterruptedException
   * @throws IOException
   * @throws APIException
   */
  protected Object executeImpl() 
    throws Timeout, InterruptedException, IOException, APIException {
    
    emitSystemMessage(
        "GEN_JOB_PROCESSING",
        new String[] {I18NManager.getString(this, "jobDescription")});

    String custName = getParameter("Customer");
    customer = AdminManager.getAdminManager().getCustomer(custName);
    filename = getParameter("FileName");
    
    processSubscriberList();
    
    // The result of processSubscriberList is not passed on.
    return null;
  }

  /**
   * This is the method that will need to be implemented for each specific template.
   * Here is where the file is converted to subscribers. 
   * @throws RemoteException
   * @throws APIException
   */
  public abstract Object processSubscriberList () throws RemoteException, APIException;
  
  
  
}
