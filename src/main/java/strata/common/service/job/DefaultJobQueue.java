package strata.common.service.job;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import strata.util.Job;
import strata.util.JobID;
import strata.util.JobQueue;

/**
 * The JobService's default queue: every job added starts at once on the thread pool
 * (Job.start); the queue keeps the jobs that have not finished.
 */
public class DefaultJobQueue implements JobQueue {

	/** Job states of a finished job (completed, defunct). */
	private static final int COMPLETED = 3;
	private static final int DEFUNCT = 5;

	private final List jobs = new ArrayList();

	public DefaultJobQueue() {
	}

	public JobID add(Job job) {
		synchronized (jobs) {
			removeFinished();
			jobs.add(job);
		}
		job.start();
		return job.getID();
	}

	public Collection getJobList() {
		synchronized (jobs) {
			removeFinished();
			return new ArrayList(jobs);
		}
	}

	public boolean contains(JobID jID) {
		return getJob(jID) != null;
	}

	/**
	 * interruptType 0 advisory interrupt, 1 interrupt, 2 stop, 3 graceful stop.
	 */
	public void stopJob(JobID jobId, int interruptType) {
		Job job = getJob(jobId);
		if (job == null) {
			return;
		}
		switch (interruptType) {
		case 0:
			job.advisoryInterrupt();
			break;
		case 1:
			job.interrupt();
			break;
		case 2:
			job.stop();
			break;
		case 3:
			job.gracefulStop();
			break;
		default:
			break;
		}
	}

	private Job getJob(JobID jID) {
		synchronized (jobs) {
			for (Iterator i = jobs.iterator(); i.hasNext();) {
				Job job = (Job) i.next();
				if (job.getID() != null && job.getID().equals(jID)) {
					return job;
				}
			}
		}
		return null;
	}

	private void removeFinished() {
		for (Iterator i = jobs.iterator(); i.hasNext();) {
			int state = ((Job) i.next()).getState();
			if (state == COMPLETED || state == DEFUNCT) {
				i.remove();
			}
		}
	}
}
