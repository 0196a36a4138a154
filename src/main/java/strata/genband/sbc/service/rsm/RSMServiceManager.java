/*
 * Reads realm and endpoint configuration from an RSM, and adds, deletes or modifies endpoint
 * configuration on it, through generated JAX-RPC service stubs. Each public method first reads
 * protocol, address, port and login from the SessionBorderController's properties. When the
 * address is LOOPBACK, the call goes to the RSMLoopback singleton and the web service is not
 * contacted. Otherwise the method builds the service URL, has a locator create the port, and sends
 * a request that carries the credentials. An error in the reply is turned into an APIException by
 * one of the two getAPIException overloads, one for realm error types and one for endpoint error
 * types. The class holds no state beyond its property-name constants.
 */
package strata.genband.sbc.service.rsm;

import com.nextone.www.ivms.schema.common.endpoint.ErrorOptionType;
import com.nextone.www.ivms.schema.common.realm.CredentialsType;
import com.nextone.www.ivms.schema.common.realm.DataErrorInfo;
import com.nextone.www.ivms.schema.common.realm.ErrorInfoType;
import com.nextone.www.ivms.schema.common.realm.ErrorType;
import com.nextone.www.ivms.schema.config.endpoint.Config;
import com.nextone.www.ivms.schema.config.endpoint.EditConfig;
import com.nextone.www.ivms.schema.config.endpoint.EndpointConfigCommand;
import com.nextone.www.ivms.schema.config.endpoint.EndpointConfigType;
import com.nextone.www.ivms.schema.config.endpoint.EndpointFilterType;
import com.nextone.www.ivms.schema.config.endpoint.EndpointType;
import com.nextone.www.ivms.schema.config.endpoint.SIPEndpointType;
import com.nextone.www.ivms.schema.config.realm.GetConfig;
import com.nextone.www.ivms.schema.config.realm.RealmConfigType;
import com.nextone.www.ivms.schema.config.realm.RealmFilterType;
import com.nextone.www.ivms.schema.config.realm.Reply;
import com.nextone.www.ivms.wsdl.EndpointConfig;
import com.nextone.www.ivms.wsdl.NextoneEndpointConfigLocator;
import com.nextone.www.ivms.wsdl.NextoneRealmConfigLocator;
import com.nextone.www.ivms.wsdl.RealmConfig;

import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import strata.common.bo.SessionBorderController;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.util.StringUtil;

/**
 * This class implements the low level interface functions for configuration with the Nextone RSM.
 * 
 */
public class RSMServiceManager 
{

	/**
	 * Property keys looked up on the SessionBorderController to find and log in to the RSM.
	 */
	private final static String PROTOCOL = "protocol";
	private final static String IPADDRESS = "ipaddress";
	private final static String PORT = "port";
	private final static String USERNAME = "username";
	private final static String PASSWORD = "password";
	private final static String TIMEOUT = "timeout";

