package strata.common.service.pswitch.switchEntity;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.Date;
import java.util.Properties;

import strata.common.bo.Config;
import strata.common.bo.PersisterImpl;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SystemMessage;
import strata.common.bo.switchEntity.SwitchEntityActionVisitor;
import strata.common.service.StatusListener;
import strata.common.service.jdbc.ConnectionPoolManager;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.transactionManager.Transactions;
import strata.ejb.switchEntityservice.SwitchEntityStorer;
import strata.pswitch.ConfigAction;
import strata.util.AbstractJob;
import strata.util.CloneUtil;

/**
 * Title:        SwitchEntityUpdateJob
 * Description:  The job that updates a Strata SwitchEntity and writes its
 * changes to the persistent store.
 */

public class SwitchEntityUpdateJob extends AbstractJob {

  private static final long serialVersionUID = 7475658906544383709L;

  //----------------------------------------------------------------------------
  // Instance Data 
  //----------------------------------------------------------------------------
  SwitchEntityConfig switchEntityConfig;
  /**
   * Not serialized with the job, so execute creates a new storer on every run.
   */
  transient SwitchEntityStorer storer = null;
  
  //----------------------------------------------------------------------------
  // Instance Methods
  //----------------------------------------------------------------------------

  /**
   * Constructor SwitchEntityUpdateJob
   * @param switchEntityConfig - the switch entity to update
   * @param listener - receives the job's status messages
   * @throws RemoteException 
   */
  public SwitchEntityUpdateJob(SwitchEntityConfig switchEntityConfig, StatusListener listener)
      throws RemoteException {
    this.switchEntityConfig = switchEntityConfig;
    this.statusListener = listener;
  }

  /**
   * This constructor leaves statusListener to the inherited field. It must be set before execute,
   * because every status report goes through it.
   */
  public SwitchEntityUpdateJob(SwitchEntityConfig switchEntityConfig) throws RemoteException {
    this.switchEntityConfig = switchEntityConfig;
  }
  
  //--------------------------------------------------------------------------
  // Start the update job
  //--------------------------------------------------------------------------

