package strata.nortel.service.opi;

import strata.common.service.Service;

/**
 * Presence of A2 users. The remote service is asked for by name through OPIManager; no caller uses a method of it
 * yet.
 */
public interface OPIPresenceService extends Service {
}
