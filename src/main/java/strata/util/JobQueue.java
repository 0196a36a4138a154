/*
 * Queue of jobs keyed by JobID; stopJob takes an interrupt type.
 */
package strata.util;

import java.util.Collection;

public interface JobQueue {

    public JobID add (Job job);

    public Collection getJobList ();

    public boolean contains(JobID jID);

    public void stopJob(JobID jobId, int interruptType);
}
