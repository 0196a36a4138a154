package strata.common.service.admin;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import strata.admin.finder.endPoint.EndPointFindCriteria;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.Customer;
import strata.common.bo.CustomerResourceProfile;
import strata.common.bo.CustomerSummary;
import strata.common.bo.CustomerSwitch;
import strata.common.bo.PersisterException;
import strata.common.bo.ServiceProvider;
import strata.common.bo.User;
import strata.common.service.APIException;
import strata.common.service.PrivilegeException;
import strata.common.service.Service;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.pswitch.a2.verticalServiceCode.VerticalServiceCode;
import strata.util.ParamSet;
import strata.ws.c3cAdmin.EndPointInfo;
import strata.ws.c3cAdmin.FolderInfo;
import strata.ws.c3cAdmin.SearchConditionInfo;
import strata.ws.c3cAdmin.SearchRequestInfo;
import strata.ws.c3cAdmin.admin.AdminUserInfo;
import strata.ws.c3cAdmin.admin.ContactInfo;
import strata.ws.c3cAdmin.admin.CustomerInfo;
import strata.ws.c3cAdmin.admin.CustomerInfo2;
import strata.ws.c3cAdmin.admin.CustomerSummaryInfo;
import strata.ws.c3cAdmin.admin.DirectoryNumberInfo;
import strata.ws.c3cAdmin.admin.FeaturePropertyValidValueInfo;
import strata.ws.c3cAdmin.admin.ServiceProviderInfo;
import strata.ws.c3cAdmin.admin.VoiceServiceSummaryInfo;
import strata.ws.common.CustomerResourceProfileInfo;
import strata.ws.common.EndPoint;
import strata.ws.common.StrataWSException;

/**
 * Remote admin operations. Checked exceptions differ per method: RemoteException,
 * StrataWSException, APIException, PersisterException, BOException, plain Exception or none.
 * Callers must handle each signature as declared rather than assume one failure type.
 */
public interface AdminService extends Service {

	/**
	 * Executes the given SQL statements.
	 */
	public void executeSQL(Collection statements, boolean autoCommit) throws PersisterException;

	/**
	 * This end point is using the RowDataStore class as data passing container
	 * for the admin tool.
	 * 
	 * The data returned by this method is only used for the <b>Contacts </b>
	 * table in the admin tool.
	 * 
	 * @return RowDataStore-object with the full contact data to be displayed in
	 *         admin tool.
	 */
	public RowDataStore getFullContactsData() throws RemoteException;

	/**
	 * This end point is using the RowDataStore class as data passing container
	 * for the admin tool.
	 * 
	 * The data returned by this method is only used for the <b>Customers </b>
	 * table in the admin tool.
	 * 
	 * @return RowDataStore-object with the full customers list to be displayed
	 *         in admin tool.
	 */
	public RowDataStore getFullCustomersData() throws RemoteException;

	/**
	 * @param pkUser
	 *            : The pkUser you want to run this as.
	 */
	public void setRunAsUser(Integer pkUser) throws RemoteException;

	/**
	 * Stops running as the user set by setRunAsUser.
	 */
	public void unsetRunAsUser() throws RemoteException;

	/**
	 * Returns a RowDataStore which contains all items needed for PhysicalDevice
	 * Table,used by utilities tab AdminTool.
	 * 
	 */
	public RowDataStore getPhysicalDevicesData() throws RemoteException;

	/**
	 * Returns a RowDataStore which contains all items needed for Devicepool
	 * Table,used by utilities tab AdminTool.
	 * 
	 */
	public RowDataStore getDevicePoolData() throws RemoteException;

	/**
	 * Returns a RowDataStore which contains all items needed for User Devices
	 * Table,used by utilities tab AdminTool.
	 * 
	 */
	public RowDataStore getUserDevicesData() throws RemoteException;

	/**
	 * Returns a RowDataStore which contains all items needed for Storage
	 * Information Table,used by utilities tab AdminTool.
	 * 
	 */
	public RowDataStore getUtilitiesData() throws RemoteException;

	/**
	 * Returns a RowDataStore which contains all items needed for User Profile
	 * Information Table,used by utilities tab AdminTool.
	 * 
	 */

	public RowDataStore getUserProfileData() throws RemoteException;

	/**
	 * All six arguments are filters on the spool job list. The two Calendar values bound the
	 * creation time.
	 */
	public RowDataStore getSpoolJobs(String jobName, String username, String status, String printer,
		Calendar createdFrom, Calendar createdTo) throws RemoteException;

	/**
	 * Takes one execution id as a String. deleteSpoolJobs takes several in one call.
	 */
	public void deleteJob(String execId) throws RemoteException;

