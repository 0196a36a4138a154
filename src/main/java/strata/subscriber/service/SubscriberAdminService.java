package strata.subscriber.service;

import java.rmi.RemoteException;
import java.util.Vector;

import strata.common.bo.BOException;
import strata.common.bo.NoSuchBOException;
import strata.common.service.addressbook.SubscriberAddress;
import strata.common.service.sa.OrderResult;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.subscriber.ServiceAction;
import strata.subscriber.ServiceOrderProcessorRemote;
import strata.subscriber.bo.Subscriber;
import strata.subscriber.gui.SubscriberFindCriteria;
import strata.subscriber.selfcare.SelfCareService;
import strata.ws.c3cAdmin.AddressServiceInfo;
import strata.ws.c3cAdmin.HSDServiceInfo;
import strata.ws.c3cAdmin.SIPDeviceInfo;
import strata.ws.c3cAdmin.SIPDeviceTemplateInfo;
import strata.ws.c3cAdmin.SearchRequestInfo;
import strata.ws.c3cAdmin.SelfCareServiceInfo;
import strata.ws.c3cAdmin.VoiceServiceInfo;
import strata.ws.c3cAdmin.subscriber.SubscriberInfo;
import strata.ws.c3cAdmin.subscriber.SubscriberSummaryInfo;
import strata.ws.common.StrataWSException;
import strata.ws.common.TemplateSelector;

/**
 * Allows fetching of Subscriber BOs.
 *
 */
public interface SubscriberAdminService extends ServiceOrderProcessorRemote{
	
	
	/**
	 * Returns a vector of TableNodes representing subscribers in the system.
	 * The tree is lazily populated meaning that only the first level down 
	 * from the folder defined by the start path is returned.
	 * 
	 * @param pkCustFilter The Customer we wish to filter all the queries by
	 * @param servProvID if servProvID is not null it will execute the search on that ServiceProvider only
	 * 
	 * @return Vector of all nodes from the service provider(s)
	 */
	public Vector getSubscriberExplorerTree( Integer pkCustFilter, Integer servProvID )
	throws RemoteException;

	/**
	 * Returns query results from subscribers table matching the specified criteria.
	 * @param sfc - criteria by which to filter result rows
	 * @return RowDataStore containing query results.
	 */
	public RowDataStore querySubscribers( SubscriberFindCriteria sfc )
	throws RemoteException;

 	/**
     * Change Subscriber User Folder.
     * @param sIDs subscriber ID's
     * @param targetFolderSid target folder for move
     *
     * @return true if it changed folder for subscribers
     */
	public boolean changeUserFolderForSubscribers( int[] sIDs, Integer targetFolderSid )
	throws RemoteException;
	
	/**
	 * this method will handle service order failure, if service order execution fails
	 * @param orderResult
	 */
	public void handleServiceOrderFailure(OrderResult orderResult)throws StrataWSException;
	
	/**
	 * SubscriberManager.getNumberOfObjectsInFolder calls this and reports 0 when it throws
	 * RemoteException.
	 */
	public int getFolderObjectCount(Integer folderID) throws RemoteException;

	/**
	 * Marks the service for deletion.
	 *
	 * @param subscriberSID The Subscriber PK
	 * @param serviceID The Service ID
	 * @param serviceDefLink The Service Definition Link
	 *
	 * @exception RemoteException
	 * @see strata.subscriber.bo.Subscriber
	 */
	public void serviceDeactivated( Integer subscriberSID, String serviceID, String serviceDefLink )
	throws RemoteException;

	/**
	 * Creates an empty Subscriber BO if necessary (if one does not already exist for
	 * the subscriberSID) and then calls Subscriber.assignService with the parameters
	 * specified.
	 * 
	 * @param subscriberSID The Subscriber PK
	 * @param serviceTypeKey The fully qualified class name of the service type key PK 
	 * @param serviceSID The Service PK
	 * @param linkID The Service ID
	 * @param addrSID The Address Service PK
	 * @param userFolderSID The User Folder PK
	 *
	 * @see strata.subscriber.bo.Subscriber#assignService(String,Integer,String,Integer,Integer)
	 * @exception RemoteException
	 */
	public void serviceActivated( Integer subscriberSID, String serviceTypeKey, Integer serviceSID
									, String linkID, String addrSID, String userFolderSID )
	throws RemoteException;

