/*
 * Implements the RSM interface by turning plain strings into endpoint or realm filter objects and
 * querying RSMServiceManager with them. Any APIException from the endpoint calls is rethrown as a
 * RemoteException carrying its details. setEndpointConfig routes each action to a builder: add
 * creates a SIP proxy endpoint from scratch, update overwrites the fields of a fetched SIP
 * endpoint, and delete fetches every matching one. The result is then sent with the command that
 * getEndpointConfigCommand maps from the action. getNextUPort reuses the endpoint query to pick a
 * port above the ones in use.
 */
package strata.genband.sbc.service.rsm;

import com.nextone.www.ivms.schema.common.endpoint.IPAddressType;
import com.nextone.www.ivms.schema.config.endpoint.DefaultServerSelectionType;
import com.nextone.www.ivms.schema.config.endpoint.DeviceType;
import com.nextone.www.ivms.schema.config.endpoint.EndpointConfigCommand;
import com.nextone.www.ivms.schema.config.endpoint.EndpointConfigType;
import com.nextone.www.ivms.schema.config.endpoint.EndpointFilterType;
import com.nextone.www.ivms.schema.config.endpoint.EndpointType;
import com.nextone.www.ivms.schema.config.endpoint.SIPEndpointType;
import com.nextone.www.ivms.schema.config.endpoint.StateFlags;
import com.nextone.www.ivms.schema.config.endpoint.StateFlagsNames;
import com.nextone.www.ivms.schema.config.realm.RealmConfigType;
import com.nextone.www.ivms.schema.config.realm.RealmFilterType;
import com.nextone.www.ivms.schema.config.realm.RealmTypeValue;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.axis.types.NonNegativeInteger;

import strata.common.bo.SessionBorderController;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.common.service.sbc.SBCManager;
import strata.nortel.service.sopi.BaseWebServiceImpl;

public class RSMServiceImpl extends BaseWebServiceImpl implements RSMService {
  
  /**
   * Returns null for a null key, and logs and returns null when SBCManager throws.
   */
  public SessionBorderController getSBCByPkSbc(Integer pkSbc) {
	  if (pkSbc == null)
		  return null;
	
	  try {
		  return SBCManager.getSBCManager().getSBC(pkSbc);
	  }
	  catch (Exception ex) {
		  Log.error(ex, "Error reading in Associated SBC for pkSbc: "+pkSbc);
		  return null;
	  }
  }
  
  @Override
  public EndpointConfigType[] getEndpointConfig(SessionBorderController sbc, String deviceName,
		String realmName, String endpointName, String endpointType, String partitionName, String domainName) throws RemoteException  {
	// A single filter is sent. Device name and an empty source are always set; each other
	// criterion is set only when non-empty and not a sentinel, e.g. realmName "All Realms" adds no
	// realm criterion.
	EndpointFilterType[] endpointFilter = new EndpointFilterType[1];
    endpointFilter[0] = new EndpointFilterType();
	endpointFilter[0].setDeviceName(deviceName);
	endpointFilter[0].setSource("");
	if (partitionName != null && !partitionName.equals(""))
		endpointFilter[0].setPartition(partitionName);
	if (realmName != null && !realmName.equals("") && !realmName.equals("All Realms"))
		endpointFilter[0].setRealmName(realmName);
	if (endpointName != null && !endpointName.equals("") && !endpointName.equals("All Endpoints"))
		endpointFilter[0].setSerialNumber(endpointName);
	// Any value besides the sentinel goes through getDeviceType, so anything but "SIP Proxy"
	// filters on an empty device type.
	if (endpointType != null && !endpointType.equals("") && !endpointType.equals("All Endpoints"))
		endpointFilter[0].setDeviceType(getDeviceType(endpointType));
	if (domainName != null && !domainName.equals("")) {
		String[] sipEpDomainNames = new String[1];
		sipEpDomainNames[0] = domainName;
		endpointFilter[0].setURI(sipEpDomainNames);
	}
	try {
		return  RSMServiceManager.getEndpointConfig(sbc, endpointFilter);
	} catch (APIException e) {
		throw new RemoteException(e.getDetails());
	}
  }
  
