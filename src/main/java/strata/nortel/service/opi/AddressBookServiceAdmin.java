/*
 * Declares administration of address-book system profiles on a switch chosen by pkSwitch. It
 * mirrors the AGCF profile operations but names profiles and domains by plain String, and adds a
 * per-switch match-criteria number that can be read, set or removed. Every method declares
 * RemoteException.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.serviceprofile.AddressBookSystemProfile;

public interface AddressBookServiceAdmin extends Service{

	public String[] getAddressBookAllServiceProfileNames(Integer pkSwitch)throws RemoteException;
		
	public AddressBookSystemProfile  getAddressBookServiceProfile(Integer pkSwitch, String profName)throws RemoteException;
		
	/**
	 * Takes the stored profile's original name separately from the modified profile object.
	 */
	public void modifyAddressBookServiceProfile(Integer pkSwitch, String origAddressBookSPName, AddressBookSystemProfile modAddressBookSP)throws RemoteException;

	public void addAddressBookServiceProfile(Integer pkSwitch, AddressBookSystemProfile addressBookServiceProfile)throws RemoteException;

	public void deleteAddressBookServiceProfile(Integer pkSwitch, String addressBookServiceProfileName)throws RemoteException;
			
	public void copyAddressBookServiceProfile(Integer pkSwitch, AddressBookSystemProfile addressBookServiceProfile, String newProfileName, boolean copyDomains)throws RemoteException;
		
	/**
	 * Takes both the original and the selected domain lists as names.
	 */
	public void setAddressBookServiceProfileDomainAssignments(Integer pkSwitch, String profileName, ArrayList<String> originalDomainList, ArrayList<String> domainsSelected)throws RemoteException;
	
	public String[] getAddressBookServiceProfileUsers(Integer pkSwitch, String profileName)throws RemoteException;
		
	public String[] getAllAddressBookDomainsForSystemProfile(Integer pkSwitch, String profileName)throws RemoteException;
	
	/**
	 * The match-criteria number is one int per switch, with separate get, set and remove calls.
	 */
	public int getMatchCriteriaNumber(Integer pkSwitch)throws RemoteException;
	
	public void setMatchCriteriaNumber(Integer pkSwitch, int matchCriteria)throws RemoteException;
	
	public void removeMatchCriteriaNumber(Integer pkSwitch)throws RemoteException;

}