	/**
	 * This method retrieves Realm Configuration Object from the RSM.
	 * 
	 * @param rsm {@link SessionBorderController}- Session Border Controller containing the RSM ip Address and
	 *            login credentials
	 * @param realmFilter {@link RealmFilterType}[]- Object containing lookup string values with which the Realm 
	 * details are searched for.
	 * @return RealmConfigType[]- Array of {@link RealmConfigType} the realm-config returned from the RSM 
	 * @see strata.common.bo.SessionBorderController
	 */
	public static RealmConfigType[] getRealmConfig( SessionBorderController rsm, RealmFilterType[] realmFilter){
		try{
		String protocol = rsm.getPropertyValue(PROTOCOL);
		String host = rsm.getPropertyValue(IPADDRESS);
		String port = rsm.getPropertyValue(PORT);
		String username = rsm.getPropertyValue(USERNAME);
		String password = rsm.getPropertyValue(PASSWORD);
		
		// The emptiness check comes first, so equalsIgnoreCase is only reached for a non-empty
		// host. In loopback mode the realmFilter argument is not passed on, and RSMLoopback gets
		// fixed literal names instead.
		if(!StringUtil.isEmpty(host) && host.equalsIgnoreCase("LOOPBACK")){
			return RSMLoopback.getInstance().getRealmConfig(rsm, 
					"deviceName",
					"realmName",
					"partitionName");
		}
		protocol=protocol.toLowerCase();
		String endpoint = protocol+"://" + host + ":" + port + "/rsm/ws/prov/NextoneRealms";

		// The address must be set on the locator before getrealmConfigPort is called, so that the
		// port stub is created against that URL.
		NextoneRealmConfigLocator loc = new NextoneRealmConfigLocator();
		loc.setrealmConfigPortEndpointAddress(endpoint);
		RealmConfig realmConfig = loc.getrealmConfigPort();
        
		GetConfig realmConfigGetRequest = new GetConfig();
		// The third credential value is the fixed string admin, and it is sent with every realm
		// request.
		CredentialsType credentials = new CredentialsType(username, password, "admin");
		realmConfigGetRequest.setCredential(credentials);
		realmConfigGetRequest.setRealmFilter(realmFilter);
		Reply reply =  realmConfig.getRealmConfig(realmConfigGetRequest);
		
		// The APIException thrown here is caught by the handler below, logged, and turned into a
		// null return. A caller therefore sees null for an RSM error, a transport failure and a
		// service failure alike, and can't tell them apart.
		if (reply.getError() != null){throw  getAPIException(reply.getError()); }
		// The data array is returned exactly as the reply carries it.
		RealmConfigType[] realmConfigTypes = reply.getData();
		 return realmConfigTypes;
		 
		}
		catch (RemoteException e) {
			Log.error(e, "Remote Exception during RSM call");
			e.printStackTrace();
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during RSM call");
			e.printStackTrace();
		} catch (APIException e) {
			Log.error(e, "RSM API Exception during RSM call");
			e.printStackTrace();
		}
		// Reached only after one of the three caught exceptions.
		return null;
	}

	/**
	 * This method returns Endpoint configurations using the RSM.
	 * 
	 * @param rsm {@link SessionBorderController}- Session Border Controller containing the RSM ip Address and
	 *        login credentials
	 * @param endpointFilterType {@link EndpointFilterType}[]- Object containing lookup string values with which
	 *        the Endpoint details are searched for.
	 * @return EndpointConfigType[] - Array of {@link EndpointConfigType} the endpoint-config returned from the
	 *         RSM.
	 * @see strata.common.bo.SessionBorderController
	 * @throws APIException
	 */
	public static EndpointConfigType[] getEndpointConfig( SessionBorderController rsm, EndpointFilterType[] endpointFilterType) throws APIException{
		try{
			
		String protocol = rsm.getPropertyValue(PROTOCOL);
		String host = rsm.getPropertyValue(IPADDRESS);
		String port = rsm.getPropertyValue(PORT);
		String username = rsm.getPropertyValue(USERNAME);
		String password = rsm.getPropertyValue(PASSWORD);
		
		// Same loopback test as in getRealmConfig, but here the filter values are passed through.
		if(!StringUtil.isEmpty(host) && host.equalsIgnoreCase("LOOPBACK")){
			// The return inside the loop means only the first filter is used in loopback mode.
			// With an empty filter array the loop body never runs, and execution continues to the
			// remote call with LOOPBACK as the host.
			for(EndpointFilterType endpointFilter:endpointFilterType){
				String uri[] = endpointFilter.getURI();
				String endpointNetworkRef=null;
				// Only the first URI is used as the network reference. It stays null when the
				// filter has no URIs.
				if (uri !=null && uri.length>0)endpointNetworkRef=uri[0];
				return RSMLoopback.getInstance().getEndpointConfig(rsm, 
						endpointFilter.getDeviceName(), 
						endpointFilter.getRealmName(),
						endpointFilter.getSerialNumber(),endpointFilter.getDeviceType(),
						endpointFilter.getPartition(), endpointNetworkRef);
			}
		}
		
		// This builds the endpoint provisioning URL in the same way as for realms, but with the
		// path /rsm/ws/prov/ep.
		protocol=protocol.toLowerCase();
		String endpoint = protocol+"://" + host + ":" + port + "/rsm/ws/prov/ep";
		NextoneEndpointConfigLocator loc = new NextoneEndpointConfigLocator();
		loc.setendpointConfigPortEndpointAddress(endpoint);
		EndpointConfig endpointConfig = loc.getendpointConfigPort();
		
        com.nextone.www.ivms.schema.config.endpoint.GetConfig endpointConfigGetRequest = new com.nextone.www.ivms.schema.config.endpoint.GetConfig();
        com.nextone.www.ivms.schema.common.endpoint.CredentialsType credentials = new com.nextone.www.ivms.schema.common.endpoint.CredentialsType(username, password, "admin");
        endpointConfigGetRequest.setCredential(credentials);
        endpointConfigGetRequest.setEndpointFilter(endpointFilterType);
        com.nextone.www.ivms.schema.config.endpoint.Reply reply =  endpointConfig.getEndpointConfig(endpointConfigGetRequest);
        // A null reply gives a null result directly, whereas setEndpointConfig throws in that
        // case.
        if(reply == null){ return null; }
		// APIException is not among the catch clauses of this method, so an RSM-reported error
		// reaches the caller as an exception. This differs from getRealmConfig, which swallows it.
		if (reply.getError() != null){throw  getAPIException(reply.getError()); }
		EndpointConfigType[] endpointConfigTypes = reply.getData();

		 return endpointConfigTypes;
		}
		catch (RemoteException e) {
		Log.error(e, "Remote Exception during RSM call");
		e.printStackTrace();
	} catch (ServiceException e) {
		Log.error(e, "Service Exception during RSM call");
		e.printStackTrace();
	} 
		// Only remote and service failures end here; both are logged and give null.
		return null;
	}

