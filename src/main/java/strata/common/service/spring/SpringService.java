package strata.common.service.spring;

import strata.common.service.Service;

/**
 * Strata service marker interface for the Spring service.
 */
public interface SpringService extends Service {
}
