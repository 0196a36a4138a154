/*
 * Runs a scheduled entry by flattening its parameters into a map, building a Job from that map,
 * and handing the job to the job service. trigger calls the base trigger, then generateParms, then
 * getJob. getJob picks ExternalProcessJob when the entry definition names an executable, and
 * otherwise uses the JOB_CLASSNAME parameter. setEntryType swaps the parameter set for fresh
 * parameters from the definition matching the new mnemonic. Subclasses override generateParms to
 * add or replace map entries before getJob reads them.
 */
package strata.common.service.time;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

import strata.common.bo.AdSchdEntryDef;
import strata.common.bo.AdSchdParmDef;
import strata.common.bo.BOCollection;
import strata.common.bo.ScheduleBOKey;
import strata.common.bo.ScheduleParameter;
import strata.common.bo.User;
import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.job.JobService;
import strata.common.service.log.Log;
import strata.common.service.schedule.ScheduleEntryManager;
import strata.util.Job;
import strata.util.RuleViolationException;

public class JobScheduleEntry extends ScheduleEntry {
	
	static final long serialVersionUID = -6026310220163003790L;


	public JobScheduleEntry() {
		this(new ScheduleBOKey());
	}
	
	public JobScheduleEntry(ScheduleBOKey boKey) {
		super();
		setBOKey(boKey);
		setAutoDelete(false);		
	}
	
	public void trigger() {

		super.trigger();
		// generateParms is overridable, so a subclass's extra or replaced entries are already in
		// the map when the job is built.
		HashMap parms = generateParms(getScheduleParameters());
		
		try {
			Job job = getJob(parms);
			// A null job means there was no class name or instantiation failed, which getJob has
			// already logged; nothing is dispatched.
			if (job == null) {
				Log.error("No Job could be created for: " + friendlyName);
				return;
			}
			job.setUser(getUser());
			JobService js = (JobService) StrataClient.getService("Job");		
			// A JOB_QUEUE parameter sends the job to that named queue; without one, the default
			// queue is used.
			if(parms.get("JOB_QUEUE")!=null){
				Log.debug("Sending job: " + friendlyName + " to JobService using queue: " + parms.get("JOB_QUEUE"));
				js.execute((String)parms.get("JOB_QUEUE"), job);
			}else {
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
	 * Keys are parameter names, and a later parameter with the same name overwrites an earlier
	 * one. The definition entries and then NAME and SCHEDULE_SID are put last, so they override
	 * parameters of the same name.
	 */
	protected HashMap generateParms (Iterator iter) {
		HashMap hash = new HashMap();
		while (iter.hasNext()) {
			ScheduleParameter sp  = (ScheduleParameter) iter.next();
			hash.put(sp.name, sp.value);
		}

		// If the SchdEntryDef has a shell command associated with it then send that in as parm
		AdSchdEntryDef def = getSchdEntryDef();
		if (def != null && def.schdExecutable != null)
			hash.put("SCHD_EXECUTABLE", def.schdExecutable);
		if (def != null && def.passPkSchdReq)
			hash.put("PASS_PK_SCHD_REQ", new Boolean(true));

		hash.put("NAME", friendlyName);
		hash.put("SCHEDULE_SID", getSID() );
		return hash;
	}

	private Job getJob(HashMap parms) throws RuleViolationException {
		Job job = null;
		String className;
		
		String switchID ;
		// A definition executable takes precedence over any JOB_CLASSNAME parameter.
		if ((getSchdEntryDef() != null) && (getSchdEntryDef().schdExecutable != null))
			className = "strata.common.service.job.ExternalProcessJob";
		else
			className = (String) parms.get("JOB_CLASSNAME");

		// The Switch parameter may be null; it is passed as is to a single-String constructor when
		// the class has one.
		switchID = (String) parms.get("Switch");

		if (className != null) {
			try {
				Class jobClass = Class.forName(className);

				// Special Handling - 
				// for Switch Jobs where the class has been initialized with a switchid parameter
				try {
					// A constructor taking one String is tried first, and the no-argument
					// constructor is used only when that raises NoSuchMethodException.
					Constructor jobConst = jobClass.getConstructor(new Class [] {java.lang.String.class});
					 job = (Job)jobConst.newInstance(new Object[] {switchID});
					 
				} catch (NoSuchMethodException e) {
				
					job = (Job) jobClass.newInstance(); // default constructor
					
				}
				// If any reflection step fails, the error is logged and null is returned, since
				// setParameters is never reached.
				job.setParameters(parms);
			} catch (ClassNotFoundException e) {
				Log.error(e,"Error instantiating new DataSync Job: " + className );
			} catch (InvocationTargetException e) {
				Log.error(e,"Error instantiating new DataSync Job: " + className );
			} catch (IllegalAccessException e) {
				Log.error(e,"Error instantiating new DataSync Job: " + className );
			} catch (InstantiationException e) {
				Log.error(e,"Error instantiating new DataSync Job: " + className );
			} 
		}
		return job;
	}
	
	/**
	 * Reset the Parameters for the new schedule entry type. 
	 */
    @Override
	public void setEntryType(String entryType) {
        
		// The reset runs only when the mnemonic really changes, and it discards the current
		// parameters along with any values entered in them.
		if (didItChange(schdMnemonic,entryType)) {
			schdMnemonic = entryType;
			setIsModified(true);
            
			if (scheduleParameters != null) {
				scheduleParameters.removeAll();
			}
			
			// Retrieve the new set of schedule parameters
			BOCollection defs = getSchdEntryDef().getEntryParms();
			Iterator iter = defs.iterator();
			while (iter.hasNext()) {
				ScheduleParameter parm = new ScheduleParameter((AdSchdParmDef) iter.next());
				// For users who are not system administrators, a CUSTOMER or CUSTOMERID parameter,
				// matched case-insensitively, is prefilled with their own customer name.
				if (!StrataClient.isSystemAdministrator() && (parm.getName().equalsIgnoreCase("CUSTOMER") || parm.getName().equalsIgnoreCase("CUSTOMERID"))) {
                    parm.setValue(((strata.common.bo.User)StrataClient.getIdentity()).getCustomerName());
                }
				add(parm);
			}
			
			// Set the value of fixed parms
			setFixedParms(getSchdEntryDef().fixedParms);
		}
    }

	public AdSchdEntryDef getSchdEntryDef() {
		// The definition is looked up again on every call, using the current mnemonic; a missing
		// one is logged and null is returned.
		AdSchdEntryDef def = ScheduleEntryManager.getEntryDef(schdMnemonic);
		if (def == null)
			Log.error("C3CE00268-No SchdEntryDef found for: " + schdMnemonic + " - You may have an out-of-date cache file");
		return def;
	}

}