	/**
	 * This method can be used to add/delete/modify endpoint configurations to the RSM.
	 * 
	 * @param rsm {@link SessionBorderController}- Session Border Controller containing the RSM ip Address and
	 *        login credentials
	 * @param endpointConfigCommand {@link EndpointConfigCommand} object specifying what operation
	 *        (add/delete/modify) is performed
	 * @param endpointTypes {@link EndpointType}[]- Array of Endpoint details that need to be configured
	 * @see strata.common.bo.SessionBorderController
	 * @throws APIException
	 */
	public static void setEndpointConfig( SessionBorderController rsm, EndpointConfigCommand endpointConfigCommand, EndpointType[] endpointTypes ) throws APIException{
		try{
	
		String protocol = rsm.getPropertyValue(PROTOCOL);
		String host = rsm.getPropertyValue(IPADDRESS);
		String port = rsm.getPropertyValue(PORT);
		String username = rsm.getPropertyValue(USERNAME);
		String password = rsm.getPropertyValue(PASSWORD);

		if(!StringUtil.isEmpty(host) && host.equalsIgnoreCase("LOOPBACK")){
			// In loopback mode only the first endpoint is applied, and the return inside the loop
			// stops after it. The action is always ADD_ACTION, whatever endpointConfigCommand
			// says, and the device name fills two argument positions.
			for(EndpointType endpointType:endpointTypes){
				RSMLoopback.getInstance().setEndpointConfig(rsm, RSMService.SetAction.ADD_ACTION, 
						endpointType.getDeviceName(), 
						endpointType.getIPAddress(), 
						endpointType.getRealmName(), 
						endpointType.getDeviceName(),
						endpointType.getDeviceType().getValue(), 
						endpointType.getUPort().intValue(),
						endpointType.getPartition(),
						endpointType.getRealmDomain(),
						endpointType.getZone());
				return;
			}
		}
			
		protocol=protocol.toLowerCase();		
		String epoint = protocol+"://" + host + ":" + port + "/rsm/ws/prov/ep";
		
		NextoneEndpointConfigLocator loc = new NextoneEndpointConfigLocator();
		loc.setendpointConfigPortEndpointAddress(epoint);
		EndpointConfig epConfig = loc.getendpointConfigPort();
		
		com.nextone.www.ivms.schema.common.endpoint.CredentialsType credentials = new com.nextone.www.ivms.schema.common.endpoint.CredentialsType(username, password, "admin");
		// The request array has exactly one slot per endpoint, in input order.
		int length = 0;
		if(endpointTypes != null) {
			length = endpointTypes.length;
		}
		EndpointConfigType[] endpointConfig = new EndpointConfigType[length];
		int index=0;
		// The index tracks the slot for each endpoint, so that position i in the request matches
		// endpointTypes[i].
		for(EndpointType endpointType:endpointTypes){
			endpointConfig[index] = new EndpointConfigType();

			String endpointDeviceType = endpointType.getDeviceType().getValue();
			
			// Only sipproxy endpoints get a SIP endpoint and a command. An entry of any other
			// device type stays in the array as an empty EndpointConfigType and is still sent.
			if(endpointDeviceType.equals("sipproxy")){
				if(!endpointType.isInheritSrtpProfileFromRealm() && StringUtil.isEmpty(endpointType.getSrtpProfile())){
					// Default setting for SRTP profile under Endpoint
					endpointType.setSrtpProfile("No SRTP");
				}
				// Casting through Object compiles whatever the static types are. At runtime it
				// succeeds only if the object really is a SIPEndpointType; otherwise a
				// ClassCastException is thrown, and this method does not catch it.
				endpointConfig[index].setSipEndpoint((SIPEndpointType) (Object) endpointType);
				endpointConfig[index].setCommand(endpointConfigCommand);
			}
			index++;
		}
        // One Config wraps all entries with a single set of admin credentials, so the whole batch
        // goes to the RSM in one edit request.
        Config config = new Config(endpointConfig, credentials);
		// fromString resolves the literal stop-on-error into the generated option value that is
		// sent with every edit request.
		ErrorOptionType errorOption = ErrorOptionType.fromString("stop-on-error");
		
        EditConfig endpointConfigEditRequest = new EditConfig(config, errorOption);
        com.nextone.www.ivms.schema.config.endpoint.Reply reply =  epConfig.editEndpointConfig(endpointConfigEditRequest);

        // A null reply is reported as an APIException whose details repeat its message, so callers
        // always get a non-empty explanation.
        if (reply == null){
        	String message = "Null reply obtained from RSM - Endpoint parameters possibly unrecognized";
            APIException apiException = new APIException(message);
			apiException.setDetails(message);
			throw apiException;
        }
		// Unlike getRealmConfig, this APIException propagates to the caller, because only
		// RemoteException and ServiceException are caught below.
		if (reply.getError() != null){throw  getAPIException(reply.getError()); }
		// The returned data is read and discarded. Success is shown only by the method returning
		// normally.
		reply.getData();
		}
		catch (RemoteException e) {
		// Transport failures are logged and reported to the caller as APIException.
		Log.error(e, "Remote Exception during RSM call");
		e.printStackTrace();
		throw new APIException("Remote Exception during RSM call", e.getMessage());
	} catch (ServiceException e) {
		Log.error(e, "Service Exception during RSM call");
		e.printStackTrace();
		throw new APIException("Service Exception during RSM call", e.getMessage());
	} 
	}

