package strata.nortel.service.opi;

import strata.common.service.Service;

/**
 * Presence authorization of A2 users. The remote service is asked for by name through OPIManager; no caller uses a method of it
 * yet.
 */
public interface PresenceAuthorizationAdminService extends Service {
}
