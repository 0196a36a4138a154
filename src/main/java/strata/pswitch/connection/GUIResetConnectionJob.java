/*
 * Resets one connection of a switch through its connection pool and reports the start, the success
 * or failure and the end to the job's status listener. Any exception is logged rather than
 * rethrown, and executeImpl returns null.
 */
package strata.pswitch.connection;

import java.io.IOException;

import strata.common.bo.BOException;
import strata.common.bo.SwitchConnectionBO;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.util.Timeout;

public class GUIResetConnectionJob extends SwitchJob {

  private SwitchConnectionBO connBO;

  public GUIResetConnectionJob(String switchID, SwitchConnectionBO _connBO) {
    super(switchID);
    connBO = _connBO;
    setLogToStatusListener(true);
  }

  protected Object executeImpl() throws Timeout, InterruptedException,
          IOException, SwitchUnavailable, BOException {
    String name = connBO.getName();
    try {
      statusListener.sendStatusMessage("Starting Connection Reset for conn: " +
                                       name);

      // Looks up the switch by switchID and resets by connection name; a false result from the
      // pool is reported as a failure, not thrown.
      boolean success = SwitchManager.getSwitchManager().getSwitch(switchID).getConnectionPool().resetConnection(name);
      if( success ) {
        statusListener.sendStatusMessage("Connection Reset Success.");
      } else {
        statusListener.sendStatusMessage("Connection Reset Failed.");
      }

      statusListener.sendStatusMessage("Connection Reset Job Done.");
    } catch (Exception e) {
      //some catch-all

      Log.error(e, "Error Resetting Connection: " + name);
    }

    return null;
  }





}
