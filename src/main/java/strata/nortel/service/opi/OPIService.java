package strata.nortel.service.opi;

import com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUAgentStatusDO;
import com.nortelnetworks.ws.callpickup.CPUGroupDO;
import com.nortelnetworks.ws.callpickup.CPUSystemProfileDO;
import com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningDataObject;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.cug.CUGGroupDO;
import com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO;
import com.nortelnetworks.ws.device.DeviceDO;
import com.nortelnetworks.ws.domainisn.DomainISNDO;
import com.nortelnetworks.ws.domainisn.DomainISNPasswordDO;
import com.nortelnetworks.ws.domainisn.DomainISNUserNaturalKeyDO;
import com.nortelnetworks.ws.homelocale.HomeCountryDO;
import com.nortelnetworks.ws.homelocale.HomeLanguageDO;
import com.nortelnetworks.ws.hunting.HuntGroupDO;
import com.nortelnetworks.ws.locale.LocaleDO;
import com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO;
import com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO;
import com.nortelnetworks.ws.teen.TeenGroupDO;
import com.nortelnetworks.ws.ucd.PilotDNRouteDO;
import com.nortelnetworks.ws.ucd.UCDAgentDO;
import com.nortelnetworks.ws.ucd.UCDGroupDO;
import com.nortelnetworks.ws.ucd.UCDQueueStatusDO;
import com.nortelnetworks.ws.vsc.VSCFeatureXLADO;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import strata.admin.ServiceResource;
import strata.common.bo.A2Domain;
import strata.common.bo.PersisterException;
import strata.common.bo.SwitchSummary;
import strata.common.bo.switchEntity.StrataNode;
import strata.common.service.APIException;
import strata.common.service.Service;
import strata.common.service.password.PasswordException;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.pswitch.a2.A2BindingData;
import strata.util.PropertyTypeException;
import strata.ws.common.StrataWSException;

/**
 * Most methods take the switch key as Integer, but some take int. Passing a null Integer to an int
 * parameter throws NullPointerException during auto-unboxing at the call site. Methods declared to
 * throw Exception make every caller catch or rethrow Exception itself, not just RemoteException.
 */
public interface OPIService extends Service {

    /**
     * Method to retrive list of all the integrated domains associated with a1 switch
     */
    Collection<A2Domain> getAllDomains(Integer pkSwitch) throws RemoteException;

    /**
     * Method to retrieve a list of all zones on an a2 switch not assigned to strata domains.
     *
     * @param pkSwitch
     * @throws RemoteException
     */
    Collection getAllRootDomainsNotAssignedToCustomer(Integer pkSwitch) throws RemoteException;

    /**
     * Method to retrive list of all the integrated domains associated with a1 switch
     */
    ArrayList<String> getAllRootDomainNamesFromA2(Integer pkSwitch) throws RemoteException;

    /**
     * retrive list of all the integrated domains associated with a1 switch
     */
    Collection getAllRootDomainsFromA2(Integer pkSwitch) throws RemoteException;

    /**
     * list of the names of all the C20 domains on a2
     */
    Collection<String> getAllDomainNamesForC20(Integer pkSwitch) throws RemoteException;

    /**
     * list of all the C20 domains on a2
     */
    Collection<A2Domain> getAllDomainsForC20(Integer pkSwitch) throws RemoteException;

    /**
     * Method to retrieve a list of all zones on an a2 switch not assigned to an C20 domain.
     *
     * @param pkSwitch
     */
    Collection getUnnassignedDomainsFromA2(int pkSwitch);

    /**
     * Method to retrive a a2 domain by switch and name
     *
     * @param pkSwitch
     * @param domainName
     */
    A2Domain getDomain(int pkSwitch, String domainName);

    /**
     * Adds a CCO service node
     * @exception java.rmi.RemoteException
     */
    void addServiceNode(StrataNode node, Integer pkSwitch)
      throws java.rmi.RemoteException;

    /**
     * Deletion works from the node name, while add and update take a whole StrataNode. The name is
     * the only identity a caller needs here.
     */
    void deleteServiceNode(String nodeName, Integer pkSwitch)
      throws java.rmi.RemoteException;

