/*
 * For each domain, parse clears the old Statuses tree, writes one numbered entry per status with
 * its reasons beneath it, then stores the domain. A failing status or store is logged and the
 * remaining ones still go on. The two parseTo methods only wrap a name in an AS key object.
 */
package strata.pswitch.a2;

import java.util.Iterator;
import java.util.Map;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.data.core.StatusNaturalKeyDO;

import strata.common.bo.A2Domain;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.nortel.service.opi.vo.StatusReason;
import strata.util.ParserException;
import strata.util.PropertyTypeException;

/**
 * Builds the AS keys for user status reasons, and stores the statuses and status reasons of each
 * A2 domain (a map of A2Domain to a map of status name to StatusReason[]) as Statuses[i].status,
 * each with its reasons as Statuses[i].StatusReasons[k] (name, description).
 */
public class StatusReasonParser {

	public DomainNaturalKeyDO parseToDomainNaturalKeyDO(String domain) {
		return new DomainNaturalKeyDO(domain);
	}

	public StatusNaturalKeyDO parseToStatusNaturalKeyDO(String status) {
		StatusNaturalKeyDO statusDO = new StatusNaturalKeyDO();
		statusDO.setName(status);
		return statusDO;
	}

	public void parse(Map map) throws ParserException {
		if (map == null) {
			throw new ParserException("No Status Reason data to parse");
		}
		for (Iterator i = map.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			A2Domain domain = (A2Domain) entry.getKey();
			Map statusMap = (Map) entry.getValue();

			// Removing the tree first drops statuses the AS no longer has; otherwise a shorter
			// list would leave old higher-numbered entries behind.
			domain.getConfig().removeChild("Statuses");
			int s = 0;
			for (Iterator j = statusMap.entrySet().iterator(); j.hasNext();) {
				Map.Entry status = (Map.Entry) j.next();
				String statusName = (String) status.getKey();
				try {
					Log.info("Status: " + statusName + " for domain: " + domain.getName());
					// s advances once per status, so statuses A and B become Statuses[0] and
					// Statuses[1], in the inner map's iteration order.
					String statusPath = "Statuses[" + s++ + "]";
					domain.setPropertyValue(statusPath + ".status", statusName);
					StatusReason[] reasons = (StatusReason[]) status.getValue();
					// A null reason array leaves the status with no StatusReasons entries.
					for (int k = 0; reasons != null && k < reasons.length; k++) {
						domain.setPropertyValue(statusPath + ".StatusReasons[" + k + "].name", reasons[k].getName());
						domain.setPropertyValue(statusPath + ".StatusReasons[" + k + "].description", reasons[k].getDescription());
					}
				} catch (PropertyTypeException pte) {
					Log.error(pte, "Error setting values for AS Domain Status <" + statusName + ">");
				}
			}
			try {
				domain.store();
			} catch (Exception e) {
				Log.error(e, "Error saving AS Domain.");
			}
		}
		// Both caches are cleared once, after every domain has been handled, including any domain
		// whose store failed.
		PropertyTypeManager.clearCache(24, "A2_DOMAIN_STATUS");
		PropertyTypeManager.clearCache(24, "A2_DOMAIN_STATUS_REASON");
	}
}
