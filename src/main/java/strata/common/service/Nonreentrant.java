package strata.common.service;

/**
 * Marker interface to indicate a service is not reentrant.
 */
public interface Nonreentrant {}
