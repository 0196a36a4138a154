/*
 * Declares call-anchoring system-profile operations against the switch given by pkSwitch: fetch
 * one or all profiles, list names, add, modify, remove and copy, and query or assign a profile's
 * domains and users. Single profiles are addressed either by plain name or by a SystemSPNaturalKey
 * value object. Every method declares only RemoteException, so provisioning failures reach callers
 * in that form.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.CallAnchSystemProfile;

/**
 * <p> 
 * This is an interface to retrieve the CallAnchServiceProfileAdminIF.
 * </p>
 */
public interface CallAnchService extends Service
{

  CallAnchSystemProfile getCallAnchSystemProfile(Integer pkSwitch, String a2KeyName) throws RemoteException;

  CallAnchSystemProfile[] getAllCallAnchSystemProfiles(Integer pkSwitch) throws RemoteException;

  void addCallAnchSystemProfile(Integer pkSwitch, CallAnchSystemProfile profile) throws RemoteException;

  void removeCallAnchSystemProfile(Integer pkSwitch, SystemSPNaturalKey key) throws RemoteException;

  void modifyCallAnchSystemProfile(Integer pkSwitch, SystemSPNaturalKey key, CallAnchSystemProfile profile)
      throws RemoteException;

  String[] getAllCallAnchSystemProfileNames(Integer pkSwitch) throws RemoteException;

  String[] getAllUsersForCallAnchSystemProfile(Integer pkSwitch, SystemSPNaturalKey a2KEy) throws RemoteException;

  /**
   * copyDomains chooses whether the source profile's domains are added to the new profile;
   * newProfileName must be non-empty.
   */
  void copyCallAnchSystemProfile(Integer pkSwitch, CallAnchSystemProfile profile, String newProfileName,
      boolean copyDomains) throws RemoteException;

  String[] getAllDomainsForCallAnchProfile(Integer pkSwitch, SystemSPNaturalKey profileKey)
      throws RemoteException;

  void assignDomainsForSystemProfile(Integer pkSwitch, String profileName,
      ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException;

}
