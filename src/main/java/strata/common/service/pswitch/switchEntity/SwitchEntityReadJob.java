/*
 * Runs as a job that loads one switch entity's configuration and reports it to the job's status
 * listener. The constructor resolves the switch key from the summary's switch ID. execute opens a
 * user transaction and takes one of two paths: for an emulated switch or a template it reads a
 * stored SwitchEntityConfig, and otherwise it builds a new config and fills it with a
 * SwitchEntityReader visitor. returnVal is handed to setComplete on success and on failure alike,
 * and the finally block commits the transaction in every case.
 */
package strata.common.service.pswitch.switchEntity;

import java.rmi.RemoteException;
import java.util.Properties;

import strata.common.bo.BO;
import strata.common.bo.BOVisitorException;
import strata.common.bo.Config;
import strata.common.bo.PersisterException;
import strata.common.bo.SwitchEntityConfig;
import strata.common.bo.SwitchEntityConfigBOKey;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.transactionManager.Transactions;
import strata.ejb.switchEntityservice.SwitchEntityReader;
import strata.util.AbstractJob;

public class SwitchEntityReadJob extends AbstractJob {

  private static final long serialVersionUID = 8053504039591271940L;
  /**
   * Source of the switch ID, the template flag and the stored-config key that execute uses.
   */
  SwitchEntitySummary summary = null;
  StringBuffer buf = new StringBuffer(300);
  String switchID = null;
  /**
   * Resolved once in the constructor, then reused for the network-element branch and stamped onto
   * the new config.
   */
  Integer pkSwitch = null;
  boolean isLoopback = false;
  /**
   * Left null when the summary has no stored-config key, so setComplete then receives null.
   */
  SwitchEntityConfig returnVal = null;

  Integer pkServProv = null;
  Integer pkCust = null;

  /**
   * Constructs a new SwitchEntityReadJob Object object.
   */
  public SwitchEntityReadJob(SwitchEntitySummary switchEntitySummary,Integer pkServProv,Integer pkCust) throws RemoteException {
    summary = switchEntitySummary;
    switchID = summary.getSwitchID();
    // getSwitchSummary is dereferenced directly, so SwitchManager must already know this switch
    // ID.
    pkSwitch = SwitchManager.getSwitchManager().getSwitchSummary(switchID).pkSwitch;
    this.pkServProv = pkServProv;
    this.pkCust = pkCust;
  }

  public void execute() {
    setState(2);
    try {
      statusListener.sendStatusMessage("Job started", 10);
      
      // The early return below still passes through the finally block, so this transaction is
      // committed on every path.
      Transactions.beginUserTransaction(getTransactionProps());
      if ( SwitchManager.getSwitchManager().getSwitchSummary(switchID).isEmulator() || summary.isTemplate() ) {
        //used by Emulator & offline create
        if(summary.getSwEntConfigSid() == null){ 
          // A missing key is reported as a successful completion with a null result.
          statusListener.setComplete(true, returnVal);
          return;
        }
        SwitchEntityConfig sec = (SwitchEntityConfig) BO.read(new SwitchEntityConfigBOKey(summary
        .getSwEntConfigSid()));
      sec.setPkCustomer(pkCust);
      sec.setPkServiceProvider(pkServProv);
      Config config = sec.getConfig();
      config.setConfigManagerDeep(sec);
      returnVal = sec;
      } else {
        // goes to actual NE 
        String switchType = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch).getSwitchTypeCode();
        // This config carries the switch key and this job's listener before the SwitchEntityReader
        // visitor is run over its p_config tree.
        returnVal = new SwitchEntityConfig(this.summary,switchType,pkCust,pkServProv);
        returnVal.pkSwitch = pkSwitch;
        returnVal.statusListener = statusListener;
        returnVal.p_config.acceptVisitor(new SwitchEntityReader());
      }
      statusListener.sendStatusMessage(new SystemMessage("DATA_DONE", new String[]{ switchID }), 100);
      // Reached only after the config is built and DATA_DONE is sent; every exception path leaves
      // the state at 2.
      setState(3);
      statusListener.setComplete(true, returnVal);
    } catch (PersisterException e) {
      try {
        statusListener.sendStatusMessage(new SystemMessage(e.getMessage()), 100);
        Log.error(e);
        statusListener.setComplete(false, returnVal);
      } catch (Exception e2) {
        Log.error(e2);
      }
    } catch (BOVisitorException e) {
      try {
        statusListener.sendStatusMessage(new SystemMessage("DATA-ERR").getMessage() + " " + e.getMessage(), 100);
        statusListener.setComplete(false, returnVal);
      } catch (Exception ex2) {
        Log.error(ex2, e.getMessage() + "." + e.getMessage());
      }
    } catch (Exception ex) {
      try {
        statusListener.sendStatusMessage(new SystemMessage(new SystemMessage("DATA-ERR")), 100);
        Log.error(ex);
        statusListener.setComplete(false, returnVal);
      } catch (Exception ex2) {
        Log.error(ex2);
      }
    }finally{
      // Commit errors are swallowed so they cannot replace the outcome already sent to the
      // listener.
      try {
        Transactions.commitUserTransaction(true);
      } catch (Exception stfu) {
        ;
      }
    }
  }


  
  /**
   * Settings passed to beginUserTransaction, with this job's name as the transaction manager id.
   */
  private Properties getTransactionProps(){
    Properties props = new Properties();
    props.put("TMGR.id",            "SwitchEntityReadJob");
    props.put("TLOG.url",           "fakeURL");
    props.put("TLOG.user",          "fakeUser");
    props.put("TLOG.password",      "fakePassword");
    props.put("TLOG.driver",        "fakeDriver");
    return props;
  }
  

}
