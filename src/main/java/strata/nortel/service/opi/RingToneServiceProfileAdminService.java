package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO;
import com.nortelnetworks.ws.ringtone.RingToneSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.ServiceProfileService;

/**
 * This is the Ringtone Service Profile service interface used
 * to access Ringtone OPI services
 *
 */
public interface RingToneServiceProfileAdminService extends ServiceProfileService
{
	/** 
	 * Retrieve SystemProfile list names for ringtones
	 * @param pkSwitch
	 * @throws RemoteException 
	 */
	public String[] getRingtoneServiceProfiles(Integer pkSwitch) throws RemoteException; 
	
	/** 
	 * Retrieve SystemProfile detail for specified service profile name
	 * @param pkSwitch
	 * @param systemSPNaturalKeyDO
	 * @throws RemoteException 
	 */
	public RingToneSystemProfileDO getRingtoneServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO systemSPNaturalKeyDO) throws RemoteException;
	
	/** 
	 * Modify Ringtone SystemProfile
	 * @param pkSwitch
	 * @param ringToneSystemProfileDOToModify
	 * @param ringToneSystemProfileDONew
	 * @throws RemoteException 
	 */
	public void modifyRingtoneSystemProfile(Integer pkSwitch, RingToneSystemProfileDO ringToneSystemProfileDOToModify, RingToneSystemProfileDO ringToneSystemProfileDONew) throws RemoteException;
	
	/** 
	 * Delete Ringtone SystemProfile
	 * @param pkSwitch
	 * @param ringToneSystemProfileDO 
	 * @throws RemoteException 
	 */
	public void deleteRingtoneServiceProfile(Integer pkSwitch, RingToneSystemProfileDO ringToneSystemProfileDO) throws RemoteException;
	
	/** 
	 * Copy Ringtone SystemProfile
	 * @param pkSwitch
	 * @param ringToneSystemProfileDOToCopy
	 * @param newName
	 * @param isOverwrite
	 * @throws RemoteException 
	 */
	public void copyRingtoneSystemProfile(Integer pkSwitch, RingToneSystemProfileDO ringToneSystemProfileDOToCopy, String newName, boolean isOverwrite) throws RemoteException;
	
	/** 
	 * Retrieve users of a SystemProfile
	 * @param pkSwitch
	 * @param systemSPNaturalKeyDO
	 * @throws RemoteException 
	 */
	
	public String[] getRingtoneServiceProfileUsers(Integer pkSwitch, SystemSPNaturalKeyDO systemSPNaturalKeyDO) throws RemoteException;

	/**
	 * Most methods from here on declare ProvisioningException as well as RemoteException, so
	 * callers must handle both, unlike the documented methods above.
	 */
	public RingToneSystemProfileDO[] getAllSystemProfiles(Integer pkSwitch) throws RemoteException, ProvisioningException;
	
	public SystemSPNaturalKeyDO[] getAllSystemProfileNames( Integer pkSwitch) throws RemoteException, ProvisioningException;
	
	public RingToneNaturalKeyDO[] getAvailableRingTonesForProfile(Integer pkSwitch, SystemSPNaturalKeyDO systemSPNaturalKeyDO) throws RemoteException, ProvisioningException;
	
	public void addSystemProfile(Integer pkSwitch, RingToneSystemProfileDO ringToneSystemProfileDO) throws RemoteException, ProvisioningException;
	
	public void setDomainsForSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO sysSpNatKeyDO, DomainNaturalKeyDO[] domainnatKeyDO) throws RemoteException, ProvisioningException;
	
	/**
	 * Domains are passed by name as two separate lists, one of additions and one of removals. Only
	 * RemoteException is declared here.
	 */
	public void assignDomainForRingtone(Integer pkSwitch, String ringToneSPName, ArrayList<String> addedDomains,ArrayList<String> removedDomains) throws RemoteException;
		
	public DomainNaturalKeyDO[]  getAllDomainsForSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO sysSpNatKeyDO) throws RemoteException, ProvisioningException;
	
	public SystemSPNaturalKeyDO[]  getAllSystemProfilesForDomain(Integer pkSwitch, DomainNaturalKeyDO domainnatKeyDO) throws RemoteException, ProvisioningException;
	
	/**
	 * This takes one profile key and many domain keys. The two domain-first methods below take one
	 * domain key and many profile keys.
	 */
	public void addDomainsForSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO sysSpNatKeyDO, DomainNaturalKeyDO[] domainnatKeyDO) throws RemoteException, ProvisioningException;
	
	public void addSystemProfilesForDomain(Integer pkSwitch, DomainNaturalKeyDO domainnatKeyDO, SystemSPNaturalKeyDO[] sysSpNatKeyDO) throws RemoteException, ProvisioningException;

	public void setSystemProfilesForDomain(Integer pkSwitch, DomainNaturalKeyDO domainnatKeyDO, SystemSPNaturalKeyDO[] sysSpNatKeyDO) throws RemoteException, ProvisioningException;
	
	/**
	 * Plain names go in and natural keys come out, with no switch key, so the conversion does not
	 * depend on a switch.
	 */
	public RingToneNaturalKeyDO[] getAvailableRingtonesFromDO(String[] availableRingtones) throws RemoteException, ProvisioningException;
	
	public String[] getRingTonesForProfile(Integer pkSwitch, String profileName) throws RemoteException, ProvisioningException;
	
	/**
	 * No checked exception is declared, so failures cannot reach the caller as a RemoteException
	 * or ProvisioningException. pkSwitch comes last here, unlike every other method.
	 */
	public void updateSwitchConfigAttributes(String profileName, boolean removeProfile, Integer pkSwitch);

}