	/**
	 * Creates an empty Subscriber BO if necessary (if one does not already exist for
	 * the subscriberSID) and then calls Subscriber.assignService with the parameters
	 * specified.
	 * 
	 * @param serviceAction The service action being processed
	 * @param subscriberSID The Subscriber PK
	 * @param serviceTypeKey The fully qualified class name of the service type key PK 
	 * @param serviceSID The Service PK
	 * @param linkID The Service ID
	 * @param addrSID The Address Service PK
	 * @param userFolderSID The User Folder PK
	 * @param switchSyncOrder -  If false, this order is not executing on the switch
	 *
	 * @see strata.subscriber.bo.Subscriber#assignService(String,Integer,String,Integer,Integer)
	 * @exception RemoteException
	 */
	public void serviceActivated( ServiceAction serviceAction, Integer subscriberSID, String serviceTypeKey, Integer serviceSID
									, String linkID, String addrSID, String userFolderSID, Boolean switchSyncOrder )
	throws RemoteException;

	/**
	 * Make changes for modified service request.
	 *
	 * @param serviceAction
	 * @param isToBeCreated True if service is going to be created on the switch.
	 *
	 */
	public void serviceModified( ServiceAction serviceAction, boolean isToBeCreated )
	throws RemoteException;

    /**
     * Method iterates over subscribers table and removes empty subscribers.
     */
    public void removeEmptySubscribers()
    throws RemoteException;

    /**
     * Method queries for and returns SelfCareService with specified username.
     * @param username - user name of SelfCareService
     * @return SelfCareService having specified user name.
     */    
    public SelfCareService findSelfCareService( String username )
	throws RemoteException;

    /**
     * Method queries for and returns Subscriber for the given DN from within the PBX service addresses.
     * @param dn - the DN (forward user ID) to return Subscriber for
     * @return Subscriber for the given DN or null if none found
     */    
    public Subscriber findSubscriberForDN( String dn )
	throws RemoteException;

    /**
     * Method queries for and returns Subscriber with specified selfcare username.
     * @param username - user name of SelfCareService attached to desired Subscriber
     * @return Subscriber having SelfCareService with specified username, null if none exist
     */    
    public Subscriber findSubscriberForSelfCareUser( String username )
	throws RemoteException;

	/**
	 * Returns the Subscriber sid for the subscriber with the given dn.
	 * 
	 * @param dn
	 * @return the Subscriber sid
	 */
	public Integer findSubscriberSID( String dn )
	throws RemoteException;

	/**
	 * Retrieves the subscriber that owns the service with the given serviceKey, serviceID and serviceDefLink.
	 * This should be used to determine the subscriber when the serviceID does not include the user-id.
	 *
	 * @param serviceKey The ServiceClient.getServiceKey() -- service class that is being searched over
	 * @param serviceID The unique id (appears as service id and/or as ASSIGNED_NUMBER) for service within context of all
	 *        instances of given service class
	 * @param serviceDefLink The definition link PK as an Integer.
	 *
	 * @return Subscriber corresponding to the parameters passed in
	 */
	public Subscriber findSubscriberForService( int serviceKey, String serviceID, String serviceDefLink )
	throws RemoteException;

	/**
	 * Returns subscriber that has service specified with the business key 'sipUser', which in turn is
	 * a uniquely assigned FWs user id.
	 *
	 * @param sipUser
	 * @return the subscriber owning the SIP user
	 */
	public Subscriber findSubscriberForSIPUser( String sipUser )
	throws RemoteException;

	/**
	 * Finds all of the Subscribers for the given pkCustomer
	 *
	 * @param pkCustomer
	 * @return The array of Subscriber BOs for the given pkCustomer
	 */
	public Subscriber[] findSubscribersByCust( Integer pkCustomer )
	throws RemoteException;

	/**
	 * @param subscriberSID
	 * @return the subscriber with the given SID
	 */
	public Subscriber findSubscriberBySubscriberSID( Integer subscriberSID )
	throws RemoteException;

    /**
     * Loads the call log data for the given user.
	 * @param user User Name
     * @return RowDataStore containing the call log data.
     */
   	public RowDataStore loadCallLogData( final String user )
	throws RemoteException;

	/**
	 * Whether perimeter authentication is on, which is to say that self-care etc. doesn't need to
	 * have a password set since authentication is done elsewhere.
	 * @return True if perimeter user identification is on
	 * @throws RemoteException
	 */
	public boolean isPerimeterAuth() throws RemoteException;

    /**
     * SubscriberManager.getAddressForVoiceService returns null when this throws RemoteException.
     */
    public SubscriberAddress getAddressForVoiceService( Integer voiceServicePK )
        throws RemoteException;

    /**
     * @param stationSID Sets Subscriber Addresses to station SID
     * @param addressSID 1 or more Subscriber Addresses.  These are target ForwardUserIDs
     * separated by semicolons.
     * @throws RemoteException
     */
    public void setAddressForStation( Integer stationSID, String addressSID )
        throws RemoteException;

