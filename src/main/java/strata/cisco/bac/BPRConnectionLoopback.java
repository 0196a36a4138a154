package strata.cisco.bac;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.cisco.provisioning.cpe.api.search.RecordData;
import com.cisco.provisioning.cpe.api.search.RecordSearchResults;

import strata.pswitch.connection.Loopback;

/**
 * Stand-in for the connection to the broadband provisioning server (BPR/BAC) of a BAC switch:
 * the connection a switch gets when its connection type names this class, which makes the switch
 * an emulator. It answers the provisioning requests of BPRJob from the devices MockBACData holds.
 */
public class BPRConnectionLoopback extends Loopback
{
	public BPRConnectionLoopback()
	{}

	/** The device's details, or null when the server has no such device. */
	public Map getDeviceDetails(String deviceID)
	{
		logDated("BPR getDetails " + deviceID);
		return MockBACData.getDeviceDetails(deviceID);
	}

	/** False when the server has no such device. */
	public boolean changeClassOfService(String deviceID, String classOfService)
	{
		logDated("BPR changeClassOfService " + deviceID + " " + classOfService);
		return MockBACData.changeClassOfService(deviceID, classOfService);
	}

	/** One record of details for each device of the owner. */
	public RecordSearchResults getDevicesByOwnerID(String ownerID)
	{
		logDated("BPR searchDevice ownerID=" + ownerID);
		List records = new ArrayList();
		for (Iterator it = MockBACData.getDevicesByOwnerID(ownerID).iterator(); it.hasNext();)
		{
			RecordData record = new RecordData();
			record.setDetails((Map) it.next());
			records.add(record);
		}
		RecordSearchResults results = new RecordSearchResults();
		results.setRecordData(records);
		return results;
	}
}
