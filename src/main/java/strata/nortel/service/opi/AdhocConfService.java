package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.AdHocConfSystemData;
import strata.nortel.service.opi.vo.PSIAlias;
import strata.nortel.service.opi.vo.PSIData;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.AdhocConfSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.ServiceProfile;

/**
 * Ad hoc conference operations for a switch. Every method takes pkSwitch first to pick the switch,
 * and every failure reaches the caller as a RemoteException.
 */
public interface AdhocConfService extends Service {

	/**
	 * Add Adhocconf PSI Distribution Data to a Domain.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param psi
	 * @throws RemoteException
	 */
	public void addPSIDistributionDataToDomain(Integer pkSwitch, String domainName,
			PSIData psi) throws RemoteException;

	/**
	 * Modify an existing PSIData in Domain
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param originalPSIName
	 * @param modifiedPSI
	 * @throws RemoteException
	 */
	public void modifyPSIDistributionDataForDomain(Integer pkSwitch, String domainName,
			String originalPSIName, PSIData modifiedPSI)
			throws RemoteException;

	/**
	 * Retrieve all PSIData associated with Domain.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @return PSIData[] array of PSIData objects.
	 * @throws RemoteException
	 */
	public PSIData[] getPSIDataForDomain(Integer pkSwitch, String domainName)
			throws RemoteException;
	
	/**
	 * Retrieve PSIData by PSIName associated with Domain.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param psiName
	 * @return PSIData object referred by PSIName.
	 * @throws RemoteException
	 */
	public PSIData getPSIDataForDomainByPSI(Integer pkSwitch, String domainName, String psiName)
			throws RemoteException;	


	/**
	 * Remove specified PSIData from Domain.
	 * 
	 * @param pkSwitch
	 * @param domainName
	 * @param removePSIName
	 * @throws RemoteException
	 */
	public void removePSIDataFromDomain(Integer pkSwitch, String domainName,
			String removePSIName) throws RemoteException;

	/**
	 * Assigns the given aliases to the PSI named psiName in the domain.
	 */
	public void assignAliasesToPSIForDomain(Integer pkSwitch, String domainName,
			String psiName, PSIAlias[] aliases) throws RemoteException;

	/**
	 * Takes no alias name, so this covers all aliases of the PSI, unlike the single-alias removal
	 * below.
	 */
	public void removeAliasesFromPSIForDomain(Integer pkSwitch, String domainName,
			String psiName) throws RemoteException;
	
	/**
	 * Removes only the alias named aliasName from the PSI.
	 */
	public void removeAliasFromPSIForDomain (Integer pkSwitch, String domainName, 
			String psiName, String aliasName)
			throws RemoteException;

	/**
	 * Sends the whole PSIData array for the domain in one call, unlike the single-PSI add and
	 * modify.
	 */
	public void setPSIDistributionDatas(Integer pkSwitch, String domainName,
			PSIData[] psis) throws RemoteException;
	
	// System Level Adhocconf data
	public abstract AdHocConfSystemData getAdhocConfSystemData(Integer pkSwitch) throws RemoteException;
	
	public abstract void setAdhocConfSystemData(Integer pkSwitch,
			AdHocConfSystemData adhocDO) throws RemoteException;
	
	/**
	 * Profiles are identified by SystemSPNaturalKey here, but by plain name in
	 * getAdhocConfServiceProfile.
	 */
	public abstract String[] getAllAdhocConfDomainsForSystemProfile(
			Integer pkSwitch, SystemSPNaturalKey systemSPNaturalKey) throws RemoteException;
	
	public abstract void removeDomainForAdhocConfSystemProfile(
			Integer pkSwitch, SystemSPNaturalKey systemSPNaturalKey,
			String domainToRemove) throws RemoteException;
	
	// Adhoc service profile methods
	public abstract AdhocConfSystemProfile getAdhocConfServiceProfile(
			  Integer pkSwitch, String serviceProfileName) throws RemoteException;

	public abstract String[] getAdhocConfServiceProfileUsers(
			Integer pkSwitch, SystemSPNaturalKey systemSPNaturalKey) throws RemoteException;

	public abstract String[] getAdhocConfServiceProfiles(Integer pkSwitch)
			throws RemoteException;
	
	public abstract void addAdhocConfSystemProfile(Integer pkSwitch,
			AdhocConfSystemProfile serviceProfile) throws RemoteException;
	
	/**
	 * Takes the whole profile object rather than a name.
	 */
	public abstract void deleteAdhocConfSystemProfile(Integer pkSwitch,
			AdhocConfSystemProfile serviceProfile) throws RemoteException;
	
	/**
	 * Both the original and the updated profile are passed, so the original can identify the
	 * profile being changed.
	 */
	public abstract void modifyAdhocConfSystemProfile(Integer pkSwitch,
			AdhocConfSystemProfile originalServiceProfile,
			AdhocConfSystemProfile updatedServiceProfile) throws RemoteException;
	
	/**
	 * assignDomains decides whether the copy also gets the source profile's domains.
	 */
	public abstract void copyAdhocConfSystemProfile(Integer pkSwitch,
			AdhocConfSystemProfile sp, String profileName, boolean assignDomains)
			throws RemoteException;
	
	public abstract void addDomainsForAdhocConfSystemProfile(Integer pkSwitch,
			SystemSPNaturalKey systemSPNaturalKey, String[] domainListToAssign)
			throws RemoteException;
	
	//get count of users of this SP
	public abstract int getUserCountForAdhocConfSystemProfile(
			Integer pkSwitch, ServiceProfile spName) throws RemoteException;
	
	/**
	 * Takes both the original and the new domain list of the named profile.
	 */
	public abstract void assignDomainsForAdhocConf(Integer pkSwitch, String profileName,
			ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException;
}
