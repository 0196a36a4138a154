/*
 * Holds the SwitchConnection property names used to read SOPI settings, fetches the registered
 * SOPI service, and picks a switch's SOPI connection. The class is final, its constructor is
 * private, and its single instance is created when the class loads.
 */
package strata.nortel.service.sopi;

import java.util.Iterator;

import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;

public final class SOPIManager {
	//SwitchConnection property name constants
	public static final String PROTOCOL="protocol";
	public static final String IPADDRESS="ipAddress";
	public static final String PORT="port";
	public static final String USERNAME="userName";
	public static final String PASSWORD="password";
    private static SOPIManager instance = new SOPIManager();

	// Constructor
	private SOPIManager()  {
	}


	public static SOPIService getService() {
		try {
		    // Any failure while obtaining the service is logged and reported to the caller as
		    // null.
		    return (SOPIService) StrataClient.getService( "SOPI" );
		}
		catch (Exception e) {
			Log.error(e);
			return null;
		}
	}

	public static SOPIManager getInstance() {
		return instance;
	}

	/**
	 * This method is static, so calling it through getInstance works the same way.
	 */
	public static SwitchConnectionBO getSOPISwitchConn(
		SwitchSummary swSummary) {
		Switch sw = swSummary.getSwitch();
		Iterator iter = sw.getConnections().iterator();

		SwitchConnectionBO conn = null;
		// Connections are checked in the switch's iteration order, and the first one that is
		// enabled with type code SOPI wins; null is returned if none matches.
		while (iter.hasNext()) {
			conn = (SwitchConnectionBO) iter.next();
			if (conn.isEnabled()) {
				if (conn.getTypeCode().equals("SOPI"))  {
					return conn;
				}
			}
		}
		return null;
	}
	
}
