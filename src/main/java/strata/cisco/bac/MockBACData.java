package strata.cisco.bac;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices of the provisioning server as an emulator switch (BPRConnectionLoopback) holds them:
 * each device by MAC address, with the details the provisioning API gives (/ownerID, /macAddress
 * in the server's "1,6,<mac>" form, /provisioning/classOfService, /deviceType). A modem that comes
 * on line for an owner is stood in for by the first query of that owner's devices, which
 * registers one DOCSIS modem for the owner.
 */
public class MockBACData
{
	static final String DEFAULT_CLASS_OF_SERVICE = "unprovisioned-docsis";

	/** Device details by MAC address. */
	private static final Map<String, Map<String, Object>> devices = new LinkedHashMap<String, Map<String, Object>>();

	private static int nextDevice = 1;

	private MockBACData()
	{}

	/** The details of the device, or null when there is no such device. */
	public static synchronized Map getDeviceDetails(String macAddress)
	{
		Map<String, Object> details = devices.get(macAddress);
		return details == null ? null : new HashMap<String, Object>(details);
	}

	/** False when there is no such device. */
	public static synchronized boolean changeClassOfService(String macAddress, String classOfService)
	{
		Map<String, Object> details = devices.get(macAddress);
		if (details == null)
			return false;
		details.put("/provisioning/classOfService", classOfService);
		return true;
	}

	/** The details of each device of the owner; an owner without devices gets one modem. */
	public static synchronized List<Map> getDevicesByOwnerID(String ownerID)
	{
		List<Map> result = new ArrayList<Map>();
		for (Map<String, Object> details : devices.values())
			if (ownerID.equals(details.get("/ownerID")))
				result.add(new HashMap<String, Object>(details));
		if (result.isEmpty())
			result.add(new HashMap<String, Object>(addModem(ownerID)));
		return result;
	}

	private static Map<String, Object> addModem(String ownerID)
	{
		int n = nextDevice++;
		String mac = String.format("00:00:0C:%02X:%02X:%02X", (n >> 16) & 0xFF, (n >> 8) & 0xFF, n & 0xFF);
		Map<String, Object> details = new HashMap<String, Object>();
		details.put("/ownerID", ownerID);
		details.put("/macAddress", "1,6," + mac);
		details.put("/provisioning/classOfService", DEFAULT_CLASS_OF_SERVICE);
		details.put("/deviceType", "DOCSISModem");
		devices.put(mac, details);
		return details;
	}

	/** Removes the owner's devices. */
	public static synchronized void deleteDevice(String ownerId)
	{
		for (Iterator<Map<String, Object>> it = devices.values().iterator(); it.hasNext();)
			if (it.next().get("/ownerID").equals(ownerId))
				it.remove();
	}
}
