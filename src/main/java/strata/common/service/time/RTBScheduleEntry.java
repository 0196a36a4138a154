/*
 * Schedules a recurring switch job. Every constructor turns auto delete off and sets an interval
 * of 5. trigger builds a map holding only the Switch parameter and the class name given through
 * setJobClassName, then dispatches the job like its parent. Unlike the parent, it stamps the last
 * run time itself instead of calling the base trigger, and it sets no user on the job. Its own
 * private getJob also validates the job and uses scheduleJobId in error messages.
 */
package strata.common.service.time;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;

import strata.common.bo.ScheduleBOKey;
import strata.common.bo.SwitchSummary;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.job.JobService;
import strata.common.service.log.Log;
import strata.util.Job;
import strata.util.RuleViolationException;

public class RTBScheduleEntry extends JobScheduleEntry {
	
	static final long serialVersionUID = -6026310220163003790L;
	
	/**
	 * Label used only in instantiation error messages.
	 */
	String scheduleJobId = "SDMSMDRScheduleJob";
	/**
	 * Must be set before trigger runs; if it is null, getJob returns null and trigger returns
	 * without logging.
	 */
	String jobClassName;
	SwitchSummary swSummary;
	String switchID;
	
	public RTBScheduleEntry() {
		super();
		setBOKey(new ScheduleBOKey());
		setAutoDelete(false);		
		setInterval(new Integer(5));
	}
	
	public RTBScheduleEntry(ScheduleBOKey key) {
		super();
		setBOKey(key);
		setAutoDelete(false);		
		setInterval(new Integer(5));
	}

	public RTBScheduleEntry(SwitchSummary _swSummary) {
		super();
		setBOKey(new ScheduleBOKey());
		setAutoDelete(false);		
		setInterval(new Integer(5));
		swSummary = _swSummary;
		switchID = swSummary.getSwitchId();
	}

	public void setJobClassName (String jcn) {
		jobClassName = jcn;
	}
	
	public void setScheduleJobId(String sji) {
		scheduleJobId = sji;
	}
	
	public void trigger() {

		setLastTs(new Date());
		
		HashMap parms = new HashMap();
		
		// Throws if the entry has no Switch parameter, because getValue is called on the lookup
		// result directly.
		parms.put("Switch", getParameter("Switch").getValue());
		parms.put("JOB_CLASSNAME", jobClassName);

		try {
			Job job = getJob(parms);
			if (job == null) {
				return;
			}
			JobService js = (JobService) StrataClient.getService("Job");		
			if(parms.get("JOB_QUEUE")!=null) {
				Log.debug("Sending job: " + friendlyName + " to JobService using queue: " + parms.get("JOB_QUEUE"));
				js.execute((String)parms.get("JOB_QUEUE"), job);
			} else {
				Log.debug("Sending job: " + friendlyName + " to JobService using default queue");
				js.execute(job);
			}
		} catch (ServiceException e) {
			Log.error(e,"Error Dispatching Job to JobService");
		} catch (RemoteException e) {
			Log.error(e,"Error Dispatching Job to JobService");
		} catch (RuleViolationException e) {
			Log.error(e, e.getSystemMessage().getMessage());
		}
		
	}
	
	/**
	 * Being private, this method does not replace the parent's getJob, which the parent's trigger
	 * keeps using.
	 */
	private Job getJob(HashMap parms) throws RuleViolationException {
		Job job = null;
		String className = (String) parms.get("JOB_CLASSNAME");
		
		String switchID = (String) parms.get("Switch");

		if (className != null) {
			try {
				Class jobClass = Class.forName(className);

				// Special Handling - 
				// for Switch Jobs where the class has been initialized with a switchid parameter
				try {
					Constructor jobConst = jobClass.getConstructor(new Class [] {java.lang.String.class});
					 job = (Job)jobConst.newInstance(new Object[] {switchID});
					 
				} catch (NoSuchMethodException e) {
				
					job = (Job) jobClass.newInstance(); // default constructor
					
				}
				
				job.setParameters(parms);
				// A failed validate throws RuleViolationException, which trigger catches and logs,
				// so the job is not dispatched.
				job.validate();
				
			} catch (ClassNotFoundException e) {
				Log.error(e,"Error instantiating new " + scheduleJobId + ": " + className );
			} catch (InvocationTargetException e) {
				Log.error(e,"Error instantiating new " + scheduleJobId + ": " + className );
			} catch (IllegalAccessException e) {
				Log.error(e,"Error instantiating new " + scheduleJobId + ": " + className );
			} catch (InstantiationException e) {
				Log.error(e,"Error instantiating new " + scheduleJobId + ": " + className );
			} 
		}
		return job;
	}

}
