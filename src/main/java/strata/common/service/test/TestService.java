package strata.common.service.test;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import strata.common.bo.NoSuchBOException;
import strata.common.service.Service;
import strata.util.ObjectPool;

/**
 * Remote service "Test": database helpers for the test clients (lookups by name, SQL, counts,
 * pools of free directory numbers and end points of a switch type).
 */
public interface TestService extends Service {

	public void executeSQL(ArrayList statements) throws RemoteException;

	public int executeCountQuery(String query) throws RemoteException;

	public Integer getCustomerSID(String customerName) throws NoSuchBOException;

	public Integer getServiceProviderSID(String serviceProviderName) throws NoSuchBOException;

	/**
	 * Each entry is a Long[] { station SID, directory number }; the DN is null when it is not a
	 * number.
	 */
	public ArrayList getAllCustomerStationSIDs(Integer customerSID) throws RemoteException;

	public void loadTestResources() throws RemoteException;

	public ObjectPool allocateDNPool(String switchType, int size) throws RemoteException;

	public void freeDNPool(ObjectPool pool) throws RemoteException;

	public ObjectPool allocateOEPool(String switchType, int size) throws RemoteException;

	public void freeOECodePool(String switchType, ObjectPool pool) throws RemoteException;

	public void deleteBOs(List keys) throws RemoteException;
}
