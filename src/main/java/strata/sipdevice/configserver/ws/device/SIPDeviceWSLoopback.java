package strata.sipdevice.configserver.ws.device;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SIPDeviceWS service of the SIP device configuration (and MEP) servers, which
 * cannot be had here. It answers for a server whose host is this machine (the server's web port
 * answers the service's path, /sipdevice/services/SIPDeviceWS, for its Test), and keeps, per
 * server, the devices it was sent, by MAC address, so that a later read sees what was provisioned.
 * Nothing is sent over the network.
 */
public class SIPDeviceWSLoopback
{
	/** Devices by MAC address, by server SID. */
	private static final Map<Integer, Map<String, SipDevice>> servers = new HashMap<Integer, Map<String, SipDevice>>();

	private SIPDeviceWSLoopback()
	{}

	/** Whether the stand-in answers for a server on this host: this machine. */
	public static boolean answers(String host)
	{
		try
		{
			InetAddress address = InetAddress.getByName(host);
			return address.isLoopbackAddress() || NetworkInterface.getByInetAddress(address) != null;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/** Adds the device, or replaces the one with the same MAC address. */
	public static synchronized void putDevice(Integer pkConfigServer, SipDevice device)
	{
		Map<String, SipDevice> devices = servers.get(pkConfigServer);
		if (devices == null)
		{
			devices = new HashMap<String, SipDevice>();
			servers.put(pkConfigServer, devices);
		}
		devices.put(device.getMacAddress(), device);
	}

	/** The device with this MAC address, or null. */
	public static synchronized SipDevice getDevice(Integer pkConfigServer, String macAddress)
	{
		Map<String, SipDevice> devices = servers.get(pkConfigServer);
		return devices == null ? null : devices.get(macAddress);
	}

	/** Removes the device with this MAC address; false when the server did not hold it. */
	public static synchronized boolean deleteDevice(Integer pkConfigServer, String macAddress)
	{
		Map<String, SipDevice> devices = servers.get(pkConfigServer);
		return devices != null && devices.remove(macAddress) != null;
	}
}
