/*
 * Event action that calls clearAllDomains on the OPIManager singleton when the event's
 * PROP_TYPE_NAME parameter is MCSDomain; a missing, empty or other value is only logged.
 */
package strata.nortel.service.opi;

import java.io.IOException;
import java.io.Serializable;

import strata.common.service.event.ActionDef;
import strata.common.service.log.Log;
import strata.util.ParamSet;

public class ClearCacheActionDef implements ActionDef, Serializable {
	
	@Override
	public void doAction(String eventName, ParamSet args) throws IOException {
		String value = args.getParam("PROP_TYPE_NAME");
		Log.debug("OPIManager recieved event to CLEARCACHE for: "+ value); 
		if (value == null || value.equals("")) return;
		if (value.equals("MCSDomain")) {
			
			OPIManager.getInstance().clearAllDomains();
			
		}
	}
	
	
}