    /**
     * Identifies the domain and service node by natural-key objects, while delete and get below
     * use plain name strings. The password is passed as its own object apart from the ISN data.
     */
    void addDomainISNData(Integer pkSwitch, 
			  DomainNaturalKeyDO domainKey, 
			  SvcNodeNaturalKeyDO svcNodeKey, 
			  DomainISNPasswordDO password,
			  DomainISNDO domainIsnData)
	throws java.rmi.RemoteException;

    /**
     * Changes the password alone. It also needs a user key, which add and updateDomainISNData do
     * not take.
     */
    void updateDomainISNDataPassword(Integer pkSwitch,
				     DomainNaturalKeyDO domainKey,
				     SvcNodeNaturalKeyDO svcNodeKey,
				     DomainISNUserNaturalKeyDO userKey,
				     DomainISNPasswordDO password)
      throws java.rmi.RemoteException;

    /**
     * Takes no password object, so password changes must go through updateDomainISNDataPassword.
     */
    void updateDomainISNData(Integer pkSwitch,
			     DomainNaturalKeyDO domainKey,
			     SvcNodeNaturalKeyDO svcNodeKey,
			     DomainISNDO domainIsnData)
      throws java.rmi.RemoteException;

    /**
     * Uses plain domain and service node names, unlike the natural-key objects taken by add and
     * update.
     */
    void deleteDomainISNData(Integer pkSwitch, 
			     String domainName, 
			     String svcNodeName)
	throws java.rmi.RemoteException;

    /**
     * @return CCO service node for particular domain
     * @exception java.rmi.RemoteException
     */
    StrataNode getServiceNode(String nodeName, 
			      Integer pkSwitch)
      throws java.rmi.RemoteException;

    /**
     * @return AllCCO service node for particular domain
     * @exception java.rmi.RemoteException
     */
    StrataNode[] getAllNode(Integer pkSwitch)
      throws java.rmi.RemoteException;

    /**
     * Updates a CCO service node
     * @exception java.rmi.RemoteException
     */
    void updateServiceNode(StrataNode node, Integer pkSwitch)
      throws java.rmi.RemoteException;

    /** 
     * Assigns an ocs node to a domain
     * @exception java.rmi.RemoteException
     */
    void assignNodeToDomain(String nodeName, String domainName, String nodeType, Integer pkSwitch)
      throws java.rmi.RemoteException;

    /** 
     * @return String of domainnames for particular ocs node
     * @exception java.rmi.RemoteException
     */
    String[] getNodeDomains(StrataNode node, Integer pkSwitch)
      throws java.rmi.RemoteException;

    /**
     * Declared with the concrete ArrayList type, so an implementation cannot return any other
     * List.
     */
    ArrayList<String> getNodeTypes(Integer pkSwitch)
      throws java.rmi.RemoteException;

    /**
     * Looked up by the same name pair that deleteDomainISNData takes.
     */
    DomainISNDO getDomainISNData(Integer pkSwitch, 
				 String domainName, 
				 String svcNodeName)
	throws java.rmi.RemoteException;

    /**
     * @return Locales requering mapping
     * @exception RemoteException
     */
    LocaleDO[] getDomainLocales(Integer pkSwitch) 
      throws RemoteException;

    /**
     * Gets a map of all home languages available to be assigned to an A2
     * domain.
     * @param pkSwitch Integer
     * @return HomeLanguageDO[]
     * @throws RemoteException
     */
    HomeLanguageDO[] getHomeLanguages(Integer pkSwitch) 
      throws RemoteException;

    /**
     * Gets the collection of available home countries for an A2 domain.
     * @param pkSwitch Integer
     * @return HomeCountryDO[]
     * @throws RemoteException
     */
    HomeCountryDO[] getHomeCountries(Integer pkSwitch)
      throws RemoteException;
      
    /**
     * Takes the domain by name and returns the home language as a String, not a HomeLanguageDO.
     */
    String getDomainDefaultHomeLanguage(Integer pkSwitch, String domainName)throws RemoteException;
    String getDomainDefaultHomeCountry(Integer pkSwitch, String domainName)throws RemoteException;
    
    /**
     * Declared with the concrete ArrayList type, so an implementation cannot return any other
     * List.
     */
    ArrayList<String> getAllServicePackages(Integer pkSwitch, String domainName)
	throws RemoteException;

    /** 
     * Method to generate a random password matching the
     * a2 domain password rules.
     * 
     */
    String generateRandomA2UserPassword(int pkSwitch, String domainName)throws PasswordException;

