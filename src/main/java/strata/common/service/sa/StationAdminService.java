/*
 * Declares the remote station-administration contract that implementations must fulfil, on top of
 * the service-order processor contract it extends. Orders are opened by id, changed, then stored,
 * closed, discarded, scheduled or executed. Executing orders or synchronizing stations returns a
 * JobID, and that same JobID type is what cancelStationSynchronization accepts. Queries and
 * lookups return RowDataStore rows, business objects, raw collections or maps. Several calls have
 * a "Deflated" twin that returns or takes a byte array where the plain call uses an Order,
 * StationAction or OrderComponents object.
 */
package strata.common.service.sa;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import strata.admin.A2DomainTemplateFindCriteria;
import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.CustomerGroup;
import strata.common.bo.FeatureMember;
import strata.common.bo.Group;
import strata.common.bo.GroupAction;
import strata.common.bo.GroupBOKey;
import strata.common.bo.NoSuchBOException;
import strata.common.bo.OE;
import strata.common.bo.Order;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.User;
import strata.common.service.PrivilegeException;
import strata.common.service.StatusListener;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.pswitch.ResourceAllocationException;
import strata.pswitch.connection.SwitchUnavailable;
import strata.sa.featurePackage.VoiceFeaturePackage;
import strata.util.AbstractJob;
import strata.util.JobID;
import strata.util.ParamSet;
import strata.util.shell.CommandResult;
import strata.ws.c3cAdmin.VoiceServiceInfo;
import strata.ws.common.ActiveGroupDescriptor;
import strata.ws.common.StrataWSException;
import strata.ws.common.group.GroupMemberCriteria;

/**
 * Extends ServiceOrderProcessorRemote, so any implementation must also provide every method of
 * that contract. Most methods here declare RemoteException, but several do not, so callers of
 * those need no RMI handling.
 */
public interface StationAdminService extends strata.subscriber.ServiceOrderProcessorRemote {

	public RowDataStore getOrderStatusData() throws RemoteException;
	/**
	 * Filters orders by the given OrderFindCriteria and returns the matches as a RowDataStore, the
	 * same row type as the status data above.
	 */
	public RowDataStore getMatchingOrders(OrderFindCriteria findCriteria) throws RemoteException;

	public RowDataStore queryStations(StationFindCriteria criteria) throws RemoteException;
	/**
	 * Overload of queryStations that adds a Date, so the search is made against a given date
	 * instead of without one.
	 */
	public RowDataStore queryStations(StationFindCriteria criteria, Date date) throws RemoteException;
	public RowDataStore queryStationBySID(Integer sid, Date date) throws RemoteException;
	/**
	 * Opens an order by its int id; the declared exceptions separate a missing object, a
	 * business-object failure, an access refusal and an order-level error.
	 */
	public strata.common.bo.Order openOrder(int orderId) throws NoSuchBOException, BOException, OrderAccessException, OrderException, RemoteException;
	/**
	 * Declares exactly the same exceptions as openOrder, but hands back the order as a byte array
	 * instead of an Order object.
	 */
	public byte[] openOrderDeflated(int orderId) throws NoSuchBOException, BOException, OrderAccessException, OrderException, RemoteException;
	public void closeOrder(Order order) throws RemoteException;
	/**
	 * Takes the same Order argument as closeOrder above; the two differ only in name.
	 */
	public void closeOrderNoEvent(Order order) throws RemoteException;
	
	//requires orderId
	public void storeAndCloseOrder(Order order) throws BOException, RemoteException;
	/**
	 * Overload that closes by int id instead of by Order object.
	 */
	public void closeOrder(int orderId) throws RemoteException;
	/**
	 * Takes an array of ids, so several orders can be discarded in one call; OrderAccessException
	 * is the only checked failure besides RemoteException.
	 */
	public void discardOrder(int[] orderId) throws OrderAccessException, RemoteException;
	/**
	 * Returns a JobID for the started work; the StatusListener is passed in with the order.
	 */
	public JobID executeOrder(Order order, int priority, StatusListener statusListener) throws RemoteException;
	
