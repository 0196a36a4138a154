package strata.common.service.pswitch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import strata.common.bo.BOCollection;
import strata.common.bo.BOException;
import strata.common.bo.BRCSFeatureGroup;
import strata.common.bo.ClusterFeatureGroup;
import strata.common.bo.Switch;
import strata.common.bo.SwitchDescriptor;
import strata.common.bo.SwitchSummary;
import strata.common.service.Service;
import strata.common.service.voicemail.VoiceMessageData;
import strata.pswitch.connection.SwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.Timeout;
import strata.ws.common.StrataWSException;

/**
 * This represents the public client-access API to the SwitchMgmt service.
 */
public interface SwitchService extends Service {
	/**
	 * Return the Switch given its SwitchID.
	 *
	 * @param switchID a Switch's SwitchID
	 * @return the Switch business entity
	 * @throws UnknownSwitch Thrown if the requested switch ID is not known to this service.
	 * @throws RemoteException A client/server exception occurred.
	 */
	public Switch getSwitch(String switchID) throws UnknownSwitch, RemoteException;

	/**
	 * Return the Switch given its pkSwitch. The Switch will be returned "clean",
	 * i.e. without any cache data from the belongings list (like customers,
	 * checklist events, addresses, etc.). If you want to simply get a switch
	 * based on the SID, use BO.read( new SwitchKey( pkSwitch ) );
	 *
	 * @param pkSwitch a switch's pkswitch
   * @return The Switch business object.
	 * @throws UnknownSwitch Thrown if the requested switch ID is not known to this service.
	 * @throws RemoteException A client/server exception occurred.
	 */
	public Switch getSwitch(Integer pkSwitch) throws UnknownSwitch, RemoteException;

	/**
	 * Return the Switch type given its pkSwitch.
	 *
	 * @param pkSwitch a switch pk.
	 * @return the Switch type.
	 * @throws UnknownSwitch Thrown if the requested switch ID is not known to this service.
	 * @throws RemoteException A client/server exception occurred.
	 */
	public String getSwitchType(Integer pkSwitch) throws UnknownSwitch, RemoteException;

	/**
	 * Obtain a connection to the switch. A RemoteSwitchConnection.isShared()
	 * will return true if the RemoteSwitchConnection is to be shared with other
	 * threads, and false if it is a dedicated RemoteSwitchConnection.
	 *
	 * @param pkSwitch The pkSwitch SID of the Switch desired
	 * @param connectionProperties Connection-specific properties.
	 *        see individual switch session bean connectors for
	 *        property specification.
	 * @return an open session to the switch
	 * @throws SwitchUnavailable The requested Switch is not currently available.
	 */              
	public SwitchConnection 
      getConnection(Integer pkSwitch, Properties connectionProperties)
		throws SwitchUnavailable, InterruptedException, RemoteException;

	/**
	 * Returns all switches supported on the system.
	 *
	 * @return Collection.  Contains all switches managed by the service.
	 * @throws RemoteException Thrown in a client/server exception occurs.
	 */
	public Collection getSwitches() throws RemoteException;

	/**
	 * Obtain an MAP channel.
	 *
	 * @param pkSwitch The switch's SID to allocate the map for.
	 * @param timeout Time to wait in milliseconds
	 * @return The MapConnection channel.
	 * @throws Timeout Thrown if a timeout occurs.
	 * @throws InterruptedException Thrown is InterruptedException occurs.
	 * @throws RemoteException Thrown if remote exception occurs.
	 */
	public Object allocateMapChannel(Integer pkSwitch, long timeout)
		throws Timeout, InterruptedException, RemoteException;

	/**
	 * Remote call to free a MAP channel.
	 *
	 * @param pkSwitch The switch's SID to allocate the map for.
	 * @param channel The channel username.
	 * @throws RemoteException Thrown if remote exception occurs.
	 */
	public void freeMapChannel(Integer pkSwitch, Object channel)
		throws RemoteException;

	/**
	 * Returns a SwitchSummary given a switch's pkSwitch.
	 *
	 * @param pkSwitch The Switch's pkSwitch
	 * @return SwitchSummary which contains Status and Connection Status
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 */
	public SwitchSummary getSwitchSummary(Integer pkSwitch)
		throws RemoteException;

	/**
	 * Returns a SwitchSummary given a switch id.
	 *
	 * @param switchID a Switch's SwitchID, e.g. SW333.
	 * @return SwitchSummary which contains a number of summary data
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 */
	public SwitchSummary getSwitchSummary(String switchID)
		throws RemoteException;

	/** Tests to ensure the switch service is alive. */
	public void test() throws RemoteException;

	/**
	 * Installs a Switch into the service.
	 *
	 * @param aSwitch a Switch object
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 */
	public void install(Switch aSwitch) throws RemoteException;

