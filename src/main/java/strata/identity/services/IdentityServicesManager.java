/*
 * Resolves a manager instance to its IdentityService by the manager's class name, delegating to
 * TelusIdentityServicesManager.getService() for that one manager type and throwing
 * UnsupportedOperationException for any other.
 */
package strata.identity.services;

import strata.identity.services.telus.TelusIdentityServicesManager;

public abstract class IdentityServicesManager {

  /**
   * getService
   *
   * @param ism IdentityServicesManager
   * @return IdentityService
   */
  public static IdentityService getService(IdentityServicesManager ism) {
    // The match compares simple names only, so a class with this name from any package matches; a
    // null ism throws NullPointerException here.
    String type =  ism.getClass().getSimpleName(); 
    if (type.equals("TelusIdentityServicesManager")) {
      return (TelusIdentityServicesManager.getService());
    } else {
      throw new UnsupportedOperationException("Could not find IdentityServicesManager: " + type);
    } // if
  } // getService

} // IdentityServicesManager
