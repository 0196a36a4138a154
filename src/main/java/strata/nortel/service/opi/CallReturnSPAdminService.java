/*
 * Declares the operations for administering call-return service profiles on a switch. These cover
 * listing names, reading, adding, modifying, deleting and copying a profile, and reading its users
 * and domains or assigning its domains. Every operation takes a switch key and reports failure as
 * a RemoteException.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.callreturn.CallReturnSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.Service;

public interface CallReturnSPAdminService extends Service
{
	String[] getCallReturnServiceProfiles(Integer integer) throws RemoteException;
	
	 public CallReturnSystemProfileDO getCallReturnServiceProfile(Integer switchKey,SystemSPNaturalKeyDO sysProfile) throws RemoteException;
	 
	 public void deleteCallReturnServiceProfile(Integer switchKey,SystemSPNaturalKeyDO sysProfName) throws RemoteException;
	 
	 public void addCallReturnServiceProfile(Integer switchKey,CallReturnSystemProfileDO complCRProfName) throws RemoteException;
	 
	 /**
	  * Modifies the profile named by systemProfileName using the values in columns.
	  */
	 public void modifyCallReturnSystemProfile(Integer switchKey,SystemSPNaturalKeyDO systemProfileName,CallReturnSystemProfileDO columns) throws RemoteException;
	 
	 public String[] getCallReturnServiceProfileUsers(Integer switchKey,SystemSPNaturalKeyDO sysProfName) throws RemoteException;
	
	 public DomainNaturalKeyDO[] getAllCallReturnDomainsForSystemProfile(Integer switchKey,SystemSPNaturalKeyDO spNKDO) throws RemoteException;
	 
	 public void assignDomainsForCallReturn(Integer selectedSwitch, String servName,ArrayList<String> userSelected,ArrayList<String> addedUsr) throws RemoteException;
	 
	 /**
	  * Copies sysProfName under newSystemProfileName, and also copies its domains when
	  * assignDomains is true.
	  */
	 public void copyCallReturnServiceProfile(Integer switchKey,CallReturnSystemProfileDO sysProfName, String newSystemProfileName, boolean assignDomains) throws RemoteException;
	 
}
