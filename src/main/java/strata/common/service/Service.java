/*
 * Empty marker interface; OneWay and ServiceProfileService extend it.
 */
package strata.common.service;

public interface Service {}
