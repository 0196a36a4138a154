package strata.safari.service;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import strata.common.bo.AVSConfig;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.NoSuchBOException;
import strata.common.service.Service;
import strata.pswitch.AVSConfigAction;
import strata.pswitch.connection.SwitchUnavailable;
import strata.util.RuleViolationException;
import strata.util.Timeout;
import strata.ws.common.StrataWSException;
import strata.ws.selfcare.findMeFollowMe.FindMeGroup;

/**
 * Safari specific extension of the Service interface.
 */
public interface SafariService extends Service {

	/**
	 * Validate the userName, password and account information to log in.
	 * @param customerDomain The external customer domain
	 * @param userName The username
	 * @param password The password specified
	 * @param locale The locale of the client
	 * @param clientIp The ip address of the client
	 * @return String the Strata session ID
	 */
	public String login(String customerDomain, String userName, String password, String locale, String clientIp) 
		throws RemoteException;
	

	/**
	 * Ends the session whose ID login returned, for the same customer domain and user name.
	 */
	public void logout(String customerDomain, String userName, String sessionId, String clientIp) 
	throws RemoteException;

	/**
	 * Executes a group sync job.
	 * @param action the action to execute
	 * @param pkGroup the primary key of the group
	 * @param avsConfig the group configuration
	 * @return the results of the execution
	 */
	public Object executeGroupSyncJob(	 String action, Integer pkGroup, AVSConfig avsConfig) 
		throws Timeout, InterruptedException, IOException, SwitchUnavailable, RemoteException;

	/**
	 * Executes an auth code sync job.
	 * @param pkSwitch the pkSwitch of the switch to sync
	 * @return the results of the execution
	 */
	public Object executeAuthCodeSyncJob(
			Integer pkSwitch)
			throws Timeout, InterruptedException, IOException, SwitchUnavailable, RemoteException;
	
	/**
	 * Executes a group action directly.
	 * @param action the action to execute
	 * @param pkGroup the primary key of the group
	 * @param avsConfig the group configuration
	 * @param actionBO the action to perform
	 * @return the results of the execution
	 */
	public Object executeGroupAction(String action, Integer pkGroup, AVSConfig avsConfig, AVSConfigAction actionBO) 
		throws Timeout, InterruptedException, IOException, SwitchUnavailable;
	
	/**
	 * uploadMusic
	 * @param  customerDomain
	 * @param  pkSwitch
	 * @param  fileName The name of the music file.
	 * @param  fileData The contents of the music file.
	 */
	public void uploadMusic(
			String customerDomain,
			String pkSwitch,
			String fileName,
			byte fileData[])
			throws RemoteException;

	/**
	 * deleteMusic
	 * @param  customerDomain
	 * @param  pkSwitch
	 * @param  fileName The name of the music file.
	 */
	public void deleteMusic(
			String customerDomain,
			String pkSwitch,
			String fileName)
			throws RemoteException;

	/**
	 * getMusicFiles
	 * Returns a list of available music files on the switch.
	 * @param  customerDomain
	 * @param  pkSwitch
	 * @return List of music file names.
	 */
	public List getMusicFiles(String customerDomain, String pkSwitch)
			throws RemoteException;

	/**
	 * validateSimRingGroup
	 * @param  groupTypeConfig any Simring Group object (dataOps or custOps)
	 * @param  props The update properties to be validated.
	 * @return true if successfully validated, false if the property did not validate
	 */
	public boolean validateSimRingGroup(Config groupTypeConfig, Map props)
			throws RuleViolationException, RemoteException;

	/**
	 * validateCPUGroup
	 * @param  groupTypeConfig any CPU Group object (dataOps or custOps)
	 * @param  props The update properties to be validated.
	 * @return true if successfully validated, false if the property did not validate
	 */
	public boolean validateCPUGroup(Config groupTypeConfig, Map props)
			throws RuleViolationException, RemoteException;

	/**
	 * validateHuntGroup
	 * @param  groupTypeConfig any Hunt Group object (dataOps or custOps)
	 * @param  props The update properties to be validated.
	 * @return true if successfully validated, false if the property did not validate
	 */
	public boolean validateHuntGroup(Config groupTypeConfig, Map props)
			throws RuleViolationException, RemoteException;
	
	/**
	 * addFindMeGroup adds the specified FindMe Group on the switch.
	 * @param	group	The FindMeGroup to be processed on the switch.
	 * @throws	StrataWSException	An error occurred while processing the request.
	 */
	public void addFindMeGroup(FindMeGroup group)
			throws StrataWSException;

	/**
	 * deleteFindMeGroup deletes the specified FindMe Group on the switch.
	 * @param	groupId	The key (PK) of the FindMe Group.
	 * @throws	StrataWSException	An error occurred while processing the request.
	 */
	public void deleteFindMeGroup(String groupId)
			throws StrataWSException;

	/**
	 * modifyFindMeGroup modifies the specified FindMe Group on the switch.
	 * @param	group	The FindMeGroup to be processed on the switch.
	 * @throws	StrataWSException	An error occurred while processing the request.
	 */
	public void modifyFindMeGroup(FindMeGroup group)
			throws StrataWSException;

	/**
	 * getFindMeGroup returns the desired FindMe Group from the switch.
	 * @param	groupId		The key (PK) of the FindMe Group.
	 * @return	FindMeGroup	The requested FindMe Group.
	 * @throws	StrataWSException	An error occurred while processing the request.
	 */
	public FindMeGroup getFindMeGroup(String groupId)
			throws StrataWSException;


	/**
	 * @param pkGroup
	 * @return AVS Group
	 * @throws BOException
	 */
	public AVSConfig getSafariGroup(Integer pkGroup) throws NoSuchBOException, BOException;


	/**
	 * getAllCSGMembers returns all Collaborative Services Group members.
	 * @param	pkSwitch	The primary key of the switch.
	 * @param	pkGroup		The primary key of the group.
	 * @return	Collection	A list of CSG numbers.
	 * @throws	StrataWSException	An error occurred during processing.
	 */
	public Collection getAllCSGMembers(Integer pkSwitch, String pkGroup)
			throws StrataWSException;

	/**
	 * getAvailableCSGMembers returns the available Collaborative Services Group members.
	 * @param	avsConfig	The AVS object containing the details of the group.
	 */
	public Collection getAvailableCSGMembers(AVSConfig avsConfig)
			throws StrataWSException;

	/**
	 * getAllValidCSGMembers returns all specific Collaborative Services Group members.
	 * @param	pkSwitch	The primary key of the switch.
	 * @param	groupId		The GroupKey of the group.
	 * @param	dn			The DN requested for membership.
	 * @throws	StrataWSException	An error occurred during processing.
	 */
	public String [] getAllValidCSGMembers(Integer pkSwitch, String groupId, String dn)
			throws StrataWSException;

	/**
	 * getAllValidHuntDNs returns all valid hunt group DNs.
	 * @param	pkSwitch	The primary key of the switch.
	 * @param	dn			The DN requested for membership.
	 * @throws	StrataWSException	An error occurred during processing.
	 */
	public String [] getAllValidHuntDNs(Integer pkSwitch, String dn)
			throws StrataWSException;
}
