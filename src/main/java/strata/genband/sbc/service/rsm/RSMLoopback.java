package strata.genband.sbc.service.rsm;

import com.nextone.www.ivms.schema.config.endpoint.EndpointConfigType;
import com.nextone.www.ivms.schema.config.endpoint.SIPEndpointType;
import com.nextone.www.ivms.schema.config.realm.RealmConfigType;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import strata.common.bo.SessionBorderController;

/**
 * In-process stand-in for the session border controller's realm and endpoint configuration,
 * used when the controller's host is "LOOPBACK". Endpoints set on it are kept in memory by
 * controller, realm and device name, so a later lookup sees them; a deleted one is gone.
 */
public class RSMLoopback
{
	private static final RSMLoopback instance = new RSMLoopback();

	/** Endpoints by controller name, then by realm and device name. */
	private final Map<String, Map<String, SIPEndpointType>> endpoints = new LinkedHashMap<String, Map<String, SIPEndpointType>>();

	private RSMLoopback()
	{
	}

	public static RSMLoopback getInstance()
	{
		return instance;
	}

	private synchronized Map<String, SIPEndpointType> endpointsOf(SessionBorderController sbc)
	{
		String key = sbc == null ? "" : String.valueOf(sbc.getName());
		Map<String, SIPEndpointType> map = endpoints.get(key);
		if (map == null) {
			map = new LinkedHashMap<String, SIPEndpointType>();
			endpoints.put(key, map);
		}
		return map;
	}

	/**
	 * One realm entry for each realm that holds an endpoint of the controller, or for the realm
	 * named when it holds none.
	 */
	public synchronized RealmConfigType[] getRealmConfig(SessionBorderController sbc, String deviceName,
			String realmName, String partitionName)
	{
		List<String> realms = new ArrayList<String>();
		for (String key : endpointsOf(sbc).keySet()) {
			String realm = key.substring(0, key.indexOf('/'));
			if (!realms.contains(realm))
				realms.add(realm);
		}
		if (realms.isEmpty() && realmName != null)
			realms.add(realmName);
		RealmConfigType[] result = new RealmConfigType[realms.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = new RealmConfigType();
		return result;
	}

	/**
	 * The endpoints of the controller in the realm named with the device name given; a null
	 * realm or device name matches any.
	 */
	public synchronized EndpointConfigType[] getEndpointConfig(SessionBorderController sbc, String deviceName,
			String realmName, String endpointName, String endpointType, String partitionName, String domainName)
	{
		List<EndpointConfigType> result = new ArrayList<EndpointConfigType>();
		for (Map.Entry<String, SIPEndpointType> entry : endpointsOf(sbc).entrySet()) {
			String realm = entry.getKey().substring(0, entry.getKey().indexOf('/'));
			String device = entry.getKey().substring(entry.getKey().indexOf('/') + 1);
			if ((realmName == null || realmName.equals(realm)) && (deviceName == null || deviceName.equals(device))) {
				EndpointConfigType config = new EndpointConfigType();
				config.setSipEndpoint(entry.getValue());
				result.add(config);
			}
		}
		return result.toArray(new EndpointConfigType[0]);
	}

	/**
	 * Adds, updates or replaces the endpoint of the device in the realm, or deletes it.
	 */
	public synchronized void setEndpointConfig(SessionBorderController sbc, RSMService.SetAction action, String deviceName,
			String deviceIPAddress, String realmName, String endpointName, String endpointType, Integer portNumber,
			String partitionName, String domainName, String zoneName)
	{
		String key = realmName + "/" + deviceName;
		if (action == RSMService.SetAction.DELETE_ACTION) {
			endpointsOf(sbc).remove(key);
			return;
		}
		SIPEndpointType endpoint = new SIPEndpointType();
		endpoint.setDeviceName(deviceName);
		endpoint.setZone(zoneName);
		endpointsOf(sbc).put(key, endpoint);
	}
}