	/**
	 * Batch form of deleteJob, where each array element is one execution id.
	 */
	public void deleteSpoolJobs(String[] execIds) throws RemoteException;

	/**
	 * used by customer contacts to get their selfcare logins.
	 */
	public RowDataStore getAllUsersForAdminTool() throws RemoteException;

	/**
	 * Get a Vector of DN Ranges assigned to the given customer
	 * 
	 * @param customerId
	 * @return Vector containing Lists of 2 values, firstDN and lastDN e.g.
	 *         first element would be ["62113","62115" } etc
	 */
	public Vector<Vector<String>> getCustomerDNRanges(Integer customerId) throws RemoteException;

	/**
	 * Get a Vector of DN Ranges assigned to the given customer
	 * 
	 * @param customerId
	 * @param limit
	 *            maximun number of ranges to return
	 * @return Vector containing Lists of 2 values, firstDN and lastDN e.g.
	 *         first element would be ["62113","62115" } etc
	 */
	public Vector<Vector<String>> getCustomerDNRanges(Integer customerId, long offset, long limit)
		throws RemoteException;

	/**
	 * Get a Vector of DNs assigned to the given customer
	 * 
	 * @param customerId
	 * @return Vector containing a strings representing Directory Numbers
	 *         assignbed to the customer
	 */
	public Vector<String> getCustomerDNs(Integer customerId, Integer groupId) throws Exception;

	/**
	 * 
	 * @param customerId
	 * @param groupId
	 * @param field
	 *            may be "ACD_REC_STRING", "FIRST_NAME", "LAST_NAME",
	 *            "PHONE_NO"
	 * @return A Vector of Strings, each a possible value of the specified field
	 */
	public Vector<String> getCustomerDNs(Integer customerId, Integer groupId, String field) throws Exception;

	/**
	 * Returns a vector of endpoints for the specified customer
	 * 
	 * @param custId
	 * @param spId
	 * @param type
	 *            E.G. Vertex or 'IP Phone'
	 * @return
	 * @throws Exception
	 */
	public Vector<EndPoint> getEndpoints(Integer custId, Integer spId, String type) throws Exception;

	/**
	 * Criteria-object overload of getEndpoints. It differs from the three-argument form by arity,
	 * so a null argument does not make the call ambiguous.
	 */
	public Vector<EndPoint> getEndpoints(EndPointFindCriteria epCrit) throws Exception;

	/**
	 * Returns an ArrayList, unlike the Vector returned by the getEndpoints overloads.
	 */
	public ArrayList<EndPoint> getUsedEndpoints(Integer profRefId, Integer spId, Integer custOID) throws Exception;

	/**
	 * Returns a vector of endpoints for the specified customer resource profile
	 * 
	 * @param crProfile
	 * @return
	 * @throws Exception
	 */
	public Vector<EndPoint> getCustomerResourceProfileEndpoints(CustomerResourceProfile crProfile) throws Exception;

	/**
	 * Get a total count of DN Ranges assigned to the given customer
	 * 
	 * @param customerId
	 * @return total count
	 */
	public long getCustomerDNTotal(Integer customerId) throws RemoteException;

	/**
	 * Get a Vector of DN Ranges assigned to the given customer resource profile
	 * 
	 * @param crProfile
	 * @return Vector containing Lists of 2 values, firstDN and lastDN e.g.
	 *         first element would be ["62113","62115" } etc
	 */
	public Vector<Vector<String>> getCustomerResourceProfileDNRanges(CustomerResourceProfile crProfile)
		throws RemoteException;

	/**
	 * Get a Vector of DN Ranges assigned to the given customer
	 * 
	 * @param customerName
	 * @return Vector containing Lists of 2 values, firstDN and lastDN e.g.
	 *         first element would be ["62113","62115" } etc
	 */
	public Vector<Vector<String>> getCustomerResourceProfileDNRanges(String customerName, String profRef)
		throws RemoteException;

	/**
	 * Get the number of CustomerResourceProfiles for a customer
	 * 
	 * @param customerId
	 * @return Int
	 */
	public int getCustomerResourceProfileCount(Integer customerId) throws RemoteException;

	/**
	 * This method obtains a Vector of Vectors of the ranges of DN's on a system
	 * which are in the specified state, default state is "SWITCH
	 * CONFIGURATION";
	 * 
	 * @param state
	 *            the state the caller wants the DN ranges in.
	 * @return the vector of vectors of ranges of DN's on the system which are
	 *         the specified state...NOTE: If something goes wrong the returned
	 *         vector will be empty;
	 */
	public Vector getDNRangesByState(String state);

	/**
	 * updates the sm_customer_range table with the Vector of data passed in on
	 * this method call.
	 * 
	 */
	public void updateSmCustRangeTable(Vector data);