	/**
	 * WARNING !!!! every call to this method must have statusListener soon after
	 */
	public JobID executeOrder(Order order, int priority, StatusListener statusListener, AbstractJob abstractJob) throws RemoteException;
	/**
	 * Byte-array form of executeOrder; it takes the same priority and StatusListener and returns
	 * the same JobID type.
	 */
	public JobID executeOrderDeflated(byte[] orderDeflated, int priority, StatusListener statusListener) throws RemoteException;
	/**
	 * Unlike executeOrder, this returns nothing and declares BOException.
	 */
	public void scheduleOrder(Order order) throws BOException, RemoteException;
	/**
	 * The int overload returns void, while the Order overload below returns an Order.
	 */
	public void unscheduleOrder(int orderId) throws RemoteException, BOException;
	public Order unscheduleOrder(Order order) throws RemoteException, BOException;
	/**
	 * Declares no checked exceptions at all, unlike the RemoteException-throwing queries around
	 * it, and picks the query by a String name alone.
	 */
	public RowDataStore executeQuery(String queryName);
	
	
	/**
	 * Takes a boolean lock flag beside the message and field-order strings; all lookup keys are
	 * boxed Integers or Strings, so null can be passed for any of them.
	 */
	public RowDataStore queryTemplates(Integer customerId, Integer sid, String dn, Integer planDate, String msg, String fieldOrder,
			String confirmMsg, boolean lock) throws RemoteException;
	/**
	 * Checks order text given as a String; it may throw IOException as well as RemoteException.
	 */
	public boolean isValidOrder(String orderTxt) throws IOException, RemoteException;
	public Station getScheduledActiveStation(int sid, Integer typeGroup, Date date) throws RemoteException;
	/**
	 * Returns the allocated OE; OEInUseException and ResourceAllocationException are declared
	 * separately from the lookup failure NoSuchBOException.
	 */
	public OE allocateEndPoint(int sid, Integer typeGroup, Integer planDateKey, String dn, Date planningDate) throws RemoteException,
			OEInUseException, NoSuchBOException, ResourceAllocationException;
	/**
	 * Same as the shorter allocateEndPoint, plus a len string and a multiLine flag.
	 */
	public OE allocateEndPoint(int sid, Integer typeGroup, Integer planDateKey, String dn, Date planningDate, String len, boolean multiLine) throws RemoteException,
			OEInUseException, NoSuchBOException, ResourceAllocationException;

	public String getDMSTempLen(Integer oeStatus, String linkId, Date effectiveDate) throws RemoteException, NoSuchBOException;
	
	public String getOrderSIDForStation(int orderId, int station) throws RemoteException;
	public String getOrderSIDForGroup(int orderId, int groupId) throws RemoteException;
	public void finalizeOrder(User user, int orderId) throws RemoteException;
	
	
	
	
	/**
	 * Returns a boolean for the given OE sub-status, prefix and effective date.
	 */
	public boolean oeIsMultiLine(Integer oeSubStatus, String prefix, Date effectiveDate) throws RemoteException;
	public HashMap getAbbrsAndDescriptions() throws RemoteException;
	/**
	 * Takes station keys and lock ids as two separate arrays with a target folder, and reports the
	 * outcome as a boolean.
	 */
	public boolean changeFolderForStations(int[] stationKeys, Integer[] lockIds, Integer stationFolder) throws RemoteException;
	public int getFolderStationCount(Integer stationFolder, Date effectiveDate) throws RemoteException;
	
	
	
	/**
	 * Uses raw Collections for station keys and lock ids, so element types are not checked by the
	 * compiler; returns the JobID for the synchronization job.
	 */
	public JobID synchronizeStations(StatusListener statusListener, int notifyWhenComplete, Collection stationKeys, Collection lockIds) throws RemoteException;
	/**
	 * Takes a JobID, the type returned by synchronizeStations, together with a StatusListener.
	 */
	public void cancelStationSynchronization(JobID jobId, StatusListener listener) throws RemoteException;
	
	
	/**
	 * Returns at most count free DNs as Strings for the given Station context, leaving out those
	 * in exclusion.
	 */
	public Collection<String> getFreeCustomerDNS(Integer sid, Integer typeGroup, String area, Station station, Date effectiveDate, Collection<String> exclusion, int count) throws RemoteException;
	/**
	 * Same lookup as the Station overload, but the context is a Group.
	 */
	public Collection<String> getFreeCustomerDNS(Integer sid, Integer typeGroup, String area, Group group, Date effectiveDate, Collection<String> exclusion, int count) throws RemoteException;
	/**
	 * Declares no RemoteException, unlike the other two overloads, and keys the search by exchange
	 * code, sub-status, info-package group and prefix.
	 */
	public Collection<String> getFreeCustomerDNS(Integer exchangeCode, Integer oeSubStatus, Integer infoPackageGroup, String prefix, Date effectiveDate, Collection<String> exclusion, int count); //this is a distributed call
	/**
	 * Returns a raw Vector; callers must cast its elements.
	 */
	public Vector getFreeEndPoints(Integer sid, Integer typeGroup, String area, Date date, Collection exclude, String linkId, int count) throws RemoteException;
	/**
	 * Overload keyed by a related station SID and a Station object instead of a type group and a
	 * date.
	 */
	public Vector getFreeEndPoints(Integer sid, Integer relatedStationSid, String area, Station station, Collection exclude, String linkId, int count) throws RemoteException;
	/**
	 * Looks up a StationAction by station key, order id, active flag and version.
	 */
	public StationAction getStationAction(int stationKey, int orderId, boolean active, int version) throws RemoteException;
	/**
	 * Byte-array twin of getStationAction with the same four arguments.
	 */
	public byte[] getStationActionDeflated(int stationKey, int orderId, boolean active, int version) throws RemoteException;
	public byte[] getStationVersionDeflated(int sid, int version) throws RemoteException;
	
