/*
 * Base class for one unit of work against a single switch. A subclass supplies run, which talks
 * over a SessionSwitchConnection. execute and executeWithErrorReturn get that connection from
 * SwitchManager for pkSwitch, call run, and check a String or File result with the switch type's
 * DataIntegrityChecker. Both close the connection in a finally block. execute loops and calls
 * reset between attempts, while executeWithErrorReturn makes a single attempt and returns whatever
 * the switch sent when it fails.
 */
package strata.common.service.pswitch;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.rmi.RemoteException;
import java.util.Properties;

import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.service.StatusListener;
import strata.common.service.log.Log;
import strata.pswitch.DataIntegrityChecker;
import strata.pswitch.DataIntegrityException;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Job;
import strata.util.Timeout;

/**
 * Combines session switch connection interface with a task to be performed
 */
public abstract class SwitchTask{
    /**
     * Key into SwitchManager, looked up again on every connection, validation, getSwitch and
     * getSwitchSummary call.
     */
    protected Integer pkSwitch;
    protected Properties connectionProperties;
    /**
     * May be null; execute checks it before sending retry notices but passes it to getConnection
     * unchanged.
     */
    private StatusListener statusListener;

    public SwitchTask(Integer pkSwitch,Properties connectionProperties){
        this(pkSwitch,connectionProperties,null);
    }
    public SwitchTask(Integer pkSwitch){
       // Uses an empty Properties object and no status listener.
       this(pkSwitch,new Properties());
    }
    public SwitchTask(Integer pkSwitch,Properties connectionProperties,StatusListener statusListener){
         this.pkSwitch=pkSwitch;
         this.connectionProperties=connectionProperties;
         this.statusListener=statusListener;
     }

    // ------------------------------------------------------------------
    // Interface:

    public abstract Object run(SessionSwitchConnection connection) throws IOException, InterruptedException,Timeout, SwitchUnavailable;

    // ------------------------------------------------------------------
    // Methods:

    /**
     * Execute this switchTask with a validation of the response from the switch.
     * Retries after timeouts and other I/O errors until the task is successful.
     * @throws SwitchUnavailable
     * @throws InterruptedException
     * @throws InterruptedIOException
     * @throws DataIntegrityException
     */
    public Object execute() throws SwitchUnavailable,InterruptedException,InterruptedIOException,DataIntegrityException{
        // False only during the first pass, so the "Trying again" notices go out from the second
        // attempt onward.
        boolean tryingAgainSw=false;
        // There is no attempt cap: the loop ends only by returning a validated result or by an
        // exception escaping.
        while (true) {
            SessionSwitchConnection conn=null;
            try{
                // Checked at the start of every pass, so setting the thread's interrupt flag stops
                // further retries with InterruptedException.
                if(Thread.currentThread().isInterrupted()) throw new InterruptedException();
                if (tryingAgainSw) {
                    if(statusListener!=null){
                        statusListener.sendStatusMessage("");
                        statusListener.sendStatusMessage("Trying again");
                        statusListener.sendStatusMessage("");
                    }

                }else{
                    tryingAgainSw=true;
                }
                // Each attempt gets a fresh connection, which the finally block closes before the
                // next pass.
                conn=SwitchManager.getSwitchManager().getSwitch(pkSwitch).getConnection(Job.FOREGROUND_PRIORITIZED,connectionProperties,null,statusListener);

                Object result=run(conn);
                // A DataIntegrityException from validation is not retried: the IOException handler
                // below rethrows it.
                validate(result);
                return result;
            }catch(Timeout e){
                // A timeout is only logged, and the loop tries again.
                Log.error(e);
            }catch(UnknownSwitch e){
                throw e;
            }catch(SwitchUnavailable e){
                throw e;
            }catch(InterruptedException e){
                throw e;
            }catch(IOException e){
                // InterruptedIOException and DataIntegrityException are IOException subtypes, so
                // they are split out here; only the remaining I/O errors are logged and retried.
                if(e instanceof InterruptedIOException) throw (InterruptedIOException)e;
                if(e instanceof DataIntegrityException){
                    Log.warning(e.getMessage());
                    throw (DataIntegrityException)e;
                }else{
                    Log.error(e);
                }
            }finally{
                if(conn!=null)try{
                    // This also runs after a successful return; an InterruptedIOException thrown
                    // by close propagates and replaces the returned result.
                    conn.close();
                }catch(RemoteException e){
                    Log.error(e);
                }catch(IOException e){
                    if(e instanceof InterruptedIOException) throw (InterruptedIOException)e;
                    Log.error(e);
                }
            }
            // Reached only after a logged Timeout or I/O error, giving subclasses a chance to
            // clear state before the next attempt.
            reset();
        }
    }