	/**
	 * Declared with a raw Vector and no checked exception, so element types are not enforced at
	 * compile time.
	 */
	public Vector getACDRSDNsOutsideOfNPAs();

	/**
	 * This method obtains a Vector of Vectors as the data needed to update the
	 * sm_customer_range table it does this from DN Range data on the machine in
	 * the switch configuration state.
	 * 
	 * @return the vector of vectors which can be used to update the
	 *         sm_customer_range table..NOTE: if something goes wrong the data
	 *         Vector returned will be empty.
	 */
	public Vector getSmCustRangeData();

	/**
	 * This method performs the cleanup needed on the properties of sm_customers,
	 * it physically deletes all rows in the sm_customer_property_sets table
	 * where there is no mapping in the sm_customer_dn_property_sets table
	 * 
	 */
	public void removeUnassignedACDRSProperties();

	/**
	 * This method deletes all rows in the sm_customer_range table.
	 * 
	 */
	public void clearSmCustRange();

	/**
	 * Declares no checked exception, unlike most lookups in this interface.
	 */
	public boolean isAcdrsPropertyUnique(Integer customerId, Integer pkCustomerResourceProfile, String section,
	 String name);

	public Vector getACDRSCustomers();

	/**
	 * Takes the candidate endpoints as an ArrayList and returns an ArrayList of EndPoint. Failures
	 * surface as PersisterException, not RemoteException.
	 */
	public ArrayList<EndPoint> checkIfEndpointsActiveForCRP(Integer pkCustomerResourceProfile,
	 Integer pkServiceProvider, Integer pkCustomer, ArrayList<EndPoint> endpoints) throws PersisterException;

	/**
	 * Same check as the endpoint variant, but over directory numbers given as Strings.
	 */
	public ArrayList<String> checkIfDNsActiveForCRP(Integer pkCustomerResourceProfile, Integer pkServiceProvider,
	 Integer pkCustomer, ArrayList<String> dns) throws PersisterException;

	/**
	 * Adds excludedCrp, a profile key to leave out of the check. Otherwise the signature matches
	 * the four-argument overload.
	 */
	public ArrayList<String> checkIfDNsActiveForCRP(Integer pkCustomerResourceProfile, Integer pkServiceProvider,
	 Integer pkCustomer, ArrayList<String> dns, Integer excludedCrp) throws PersisterException;

	/**
	 * Same criteria as getOEs, but returns a RowDataStore instead of a BOCollection.
	 */
	public RowDataStore queryOEs(EndPointFindCriteria epCrit) throws RemoteException, BOException;

	/**
	 * BOCollection counterpart of queryOEs for the same EndPointFindCriteria.
	 */
	public BOCollection getOEs(EndPointFindCriteria epCrit) throws RemoteException, BOException;

	/**
	 * Raw Collection, so the element type is not checked at compile time.
	 */
	public void removeEndPoints(Collection endpoints) throws BOException;

	public BOCollection getOeListData(Integer customerId, Integer servProvSID, String type) throws BOException;

	/**
	 * Returns a raw Vector rather than a boolean. The ids are primitive ints, so null cannot be
	 * passed for them.
	 */
	public Vector isRangeValid(String fromDn, String toDn, int customerId, int profileId) throws RemoteException;

	public boolean isSystemAdministrator() throws RemoteException;

	/**
	 * Failures surface as APIException, while the neighbouring range checks declare
	 * RemoteException.
	 */
	public boolean isDnRangeAssignedToCustomerResourceProfile(final Integer pkCustResProf, final String fromDn,
	 final String toDn, final Integer pkCustGroup) throws APIException;

	/**
	 * DN bounds are Strings. Customer and profile keys are Integers.
	 */
	public boolean allowedToDeleteThisRange(String fromDN, String toDN, Integer pkCustomer,
	 Integer pkCustomerResourceProfile) throws RemoteException;

	public boolean allowedToDeleteThisOe(String oeName, Integer pkCustomer, Integer pkCrp) throws RemoteException;

	/**
	 * Both Maps are raw, so key and value types are not enforced at compile time.
	 */
	public void saveUserMAPSwitches(Map switches, Map customers) throws RemoteException;

	/**
	 * The only method here that declares PrivilegeException, so callers must handle it besides
	 * RemoteException.
	 */
	public void shutDownServer(int delay, String message) throws RemoteException, PrivilegeException;

	// retrieve the customer primary ,id
	public Integer getPkCustomer(String customerFullName) throws RemoteException;

	/**
	 * Retrieve the customer id using full name and service provider SID.
	 */
	public Integer getPkCustomer(String customerFullName, Integer servProvSID) throws RemoteException;

