/*
 * Adapts the switch's CPU service-profile administration calls to an interface keyed by switch
 * that reports failures only as RemoteException. Each public method turns pkSwitch into a
 * SwitchSummary via getA2Summary and asks OPIServiceManager for the matching
 * CPUServiceProfileAdminIF. It then makes its remote call and rethrows any ProvisioningException
 * as a RemoteException that carries its getMessage1 text. The user and profile-name queries
 * flatten natural keys to plain name strings, while the single-profile and domain queries return
 * the remote objects unchanged. The copy operation is the only method that chains several remote
 * calls, and their order matters.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.callpickup.CPUServiceProfileAdminIF;
import com.nortelnetworks.ws.callpickup.CPUSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.StartStopDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

/**
 * Declares no fields of its own, so every method works only from its arguments and the inherited
 * getA2Summary.
 */
public class CPUServiceProfileAdminServiceImpl extends BaseWebServiceImpl
    implements CPUServiceProfileAdminService {

  /**
   * Retrieves all CPU service profiles configured on the switch
   * 
   * @param pkSwitch
   * 
   * @return String[] containing all of the service profile names
   */
  public String[] getCPUServiceProfiles(Integer pkSwitch) throws RemoteException {
    // The switch summary is resolved first because the service handle is chosen per switch; every
    // method here opens with the same two-step lookup.
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    SystemSPNaturalKeyDO[] serviceProfilesDOs = null;
    // Starts as an empty array so that a null reply from the switch yields zero names rather than
    // null.
    String[] serviceProfiles = new String[0];
    CPUServiceProfileAdminIF service = OPIServiceManager.getCPUServiceProfileAdminService(a2Summary);
    try {
      serviceProfilesDOs = service.getAllSystemProfiles();
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      // Only the provisioning error's getMessage1 text goes into the RemoteException; the original
      // exception is not attached as its cause.
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
    if (serviceProfilesDOs != null) {
      // One name is copied per key, in the order returned, so keys named Gold and Basic give
      // {"Gold", "Basic"}.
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
   * Retrieves a specific CPU service profile
   * 
   * @param pkSwitch
   * @param profileName
   * 
   * @return a CPUSystemProfileDO representing the service profile
   */
  public CPUSystemProfileDO getCPUServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
      throws RemoteException {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CPUSystemProfileDO serviceProfilesDO = null;
    CPUServiceProfileAdminIF service = OPIServiceManager.getCPUServiceProfileAdminService(a2Summary);
    try {
      // The remote profile object is returned as given, including null if the service returns
      // null; profileName is not checked here.
      serviceProfilesDO = service.getSystemProfile(profileName);
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
    return serviceProfilesDO;
  }

  /**
   * Add a new CPU service profile
   * 
   * @param serviceProfile
   *          a CPUSystemProfileDO representing the service profile to add
   */
  public void addCPUServiceProfile(Integer pkSwitch, CPUSystemProfileDO serviceProfile)
      throws RemoteException {
    // The name check runs before any switch lookup, so a profile with no name is rejected locally
    // with a WS_MISSING_REQUIRED_PARM message and no remote call is made.
    if (StringUtil.isEmpty(serviceProfile.getName())) {
      SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] {"Service Profile Name"});
      RemoteException re = new RemoteException(message.toString());
      throw re;
    }
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CPUServiceProfileAdminIF service = OPIServiceManager.getCPUServiceProfileAdminService(a2Summary);
    try {
      service.addSystemProfile(serviceProfile);
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  /**
   * Delete a CPU service profile from the switch
   * 
   * @param pkSwitch
   * @param serviceProfile
   *          a SystemSPNaturalKeyDO identifying the service profile to delete
   */
  public void deleteCPUServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO serviceProfile)
      throws RemoteException {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CPUServiceProfileAdminIF service = OPIServiceManager.getCPUServiceProfileAdminService(a2Summary);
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
  public String[] getCPUServiceProfileUsers(Integer pkSwitch, SystemSPNaturalKeyDO profileName)
      throws RemoteException {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    UserNaturalKeyDO[] userDOs = null;
    String[] users = new String[0];
    CPUServiceProfileAdminIF service = OPIServiceManager.getCPUServiceProfileAdminService(a2Summary);
    try {
      // Each user key is flattened to its name in the same way as the profile list, and a null
      // reply becomes an empty array.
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
   * Gets domains by profile
   * 
   * @param pkSwitch
   * @param profileName
   */
  public DomainNaturalKeyDO[] getAllCPUDomainsForSystemProfile(Integer pkSwitch,
      SystemSPNaturalKeyDO profileName) throws RemoteException {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    DomainNaturalKeyDO[] domainDOs = null;
    CPUServiceProfileAdminIF service = OPIServiceManager.getCPUServiceProfileAdminService(a2Summary);
    try {
      // Unlike the name lists, the domain keys are passed back as received, so callers must allow
      // for a null result.
      domainDOs = service.getAllDomainsForSystemProfile(profileName);
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
    return domainDOs;

  }

  /**
   * Add domains for a cpu service profile
   * 
   * @param pkSwitch
   * @param profileName
   * @param domainNames
   */
  public void addDomainsForCPUSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName,
      DomainNaturalKeyDO[] domainNames) throws RemoteException {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CPUServiceProfileAdminIF service = OPIServiceManager.getCPUServiceProfileAdminService(a2Summary);
    try {
      // The whole domain array goes to the switch in one call; this method does not check it for
      // duplicates or for being empty.
      service.addDomainsForSystemProfile(profileName, domainNames);
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  /**
   * Remove a domain from a cpu service profile
   * 
   * @param pkSwitch
   * @param profileName
   * @param domainName
   */
  public void removeDomainForCPUSystemProfile(Integer pkSwitch, SystemSPNaturalKeyDO profileName,
      DomainNaturalKeyDO domainName) throws RemoteException {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CPUServiceProfileAdminIF service = OPIServiceManager.getCPUServiceProfileAdminService(a2Summary);
    try {
      // Removes a single domain key, whereas addDomainsForCPUSystemProfile takes an array.
      service.removeDomainFromSystemProfile(profileName, domainName);
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  /**
   * Modify a CPU System Profile
   * 
   * @param pkSwitch
   * @param systemProfileDOToModify
   * @param systemProfileDO
   */
  public void modifyCPUSystemProfile(Integer pkSwitch, CPUSystemProfileDO systemProfileDOToModify,
      CPUSystemProfileDO systemProfileDO) throws RemoteException {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CPUServiceProfileAdminIF service = OPIServiceManager.getCPUServiceProfileAdminService(a2Summary);
    try {
      // Both the current profile and its replacement are forwarded unchanged, with no name check
      // of the kind addCPUServiceProfile makes.
      service.modifySystemProfile(systemProfileDOToModify, systemProfileDO);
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
  public void assignDomainsForCPU(Integer pkSwitch, String profileName,
      ArrayList<String> originalDomainList, ArrayList<String> newDomainList) throws RemoteException {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    CPUServiceProfileAdminIF service = OPIServiceManager.getCPUServiceProfileAdminService(a2Summary);
    // The plain profile name is wrapped in a natural key, because the remote call identifies
    // profiles by key rather than by string.
    SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO();
    serviceProfileDO.setName(profileName);
    // The array is sized to newDomainList and filled in iteration order, so count ends equal to
    // that size. For example, {"a", "b"} gives two keys named a and b, and an empty list sends a
    // zero-length array.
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
      // The complete new domain set is sent in one call rather than as separate adds and removals.
      service.setDomainsForSystemProfile(serviceProfileDO, domainNamesToAssign);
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
  public String[] getAllCPUUsersForSystemProfileInRange(Integer pkSwitch,
      SystemSPNaturalKeyDO profileName, int startRecord, int stopRecord) throws RemoteException {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    UserNaturalKeyDO[] userDOs = null;
    String[] users = new String[0];
    // The record bounds reach the switch exactly as given, with no ordering or range check here; a
    // start of 0 and a stop of 49 arrive as those two numbers.
    StartStopDO startStopDO = new StartStopDO();
    startStopDO.setStart(startRecord);
    startStopDO.setStop(stopRecord);
    CPUServiceProfileAdminIF service = OPIServiceManager.getCPUServiceProfileAdminService(a2Summary);
    try {
      userDOs = service.getAllUsersForSystemProfileInRange(profileName, startStopDO);
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
    // The returned page of users is flattened to names just like the unbounded user query.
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
   * Add a new CPU service profile, optionally copying the domains from the source
   * profile.
   * 
   * @param pkSwitch
   * @param serviceProfile
   * @param newProfileName
   * @param copyDomains
   */
  public void copyCPUSystemProfile(Integer pkSwitch, CPUSystemProfileDO serviceProfile,
      String newProfileName, boolean copyDomains) throws RemoteException {
    // The check covers the new name, not the source profile's name, and runs before anything is
    // looked up on the switch.
    if (StringUtil.isEmpty(newProfileName)) {
      SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] {"Service Profile Name"});
      RemoteException re = new RemoteException(message.toString());
      throw re;
    }
    try {
      SwitchSummary a2Summary = getA2Summary(pkSwitch);
      CPUServiceProfileAdminIF service = OPIServiceManager.getCPUServiceProfileAdminService(a2Summary);
      DomainNaturalKeyDO[] domains = null;
      if (copyDomains) {
        // Domains must be read while serviceProfile still carries its source name, because after
        // setName below it would identify the not-yet-created copy. The profile object can be
        // passed where a key is expected because it is accepted as a SystemSPNaturalKeyDO.
        domains = service.getAllDomainsForSystemProfile(serviceProfile);
      }
      // This renames the caller's object in place, so it keeps newProfileName after the method
      // returns; the same object is then sent as the new profile's data.
      serviceProfile.setName(newProfileName);
      service.addSystemProfile(serviceProfile);
      // Domains are attached only after the profile exists. With copyDomains false, or a null
      // domain reply, the copy is created without domains. If this last call fails, the profile
      // added above stays on the switch.
      if (domains != null) {
        service.addDomainsForSystemProfile(serviceProfile, domains);
      }
    } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

}