	public List getShortcutList() throws RemoteException;
	public HashMap getLTClassFeatureIncompatibles() throws RemoteException;
	public String getEndPointCodeForLTID(String analogType, String epcGroup) throws RemoteException;
	public Group getGroup(String adminKey) throws RemoteException;
	public RowDataStore queryGroups(GroupFindCriteria criteria, Date effectiveDate) throws RemoteException;
	/**
	 * Builds a group-modify order from a raw List of ids and returns it as a byte array.
	 */
	public byte[] createGroupModifyOrderDeflated(List pwsIds) throws RemoteException, NoSuchBOException, BOException;
	
	/**
	 * Builds an Order from an OrderComponentRequest; OrderException is the only declared failure
	 * besides RemoteException.
	 */
	public Order createOrder(OrderComponentRequest orderComponentRequest) throws OrderException, RemoteException;
	//special case for RPC optimization
	public byte[] createOrderDeflated(OrderComponentRequest orderComponentRequest) throws OrderException, RemoteException;
	
	/**
	 * Takes the same request type as createOrder but returns OrderComponents and may also refuse
	 * with OrderAccessException.
	 */
	public OrderComponents getOrderComponents(OrderComponentRequest request) throws OrderAccessException, OrderException, RemoteException;
	public byte[] getOrderComponentsDeflated(OrderComponentRequest request) throws OrderAccessException, OrderException, RemoteException;
	
	public DNStatus getDNStatus(String dn, Date effectiveDate, Integer assignedToPackage) throws RemoteException;
	public Vector getAllNPAS() throws RemoteException;
	/**
	 * Declares PrivilegeException, so the call can be refused for lack of rights.
	 */
	public void createDirectoryNumber(String dn, Integer ipgroup,Integer domain) throws PrivilegeException, RemoteException;
	
	/**
	 * Returns a GroupBOKey chosen by criteria and a key date.
	 */
	public GroupBOKey getActiveOrPrevPlannedGroupBOKey(GroupFindCriteria findCriteria, Date keyDate) throws RemoteException;
	public void setDirectoryNumberOwner(String ON, Integer domainKey) throws PrivilegeException, RemoteException;
	public FeatureMember getSiblingFeatureMember(int sid, String featureGroup) throws RemoteException;
	public String getDefaultTime(Integer typeOfCustomer, Integer homeService, String serviceType) throws RemoteException;
	public HashMap getConcurrentScheduledOrderID(StationAction sa) throws RemoteException;
	public DateChangeImpactResponse checkForInvalidSources(DateChangeImpactRequest request) throws RemoteException;
	public List getSS5EUnusedCPUGroupNames(Integer domainKey, Integer cpuKey, String controlNumber) throws RemoteException;
	public List getSS5EUnusedSCGroupNames(Integer domainKey, Integer cpuKey, String controlNumber) throws RemoteException;
	/**
	 * Overload that builds the StationAction from order text instead of from station key, order id
	 * and version.
	 */
	public StationAction getStationAction(String orderTxt) throws RemoteException, OrderException;
	public int checkCustGroupUsage(CustomerGroup custGroup) throws RemoteException;
	public boolean isDNAssignedToThisCustomer(String dn, Integer customerId) throws RemoteException;
	public void assignDnToCustomer(String dn, Integer customerId, Integer auth) throws RemoteException;
	public HashMap getInfoFromCustomerNumber(String customerNo) throws RemoteException;
	public BOCollection getVoiceFeaturePackages(Integer customerId) throws RemoteException;
	public BOCollection getAllPossibleVFPsForCustomer(Integer customerId, String ipData) throws RemoteException;
	
