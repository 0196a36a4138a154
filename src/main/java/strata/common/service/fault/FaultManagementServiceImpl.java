/*
 * Session bean that implements the remote fault service. Each standing-condition call is forwarded
 * unchanged to the ServerFaultManager singleton. Fault queries go through RMIAgent, and the result
 * is wrapped in a new RowDataStore. The bean holds no fields of its own, so every call works on
 * whatever the shared manager holds.
 */
package strata.common.service.fault;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

import strata.admin.finder.fault.FaultFindCriteria;
import strata.common.service.StrataSessionBean;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * Session bean implementation of the fault management service
 */
public class FaultManagementServiceImpl 
              extends StrataSessionBean 
              implements FaultManagementService {
    
    /**
     * No setup beyond the superclass constructor.
     */
    public FaultManagementServiceImpl() 
                     throws java.rmi.RemoteException {
        super();
    }

    public void generateStandingCondition(FaultMessage faultMessage) {
       ServerFaultManager.getInstance().generateStandingCondition( faultMessage );
    }
    
    public void clearStandingCondition(FaultMessage faultMessage) {
       ServerFaultManager.getInstance().clearStandingCondition( faultMessage );
    }

    public void clearStandingConditions(Collection clearFaults) {
        ServerFaultManager.getInstance().clearStandingConditions(clearFaults);
    }
    
	public List getStandingConditions() {
		return ServerFaultManager.getInstance().getStandingConditions();
	}
	
	public void clearStandingConditions() {
		ServerFaultManager.getInstance().clearStandingConditions();
	}
		
	/**
	 * The criteria go straight to the static RMIAgent.getFaults, and its result becomes the
	 * constructor argument of a fresh row store on each call.
	 */
	public RowDataStore getFaults(FaultFindCriteria ffc) throws RemoteException {
		return new RowDataStore(RMIAgent.getFaults(ffc));
	}
}