    /**
     * queryA2DomainTemplates
     */
    RowDataStore queryA2DomainTemplates();

    // **************
    // Call Pickup
    // **************

	CPUGroupDO getCPUGroupByName(Integer pkSwitch, String domain, String groupName) throws Exception;
	/**
	 * Has exactly the same parameter types as getCPUGroupByName. Java cannot overload on parameter
	 * names, so the two lookups must keep distinct method names.
	 */
	CPUGroupDO getCPUGroupByDN(Integer pkSwitch, String domain, String groupName) throws Exception;
	CPUGroupDO[] getAllCPUGroupsByDomain(Integer pkSwitch, String domain) throws Exception;
	/**
	 * Declares no checked exception, unlike its neighbours, so an implementation cannot throw
	 * RemoteException from it.
	 */
	String[] getCallPickupGroupAdmins(Integer pkSwitch, String domainName, String groupName);
	
	// **************
	// Hunt Group
	// **************

	HuntGroupDO getHUNTGroupByName(Integer pkSwitch, String domain, String groupName) throws Exception;
	/**
	 * Same parameter types as getHUNTGroupByName, so only the method name separates the lookup by
	 * DN from the lookup by name.
	 */
	HuntGroupDO getHUNTGroupByDN(Integer pkSwitch, String domain, String groupName) throws Exception;
	HuntGroupDO[] getAllHUNTGroupsByDomain(Integer pkSwitch, String domain) throws Exception;
	/**
	 * Declares no checked exception, unlike the other hunt group lookups.
	 */
	String[] getHuntingGroupAdmins(Integer pkSwitch, String domainName, String dn);
	/**
	 * Searches by admin name alone, with no domain parameter.
	 */
	HuntGroupDO[] getHuntGroupsByAdmin(Integer pkSwitch, String adminName) throws Exception;
	/**
	 * Declares only RemoteException, unlike the Exception thrown by the other hunt group methods.
	 */
	void removeAdminFromHuntingGroup(Integer pkSwitch, String domainName, String groupDN, String adminName)
		throws RemoteException;
	
    // **************
    // ACD Group
    // **************

    UCDGroupDO getUCDGroupByName(Integer pkSwitch, String domainName, String groupName) throws Exception;
    /**
     * Has the same signature and return type as getAllUCDGroupsByDomain.
     */
    UCDGroupDO[] getUCDGroupByDomain(Integer pkSwitch, String domainName) throws Exception;
    UCDGroupDO getUCDGroupByDN(Integer pkSwitch, String domainName, String groupName) throws Exception;
    UCDGroupDO[] getAllUCDGroupsByDomain(Integer pkSwitch, String domainName) throws Exception;
    /**
     * Returns a single group for an agent name, with no domain parameter.
     */
    UCDGroupDO getUCDGroupByAgent(Integer pkSwitch, String agent) throws Exception;
    UCDGroupDO[] getUCDGroupsByAdmin(Integer pkSwitch, String admin) throws Exception;