	public String getDMS100VolatileData (Station station) throws RemoteException;
	/**
	 * Declares no RemoteException, but SwitchUnavailable and two interruption exceptions, so
	 * callers must handle a switch that cannot be reached or a wait that is cut short.
	 */
	public String getQdnOutput(Integer exchange, String switchData) throws SwitchUnavailable, InterruptedIOException, InterruptedException;
	
	public RowDataStore getAuthCodes(strata.sa.authcode.AuthcodeFindCriteria criteria) throws RemoteException;
	public boolean doesUserHaveAccessToDN(String dn) throws RemoteException;
	public boolean doesUserHaveAccessToOE(String oe) throws RemoteException;
	
	/**
	 * Takes a ShellCommand and returns its CommandResult.
	 */
	public CommandResult executeShellCommand(strata.util.shell.ShellCommand command) throws RemoteException;
	public Date getDateTimeForActiveDN(String dn) throws RemoteException;

	
	public BOCollection getFeaturePackagePOs(Integer customerId) throws RemoteException;
	
	
    
    /**
     * Returns up to count DNs as a String array; failures surface as StrataWSException rather than
     * RemoteException.
     */
    public String[] getAvailableDNs(Date effectiveDate, Collection exclude, int count, Integer typeOfCustomer) throws StrataWSException;
    /**
     * Shortest overload, with neither count nor type of customer.
     */
    public String[] getAvailableDNs(Date effectiveDate, Collection exclude) throws StrataWSException;
    public String[] getAvailableDNs(Date effectiveDate, Collection exclude, Integer typeOfCustomer) throws StrataWSException;
    public String validateAliases(Integer typeOfCustomer, String customerID, String dn, ArrayList<String> aliases) throws StrataWSException; //returns a message if there is an error
    /**
     * Array-based form of validateAliases that takes a requestor instead of a dn and returns a
     * String-to-String map instead of a single message.
     */
    public HashMap<String, String> validateAliases2(Integer typeOfCustomer, String customerID, String requestor, String[] aliases) throws StrataWSException;
    /**
     * Takes the DNs as an ArrayList and returns one String, like validateAliases.
     */
    public String validateDNs(Integer typeOfCustomer, String customerID, String requestor, ArrayList<String> dnList) throws StrataWSException;
    /**
     * Array form of validateDNs returning a String-to-String map.
     */
    public HashMap<String, String> validateDNs2(Integer typeOfCustomer, String customerID, String requestor, String[] dns) throws StrataWSException;
    public String validateGroupAliases(Integer typeOfCustomer, String customerID, String dn, ArrayList<String> aliases) throws StrataWSException;
    public HashMap<String, String> validateGroupAliases2(Integer typeOfCustomer, String customerID, String requestor, String[] dns) throws StrataWSException;
    public String validateGroupDNs(Integer typeOfCustomer, String customerID, String requestor, ArrayList<String> dnList) throws StrataWSException;
    /**
     * Array form of validateGroupDNs returning a String-to-String map.
     */
    public HashMap<String, String> validateGroupDNs2(Integer typeOfCustomer, String customerID, String requestor, String[] dns) throws StrataWSException;
    public String autoAssignDN(Date effectiveDate, Collection exclude) throws StrataWSException;
    public String autoAssignEndPoint(Integer typeOfCustomer, Integer homeService, String customerID, Station station, String serviceType) throws StrataWSException;
    /**
     * Returns Object, so callers must cast the result.
     */
    public Object getSingleStationOrder(Integer groupKey) throws OrderException;
    /**
     * Same as getSingleStationOrder, but the key is a SID given as a String.
     */
    public Object getSingleStationOrderBySID(String sidStr) throws OrderException;
    
   	public HashMap getPotentialMembers(Integer typeOfCustomer, Integer customerID, String areaOfService, String networkProvider, Integer featurePkg, String serviceType, boolean includeAlias, String domain, String infoPackageGroup);
   	/**
   	 * Same as the nine-argument overload, plus returnStationBOKey; neither overload declares
   	 * checked exceptions.
   	 */
   	public HashMap getPotentialMembers(Integer typeOfCustomer, Integer customerID, String areaOfService, String networkProvider, Integer featurePkg, String serviceType, boolean includeAlias, String domain, String infoPackageGroup, boolean returnStationBOKey);
   	public String[] getUnassignedKeys(String domain);

