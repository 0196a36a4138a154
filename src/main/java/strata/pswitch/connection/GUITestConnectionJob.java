/*
 * Tests one switch connection: it acquires a connection by name, runs its validity check, closes
 * it and reports each step to the status listener as SystemMessage codes. The exit status becomes
 * 0 when the check passes and -1 when it returns false, and no exit status is set here when no
 * connection is obtained. The job declares only the shouldNotGenerateAlarm capability as its
 * requirement.
 */
package strata.pswitch.connection;

import java.io.IOException;
import java.util.Properties;

import strata.common.bo.BOException;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SystemMessage;
import strata.common.service.job.SwitchJob;
import strata.common.service.log.Log;
import strata.util.Timeout;

public class GUITestConnectionJob extends SwitchJob {

  private SwitchConnectionBO connBO;

  public GUITestConnectionJob(String switchID, SwitchConnectionBO _connBO) {
    super(switchID);
    connBO = _connBO;
    setLogToStatusListener(true);
  }

  protected Object executeImpl() throws Timeout, InterruptedException,
          IOException, SwitchUnavailable, BOException {
    String name = connBO.getName();
    // Any exception here, including from isValid or close, is logged by the outer catch and
    // reported as a failed test; the job still returns null.
    try {
      statusListener.sendStatusMessage(new SystemMessage("CONN_TEST_START", new String[]{name}));

      SessionSwitchConnection conn = null;
      try {
        // An acquisition failure is reported and logged here, leaving conn null so the job reports
        // CONN_TEST_NO_ACQUIRE and still completes.
        conn = getSwitchConnection(name, statusListener);
        statusListener.sendStatusMessage(new SystemMessage("CONN_TEST_HANDLE", new String[]{name}));
      } catch (Exception e) {
        statusListener.sendStatusMessage(new SystemMessage("CONN_TEST_ERROR", new String[]{connBO.getSwitchID(),name}));
        Log.error(e, "Exception getting Connection for Testing, Switch: " + connBO.getSwitchID() + " , Connection: " + name);

      }

      if (conn != null) {
          statusListener.sendStatusMessage(new SystemMessage("CONN_TEST_CHECK_VAL"));

        try {
        // A check that throws skips the result messages, closes the connection in the finally and
        // is reported by the outer catch.
        if (conn.isValid()) {
          statusListener.sendStatusMessage(new SystemMessage("CONN_TEST_VALID"));
          // The exit status is set before the success message, so it holds even if sending that
          // message fails.
          setExitStatus(0);
          statusListener.sendStatusMessage(new SystemMessage("CONN_TEST_SUCC"));
        } else {
          statusListener.sendStatusMessage(new SystemMessage("CONN_TEST_ERROR"));
          setExitStatus(-1);
            statusListener.sendStatusMessage(new SystemMessage("CONN_TEST_FAIL"));
        }
        statusListener.sendStatusMessage(new SystemMessage("CONN_TEST_CLOSE", new String[]{name}));
        } finally {
        // Closed after the result messages are sent, or when sending them fails.
        conn.close();
        }

      } else {
          statusListener.sendStatusMessage(new SystemMessage("CONN_TEST_NO_ACQUIRE", new String[]{name}));
      }
      statusListener.sendStatusMessage(new SystemMessage("CONN_TEST_COMPLETE"));

    } catch (Exception e) {
      //some catch-all
      Log.error(e, "Exception testing Connection, Switch: " + connBO.getSwitchID() + " , Connection: " + name);
      // Sent after the logged exception, whether acquisition, the check or a status message
      // failed.
      emitSystemMessage("CONN_TEST_FAIL");
    }

    return null;
  }

  //shouldn't generate alarm
  public Properties getReqConnectionCapabilities(Integer pkswitch) {
    //anything specific the connection must have
    //to support the job is defined here.
    Properties switchJobCapabilities = new Properties();
    // Requires just one capability, shouldNotGenerateAlarm, with an empty value.
    switchJobCapabilities.setProperty("shouldNotGenerateAlarm", "");
    return switchJobCapabilities;
  }

}
