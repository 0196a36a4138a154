/*
 * Runs E911 service-profile administration by turning each request into a call on a remote
 * E911ServiceProfileAdminIF for one switch. Every operation keyed by pkSwitch first resolves the
 * switch summary with getA2Summary and then asks OPIServiceManager for a client for that summary.
 * Names become natural-key objects, and value objects go through E911ServiceProfileMapper to and
 * from E911SystemProfileDO. Add, copy, delete, domain assignment and modify then update the local
 * records through OPIManager under the E911OPTIONS name. Where a ProvisioningException is caught,
 * it is rethrown as a RemoteException that carries its getMessage1 text.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.e911.E911ServiceProfileAdminIF;
import com.nortelnetworks.ws.e911.E911SystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import strata.common.bo.A2Domain;
import strata.common.bo.Switch;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.nortel.service.opi.translation.DomainNaturalKeyTranslator;
import strata.nortel.service.opi.translation.E911ServiceProfileMapper;
import strata.nortel.service.opi.vo.E911ServiceProfile;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

public class E911ServiceProfileAdminServiceImpl extends BaseWebServiceImpl implements E911ServiceProfileAdminService {

    /**
     * Converts between E911ServiceProfile and E911SystemProfileDO; every constructor sets it,
     * either to the shared INSTANCE or to the mapper passed in.
     */
    private E911ServiceProfileMapper e911Mapper;
    /**
     * Set only by the first constructor; the methods below each declare a local client of the same
     * name, fetched per switch, which hides this field.
     */
    private E911ServiceProfileAdminIF service;

    public E911ServiceProfileAdminServiceImpl(E911ServiceProfileAdminIF e911ServiceProfileAdminIF) {
        e911Mapper = E911ServiceProfileMapper.INSTANCE;
        service = e911ServiceProfileAdminIF;
    }

    /**
     * Uses the shared mapper and leaves the service field null.
     */
    public E911ServiceProfileAdminServiceImpl() {
        e911Mapper = E911ServiceProfileMapper.INSTANCE;
    }

    /**
     * Lets a caller supply the mapper; the service field stays null.
     */
    public E911ServiceProfileAdminServiceImpl(E911ServiceProfileMapper e911Mapper) {
        this.e911Mapper = e911Mapper;
    }

    /**
     * Gets all Service overlay profile names defined on the AS
     *
     * @param pkSwitch primary key of the switch.
     * @return An array of Service Profile Names or an empty array.
     * @throws RemoteException
     */
    @Override
    public String[] getAllServiceProfiles(Integer pkSwitch) throws RemoteException {
        List<String> serviceProfiles = new ArrayList<>();
        // getAllServiceProfiles and the other switch methods get getA2Summary from the base class,
        // which turns the switch key into the summary that OPIServiceManager uses to pick the
        // client.
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        List<SystemSPNaturalKeyDO> spNaturalKeyDOS = new ArrayList<>();
        E911ServiceProfileAdminIF service = OPIServiceManager.getE911ServiceProfileAdminService(a2Summary);
        try {
            SystemSPNaturalKeyDO[] serviceProfilesDOs = service.getAllSystemProfiles();
            // A null array from the switch gives an empty result instead of an error; otherwise
            // names keep the switch's order, e.g. keys named "Gold" and "Basic" give {"Gold",
            // "Basic"}.
            if (serviceProfilesDOs != null) {
                spNaturalKeyDOS = Arrays.asList(serviceProfilesDOs);
                spNaturalKeyDOS.stream().forEach(sp -> serviceProfiles.add(sp.getName()));
            }
        } catch (ProvisioningException e) {
            // The new exception carries only the message text, not the ProvisioningException
            // itself.
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        return serviceProfiles.stream().toArray(String[]::new);
    }

    /**
     * Gets a service profile
     *
     * @param pkSwitch primary key of the switch.
     * @param profileName
     * @return {@link E911ServiceProfile} object
     * @throws RemoteException
     */
    @Override
    public E911ServiceProfile getServiceProfile(Integer pkSwitch, String profileName) throws RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        E911SystemProfileDO serviceProfilesDO = null;
        E911ServiceProfileAdminIF service = OPIServiceManager.getE911ServiceProfileAdminService(a2Summary);
        SystemSPNaturalKeyDO spNaturalKeyDO = new SystemSPNaturalKeyDO(profileName);
        try {
            serviceProfilesDO = service.getSystemProfile(spNaturalKeyDO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        // Mapping happens after the try, so an exception from the mapper is not turned into
        // RemoteException.
        return e911Mapper.mapToE911ServiceProfile(serviceProfilesDO);
    }

    /**
     * Adds a Service Profile with values in the {@link E911ServiceProfile}
     * object
     *
     * @param pkSwitch primary key of the switch.
     * @param serviceProfile
     * @throws RemoteException
     */
    @Override
    public void addServiceProfile(Integer pkSwitch, E911ServiceProfile serviceProfile) throws RemoteException {
        // Validation runs before the switch lookup, so an empty name fails with a RemoteException
        // and no remote call is made.
        validateProfileNameIsEmpty(serviceProfile.getName());
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        E911ServiceProfileAdminIF service = OPIServiceManager.getE911ServiceProfileAdminService(a2Summary);
        try {
            service.addSystemProfile(e911Mapper.mapToE911SystemProfileDO(serviceProfile));
            // Runs only after addSystemProfile returns, so a profile the switch rejected never
            // reaches the local records.
            OPIManager.getServiceProfileAdminService()
                    .updateDBForAddServiceProfile(pkSwitch, "E911OPTIONS", serviceProfile.getName());
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Deletes a Service Profile defined by the {@link E911ServiceProfile}
     * object
     *
     * @param pkSwitch primary key of the switch.
     * @param serviceProfile defined by the {@link E911ServiceProfile} object
     * @throws RemoteException
     */
    @Override
    public void deleteServiceProfile(Integer pkSwitch, E911ServiceProfile serviceProfile) throws RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        E911ServiceProfileAdminIF service = OPIServiceManager.getE911ServiceProfileAdminService(a2Summary);
        try {
            // The whole mapped profile is passed for removal, not just a name key; the local
            // switch config entry under E911OPTIONS is removed only after the switch removal
            // returns.
            service.removeSystemProfile(e911Mapper.mapToE911SystemProfileDO(serviceProfile));
            OPIManager
                    .getService()
                    .removeSwitchServiceProfileConfig("E911OPTIONS", serviceProfile.getName(), pkSwitch);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Gets All Users for a given Service Profile Name
     *
     * @param pkSwitch primary key of the switch.
     * @param profileName
     * @return An array of users by name
     * @throws RemoteException
     */
    @Override
    public String[] getServiceProfileUsers(Integer pkSwitch, String profileName) throws RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        List<String> users = new ArrayList<>();
        List<UserNaturalKeyDO> usersDO = new ArrayList<>();
        E911ServiceProfileAdminIF service = OPIServiceManager.getE911ServiceProfileAdminService(a2Summary);
        try {
            UserNaturalKeyDO[] userDOs = service.getAllUsersForSystemProfile(new SystemSPNaturalKeyDO(profileName));
            // Same null-to-empty handling as getAllServiceProfiles, applied to user keys; user
            // names come back in the switch's order.
            if (userDOs != null) {
                usersDO = Arrays.asList(userDOs);
                usersDO.stream().forEach(user -> users.add(user.getName()));
            }
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        return users.stream().toArray(String[]::new);
    }

    /**
     * Gets all domains a service profile is associated to
     *
     * @param pkSwitch primary key of the switch.
     * @param profileName
     * @return An array of domains
     * @throws RemoteException
     */
    @Override
    public String[] getAllDomainsForServiceProfile(Integer pkSwitch, String profileName) throws RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        DomainNaturalKeyDO[] domainDOs = null;
        List<DomainNaturalKeyDO> domainNaturalKeyDOs = new ArrayList<>();
        List<String> domains = new ArrayList<>();
        E911ServiceProfileAdminIF service = OPIServiceManager.getE911ServiceProfileAdminService(a2Summary);
        try {
            domainDOs = service.getAllDomainsForSystemProfile(new SystemSPNaturalKeyDO(profileName));
            // A null domain array gives an empty result; otherwise domain names keep the switch's
            // order.
            if (domainDOs != null) {
                domainNaturalKeyDOs = Arrays.asList(domainDOs);
                domainNaturalKeyDOs.stream().forEach(domain -> domains.add(domain.getName()));
            }
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        return domains.stream().toArray(String[]::new);
    }

    /**
     * Adds domains to a service profile
     *
     * @param pkSwitch primary key of the switch.
     * @param profileName
     * @param domainNames
     * @throws RemoteException
     */
    @Override
    public void addDomainsForServiceProfile(Integer pkSwitch, String profileName, String[] domainNames) throws RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        E911ServiceProfileAdminIF service = OPIServiceManager.getE911ServiceProfileAdminService(a2Summary);
        DomainNaturalKeyDO[] domains = null;
        // If domainNames is null or empty, domains stays null and that null is what goes to the
        // switch; otherwise DomainNaturalKeyTranslator converts each name.
        if (domainNames != null && domainNames.length > 0) {
            DomainNaturalKeyTranslator domainNaturalKeyTranslator = new DomainNaturalKeyTranslator();
            domains = domainNaturalKeyTranslator.convertToDomainNaturalKeyDO(domainNames);
        }

        try {
            service.addDomainsForSystemProfile(new SystemSPNaturalKeyDO(profileName), domains);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Removes all domains from a Service profile.
     *
     * @param pkSwitch primary key of the switch.
     * @param profileName
     * @throws RemoteException
     */
    @Override
    public void removeAllDomainsFromServiceProfile(Integer pkSwitch, String profileName) throws RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        E911ServiceProfileAdminIF service = OPIServiceManager.getE911ServiceProfileAdminService(a2Summary);
        SystemSPNaturalKeyDO key = new SystemSPNaturalKeyDO(profileName);
        try {
            service.removeAllDomainsFromSystemProfile(key);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Copies the service profile and all of its config using a new name.
     *
     * @param pkSwitch primary key of the switch.
     * @param serviceProfile an E911ServiceProfile object
     * @param newProfileName name for the new service profile.
     * @throws RemoteException
     */
    @Override
    public void copyServiceProfile(Integer pkSwitch, E911ServiceProfile serviceProfile, String newProfileName) throws RemoteException {
        // Checks the new name, not the name of the profile being copied.
        validateProfileNameIsEmpty(newProfileName);
        try {
            SwitchSummary a2Summary = getA2Summary(pkSwitch);
            E911ServiceProfileAdminIF service = OPIServiceManager.getE911ServiceProfileAdminService(a2Summary);
            List<DomainNaturalKeyDO> nkList = new ArrayList<>();
            List<UserNaturalKeyDO> ukList = new ArrayList<>();
            // Only what the mapper puts into E911SystemProfileDO is copied, and the name is then
            // overwritten: copying "Gold" as "Gold2" sends a DO named "Gold2" and records "Gold2"
            // locally.
            E911SystemProfileDO spDO = e911Mapper.mapToE911SystemProfileDO(serviceProfile);
            spDO.setName(newProfileName);
            service.addSystemProfile(spDO);
            OPIManager.getServiceProfileAdminService()
                    .updateDBForAddServiceProfile(pkSwitch, "E911OPTIONS", spDO.getName());
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Throws when StringUtil.isEmpty reports the name empty; the text comes from SystemMessage,
     * looked up by the WS_MISSING_REQUIRED_PARM key with the label as its argument.
     */
    private void validateProfileNameIsEmpty(String profileName) throws RemoteException {
        if (StringUtil.isEmpty(profileName)) {
            SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
            RemoteException re = new RemoteException(message.getMessage());
            throw re;
        }
    }

    @Override
    public void assignDomainsForServiceProfile(Integer pkSwitch, String profileName,
            ArrayList<String> originalDomainList, ArrayList<String> newDomainList)
            throws RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        E911ServiceProfileAdminIF e911Service = OPIServiceManager.getE911ServiceProfileAdminService(a2Summary);
        SystemSPNaturalKeyDO key = new SystemSPNaturalKeyDO(profileName);
        DomainNaturalKeyDO[] domainNamesToAssign = null;
        // A null or empty newDomainList becomes a zero-length array instead of null, so
        // setDomainsForSystemProfile always receives an array here.
        if (newDomainList != null && newDomainList.size() > 0) {
            String[] domainList = newDomainList.stream().toArray(String[]::new);
            DomainNaturalKeyTranslator domainNaturalKeyTranslator = new DomainNaturalKeyTranslator();
            domainNamesToAssign = domainNaturalKeyTranslator.convertToDomainNaturalKeyDO(domainList);
        } else {
            domainNamesToAssign = new DomainNaturalKeyDO[0];
        }
        try {
            e911Service.setDomainsForSystemProfile(key, domainNamesToAssign);
            // After the switch accepts the domain set, both lists go to saveDomainsServiceProfile
            // exactly as given, null included, with E911OPTIONS passed for two separate
            // parameters.
            OPIManager
                    .getServiceProfileAdminService()
                    .saveDomainsServiceProfile(pkSwitch, "E911OPTIONS", "E911OPTIONS", profileName, originalDomainList, newDomainList);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    @Override
    public void modifyServiceProfile(Integer pkSwitch, E911ServiceProfile serviceProfileToModify,
            E911ServiceProfile serviceProfileChanges) throws RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        E911ServiceProfileAdminIF service = OPIServiceManager.getE911ServiceProfileAdminService(a2Summary);
        try {
            // The profile is found by the old object's name and given the mapped values of the
            // changes object.
            service.modifySystemProfile(new SystemSPNaturalKeyDO(serviceProfileToModify.getName()),
                    e911Mapper.mapToE911SystemProfileDO(serviceProfileChanges));
            // The local update gets freshly mapped DOs for both the old and the changed profile,
            // so the changes object is mapped a second time here.
            OPIManager
                    .getServiceProfileAdminService()
                    .updateDBForModifyServiceProfile(pkSwitch, e911Mapper.mapToE911SystemProfileDO(serviceProfileToModify),
                            e911Mapper.mapToE911SystemProfileDO(serviceProfileChanges), "E911OPTIONS", "E911OPTIONS");
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    @Override
    public List<String> getAllServiceProfilesforDomain(Integer pkSwitch, String domainName) throws RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        E911ServiceProfileAdminIF service = OPIServiceManager.getE911ServiceProfileAdminService(a2Summary);
        // This method and getAllServiceProfileNames have no try block, so whatever their remote
        // calls throw reaches the caller without conversion to RemoteException.
        SystemSPNaturalKeyDO[] e911ServiceProfiles = service.getAllSystemProfilesForDomain(new DomainNaturalKeyDO(domainName));
        return getServiceProfileName(e911ServiceProfiles);
    }

    @Override
    public List<String> getAllServiceProfileNames(Integer pkSwitch) throws RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        E911ServiceProfileAdminIF service = OPIServiceManager.getE911ServiceProfileAdminService(a2Summary);
        SystemSPNaturalKeyDO[] e911ServiceProfileDOs = service.getAllSystemProfileNames();
        return getServiceProfileName(e911ServiceProfileDOs);
    }

    /**
     * Shared by the two list methods above: null or zero-length input gives an empty ArrayList,
     * otherwise the names in array order.
     */
    private List<String> getServiceProfileName(SystemSPNaturalKeyDO[] e911ServiceProfileDOs) {
        List<String> profileNames = new ArrayList<>();
        if (e911ServiceProfileDOs != null && e911ServiceProfileDOs.length > 0) {
            List<SystemSPNaturalKeyDO> systemSPNaturalKeyDOS = Arrays.asList(e911ServiceProfileDOs);
            systemSPNaturalKeyDOS.stream().forEach(sp -> profileNames.add(sp.getName()));
        }
        return profileNames;
    }

    @Override
    public void updateSwitchServiceProfile(Switch targetA2, String[] serviceProfiles, String arrayCfgName) {
        // The whole array is dropped from the config before it is rewritten, so the stored entries
        // come only from this call, and a null serviceProfiles leaves it removed.
        targetA2.getConfig().removeChild(arrayCfgName);
        if (serviceProfiles != null) {
            for (int i = 0; i < serviceProfiles.length; i++) {
                try {
                    // Entries are written as indexed properties: arrayCfgName "profiles" with
                    // {"A","B"} sets profiles[0].name to A and profiles[1].name to B.
                    targetA2.setConfigPropertyValue(arrayCfgName + "[" + i + "].name", serviceProfiles[i]);
                } catch (Exception pte) {
                    Log.error(pte, "Error setting values for AS Service Profiles <" + serviceProfiles[i] + ">");
                }
            }
        }
    }

    @Override
    public void updateDomainServiceProfile(A2Domain a2Domain, String[] serviceProfiles, String arrayCfgName) {
        // Same rebuild as updateSwitchServiceProfile, but each value goes through the domain's
        // setPropertyValue instead of setConfigPropertyValue.
        a2Domain.getConfig().removeChild(arrayCfgName);
        if (serviceProfiles != null) {
            for (int i = 0; i < serviceProfiles.length; i++) {
                try {
                    a2Domain.setPropertyValue(arrayCfgName + "[" + i + "].name", serviceProfiles[i]);
                } catch (Exception pte) {
                    Log.error(pte, "Error setting values for AS Domain Profiles <" + serviceProfiles[i] + ">");
                }
            }
        }
    }

}
