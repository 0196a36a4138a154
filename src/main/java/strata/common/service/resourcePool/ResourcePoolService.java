/*
 * Service contract for starting resource discovery: it takes a job and a status listener, and
 * returns a job ID.
 */
package strata.common.service.resourcePool;

import strata.common.service.Service;
import strata.common.service.StatusListener;
import strata.util.Job;
import strata.util.JobID;

public interface ResourcePoolService extends Service {
	
	public JobID discoverResources(Job aJob,StatusListener listener);

}
