/*
 * Declares no members, so implementing it adds no behavior.
 */
package strata.c3c.gui;

public interface BypassSecurityProfile {}