	//ACD GROUP
	void activateUCDGroupRoutes(Integer pkSwitch, String domainName, String groupName, String[] routes) throws Exception;
	void addAgentToUCDGroup(Integer pkSwitch, String domainName, String dn, String agent) throws Exception;
	void addUCDGroup(Integer pkSwitch, String domainName, UCDGroupDO group)
		throws java.rmi.RemoteException;
	/**
	 * The route methods declare RemoteException only, while most other UCD group methods declare
	 * Exception. Callers of the two kinds need different catch blocks.
	 */
	void addUCDGroupRoute(Integer pkSwitch, String domainName, String groupName, PilotDNRouteDO newRoute) throws java.rmi.RemoteException;
	/**
	 * src names the existing route and newName the route to create or take its place.
	 */
	void copyUCDGroupRoute(Integer pkSwitch, String domainName, String groupName, String src, String newName) throws java.rmi.RemoteException;
	void renameUCDGroupRoute(Integer pkSwitch, String domainName, String groupName, String src, String newName) throws java.rmi.RemoteException;
	void assignAdminToUCDGroup(Integer pkSwitch, String domainName, String dn, String admin) throws Exception;
	void deactivateUCDGroupRoutes(Integer pkSwitch, String domainName, String groupName, String[] routes) throws Exception;
	String[] getAdminsForUCDGroup(Integer pkSwitch, String domainName, String groupName) throws Exception;
	UCDAgentDO[] getAgentsForUCDGroup(Integer pkSwitch, String domainName, String groupName) throws Exception;
	String getProfileForUCDGroup(Integer pkSwitch, String domainName, String groupName) throws Exception;
	/**
	 * Returns one UCDAgentDO for a single agent name.
	 */
	UCDAgentDO getUCDAgentsStatus(Integer pkSwitch, String agentName) throws Exception;
	UCDQueueStatusDO getUCDGroupQueueStatus(Integer pkSwitch, String domainName, String groupName) throws Exception;
	PilotDNRouteDO getUCDGroupRoute(Integer pkSwitch, String domainName, String group, String route) throws RemoteException;
	PilotDNRouteDO[] getUCDGroupRoutes(Integer pkSwitch, String domainName, String group) throws RemoteException;
	void modifyUCDGroup(Integer pkSwitch, String domainName, String dn, UCDGroupDO group) throws Exception;
	void modifyUCDGroupRoute(Integer pkSwitch, String domainName, String group, String oldRouteName, PilotDNRouteDO newRoute) throws Exception;
	void removeAdminFromUCDGroup(Integer pkSwitch, String domainName, String groupName, String adminName) throws Exception;
	/**
	 * Like getUCDGroupByAgent, this keys on the agent name alone, with no domain or group.
	 */
	void removeAgentFromUCDGroup(Integer pkSwitch, String agentName) throws Exception;
	void removeUCDGroup(Integer pkSwitch, String domainName, String groupName) throws Exception;
	void removeUCDGroupRoute(Integer pkSwitch, String domainName, String groupName, String routeName) throws java.rmi.RemoteException;
	/**
	 * The route names are passed as an array, so the order is carried by array position.
	 */
	void reorderUCDGroupRoutes(Integer pkSwitch, String domainName, String groupName, String[] routes) throws java.rmi.RemoteException;
	void setProfileForUCDGroup(Integer pkSwitch, String domainName, String dn, String profile) throws Exception;
	/**
	 * The agent to update is carried inside the UCDAgentDO, not given as a separate name.
	 */
	void setUCDGroupAgentStatus(Integer pkSwitch, String domainName, UCDAgentDO agent) throws Exception;
	void setUCDGroupQueueStatus(Integer pkSwitch, String domainName, String groupName, UCDQueueStatusDO queue) throws Exception;

    // **************
    // TEEN Group
    // **************

    TeenGroupDO getTEENGroupByName(Integer pkSwitch, String domainName, String groupName) throws Exception;
    TeenGroupDO[] getTEENGroupByDomain(Integer pkSwitch, String domainName) throws Exception;
    /**
     * Has the same parameter types as getTEENGroupByDomain. The names differ only in "All", so
     * both must keep distinct method names.
     */
    TeenGroupDO[] getAllTEENGroupsByDomain(Integer pkSwitch, String domain) throws Exception;

    // **************
    // SLA Group
    // **************

    A2SLAGroupDO getSLAGroupByName(Integer pkSwitch, String name) throws Exception;
    /**
     * A2SLAGroupDO has no import, so it must come from this same package.
     */
    A2SLAGroupDO[] getSLAGroupByDomain(Integer pkSwitch, String domain) throws Exception;
    A2SLAGroupDO[] getSLAGroupByPrimary(Integer pkSwitch, String primary) throws Exception;
    A2SLAGroupDO[] getSLAGroupBySecondary(Integer pkSwitch, String secondary) throws Exception;
    /**
     * Takes a raw HashMap, so the compiler checks neither key nor value types.
     */
    A2SLAGroupDO[] getSLAGroupBySyncDomain(Integer pkSwitch, HashMap hmDomains) throws Exception;

    // **************
    // CUG Group
    // **************

    CUGGroupDO getCUGGroupByName(Integer pkSwitch, String domainName, String groupName) throws Exception;
    /**
     * Returns natural keys, not full CUGGroupDO objects. Use getCUGGroupByName for the details of
     * one group.
     */
    GroupNaturalKeyDO[] getCUGGroupByDomain(Integer pkSwitch, String domainName) throws Exception;
    GroupNaturalKeyDO[] getCUGGroupByUser(Integer pkSwitch, String userName) throws Exception;

