/*
 * Opens a connection to the customer's voicemail server, asks for the mailbox of the station's
 * directory number, and copies the returned fields onto a new VOICEMAIL feature member. Errors
 * from connecting or calling are logged and not passed on, and the connection is closed
 * afterwards.
 */
package strata.pswitch.voicemail.asvm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import strata.common.bo.Customer;
import strata.common.bo.FeatureMember;
import strata.common.bo.Key;
import strata.common.bo.Station;
import strata.common.bo.Switch;
import strata.common.service.log.Log;
import strata.pswitch.connection.PooledSessionConnection;
import strata.pswitch.connection.SessionSwitchConnection;

/**
 * Reads the ASVM mailbox of a station (MediaBox.GetByPhone on its directory number) into a
 * VOICEMAIL feature member on the station's key 1.
 */
public class ASVMVoicemailParser
{
	private Station station;
	private Customer customer;

	public ASVMVoicemailParser(Station station, Customer customer)
	{
		this.station = station;
		this.customer = customer;
	}

	public void parse()
	{
		Switch vmServer = customer.getVoiceMailServerSummary().getSwitch();
		SessionSwitchConnection vmConn = null;
		try {
			vmConn = vmServer.getConnection(null, ASVMVoicemail.capabilities);
			parseMediaBox(vmConn, station.getDirectoryNumber());
		} catch (Exception e) {
			Log.error(e);
		} finally {
			try {
				if (vmConn != null) {
					vmConn.close();
				}
			} catch (Exception e1) {
				Log.error(e1, "C3CE00775-Error closing connection to switch");
			}
		}
	}

	private FeatureMember parseMediaBox(SessionSwitchConnection conn, String dn) throws Exception
	{
		ASVMXmlRpcConnection realConn = (ASVMXmlRpcConnection) ((PooledSessionConnection) conn).getInternalConnection();
		ASVMXmlRpcResult result = realConn.sendXmlRpc(ASVMConstants.MEDIABOX + ASVMConstants.GET_BY_PHONE, new Object[] { dn });
		// A fault, or an empty result such as for a number with no mailbox, gives null and creates
		// no feature member.
		if (result.getResult().intValue() < 0 || result.getResultObject() == null) {
			return null;
		}
		// The member is built on key 1 of the station.
		Key key = station.findStationKey(1);
		FeatureMember fm = new FeatureMember(key, station.getPkSwitch(), "VOICEMAIL");
		HashMap mediaBox = (HashMap) result.getResultObject();
		// Each field with a non-null value becomes a string property under the same name, for
		// example an Integer 7 becomes "7"; fields whose value is null are skipped.
		for (Iterator i = mediaBox.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			if (e.getValue() != null) {
				fm.setPropertyValue((String) e.getKey(), String.valueOf(e.getValue()));
			}
		}
		return fm;
	}
}
