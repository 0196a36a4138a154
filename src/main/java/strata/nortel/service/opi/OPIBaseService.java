package strata.nortel.service.opi;

import java.lang.reflect.Method;
import java.net.URL;

import org.apache.axis.client.Stub;

import strata.common.Config;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.nortel.service.opi.vo.OPIConnection;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.Encryptionizer;
import strata.util.NumberUtil;

/**
 * Base of the OPI services that reach one A2 port chosen by name: the generated locator class is
 * loaded by its name, and its port for the service name is asked for at
 * {protocol}://{ipAddress}:{port}/prov/services/{service name}. The port gets the connection's
 * credentials, the OPI version header and the configured timeout, as OPIServiceManager does.
 */
public class OPIBaseService extends BaseWebServiceImpl
{
	/** The OPI version header sent when the caller names none. */
	private static final String DEFAULT_VERSION = "1.0";

	public OPIBaseService()
	{
		super();
	}

	/**
	 * The port on the A2 that serves the switch, or null when it has no OPI connection or the
	 * port cannot be made (the cause is logged).
	 */
	public Object getService(Integer switchId, String locatorClassName, String serviceName)
	{
		return getService(switchId, locatorClassName, serviceName, DEFAULT_VERSION);
	}

	public Object getService(Integer switchId, String locatorClassName, String serviceName, String version)
	{
		SwitchSummary summary = getA2Summary(switchId);
		SwitchConnectionBO conn = summary == null ? null : getOPISwitchConn(summary);
		if (conn == null) {
			Log.error("No OPI connection for switch " + switchId);
			return null;
		}
		String password = null;
		try {
			password = Encryptionizer.decrypt(conn.getPropertyValue("password"));
		}
		catch (Exception e) {
			Log.error(e, "OPI password decryption error");
		}
		return getService(new OPIConnection(conn.getPropertyValue("protocol"), conn.getPropertyValue("ipAddress"),
				conn.getPropertyValue("port"), conn.getPropertyValue("userName"), password),
				locatorClassName, serviceName, version);
	}

	/**
	 * The port reached through the connection given, whose password is in clear.
	 */
	public Object getService(OPIConnection connection, String locatorClassName, String serviceName)
	{
		return getService(connection, locatorClassName, serviceName, DEFAULT_VERSION);
	}

	public Object getService(OPIConnection connection, String locatorClassName, String serviceName, String version)
	{
		String url = connection.getProtocol() + "://" + connection.getIpAddress() + ":" + connection.getPort()
				+ "/prov/services/" + serviceName;
		try {
			Object locator = Class.forName(locatorClassName).getDeclaredConstructor().newInstance();
			Method getPort = locator.getClass().getMethod("get" + serviceName, URL.class);
			Object service = getPort.invoke(locator, new URL(url));
			Stub stub = (Stub) service;
			stub.setUsername(connection.getUserName());
			stub.setPassword(connection.getPassword());
			stub.setHeader("OPI", "version", version);
			if (Config.getProperty("strata.nortel.mcs.timeout") != null) {
				stub.setTimeout(NumberUtil.getInt(Config.getProperty("strata.nortel.mcs.timeout", "360000")));
			}
			return service;
		}
		catch (Exception e) {
			Log.error(e, "Error making the OPI client " + serviceName + " at " + url);
			return null;
		}
	}
}
