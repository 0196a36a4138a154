package strata.pswitch.voicemail.asvm;

import java.io.IOException;
import java.net.URL;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

import strata.pswitch.connection.AbstractSessionConnection;

/**
 * The connection to an ASVM voicemail server: XML-RPC over HTTP to connEndPoint (a URL, or
 * host[:port] for http://host[:port]/RPC2), with the connection's account and password.
 */
public class ASVMXmlRpcConnection extends AbstractSessionConnection
{
	private XmlRpcClient client;

	public void connect() throws IOException
	{
		String endPoint = getPropertyValue("connEndPoint");
		String url = endPoint.startsWith("http") ? endPoint : "http://" + endPoint + "/RPC2";
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
		config.setServerURL(new URL(url));
		if (authenticationRequired()) {
			config.setBasicUserName(account);
			config.setBasicPassword(password);
		}
		config.setConnectionTimeout((int) getResponseMillis());
		config.setReplyTimeout((int) getResponseMillis());
		client = new XmlRpcClient();
		client.setConfig(config);
		isConnected = true;
		logDated("XML-RPC client for " + url);
	}

	/**
	 * Calls the method; a fault comes back as a negative result, not as an exception.
	 */
	public ASVMXmlRpcResult sendXmlRpc(String command, Object[] params) throws IOException
	{
		if (client == null) {
			connect();
		}
		logDated("XML-RPC call " + command);
		try {
			return new ASVMXmlRpcResult(client.execute(command, params));
		} catch (XmlRpcException e) {
			logDated("XML-RPC fault " + e.code + ": " + e.getMessage());
			return new ASVMXmlRpcResult(e.code, e.getMessage());
		}
	}

	/**
	 * Each call stands alone, so there is no prompt to wait for.
	 */
	public boolean isValid()
	{
		return client != null;
	}

	public void reset()
	{
	}

	public void disconnect()
	{
		client = null;
		isConnected = false;
	}
}