	/**
	 * Retrieve a customer group ID using the full name of the group and the
	 * customer to which it belongs.
	 * 
	 * @param customerGroupFullName
	 *            The name of the customer group. The fully qualified name may
	 *            be provided if there is a nested group. Nested groups are
	 *            separated using a single forward slash (/). The full name may
	 *            also include the name of the service provider. In this case,
	 *            you must have set preferences for the administration tool so
	 *            that the name of the service provider is shown when selecting
	 *            customer groups. The customer group name segment of the full
	 *            name should be delimited using double backslashes (\\) For
	 *            example, Service Provider\\Head Office/East Coast/New York
	 * @param customerID
	 *            ID of the customer
	 * @return The group ID (PK_CUST_GRP)
	 */
	public Integer getPkCustGrp(String customerGroupFullName, Integer customerID) throws RemoteException;

	// Returns a summary of the customer instead of the full Customer object.
	public CustomerSummary getCustomerSummary(Integer pkCustomerId) throws RemoteException;

	// Returns the full Customer object.
	public Customer getCustomer(Integer customerId) throws RemoteException;

	/**
	 * Overload by name. Passing a literal null to getCustomer does not compile, because both the
	 * Integer and String overloads match.
	 */
	public Customer getCustomer(String customerFullName) throws RemoteException;

	/**
	 * Pair with deleteAndUninstall. Both take the whole Customer object and may throw BOException.
	 */
	public void saveAndInstall(Customer customer) throws RemoteException, BOException;

	/**
	 * Takes the Customer object, not its key.
	 */
	public void deleteAndUninstall(Customer customerToDelete) throws RemoteException, BOException;

	/**
	 * Takes a single Integer despite the plural method name.
	 */
	public void uninstallCustomers(Integer newCustomerID) throws RemoteException;

	public void createCustomerFeatures(Integer customerId) throws RemoteException;

	public RowDataStore getServiceProviderData() throws RemoteException;

	public ServiceProvider getServiceProvider(Integer serviceProviderId) throws RemoteException;

	/**
	 * Retrieves the Station Model capabilites for a specific service provider.
	 * 
	 * @param servProvSID
	 *            The SID of the service provider
	 * @return A Collection of StationModel objects containing infomation on how
	 *         to identify the model of a station.
	 */
	public BOCollection getServiceProviderStationModels(final Integer servProvSID) throws RemoteException, BOException;

	/**
	 * Get the feature restrictions for the requested profile.
	 * 
	 * @param profileRefId
	 * @param customerId
	 * @return Set
	 */
	public Set getFeatureRestrictionList(Integer profileRefId, Integer customerId) throws RemoteException
	;

	/**
	 * Get the feature restrictions for the requested profile for Customer
	 * Privilege
	 * 
	 * @param profileRefId
	 * @param customerId
	 * @return Set
	 */
	public Set getTelcoFeatureRestrictionList(Integer profileRefId, Integer customerId) throws RemoteException;

	/**
	 * Returns a list of role types that are declared in the configuration
	 * strata.common.admin.role.<role>=<roleType> there should be only one type
	 * defined for a role type
	 * 
	 * @return a map of role types - key is type value is role names, returns Map
	 *         of String,String
	 */
	public Map getRoleTypeMap() throws RemoteException;

	/**
	 * Returns a BOCollection and may throw BOException as well as RemoteException.
	 */
	public BOCollection getCustomerRoles(Integer customerId) throws RemoteException, BOException;

	/**
	 * Returns a Collection of users (String) referencing the given role.
	 * 
	 * @throws RemoteException
	 */
	public Collection getUsersReferencingRole(Integer roleId) throws RemoteException;

	/**
	 * Raw List, so the element type is not stated by the signature.
	 */
	public List getLoggedOnUsers() throws RemoteException;

	public Collection getUserPropertyDefs() throws RemoteException;

	public Collection getSelfCarePropertyDefs() throws RemoteException;
	/**
	 * Explicit counterpart of getImplicitCustomerDependencies. Both take the same customerSid and
	 * return a raw List.
	 */
	public List getExplicitCustomerDependencies(Integer customerSid) throws RemoteException;
	/**
	 * Same argument and return type as getExplicitCustomerDependencies.
	 */
	public List getImplicitCustomerDependencies(Integer customerSid) throws RemoteException;
	public Collection getCustGroupPropertyDefs() throws RemoteException;

	public Collection getIDPPropertyDefs() throws RemoteException;

	/**
	 * Returns the server ID(SID) of the VMS assigned to the customer.
	 */
	
	public Integer getCustAssignedVMServerID(Integer custSid) throws RemoteException;
	