	public String getFreeDN(Integer customerID, Integer networkProvider);
	/**
	 * Declares NoSuchBOException and OrderException as well as RemoteException.
	 */
	public void deactivateStationByDN(String dn) throws NoSuchBOException, OrderException, RemoteException;
    public int getActiveStationVersion(Integer sid) throws RemoteException;
    public String getDNforSID(int sid) throws RemoteException;
    public Integer getVoiceServiceSIDForDN(String dn) throws RemoteException;

    public boolean isSelfcareUsernameUnassigned (String username) throws StrataWSException;
    public boolean isSmbUsernameUnassigned (String username) throws StrataWSException;
    public String[] getActiveMDNs() throws StrataWSException;
    /**
     * Returns a VoiceServiceInfo for the SID, while getStationForSID returns a Station and
     * declares nothing.
     */
    public strata.ws.c3cAdmin.VoiceServiceInfo getStation(Integer sid) throws StrataWSException;
    public Station getStationForSID(Integer sid);
    public void disconnectStation(Integer sid) throws StrataWSException;
    /**
     * Returns an int for the created station.
     */
    public int createNewStation(strata.ws.c3cAdmin.VoiceServiceInfo obj, String customerNumber) throws StrataWSException;
    public void modifyStation(Integer orderID, strata.ws.c3cAdmin.VoiceServiceInfo obj) throws StrataWSException;
    public Order createStationOrderFromTemplate(VoiceServiceInfo obj, String customerNumber, Integer stationKey, Integer groupKey) throws StrataWSException;
    public Order createStationOrderFromTemplate(VoiceServiceInfo obj, String customerNumber, Integer stationKey, Integer groupKey, strata.common.service.addressbook.SubscriberAddress address) throws StrataWSException;
    /**
     * Overload keyed by an int templateSID, a package key and a voice-service SID instead of
     * station and group keys.
     */
    public Order createStationOrderFromTemplate(VoiceServiceInfo obj, String customerNumber, int templateSID, Integer packageKey, Integer vsSID) throws StrataWSException;
    public Order createNewStationOrder(strata.ws.c3cAdmin.VoiceServiceInfo obj, Integer requestorKey, Integer stationKey, Integer groupKey) throws StrataWSException;
    /**
     * Same as the four-argument createNewStationOrder, plus a SubscriberAddress.
     */
    public Order createNewStationOrder(strata.ws.c3cAdmin.VoiceServiceInfo obj, Integer requestorKey, Integer stationKey, Integer groupKey, strata.common.service.addressbook.SubscriberAddress address) throws StrataWSException;
    /**
     * Returns the Order for the given order id and data without applying it, unlike modifyStation
     * which returns void.
     */
    public Order createModifyStationOrder(Integer orderID, strata.ws.c3cAdmin.VoiceServiceInfo obj) throws StrataWSException;
    public void updateStationAction(StationAction sa, strata.ws.c3cAdmin.VoiceServiceInfo obj) throws StrataWSException;

    public String processQDNForStation(StationAction sa, String qdnNumber, String serviceType, int networkProvider) throws StrataWSException;
    /**
     * Takes an effective Date that the overload below omits.
     */
    public String getAutoGeneratedOE(Integer restrictedServClass, Integer typeOfCustomer, String areaOfService, Station station, Date effectiveDate, Collection exclude, String serviceType) throws RemoteException;
    public String getAutoGeneratedOE(Integer restrictedServClass, Integer typeOfCustomer, String areaOfService, Station station, Collection exclude, String serviceType) throws RemoteException;
    public ActiveGroupDescriptor[] getActiveGroupDNs(String dn) throws StrataWSException;
    /**
     * Overload on two Strings; the other takes two ints; neither declares checked exceptions.
     */
    public boolean isSipStation(String station, String csk);
    public boolean isSipStation(int csk, int stationType);
    /**
     * Takes a caller-supplied JDBC Connection along with the order id.
     */
    public void lockOrder(int orderId, java.sql.Connection con) throws RemoteException;
    
