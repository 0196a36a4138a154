/*
 * Keeps a single controller that restores the job-status history into the job service at start and
 * asks the service to persist it at stop. On start it reads a list from the serialized file, marks
 * entries still in unfinished states as defunct, and then passes the list to the service. Any
 * failure during start is logged only as a warning.
 */
package strata.common.service.job;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

import strata.common.service.ServiceController;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;
import strata.util.FileUtil;
import strata.util.JobStatus;

/** The singleton ServiceController for the JobService.
 * Loads the JobStatus history from /serialized/job/jobStatus.ser on start and
 * invokes {@link JobService#setJobStatusList(List)}; asks the service to store
 * it on stop.
 */
public class JobServiceController extends ServiceController {

    private static JobServiceController instance = null;
    private static final String SERIALIZED_NAME = "/serialized/job/jobStatus.ser";

    static {
        instance = new JobServiceController();
    }

    private JobServiceController() {
        super();
    }

    public static ServiceController getInstance() {
        return instance;
    }

    /**
     * After this call getInstance returns null, and nothing recreates the instance because the
     * static block runs only once.
     */
    public static void destroyInstance() {
        instance = null;
    }

    @Override
    public String getServiceName() {
        return "Job Service";
    }

    @Override
    public void start()  {
        try {
            // The cast assumes the file holds a List. A missing file or an object of another type
            // throws, ends in the warning below, and setJobStatusList is never called.
            List list = (List) FileUtil.readObjectEtc(SERIALIZED_NAME);
            // mark statuses of jobs that never finished as defunct
            fixBogusStatuses(list);
            getService().setJobStatusList(list);
        } catch(Exception e) { 
            Log.warning("Unable to load persisted JobStatus info from file."); 
        }

    }

    @Override
    public void stop() {
        try {
            getService().storeJobStatusInfo();
        } catch ( RemoteException re ) { Log.error(re, "Error storing JobStatus Info to file."); }
    }

    /**
     * Returns null when the lookup fails, so the calling line then throws a NullPointerException;
     * in start that exception is caught and logged as a warning.
     */
    public static JobService getService() {
        try {
            return (JobService) StrataClient.getService("Job");
        } catch ( ServiceException e ) {
            Log.error(e, "Service exceptiongetting JobService");
            return null;
        }
    }

    private void fixBogusStatuses(List list) {
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            JobStatus jobStatus = (JobStatus) iterator.next();
            // States 0, 1, 2 and 4 become defunct. State 3, which jobs in this package set when
            // they finish, is left unchanged; for example, a list with states [3, 2] ends with
            // only the second entry defunct.
            if(jobStatus.getState() == 0 || jobStatus.getState() == 2 ||
                    jobStatus.getState() == 1 || jobStatus.getState() == 4)
                jobStatus.setDefunct();
        }
    }
}