	/**
	 * Returns the configuration groups associated with a device.
	 *
	 * @param pkSwitch - The switch's pkSwitch.
	 * @return Collection containing the collection of configuration groups.
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 */
	public Collection getConfigurationGroups(Integer pkSwitch)
		throws RemoteException;

	/**
	 * Returns all the BRCS feature groups associated with a given switch.
	 *
	 * @param pkSwitch the switch pkSwitch.
	 * @return Collection containing the BRCSFeatureGroup collection.
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 */
	public Collection getBRCSFeatureGroups(Integer pkSwitch)
		throws RemoteException;

	/**
	 * Returns the specified BRCS Feature Group associated with the switch.
	 *
	 * @param pkBRCSFG the PK of the BRCS feature group to return.
	 * @return The BRCSFeatureGroup business object for the given PK.
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 */
	public BRCSFeatureGroup getBRCSFeatureGroup(Integer pkBRCSFG)
		throws RemoteException;

	/**
	 * Returns a list of Cluster FeatureGroups for a given switch.
	 *
	 * @param pkSwitch the switch pkSwitch.
	 * @return Collection containing each the Cluster FeatureGroup collection.
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 */
	public Collection getClusterFeatureGroups(Integer pkSwitch)
		throws RemoteException;

	/**
	 * Returns the Cluster FeatureGroup for a given PK.
	 * @param pkClusterFG a PK of a ClusterFeatureGroup.
	 * @return ClusterFeatureGroup business object.
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 */
	public ClusterFeatureGroup getClusterFeatureGroup(Integer pkClusterFG)
		throws RemoteException;

	/**
	 * Returns the AuthorizationGroups for the given switch or customer.
   * If the pkCustomer is not null, only the authGroups attached to that customer will be returned.
	 * @param pkSwitch The switch's pkSwitch.
	 * @param pkCustomer The customer's pkCustomer.
	 * @return A BOCollection containing all Authorization Groups.
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 */
   public BOCollection getAuthGroups(Integer pkSwitch, Integer pkCustomer) throws RemoteException;

	/**
	 * Returns the SID for a CustomerCode, given the switch's SID.
	 * @param pkSwitch The switch's SID
	 * @param customerCode The CustomerCode.
	 * @return The CustomerCode's SID or null if it does not exist.
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 */
	public Integer getPkCustomer(Integer pkSwitch, String customerCode)
		throws RemoteException;

	/**
	 * Takes a Switch and saves it to the database and installs it. If a switch already exists
	 * by the same switchID, then only those switch attributes that are not null from
	 * <code>aSwitch</code> get used update the default. Pass a shell switch (all null fields)
	 * to just install a switch from the database.
	 *
	 * @param aSwitch a Switch object, not null.
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 * @throws BOException Thrown if a business object error occurred.
	 */
	public void saveAndInstallSwitch(Switch aSwitch)
		throws RemoteException, BOException;

	/**
	 * Returns a map of all supported SwitchAttributes by name.
	 *
	 * @return Map a map with (key) name - (value) SwitchAttribute
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 */
	public Map getSwitchAttributes() throws RemoteException;

	/**
	 * Returns a map of all SwitchAttributes that exist by switchID.
	 *
	 * @return Map a map with (key) SwitchAttribute - (value) String[] of Switch.switchID's that have the SwitchAttribute.
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 */
	public Map getSwitchAttributesBySwitchID() throws RemoteException;

	/**
	 * Returns a map of all switches that support SIP reseller.
	 *
	 * @param feature the feature to look for.
	 * @param switchType the switch type.
	 * @return Map a map with (key) switchID - (value) Switch pk.
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 */
	public Map getSIPSwitchAttributes(String feature, Integer switchType) throws RemoteException;

	/**
	 * Takes a list of features, which should all belong to the same switch,
	 * and installs them on the switch and saves them to the database.
	 *
	 * @param features a List of Features. Passing an empty List or null has no effect.
	 * @throws UnknownSwitch Thrown if the requested switch ID is not known to this service.
	 * @throws BOException Thrown if a business object error occurred.
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 * @throws IllegalArgumentException Thrown if the List contains a Feature that does not belong to the switch.
	 */
	public void saveAndInstallFeatures(List features)
		throws UnknownSwitch, BOException, RemoteException;

	/**
	 * Uninstalls and deletes a Switch. This will cascade delete all assoicated business objects,
	 * such as Feature, Customer, SubscriberType, and so on.
	 * WARNING: Objects based on key attributes (just the switchID) are indistinguishable from shallow
	 * objects (pkSwitch set to null) by the SwitchKey, so passing either will cause all members to be deleted.
	 *
	 * @param pkSwitch an existing switch's SID
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 * @throws BOException Thrown if a business object error occurred.
	 */
	public void uninstallAndDeleteSwitch(Integer pkSwitch)
		throws RemoteException, BOException;

