package strata.common.service.pswitch;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.rmi.RemoteException;
import java.util.Properties;

import strata.common.service.log.Log;
import strata.pswitch.DataIntegrityException;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Job;
import strata.util.Timeout;

/**
 <p>Abstract class to execute a task with a maximum number of retries.

 <p>Use:
 <pre>
 Integer sid;
 try
 {
 switchTask = new LimitedTrySwitchTask( sid, 1)  // one try
 {
 public Object run(SwitchConnection conn) throws IOException, InterruptedIOException
 {
 //
 // executeCommand() returns the best-effort results.
 //
 return conn.executeCommand("...");
 }
 }.execute();

 }
 catch (IOException e)
 {
 if (e instanceof InterruptedIOException) throw (InterruptedIOException) e;
 }
 </pre>

 <br>

 SwitchTask.validate() is called on the result before it is returned.  A
 Timeout or an IOException causes a retry; UnknownSwitch, SwitchUnavailable,
 InterruptedException and InterruptedIOException abort execution.  If all
 retries are not successful, null is returned.

 */
public abstract class LimitedTrySwitchTask extends SwitchTask
{
   /**
    * Number of times the task will be executed, regardless of the result
    */
   private int numberOfTrys = 1;

   /**
    * Create an executable task with multiple attempts, using given
    * connection properties.
    *
    * @param pkSwitch switch SID
    * @param numOfTrys number of attempts to execute task
    * @param connectionProperties property list passed to getConnection()
    */
   public LimitedTrySwitchTask(Integer pkSwitch, int numOfTrys, Properties connectionProperties)
   {
      super(pkSwitch, connectionProperties);
      // Zero or a negative count means the loop never runs, so execute returns null without
      // connecting.
      numberOfTrys = numOfTrys;
   }

   /**
    * Create an executable task with multiple attempts, using default
    * connection properties.
    *
    * @param pkSwitch switch SID
    * @param numOfTrys number of attempts to execute task
    */
	public LimitedTrySwitchTask(Integer pkSwitch, int numOfTrys)
	{
      this(pkSwitch, numOfTrys, new Properties());
	}

   /**
    * Makes maximum number of attempts to get connection and complete
    * task(run) successfully without receiving an exception.
    *
    * @return the best-effort result of run()
    * @throws SwitchUnavailable     Switch is known but is not available.
    * @throws InterruptedException Task was interrupted.
    * @throws InterruptedIOException Tried to interrupt a piece of IO, but
    *         it was unable to clean up correctly.
	 */
   public Object execute() throws SwitchUnavailable, InterruptedException, InterruptedIOException
   {
      for(int i=0; i< numberOfTrys; i++)
      {
			SessionSwitchConnection conn = null;
         // Each attempt opens its own connection and closes it in finally, so nothing carries over
         // between retries.
         try
         {
				//
            // If this thread is interrupted, then it needs
            // to stop; so throw an InterruptedException.
            //
            if (Thread.currentThread().isInterrupted()) {
               // isInterrupted does not clear the flag, so the caller still sees the interrupt
               // after this throws.
               throw new InterruptedException();
            }
            // Get connection to switch for the task.
            //
            conn = SwitchManager.getSwitchManager().getSwitch(pkSwitch).
                                               getConnection(Job.FOREGROUND_PRIORITIZED,
                                                             connectionProperties,
                                                             null,
                                                             null,
                                                             numberOfTrys);

            // Execute task.
            //
            Object result = run(conn);

            // Test validity as last check before returning.
            //
            validate(result);

            // The finally block still closes the connection before the result reaches the caller.
            // reset() is skipped on success.
            return result;
         }
         catch (Timeout e)
         {
            // Log and retry.
            //
            Log.error(e);
         }
         catch (UnknownSwitch e)
         {
            // Not retried.
            //
            throw e;
         }
         catch (SwitchUnavailable e)
         {
            // Not retried.
            //
            throw e;
         }
         catch (InterruptedException e)
         {
            // Not retried.
            //
            throw e;
         }
         catch (IOException e)
         {
            // If this gets thrown we just re-throw.
            //
            if (e instanceof InterruptedIOException) {
               // InterruptedIOException is an IOException, so it must be singled out before the
               // generic retry below.
               throw (InterruptedIOException) e;
            }

            // The connection probably went away, was reset or the
            // script timed out, so part of a command/script may have
            // been executed.  Log and retry.
            //
            if (e instanceof DataIntegrityException)
            {
               // A DataIntegrityException is logged twice, as a warning and as an error, and is
               // then retried like any other IOException.
               Log.warning(e.getMessage());
            }
			   Log.error(e);
         }
         finally
         {
            // This task created the connection, so it is responsible
            // for closing it.
            //
            if (conn != null)
            {
               try
               {
                  conn.close();
               }
               catch (RemoteException e)
               {
                    // Swallow- we can do nothing necessary with exceptions at this point
                    Log.error(e);
               }
               catch (IOException e)
               {
                   // If this gets thrown we just re-throw.
                   //
                   if (e instanceof InterruptedIOException) {
                      // Throwing from finally replaces whatever was in flight, including a
                      // validated result about to be returned.
                      throw (InterruptedIOException) e;
                   }

                   Log.error(e);
               }
            }
         }
         // Give the task a chance to reset any variables back to a known quantity
         //
         reset();
      }
      // Reached only when every attempt ended in Timeout or a non-interrupt IOException. reset()
      // runs only after such attempts.
      return null;
   }
}
