package strata.nortel.service.omi.translation;

import com.nortelnetworks.mcp.omi.data.network.AddressData;
import com.nortelnetworks.mcp.omi.data.network.SessMgrData;

import strata.nortel.service.omi.vo.SessionManager;

/**
 * Converts an OMI session manager, with the data of its service address, to the strata value
 * object. A null session manager gives null; a null address leaves the address empty.
 */
public class SessionManagerTranslator {

	public static SessionManager fromA2(SessMgrData sessMgr, AddressData addressData) {
		if (sessMgr == null) {
			return null;
		}
		SessionManager manager = new SessionManager();
		manager.setName(sessMgr.getLongName());
		manager.setDisplayName(sessMgr.getShortName());
		if (addressData != null) {
			manager.setIpv4Address(addressData.getIpv4Address());
		}
		return manager;
	}
}