	/**
	 * Returns a raw ArrayList, so the element type is not stated.
	 */
	public ArrayList getLogDirListing() throws RemoteException;
	/**
	 * Returns a long. stopLogTrackingThread takes a long id.
	 */
	public long trackLogFile(String fileName) throws RemoteException;
	/**
	 * Takes the long id form returned by trackLogFile.
	 */
	public void stopLogTrackingThread(long id) throws RemoteException;
	/**
	 * Delivery task which read the rolling log file and return it in a string
	 * to c3c client
	 */
	public String readLog(long offset) throws RemoteException;


	/**
	 * Same three arguments as deleteCustomerDomain. The int keys cannot be null.
	 */
	public void assignCustomerDomain(int customerID, int missingPKsp, String domainName)
		throws StrataWSException
	;

	/**
	 * Mirror of assignCustomerDomain with the same argument order.
	 */
	public void deleteCustomerDomain(int customerID, int missingPKsp, String domainName)
		throws StrataWSException
	;


	/**
	 * Returns a specific CustomerSwitch BO given the customer and switch IDs.
	 * 
	 * @param customerSid
	 * @param switchSid
	 * @return
	 * @throws RemoteException
	 */
	public CustomerSwitch getCustomerSwitch(final Integer customerSid, final Integer switchSid) throws RemoteException;

	/**
	 * Clears the temporary password table.
	 */
	public boolean clearTempPwTable();

	/**
	 * Get the number of features from the a selected package that have been
	 * assigned to the customer. Restricted seats are not included in the count.
	 * 
	 * @param serviceProviderId
	 * @return int - The number of feature keys currently assigned to the
	 *         customer.
	 */
	public int getFeaturePackageCount(Integer customerId, Integer serviceProviderId) throws RemoteException;

	/**
	 * Get the number of available features for the customer.
	 * 
	 * @param serviceProviderId
	 * @return int of previously in use feature keys for the customer.
	 */
	public int getFeaturePackageLimit(Integer customerId, Integer serviceProviderId) throws RemoteException;

	/**
	 * Validate if the customer has met the maximum feature count for a feature
	 * package assignment.
	 * 
	 * @param customerId
	 * @param servProvSID
	 * @return boolean
	 */
	public boolean canApplyPackage(Integer customerId, Integer servProvSID) throws RemoteException;

	/**
	 * Lookup by full name. It returns an Integer, unlike the int keys used by the web-service
	 * style methods.
	 */
	public Integer getServProvSID(String servProvFullName_) throws RemoteException;

	/**
	 * Get the server id of a specfied Config Server.
	 * 
	 * @param serverFullName_
	 * @return
	 */
	public Integer getConfigServerSID(String serverFullName_) throws RemoteException;

	/**
	 * valueIfNotFound is the fallback value for a property that is not found.
	 */
	public String getServerSideProperty(String property, String valueIfNotFound) throws RemoteException;

	/**
	 * This method is to be used for extracting server-side (specifically
	 * AdminService) system environment variables like Path and Classpath.
	 */
	public String getServerSideEnvironmentVariable(String name);

	/**
	 * Declares only RemoteException, although it returns a BOCollection.
	 */
	public BOCollection getCustomerValidValues(Integer customerID) throws RemoteException;

	/**
	 * @param poIdentifier
	 * @return true if there is a station for any of the PO
	 */
	public boolean stationsOnPurchaseOrder(String poIdentifier) throws RemoteException;

	/**
	 * @param identifier
	 * @return boolean true if the PurchaseOrderId exists
	 */
	public boolean purchaseOrderIDExists(String identifier) throws RemoteException;

	/**
	 * Service provider, customer, contact and admin user methods below use primitive int keys and
	 * StrataWSException, matching the strata.ws Info types they take.
	 */
	public int createServiceProvider(ServiceProviderInfo spInfo, int fkCustomerDNGroup)
		throws StrataWSException
	;

	public void deleteServiceProvider(int fkServiceProvider) throws StrataWSException
	;

	/**
	 * fkServiceProviderSID is an int, so a provider must always be supplied.
	 */
	public int createCustomer(CustomerInfo custInfo, int fkServiceProviderSID)
		throws StrataWSException
	;

	/**
	 * Takes only the ContactInfo, with no customer key argument.
	 */
	public int createContact(ContactInfo contInfo) throws StrataWSException
	;

	/**
	 * Keyed by customer id rather than by contact id.
	 */
	public void deleteContactInfo(int fkCustomerId) throws StrataWSException
	;

	/**
	 * Pair with modifyAdminUser and deleteAdminUser, which take the int id.
	 */
	public int createAdminUser(AdminUserInfo uInfo) throws StrataWSException
	;

	/**
	 * The id comes first, the replacement data second.
	 */
	public void modifyAdminUser(int fkAdminUserId, AdminUserInfo uInfo)
		throws StrataWSException
	;

	/**
	 * Takes only the int id.
	 */
	public void deleteAdminUser(int fkAdminUserId) throws StrataWSException
	;

