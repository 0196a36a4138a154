/*
 * Provisions ad hoc conference data on the switch chosen by pkSwitch: per-domain PSI distribution
 * entries and their aliases, the system-wide conference data, and conference system profiles with
 * their domain and user assignments. Each method resolves a SwitchSummary through getA2Summary,
 * asks OPIServiceManager for one of three remote admin interfaces, turns the local value objects
 * into remote DOs, makes the remote call and translates any result back. The translators are
 * PSIDataTranslator, AdHocConfTranslator and SPKeyTranslator, or keys are built directly. A
 * ProvisioningException is rethrown as a RemoteException carrying only getMessage1(). The class
 * holds no fields, so calls share no state and need no order.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataAdminIF;
import com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataDO;
import com.nortelnetworks.ws.adhocconf.AdhocConfPSIAdminIF;
import com.nortelnetworks.ws.adhocconf.AdhocConfPSIDO;
import com.nortelnetworks.ws.adhocconf.AdhocConfServiceProfileAdminIF;
import com.nortelnetworks.ws.adhocconf.AdhocConfSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.data.pool.RSAliasNaturalKeyDO;
import com.nortelnetworks.ws.data.psi.PSIAliasDO;
import com.nortelnetworks.ws.data.psi.PSINaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.nortel.service.opi.translation.AdHocConfTranslator;
import strata.nortel.service.opi.translation.PSIDataTranslator;
import strata.nortel.service.opi.translation.SPKeyTranslator;
import strata.nortel.service.opi.vo.AdHocConfSystemData;
import strata.nortel.service.opi.vo.PSIAlias;
import strata.nortel.service.opi.vo.PSIData;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.AdhocConfSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.ServiceProfile;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

public class AdhocConfServiceImp extends BaseWebServiceImpl implements AdhocConfService{
	
	/**
	 * Translation runs before the try, so only a ProvisioningException from the remote add is
	 * turned into a RemoteException; anything the translator throws reaches the caller unchanged.
	 */
	public void addPSIDistributionDataToDomain(Integer pkSwitch, String domain, PSIData conf) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AdhocConfPSIAdminIF service =OPIServiceManager.getAdhocConfPSAdminService(a2Summary);
		AdhocConfPSIDO confDO=PSIDataTranslator.toA2AdhocConfPSI(conf);
		try{
			service.addPSIDistributionDataToDomain(new DomainNaturalKeyDO(domain), confDO);
		}catch(ProvisioningException e){
			// The new RemoteException gets only the text of getMessage1(); the
			// ProvisioningException is not set as its cause.
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	/**
	 * PSIKey names the existing entry to change and conf supplies its new content; both are scoped
	 * by the domain key.
	 */
	public void modifyPSIDistributionDataForDomain(Integer pkSwitch, String domain,String PSIKey, PSIData conf) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AdhocConfPSIAdminIF service =OPIServiceManager.getAdhocConfPSAdminService(a2Summary);
		AdhocConfPSIDO confDO=PSIDataTranslator.toA2AdhocConfPSI(conf);
		try{
			service.modifyPSIDistributionDataForDomain(new DomainNaturalKeyDO(domain),new PSINaturalKeyDO(PSIKey), confDO);
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
	public PSIData[] getPSIDataForDomain(Integer pkSwitch, String domain) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AdhocConfPSIAdminIF service =OPIServiceManager.getAdhocConfPSAdminService(a2Summary);
		// Default result, so a null answer from the switch reaches the caller as an empty array
		// rather than null.
		PSIData[] confs=new PSIData[0];
		try{
			AdhocConfPSIDO[]  confDOs=service.getPSIDataForDomain(new DomainNaturalKeyDO(domain));
			if (confDOs!=null){
				confs=PSIDataTranslator.fromA2AdhocConfPSIs(confDOs);
			}
			return confs;
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	public PSIData getPSIDataForDomainByPSI(Integer pkSwitch, String domain,String PSIKey) throws RemoteException {
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		AdhocConfPSIAdminIF service =OPIServiceManager.getAdhocConfPSAdminService(a2Summary);
		// When the switch returns null for this domain and PSI key, the caller gets a fresh
		// PSIData rather than null, so a null check cannot detect a missing entry.
		PSIData conf=new PSIData();
		try{
			AdhocConfPSIDO confDO=service.getPSIDataForDomainByPSI(new DomainNaturalKeyDO(domain), new PSINaturalKeyDO(PSIKey));
			if (confDO!=null){
				conf=PSIDataTranslator.fromA2AdhocConfPSI(confDO);
			}
			return conf;
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	public void removePSIDataFromDomain(Integer pkSwitch, String domain,String PSIKey) throws RemoteException {
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		AdhocConfPSIAdminIF service =OPIServiceManager.getAdhocConfPSAdminService(a2Summary);
		try{
			service.removePSIDataFromDomain(new DomainNaturalKeyDO(domain), new PSINaturalKeyDO(PSIKey));
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	public void assignAliasesToPSIForDomain(Integer pkSwitch, String domain,String PSIKey, PSIAlias[] aliases) throws RemoteException {
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		AdhocConfPSIAdminIF service =OPIServiceManager.getAdhocConfPSAdminService(a2Summary);
		// The alias array is translated outside the try, like the PSI data in
		// addPSIDistributionDataToDomain.
		PSIAliasDO [] aDOs=PSIDataTranslator.toA2PSIAliases(aliases);
		try{
			service.assignAliasesToPSIForDomain(new DomainNaturalKeyDO(domain), new PSINaturalKeyDO(PSIKey), aDOs);
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	/**
	 * Removes every alias of the PSI entry; removeAliasFromPSIForDomain below removes a single
	 * alias named by an RSAliasNaturalKeyDO.
	 */
	public void removeAliasesFromPSIForDomain(Integer pkSwitch, String domain,String PSIKey) throws RemoteException {
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		AdhocConfPSIAdminIF service =OPIServiceManager.getAdhocConfPSAdminService(a2Summary);
		try{
			service.removeAliasesFromPSIForDomain(new DomainNaturalKeyDO(domain), new PSINaturalKeyDO(PSIKey));
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
			
	}
	public void removeAliasFromPSIForDomain(Integer pkSwitch, String domain,String PSIKey,String alias) throws RemoteException {
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		AdhocConfPSIAdminIF service =OPIServiceManager.getAdhocConfPSAdminService(a2Summary);
		try{
			service.removeAliasFromPSIForDomain(new DomainNaturalKeyDO(domain), new PSINaturalKeyDO(PSIKey), new RSAliasNaturalKeyDO(alias));
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
	/**
	 * Replaces the domain's whole PSI set: every entry the switch reports is removed, then each
	 * element of confs is added. For a domain holding A and B with confs [C], the calls are remove
	 * A, remove B, add C. Each step is a separate remote call, so a failure partway leaves the
	 * removals and adds already done in place before the exception is rethrown. A null confs
	 * leaves the domain with no entries.
	 */
	public void setPSIDistributionDatas(Integer pkSwitch, String domain, PSIData[]confs) throws RemoteException {
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		AdhocConfPSIAdminIF service=OPIServiceManager.getAdhocConfPSAdminService(a2Summary);
		try{
			AdhocConfPSIDO[]  confDOs=service.getPSIDataForDomain(new DomainNaturalKeyDO(domain));
			if (confDOs!=null){
				for (AdhocConfPSIDO psiDO:confDOs){
					// Entries are removed by the name of each reported DO, the same key that
					// callers pass as PSIKey in the other methods.
					service.removePSIDataFromDomain(new DomainNaturalKeyDO(domain), new PSINaturalKeyDO(psiDO.getName()));
				}
			}
			if (confs!=null){
				for (PSIData  psi:confs)	{
					// Here translation sits inside the try, but only ProvisioningException is
					// caught, so translator failures still propagate unchanged.
					AdhocConfPSIDO psiDO=PSIDataTranslator.toA2AdhocConfPSI(psi);
					service.addPSIDistributionDataToDomain(new DomainNaturalKeyDO(domain), psiDO);
				}
			}
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
	public AdHocConfSystemData getAdhocConfSystemData(Integer pkSwitch) throws RemoteException{
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		AdHocConfSystemDataAdminIF service =OPIServiceManager.getAdhocConfSystemDataAdminService(a2Summary);
		AdHocConfSystemDataDO systemData=null;
		try{
			systemData=service.getAdHocConfSystemData();	
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}catch(Exception e){
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
		// Translation happens after the try, so an exception from the translator is not wrapped in
		// a RemoteException.
		return AdHocConfTranslator.fromA2AdHocConfSystemData(systemData);
	}


	public void setAdhocConfSystemData(Integer pkSwitch, AdHocConfSystemData system) throws RemoteException{
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		AdHocConfSystemDataAdminIF service =OPIServiceManager.getAdhocConfSystemDataAdminService(a2Summary);
		try{
			// Unlike getAdhocConfSystemData, the translation is inside the try, so a translator
			// failure is caught by the general handler and rethrown as a RemoteException.
			AdHocConfSystemDataDO systemDO=AdHocConfTranslator.toA2AdHocConfSystemData(system);
			service.setAdHocConfSystemData(systemDO);
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}catch(Exception e){
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}
	
	/**
	 * Returns the domain names in the order the switch lists them; a null list from the switch
	 * gives an empty array.
	 */
	public String[] getAllAdhocConfDomainsForSystemProfile(Integer pkSwitch,SystemSPNaturalKey profileName) throws RemoteException{
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		String[] domains=new String[0];
		DomainNaturalKeyDO[] domainDOs=null;
		AdhocConfServiceProfileAdminIF service =OPIServiceManager.getAdhocConfServiceProfileAdminService(a2Summary);
		try{
			SystemSPNaturalKeyDO spDO=SPKeyTranslator.toA2SystemSPNaturalKey(profileName);
			domainDOs=service.getAllDomainsForSystemProfile(spDO);
			if (domainDOs!=null){
				domains=new String[domainDOs.length];
				for (int i=0;i<domainDOs.length;i++){
					domains[i]=domainDOs[i].getName();
				}
			}
			return domains;
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
	public void removeDomainForAdhocConfSystemProfile(Integer pkSwitch,SystemSPNaturalKey profileName,String domainName) throws RemoteException{
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		AdhocConfServiceProfileAdminIF service =OPIServiceManager.getAdhocConfServiceProfileAdminService(a2Summary);
		try{
			SystemSPNaturalKeyDO spDO=SPKeyTranslator.toA2SystemSPNaturalKey(profileName);
			service.removeDomainFromSystemProfile(spDO, new DomainNaturalKeyDO(domainName));
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
 	/**
 	 * The profile key is built straight from the name string instead of going through
 	 * SPKeyTranslator; whatever the switch returns, including null, is handed to the translator
 	 * outside the try.
 	 */
 	public AdhocConfSystemProfile getAdhocConfServiceProfile(Integer pkSwitch, String profileName) throws RemoteException {
 		SwitchSummary a2Summary=getA2Summary(pkSwitch);
 		AdhocConfSystemProfileDO serviceProfilesDO=null;	
 		AdhocConfServiceProfileAdminIF service = OPIServiceManager.getAdhocConfServiceProfileAdminService(a2Summary);
 		try{ 
 			serviceProfilesDO=service.getSystemProfile(new SystemSPNaturalKeyDO(profileName));
 		} catch (ProvisioningException e) {
 			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
 		return AdHocConfTranslator.fromA2AdhocConfSystemProfile(serviceProfilesDO);
 	}
 	  public String[] getAdhocConfServiceProfileUsers(Integer pkSwitch, SystemSPNaturalKey profileName) throws RemoteException  {
 		SwitchSummary a2Summary=getA2Summary(pkSwitch);
 		String[]  users= new String[0];
 		UserNaturalKeyDO[] userDOs=null;
 		AdhocConfServiceProfileAdminIF service = OPIServiceManager.getAdhocConfServiceProfileAdminService(a2Summary);
 		try{
 			SystemSPNaturalKeyDO spKeyDO=SPKeyTranslator.toA2SystemSPNaturalKey(profileName);
 			userDOs=service.getAllUsersForSystemProfile(spKeyDO); 
 		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}	
 	
 		  // Conversion runs only after the remote call succeeded; a null answer keeps the empty
 		  // array, otherwise the names are copied index by index.
 		  if(userDOs !=null){
 			  ///Get the String[] from the Array of DOs
 			   users = new String[userDOs.length];
 			   for(int i=0; i<userDOs.length; i++){
 				  UserNaturalKeyDO userNaturalKeyDO = userDOs[i];
 				  String userName = userNaturalKeyDO.getName();
 				  users[i]=userName;
 			  }	   
 		   }		   
     	return users;     		    
 	}
 	/**
 	 * Lists the names of all conference system profiles on the switch, in the switch's order, as
 	 * an empty array when it returns null.
 	 */
 	public String[] getAdhocConfServiceProfiles(Integer pkSwitch) throws RemoteException{
 		SwitchSummary a2Summary=getA2Summary(pkSwitch);
 		SystemSPNaturalKeyDO[] serviceProfilesDOs=null;
 		String[] serviceProfiles= new String[0];
 		AdhocConfServiceProfileAdminIF service = OPIServiceManager.getAdhocConfServiceProfileAdminService(a2Summary);
 		try{ 
 			serviceProfilesDOs=service.getAllSystemProfiles();
 		} catch (ProvisioningException e) {
 			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
 	
 		  if(serviceProfilesDOs !=null){
 			  ///Get the String[] from the Array of DOs
 			   serviceProfiles = new String[serviceProfilesDOs.length];
 			   for(int i=0; i<serviceProfilesDOs.length; i++){
 				  SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];
 				  String profileName = systemSPNaturalKeyDO.getName();
 				  serviceProfiles[i]=profileName;
 			  }	   
 		   }		   
     	return serviceProfiles;     		    
 	}
			
	public void addAdhocConfSystemProfile(Integer pkSwitch, AdhocConfSystemProfile systemProfile) throws  RemoteException{
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		AdhocConfServiceProfileAdminIF service =OPIServiceManager.getAdhocConfServiceProfileAdminService(a2Summary);
		try{
			AdhocConfSystemProfileDO systemProfileDO=AdHocConfTranslator.toA2AdhocConfSystemProfile(systemProfile);
			service.addSystemProfile(systemProfileDO);
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
	/**
	 * The whole profile is translated and passed for removal, not just its key.
	 */
	public void deleteAdhocConfSystemProfile(Integer pkSwitch, AdhocConfSystemProfile systemProfileToDelete) throws RemoteException{
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		AdhocConfServiceProfileAdminIF service =OPIServiceManager.getAdhocConfServiceProfileAdminService(a2Summary);
		try{
			AdhocConfSystemProfileDO systemProfileDOToDelete = AdHocConfTranslator.toA2AdhocConfSystemProfile(systemProfileToDelete);
			service.removeSystemProfile(systemProfileDOToDelete);
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}	
	}
	
	/**
	 * The first profile identifies the entry as it stands on the switch, the second holds the
	 * values it should take.
	 */
	public void modifyAdhocConfSystemProfile(Integer pkSwitch, AdhocConfSystemProfile systemProfileToModify, AdhocConfSystemProfile systemProfile) throws RemoteException {
		//Modify the A2
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		AdhocConfServiceProfileAdminIF service =OPIServiceManager.getAdhocConfServiceProfileAdminService(a2Summary);
		try{
			//Translate the SystemProfile to a SystemProfileDO
			AdhocConfSystemProfileDO systemProfileDOToModify = AdHocConfTranslator.toA2AdhocConfSystemProfile(systemProfileToModify);
			AdhocConfSystemProfileDO systemProfileDO=AdHocConfTranslator.toA2AdhocConfSystemProfile(systemProfile);
			service.modifySystemProfile(systemProfileDOToModify, systemProfileDO);
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
	public void copyAdhocConfSystemProfile(Integer pkSwitch, AdhocConfSystemProfile serviceProfile, String newProfileName, boolean copyDomains) throws RemoteException{
		// The name is checked before any switch lookup, so an empty name fails without a remote
		// call; the message comes from the WS_MISSING_REQUIRED_PARM system message.
		if(StringUtil.isEmpty(newProfileName)) {
			SystemMessage  message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] {"Service Profile Name"});
			RemoteException re = new RemoteException(message.toString());
			throw re;
		}
		try {
			SwitchSummary a2Summary=getA2Summary(pkSwitch);
			AdhocConfServiceProfileAdminIF service =OPIServiceManager.getAdhocConfServiceProfileAdminService(a2Summary);
			DomainNaturalKeyDO[] domains = null;
			AdhocConfSystemProfileDO spDO = AdHocConfTranslator.toA2AdhocConfSystemProfile(serviceProfile);
			// The domain list is read while spDO still carries the source profile's name; after
			// setName it would refer to the new profile.
			if (copyDomains)
				domains =service.getAllDomainsForSystemProfile(spDO);
			// setName changes the same DO, so the add below creates a new profile with the
			// source's settings under the new name.
			spDO.setName(newProfileName);
			service.addSystemProfile(spDO);
			// domains is null when copyDomains is false or the switch returned null, and then no
			// domains are assigned to the copy.
			if (domains!=null){
				service.addDomainsForSystemProfile(spDO, domains);
			}
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}	
	}
	
	public void addDomainsForAdhocConfSystemProfile(Integer pkSwitch, SystemSPNaturalKey profileName, String[] domainNames) throws RemoteException {
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		AdhocConfServiceProfileAdminIF service =OPIServiceManager.getAdhocConfServiceProfileAdminService(a2Summary);
		// The key array is built outside the try, so a null domainNames throws
		// NullPointerException before any remote call.
		DomainNaturalKeyDO[] domainDOs=new DomainNaturalKeyDO[domainNames.length];
		for (int i=0;i<domainNames.length;i++){
			domainDOs[i]=new DomainNaturalKeyDO(domainNames[i]);
		}
		try{
			SystemSPNaturalKeyDO spDO=SPKeyTranslator.toA2SystemSPNaturalKey(profileName);
			service.addDomainsForSystemProfile(spDO, domainDOs);
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}	
	}
	
	public int getUserCountForAdhocConfSystemProfile(Integer pkSwitch,ServiceProfile serviceProfile) throws RemoteException {
		SwitchSummary a2Summary=getA2Summary(pkSwitch);
		// The -1 is never returned: the remote count either replaces it or the catch throws.
		int userCount=-1;
		AdhocConfServiceProfileAdminIF service =OPIServiceManager.getAdhocConfServiceProfileAdminService(a2Summary);
		try{
			// The key is built from the profile's name directly rather than through
			// SPKeyTranslator.
			SystemSPNaturalKeyDO spDO=new SystemSPNaturalKeyDO(serviceProfile.getName());
			userCount=service.getUserCountForSystemProfile(spDO);
		}catch(ProvisioningException e){
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
		return userCount;
	}
	
	/**
	 * Sends only newDomainList to the switch through setDomainsForSystemProfile, which receives
	 * the whole set of domains to assign to the profile.
	 */
	public void assignDomainsForAdhocConf(Integer pkSwitch, String profileName,
			ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException{
		String arrayCfgName="AudioConfSPs";
		String serviceProfileType= "AUDIOCONFSP";
		
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
		AdhocConfServiceProfileAdminIF service =OPIServiceManager.getAdhocConfServiceProfileAdminService(a2Summary);
		
		serviceProfileDO.setName(profileName);
		
		int count = 0;
		// The array is sized from newDomainList and filled in iteration order, so ["d1","d2"]
		// becomes two keys d1 and d2, and an empty list sends an empty array.
		DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList.size()];
		for(Iterator<String> i = newDomainList.iterator(); i.hasNext();){
			String domain = i.next();
			DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
			domainDO.setName(domain);
			domainNamesToAssign[count++] = domainDO;
		}

		try {
			//Update the list of domains with the new domainName Array
			service.setDomainsForSystemProfile(serviceProfileDO, domainNamesToAssign);
		
		} catch (ProvisioningException e) {
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
}
