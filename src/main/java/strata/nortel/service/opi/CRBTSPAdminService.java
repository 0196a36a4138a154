/*
 * Declares the CRBT service-profile operations a caller can run against one switch, identified by
 * pkSwitch, with every failure reported as RemoteException.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.crbt.CrbtSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.Service;

public interface CRBTSPAdminService extends Service {

  /**
   * Returns profile names as plain strings rather than natural keys.
   */
  public String[] getCRBTServiceProfiles(Integer pkSwitch) throws RemoteException;

  /**
   * Declared to return the key type, so callers using this interface see only SystemSPNaturalKeyDO
   * even when an implementation returns a richer profile object.
   */
  public SystemSPNaturalKeyDO getCRBTServiceProfile(Integer pkSwitch,
      SystemSPNaturalKeyDO profileName) throws RemoteException;

  public void addCRBTServiceProfile(Integer pkSwitch, CrbtSystemProfileDO serviceProfile)
      throws RemoteException;

  /**
   * Takes the key of the profile to change together with the full replacement data.
   */
  public void modifyCRBTSystemProfile(Integer pkSwitch,
      SystemSPNaturalKeyDO systemProfileNameToModify, CrbtSystemProfileDO crbtSystemProfileDO)
      throws RemoteException;

  public void deleteCRBTServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO serviceProfile)
      throws RemoteException;

  public String[] getCRBTServiceProfileUsers(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
      throws RemoteException;

  /**
   * startRecord and stopRecord bound the page of users to fetch.
   */
  public String[] getAllCRBTUsersForSystemProfileInRange(Integer pkSwitch,
      SystemSPNaturalKeyDO profileName, int startRecord, int stopRecord) throws RemoteException;

  public DomainNaturalKeyDO[] getAllCRBTDomainsForSystemProfile(Integer pkSwitch,
      SystemSPNaturalKeyDO profileName) throws RemoteException;

  public void addDomainsForCRBTSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName,
      DomainNaturalKeyDO[] domainNames) throws RemoteException;

  public void removeDomainForCRBTSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName,
      DomainNaturalKeyDO domainName) throws RemoteException;

  public void copyCRBTSystemProfile(Integer pkSwitch, CrbtSystemProfileDO serviceProfile,
      String newProfileName, boolean copyDomains) throws RemoteException;

  /**
   * Takes the profile name and the domain names as plain strings rather than as natural keys.
   */
  public void assignDomainsForCRBT(Integer pkSwitch, String profileName,
      ArrayList<String> originalDomainList, ArrayList<String> newDomainList)
      throws RemoteException;

}