    /**
     * Gets a collection of all available home languages for the switch.
     * @param pkSwitch Integer
     * @return HomeLanguageDO[] - an array of HomeLanguageDO objects
     */
    HomeLanguageDO[] getAllSystemHomeLanguages(Integer pkSwitch);

    /**
     * Gets the collection of available home countries for the switch.
     * @param pkSwitch Integer
     * @return HomeCountryDO[] - an array of HomeCountryDO objects
     */
    HomeCountryDO[] getAllSystemHomeCountries(Integer pkSwitch);

    /**
     * Method to get all system Services present
     * @param pkSwitch Integer
     * @return com.nortelnetworks.ws.coresvcs.SystemServiceDO[] - Array of All System Services
     */
    SystemServiceDO[] getAllSystemServices(Integer pkSwitch);

    /**
     * Method to retrieve the services enables on an A2 Domain
     * @param domain A2Domain
     * @return SystemServiceIdentifierDO[] - an array of SystemServicIdentifierDO
     */
    SystemServiceIdentifierDO[] getDomainServices(A2Domain domain);

    /**
     * Method to set the services enabled on an A2 domain
     * @param domain A2Domain
     * @param vendors VendorNaturalKeyDO[]
     * @param enabledServices ServiceNaturalKeyDO[]
     */
    void setServicesForDomain(A2Domain domain, VendorNaturalKeyDO[] vendors,
            ServiceNaturalKeyDO[] enabledServices)
      throws java.rmi.RemoteException;

    /**
     * Method to remove all services from A2 Domain.
     * @param domain A2Domain
     */
    void removeAllServicesFromDomain(A2Domain domain)
      throws java.rmi.RemoteException;

    /**
     * Get the domain alias list for a given a2 switch.
     *
     * @param pkSwitch Integer
     *
     */
    DomainAliasNaturalKeyDO[] getDomainAliases(Integer pkSwitch)
      throws java.rmi.RemoteException;

    /**
     * Get the list of available domain aliases to be used to create a system domain
     * for the specified a2.
     *
     * @param pkSwitch Integer
     *
     */
    DomainAliasNaturalKeyDO[] getAvailableDomainAliases(Integer pkSwitch)
      throws java.rmi.RemoteException;

    /*
     * Change password for OPI
     *
     * @param switchSummary
     * @param realm
     * @param currentPassword
     * @param newPassword
     */
    void changeOPIPassword(SwitchSummary switchSummary, String realm, String currentPassword, String newPassword)
    	throws java.rmi.RemoteException, ProvisioningException, Exception;

	/**
	 * Interface methods are public without the modifier, so the explicit public here changes
	 * nothing. This method takes a domain key, not a switch key.
	 */
	public int countStationsInDomain(Integer pkDomain);
	public SwitchSummary getAssociatedA2SummaryByPkSwitch(Integer pkSwitch);
	
	/**
	 * serviceName picks which service to test on the switch described by switchSummary.
	 */
	public String testConnection(SwitchSummary switchSummary, String serviceName)
		throws StrataWSException, java.rmi.RemoteException;
		
	public String getServiceVersions(SwitchSummary switchSummary)
		throws StrataWSException, java.rmi.RemoteException;

	/**
	 * final on an interface parameter has no effect on implementing classes.
	 */
	public URL getProvClientURL(final Integer pkSwitch);
	public URL getPersonalAgentURL(final Integer pkSwitch, final Integer pkUser, final Integer pkDevice);

	// Provisioning API methods
	
	public Map<String,ServiceResource> getServiceResources(Integer pkSwitch, String domainName)
		throws java.rmi.RemoteException;
    /**
     * Takes the domain as an A2Domain, while getServiceResources takes its name.
     */
    public Map<String,ServiceResource> getServiceResourcesForTemplate(Integer pkSwitch, A2Domain domain)
	    	throws java.rmi.RemoteException;
    /**
     * limitsMap maps a String to a boxed Integer, so a null value can reach the implementation.
     */
    public void setDomainResources(Integer pkSwitch, String domainName, Map<String, Integer> limitsMap)
	    	throws java.rmi.RemoteException;

    /**
     * voiceProfileType selects which profile names come back.
     */
    public String[] getServiceProfiles(Integer pkSwitch, String voiceProfileType)
    	throws java.rmi.RemoteException;
    	
