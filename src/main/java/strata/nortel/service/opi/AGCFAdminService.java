/*
 * Declares administration of AGCF system profiles on a switch chosen by pkSwitch: listing,
 * reading, adding, modifying, copying and removing profiles, plus their domain assignments and
 * user lookups. Every method declares RemoteException, which AGCFAdminServiceImpl also uses to
 * report provisioning failures.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.agcf.AgcfSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.StartStopDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.Service;

public interface AGCFAdminService extends Service {

	public String[] getAgcfServiceProfiles(Integer pkSwitch)throws RemoteException;
	
	public AgcfSystemProfileDO getAgcfServiceProfile(Integer pkSwitch, String profileName)throws RemoteException;
	
	public void addAgcfSystemProfile(Integer pkSwitch, AgcfSystemProfileDO systemProfileDO)throws RemoteException;
	
	/**
	 * Takes the stored profile and the profile carrying the changes, and passes them in that order
	 * to the AGCF admin interface.
	 */
	public void modifyAgcfSystemProfile(Integer pkSwitch, AgcfSystemProfileDO systemProfileDOToModify, AgcfSystemProfileDO systemProfileDO)throws RemoteException;
	
	/**
	 * When copyDomains is true, the new profile also receives the source profile's domains.
	 */
	public void copyAgcfSystemProfile(Integer pkSwitch, AgcfSystemProfileDO systemProfileDO, String newProfileName, boolean copyDomains)throws RemoteException;
	
	public void removeAgcfSystemProfile(Integer pkSwitch, AgcfSystemProfileDO systemProfileDOToDelete)throws RemoteException;
	
	public void addDomainsForAgcfSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName, DomainNaturalKeyDO[] domainNames)throws RemoteException;
	
	public int getUserCountForAgcfSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName)throws RemoteException;
	
	public String[] getAllUsersInDomainForSystemProfile(Integer pkSwitch, DomainNaturalKeyDO domainName, SystemSPNaturalKeyDO profileName)throws RemoteException;

	public String[] getAllAgcfUsersForSystemProfileInRange(Integer pkSwitch, SystemSPNaturalKeyDO profileName, StartStopDO ssDO)throws RemoteException;

	/**
	 * In the implementation shown, the new domain list replaces the profile's domain set as a
	 * whole. Both lists hold plain domain names.
	 */
	public void assignDomainsForAgcf(Integer pkSwitch, String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList)throws RemoteException;
	
	public DomainNaturalKeyDO[] getAllAgcfDomainsForSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName)throws RemoteException;

	public String[] getAgcfServiceProfileUsers(Integer pkSwitch, SystemSPNaturalKeyDO profileName) throws RemoteException;
	
}