		/**
		 * The methods from here on take and return the c3cAdmin info types and report failures
		 * with StrataWSException instead of RemoteException. Subscriber ids are primitive int, so
		 * passing a null Integer throws NullPointerException on unboxing before the call.
		 */
		public int createSubscriber( SubscriberInfo subscriberInfo ) throws StrataWSException;

		public int addSubscriberVoiceService( int subscriberSID, VoiceServiceInfo voiceServiceInfo, String userFolderSID )
                                            throws StrataWSException;

		public void deleteSubscriberVoiceService(int subscriberSID, int voiceService_sid) throws StrataWSException;

		public int addSubscriberSelfCareService(int subscriberSID, SelfCareServiceInfo selfCareService) throws StrataWSException;

		public void modifySubscriberSelfCareService(int subscriberSID, SelfCareServiceInfo selfCareService) throws StrataWSException;

		/**
		 * The self-care, address and HSD deletes take only the subscriber id. The voice service
		 * and SIP device deletes also take a service id.
		 */
		public void deleteSubscriberSelfCareService(int subscriberSID) throws StrataWSException;

	    public SubscriberSummaryInfo[] getSubscribers(SearchRequestInfo rowRequest) throws StrataWSException;

		public SubscriberInfo getSubscriberDetails(int subscriberSID) throws StrataWSException;

		public VoiceServiceInfo[] getSubscriberVoiceServices(int subscriberSID) throws StrataWSException;

		public void deleteSubscriber(int subscriberSID) throws StrataWSException;

		public int addSubscriberAddressService(int subscriberSID, AddressServiceInfo addressService) throws StrataWSException;

		public TemplateSelector[] getTemplateData(String defLink) throws StrataWSException;

		public TemplateSelector[] getTemplateData(Integer folderSID, String serviceDefLink) throws StrataWSException;

		public void modifySubscriberAddressService(int subscriberSID, AddressServiceInfo addressService) throws StrataWSException;

		public void deleteSubscriberAddressService(int subscriberSID) throws StrataWSException;

		public void modifySubscriberVoiceService(int subscriberSID, int serviceSID, VoiceServiceInfo voiceServiceInfo) throws StrataWSException;

		public void deleteVoiceService(int subscriberSID, Integer voiceServiceSID)	throws StrataWSException;

        /**
         * Declares no checked exception, unlike the methods around it.
         */
        public int getFolderSidByDefLink(Integer customerSid, String serviceDefLink);

        public void modifySubscriberHSDService(int subscriberSID, HSDServiceInfo hsdsi) throws StrataWSException;

        public int addSubscriberHSDService(int subscriberSID, HSDServiceInfo hsdsi) throws StrataWSException;

        public void deleteSubscriberHSDService(int subscriberSID) throws StrataWSException;

        public HSDServiceInfo getSubscriberHSDService(int subscriberSID) throws StrataWSException;

        public SelfCareServiceInfo getSubscriberSelfCareService(int subscriberSID) throws StrataWSException;

        /**
         * SelfCarePropertySheet calls this to confirm a directory service exists. A null result
         * there blocks saving the self-care service.
         */
        public AddressServiceInfo getSubscriberAddressService(int subscriberSID) throws StrataWSException;

        public SIPDeviceInfo[] getSubscriberSIPDeviceSummaries(int subscriberSID) throws StrataWSException;

        public SIPDeviceInfo[] getSubscriberSipDevices(int subscriberSID, SearchRequestInfo rowRequest) throws StrataWSException;

        public int addSubscriberSipDevice(int subscriberSID, SIPDeviceInfo sipDevice) throws StrataWSException;

        public void modifySubscriberSipDevice(int subscriberSID,int serviceSID, SIPDeviceInfo sipDevice) throws StrataWSException;

        public void deleteSubscriberSipDevice(int subscriberSID, int serviceSID) throws StrataWSException;

        public void generateSipNotifyForStation(int serviceSID) throws StrataWSException;

        /**
         * This method and addSipDeviceRegistration also throw NoSuchBOException and BOException,
         * so callers must handle those besides StrataWSException.
         */
        public void removeSipDeviceRegistration(Integer registrationSID, Integer subscriberSID, Integer calcBasedRegSID, Integer serviceSID) throws StrataWSException, NoSuchBOException, BOException;

        public Integer addSipDeviceRegistration( Integer subscriberSID, Integer plugSID, Integer calcBasedRegSID, Integer serviceSID,
                                             String macAddress ) throws StrataWSException, NoSuchBOException, BOException;

        public int modifySubscriberSipDeviceTemplate(int subscriberSID, int serviceSID, Integer newServicePK) throws StrataWSException;

        public SIPDeviceTemplateInfo[] getSIPDeviceTemplates(SearchRequestInfo requestInfo) throws StrataWSException;

        public void modifySubscriber(SubscriberInfo subscriber) throws StrataWSException;
}