  @Override
  public int getNextUPort(SessionBorderController sbc, String deviceName, String realmName, String endpointName, String partitionName) throws RemoteException {
	  // Starting at -1 makes the result 0 when the query returns null or finds no SIP endpoints.
	  int port = -1;
	  EndpointFilterType[] endpointFilter = new EndpointFilterType[1];
	  endpointFilter[0] = new EndpointFilterType();
	  endpointFilter[0].setDeviceName(deviceName);
	  // Unlike getEndpointConfig, the partition is set even when null or empty.
	  endpointFilter[0].setPartition(partitionName);
	  endpointFilter[0].setSource("");
	  if (realmName != null && !realmName.equals("") && !realmName.equals("All Realms"))
		  endpointFilter[0].setRealmName(realmName);
	  if (endpointName != null && !endpointName.equals("") && !endpointName.equals("All Endpoints"))
		  endpointFilter[0].setSerialNumber(endpointName);
	  
	  try {
		  EndpointConfigType[] endpoints =  RSMServiceManager.getEndpointConfig(sbc, endpointFilter);
		  if (endpoints != null) {
			  List<Integer> portList = new ArrayList<Integer>();
              for(EndpointConfigType endpoint : endpoints){
                  // Endpoints without a SIP part are skipped; e.g. SIP ports 5060 and 5070 give a
                  // maximum of 5070 and a result of 5071.
                  if (endpoint.getSipEndpoint() != null) {
                      portList.add(endpoint.getSipEndpoint().getUPort().intValue());
                  }
              }
              if (!portList.isEmpty()) {
                  port = Collections.max(portList);
              }
		  }
	  } catch (APIException e) {
		  throw new RemoteException(e.getDetails());
	  }
	  // next port is one above the highest one found
	  port++;
	  return port;
  }
  
  /**
   * All-in-one routine for adding, updating and deleting an SBC endpoint via the WS interface.
   */
  @Override
  public void setEndpointConfig(SessionBorderController sbc, RSMService.SetAction action, String deviceName,
			String deviceIPAddress, String realmName, String endpointName, String endpointType, Integer portNumber,
			String partitionName, String domainName, String zoneName) throws RemoteException {
	EndpointType[] endpoints = null;
	// A builder result of null becomes a RemoteException naming the action, so no command is sent.
	switch (action) {
	case ADD_ACTION:
		endpoints = createNewEndpoint(deviceName, deviceIPAddress, realmName, endpointName,
				endpointType, portNumber, partitionName, domainName , zoneName);
		if (endpoints == null)
			throw new RemoteException("No SIP endpoint available for " + action);
		break;
	case UPDATE_ACTION:
		endpoints = updateExistingEndpoint(sbc, deviceName, deviceIPAddress, realmName, endpointName,
				endpointType, portNumber, partitionName, domainName , zoneName);
		if (endpoints == null)
			throw new RemoteException("No SIP endpoint available for " + action);
		break;
	case DELETE_ACTION:
		endpoints = deleteExistingEndpoint(sbc, deviceName, deviceIPAddress, realmName, endpointName,
				endpointType, portNumber, partitionName, domainName, zoneName);
		if (endpoints == null)
			throw new RemoteException("No SIP endpoint available for " + action);
		break;
	}
	// The command is derived from the same action only after the endpoints are built.
	EndpointConfigCommand command = getEndpointConfigCommand(action);
	try {
		RSMServiceManager.setEndpointConfig(sbc, command, endpoints);
	} catch (APIException e) {
		throw new RemoteException(e.getDetails());
	}
  }
  