	/**
	 * Searches return arrays, not collections.
	 */
	public CustomerSummaryInfo[] getCustomers(SearchRequestInfo request)
		throws StrataWSException
	;

	/**
	 * Same SearchRequestInfo input as getCustomers.
	 */
	public ServiceProviderInfo[] getServiceProviders(SearchRequestInfo request)
		throws StrataWSException
	;

	/**
	 * Returns CustomerInfo2, while getCustomerDetailsByExternalID returns CustomerInfo. The two
	 * results are different types.
	 */
	public CustomerInfo2 getCustomerDetails(int fkCustomerId) throws StrataWSException
	;

	/**
	 * gets the CustomerInfo for a particular customer external id, which is
	 * unique.
	 * 
	 * @param externalID
	 * @return
	 * @throws APIException
	 */
	public CustomerInfo getCustomerDetailsByExternalID(String externalID) throws APIException;

	/**
	 * Takes CustomerInfo, the same type createCustomer takes.
	 */
	public void modifyCustomer(int fkCustomerId, CustomerInfo custInfo)
		throws StrataWSException
	;

	/**
	 * The int key comes first, the replacement data second.
	 */
	public void modifyServiceProvider(int fkCustomerId, ServiceProviderInfo serviceProviderInfo)
		throws StrataWSException
	;

	/**
	 * Single int key. The fuller deleteAndUninstall path takes a Customer object instead.
	 */
	public void deleteCustomer(int fkCustomerId) throws StrataWSException
	;

	/**
	 * Same four arguments as deleteCustomerGroup.
	 */
	public void assignCustomerGroup(int fkCustomerId, int fkServiceProviderSID, String dialPlan, String roleName)
		throws StrataWSException
	;

	/**
	 * Mirror of assignCustomerGroup with the same argument order.
	 */
	public void deleteCustomerGroup(int fkCustomerId, int fkServiceProviderSID, String dialPlan, String roleName)
		throws StrataWSException
	;

	/**
	 * Also declares APIException. unassignCustomerDNRange declares only StrataWSException.
	 */
	public void assignCustomerDNRange(int customerId, String fromdn, String todn, int profileId)
		throws StrataWSException, APIException;

	/**
	 * DN bounds are Strings. Customer and profile ids are ints.
	 */
	public void unassignCustomerDNRange(int customerId, String fromdn, String todn, int profileId)
		throws StrataWSException
	;

	/**
	 * Same SearchRequestInfo input as the other search methods.
	 */
	public VoiceServiceSummaryInfo[] getVoiceServices(SearchRequestInfo request)
		throws StrataWSException
	;

	/**
	 * Same SearchRequestInfo input as the other search methods, also returning an array.
	 */
	public DirectoryNumberInfo[] getDirectoryNumbers(SearchRequestInfo request)
		throws StrataWSException
	;

	/**
	 * Customer-level folder creation. createFolder takes a parent folder key instead.
	 */
	public int createCustomerFolder(int fkCustomerId, String folderName)
		throws StrataWSException
	;

	/**
	 * The row value is passed as a String alongside the Integer customer id.
	 */
	public Integer getAssociatedDomainSID(Integer customerID, String rowValue) throws RemoteException;

	/**
	 * <b>Add Endpoints</b> Adds a series of endpoints to the resource pool
	 * property of a customer resource profile.<br>
	 * 
	 * @param customerId
	 *            - the unique id of a customer
	 * @param userId
	 *            - the unique id of a system user
	 * @param customerResourceProfileId
	 *            - the unique id of a customer resource profile
	 * @param endpoints
	 *            - the endpoints to be added
	 * @param makeUnique
	 * @param makeActive
	 * @throws RemoteException
	 */
	public Object addEndpoints(final Integer customerId, final Integer userId, final Integer customerResourceProfileId,
	 final Object[] endpoints, final boolean makeUnique, final boolean makeActive) throws RemoteException;

	/**
	 * Same arguments as deleteFeaturePropertyValidValue.
	 */
	public void addFeaturePropertyValidValue(int pkCustomer, FeaturePropertyValidValueInfo fpvvInfo)
		throws StrataWSException
	;

	/**
	 * Mirror of addFeaturePropertyValidValue.
	 */
	public void deleteFeaturePropertyValidValue(int pkCustomer, FeaturePropertyValidValueInfo fpvvInfo)
		throws StrataWSException
	;

	/**
	 * Typed Collection of String, keyed by user name.
	 */
	public Collection<String> getAllowedRoles(String userName) throws RemoteException;

	/**
	 * int id. Search variants follow.
	 */
	public AdminUserInfo getAdminUserDetails(int pkAdminUserId) throws StrataWSException;

