package strata.common.service.ems;

import java.rmi.RemoteException;

import strata.common.service.Service;

/**
 * EMSService is the interface for any EMS type of service.
 * This Interface declares the EMSService application services implemented.
 */
public interface EMSService extends Service {

	/**
	 * readsserver MIB2 variable values.
	 * 
	 * @param ip
	 * @return MIB2 Object
	 */
	public MIB2 readServerMIB2(String ip) throws RemoteException;

	/**
	 * stores server MIB2 variables to a live Host.   use with caution.
	 * 
	 * @param ip
	 * @param mib2
	 */
	public void storeServerMIB2(MIB2 mib2, String ip) throws RemoteException;

}
