package strata.common.service;

/**
 * Marker interface to indicate a service has a state.
 */
public interface Stateful {}
