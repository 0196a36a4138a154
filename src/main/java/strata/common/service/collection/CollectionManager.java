package strata.common.service.collection;

import strata.common.service.ServiceException;
import strata.common.service.StrataClient;
import strata.common.service.log.Log;

public class CollectionManager {

	/**
	 * Should be used by client code to use the Collection Service
	 * @return a CollectionService
	 */
	public static CollectionService getService() {
		// Returns null when the lookup fails. The error is only logged, so callers must check for
		// null.
		CollectionService service = null;
		try {
			service = (CollectionService) StrataClient.getService("CollectionService");
		} catch (ServiceException e) {
			Log.error(e, "C3CE00698-Service exception in CollectionManager");
		}
		return service;
	}
}
