/*
 * Looks up the OMI service from StrataClient under the name "OMI" and finds a switch's OMI
 * connection. getService logs any lookup failure and returns null. The singleton is created
 * eagerly and holds no state.
 */
package strata.nortel.service.omi;

import java.util.Iterator;

import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;

public final class OMIManager {

	private static OMIManager instance = new OMIManager();

	public static OMIService getService() {
		try {
			return ((OMIService)StrataClient.getService("OMI"));
		} catch (Exception e) {
			Log.error(e);
		}
		return null;
	}

	/**
	 * get singleton instance.
	 * 
	 * @return
	 */
	public static OMIManager getInstance() {
		return instance;
	}

	public SwitchConnectionBO getOMISwitchConn(Switch sw)
	{	
		// Returns the first connection, in iteration order, that is enabled and has type code
		// "OMI", or null when none match.
		Iterator iter = sw.getConnections().iterator();
		while (iter.hasNext()) {
			SwitchConnectionBO conn = (SwitchConnectionBO)iter.next();
			if (conn.isEnabled() && conn.getTypeCode().equals("OMI")) {
				return conn;
			}
		}
				
		return null;
	}
	
}