    public void handleServiceOrderFailure(OrderResult result) throws StrataWSException;
    /**
     * Declares plain Exception, so callers must catch Exception itself.
     */
    public boolean checkTemplateName(Station station) throws RemoteException,Exception;
    
    public boolean checkVFPName(VoiceFeaturePackage thePackage) throws Exception;
    /**
     * Returns a List of Integers for the customer and MAC address; declares plain Exception.
     */
    public List<Integer> checkForUniqueMacAddress(int customerId, String macAddress) throws Exception;
    public VoiceServiceInfo tuiStationVerify(String customerNumber, String directoryNumber) throws StrataWSException;
	/**
	 * Overload that takes a Station and returns nothing, unlike the customer-number form above.
	 */
	public void tuiStationVerify(Station station) throws RemoteException;

	public boolean checkForUniqueMEPSUserName(int customerId, String meUserName) throws Exception ;
	public java.util.List<String> getUsersForDomain(String domain, String siteCustomerNumber) throws Exception ;
	
	public BOCollection getA2SyncGroups(ParamSet filters);
	/**
	 * Returns a Hashtable mapping each String key to a String array.
	 */
	public java.util.Hashtable<String, String[]> getA2NamingConflict(Integer a2AdminSID, String primaryDN, String siteCustomerNumber) throws RemoteException;
	public String getDomainOfGroup(Integer a2AdminSID, Integer planningDate, String primaryDN, String siteCustomerNumber);
	public HashMap getDefinedDomains(Integer networkProvider, Integer infoPackageGroup, boolean excludeAssigned, String a2SiteCustomer);
	public Integer getSIDForDomain(Integer a2Instance, String domain);
	/**
	 * Declares IOException, BOException and NoSuchBOException, unlike getStationForSID, which
	 * declares none.
	 */
	public Station getStationBySID(Integer sid) throws java.io.IOException, BOException, NoSuchBOException;
	
	public boolean validateGroupUserDomainCompatibility(Integer sid, Integer primaryKey, String primaryKeyStr, String a2_UserName, String siteCustomerNumber);
	
	public void applyStationTemplate(Integer sid, String templateName) throws StrataWSException;
	public String getStationTemplateAsXML(int stationSID);
	/**
	 * Takes the XML text and returns a Station.
	 */
	public Station getStationTemplateFromXML(String stationTemplateXML);
	/**
	 * Overload adding an active flag to getStationTemplateAsXML.
	 */
	public String getStationTemplateAsXML(int stationSID, boolean active);
	
	public HashMap getCRPPotentialMembers(String crpName, boolean b, GroupMemberCriteria criteria);
	
	public String getVoiceFeaturePackageAsXML(int stationSID, boolean active);	
	/**
	 * Takes the XML text and returns a VoiceFeaturePackage.
	 */
	public VoiceFeaturePackage getVoiceFeaturePackageFromXML(String vfpXML);
	
	/**
	 * Declares plain Exception; the many String and Integer keys are all boxed or reference types,
	 * so any of them may be passed as null.
	 */
	public Integer getTemplateSIDByName(String network, Integer networkProvider, Integer areaOfService, String siteCustomerNumber, Integer a2NetworkProviderInstance, String domainName, 
			String mac, String siteCodes, boolean active) throws Exception;

	public int getSIPDeviceTemplateSIDbyName(String siteCustomerNumber, int voiceServiceId);
	public List<Integer> getAllStationSIDsOnCRP(Integer siteSID);
	public List<Integer> getAllStationSIDsOnVFP(Integer vfpSID);
	public String[] getAvailableSubdomainNamesOfCRP(Integer a2InstanceSID);
	/**
	 * Lists NumberFormatException explicitly, although it is unchecked.
	 */
	public void discardOrderOfPlannedStations(Order order) throws BOException, NoSuchBOException, NumberFormatException, OrderAccessException, RemoteException;
	public Integer getStationStatusFromDN(Integer executionDate, String dn);
	public Integer getStationStatusFromLen(Integer executionDate, String len);
	/**
	 * Declares BOException only, with no RemoteException.
	 */
	public Integer getGroupStatusFromName(String name, String group) throws BOException;
	public void discardOrderOfPlannedGroups(GroupAction grpAction);
	public String getDirectoryNumbersFromGroup(Group g);
	/**
	 * Returns the matching A2 domain templates as a RowDataStore; no checked exceptions are
	 * declared.
	 */
	public RowDataStore getA2DomainTemplates(A2DomainTemplateFindCriteria criteria);
}