    /**
     * Declares only RemoteException, so a caller sees no APIException, unlike addServiceProfile.
     */
    public void deleteServiceProfile(Integer pkSwitch, String domain, String serviceProfileName) 
      throws java.rmi.RemoteException;

    /**
     * Same parameter types as getCPUGroupByName, but declares RemoteException where that one
     * declares Exception.
     */
    public CPUGroupDO getCallPickUpGroup(Integer pkSwitch, String domainName, String callPickGroupName)
    	throws java.rmi.RemoteException;
    public CPUAgentNaturalKeyDO[] getAgentsForCPUGroup(Integer pkSwitch, String domainName, String callPickGroupName)
    	throws java.rmi.RemoteException;
    public CPUGroupDO[] getCPUGroupsByAgent(Integer pkSwitch, String agentName)
    	throws java.rmi.RemoteException;
    public CPUAgentStatusDO[] getCPUAgentStatusByGroup(Integer pkSwitch, String domainName, String callPickGroupName)
    	throws java.rmi.RemoteException;
    public void addAgentToCPUGroup(Integer pkSwitch, String domainName, String callPickGroupName, String agentName) 
    	throws java.rmi.RemoteException;
    public void assignAdminToCPUGroup(Integer pkSwitch, String domainName, String callPickGroupName, String adminName)
    	throws java.rmi.RemoteException;
    public void removeAgentFromCPUGroup(Integer pkSwitch, String domainName, String callPickGroupName, String agentName)
    	throws java.rmi.RemoteException;
    public void removeAdminFromCPUGroup(Integer pkSwitch, String domainName, String groupName, String adminName)
    	throws java.rmi.RemoteException;
    /**
     * Takes strId in addition to the domain and group names.
     */
    public CPUAdminNaturalKeyDO[] getAdminsForCPUGroup(Integer pkSwitch, String domainName, String groupName, String strId)
    	throws java.rmi.RemoteException;
    /**
     * Looks up by strId alone, with no domain parameter.
     */
    public CPUGroupDO[] getCPUGroupsByAdmin(Integer pkSwitch, String strId)
    	throws java.rmi.RemoteException;
    /**
     * The update object replaces the group found by domainName and groupName.
     */
    public void modifyCPUGroup(Integer pkSwitch, String domainName, String groupName, CPUGroupDO callPickGroupUpdate)
    	throws java.rmi.RemoteException;

    /**
     * Returns every VSC feature XLA for the named domain, while getVSCFeatureXLA returns one keyed
     * by vendor and service package.
     */
    public VSCFeatureXLADO[] getAllVSCFeatureXLA(Integer pkSwitch, String domainName)
    	throws java.rmi.RemoteException;

    // Call Pickup Service Profile API methods

    public SystemSPNaturalKeyDO getCallPickupSystemProfileForUser(Integer pkSwitch, String userName)
    	throws java.rmi.RemoteException;

    /**
     * Unlike getCallPickupSystemProfileForUser, this looks up the profile by its own name.
     */
    public CPUSystemProfileDO getCallPickupSystemProfile(Integer pkSwitch, String profileName)
    	throws java.rmi.RemoteException;

    /**
     * Retrieve a list of users for the supplied system profile
     * @param pkSwitch Integer
     * @param domainName String
     * @param systemProfileName String
     * @return String[]
     */
    public String[] getServiceProfileUsers(final Integer pkSwitch,
    								       final String domainName,
    								       final String systemProfileName)
        throws java.rmi.RemoteException;

    /**
     * Creates a new system profile
     * @param pkSwitch Integer
     * @param systemProfName SystemSPNaturalKeyDO
     * @throws java.rmi.RemoteException
     */
    public void addServiceProfile(final Integer pkSwitch,
                                  final SystemSPNaturalKeyDO systemProfName)
        throws java.rmi.RemoteException, APIException;

    /**
     *
     * @param pkSwitch Integer
     * @param currentName String
     * @param newServiceProfileName String
     * @param domainName String
     * @param isAltService boolean
     * @throws java.rmi.RemoteException
     */
    void copyServiceProfile(final Integer pkSwitch,
    					    final String currentName,
    					    final String newServiceProfileName,
    					    final String domainName,
                            final boolean isAltService)
       throws java.rmi.RemoteException;

