/*
 * The remote contract for the fault service. It can raise and clear standing conditions one at a
 * time, clear them by collection or all at once, list those outstanding, and query fault records
 * by criteria into a row store. Every method may throw RemoteException.
 */
package strata.common.service.fault;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

import strata.admin.finder.fault.FaultFindCriteria;
import strata.common.service.Service;
import strata.common.service.vtable.rowdata.RowDataStore;

/**
 * Interface for the fault management service
 * 
 */

public interface FaultManagementService extends Service {

	public void generateStandingCondition(FaultMessage faultMessage)
            throws java.rmi.RemoteException;

	public void clearStandingCondition (FaultMessage faultMessage)
            throws java.rmi.RemoteException;

	public void clearStandingConditions (Collection clearFaults)
			throws java.rmi.RemoteException;

	public List getStandingConditions() throws java.rmi.RemoteException;

	public void clearStandingConditions() throws java.rmi.RemoteException;

	public RowDataStore getFaults(FaultFindCriteria ffc) throws RemoteException;

}
