/*
 * Client-side access to the fault service. Each call looks up the "fault" service through
 * StrataClient and forwards the request to raise, clear or list standing conditions. A
 * RemoteException is logged or printed rather than passed on, and callers share one lazily created
 * instance.
 */
package strata.common.service.fault;

import java.rmi.RemoteException;
import java.util.List;

import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;

/**
 * Simple convenience class to avoid having to deal with RemoteException when
 * managing faults by providing access to the FaultManagementService.
 */
public class ClientFaultManager {

	private static ClientFaultManager faultManager = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static ClientFaultManager getInstance() {
		if (faultManager == null) {
			faultManager = new ClientFaultManager();
		}
		return faultManager;
	}
	
	/**
	 * Nothing is cached, so each public method does a fresh lookup. When the lookup fails with
	 * ServiceException, it is printed and logged and null is returned.
	 */
	private FaultManagementService getService() {

		try {
		    return (FaultManagementService) StrataClient.getService("fault");
		}
		catch (ServiceException e) {
			e.printStackTrace();
			Log.error(e, "Service exception in ClientFaultManager");
		    return null;
		}
	}
	
	public void alarmGenerated(FaultMessage faultMessage) {
		try {
			getService().generateStandingCondition(faultMessage);
		} catch (RemoteException e) {
			Log.error(e);
		}
	}

	public void clearGenerated(FaultMessage faultMessage) {
		try {
			getService().clearStandingCondition(faultMessage);
		} catch (RemoteException e) {
			Log.error(e);
		}
	}
	
	/**
	 * Returns null, not an empty list, when the remote call fails.
	 */
	public List getStandingConditions() {
		try {
			return getService().getStandingConditions();
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.error(e);
			return null;
		}
	}

	/**
	 * Uses the service's no-argument clear. A RemoteException here is only printed to the stack
	 * trace and is not sent to Log.
	 */
	public void clearStandingConditions() {
		try {
			getService().clearStandingConditions();
		} catch (RemoteException exp) {
		  exp.printStackTrace();
		}
	}
}
