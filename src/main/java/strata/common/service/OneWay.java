/*
 * Marker subinterface of Service with no methods; StatusListener extends it.
 */
package strata.common.service;

public interface OneWay extends Service {}