	/**
	 * Converts a realm ErrorType into an APIException. The message code is the error number as a
	 * decimal string, for example 17 gives "17". The details are built by appending element
	 * messages in a fixed order: bad attributes, bad elements, error elements, no-op elements,
	 * then OK elements. A bad attribute with sequence 2 and message x appends "\n Bad Attribute 2
	 * : x". Error-element messages are appended with no separator and no sequence number. When
	 * there is no error info, the details are an empty string.
	 */
	private static APIException getAPIException(ErrorType e) {
		StringBuffer buf = new StringBuffer();
		APIException apiException = new APIException();
		if(e.getErrorInfo() != null) {
			ErrorInfoType errorInfo = e.getErrorInfo();
			if(errorInfo.getBadAttribute() != null) {
				for(DataErrorInfo dataErrorInfo:errorInfo.getBadAttribute()){
					buf.append("\n Bad Attribute "+ dataErrorInfo.getSequenceNumber()+" : "+ dataErrorInfo.getMessage());
				}
			}
			if(errorInfo.getBadElement() != null) {
				for(DataErrorInfo dataErrorInfo:errorInfo.getBadElement()){
					buf.append("\n Bad Element "+ dataErrorInfo.getSequenceNumber()+" : "+ dataErrorInfo.getMessage());
				}
			}
			if(errorInfo.getErrElement() != null) {
				for(DataErrorInfo dataErrorInfo:errorInfo.getErrElement()){
					buf.append(dataErrorInfo.getMessage());
				}
			}
			if(errorInfo.getNoopElement() != null) {
				for(DataErrorInfo dataErrorInfo:errorInfo.getNoopElement()){
					buf.append("\n NOOP Element "+ dataErrorInfo.getSequenceNumber()+" : "+ dataErrorInfo.getMessage());
				}
			}
			if(errorInfo.getOkElement() != null) {
				for(DataErrorInfo dataErrorInfo:errorInfo.getOkElement()){
					buf.append("\n OK Element "+ dataErrorInfo.getSequenceNumber()+" : "+ dataErrorInfo.getMessage());
				}
			}
		}
		apiException.setMsgCode(Integer.toString(e.getErrorNumber().intValue()));
		apiException.setDetails(buf.toString());
		return apiException;
	}

