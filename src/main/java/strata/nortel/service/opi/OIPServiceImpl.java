/*
 * Administers OIP system service profiles on a switch through a remote OIP profile admin service,
 * converting between local OIPSystemProfile objects and remote data objects with OIPTranslator and
 * SPKeyTranslator. Each method resolves the switch key with getA2Summary and gets the admin
 * interface from OPIServiceManager. ProvisioningException failures become RemoteException with the
 * getMessage1 text. Renames, copies with domains, and domain assignments also write the change
 * through OPIManager's domain assigned service profile admin service, using config array name
 * OIPSPs and type OIPSP. A rename also updates stored station service profiles.
 */
package strata.nortel.service.opi;

import com.genband.ws.oip.OIPServiceProfileAdminIF;
import com.genband.ws.oip.OIPSystemProfileDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.nortel.service.opi.translation.OIPTranslator;
import strata.nortel.service.opi.translation.SPKeyTranslator;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.OIPSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.ServiceProfile;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

public class OIPServiceImpl extends BaseWebServiceImpl implements OIPService {
  
  /**
   * Returns an empty OIPSystemProfile, never null, when the remote service finds nothing under
   * profileName.
   */
  public OIPSystemProfile getOIPSystemProfile(Integer pkSwitch, String profileName) throws RemoteException {

    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    SystemSPNaturalKeyDO key = new SystemSPNaturalKeyDO(profileName);
    OIPSystemProfile sp = new OIPSystemProfile();

    OIPServiceProfileAdminIF service = OPIServiceManager.getOIPServiceProfileAdminIF(a2Summary);

    try {
      OIPSystemProfileDO spDO = service.getSystemProfile(key);
      if (spDO != null) {
        sp = OIPTranslator.fromA2OIPSystemProfile(spDO);
      }
    } catch (ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }

    return sp;
  }

  /**
   * Translates every returned data object into a full profile, keeping the remote order; for
   * example, two data objects become profiles[0] and profiles[1]. A null reply gives an empty
   * array.
   */
  public OIPSystemProfile[] getAllOIPSystemProfiles(Integer pkSwitch) throws RemoteException {

    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    OIPServiceProfileAdminIF service = OPIServiceManager.getOIPServiceProfileAdminIF(a2Summary);
    OIPSystemProfileDO[] profileDOs = null;
    OIPSystemProfile[] profiles = new OIPSystemProfile[0];

    try {
      profileDOs = service.getAllSystemProfiles();

      if (profileDOs != null) {
        profiles = new OIPSystemProfile[profileDOs.length];

        for (int i = 0; i < profileDOs.length; i++) {
          profiles[i] = OIPTranslator.fromA2OIPSystemProfile(profileDOs[i]);
        }
      }
    } catch (ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }

    return profiles;
  }

