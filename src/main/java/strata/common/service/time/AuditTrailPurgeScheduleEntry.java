/*
 * Lists the non-hidden parameters of an audit trail purge schedule entry, keeping only the names
 * that AuditEventManager reports as enabled.
 */
package strata.common.service.time;

import java.rmi.RemoteException;

import strata.common.bo.BOCollection;
import strata.common.bo.ScheduleParameter;
import strata.common.service.auditTrail.AuditEventManager;
import strata.common.service.log.Log;

public class AuditTrailPurgeScheduleEntry extends JobScheduleEntry {

	@Override
	public BOCollection getVisibleParameters() {
		BOCollection parms = new BOCollection();
		for (Object param : getParameters()) {
			ScheduleParameter sp = (ScheduleParameter)param;
			if (!sp.isHidden()) {
				try {
					// If this check throws a RemoteException, the error is logged and the
					// parameter is left out.
					if(AuditEventManager.checkEnabled(sp.getName())) {
						parms.add(sp);
					}
				} catch (RemoteException e) {
					Log.error(e.getMessage());
				}
			}
		}
		return parms;
	}
}
