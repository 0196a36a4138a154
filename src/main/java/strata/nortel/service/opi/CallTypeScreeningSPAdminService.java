/*
 * Declares the remote contract for administering call type screening system service profiles on
 * one switch, chosen by the pkSwitch key that every method takes first. Callers can list profiles
 * as names or as full data objects, add, modify, copy and delete them, attach domains to them, and
 * read the users and domains tied to them. Profiles are addressed either by a SystemSPNaturalKeyDO
 * name key or by a full CallTypeScrSystemProfileDO, and every method declares RemoteException.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.callscreening.CallTypeScrSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import strata.common.service.Service;

public interface CallTypeScreeningSPAdminService extends Service {

	public String[] getAllCallTypeScreeningServiceProfiles(Integer pkSwitch) throws java.rmi.RemoteException;

	public String[] getCallTypeScreeningServiceProfiles(Integer pkSwitch, 
			String domain) throws java.rmi.RemoteException;

	public CallTypeScrSystemProfileDO[] getCallTypeScreeningServiceProfileDOs(Integer pkSwitch) throws java.rmi.RemoteException;
	
	public void addCallTypeScreeningSystemProfile(Integer pkSwitch, 
			CallTypeScrSystemProfileDO systemProfileDO) throws java.rmi.RemoteException;

	public void modifyCallTypeScreeningSystemProfile(Integer pkSwitch, 
			SystemSPNaturalKeyDO systemProfileNameToModify, 
			CallTypeScrSystemProfileDO callTypeScrSystemProfileDO) throws java.rmi.RemoteException;

	/**
	 * When copyDomains is true the source profile's domains are also attached to the copy; the
	 * implementation below renames the passed serviceProfile object in place.
	 */
	public void copyCallTypeScreeningSystemProfile(Integer pkSwitch, 
			CallTypeScrSystemProfileDO serviceProfile, String newProfileName, 
			boolean copyDomains) throws java.rmi.RemoteException;

	public void deleteCallTypeScreeningSystemProfile(Integer pkSwitch, 
			CallTypeScrSystemProfileDO systemProfileDOToDelete) throws java.rmi.RemoteException;

	public void addDomainsForCallTypeScreeningSystemProfile(Integer pkSwitch, 
			SystemSPNaturalKeyDO profileName, 
			DomainNaturalKeyDO[] domainNames) throws java.rmi.RemoteException;

	public int getUserCountForCallTypeScreeningSystemProfile(Integer pkSwitch, 
			SystemSPNaturalKeyDO profileName) throws java.rmi.RemoteException;

	public CallTypeScrSystemProfileDO getCallTypeScreeningSPsByName(Integer pkSwitch,
			SystemSPNaturalKeyDO systemProfileKey) throws java.rmi.RemoteException;
	
	
	public String[] getCallTypeScreeningServiceProfileUsers(Integer pkSwitch, 
			SystemSPNaturalKeyDO profileName) throws java.rmi.RemoteException;
	
	/**
	 * The implementation below forwards startRecord and stopRecord as the start and stop of a
	 * StartStopDO and applies no bounds check of its own.
	 */
	public String[] getAllCallTypeScreeningUsersForSystemProfileInRange(Integer pkSwitch, 
			SystemSPNaturalKeyDO profileName, int startRecord, int stopRecord) throws java.rmi.RemoteException;
	
	public void assignDomainsForCallTypeScreening(Integer pkSwitch, String profileName, 
			java.util.ArrayList<String> originalDomainList, java.util.ArrayList<String> newDomainList) throws java.rmi.RemoteException;

	
	public DomainNaturalKeyDO[] getAllCallTypeScreeningDomainsForSystemProfile(Integer pkSwitch, 
			SystemSPNaturalKeyDO profileName) throws java.rmi.RemoteException;
	
}
