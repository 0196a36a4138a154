package strata.common.service.job;

import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.util.Job;
import strata.util.JobID;

/**
 * This class is a convenience class that makes it easier for developers, to execute
 * Schedule Jobs.
 */
public final class JobManager {

    private static JobManager instance = new JobManager();

    private JobManager() {
    }

    /**
     * Get the JobService instance.
     */
    public static JobService getService() {
        try {
            return (JobService) StrataClient.getService( "Job" );
        } catch (Exception e) {
            Log.error(e);
        }
        return null;
    }

    public JobManager getInstance() {
        return instance;
    }

    /* Interrupting the job that is identified by JobID
     * @param jobID to interrupt
     */
    public static void interrupt(JobID jobID) {
        try {
            getService().interrupt(jobID);
        } catch (Exception e) {
            Log.error(e);
        }
    }


    /* Executes the job, returns the JobID, or null on failure
     * @param job The job to execute
     */
    public static JobID execute(Job job) {
        try {
            return getService().execute(job);
        } catch (Exception e) {
            Log.error(e);
        }
        return null;
    }
}
