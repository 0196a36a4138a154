/*
 * Starts resource discovery by submitting a job to the job service, which is looked up through the
 * client. Also defines shared string constants for resource kinds and states. Only switch-entity
 * finder jobs are submitted, and any other job yields a null ID. Lookup and remote failures are
 * logged rather than rethrown, and they also yield null, so callers must read a null ID as "no
 * discovery was started".
 */
package strata.common.service.resourcePool;

import java.rmi.RemoteException;

import strata.common.service.ServiceException;
import strata.common.service.StatusListener;
import strata.common.service.StrataClient;
import strata.common.service.job.JobService;
import strata.common.service.log.Log;
import strata.common.service.pswitch.switchEntity.SwitchEntityFinderJob;
import strata.util.Job;
import strata.util.JobID;

public class ResourcePoolUtils {
	
    public static final String CLLI = "CLLI";
    
    public static final String LTID = "LTID";
    
    public static final String TRUNK_MEMBER = "TRUNK_MEMBER";
    
    public static final String EXT_NODE_NAME = "EXT_NODE_NAME";
    
    public static final String GATEWAYCONTROLLER = "GATEWAYCONTROLLER";
    
    public static final String VMGNAME = "VMGNAME";
    
    public static final String CARRIER = "CARRIER";
    
    public static final String SIPPBX = "SIPPBX";

    public static final String SIPPBXROUTE = "SIPPBXROUTE";

    public static final String ACTIVE = "ACTIVE";
    
    public static final String UNUSED = "UNUSED";
    
    public static final String PLANNED = "PLANNED";
	
	public ResourcePoolUtils() {
	}

	public static JobID discoverResources(Job job, StatusListener listener) {

		JobService service = null;
		JobID jobID = null;
		// Any other job type skips the lookup entirely and falls through to return null.
		if(job instanceof SwitchEntityFinderJob) {
			try {
				service = (JobService) StrataClient.getService("Job");
				// The caller's listener goes to the job service together with the job. The
				// returned ID is handed back as is.
				jobID = service.execute(job, listener);
			} catch (ServiceException e1) {
				// Both failure paths only log. jobID keeps whatever value it had, which is null if
				// the lookup or execute call failed.
				Log.error(e1,"ResourcePoolUtils.discoverResources, ServiceException.");
			} catch (RemoteException e) {
				Log.error(e,"ResourcePoolUtils.discoverResources, RemoteException.");
			}
		}
		return jobID;
	}
}
