/*
 * Base for jobs that work against one switch: it resolves the switch key from a switch id, gets a
 * session connection to that switch and turns the exceptions of a subclass's executeImpl into an
 * exit status and a completion report. Jobs built from a switch id, or given a "Switch" parameter,
 * register as uninstall listeners, so a switch shutdown interrupts them, and execute removes that
 * registration when it finishes. Foreground jobs use a timer shared by all switch jobs to tell the
 * user when getting a connection takes longer than five seconds.
 */
package strata.common.service.job;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.Properties;

import strata.common.bo.BOException;
import strata.common.bo.Switch;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.pswitch.SwitchUninstallListener;
import strata.common.service.switchtype.SwitchTypeManager;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.AbstractJob;
import strata.util.SimpleTimer;
import strata.util.SimpleTimerListener;
import strata.util.Timeout;

/**
 * superclass for all jobs that have to do with switches.  Put utility methods here that are used by switch jobs.
 */


public abstract class SwitchJob extends AbstractJob implements SwitchUninstallListener {

  /**
   * Exit statuses set by execute: timeouts, I/O errors and an unavailable switch map to 999,
   * database update failures to 1999; both take the error branch of the completion report.
   */
  public static final int SWITCH_ERROR    = 999;
  public static final int DATABASE_ERROR  = 1999;

  protected  Integer  pkSwitch;
  protected  String   switchID;



  private static long     CONNECTION_MILLIS_BEFORE_MESSAGE = 5000L;

  /**
   * Static, so one timer is shared by every switch job instance.
   */
  protected static SimpleTimer timer = new SimpleTimer();

  public SwitchJob(){
  }

  public SwitchJob(String aswitchID ){
    switchID  = aswitchID;
    pkSwitch  = getPkSwitch(aswitchID);
    registerUninstallListener();
  }

  /**
   * Unlike the switch-id constructor, this one neither looks up the id nor registers the uninstall
   * listener.
   */
  public SwitchJob( Integer apkSwitch ){
    pkSwitch = apkSwitch;
  }

  private void registerUninstallListener(){
    // Without a switch key there is nothing to listen to; lookup failures are only logged, so the
    // job still runs without shutdown notice.
    if( pkSwitch == null ){
      return;
    }
    try {
      SwitchManager.getSwitchManager().getSwitch( pkSwitch ).addUninstallListener( this );
    } catch( Exception exp ){
      Log.error( exp );
    }
  }

  /**
   * Sets up the job request.  If overridden, remember to call super.setParameters()!
   */

  public void setParameters( java.util.HashMap map ){
    super.setParameters( map );

    String aswitchID  = (String)map.get( "Switch" );

    // A null or empty "Switch" value leaves any switch set by a constructor in place.
    if( aswitchID != null && !aswitchID.equals("")){
      switchID  = aswitchID;
      pkSwitch = getPkSwitch( aswitchID );
      registerUninstallListener();
    }
  }

  private class WaitingMessageHandler implements SimpleTimerListener {
    public void wakeUp( Object closure ){
      // Skipped once the job is interrupted, so a cancelled job does not announce that it is still
      // waiting.
      if( !isInterrupted() ){
        emitSystemMessage( "WAITING_FOR_SWITCH", new String[] { getSwitchID() } );
      }
    }
  };

  protected SimpleTimer getSimpleTimer(){
    return timer;
  }

  /**
   * returns the switchID of this job
   */

  public String getSwitchID(){
    if(  switchID  != null ){
      return switchID;
    }
    return SwitchManager.getSwitchManager().getSwitchSummary(  pkSwitch).getSwitchId();
  }

  public  static  Integer  getPkSwitch( String switchID ){
    return SwitchManager.getSwitchManager().getSwitchSummary( switchID ).getPkSwitch();
  }

  /**
   * returns the pk_switch of this job
   */

  public Integer getPKSwitch(){
    return pkSwitch;
  }

  /**
   * Returns a connection to this job's switch.
   */

  protected SessionSwitchConnection getSwitchConnection() throws SwitchUnavailable, InterruptedException, Timeout{
    return getSwitchConnection(null, null);
  }

    /**
   * Returns a connection to this job's switch.  For foreground jobs a waiting message is emitted
   * if the connection is not obtained within CONNECTION_MILLIS_BEFORE_MESSAGE.
   */

