/*
 * Session-bean implementation of the resource-pool service that hands discovery to the static
 * utility method.
 */
package strata.common.service.resourcePool;

import strata.common.service.StatusListener;
import strata.common.service.StrataSessionBean;
import strata.util.Job;
import strata.util.JobID;

public class ResourcePoolServiceImpl extends StrataSessionBean implements ResourcePoolService {

	public ResourcePoolServiceImpl() {
	}

	public JobID discoverResources(Job job, StatusListener listener) {
		// Returns the utility's result unchanged, which includes null when no job was submitted.
		return ResourcePoolUtils.discoverResources(job, listener);
	}

}