	/**
	 * Web-service search form returning an array.
	 */
	public AdminUserInfo[] getAdminUsers(SearchRequestInfo request) throws StrataWSException;

	/**
	 * Overload with explicit criteria, sort and hit limit. It returns a raw List and declares no
	 * checked exception.
	 */
	public List getAdminUsers(Integer pkCustomer, SearchConditionInfo[] searchCriteria, String sortAttribute,
	 String sortOrder, Integer maxHits);

	/**
	 * The station lookups below take int keys, return Integer, and declare no checked exception.
	 */
	public Integer getPkCustResourceProfForStation(int stationSid);

	/**
	 * Parameter name is scheduleSid, as in the schedule lookup below.
	 */
	public Integer getPkCustomerForAutoAttendantMenu(int scheduleSid);

	/**
	 * Integer result; no checked exception declared.
	 */
	public Integer getPkCustomerForAutoAttendantSchedule(int scheduleSid);
	
	/**
	 * Takes a String, unlike the int-keyed lookups around it.
	 */
	public Integer getPkCustomerForAutoAttendantSchedules(String schedulesNmae);
	/**
	 * Keyed by period sid.
	 */
	public Integer getPkCustomerForAutoAttendantSchedulePeriod(int periodSid);

	/**
	 * The DN is passed as a String.
	 */
	public Integer getPkCustomerForDN(String dnNumber);

	/**
	 * Same int station key as the service provider lookup below.
	 */
	public Integer getPkCustomerForStation(int stationSid);

	/**
	 * Same int station key as the customer lookup above.
	 */
	public Integer getPkServiceProviderForStation(int stationSid);

	/**
	 * Returns a BOCollection but declares only RemoteException.
	 */
	public BOCollection getServerSwitch(Integer serverId) throws RemoteException;

	/**
	 * Raw Map, so key and value types are not stated.
	 */
	public Map getSIPDeviceTemplates(Integer serverId) throws RemoteException;

	/**
	 * Checks a customer for the existance of an enumerated property
	 * 
	 * @param customerId
	 * @param propertyName
	 * @return
	 */
	public boolean isPropertyEnumerated(Integer customerId, String propertyName);

	/**
	 * Integer customer key. Only RemoteException is declared.
	 */
	public void clearVmProperties(Integer fkCustomer) throws RemoteException;

	/**
	 * Looked up by user name.
	 */
	public String getSsoRoleByUserName(String userName) throws RemoteException
;
	
	/**
	 * Retrieves a list of EndPoints matching the given search request.
	 * 
	 * @param request
	 *            Search request for the endpoints to be retrieved.
	 * @return A list of EndPoints that match the request. If no EndPoints are
	 *         found, then the returned array's length will be 0;
	 */
	public EndPointInfo[] getEndPoints(SearchRequestInfo request) throws RemoteException;

	/**
	 * crpSID and pkCust are ints. The endpoint and location are Strings.
	 */
	public void assignEndpoint(int crpSID, String endPt_, int pkCust, String location_) throws RemoteException;

	/**
	 * Raw Collection with no checked exception.
	 */
	public Collection getVerticalServiceCodes(Integer customerId, Integer parentId, String parentObjectType);

	/**
	 * Returns an array of domain names.
	 */
	public String[] getDomainNamesForCustomer(Integer customerId, Integer servProvSID);

	/**
	 * Declares plain Exception, so callers must catch broadly.
	 */
	public VerticalServiceCode[] getStarCodes(Integer pkSwitchC) throws Exception;

	/**
	 * Shares the (customerId, sid, parentObjectType) triple with the modify, delete, add and
	 * rename methods below.
	 */
	public VerticalServiceCode[] getVerticalServiceCodesWithDescriptions(Integer customerId, Integer sid,
	 String parentObjectType);

	/**
	 * Same leading triple as the other vertical service code methods.
	 */
	public void modifyVerticalServiceCode(Integer customerId, Integer sid, String parentObjectType,
	 VerticalServiceCode verticalServiceCode) throws APIException;

	/**
	 * Same leading triple. It takes the VerticalServiceCode object to delete.
	 */
	public void deleteVerticalServiceCode(Integer customerId, Integer sid, String parentObjectType,
	 VerticalServiceCode code) throws APIException;

	/**
	 * Same leading triple as modify and delete.
	 */
	public void addVerticalServiceCode(Integer customerId, Integer sid, String parentObjectType,
	 VerticalServiceCode code) throws APIException;

	/**
	 * Takes the existing code object and the new name as a String.
	 */
	public void renameVerticalServiceCode(Integer customerId, Integer sid, String parentObjectType,
	 VerticalServiceCode sourceCode, String destName) throws APIException;

	// Customer Resource Profile items below