    /**
     * Execute a command on the switch and return the result. If the required
     * response is not received, but some other error occurs on the switch then the
     * string contents of the error is returned (if possible)
     */
    public Object executeWithErrorReturn() throws SwitchUnavailable,InterruptedException,InterruptedIOException{
        SessionSwitchConnection conn=null;
        Object result=null;
        try{
            if(Thread.currentThread().isInterrupted()) throw new InterruptedException();
            // Unlike execute, there is no loop, so any failure is final.
            conn=SwitchManager.getSwitchManager().getSwitch(pkSwitch).getConnection(Job.FOREGROUND_PRIORITIZED,connectionProperties,null,statusListener);
            result=run(conn);
            validate(result);
            return result;
        }catch(Timeout e){
            Log.error(e);
            // The timeout carries partial output when there is any; otherwise whatever is still
            // pending on the connection is drained.
            if (e.dataReceived != null) return e.dataReceived;
            return getDrain(conn);
        }catch(UnknownSwitch e){
            throw e;
        }catch(SwitchUnavailable e){
            throw e;
        }catch(InterruptedException e){
            throw e;
        }catch(IOException e){
            if(e instanceof InterruptedIOException) throw (InterruptedIOException)e;
            // result holds run's value when validate rejected it, or null when run itself threw.
            if(e instanceof DataIntegrityException){
                // this exception means that some error on the switch was detected
                return result;
            }
            Log.error(e);
            // getDrain is evaluated here, before the finally block closes conn.
            return getDrain(conn);
        }finally{
            if(conn!=null)try{
                conn.close();
            }catch(RemoteException e){
                Log.error(e);
            }catch(IOException e){
                if(e instanceof InterruptedIOException) throw (InterruptedIOException)e;
                Log.error(e);
            }
        }

    }

    /**
     * Reads pending output with drain(1000L); any IOException, an interrupted one included, is
     * logged and an empty string is returned instead.
     */
    private Object getDrain(SessionSwitchConnection conn) {
        try {
            return conn.drain(1000L);
        } catch (IOException e) {
            Log.error(e);
            return "";
        }
    }

    /**
     * Checks the data integrity of a String or File response from the switch.
     */
    protected void validate(Object object) throws IOException,UnknownSwitch,DataIntegrityException {
        // Only String and File results are checked; any other type, and null, passes unchecked.
        if(object instanceof String){
            validateString((String)object);
        }else if(object instanceof File){
            validateFile((File)object);
        }
    }

    private void validateFile(File file) throws UnknownSwitch, IOException {
        // The checker comes from the switch's type on every call; an UnknownSwitch from the lookup
        // propagates to the caller.
        DataIntegrityChecker checker=SwitchManager.getSwitchManager().getSwitch(pkSwitch).getSwitchType().getDataIntegrityChecker();
        checker.checkIntegrity(file);
    }

    private void validateString(String string) throws UnknownSwitch, IOException {
        DataIntegrityChecker checker=SwitchManager.getSwitchManager().getSwitch(pkSwitch).getSwitchType().getDataIntegrityChecker();
        checker.checkIntegrity(string);
    }

    /**
     * Performed before restarting the switchTask after a failed attempt
     */
    public void reset() {
    }

    public Integer getPKSwitch(){
        return pkSwitch;
    }

    public Properties getConnectionProperties(){
        return connectionProperties;
    }

    /**
     * Looks the switch up on every call rather than keeping a reference.
     */
    public Switch getSwitch() throws UnknownSwitch{
        return SwitchManager.getSwitchManager().getSwitch(getPKSwitch());
    }

    public SwitchSummary getSwitchSummary() throws UnknownSwitch{
        return SwitchManager.getSwitchManager().getSwitchSummary(getPKSwitch());
    }
}
