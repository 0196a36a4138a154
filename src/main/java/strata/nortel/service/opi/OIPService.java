/*
 * Declares the OIP system service profile operations for a switch, each keyed by the switch's
 * primary key and each reporting failures as RemoteException; OIPServiceImpl implements it against
 * the remote OIP admin service.
 */
package strata.nortel.service.opi;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.OIPSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.ServiceProfile;

public interface OIPService extends Service {

  public OIPSystemProfile getOIPSystemProfile(Integer pkSwitch, String profileName) throws RemoteException;

  public OIPSystemProfile[] getAllOIPSystemProfiles(Integer pkSwitch) throws RemoteException;

  public void addOIPSystemProfile(Integer pkSwitch, OIPSystemProfile profile) throws RemoteException;

  public void removeOIPSystemProfile(Integer pkSwitch, SystemSPNaturalKey key) throws RemoteException;

  public void modifyOIPSystemProfile(Integer pkSwitch, SystemSPNaturalKey key, OIPSystemProfile profile) throws RemoteException;

  public String[] getAllOIPSystemProfileNames(Integer pkSwitch) throws RemoteException;

  public String[] getAllUsersForOIPSystemProfile(Integer pkSwitch, SystemSPNaturalKey key) throws RemoteException;

  /**
   * When copyDomains is true, the implementation also gives the copy the source profile's domains
   * and records them on the configs.
   */
  public void copyOIPSystemProfile(Integer pkSwitch, OIPSystemProfile profile, String newProfileName, boolean copyDomains) throws RemoteException;

  /**
   * Accepts any ServiceProfile and uses only its name as the lookup key.
   */
  public String[] getAllDomainsForOIPSystemProfile(Integer pkSwitch, ServiceProfile key) throws RemoteException;

  /**
   * In the implementation, newDomainList is the full domain set sent to the remote service, while
   * originalDomainList is used only when recording the change on the configs.
   */
  public void assignDomainsForSystemProfile(Integer pkSwitch, String profileName, ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException;

}
