/*
 * Controller for the Time service, created eagerly as a singleton, that ties the service lifecycle
 * to the shared Scheduler and exposes its JMX operations. Start runs the base service start and
 * then starts the Scheduler. Stop only stops the Scheduler. The info and removal operations both
 * work on the same Scheduler schedule.
 */
package strata.common.service.time;

import java.util.List;

import strata.common.service.ServiceController;
import strata.common.service.log.Log;
import strata.common.service.schedule.SchdEntry;

public class TimeServiceController extends ServiceController implements TimeServiceControllerMBean {

	private static TimeServiceController instance = null;

	static {
		instance = new TimeServiceController();
	}

	public static ServiceController getInstance() {
        return instance;
	}
	
	public static void destroyInstance() {
		// Afterwards getInstance returns null, because the static initializer runs only once per
		// class load and does not recreate the instance.
		instance = null;
	}
		
    /**
     * Return the name of this service
     */
    public String getServiceName() 
    {
        return "Time";
    }

    /**
     * Start the service and the Scheduler
     */
    public void start() 
	{
        super.start();
        Log.debug("C3CD00208-TimeServiceController: starting the Scheduler");
		Scheduler.getSchedule().start();
	}
    
    /**
     * Stop the Scheduler
     */
    public void stop() {
        Log.debug("C3CD00209-TimeServiceController: stopping the Scheduler");
        Scheduler.getSchedule().stop();
    }
    
    public List getSchedulerInfo() {
        return Scheduler.getSchedule().getSchedulerInfo();
    }    
    
    public boolean removeEntry(int sid) {
    	try {
    		// The false flag is passed through as given. A null result means no entry had that
    		// SID, so false is returned. Any exception is logged and also reported as false.
    		SchdEntry sd = Scheduler.getSchedule().removeEntry(new Integer(sid), false);
    		if (sd == null) {
    			return false;
    		}
    		else {
    			return true;	
    		}
    	}
    	catch (Exception e) {
    		Log.error(e, "Exception removing ScheduleEntry via JMX");
    		return false;
    	}
    }
}