  /**
   * Gets a copy of the existing endpoint and then modifies only the values which need updating.
   */
  private EndpointType[] updateExistingEndpoint(SessionBorderController sbc, String deviceName, String deviceIPAddress, String realmName, 
			String endpointName, String endpointType, Integer portNumber, String partitionName, String domainName, String zoneName) {
	// The result has exactly one slot: the last SIP endpoint found, with the given values
	// applied. Returns null when there is none, or when the query returns null or throws.
	try {
		// no partition filter
		EndpointConfigType[] configs = getEndpointConfig(sbc, deviceName, realmName, endpointName, endpointType, null, domainName);
		EndpointType[] endpoints = new EndpointType[1];
       		if (configs == null)
			return null;
		else
			for(EndpointConfigType config : configs) {
               if(config.getSipEndpoint() != null) {
				SIPEndpointType sipEndpoint  = config.getSipEndpoint();
				// Only "SIP Proxy" reaches DeviceType.fromValue as "sipproxy"; any other type is
				// passed as an empty string.
				DeviceType deviceTypeObj = DeviceType.fromValue(getDeviceType(endpointType));
				DefaultServerSelectionType defaultServerSelection =
					DefaultServerSelectionType.fromValue("Use Realm Default Server");
				// Server id and port are cleared while the selection is set to the realm default
				// below.
				sipEndpoint.setDefaultepServerRegId(null);
				sipEndpoint.setDefaultepServerPort(null);

				// STATIC and SIPOPTIONS are both set true, replacing whatever flags the fetched
				// endpoint carried.
				StateFlags[] stateFlags = new StateFlags[2];
				stateFlags[0] = new StateFlags(StateFlagsNames.STATIC, true);
				stateFlags[1] = new StateFlags(StateFlagsNames.SIPOPTIONS, true);	
					
				sipEndpoint.setIPAddress(deviceIPAddress);
				sipEndpoint.setIPAddressType(IPAddressType.fromValue("IP v4"));
				sipEndpoint.setComments("P&P update via RSM API");
				sipEndpoint.setLastName(domainName);
				sipEndpoint.setRealmName(realmName);
				
				// builds the URI
				String[] sipEpDomainNames = new String[1];
				// A null domain gives a URI of one empty string, while setLastName above receives
				// the null itself.
				if(domainName != null) {
					sipEpDomainNames[0] = domainName;
				}
				else {
					sipEpDomainNames[0] = "";
				}

				sipEndpoint.setURI(sipEpDomainNames);
				sipEndpoint.setDeviceType(deviceTypeObj );
				// portNumber is unboxed here, so a null port throws NullPointerException, which
				// the RemoteException catch does not handle.
				sipEndpoint.setUPort(new NonNegativeInteger (Integer.toString(portNumber.intValue())));
				sipEndpoint.setSerialNumber(endpointName );
				sipEndpoint.setDeviceName(deviceName );
				// The lookup ignored partition, so an endpoint found in any partition is given
				// this one.
				sipEndpoint.setPartition(partitionName);
                sipEndpoint.setZone(zoneName);
				sipEndpoint.setDefaultServerSelection(defaultServerSelection );
				sipEndpoint.setStateFlags(stateFlags);
				sipEndpoint.setSplitSipHdr(0);
				endpoints[0] = sipEndpoint;
			}
		}
		return endpoints[0] == null ? null : endpoints;
	} catch (RemoteException e) {
		e.printStackTrace();
		return null;
	}
  }

  /**
   * Builds an endpoint only when endpointType is exactly "SIP Proxy" and returns null otherwise.
   * endpointType must be non-null because it is dereferenced at once, and portNumber must be
   * non-null because it is unboxed.
   */
  private EndpointType[] createNewEndpoint(String deviceName, String deviceIPAddress, String realmName, 
			String endpointName, String endpointType, Integer portNumber, String partitionName, String domainName, String zoneName) {
	DeviceType deviceTypeObj = DeviceType.fromValue(getDeviceType(endpointType));
	DefaultServerSelectionType defaultServerSelection =
		DefaultServerSelectionType.fromValue("Use Realm Default Server");

	StateFlags[] stateFlags = new StateFlags[2];
	stateFlags[0] = new StateFlags(StateFlagsNames.STATIC, true);
	stateFlags[1] = new StateFlags(StateFlagsNames.SIPOPTIONS, true);
		
	EndpointType[] endpoints = new EndpointType[1];	
	if(endpointType.equals("SIP Proxy")) {
		SIPEndpointType sipEndpoint = new SIPEndpointType();
			
		sipEndpoint.setIPAddress(deviceIPAddress);
		sipEndpoint.setIPAddressType(IPAddressType.fromValue("IP v4"));
		sipEndpoint.setComments("P&P via RSM API");
		sipEndpoint.setLastName(domainName);
		sipEndpoint.setRealmName(realmName);
		
		// builds the URI
		String[] sipEpDomainNames = new String[1];
		if(domainName != null) {
			sipEpDomainNames[0] = domainName;
		}
		else {
			sipEpDomainNames[0] = "";
		}

		sipEndpoint.setURI(sipEpDomainNames);
		sipEndpoint.setDeviceType(deviceTypeObj );
		sipEndpoint.setUPort(new NonNegativeInteger(Integer.toString(portNumber.intValue())));
		sipEndpoint.setDefaultServerSelection(defaultServerSelection );		
		
		sipEndpoint.setDefaultepServerRegId(null);
		sipEndpoint.setDefaultepServerPort(null);
		
		sipEndpoint.setSerialNumber(endpointName );			
		sipEndpoint.setDeviceName(deviceName );
		sipEndpoint.setPartition(partitionName);
		
		sipEndpoint.setStateFlags(stateFlags);
		sipEndpoint.setSplitSipHdr(0);
		endpoints[0] = sipEndpoint;
	}
    
    // The zone is set only after this check, since any other type leaves the slot empty.
    if (endpoints[0] == null)
        return null;
    endpoints[0].setZone(zoneName);
	return endpoints;
  }  
  /**
   * Gets the matching endpoints and clears some of their fields before they are sent with the delete command.
   * 
   */
  private EndpointType[] deleteExistingEndpoint(SessionBorderController sbc, String deviceName, String deviceIPAddress, 
		  		String realmName, String endpointName, String endpointType, Integer portNumber,
		  		String partitionName, String domainName, String zoneName) {
	// Unlike the update path, the partition is part of this filter, and every matching SIP endpoint is
	// sent with the delete command; null is returned only when the query returns null or throws.
	try {
		EndpointConfigType[] configs = getEndpointConfig(sbc, deviceName, realmName, endpointName, endpointType, partitionName, domainName);
        
		if (configs == null)
            return null;
        EndpointType[] endpoints = new EndpointType[configs.length];
        for(int i = 0; i < configs.length; i++)
        {   
            // A config without a SIP part leaves a null slot that is skipped here and dropped
            // below.
            endpoints[i] = configs[i].getSipEndpoint();
            if (endpoints[i] == null)
                continue;
            // Each SIP endpoint gets the requested device name and has these fields nulled before
            // the delete command.
            endpoints[i].setDeviceName(deviceName);
            endpoints[i].setDefaultepServerPort(null);
            endpoints[i].setExtCapability5(null);
            endpoints[i].setDestEgressTg(null);
            endpoints[i].setDestTrunkGroup(null);
            endpoints[i].setDiversionCPName(null);
            endpoints[i].setTrunkGroup(null);
            endpoints[i].setDynamicBlaclistingPolicy(null);
            endpoints[i].setNetserverGrpname(null);
        }
        // Null slots are removed. When nothing matched, the result is an empty array rather than
        // null, so setEndpointConfig still sends the delete.
        List<EndpointType> found = new ArrayList<EndpointType>();
        for (EndpointType endpoint : endpoints)
            if (endpoint != null)
                found.add(endpoint);
		return found.toArray(new EndpointType[found.size()]);
	} catch (RemoteException e) {
		e.printStackTrace();
		return null;
	}
  }
    @Override
    public void setEndpointConfigs(SessionBorderController sbc, SetAction action, EndpointType[] endpoints) throws RemoteException {
	// Caller-built endpoints are sent unchanged and unchecked with the mapped command.
	EndpointConfigCommand command = getEndpointConfigCommand(action);
	try {
		RSMServiceManager.setEndpointConfig(sbc, command, endpoints);
	} catch (APIException e) {
		throw new RemoteException(e.getDetails());
	}
  }
  