	public int createCustomerResourceProfile(final CustomerResourceProfileInfo crProfileInfo) throws APIException;

	/**
	 * A literal null as the second argument does not compile, because both this Integer overload
	 * and the String one match.
	 */
	public CustomerResourceProfile getCustomerResourceProfile(final Integer pkCrProfile, final Integer pkCustomer)
		throws APIException
	;

	/**
	 * Overload distinguished only by a String second argument.
	 */
	public CustomerResourceProfile getCustomerResourceProfile(final Integer pkCrProfile, final String profileExtId)
		throws APIException
	;

	/**
	 * 
	 * @param pkCustomer
	 *            the primary key of customer
	 * @param profileExtId
	 *            profile's external ID
	 * @return a <code>CustomerResourceProfile</code> contains the detail
	 *         information.
	 * @throws APIException
	 */
	public CustomerResourceProfile getCustomerResourceProfileByExternalID(Integer pkCustomer, final String profileExtId)
		throws APIException
	;

	/**
	 * get all of Customer Resource Profiles for a customer
	 * 
	 * @param pkCustomer
	 *            the primary key of customer
	 * @return set of CustomerResourceProfile
	 * @throws APIException
	 */
	public BOCollection getCustomerResourceProfiles(Integer pkCustomer) throws APIException;

	/**
	 * Counts for a user rather than a customer.
	 */
	public int getCustomerResourceProfilesCountForUser(Integer pkUser) throws APIException;

	/**
	 * get filtered Customer Resource Profiles based on a service Provider
	 * primary key, filtering will only return those customers resource profiles
	 * that belong to a specific service provider;
	 * 
	 * @param servProvSID
	 *            the primary key of a Service Provider
	 * @return set of CustomerResourceProfile
	 * @throws APIException
	 */
	public Collection getFilteredCustomerResourceProfilesByServiceProvider(Integer servProvSID) throws APIException;

	/**
	 * May throw BOException as well as APIException.
	 */
	public Collection getCustomerResourceProfilesByParmsSet(ParamSet parms) throws APIException, BOException;

	/**
	 * Keyed by int, so a null key cannot be passed.
	 */
	public void modifyCustomerResourceProfile(final int pkCrProfile,
	 final CustomerResourceProfileInfo crProfileInforfo_) throws APIException;

	/**
	 * Needs both the profile and the customer int keys.
	 */
	public void deleteCustomerResourceProfile(final int pkCrProfile, final int pkCustomer) throws APIException;

	/**
	 * assign a set of specific user mapping to a customer resource profile
	 * 
	 * @param pkCrProfile
	 *            pk of customer resource profile
	 * @param pkUser
	 *            pk of user
	 */
	public void assignUserToCustomerResourceProfile(final Integer pkUser, final Integer pkCrProfile)
		throws APIException
	;

	/**
	 * Identifies both sides by external ID Strings instead of keys.
	 */
	public void assignUserToCustomerResourceProfileByExternalID(final String customerExternalID,
	 final String cprExternalID) throws APIException;

	/**
	 * Same Integer pair as assignUserToCustomerResourceProfile.
	 */
	public void removeUserFromCustomerResourceProfile(final Integer pkUser, final Integer pkCrProfile)
		throws APIException
	;

	/**
	 * Same Integer pair as the assign and remove methods.
	 */
	public boolean isUserAssignedToCustomerResourceProfile(final Integer pkUser, final Integer pkCrProfile)
		throws APIException
	;

	/**
	 * fkParentFolder is an int, so a parent must be given.
	 */
	public int createFolder(int fkParentFolder, FolderInfo folderInfo)
		throws StrataWSException
	;

	/**
	 * Declares APIException, while createFolder declares StrataWSException.
	 */
	public void modifyFolder(final int pkFolder, final FolderInfo folderInfo) throws APIException;

	/**
	 * Declares APIException, while createFolder declares StrataWSException.
	 */
	public void deleteFolder(final int folderId) throws APIException;

	/**
	 * Returns a boolean. detachSubscriberFromUser takes only the subscriber key.
	 */
	public boolean attachSubscriberToUser(Integer pkSubscriber_, Integer pkUser_) throws StrataWSException;

	/**
	 * No user argument, only the subscriber key.
	 */
	public void detachSubscriberFromUser(Integer pkSubscriber_) throws StrataWSException;

	/**
	 * serverSid is a String here. No checked exception is declared.
	 */
	public String manageServerLogging(String serverSid, String logLevel);
	/**
	 * Declares plain Exception.
	 */
	public User getUserByPkUser(Integer pkUser_) throws Exception;
	/**
	 * Declares plain Exception.
	 */
	public boolean isVoiceMailAssignedToCustomer(Integer fkCustomer_) throws Exception;
}
