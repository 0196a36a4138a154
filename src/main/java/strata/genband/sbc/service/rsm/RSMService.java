package strata.genband.sbc.service.rsm;

import com.nextone.www.ivms.schema.config.endpoint.EndpointConfigType;
import com.nextone.www.ivms.schema.config.endpoint.EndpointType;
import com.nextone.www.ivms.schema.config.realm.RealmConfigType;

import java.rmi.RemoteException;

import strata.common.bo.SessionBorderController;
import strata.common.service.Service;

/**
 * Defines the nextone RSM web service interface
 */
public interface RSMService extends Service {
  
	/**
	 * Gets a list of realm type 1 realms
	 * @param deviceName - identifies the SBC
	 * @param realmName - may also specify "All Realms" instead of an individual realm name
	 * @param partitionName - not used to filter when "All Realms" is given.
	 * @throws RemoteException
	 */
	RealmConfigType[] getRealmConfig(SessionBorderController sbc, String deviceName,
			String realmName, String partitionName) throws RemoteException;
	
	/**
	 * Currently has no effect.
	 * @param pkSbc
	 * @throws RemoteException
	 */
	void setRealmConfig(String pkSbc) throws RemoteException;
	
	/**
	 * Gets a list of endpoint configs based on filtered criteria
	 * @param deviceName - identifies the SBC
	 * @param realmName - may also specify "All Realms" instead of an individual realm name
	 * @param endpointName - may also specify "All Endpoints" instead of an individual endpoint name
	 * @param partitionName - if blank, no partition will be used to filter.
	 * @throws RemoteException
	 */
	EndpointConfigType[] getEndpointConfig(SessionBorderController sbc, String deviceName,
			String realmName, String endpointName, String endpointType, String partitionName, String domainName) throws RemoteException;

	/**
	 * Gets the port number one above the highest one used by the matching existing endpoints.
	 * @param deviceName - identifies the SBC
	 * @param realmName - realm to search in
	 * @param endpointName - serial number of device, or "All Endpoints"
	 * @param partitionName - partition to search in
	 * @throws RemoteException
	 * 
	 */
	int getNextUPort(SessionBorderController sbc, String deviceName,
			String realmName, String endpointName, String partitionName) throws RemoteException;
	
	
	
	/**
	 * Adds, updates or deletes a single endpoint from plain values instead of EndpointType objects.
	 * 
	 * @param action - enumerator constant with possible values: ADD, UPDATE, DELETE, REPLACE
	 * @param deviceName - Identifies the SBC.
	 * @param deviceIPAddress - IP address of the endpoint.
	 * @param realmName - true Realm Name as defined on the SBC.
	 * @param endpointName - Maps to endpoint SerialNumber.
	 * @param endpointType - endpoint type.
	 * @param portNumber - endpoint target SIP port number.
	 * @param partitionName - partition of the endpoint.
	 * @param domainName - used as the endpoint's URI and last name.
	 * @throws RemoteException
	 */
	void setEndpointConfig(SessionBorderController sbc, 
			RSMService.SetAction action, String deviceName, String deviceIPAddress,
			String realmName, String endpointName, String endpointType, 
			Integer portNumber, String partitionName, String domainName, String zoneName) throws RemoteException;
	
	/**
	 * Assumes the individual knows what endpoints need to be added/deleted,
	 * etc and can provide the endpoint config type objects
	 * 
	 * @param action - enumerator constant with possible values: ADD, UPDATE, DELETE, REPLACE
	 */
	void setEndpointConfigs(SessionBorderController sbc, RSMService.SetAction action, EndpointType[] endpoints) throws RemoteException;

	/**
	 * SetAction - enumerator constant with possible values: ADD, UPDATE, DELETE, REPLACE
	 */
	public enum SetAction {
		/**
		 * RSMServiceImpl turns ADD_ACTION, UPDATE_ACTION and DELETE_ACTION into the endpoint
		 * commands "add", "update" and "delete".
		 */
		ADD_ACTION, UPDATE_ACTION, DELETE_ACTION, REPLACE_ACTION;
	}
	
}
