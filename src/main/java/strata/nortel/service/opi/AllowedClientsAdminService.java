/*
 * Declares admin operations for Allowed Clients system service profiles on a switch: creating,
 * reading, modifying, removing and copying profiles, managing their domain assignments and listing
 * their users. Each operation takes an already resolved switch summary rather than a switch key.
 * Profiles, domains and users are passed as plain names rather than web-service objects. Every
 * method reports failure as RemoteException.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.bo.SwitchSummary;
import strata.common.service.Service;
import strata.nortel.service.opi.vo.AllowedClientsSystemProfileData;

public interface AllowedClientsAdminService extends Service {
	
	void addSystemProfile(SwitchSummary a2Summary, AllowedClientsSystemProfileData newAllowedClientsSystemProfile) throws RemoteException;
	
	String[] getAllSystemProfiles(SwitchSummary a2Summary) throws RemoteException;
	
	AllowedClientsSystemProfileData getSystemProfile(SwitchSummary a2Summary, String serviceProfileName) throws RemoteException;
	
	void modifySystemProfile(SwitchSummary a2Summary, String originalProfileName, AllowedClientsSystemProfileData modifiedAllowedClientsSystemProfile) throws RemoteException;
	
	void removeSystemProfile(SwitchSummary a2Summary, String serviceProfileName) throws RemoteException;
	
	void copyAllowedClientsSystemProfile(SwitchSummary a2Summary, AllowedClientsSystemProfileData originalDNISProfile, String newProfileName, boolean copyDomains) throws RemoteException;
	
	/**
	 * Takes both the original and the new domain list and leaves any comparison between them to
	 * the implementation.
	 */
	void assignDomainsForSystemProfile(SwitchSummary a2Summary, String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException;
	
	void setDomainsForSystemProfile(SwitchSummary a2Summary, String profileName, String[] domainNames) throws RemoteException;
	
	String[] getAllDomainsForSystemProfile(SwitchSummary a2Summary, String profileName) throws RemoteException;
	
	void addDomainsForSystemProfile(SwitchSummary a2Summary, String[] domainNames, String profileName) throws RemoteException;
	
	/**
	 * Works from the domain side, attaching several named profiles to one domain, where the method
	 * above attaches several domains to one profile.
	 */
	void addSystemProfilesForDomain(SwitchSummary a2Summary, String[] profileNames, String domainName) throws RemoteException;
	
	String[] getAllUsersForSystemProfile(SwitchSummary a2Summary, String profileName) throws RemoteException;
}