  protected SessionSwitchConnection getSwitchConnection(String accessLevel, StatusListener listener) throws SwitchUnavailable, InterruptedException, Timeout{
    SessionSwitchConnection conn = null;
    if( isForeground() ){
      SimpleTimer.Entry entry = timer.wakeUpAfter( new WaitingMessageHandler(), CONNECTION_MILLIS_BEFORE_MESSAGE );
      try {
        conn = Switch.getConnection( pkSwitch, this, getReqConnectionCapabilities(pkSwitch), accessLevel, listener );
      } finally {
        // Cancelling in finally stops the pending message once the connection is obtained or the
        // attempt throws; if obtaining it takes 7 seconds, the waiting message is emitted at the
        // 5-second mark.
        entry.cancel();
      }
    } else {
      conn = Switch.getConnection( pkSwitch, this, getReqConnectionCapabilities(pkSwitch), accessLevel, listener );
    }
    return conn;
  }

    public Properties getReqConnectionCapabilities(Integer pkswitch) {
    // Capabilities depend only on the switch type: the switch key gives the type code, which
    // selects the job parameter set.
    Properties switchJobCapabilities =  SwitchTypeManager.getSwitchJobParamSet(SwitchManager.getSwitchManager().getSwitchSummary( pkswitch).getSwitchTypeCode() );
    return switchJobCapabilities;
  }

  /**
   * Does the work of the job; subclasses override this.  The default logs an error and returns null.
   */

    protected Object executeImpl() throws Timeout,
            InterruptedException, IOException, SwitchUnavailable, BOException {
            Log.error("Calling a method that will become abstract shortly");
            Thread.dumpStack();
                return null;
        }

  /**
   * Runs executeImpl(), maps its exceptions to exit statuses and reports completion.
   */


  public void execute(){
    Object returnObject = null;
    if( getState() == 3 ) return;
    // Starting at -1 means a run that ends through InterruptedException, whose catch sets nothing,
    // is reported through the -1 branch below.
    exitStatus = -1;
    setState( 2 );
    try {
        returnObject = executeImpl();
        setExitStatus( 0 );
    } catch( Timeout t ){
      emitSystemMessage( "SW_JOB_TIMEOUT" );
      exitStatus = SWITCH_ERROR;
      Log.error( t );
    } catch( InterruptedException e ){
    } catch( InterruptedIOException f ){
    } catch( IOException e ){
      // Reached only for I/O errors other than InterruptedIOException, which is caught silently
      // just above along with InterruptedException; it must precede this catch as a subclass, and
      // both leave exitStatus at -1.
      emitSystemMessage( "SW_JOB_EXECUTE_ERROR", new String[]{ e.getMessage() } );
      exitStatus = SWITCH_ERROR;
      Log.error( e );
    } catch( SwitchUnavailable s ){
      emitSystemMessage( "SW-UNAVAIL", new String[] { getSwitchID() } );
      exitStatus = SWITCH_ERROR;
      Log.error( s );
    } catch( BOException s ){
      emitSystemMessage( "JOB_DB_UPD_ERR"  );
      exitStatus = DATABASE_ERROR;
      Log.error( s );
    } finally {
      setState( 3 );
      setPercentComplete( 100 );
      try {
        // Removes the uninstall registration so a later switch shutdown no longer interrupts a
        // finished job.
        if(  pkSwitch  != null ){
          Switch sw = SwitchManager.getSwitchManager().getSwitch( pkSwitch );
          if( sw != null ){
            sw.removeUninstallListener( this );
          }
        }
        if( exitStatus == 0 ){
          emitSystemMessage("GEN_JOB_COMPLETE");
          if( everInterrupted() ){
            emitSystemMessage( "GEN_JOB_INTER_FAIL" );
            statusListener.setComplete( false, returnObject );
          } else {
            statusListener.setComplete( true, returnObject );
          }
        } else if( exitStatus == -1 ){
          if( everInterrupted() ){
            emitSystemMessage( "GEN_JOB_INTERRUPTED" );
            statusListener.setComplete( true, returnObject );
          } else {
            emitSystemMessage( "GEN_JOB_COMPLETE" );
            statusListener.setComplete( false, returnObject );
          }
        } else {
          emitSystemMessage( "GEN_JOB_ERROR" );
          statusListener.setComplete( false, returnObject );
        }

      } catch( Exception e ){
        Log.error( e );
      }

    }
  }

  public void switchShutdown(){
    // The interrupt marks the job as interrupted, which is what lets execute report it through its
    // interrupted branch after the switch is shut down.
    interrupt();
  }

}