  @Override
  public void execute() {
  	
    // in process
    setState(2);

    storer = new SwitchEntityStorer(this,switchEntityConfig);
    Connection storeConn = null;

    try {
    	Date startTime = new Date();
    	this.statusListener.sendStatusMessage("Job started [" + startTime.toString() + "]",
    			10);
    	// The config reports to the same listener as the job.
    	this.switchEntityConfig.statusListener = this.statusListener;
    	Transactions.beginUserTransaction(getTransactionProps());
    	// store the config directly for emulator switches (unless failing JUnit) or templates
    	Config thisConfig = this.switchEntityConfig.getConfig();
    	SwitchManager swm = SwitchManager.getSwitchManager();
    	
    	// The actions of a non-template are made before the direct store below, which leaves its
    	// configs stored and unmodified, with nothing left to send to the switch.
    	if (!this.switchEntityConfig.isTemplate()) {
    	  this.switchEntityConfig.getConfig().setConfigManagerDeep(this.switchEntityConfig);
    	  this.switchEntityConfig.getConfig().bubbleIsModifiedDeep();
    	  // run any actions that need to be kicked off with this update
    	  this.switchEntityConfig.p_config.acceptVisitor(new SwitchEntityActionVisitor());
    	}

    	// Emulator switches (unless isFailJUnit is set) and templates are stored directly. A
    	// non-template on an emulator goes through both this store and the storer path below.
    	if ((swm.getSwitchSummary(this.switchEntityConfig.getSwitchID()).isEmulator() && !this.switchEntityConfig.isFailJUnit()) || this.switchEntityConfig.isTemplate()) {
    	  // set this switchEntityConfig as it's configManager and bubble up it's isModified field
    	  this.switchEntityConfig.getConfig().setConfigManagerDeep(this.switchEntityConfig); 
    	  this.switchEntityConfig.getConfig().bubbleIsModifiedDeep(); 
    	  
    	  // when the template flag has changed, store a non-persistent clone instead
    	  ConfigAction configAction = thisConfig.getAction();
    	  // If the template flag differs from the original config's flag, a clone with the
    	  // persistent flag off and no SID replaces the job's config. All later steps and the
    	  // completion callbacks then see the clone.
    	  if (configAction != null) {
    		Config origConfig = configAction.getOriginalConfig();
    		if (origConfig != null) {
    		  // The original config's manager must be a SwitchEntityConfig, or the cast fails.
    		  SwitchEntityConfig origSec = (SwitchEntityConfig)origConfig.getConfigManager();
    		  boolean isTemplate = origSec.isTemplate();
    		  if (isTemplate != this.switchEntityConfig.isTemplate()) {
    		    SwitchEntityConfig clone = (SwitchEntityConfig)CloneUtil.clone(this.switchEntityConfig);
    		    clone.setIsPersistent(false);
    		    clone.setConfigSID(null);
    		    this.switchEntityConfig = clone;
    		  }
    		}
    	  }

    	  // stored on a connection of its own, committed only once the switch took the entity: a
    	  // connection given back uncommitted (a refusal, an error) is rolled back by the pool
    	  PersisterImpl.setThreadConnection(storeConn = ConnectionPoolManager.getConnection());
    	  storeConn.setAutoCommit(false);
    	  try {
    	    this.switchEntityConfig.store();      
    	  } finally {
    	    PersisterImpl.setThreadConnection(null);
    	  }
    	}

    	// The config manager is set again because the config may have been swapped for a clone
    	// above.
    	if (!this.switchEntityConfig.isTemplate()) {             
          // set this switchEntityConfig as it's configManager and bubble up it's isModified field
          this.switchEntityConfig.getConfig().setConfigManagerDeep(this.switchEntityConfig); 
          this.switchEntityConfig.getConfig().bubbleIsModifiedDeep(); 
          
          this.switchEntityConfig.statusListener = this.statusListener;
    						
          // write the changes back to the persistent store
          this.storer.store();
    	}
    	  
    	// a rolled back or missing transaction is reported as a failed update
    	if (Transactions.isUserTransactionRollback() || Transactions.getUserTransaction() == null 
    	    || Transactions.getTransactionStatus() == javax.transaction.Status.STATUS_NO_TRANSACTION) {
          // complete
          setState(3);
        
    	  this.statusListener.sendStatusMessage("\nRollback Successful\n",
    	    90);
    	  // Any outcome detected here, rollback or missing transaction, is reported to the
    	  // listener as not successful.
    	  this.statusListener.setComplete(false, this.switchEntityConfig);
    	}
    	else {
    	  // complete
    	  setState(3);

    	  // see if any routes have changed (new, edited, or deleted). if so, must reset customer actions cache so
    	  // new routes will be picked up properly
    	  if (this.switchEntityConfig.p_config.getChildConfig("RoutesArray") != null)
    	    this.switchEntityConfig.resetCustomActionsCache();
    	    
    	  // first lets remove deleted bos from the tree model beneath this bo
    	  this.switchEntityConfig.p_config.removeDeletedBOs();
    	  if (storeConn != null)
    	    storeConn.commit();
          this.statusListener.sendStatusMessage("Job complete",
        		  100);
          this.statusListener.setComplete(true, this.switchEntityConfig);
    	}

    	// Commit is called on both the rollback branch and the success branch.
    	Transactions.commitUserTransaction(true);
    	
      } catch (Exception e) {            	  	
        Log.error(e);
        try {
          // The error path also commits rather than rolling back. The listener is always told the
          // job did not complete successfully.
          Transactions.commitUserTransaction(true);
          // add an error message to the status
          this.statusListener.sendStatusMessage(new SystemMessage(
          	new SystemMessage("DATA-ERR")),
            100);
          this.statusListener.setComplete(false, this.switchEntityConfig);
        } catch (Exception e2) {
          Log.error(e2);
          // add an error message to the status
          try {
        	// Reached when that commit throws. The same DATA-ERR report is repeated so the
        	// listener still receives a completion.
        	this.statusListener.sendStatusMessage(new SystemMessage(
          	  new SystemMessage("DATA-ERR")),
              100);
            this.statusListener.setComplete(false, this.switchEntityConfig);
          } catch (RemoteException e3) {
          	// The listener itself could not be reached, so this failure is only logged.
          	Log.error("Unable to complete SwitchEntityUpdateJob");
          }
        }
      } finally {
    	Date endTime = new Date();
    	// report the end time
    	try {
    		if (storeConn != null)
    			storeConn.close();
    		// The end time is always reported, and a failure to send it is ignored.
    		this.statusListener.sendStatusMessage(endTime.toString());
    	} catch (Exception e3) {
    	}
      }
  }
  

  /**
   * A new property set is built on each call. TMGR.id names this job, and the TLOG entries are
   * fixed values.
   */
  private static Properties getTransactionProps() {
    Properties props = new Properties();

    props.put("TMGR.id", "SwitchEntityUpdateJob");
    props.put("TLOG.url", "fakeURL");
    props.put("TLOG.user", "fakeUser");
    props.put("TLOG.password", "fakePassword");
    props.put("TLOG.driver", "fakeDriver");
    return props;
  }
}