	/**
	 * Same conversion for the endpoint schema's error type, with one difference. An error-element
	 * message is appended only if the buffer does not already contain it, so two error elements
	 * that both say "Invalid realm" produce it once. Because contains tests substrings, a message
	 * that appears inside earlier text is also skipped.
	 */
	private static APIException getAPIException(com.nextone.www.ivms.schema.common.endpoint.ErrorType e) {
		StringBuffer buf = new StringBuffer();
		APIException apiException = new APIException();
		if(e.getErrorInfo() != null) {
			com.nextone.www.ivms.schema.common.endpoint.ErrorInfoType errorInfo = e.getErrorInfo();
			if(errorInfo.getBadAttribute() != null) {
				for(com.nextone.www.ivms.schema.common.endpoint.DataErrorInfo dataErrorInfo:errorInfo.getBadAttribute()){
					buf.append("\n Bad Attribute "+ dataErrorInfo.getSequenceNumber()+" : "+ dataErrorInfo.getMessage());
				}
			}
			if(errorInfo.getBadElement() != null) {
				for(com.nextone.www.ivms.schema.common.endpoint.DataErrorInfo dataErrorInfo:errorInfo.getBadElement()){
					buf.append("\n Bad Element "+ dataErrorInfo.getSequenceNumber()+" : "+ dataErrorInfo.getMessage());
				}
			}
			if(errorInfo.getErrElement() != null) {
				for(com.nextone.www.ivms.schema.common.endpoint.DataErrorInfo dataErrorInfo:errorInfo.getErrElement()){					
						if(!buf.toString().contains(dataErrorInfo.getMessage()))buf.append(dataErrorInfo.getMessage());
				}
			}
			if(errorInfo.getNoopElement() != null) {
				for(com.nextone.www.ivms.schema.common.endpoint.DataErrorInfo dataErrorInfo:errorInfo.getNoopElement()){
					buf.append("\n NOOP Element "+ dataErrorInfo.getSequenceNumber()+" : "+ dataErrorInfo.getMessage());
				}
			}
			if(errorInfo.getOkElement() != null) {
				for(com.nextone.www.ivms.schema.common.endpoint.DataErrorInfo dataErrorInfo:errorInfo.getOkElement()){
					buf.append("\n OK Element "+ dataErrorInfo.getSequenceNumber()+" : "+ dataErrorInfo.getMessage());
				}
			}
		}
		// The error number comes from the top-level error, never from the individual element
		// entries.
		apiException.setMsgCode(Integer.toString(e.getErrorNumber().intValue()));
		apiException.setDetails(buf.toString());
		return apiException;
	}
}
