/*
 * Declares the admin operations for advanced screening system profiles on the switch chosen by
 * pkSwitch. They cover listing profile names, reading, adding, modifying, deleting and copying a
 * profile, setting its domain assignments, and listing its users and domains. It extends
 * ServiceProfileService, and every method may throw RemoteException.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.ServiceProfileService;
import strata.nortel.service.opi.vo.serviceprofile.AdvancedScreeningSystemProfile;

public interface AdvancedScreeningServiceAdmin extends ServiceProfileService{
	public String[] getAdvancedScreeningAllServiceProfileNames(Integer pkSwitch) throws RemoteException;
	public AdvancedScreeningSystemProfile getAdvancedScreeningServiceProfile(Integer pkSwitch, String serviceProfileName) throws RemoteException;
	public void modifyAdvancedScreeningServiceProfile(Integer pkSwitch, String serviceProfileName, AdvancedScreeningSystemProfile serviceProfile) throws RemoteException;
	public void addAdvancedScreeningServiceProfile(Integer pkSwitch, AdvancedScreeningSystemProfile serviceProfile) throws RemoteException;
	public void deleteAdvancedScreeningServiceProfile(Integer pkSwitch, String serviceProfileName) throws RemoteException;
	public void copyAdvancedScreeningServiceProfile(Integer pkSwitch, AdvancedScreeningSystemProfile serviceProfile, String newProfileName, boolean copyDomains) throws RemoteException;
	/**
	 * Takes both the original and the new assigned domain lists.
	 */
	public void setAdvancedScreeningServiceProfileDomainAssignments(Integer pkSwitch,String serviceProfileName, ArrayList<String> originalAssignedDomainNames, ArrayList<String> newAssignedDomainNames) throws RemoteException;
	public String[] getAdvancedScreeningServiceProfileUsers(Integer pkSwitch, String serviceProfileName) throws RemoteException;
	public String[] getAllAdvancedScreeningDomainNamesForSystemProfile(Integer pkSwitch,String profileName) throws RemoteException;
}
