package strata.common.service.job;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import strata.common.service.Service;
import strata.common.service.StatusListener;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.Job;
import strata.util.JobID;
import strata.util.JobStatus;
import strata.ws.c3cAdmin.NameValuePair;
import strata.ws.c3cAdmin.job.JobStatusInfo;
import strata.ws.common.StrataWSException;

/**
 * The job service executes jobs, interrupts them, and
 * provides job and job status descriptors to clients.
 */
public interface JobService
    extends Service {

    /** Begins execution of "job".  It determines what
     * connection to use to talk to the the appropriate
     * switch.  If no connection exists, an attempt is made
     * to create one. (Note that not all jobs talk to the switch.)
     * Creates a new thread to handle execution of job.
     */
    public JobID execute(Job job)
        throws RemoteException;

    /** Begins execution of "job".  It determines what
     * connection to use to talk to the the appropriate
     * switch.  If no connection exists, an attempt is made
     * to create one. (Note that not all jobs talk to the switch.)
     * Creates a new thread to handle execution of job.
     * This version adds a separate status listener
     */
    public JobID execute(Job job, StatusListener statusListener)
        throws RemoteException;

    /** Begins execution of "job".  It determines what
     * EDP the job will be referencing. (Note that not all jobs talk to the EDP.)
     * Creates a new thread to handle execution of job.
     */
    public JobID execute(String jobName, Job job)
        throws RemoteException;


    /** Begins execution of "job".  It extracts params and pushes them
     * into the Job based on param map.
     * * Creates a new thread to handle execution of job.  Accepts a status listener
     * @param jobName job to execute
     * @param params to feed job
     * @param statusListener - called when job complete
     * @param userID the user ID as a String
     * @return JobID
     */
    public JobID execute(String jobName, HashMap params, StatusListener statusListener, String userID)
        throws RemoteException;

    /** Begins execution of "job".  It extracts params and pushes them
     * into the Job based on param map.  Creates status listener.
     * * Creates a new thread to handle execution of job.
     * @param jobName job to execute
     * @param params to feed job
     * @param userID the user ID as a String
     * @return JobID
     */
    public JobID execute(String jobName, HashMap params, String userID)
        throws RemoteException;

    /** Begins execution of "job".  It extracts params and pushes them
     * into the Job based on param map.
     * * Creates a new thread to handle execution of job.
     * @param jobName job to execute
     * @param params to feed job
     * @param statusListener - called when job complete
     * @return JobID
     */
    public JobID execute(String jobName, HashMap params, StatusListener statusListener)
        throws RemoteException;

    /**
     *  Requests that the job identified by jobID be interrupted.
     *  The interruptability of a job is determined by the job itself.
     */
    public void advisoryInterrupt(JobID jobID) throws RemoteException;


    /** Interrupts the job identified by the given JobID.
     */
    public void interrupt(JobID job)
        throws RemoteException;


    /** This method allows the current inter-job commands to be aborted,
     * however a command that is executing on the peer entity will not be
     * stopped but it will be abandoned.
    */
    public void stop(final JobID job)
        throws RemoteException;


    /** This method gracefully stops a job, waiting for any current peer
     * entity command to execute. */
    public void gracefulStop(final JobID job)
        throws RemoteException;


    /** Sets the current status messages of the specified job.
     * @param jobID the ID of the Job.
     * @return the status messages.
     * @throws RemoteException
     */
    public String setCurrentJobStatusMessages(JobID jobID)
        throws RemoteException;

    /** Returns the status of the specified job.
     * @param jobID the ID of the Job.
     * @throws RemoteException
     */
    public JobStatus getStatus(JobID jobID)
        throws RemoteException;

    /** Set the current job status history list. */
    public void setJobStatusList(List list)
        throws RemoteException;

    /** Writes the JobStatus info.
     *
     * @throws RemoteException
     */
    public void storeJobStatusInfo() throws RemoteException;

    /** Returns the job statuses for jobs running on the connection for the specified
     * switch.
     * @throws RemoteException
     */
    public Collection getJobStatuses(Integer peid) throws RemoteException;

    /** Returns the job statuses.
     * @param completed a boolean specifying if completed jobs should be returned
     * @return a row data store containing the job statuses;
     * @throws RemoteException
     */
    public RowDataStore getJobStatuses(boolean completed)
        throws RemoteException;


    /** Removes all of the job statuses represented by the specified job status
     * attribute vectors.
     * @param jobStatuses a collection of job status attribute vectors.
     * @return true if the job statuses were removed successfully.
     * @throws RemoteException
     */
    public boolean removeJobStatuses(Collection jobStatuses)
        throws RemoteException;

    /** Run a job using the specified parameters.
     * @param jobName  the name of the job to run.
     * @param jobParams  list of job parameters (required).
     * @return the job ID for the launched job.
     * @throws StrataWSException.
     */
    public String runJob(String jobName,NameValuePair[] jobParams)throws StrataWSException;

    /** Run a job using the specified parameters.
     * @param jobName the name of the job that will be running.
     * @param jobParams list of job arguments necessary for this job to 
     * be run.(optional)
     * @return the job status for the launched job.
     * @throws StrataWSException.
     */
    public JobStatusInfo synchronousRunJob(String jobName,NameValuePair[] jobParams) throws StrataWSException;

    /** Run a job using the specified parameters.
     * @param job the job to run.
     * @return the job status for the launched job.
     * @throws RemoteException.
     */
    public JobStatus synchronousRunJob(Job job) throws RemoteException;

    /** Get the job status for the specified job running on the EMS.
     * @param jobID the ID of the job allocated by the EMS upon submission.
     * @return the job status for the Job.
     * @throws StrataWSException.
     */
    public JobStatusInfo getJobStatus(String jobID) throws StrataWSException;

    /**
     * Stops the job identified by the given job ID.
     * @param jobID
     * @throws StrataWSException
     */
    public void stopJob(String jobID) throws StrataWSException;

    /** Get the job status messages for the specified job running on the server.
     * @param jobID the ID of the Job.
     * @param tail the tail marker position to start at.
     * @param count the number of messages to return.
     * @return a string containing the status messages.
     * @throws RemoteException.
     */
    public String getJobStatusMessages(JobID jobID, int tail, int count) throws RemoteException;
    
}