    /**
     * Method to modify atlas service profile.  Throws a remote exception
     * @param pkSwitch Integer
     * @param systemProfName SystemSPNaturalKeyDO
     * @param newProfileInfo SystemSPNaturalKeyDO
     * @throws java.rmi.RemoteException
     */
    void modifyServiceProfile(final Integer			pkSwitch,
    						  final SystemSPNaturalKeyDO systemProfName,
                              final SystemSPNaturalKeyDO newProfileInfo)
        throws java.rmi.RemoteException, APIException;

	/**
	 * Declares no domain parameter, so the result covers the whole switch.
	 */
	String[] getSESMsWithoutProfilesAssigned(final Integer pkSwitch) throws java.rmi.RemoteException;
    /**
     * Keys on loginId alone, with no domain.
     */
    public DeviceDO[] getUserCurrentDevices(Integer pkSwitch, String loginId)throws java.rmi.RemoteException;

    /**
     * The parameter named pkSwitch is a SwitchSummary, not an Integer key. Each list entry is a
     * String array.
     */
    public List<String[]> getVerticalServiceCodes(SwitchSummary pkSwitch, String domainName)throws java.rmi.RemoteException;

    // Generic Provisioning included fees

    public String[] getAllStarcodeServices(Integer pkSwitch) throws java.rmi.RemoteException;

    /**
     * The lookup is keyed by vendor name and service package name, not by domain.
     */
    public VSCFeatureXLADO getVSCFeatureXLA(Integer pkSwitch, String vendorName, String svcPkgName)
    	throws java.rmi.RemoteException;

	/**
	 * These version checks take a SwitchSummary and declare no exceptions. They are separate
	 * methods with distinct names, so none takes a version number as a parameter.
	 */
	public boolean isVersion12OrLater(SwitchSummary swSummary);
	public boolean isVersion14OrLater(SwitchSummary swSummary);
	public boolean isVersion16OrLater(SwitchSummary swSummary);
	public boolean isVersion17OrLater(SwitchSummary swSummary);
	
	
    /**
     * Generic system data access. The component type is passed as a String name, so a misspelt
     * type is not caught at compile time.
     */
    ProvisioningDataObject[] getSystemData(Integer pkSwitch, String componentTypeName)
        	throws java.rmi.RemoteException, APIException;

    /**
     * Takes the component type first and pkSwitch second, unlike getSystemData and
     * modifySystemDataEntity. Both strings and Integer keys are easy to pass in the wrong place.
     */
    void setSystemData(String cType,
						Integer pkSwitch,
           				ProvisioningDataObject systemDataObj)
   					throws java.rmi.RemoteException, APIException;

    /**
     * Declares only RemoteException, while get, set and delete also declare APIException.
     */
    void modifySystemDataEntity(Integer pkSwitch,
         String componentTypeName,
         ProvisioningDataObject newData)
			throws java.rmi.RemoteException;

   	/**
   	 * The entity to delete is named by a keyString, not by a ProvisioningDataObject.
   	 */
   	void deleteSystemDataEntity(Integer pkSwitch,
        String componentTypeName,
        String keyString)
			throws java.rmi.RemoteException, APIException;

   	/**
   	 * The short dialing code, call screening and mobile extension lookups share one shape: a
   	 * service name plus a sub-service name.
   	 */
   	public ShortDialingCodeFeatureXLADO getShortDialingCodeFeatureXLA(Integer pkSwitch, String serviceName, String subServiceName)
   			throws java.rmi.RemoteException;

   	public CallScrFeatureXLADO getCallScrFeatureXLA(Integer pkSwitch, String serviceName, String subServiceName)
  			throws java.rmi.RemoteException;

   	public MobExtnFeatureXLADO getMobileExtnFeatureXLA(Integer pkSwitch, String serviceName, String subServiceName)
  			throws java.rmi.RemoteException;

   	/**
   	 * Takes a SwitchSummary rather than a switch key, like the other client type methods.
   	 */
   	public String[] getClientTypesList(SwitchSummary swSummary, String domainName)
  			throws java.rmi.RemoteException;

   	public String[] getSIPPswdEnabledClientTypes(SwitchSummary swSummary, String domainName)
 			throws java.rmi.RemoteException;

   	/**
   	 * providerManagedTypes is one String, not an array.
   	 */
   	public void processProviderManagedClientList(SwitchSummary swSummary, String domainName, String providerManagedTypes)
 			throws ProvisioningException, java.rmi.RemoteException;


