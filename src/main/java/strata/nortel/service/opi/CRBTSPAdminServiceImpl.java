/*
 * Implements CRBTSPAdminService by forwarding each request to the switch's
 * CrbtServiceProfileAdminIF. Every method resolves pkSwitch to a SwitchSummary with getA2Summary
 * and obtains the service handle from OPIServiceManager.getCrbtSPAdminService. It then makes the
 * remote call and turns a ProvisioningException into a RemoteException that holds its getMessage1
 * text. The user and profile-name queries reduce natural keys to name strings, with a null reply
 * becoming an empty array, while domain and single-profile results pass through untouched. Copying
 * a profile is the one operation that needs several remote calls in a fixed order.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.StartStopDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.crbt.CrbtServiceProfileAdminIF;
import com.nortelnetworks.ws.crbt.CrbtSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

public class CRBTSPAdminServiceImpl extends BaseWebServiceImpl implements CRBTSPAdminService {

  /**
   * Retrieves all CRBT service profiles configured on the switch
   * 
   * @param pkSwitch
   * 
   * @return String[] containing all of the service profile names
   */
  public String[] getCRBTServiceProfiles(Integer pkSwitch) throws RemoteException {
    // The switch summary comes first because the service handle depends on which switch is
    // addressed.
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    SystemSPNaturalKeyDO[] serviceProfilesDOs = null;
    // Returned unchanged when the switch replies with null, so callers always get an array,
    // possibly of length zero.
    String[] serviceProfiles = new String[0];
    CrbtServiceProfileAdminIF service = OPIServiceManager.getCrbtSPAdminService(a2Summary);
    try {
      serviceProfilesDOs = service.getAllSystemProfiles();
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      // Callers see only the first message text of the provisioning error, with no cause attached.
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
    if (serviceProfilesDOs != null) {
      // Keeps the switch's order, one name per key, so keys named Silver and Trial become
      // {"Silver", "Trial"}.
      serviceProfiles = new String[serviceProfilesDOs.length];
      for (int i = 0; i < serviceProfilesDOs.length; i++) {
        SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];
        String profileName = systemSPNaturalKeyDO.getName();
        serviceProfiles[i] = profileName;
      }
    }
    return serviceProfiles;
  }

  /**
   * Retrieves a specific CRBT service profile
   * 
   * @param pkSwitch
   * @param profileName
   * 
   * @return a CrbtSystemProfileDO representing the service profile
   */
  public CrbtSystemProfileDO getCRBTServiceProfile(Integer pkSwitch,
      SystemSPNaturalKeyDO profileName) throws RemoteException {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CrbtSystemProfileDO serviceProfilesDO = null;
    CrbtServiceProfileAdminIF service = OPIServiceManager.getCrbtSPAdminService(a2Summary);
    try {
      // The narrower return type declared by the interface is met here by this
      // CrbtSystemProfileDO; a null from the service is passed through.
      serviceProfilesDO = service.getSystemProfile(profileName);
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
    return serviceProfilesDO;
  }

  /**
   * Add a new CRBT service profile
   * 
   * @param serviceProfile
   *          a CrbtSystemProfileDO representing the service profile to add
   */
  public void addCRBTServiceProfile(Integer pkSwitch, CrbtSystemProfileDO serviceProfile)
      throws RemoteException {
    // A profile with no name fails locally with a WS_MISSING_REQUIRED_PARM message before the
    // switch is looked up or contacted.
    if (StringUtil.isEmpty(serviceProfile.getName())) {
      SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] {"Service Profile Name"});
      RemoteException re = new RemoteException(message.toString());
      throw re;
    }
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CrbtServiceProfileAdminIF service = OPIServiceManager.getCrbtSPAdminService(a2Summary);
    try {
      service.addSystemProfile(serviceProfile);
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  /**
   * Modify a CRBT SystemProfile
   * 
   * @param pkSwitch
   * @param systemProfileNameToModify
   * @param crbtSystemProfileDO
   */
  public void modifyCRBTSystemProfile(Integer pkSwitch,
      SystemSPNaturalKeyDO systemProfileNameToModify, CrbtSystemProfileDO crbtSystemProfileDO)
      throws RemoteException {
    // Unlike most methods here, the switch and service lookups sit inside the try, though only
    // ProvisioningException is converted.
    try {
      SwitchSummary a2Summary = getA2Summary(pkSwitch);
      CrbtServiceProfileAdminIF service = OPIServiceManager.getCrbtSPAdminService(a2Summary);
      // The target is identified by its key alone, and the replacement data is sent as given,
      // without a name check.
      service.modifySystemProfile(systemProfileNameToModify, crbtSystemProfileDO);
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  /**
   * Delete a CRBT service profile from the switch
   * 
   * @param pkSwitch
   * @param serviceProfile
   *          a SystemSPNaturalKeyDO identifying the service profile to delete
   */
  public void deleteCRBTServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO serviceProfile)
      throws RemoteException {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CrbtServiceProfileAdminIF service = OPIServiceManager.getCrbtSPAdminService(a2Summary);
    try {
      service.removeSystemProfile(serviceProfile);
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  /**
   * Gets users by profile
   * 
   * @param pkSwitch
   * @param profileName
   */
  public String[] getCRBTServiceProfileUsers(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
      throws RemoteException {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    UserNaturalKeyDO[] userDOs = null;
    // Keeps a null reply from the switch from reaching the caller as null.
    String[] users = new String[0];
    CrbtServiceProfileAdminIF service = OPIServiceManager.getCrbtSPAdminService(a2Summary);
    try {
      userDOs = service.getAllUsersForSystemProfile(profileName);
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
    if (userDOs != null) {
      users = new String[userDOs.length];
      for (int i = 0; i < userDOs.length; i++) {
        UserNaturalKeyDO userNaturalKeyDO = userDOs[i];
        String userName = userNaturalKeyDO.getName();
        users[i] = userName;
      }
    }
    return users;
  }

  /**
   * Gets users by profile
   * 
   * @param pkSwitch
   * @param profileName
   */
  public String[] getAllCRBTUsersForSystemProfileInRange(Integer pkSwitch,
      SystemSPNaturalKeyDO profileName, int startRecord, int stopRecord) throws RemoteException {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    UserNaturalKeyDO[] userDOs = null;
    String[] users = new String[0];
    // The start and stop values are forwarded as given, with no check that start is not after
    // stop.
    StartStopDO startStopDO = new StartStopDO();
    startStopDO.setStart(startRecord);
    startStopDO.setStop(stopRecord);
    CrbtServiceProfileAdminIF service = OPIServiceManager.getCrbtSPAdminService(a2Summary);
    try {
      userDOs = service.getAllUsersForSystemProfileInRange(profileName, startStopDO);
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
    if (userDOs != null) {
      users = new String[userDOs.length];
      for (int i = 0; i < userDOs.length; i++) {
        UserNaturalKeyDO userNaturalKeyDO = userDOs[i];
        String userName = userNaturalKeyDO.getName();
        users[i] = userName;
      }
    }
    return users;
  }

  /**
   * Gets domains by profile
   * 
   * @param pkSwitch
   * @param profileName
   */
  public DomainNaturalKeyDO[] getAllCRBTDomainsForSystemProfile(Integer pkSwitch,
      SystemSPNaturalKeyDO profileName) throws RemoteException {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    DomainNaturalKeyDO[] domainDOs = null;
    CrbtServiceProfileAdminIF service = OPIServiceManager.getCrbtSPAdminService(a2Summary);
    try {
      // The domain keys are returned as received, so the result may be null, unlike the user and
      // profile name lists.
      domainDOs = service.getAllDomainsForSystemProfile(profileName);
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
    return domainDOs;
  }

  /**
   * Add domains for a crbt service profile
   * 
   * @param pkSwitch
   * @param profileName
   * @param domainNames
   */
  public void addDomainsForCRBTSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName,
      DomainNaturalKeyDO[] domainNames) throws RemoteException {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CrbtServiceProfileAdminIF service = OPIServiceManager.getCrbtSPAdminService(a2Summary);
    try {
      // All the given domains go to the switch in one call; duplicates and empty arrays are not
      // filtered here.
      service.addDomainsForSystemProfile(profileName, domainNames);
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  /**
   * Remove a domain from a crbt service profile
   * 
   * @param pkSwitch
   * @param profileName
   * @param domainName
   */
  public void removeDomainForCRBTSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName,
      DomainNaturalKeyDO domainName) throws RemoteException {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CrbtServiceProfileAdminIF service = OPIServiceManager.getCrbtSPAdminService(a2Summary);
    try {
      // Only one domain key is removed per call.
      service.removeDomainFromSystemProfile(profileName, domainName);
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  /**
   * Add a new CRBT service profile, optionally copying the domains from the source profile.
   * 
   * @param pkSwitch
   * @param serviceProfile
   * @param newProfileName
   * @param copyDomains
   */
  public void copyCRBTSystemProfile(Integer pkSwitch, CrbtSystemProfileDO serviceProfile,
      String newProfileName, boolean copyDomains) throws RemoteException {
    // The new name is checked before any switch lookup, and the source profile's own name is not
    // checked.
    if (StringUtil.isEmpty(newProfileName)) {
      SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] {"Service Profile Name"});
      RemoteException re = new RemoteException(message.toString());
      throw re;
    }
    try {
      SwitchSummary a2Summary = getA2Summary(pkSwitch);
      CrbtServiceProfileAdminIF service = OPIServiceManager.getCrbtSPAdminService(a2Summary);
      DomainNaturalKeyDO[] domains = null;
      if (copyDomains) {
        // Reading the domains before the rename below is required, because the object still names
        // the source profile only until setName runs.
        domains = service.getAllDomainsForSystemProfile(serviceProfile);
      }
      // This changes the caller's object, which then describes the copy and keeps newProfileName
      // after the call.
      serviceProfile.setName(newProfileName);
      service.addSystemProfile(serviceProfile);
      // Domains can be attached only once the new profile has been added. When copyDomains is
      // false or the switch returned null, this step is skipped and the copy has no copied
      // domains.
      if (domains != null) {
        service.addDomainsForSystemProfile(serviceProfile, domains);
      }
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  /**
   * Set the Domains for the system profile.
   * 
   * @param pkSwitch
   * @param profileName
   * @param originalDomainList
   * @param newDomainList
   */
  public void assignDomainsForCRBT(Integer pkSwitch, String profileName,
      ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CrbtServiceProfileAdminIF service = OPIServiceManager.getCrbtSPAdminService(a2Summary);
    SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
    serviceProfileDO.setName(profileName);
    // Each new name is wrapped in a key in iteration order, so {"x", "y", "z"} fills three slots
    // and count ends at 3.
    DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList.size()];
    int count = 0;
    Iterator<String> i = newDomainList.iterator();
    while (i.hasNext()) {
      String domain = i.next();
      DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
      domainDO.setName(domain);
      domainNamesToAssign[count++] = domainDO;
    }
    try {
      // The full list replaces the domain set in one request; an empty newDomainList sends a
      // zero-length array.
      service.setDomainsForSystemProfile(serviceProfileDO, domainNamesToAssign);
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

}
