/*
 * Interface for reading and setting the global address book flags on a switch chosen by its
 * primary key. One flag belongs to a named domain and one to the whole system.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;

import strata.common.service.Service;

public interface GlobalAddressBookAdminService extends Service{
	boolean getGlobalAddressBookDomainData(String domainName,Integer pkSwitch)throws RemoteException;

	void setGlobalAddressBookDomainData(String domainName,Integer pkSwitch,boolean isEnabled)throws RemoteException;

	boolean getGlobalAddressBookSystemData(Integer pkSwitch) throws RemoteException;

	void setGlobalAddressBookSystemData(Integer pkSwitch,boolean isEnabled)throws RemoteException;

}