   	//bindig data getBindingData dumpBindingData
   	public HashMap<String,A2BindingData> getBindingData(final Integer pkSwitch) throws java.rmi.RemoteException;
    /**
     * bindingId selects one entry. The result is a String, not an A2BindingData.
     */
    public String dumpBindingData(final Integer pkSwitch, final String bindingId) throws java.rmi.RemoteException;
    
    /**
     * Returns a String, not a boolean. It declares PersisterException, not RemoteException.
     */
    public String isMobilePhoneValidWithCONVMOBILE(int pkSwitch, int pkDomain, String billingAccountNumber, String countryCode) throws PersisterException; 

    // Service Profile Management Support
    public void updateStationServiceProfile(final Integer pkSwitch,
											final String domainName,
											final String dn,
											final String profileType);

    /**
     * Declares PropertyTypeException as well as the provisioning and remote exceptions.
     */
    public void saveServiceProfileChanges(final SwitchSummary swSummary,
    									  final A2Domain domain,
    									  final String serviceName,
										  final String dn)
    		throws ProvisioningException, java.rmi.RemoteException, PropertyTypeException;

 	/**
 	 * Needs both domain name and dn to pick the profiles.
 	 */
 	public SystemSPNaturalKeyDO[] getServiceProfilesForDoamin(
			final SwitchSummary swSummary,
			final String domainName,
			final String dn)
 				throws ProvisioningException, java.rmi.RemoteException;

 	/**
 	 * hmAllProfiles maps a service name to its profiles. It is passed in by the caller, not
 	 * fetched here.
 	 */
 	public SystemSPNaturalKeyDO[] getServiceProfilesForSelectedService(
		final SwitchSummary swSummary,
		final String				serviceName,
		final HashMap<String, SystemSPNaturalKeyDO[]> hmAllProfiles)
 			throws ProvisioningException, java.rmi.RemoteException;

    /**
     * Returns user names as strings for the named domain.
     */
    public String[] getUsersByDomain(Integer pkSwitch, String domainName) throws java.rmi.RemoteException;

    /**
     * Returns a primitive int, so there is no null result for a domain with no users.
     */
    public int getUserCountInDomain(Integer pkSwitch, String domainName) throws java.rmi.RemoteException;
    /**
	 * Returns a list of home countries for a provided domain
	 */
 	public HomeCountryDO[] getDomainHomeCountries(
		final Integer pkSwitch,
		final String  domainName)
			throws java.rmi.RemoteException;

	/**
	 * Returns a list of home languages for a provided domain
	 */
 	public HomeLanguageDO[] getDomainHomeLanguages(
		final Integer pkSwitch,
		final String  domainName)
			throws java.rmi.RemoteException;

    /**
     * Takes int pkSwitch and declares no exceptions, so a null switch key fails at unboxing before
     * the call.
     */
    boolean isDomainOnSwitch(int pkSwitch, String domainName);

    /**
	 * Add STRATA_SWITCH_SERVICEPROFILE_CONFIG table entry
	 * @param domainName
	 * @param profileName
	 * @param pkSwitch
	 */
	public void addSwitchServiceProfileConfig(String domainName, String profileName, Integer pkSwitch);

	/**
	 * Delete STRATA_SWITCH_SERVICEPROFILE_CONFIG table entry
	 * @param domainName
	 * @param profileName
	 * @param pkSwitch
	 */
	public void removeSwitchServiceProfileConfig(String domainName, String profileName, Integer pkSwitch);

	/**
	 * Takes a profile name as well as a profile type, unlike updateStationServiceProfile, which
	 * takes a dn.
	 */
	public void updateStationServiceProfileWithAssociatedC20s(final Integer pkSwitch,
			final String domainName,
			final String profileName,
			final String profileType);

	/**
	 * Takes two separate lists, one of C20 domain names to assign and one to unassign. Only this
	 * method of the three declares RemoteException.
	 */
	public void assignDomainsToServiceProfile(
			final Integer pkSwitch,
			final String domainName,
			final ArrayList<String> assignedC20DomainNames,
			final ArrayList<String> unAssignedDomainNames,
			final String serviceName) throws java.rmi.RemoteException;
	
	/**
	 * Takes a C20 key and returns the A2 switch key as a String, not an Integer.
	 */
	public String getAssociatedA2PkSwitchForC20(Integer pkC20);

}
