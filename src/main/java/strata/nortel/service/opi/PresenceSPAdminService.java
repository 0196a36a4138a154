package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.StartStopDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.presence.PresenceSystemProfileDO;
import com.nortelnetworks.ws.presence.PresenceUserProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;

import strata.common.service.ServiceProfileService;

/**
 * Provides services for managing presence service profiles.
 */
public interface PresenceSPAdminService extends ServiceProfileService
{

  /**
   * Add a presence system profile.
   * 
   * @throws RemoteException
   */
  public void addPresenceSystemProfile(Integer switchId, PresenceSystemProfileDO presenceSystemProfileDO)
      throws RemoteException;

  /**
   * Modify a presence system profile
   * 
   * @throws RemoteException
   */
  public void modifyPresenceSystemProfile(
      Integer switchId,
      SystemSPNaturalKeyDO oldPresenceSystemSPNaturalKeyDO,
      PresenceSystemProfileDO newPresenceSystemProfileDO)
      throws RemoteException;

  /**
   * Get a presence user profile.
   * 
   * @throws RemoteException
   */
  public PresenceUserProfileDO getPresenceUserProfile(Integer switchId,
      UserNaturalKeyDO presenceUserNaturalKeyDO) throws RemoteException;

  /**
   * Get all of the presence system profiles.
   * 
   * @throws RemoteException
   */
  public PresenceSystemProfileDO[] getAllPresenceSystemProfiles(Integer switchId)
      throws RemoteException;

  /**
   * Set the presence user to the named profile
   * 
   * @throws RemoteException
   */
  public void setPresenceUserProfile(
      Integer switchId,
      UserNaturalKeyDO userNatKeyDO,
      PresenceUserProfileDO profileDO)
      throws RemoteException;

  /**
   * Remove a presence system profile.
   * 
   * @throws RemoteException
   */
  public void removePresenceSystemProfile(
      Integer switchId,
      SystemSPNaturalKeyDO presenceSystemSPNaturalKeyDO)
      throws RemoteException;

  /**
   * get a list of the users for a system profile.
   */
  public String[] getAllPresenceUsersForSystemProfile(
      Integer switchId,
      SystemSPNaturalKeyDO systemSPNaturalKeyDO)
      throws RemoteException;

  /**
   * Every method here takes switchId per call, unlike the PMC service, which is bound to a switch
   * when it is built. This one returns String values rather than the full DOs returned by
   * getAllPresenceSystemProfiles.
   */
  public String[] getPresenceServiceProfiles(Integer switchId) throws RemoteException;

  /**
   * Fetches one profile by its natural key and returns the full DO.
   */
  public PresenceSystemProfileDO getPresenceServiceProfile(
      Integer switchId,
      SystemSPNaturalKeyDO systemSPNaturalKeyDO)
      throws RemoteException;

  /**
   * get the users for a system profile within the given range.
   * 
   * @throws RemoteException
   */
  public String[] getAllPresenceUsersForSystemProfileInRange(
      Integer switchId,
      SystemSPNaturalKeyDO presenceSystemSPNaturalKeyDO,
      StartStopDO startStopDO)
      throws RemoteException;

  /**
   * Copy the profile
   * 
   * @throws RemoteException
   */
  public void copyPresenceSystemProfile(
      Integer switchId,
      PresenceSystemProfileDO presenceSystemProfileDO,
      String newProfileName,
      boolean overWriteFlag)
      throws RemoteException;

  /**
   * Returns domain natural keys, whereas the user lookups return strings.
   */
  public DomainNaturalKeyDO[] getAllPresenceDomainsForSystemProfile(
      Integer switchId,
      SystemSPNaturalKeyDO systemSPNaturalKeyDO)
      throws RemoteException;

  /**
   * Adds and removes domains in one call. The profile is given by name rather than by natural key.
   * Both lists must be ArrayList instances.
   */
  public void assignDomainsForPresence(
      Integer switchId,
      String profileName,
      ArrayList<String> selectedDomainsToAdd,
      ArrayList<String> unselectedDomainsToRemove)
      throws RemoteException;

}
