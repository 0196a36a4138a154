/*
 * Declares the operations on call-pickup system service profiles for a switch identified by
 * pkSwitch. These cover listing, reading, adding, copying, modifying and deleting profiles, and
 * managing the users and domains tied to each profile. Most members take and return the web
 * service's own data and key objects directly. Every member declares only RemoteException.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.callpickup.CPUSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.Service;

public interface CPUServiceProfileAdminService extends Service {

	/**
	 * Returns profile names only, while getCPUServiceProfile returns the full data object for one
	 * key.
	 */
	public String[] getCPUServiceProfiles(Integer pkSwitch)
			throws RemoteException;

	public CPUSystemProfileDO getCPUServiceProfile(Integer pkSwitch,
			SystemSPNaturalKeyDO profileKey) throws RemoteException;

	public void addCPUServiceProfile(Integer pkSwitch, CPUSystemProfileDO profile)
			throws RemoteException;

	public void deleteCPUServiceProfile(Integer pkSwitch,
			SystemSPNaturalKeyDO profileKey) throws RemoteException;

	public String[] getCPUServiceProfileUsers(Integer pkSwitch,
			SystemSPNaturalKeyDO profileKey) throws RemoteException;

	/**
	 * start and end bound a slice of the users of one profile; the interface does not fix whether
	 * end is inclusive.
	 */
	public String[] getAllCPUUsersForSystemProfileInRange(Integer pkSwitch,
			SystemSPNaturalKeyDO profileKey, int start, int end)
			throws RemoteException;

	public DomainNaturalKeyDO[] getAllCPUDomainsForSystemProfile(
			Integer pkSwitch, SystemSPNaturalKeyDO profileKey)
			throws RemoteException;

	/**
	 * Takes several domains at once, whereas removeDomainForCPUSystemProfile takes a single one.
	 */
	public void addDomainsForCPUSystemProfile(Integer pkSwitch,
			SystemSPNaturalKeyDO profileKey, DomainNaturalKeyDO[] domains)
			throws RemoteException;

	public void removeDomainForCPUSystemProfile(Integer pkSwitch,
			SystemSPNaturalKeyDO profileKey, DomainNaturalKeyDO domain)
			throws RemoteException;

	/**
	 * The overwrite flag tells the implementation what to do when newProfileName is already in
	 * use.
	 */
	public void copyCPUSystemProfile(Integer pkSwitch,
			CPUSystemProfileDO profile, String newProfileName,
			boolean overwrite) throws RemoteException;

	/**
	 * Works on plain domain names in two lists, one to assign to the named profile and one to
	 * unassign from it, instead of key objects.
	 */
	public void assignDomainsForCPU(Integer pkSwitch, String profileName,
			ArrayList<String> domainAssignList,
			ArrayList<String> domainUnassignList)
			throws RemoteException;

	/**
	 * Takes both the old and the new profile. It is the only member without the public modifier,
	 * which makes no difference in an interface.
	 */
	void modifyCPUSystemProfile(Integer pkSwitch,
			CPUSystemProfileDO oldProfile, CPUSystemProfileDO newProfile)
			throws RemoteException;

}