  /**
   * Adds the profile on the remote service only. Unlike the copy path, no domain config is written
   * here.
   */
  public void addOIPSystemProfile(Integer pkSwitch, OIPSystemProfile profile) throws RemoteException {

    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    OIPServiceProfileAdminIF service = OPIServiceManager.getOIPServiceProfileAdminIF(a2Summary);

    OIPSystemProfileDO profileDO = OIPTranslator.toA2OIPSystemProfile(profile);

    try {
      service.addSystemProfile(profileDO);
    } catch (ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  /**
   * Translates the key and removes the remote profile. No domain configs or station data are
   * touched.
   */
  public void removeOIPSystemProfile(Integer pkSwitch, SystemSPNaturalKey key) throws RemoteException {

    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    OIPServiceProfileAdminIF service = OPIServiceManager.getOIPServiceProfileAdminIF(a2Summary);
    SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(key);

    try {
      service.removeSystemProfile(keyDO);
    } catch (ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  /**
   * The new contents are pushed first. The rename steps below run only after that call succeeds,
   * because a ProvisioningException leaves the method before reaching them.
   */
  public void modifyOIPSystemProfile(Integer pkSwitch, SystemSPNaturalKey key, OIPSystemProfile profile) throws RemoteException {

    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    OIPServiceProfileAdminIF service = OPIServiceManager.getOIPServiceProfileAdminIF(a2Summary);
    SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(key);
    OIPSystemProfileDO profileDO = OIPTranslator.toA2OIPSystemProfile(profile);

    try {
      service.modifySystemProfile(keyDO, profileDO);
    } catch (ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }

    // The comparison ignores case, so a profile whose name changes only in letter case (for
    // example from ab to AB) counts as unchanged and skips the domain and station updates.
    if (!key.getName().equalsIgnoreCase(profile.getName())) {

      // Name changed, update domain assignments to reference new
      // service profile name
      // Step1: Get a list of all domains
      String[] domainList = getAllDomainsForOIPSystemProfile(pkSwitch, profile);
      // These two values identify the OIP profile configs. The call below passes the new name,
      // then the old name, an empty original list, and every domain now held as the new list.
      String arrayCfgName = "OIPSPs";
      String serviceProfileType = "OIPSP";
      // Step2: Assign all domains to new SP name
      OPIManager.getDomainAssignedServiceProfileAdminService()
          .assignDomainsOnConfigs(pkSwitch, arrayCfgName, profile.getName(), key.getName(), serviceProfileType, new ArrayList<String>(),
          new ArrayList<String>(Arrays.asList(domainList)));
      // Step3: Update the Terminal stored Configuration with new
      // SP name
      OPIManager.getService().updateStationServiceProfile(pkSwitch, key.getName(), profile.getName(), "OIP");
    }
  }

  /**
   * Uses the remote name-only listing rather than fetching full profiles as
   * getAllOIPSystemProfiles does. A null reply gives an empty array.
   */
  public String[] getAllOIPSystemProfileNames(Integer pkSwitch) throws RemoteException {

    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    OIPServiceProfileAdminIF service = OPIServiceManager.getOIPServiceProfileAdminIF(a2Summary);
    SystemSPNaturalKeyDO[] keys = null;
    String[] names = new String[0];

    try {
      keys = service.getAllSystemProfileNames();
    } catch (ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }

    if (keys != null) {
      names = new String[keys.length];

      for (int i = 0; i < keys.length; i++) {
        names[i] = keys[i].getName();
      }
    }

    return names;
  }

  /**
   * Returns the name of each user assigned to the profile, in remote order, or an empty array when
   * the remote service returns null.
   */
  public String[] getAllUsersForOIPSystemProfile(Integer pkSwitch, SystemSPNaturalKey key) throws RemoteException {

    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    OIPServiceProfileAdminIF service = OPIServiceManager.getOIPServiceProfileAdminIF(a2Summary);
    String[] users = new String[0];
    UserNaturalKeyDO[] userDOs = null;
    SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(key);

    try {
      userDOs = service.getAllUsersForSystemProfile(keyDO);

      if (userDOs != null) {
        users = new String[userDOs.length];

        for (int i = 0; i < userDOs.length; i++) {
          users[i] = userDOs[i].getName();
        }
      }
    } catch (ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }

    return users;
  }

  /**
   * Unlike the call log copy, this renames the caller's profile object itself before translating
   * it. Once the domain lookup has passed, profile.getName() returns newProfileName even if the
   * remote add then fails.
   */
  public void copyOIPSystemProfile(Integer pkSwitch, OIPSystemProfile profile, String newProfileName, boolean copyDomains) throws RemoteException {

    String arrayCfgName = "OIPSPs";
    String serviceProfileType = "OIPSP";

    ArrayList<String> newDomainList = new ArrayList<String>();

    // Validation runs before any switch lookup or remote call, so a missing name never reaches the
    // remote service.
    if (StringUtil.isEmpty(newProfileName)) {
      SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[] { "Service Profile Name" });
      RemoteException re = new RemoteException(message.toString());
      throw re;
    }

    try {
      SwitchSummary a2Summary = getA2Summary(pkSwitch);
      OIPServiceProfileAdminIF service = OPIServiceManager.getOIPServiceProfileAdminIF(a2Summary);
      DomainNaturalKeyDO[] domains = null;

      // Domains are read under the source name here, before setName replaces it.
      if (copyDomains) {
        domains = service.getAllDomainsForSystemProfile(new SystemSPNaturalKeyDO(profile.getName()));
      }

      profile.setName(newProfileName);
      OIPSystemProfileDO profileDO = OIPTranslator.toA2OIPSystemProfile(profile);

      service.addSystemProfile(profileDO);

      // Configs are updated only when domains were copied. add(i, ...) with i equal to the current
      // size appends, so domains d1 and d2 give newDomainList [d1, d2]. Both name arguments are
      // newProfileName, and the original list is empty.
      if (domains != null) {
        service.addDomainsForSystemProfile(new SystemSPNaturalKeyDO(newProfileName), domains);
        // Convert DomainNaturalKeyDO array to a domain name list
        for (int i = 0; i < domains.length; i++) {
          newDomainList.add(i, domains[i].getName());
        }

        OPIManager.getDomainAssignedServiceProfileAdminService()
            .assignDomainsOnConfigs(pkSwitch, arrayCfgName, newProfileName, newProfileName, serviceProfileType,
            new ArrayList<String>(), newDomainList);
      }
    } catch (ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }

  /**
   * Builds the key directly from the name of any ServiceProfile, which lets modifyOIPSystemProfile
   * pass the edited profile itself.
   */
  public String[] getAllDomainsForOIPSystemProfile(Integer pkSwitch, ServiceProfile key) throws RemoteException {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    OIPServiceProfileAdminIF service = OPIServiceManager.getOIPServiceProfileAdminIF(a2Summary);
    String[] domainNames = new String[0];
    DomainNaturalKeyDO[] a2Domains = null;
    SystemSPNaturalKeyDO keyDO = new SystemSPNaturalKeyDO(key.getName());

    try {
      a2Domains = service.getAllDomainsForSystemProfile(keyDO);
      if (a2Domains != null) {
        domainNames = new String[a2Domains.length];
        for (int i = 0; i < a2Domains.length; i++) {
          domainNames[i] = a2Domains[i].getName();
        }
      }
    } catch (ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }

    return domainNames;
  }

  /**
   * Sends newDomainList to the remote service as the profile's domain set, then records the change
   * on the configs with both lists. The configs are written only if the remote call succeeded.
   */
  public void assignDomainsForSystemProfile(Integer pkSwitch, String profileName, ArrayList<String> originalDomainList,ArrayList<String> newDomainList) throws RemoteException {
    String arrayCfgName = "OIPSPs";
    String serviceProfileType = "OIPSP";

    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    OIPServiceProfileAdminIF service = OPIServiceManager.getOIPServiceProfileAdminIF(a2Summary);
    SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO(profileName);
    // The array is sized to the list, so count ends equal to its length. For example, [a, b]
    // becomes two DomainNaturalKeyDO objects named a and b, in list order.
    DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[newDomainList.size()];
    int count = 0;
    // Convert domain String list to DomainNaturalKeyDO
    Iterator<String> i = newDomainList.iterator();

    while (i.hasNext()) {
      String domain = i.next();
      DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
      domainDO.setName(domain);
      domainNamesToAssign[count++] = domainDO;
    }

    try {
      service.setDomainsForSystemProfile(serviceProfileDO, domainNamesToAssign);
      // Record the domain assignment change on the configs
      OPIManager.getDomainAssignedServiceProfileAdminService()
          .assignDomainsOnConfigs(pkSwitch, arrayCfgName, profileName, profileName, serviceProfileType,
          originalDomainList, newDomainList);

    } catch (ProvisioningException e) {
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
  }
}
