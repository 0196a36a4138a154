package strata.common.service.ems;

import java.net.InetAddress;
import java.rmi.RemoteException;

import org.opennms.protocols.snmp.SnmpParameters;
import org.opennms.protocols.snmp.SnmpPeer;
import org.opennms.protocols.snmp.SnmpSession;

import strata.common.Config;
import strata.common.service.StrataSessionBean;

/**
 * EMSServiceImpl implements the EMSService application services over SNMP.
 *
 */
public class EMSServiceImpl extends StrataSessionBean implements EMSService {

	public SnmpSession getSession(String ip) {

		try {

			InetAddress address = InetAddress.getByName(ip);
			SnmpPeer peer = new SnmpPeer(address);
			// Standard SNMP agent port, a 5000 ms timeout and one retry per request.
			peer.setPort(161);
			peer.setTimeout(5000);
			peer.setRetries(1);
			SnmpParameters parms = peer.getParameters();
			parms.setVersion(1);
			parms.setReadCommunity(Config.getProperty("EMS_READ_COMMUNITY"));
			parms.setWriteCommunity(Config.getProperty("EMS_WRITE_COMMUNITY"));

			return new SnmpSession(peer);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any failure above is printed, and null is returned in place of a session.
		return null;
	}

	public MIB2 readServerMIB2(String ip) throws RemoteException {

		MIB2 mib2 = new MIB2();
		mib2.setSession(getSession(ip));
		// Read errors are printed, not rethrown, so the caller gets the MIB2 in whatever state the
		// read left it.
		try {
			try {
				mib2.read();
			} finally {
				mib2.closeSession();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mib2;

	}

	/**
	 * stores server MIB2 variables to a live Host.   use with caution.
	 * 
	 * @param ip
	 * @param mib2
	 */	
	public void storeServerMIB2(MIB2 mib2, String ip) throws RemoteException {


		mib2.setSession(getSession(ip));
		// Store errors are printed and rethrown as a RemoteException, so the caller can tell a
		// failed write from a successful one.
		try {
			try {
				mib2.store();
			} finally {
				mib2.closeSession();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RemoteException("Failed to store MIB2 values to " + ip, e);
		}

	}

}