	/**
	 * Returns the SwitchID for a given Switch SID.
	 * @param pkSwitch The switch's SID.
	 * @return SwitchID The SwitchID if the Switch exists and is installed, null if the
	 * SwitchID doesn't exist.
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 */
	public String getSwitchID(Integer pkSwitch) throws RemoteException;

	/**
	 * Returns the Authorization Groups for the given switch or customer.
	 * If the pkAccount is not null, only the authGroups attached to that account will be returned.
	 * @param pkSwitch The switch's pkSwitch.
	 * @param pkAccount The account's pkAccount.
	 * @return a BOCollection containing all Authorization Groups.
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 */
	public BOCollection getAccountGroups(Integer pkSwitch, Integer pkAccount)
		throws RemoteException;

	/**
	 * Checks if a specified switch is associated with a capability specified by switchAttribute
	 * and returns true or false accordingly.
	 *
	 * @param pkSwitch The switch's SID
	 * @param switchAttribute The SwitchAttribute being queried.
	 * @return true if switch matches capability, false if not.
	 * @throws RemoteException Thrown if a client/server exception occurred.
	 */
	public boolean doesSwitchHaveCapability(
		Integer pkSwitch,
		String switchAttribute)
		throws RemoteException;

    /**
     * @param pkSwitch
     * @param featureKey
     * @return ArrayList a string ArrayList of unique feature key values separate by internal delimiters.
     */
    public ArrayList getStarConstructedFeatures(Integer pkSwitch, String featureKey);

    /**
     * Returns a SwitchDescriptor.
     *
     * @param pkSwitch the switch pk.
     * @return A SwitchDescriptor. Null if switch not found.
     */
    public SwitchDescriptor getSwitchDescriptorRemote(Integer pkSwitch);

    /**
     * Retrieve device info from switch.
     *
     * @param pkSwitch the switch PK.
     * @param deviceName device name e.g. 15555550100
     * @return Map where key = value from getHeadings() of DeviceDetails and value is the found. Null if there
     *  is a problem parsing the response from the switch.
     * @throws RemoteException Thrown if a client/server exception occured related the status of the service.
     */
    public Map getDeviceDetails(Integer pkSwitch, String deviceName)
        throws RemoteException;

    /**
     * Changes the class of service for the given device on the given switch.
     *
     * @param pkSwitch the switch PK.
     * @param deviceName device name
     * @param classOfService a valid class of service string
     * @throws RemoteException  Thrown if a client/server exception occured related the status of the service.
     */
    public void changeClassOfService(Integer pkSwitch, String deviceName, String classOfService)
        throws RemoteException;

    /**
     * Returns a list of owned ids for a given switch with the specified ownerID.
     *
     * @param pkSwitch the switch PK.
     * @param ownerID a string with the value of the owned id e.g. (404,678,9999995001)
     * @return List a list of device strings owned by ownerID for a given switch.
     * @throws RemoteException  Thrown if a client/server exception occured related the status of the service.
     */
    public List getDevicesByOwnerID(Integer pkSwitch, String ownerID)
        throws RemoteException;
        
    /**
     * Lets the caller know if we have sip devices defined in the system.
     * 
     * @param switchType the switch type.
     * @return if any devices are in the system.
     */
    public boolean isSipDeviceInUse(Integer switchType);
        
    /**
     * Determine if the caller can be removed from the DB.
     * 
     * @param pkSwitch The PK of the A2 this C20 serves.
     * @param pkC20 The PK of the C20.
     * @return True if this A2 has sip devices assigned to this C20.
     */
    public boolean configServerHasAssignedSIPDevices(Integer pkSwitch, Integer pkC20);

   /** 
    * Returns a list of C20s (PK5s) that are actually servicing the switches defined in the DB. Here we want to know 
    * which C20s are running something that actually needs a server and not if the C20 is used in testing or other systems
    * like VSFs.
    *  
    * @return This method will return a list of C20 PKs (PK5s)  that are attached to A2s.
    * @throws RemoteException Thrown when an error occurs calling this method.
    */
   public ArrayList<Integer> getAssignedC20sFromDB() throws RemoteException;

   /**
    * Gets voice message from UNISYS
    * @param switchSummary Summary of a switch that can reach unisys voice mail system.
    * @param mailboxNumber Subscriber mailbox number
    * @param messageID message id
    * @return message data.
    * @throws StrataWSException Thrown if there are any problem geeting the message data.
    */
   public VoiceMessageData getUnisysVoiceMessage(SwitchSummary switchSummary, String mailboxNumber, String messageID)
           throws StrataWSException;
   
   /**
    * Gets the C20s assigned to an A2
    * @param pkSwitch The PK of the A2.
    * @return the PKs of the assigned C20s.
    */   
   public ArrayList<Integer> getAssignedC20sOfA2(Integer pkSwitch);
}