  @Override
  public RealmConfigType[] getRealmConfig(SessionBorderController sbc, String deviceName, String realmName, String partitionName) throws RemoteException  {
	// realmName must be non-null since equals is called on it; both branches filter on realm type
	// value1.
	RealmFilterType[] realmFilter = new RealmFilterType[1];
	// "All Realms" leaves the realm name and partition out of the filter
	if(realmName.equals("All Realms")) {
		realmFilter[0] = new RealmFilterType();
		realmFilter[0].setDeviceName(deviceName);
		realmFilter[0].setRealmType(RealmTypeValue.value1);
	}
	else {
		// For a named realm, the partition (possibly null) and the realm name join the device name
		// in the filter.
		realmFilter[0] = new RealmFilterType();
		realmFilter[0].setPartition(partitionName);
		realmFilter[0].setDeviceName(deviceName);
		realmFilter[0].setRealmName( realmName);
		realmFilter[0].setRealmType(RealmTypeValue.value1);
	}
	
	return RSMServiceManager.getRealmConfig(sbc, realmFilter);
  }
  
  @Override
  public void setRealmConfig(String pkSbc) throws RemoteException {
  }

/**
 * Only an exact, case-sensitive "SIP Proxy" gives "sipproxy"; any other non-null type gives "",
 * and null throws NullPointerException.
 */
private String getDeviceType(String endpointType) {
	if(endpointType.equals("SIP Proxy")) {
		return "sipproxy";
	}
	return "";
}

/**
 * Translates a SetAction to an EndpointConfigCommand.
 */
private EndpointConfigCommand getEndpointConfigCommand(SetAction action) {
	// ADD, DELETE and UPDATE map to lowercase strings that EndpointConfigCommand.fromString turns
	// into the command.
	String commandString = "add";
	switch (action) {
	case ADD_ACTION: commandString = "add"; break;
	case DELETE_ACTION: commandString = "delete";break;
	case UPDATE_ACTION: commandString = "update";break;
	}
	return EndpointConfigCommand.fromString(commandString);
}
}
