/*
 * Administers voice mail settings on a switch by turning each call into requests on remote admin
 * interfaces that OPIServiceManager returns for the switch's SwitchSummary. A typical operation
 * resolves the summary from the switch key, converts local value objects to remote data objects
 * with VoiceMailTranslator or SPKeyTranslator, calls the remote interface, and maps the reply back
 * to names or local objects. System service profiles and five server kinds (host, SIP, trunk, line
 * and prefix) each get get, list, add, modify and remove methods. The generic setSystemData,
 * modifySystemDataEntity, getProvisioningDataObject and deleteSystemDataEntity pick one of those
 * paths by object class or type string. Most methods rethrow provisioning faults as
 * RemoteException, while the methods ending in DataFromA2 print failures and return whatever they
 * collected; the class declares no fields, so each call fetches its services afresh.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.DomainWithParentNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningDataObject;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.domain.DomainAdminIF;
import com.nortelnetworks.ws.svcnode.PooledRouteDO;
import com.nortelnetworks.ws.svcnode.SvcNodeAdminIF;
import com.nortelnetworks.ws.svcnode.SvcNodeDO;
import com.nortelnetworks.ws.vm.HostNaturalKeyDO;
import com.nortelnetworks.ws.vm.HostVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.LineVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.LineVoicemailServerDO;
import com.nortelnetworks.ws.vm.PrefixVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.PrefixVoicemailServerDO;
import com.nortelnetworks.ws.vm.SIPVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.SIPVoicemailServerDO;
import com.nortelnetworks.ws.vm.TrunkTypeDO;
import com.nortelnetworks.ws.vm.TrunkVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.TrunkVoicemailServerDO;
import com.nortelnetworks.ws.vm.UserVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.VMHostDO;
import com.nortelnetworks.ws.vm.VMServerNaturalKeyDO;
import com.nortelnetworks.ws.vm.VoiceMailServiceProfileAdminIF;
import com.nortelnetworks.ws.vm.VoiceMailSystemProfileDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;

import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.APIException;
import strata.nortel.service.opi.translation.SPKeyTranslator;
import strata.nortel.service.opi.translation.VoiceMailTranslator;
import strata.nortel.service.opi.vo.FeatureXLANaturalKey;
import strata.nortel.service.opi.vo.ServiceNaturalKeyInfo;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.VoiceMailHostSystemFeatureXLA;
import strata.nortel.service.opi.vo.VoiceMailLineSystemFeatureXLA;
import strata.nortel.service.opi.vo.VoiceMailPrefixSystemFeatureXLA;
import strata.nortel.service.opi.vo.VoiceMailSIPSystemFeatureXLA;
import strata.nortel.service.opi.vo.VoiceMailTrunkSystemFeatureXLA;
import strata.nortel.service.opi.vo.serviceprofile.VoiceMailSystemProfile;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.StringUtil;

/**
 * Relies on the inherited getA2Summary to turn a switch key into the SwitchSummary that every
 * OPIServiceManager lookup below needs.
 */
public class VoiceMailAdminServiceImpl extends BaseWebServiceImpl implements VoiceMailAdminService {
    /**
     * Lists the names of all voice mail system service profiles on the switch. Names are copied
     * index by index, so they keep the server's order; for example, three profiles give a
     * three-element array, while a null reply gives a zero-length array, never null.
     */
    @Override
    public String[] getVoiceMailServiceProfiles(Integer pkSwitch) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        SystemSPNaturalKeyDO[] serviceProfilesDOs = null;
        String[] serviceProfiles = new String[0];
        VoiceMailServiceProfileAdminIF service = OPIServiceManager.getVoiceMailServiceProfileAdminService(a2Summary);

        try {
            serviceProfilesDOs = service.getAllSystemProfiles();
        } catch (ProvisioningException e) {
            // Only the getMessage1 text crosses into the RemoteException; the provisioning
            // exception is not chained as a cause, so its stack trace and other fields end here.
            // Every similar catch in this class does the same.
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }

        // A null reply skips the copy and leaves the empty array made at the start as the result.
        if (serviceProfilesDOs != null) {
            serviceProfiles = new String[serviceProfilesDOs.length];

            for(int i = 0; i < serviceProfilesDOs.length; ++i) {
                SystemSPNaturalKeyDO systemSPNaturalKeyDO = serviceProfilesDOs[i];
                String profileName = systemSPNaturalKeyDO.getName();
                serviceProfiles[i] = profileName;
            }
        }

        return serviceProfiles;
    }

    /**
     * Looks up one system profile by name. If the server returns null, the caller gets a
     * default-constructed VoiceMailSystemProfile rather than null, so a missing profile reads as
     * an empty one.
     */
    @Override
    public VoiceMailSystemProfile getVoiceMailServiceProfile(Integer pkSwitch, String profileName) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        SystemSPNaturalKeyDO key = new SystemSPNaturalKeyDO(profileName);
        VoiceMailSystemProfile sp = new VoiceMailSystemProfile();
        VoiceMailServiceProfileAdminIF service = OPIServiceManager.getVoiceMailServiceProfileAdminService(a2Summary);

        try {
            VoiceMailSystemProfileDO spDO = service.getSystemProfile(key);
            if (spDO != null) {
                sp = VoiceMailTranslator.fromA2VoiceMailSystemProfile(spDO);
            }

            return sp;
        } catch (ProvisioningException pe) {
            RemoteException re = new RemoteException(pe.getMessage1());
            throw re;
        }
    }

    /**
     * Replaces the stored profile found by profileToModify with the translated values of profile.
     * Both translations run before the try, so anything they throw reaches the caller unwrapped;
     * only faults raised by modifySystemProfile are converted.
     */
    @Override
    public void modifyVoiceMailServiceProfile(Integer pkSwitch, SystemSPNaturalKey profileToModify, VoiceMailSystemProfile profile) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        VoiceMailServiceProfileAdminIF sp = OPIServiceManager.getVoiceMailServiceProfileAdminService(a2Summary);
        SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(profileToModify);
        VoiceMailSystemProfileDO spDO = VoiceMailTranslator.toA2VoiceMailSystemProfile(profile);

        try {
            sp.modifySystemProfile(keyDO, spDO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Translates the local profile and creates it on the switch; a provisioning fault, such as one
     * raised for a rejected profile, surfaces as a RemoteException with its message.
     */
    @Override
    public void addVoiceMailProfile(Integer pkSwitch, VoiceMailSystemProfile sp) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        VoiceMailServiceProfileAdminIF voiceMailService = OPIServiceManager.getVoiceMailServiceProfileAdminService(a2Summary);
        VoiceMailSystemProfileDO spDO = VoiceMailTranslator.toA2VoiceMailSystemProfile(sp);

        try {
            voiceMailService.addSystemProfile(spDO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Deletes the system profile named by the translated key; nothing is checked locally first, so
     * whether a missing profile fails is up to the remote side.
     */
    @Override
    public void removeVoiceMailProfile(Integer pkSwitch, SystemSPNaturalKey key) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        VoiceMailServiceProfileAdminIF voiceMailService = OPIServiceManager.getVoiceMailServiceProfileAdminService(a2Summary);
        SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(key);

        try {
            voiceMailService.removeSystemProfile(keyDO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Copies a SIP server entry by renaming the passed object and adding it as a new entry. The
     * name check comes first, so a name that StringUtil.isEmpty rejects fails before anything is
     * changed. The caller's object keeps the new name afterwards, and the source entry on the
     * switch is never touched because only an add is issued.
     */
    @Override
    public void copyVoiceMailSystemDataProfile(Integer pkSwitch, VoiceMailSIPSystemFeatureXLA sp, String newProfileName) throws RemoteException {
        if (StringUtil.isEmpty(newProfileName)) {
            // The parameter label is placed into the WS_MISSING_REQUIRED_PARM system message, and
            // that message's toString becomes the exception text.
            SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
            RemoteException re = new RemoteException(message.toString());
            throw re;
        } else {
            sp.setName(newProfileName);
            this.addVoiceMailSIPSystemFeatureXLA(pkSwitch, sp);
        }
    }

    /**
     * Same rename-then-add copy as the SIP variant, but it goes through
     * addVoiceMailTrunkSystemFeatureXLA, so the translated trunk object decides how the copy is
     * stored.
     */
    @Override
    public void copyVoiceMailSystemDataProfile(Integer pkSwitch, VoiceMailTrunkSystemFeatureXLA sp, String newProfileName) throws RemoteException {
        if (StringUtil.isEmpty(newProfileName)) {
            SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
            RemoteException re = new RemoteException(message.toString());
            throw re;
        } else {
            sp.setName(newProfileName);
            this.addVoiceMailTrunkSystemFeatureXLA(pkSwitch, sp);
        }
    }

    /**
     * Same rename-then-add copy, routed through addVoiceMailLineSystemFeatureXLA.
     */
    @Override
    public void copyVoiceMailSystemDataProfile(Integer pkSwitch, VoiceMailLineSystemFeatureXLA sp, String newProfileName) throws RemoteException {
        if (StringUtil.isEmpty(newProfileName)) {
            SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
            RemoteException re = new RemoteException(message.toString());
            throw re;
        } else {
            sp.setName(newProfileName);
            this.addVoiceMailLineSystemFeatureXLA(pkSwitch, sp);
        }
    }

    /**
     * Same rename-then-add copy, routed through addVoiceMailPrefixSystemFeatureXLA; that path also
     * attaches the domains carried by the object, so the copy gets the same domain list as sp.
     */
    @Override
    public void copyVoiceMailSystemDataProfile(Integer pkSwitch, VoiceMailPrefixSystemFeatureXLA sp, String newProfileName) throws RemoteException {
        if (StringUtil.isEmpty(newProfileName)) {
            SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
            RemoteException re = new RemoteException(message.toString());
            throw re;
        } else {
            sp.setName(newProfileName);
            this.addVoiceMailPrefixSystemFeatureXLA(pkSwitch, sp);
        }
    }

    /**
     * Creates a new system profile with the contents of sp under newProfileName and, if
     * copyDomains is set, gives it the same domains as the source profile. The empty-name check
     * runs before any remote service is fetched.
     */
    @Override
    public void copyVoiceMailSystemProfile(Integer pkSwitch, VoiceMailSystemProfile sp, String newProfileName, boolean copyDomains) throws RemoteException {
        if (StringUtil.isEmpty(newProfileName)) {
            SystemMessage message = new SystemMessage("WS_MISSING_REQUIRED_PARM", new String[]{"Service Profile Name"});
            RemoteException re = new RemoteException(message.toString());
            throw re;
        } else {
            try {
                SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
                VoiceMailServiceProfileAdminIF service = OPIServiceManager.getVoiceMailServiceProfileAdminService(a2Summary);
                DomainNaturalKeyDO[] domains = null;
                VoiceMailSystemProfileDO spDO = VoiceMailTranslator.toA2VoiceMailSystemProfile(sp);
                // Domains are read under the source name taken from spDO before the rename below.
                // Moving setName above this line would look up the new profile, which does not
                // exist yet.
                if (copyDomains) {
                    domains = service.getAllDomainsForSystemProfile(new SystemSPNaturalKeyDO(spDO.getName()));
                }

                spDO.setName(newProfileName);
                // The profile must exist before domains can be attached, so the add comes first.
                // If the domain step then fails, the new profile remains on the switch without
                // domains and the fault is still reported.
                service.addSystemProfile(spDO);
                // domains stays null when copyDomains is false, and a null reply from the server
                // also skips the step.
                if (domains != null) {
                    service.addDomainsForSystemProfile(new SystemSPNaturalKeyDO(newProfileName), domains);
                }

            } catch (ProvisioningException e) {
                RemoteException re = new RemoteException(e.getMessage1());
                throw re;
            }
        }
    }

    /**
     * Builds DomainNaturalKeyDO keys from the names in domainsToUnassign and passes them to
     * setDomainsForSystemProfile for the profile named profileName. The array is sized from that
     * list, so it holds exactly one key per name.
     */
    @Override
    public void assignDomainsForVoiceMail(Integer pkSwitch, String profileName, ArrayList<String> domainsToAssign, ArrayList<String> domainsToUnassign) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        VoiceMailServiceProfileAdminIF voiceMailService = OPIServiceManager.getVoiceMailServiceProfileAdminService(a2Summary);
        SystemSPNaturalKeyDO key = new SystemSPNaturalKeyDO(profileName);
        DomainNaturalKeyDO[] domainNamesToAssign = new DomainNaturalKeyDO[domainsToUnassign.size()];
        int count = 0;

        DomainNaturalKeyDO domainDO;
        // The array store sits in the for update clause, so it runs after each body has created
        // domainDO. For example, two names fill slots 0 and 1 and leave count at 2, while an empty
        // list sends an empty array.
        for(Iterator<String> i = domainsToUnassign.iterator(); i.hasNext(); domainNamesToAssign[count++] = domainDO) {
            String domain = i.next();
            domainDO = new DomainNaturalKeyDO();
            domainDO.setName(domain);
        }

        try {
            voiceMailService.setDomainsForSystemProfile(key, domainNamesToAssign);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Returns the names of users attached to the given system profile, in the server's order, and
     * an empty array when the server returns null.
     */
    @Override
    public String[] getAllUsersForVoiceMailProfile(Integer pkSwitch, SystemSPNaturalKey systemSPNaturalKey) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        VoiceMailServiceProfileAdminIF voiceMailService = OPIServiceManager.getVoiceMailServiceProfileAdminService(a2Summary);
        String[] users = new String[0];
        SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(systemSPNaturalKey);

        try {
            UserNaturalKeyDO[] a2Users = voiceMailService.getAllUsersForSystemProfile(keyDO);
            if (a2Users != null) {
                users = new String[a2Users.length];

                for(int i = 0; i < a2Users.length; ++i) {
                    UserNaturalKeyDO a2User = a2Users[i];
                    users[i] = a2User.getName();
                }
            }

            return users;
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Asks the user voicemail server service for the users of the server whose key is built from
     * profileName. Unlike the methods around it, this one has no catch, so any exception from the
     * lookup reaches the caller exactly as thrown.
     */
    @Override
    public String[] getAllUsersForVoiceMailSystemProfile(Integer pkSwitch, String profileName) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        UserVoicemailServerAdminIF userVoicemailServerAdminIF = OPIServiceManager.getUserVoicemailServerAdminService(a2Summary);
        VMServerNaturalKeyDO vmServerNaturalKeyDO = new VMServerNaturalKeyDO(profileName);
        UserNaturalKeyDO[] userNaturalKeyDOs = userVoicemailServerAdminIF.getUsersForVoicemailServer(vmServerNaturalKeyDO);
        String[] users = new String[0];
        if (userNaturalKeyDOs != null) {
            users = new String[userNaturalKeyDOs.length];

            for(int i = 0; i < userNaturalKeyDOs.length; ++i) {
                users[i] = userNaturalKeyDOs[i].getName();
            }
        }

        return users;
    }

    /**
     * Returns the domain names assigned to the profile, in the server's order. A null reply gives
     * an empty array.
     */
    @Override
    public String[] getAllDomainsForVoiceMailProfile(Integer pkSwitch, SystemSPNaturalKey key) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        VoiceMailServiceProfileAdminIF voiceMailService = OPIServiceManager.getVoiceMailServiceProfileAdminService(a2Summary);
        String[] domainNames = new String[0];
        SystemSPNaturalKeyDO keyDO = SPKeyTranslator.toA2SystemSPNaturalKey(key);

        try {
            DomainNaturalKeyDO[] a2Domains = voiceMailService.getAllDomainsForSystemProfile(keyDO);
            if (a2Domains != null) {
                domainNames = new String[a2Domains.length];

                for(int i = 0; i < a2Domains.length; ++i) {
                    DomainNaturalKeyDO a2Domain = a2Domains[i];
                    domainNames[i] = a2Domain.getName();
                }
            }

            return domainNames;
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Fetches one host entry by name through a HostNaturalKeyDO and translates it for the caller.
     * The objects created before the try are replaced on success and never reach the caller,
     * because failure throws instead.
     */
    @Override
    public VoiceMailHostSystemFeatureXLA getVoiceMailHostSystemFeatureXLA(Integer pkSwitch, String systemFeatureXLAName) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        VMHostDO sysFeatXlaDO = new VMHostDO();
        VoiceMailHostSystemFeatureXLA sysFeatXla = new VoiceMailHostSystemFeatureXLA();
        HostVoicemailServerAdminIF systemData = OPIServiceManager.getHostVoicemailServerAdminService(a2Summary);

        try {
            HostNaturalKeyDO in0 = new HostNaturalKeyDO(systemFeatureXLAName);
            sysFeatXlaDO = systemData.getVoicemailServerHost(in0);
            sysFeatXla = VoiceMailTranslator.fromA2VoiceMailHostSystemProfile(sysFeatXlaDO);
            return sysFeatXla;
        } catch (ProvisioningException pe) {
            RemoteException re = new RemoteException(pe.getMessage1());
            throw re;
        }
    }

    /**
     * Lists the names of all voice mail host entries. The same method is reached indirectly by
     * getHostsDataFromA2 through OPIManager.
     */
    @Override
    public String[] getVoiceMailHostSystemFeatureXLAprofiles(Integer pkSwitch) throws RemoteException {
        VMHostDO[] sysFeatXlaDOs = null;
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        String[] sysFeatXla = new String[0];
        HostVoicemailServerAdminIF systemData = OPIServiceManager.getHostVoicemailServerAdminService(a2Summary);

        try {
            sysFeatXlaDOs = systemData.getAllVoicemailServerHosts();
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }

        if (sysFeatXlaDOs != null) {
            sysFeatXla = new String[sysFeatXlaDOs.length];

            for(int i = 0; i < sysFeatXlaDOs.length; ++i) {
                VMHostDO systemSPNaturalKeyDO = sysFeatXlaDOs[i];
                String profileName = systemSPNaturalKeyDO.getName();
                sysFeatXla[i] = profileName;
            }
        }

        return sysFeatXla;
    }

    /**
     * Translates the host entry and adds it; conversion happens outside the try, so translator
     * errors are not rewrapped.
     */
    @Override
    public void addVoiceMailHostSystemFeatureXLA(Integer pkSwitch, VoiceMailHostSystemFeatureXLA featureXLA) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        HostVoicemailServerAdminIF systemData = OPIServiceManager.getHostVoicemailServerAdminService(a2Summary);
        VMHostDO featureXLADO = VoiceMailTranslator.toA2VoiceMailHostSystemProfile(featureXLA);

        try {
            systemData.addVoicemailServerHost(featureXLADO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Finds the host entry by the name in featureXLANameToModify and sends the translated
     * featureXLA as its new state. That key must be non-null, because its name is read before the
     * try.
     */
    @Override
    public void modifyVoiceMailHostSystemFeatureXLA(Integer pkSwitch, FeatureXLANaturalKey featureXLANameToModify, VoiceMailHostSystemFeatureXLA featureXLA) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        HostVoicemailServerAdminIF systemData = OPIServiceManager.getHostVoicemailServerAdminService(a2Summary);
        HostNaturalKeyDO featureXLANameToModifyDO = new HostNaturalKeyDO(featureXLANameToModify.getName());
        VMHostDO featureXLADO = VoiceMailTranslator.toA2VoiceMailHostSystemProfile(featureXLA);

        try {
            systemData.modifyVoicemailServerHost(featureXLANameToModifyDO, featureXLADO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Removes the host entry whose name matches the key; only the name is sent.
     */
    @Override
    public void removeVoiceMailHostSystemFeatureXLA(Integer pkSwitch, FeatureXLANaturalKey featureXLAName) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        HostVoicemailServerAdminIF systemData = OPIServiceManager.getHostVoicemailServerAdminService(a2Summary);
        HostNaturalKeyDO featureXLANameDO = new HostNaturalKeyDO(featureXLAName.getName());

        try {
            systemData.removeVoicemailServerHost(featureXLANameDO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Fetches one SIP server entry by name, using a VMServerNaturalKeyDO built from that name, and
     * converts it back through the translator.
     */
    @Override
    public VoiceMailSIPSystemFeatureXLA getVoiceMailSIPSystemFeatureXLA(Integer pkSwitch, String systemFeatureXLAName) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        SIPVoicemailServerDO sysFeatXlaDO = new SIPVoicemailServerDO();
        VoiceMailSIPSystemFeatureXLA sysFeatXla = new VoiceMailSIPSystemFeatureXLA();
        SIPVoicemailServerAdminIF systemData = OPIServiceManager.getSIPVoicemailServerAdminService(a2Summary);

        try {
            VMServerNaturalKeyDO in0 = new VMServerNaturalKeyDO(systemFeatureXLAName);
            sysFeatXlaDO = systemData.getSIPVoicemailServer(in0);
            sysFeatXla = VoiceMailTranslator.fromA2VoiceMailSIPSystemProfile(sysFeatXlaDO);
            return sysFeatXla;
        } catch (ProvisioningException pe) {
            RemoteException re = new RemoteException(pe.getMessage1());
            throw re;
        }
    }

    /**
     * Lists the names of all SIP server entries, in the server's order, or an empty array when the
     * reply is null.
     */
    @Override
    public String[] getVoiceMailSIPSystemFeatureXLAprofiles(Integer pkSwitch) throws RemoteException {
        SIPVoicemailServerDO[] sysFeatXlaDOs = null;
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        String[] sysFeatXla = new String[0];
        SIPVoicemailServerAdminIF systemData = OPIServiceManager.getSIPVoicemailServerAdminService(a2Summary);

        try {
            sysFeatXlaDOs = systemData.getAllSIPVoicemailServers();
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }

        if (sysFeatXlaDOs != null) {
            sysFeatXla = new String[sysFeatXlaDOs.length];

            for(int i = 0; i < sysFeatXlaDOs.length; ++i) {
                SIPVoicemailServerDO systemSPNaturalKeyDO = sysFeatXlaDOs[i];
                String profileName = systemSPNaturalKeyDO.getName();
                sysFeatXla[i] = profileName;
            }
        }

        return sysFeatXla;
    }

    /**
     * Translates and adds a SIP server entry. The copyVoiceMailSystemDataProfile overload for SIP
     * relies on this method.
     */
    @Override
    public void addVoiceMailSIPSystemFeatureXLA(Integer pkSwitch, VoiceMailSIPSystemFeatureXLA featureXLA) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        SIPVoicemailServerAdminIF systemData = OPIServiceManager.getSIPVoicemailServerAdminService(a2Summary);
        SIPVoicemailServerDO featureXLADO = VoiceMailTranslator.toA2VoiceMailSIPSystemProfile(featureXLA);

        try {
            systemData.addSIPVoicemailServer(featureXLADO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Looks up the SIP entry by the key's name and replaces it with the translated featureXLA; the
     * key is dereferenced before the try.
     */
    @Override
    public void modifyVoiceMailSIPSystemFeatureXLA(Integer pkSwitch, FeatureXLANaturalKey featureXLANameToModify, VoiceMailSIPSystemFeatureXLA featureXLA) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        SIPVoicemailServerAdminIF systemData = OPIServiceManager.getSIPVoicemailServerAdminService(a2Summary);
        VMServerNaturalKeyDO featureXLANameToModifyDO = new VMServerNaturalKeyDO(featureXLANameToModify.getName());
        SIPVoicemailServerDO featureXLADO = VoiceMailTranslator.toA2VoiceMailSIPSystemProfile(featureXLA);

        try {
            systemData.modifySIPVoicemailServer(featureXLANameToModifyDO, featureXLADO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Removes the SIP server entry whose name matches the key.
     */
    @Override
    public void removeVoiceMailSIPSystemFeatureXLA(Integer pkSwitch, FeatureXLANaturalKey featureXLAName) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        SIPVoicemailServerAdminIF systemData = OPIServiceManager.getSIPVoicemailServerAdminService(a2Summary);
        VMServerNaturalKeyDO featureXLANameDO = new VMServerNaturalKeyDO(featureXLAName.getName());

        try {
            systemData.removeSIPVoicemailServer(featureXLANameDO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Trunk server entries are addressed by name together with a trunk type, so a lookup needs
     * both. The PRI type is tried first and the CAS type is tried second.
     */
    @Override
    public VoiceMailTrunkSystemFeatureXLA getVoiceMailTrunkSystemFeatureXLA(Integer pkSwitch, String systemFeatureXLAName) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        TrunkVoicemailServerDO sysFeatXlaDO = new TrunkVoicemailServerDO();
        VoiceMailTrunkSystemFeatureXLA sysFeatXla = new VoiceMailTrunkSystemFeatureXLA();
        TrunkVoicemailServerAdminIF systemData = OPIServiceManager.getTrunkVoicemailServerAdminService(a2Summary);
        VMServerNaturalKeyDO in0 = new VMServerNaturalKeyDO(systemFeatureXLAName);

        try {
            try {
                TrunkTypeDO in1 = new TrunkTypeDO("PRI_TRUNK");
                sysFeatXlaDO = systemData.getTrunkVoicemailServer(in0, in1);
            } catch (RemoteException e) {
                // Not found as a PRI trunk server, retry as a CAS trunk server
                TrunkTypeDO in1 = new TrunkTypeDO("CAS_TRUNK");
                // The retry runs inside the catch block, so if it fails with a
                // ProvisioningException, the outer catch still converts that failure.
                sysFeatXlaDO = systemData.getTrunkVoicemailServer(in0, in1);
            }

            sysFeatXla = VoiceMailTranslator.fromA2VoiceMailTrunkSystemProfile(sysFeatXlaDO);
            return sysFeatXla;
        } catch (ProvisioningException pe) {
            RemoteException re = new RemoteException(pe.getMessage1());
            throw re;
        }
    }

    /**
     * Lists trunk server names across both trunk types by querying PRI and then CAS separately.
     * Each query maps its reply into its own array, which stays empty on a null reply, and a fault
     * in either query aborts the whole listing.
     */
    @Override
    public String[] getVoiceMailTrunkSystemFeatureXLAprofiles(Integer pkSwitch) throws RemoteException {
        TrunkVoicemailServerDO[] sysFeatXlaDOs = null;
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        String[] sysFeatXla = new String[0];
        String[] sysFeatXla2 = new String[0];
        TrunkVoicemailServerAdminIF systemData = OPIServiceManager.getTrunkVoicemailServerAdminService(a2Summary);
        TrunkTypeDO in0 = new TrunkTypeDO();

        try {
            in0 = new TrunkTypeDO("PRI_TRUNK");
            sysFeatXlaDOs = systemData.getAllTrunkVoicemailServers(in0);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }

        int i;
        TrunkVoicemailServerDO systemSPNaturalKeyDO;
        String profileName;
        if (sysFeatXlaDOs != null) {
            sysFeatXla = new String[sysFeatXlaDOs.length];

            for(i = 0; i < sysFeatXlaDOs.length; ++i) {
                systemSPNaturalKeyDO = sysFeatXlaDOs[i];
                profileName = systemSPNaturalKeyDO.getName();
                sysFeatXla[i] = profileName;
            }

            sysFeatXlaDOs = null;
        }

        try {
            in0 = new TrunkTypeDO("CAS_TRUNK");
            sysFeatXlaDOs = systemData.getAllTrunkVoicemailServers(in0);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }

        if (sysFeatXlaDOs != null) {
            sysFeatXla2 = new String[sysFeatXlaDOs.length];

            for(i = 0; i < sysFeatXlaDOs.length; ++i) {
                systemSPNaturalKeyDO = sysFeatXlaDOs[i];
                profileName = systemSPNaturalKeyDO.getName();
                sysFeatXla2[i] = profileName;
            }
        }

        // ArrayUtils.addAll returns a new array holding PRI names followed by CAS names; for
        // example, [a, b] and [c] give [a, b, c], and two empty arrays give an empty one. A name
        // stored under both types appears twice.
        sysFeatXla = (String[])ArrayUtils.addAll(sysFeatXla, sysFeatXla2);
        return sysFeatXla;
    }

    /**
     * Translates and adds a trunk server entry; whatever trunk type the entry carries comes from
     * the translated object, not from this method.
     */
    @Override
    public void addVoiceMailTrunkSystemFeatureXLA(Integer pkSwitch, VoiceMailTrunkSystemFeatureXLA featureXLA) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        TrunkVoicemailServerAdminIF systemData = OPIServiceManager.getTrunkVoicemailServerAdminService(a2Summary);
        TrunkVoicemailServerDO featureXLADO = VoiceMailTranslator.toA2VoiceMailTrunkSystemProfile(featureXLA);

        try {
            systemData.addTrunkVoicemailServer(featureXLADO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Replaces the trunk entry found by the key's name. Unlike the lookup above, the key sent here
     * carries no trunk type.
     */
    @Override
    public void modifyVoiceMailTrunkSystemFeatureXLA(Integer pkSwitch, FeatureXLANaturalKey featureXLANameToModify, VoiceMailTrunkSystemFeatureXLA featureXLA) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        TrunkVoicemailServerAdminIF systemData = OPIServiceManager.getTrunkVoicemailServerAdminService(a2Summary);
        VMServerNaturalKeyDO featureXLANameToModifyDO = new VMServerNaturalKeyDO(featureXLANameToModify.getName());
        TrunkVoicemailServerDO featureXLADO = VoiceMailTranslator.toA2VoiceMailTrunkSystemProfile(featureXLA);

        try {
            systemData.modifyTrunkVoicemailServer(featureXLANameToModifyDO, featureXLADO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Removes the trunk entry by name alone, without a trunk type.
     */
    @Override
    public void removeVoiceMailTrunkSystemFeatureXLA(Integer pkSwitch, FeatureXLANaturalKey featureXLAName) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        TrunkVoicemailServerAdminIF systemData = OPIServiceManager.getTrunkVoicemailServerAdminService(a2Summary);
        VMServerNaturalKeyDO featureXLANameDO = new VMServerNaturalKeyDO(featureXLAName.getName());

        try {
            systemData.removeTrunkVoicemailServer(featureXLANameDO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Fetches one line server entry by name and translates it for the caller.
     */
    @Override
    public VoiceMailLineSystemFeatureXLA getVoiceMailLineSystemFeatureXLA(Integer pkSwitch, String systemFeatureXLAName) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        LineVoicemailServerDO sysFeatXlaDO = new LineVoicemailServerDO();
        VoiceMailLineSystemFeatureXLA sysFeatXla = new VoiceMailLineSystemFeatureXLA();
        LineVoicemailServerAdminIF systemData = OPIServiceManager.getLineVoicemailServerAdminService(a2Summary);

        try {
            VMServerNaturalKeyDO in0 = new VMServerNaturalKeyDO(systemFeatureXLAName);
            sysFeatXlaDO = systemData.getLineVoicemailServer(in0);
            sysFeatXla = VoiceMailTranslator.fromA2VoiceMailLineSystemProfile(sysFeatXlaDO);
            return sysFeatXla;
        } catch (ProvisioningException pe) {
            RemoteException re = new RemoteException(pe.getMessage1());
            throw re;
        }
    }

    /**
     * Lists the names of all line server entries, in the server's order, or an empty array when
     * the reply is null.
     */
    @Override
    public String[] getVoiceMailLineSystemFeatureXLAprofiles(Integer pkSwitch) throws RemoteException {
        LineVoicemailServerDO[] sysFeatXlaDOs = null;
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        String[] sysFeatXla = new String[0];
        LineVoicemailServerAdminIF systemData = OPIServiceManager.getLineVoicemailServerAdminService(a2Summary);

        try {
            sysFeatXlaDOs = systemData.getAllLineVoicemailServers();
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }

        if (sysFeatXlaDOs != null) {
            sysFeatXla = new String[sysFeatXlaDOs.length];

            for(int i = 0; i < sysFeatXlaDOs.length; ++i) {
                LineVoicemailServerDO systemSPNaturalKeyDO = sysFeatXlaDOs[i];
                String profileName = systemSPNaturalKeyDO.getName();
                sysFeatXla[i] = profileName;
            }
        }

        return sysFeatXla;
    }

    /**
     * Translates and adds a line server entry.
     */
    @Override
    public void addVoiceMailLineSystemFeatureXLA(Integer pkSwitch, VoiceMailLineSystemFeatureXLA featureXLA) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        LineVoicemailServerAdminIF systemData = OPIServiceManager.getLineVoicemailServerAdminService(a2Summary);
        LineVoicemailServerDO featureXLADO = VoiceMailTranslator.toA2VoiceMailLineSystemProfile(featureXLA);

        try {
            systemData.addLineVoicemailServer(featureXLADO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Replaces the line entry found by the key's name with the translated featureXLA.
     */
    @Override
    public void modifyVoiceMailLineSystemFeatureXLA(Integer pkSwitch, FeatureXLANaturalKey featureXLANameToModify, VoiceMailLineSystemFeatureXLA featureXLA) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        LineVoicemailServerAdminIF systemData = OPIServiceManager.getLineVoicemailServerAdminService(a2Summary);
        VMServerNaturalKeyDO featureXLANameToModifyDO = new VMServerNaturalKeyDO(featureXLANameToModify.getName());
        LineVoicemailServerDO featureXLADO = VoiceMailTranslator.toA2VoiceMailLineSystemProfile(featureXLA);

        try {
            systemData.modifyLineVoicemailServer(featureXLANameToModifyDO, featureXLADO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Removes the line server entry whose name matches the key.
     */
    @Override
    public void removeVoiceMailLineSystemFeatureXLA(Integer pkSwitch, FeatureXLANaturalKey featureXLAName) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        LineVoicemailServerAdminIF systemData = OPIServiceManager.getLineVoicemailServerAdminService(a2Summary);
        VMServerNaturalKeyDO featureXLANameDO = new VMServerNaturalKeyDO(featureXLAName.getName());

        try {
            systemData.removeLineVoicemailServer(featureXLANameDO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Fetches one prefix server entry by name. The modify method below uses this to read the
     * current domains before it changes anything.
     */
    @Override
    public VoiceMailPrefixSystemFeatureXLA getVoiceMailPrefixSystemFeatureXLA(Integer pkSwitch, String systemFeatureXLAName) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        PrefixVoicemailServerDO sysFeatXlaDO = new PrefixVoicemailServerDO();
        VoiceMailPrefixSystemFeatureXLA sysFeatXla = new VoiceMailPrefixSystemFeatureXLA();
        PrefixVoicemailServerAdminIF systemData = OPIServiceManager.getPrefixVoicemailServerAdminService(a2Summary);

        try {
            VMServerNaturalKeyDO in0 = new VMServerNaturalKeyDO(systemFeatureXLAName);
            sysFeatXlaDO = systemData.getPrefixVoicemailServer(in0);
            sysFeatXla = VoiceMailTranslator.fromA2VoiceMailPrefixSystemProfile(sysFeatXlaDO);
            return sysFeatXla;
        } catch (ProvisioningException pe) {
            RemoteException re = new RemoteException(pe.getMessage1());
            throw re;
        }
    }

    /**
     * Lists the names of all prefix server entries, in the server's order, or an empty array when
     * the reply is null.
     */
    @Override
    public String[] getVoiceMailPrefixSystemFeatureXLAprofiles(Integer pkSwitch) throws RemoteException {
        PrefixVoicemailServerDO[] sysFeatXlaDOs = null;
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        String[] sysFeatXla = new String[0];
        PrefixVoicemailServerAdminIF systemData = OPIServiceManager.getPrefixVoicemailServerAdminService(a2Summary);

        try {
            sysFeatXlaDOs = systemData.getAllPrefixVoicemailServers();
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }

        if (sysFeatXlaDOs != null) {
            sysFeatXla = new String[sysFeatXlaDOs.length];

            for(int i = 0; i < sysFeatXlaDOs.length; ++i) {
                PrefixVoicemailServerDO systemSPNaturalKeyDO = sysFeatXlaDOs[i];
                String profileName = systemSPNaturalKeyDO.getName();
                sysFeatXla[i] = profileName;
            }
        }

        return sysFeatXla;
    }

    /**
     * Adds a prefix server entry and then attaches the domains it carries, in two remote calls.
     */
    @Override
    public void addVoiceMailPrefixSystemFeatureXLA(Integer pkSwitch, VoiceMailPrefixSystemFeatureXLA featureXLA) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        PrefixVoicemailServerAdminIF systemData = OPIServiceManager.getPrefixVoicemailServerAdminService(a2Summary);
        PrefixVoicemailServerDO featureXLADO = VoiceMailTranslator.toA2VoiceMailPrefixSystemProfile(featureXLA);
        DomainNaturalKeyDO[] domains = null;
        // The guard only protects the getDomains read; addPrefixVoicemailServer still receives
        // whatever the translator returned.
        if (featureXLADO != null) {
            domains = featureXLADO.getDomains();
        }

        try {
            systemData.addPrefixVoicemailServer(featureXLADO);
            // Domains go on only after the entry exists. If this second call fails, the entry
            // stays added without its domains and the fault is still rethrown.
            systemData.addDomainsForPrefixVoiceMailServer(featureXLADO, domains);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Updates a prefix server entry and swaps its domain set in three steps: modify the entry,
     * remove the domains it had, then add the new ones. For example, old domains [d1, d2] and new
     * ones [d2, d3] give a removal of d1 and d2 followed by an addition of d2 and d3, so d2 is
     * briefly unassigned.
     */
    @Override
    public void modifyVoiceMailPrefixSystemFeatureXLA(Integer pkSwitch, FeatureXLANaturalKey featureXLANameToModify, VoiceMailPrefixSystemFeatureXLA featureXLA) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        PrefixVoicemailServerAdminIF systemData = OPIServiceManager.getPrefixVoicemailServerAdminService(a2Summary);
        VMServerNaturalKeyDO featureXLANameToModifyDO = new VMServerNaturalKeyDO(featureXLANameToModify.getName());
        PrefixVoicemailServerDO featureXLADO = VoiceMailTranslator.toA2VoiceMailPrefixSystemProfile(featureXLA);
        DomainNaturalKeyDO[] newDomains = new DomainNaturalKeyDO[0];
        DomainNaturalKeyDO[] originalDomains = new DomainNaturalKeyDO[0];
        VoiceMailPrefixSystemFeatureXLA prefixVoicemailServer = null;
        // A reference from new is never null, so this branch always runs. The current entry is
        // read through getVoiceMailPrefixSystemFeatureXLA before anything changes, and a failed
        // read aborts the whole update.
        if (featureXLANameToModifyDO != null) {
            prefixVoicemailServer = this.getVoiceMailPrefixSystemFeatureXLA(pkSwitch, featureXLANameToModifyDO.getName());
            originalDomains = prefixVoicemailServer.getDomains();
        }

        if (featureXLADO != null) {
            newDomains = featureXLADO.getDomains();
        }

        try {
            // originalDomains was captured above, before this call alters the entry, so it
            // reflects the state the removal must undo.
            systemData.modifyPrefixVoicemailServer(featureXLANameToModifyDO, featureXLADO);
            // Replace the previously assigned domains with the new ones
            if (originalDomains != null && originalDomains.length > 0) {
                // Both domain calls are keyed by featureXLADO, the new state, not by the old name.
                // An empty or null original set skips the removal entirely.
                systemData.removeDomainsFromPrefixVoiceMailServer(featureXLADO, originalDomains);
            }

            // This call runs even when newDomains is empty, and a null from getDomains is passed
            // through as it is.
            systemData.addDomainsForPrefixVoiceMailServer(featureXLADO, newDomains);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Removes the prefix server entry by name; no domain cleanup is issued here.
     */
    @Override
    public void removeVoiceMailPrefixSystemFeatureXLA(Integer pkSwitch, FeatureXLANaturalKey featureXLAName) throws RemoteException {
        SwitchSummary a2Summary = this.getA2Summary(pkSwitch);
        PrefixVoicemailServerAdminIF systemData = OPIServiceManager.getPrefixVoicemailServerAdminService(a2Summary);
        VMServerNaturalKeyDO featureXLANameDO = new VMServerNaturalKeyDO(featureXLAName.getName());

        try {
            systemData.removePrefixVoicemailServer(featureXLANameDO);
        } catch (ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Adds a system data entity of any of the five server kinds by converting it to the local type
     * and calling the matching add method, which converts it back. Each type test is a separate if
     * rather than else-if, so every test is evaluated; an object of none of these classes does
     * nothing and raises no error.
     */
    @Override
    public void setSystemData(ProvisioningDataObject provisioningDO, Integer pkSwitch) throws RemoteException {
        VoiceMailHostSystemFeatureXLA voiceMailHostSystemFeatureXLA;
        if ((Object)provisioningDO instanceof VMHostDO) {
            VMHostDO systemDataDO = (VMHostDO)(Object)provisioningDO;
            voiceMailHostSystemFeatureXLA = VoiceMailTranslator.fromA2VoiceMailHostSystemProfile(systemDataDO);
            this.addVoiceMailHostSystemFeatureXLA(pkSwitch, voiceMailHostSystemFeatureXLA);
        }

        VoiceMailSIPSystemFeatureXLA voiceMailSIPSystemFeatureXLA;
        if ((Object)provisioningDO instanceof SIPVoicemailServerDO) {
            SIPVoicemailServerDO systemDataDO = (SIPVoicemailServerDO)(Object)provisioningDO;
            voiceMailSIPSystemFeatureXLA = VoiceMailTranslator.fromA2VoiceMailSIPSystemProfile(systemDataDO);
            this.addVoiceMailSIPSystemFeatureXLA(pkSwitch, voiceMailSIPSystemFeatureXLA);
        }

        VoiceMailTrunkSystemFeatureXLA voiceMailTrunkSystemFeatureXLA;
        if ((Object)provisioningDO instanceof TrunkVoicemailServerDO) {
            TrunkVoicemailServerDO systemDataDO = (TrunkVoicemailServerDO)(Object)provisioningDO;
            voiceMailTrunkSystemFeatureXLA = VoiceMailTranslator.fromA2VoiceMailTrunkSystemProfile(systemDataDO);
            this.addVoiceMailTrunkSystemFeatureXLA(pkSwitch, voiceMailTrunkSystemFeatureXLA);
        }

        VoiceMailLineSystemFeatureXLA voiceMailLineSystemFeatureXLA;
        if ((Object)provisioningDO instanceof LineVoicemailServerDO) {
            LineVoicemailServerDO systemDataDO = (LineVoicemailServerDO)(Object)provisioningDO;
            voiceMailLineSystemFeatureXLA = VoiceMailTranslator.fromA2VoiceMailLineSystemProfile(systemDataDO);
            this.addVoiceMailLineSystemFeatureXLA(pkSwitch, voiceMailLineSystemFeatureXLA);
        }

        VoiceMailPrefixSystemFeatureXLA voiceMailPrefixSystemFeatureXLA;
        if ((Object)provisioningDO instanceof PrefixVoicemailServerDO) {
            PrefixVoicemailServerDO systemDataDO = (PrefixVoicemailServerDO)(Object)provisioningDO;
            voiceMailPrefixSystemFeatureXLA = VoiceMailTranslator.fromA2VoiceMailPrefixSystemProfile(systemDataDO);
            this.addVoiceMailPrefixSystemFeatureXLA(pkSwitch, voiceMailPrefixSystemFeatureXLA);
        }

    }

    /**
     * Modifies a system data entity by dispatching on its class to the matching modify method,
     * using featureTranslationNameToModify as the key. The chain is else-if, so at most one branch
     * runs, and an object of any other class is silently ignored.
     */
    @Override
    public void modifySystemDataEntity(Integer pkSwitch, String featureTranslationNameToModify, ProvisioningDataObject featureTranslationWithChanges) throws RemoteException {
        if ((Object)featureTranslationWithChanges instanceof VMHostDO) {
            FeatureXLANaturalKey key = new FeatureXLANaturalKey();
            key.setName(featureTranslationNameToModify);
            VoiceMailHostSystemFeatureXLA modifiedXLA = VoiceMailTranslator.fromA2VoiceMailHostSystemProfile((VMHostDO)(Object)featureTranslationWithChanges);
            this.modifyVoiceMailHostSystemFeatureXLA(pkSwitch, key, modifiedXLA);
        } else if ((Object)featureTranslationWithChanges instanceof SIPVoicemailServerDO) {
            FeatureXLANaturalKey key = new FeatureXLANaturalKey();
            key.setName(featureTranslationNameToModify);
            VoiceMailSIPSystemFeatureXLA modifiedXLA = VoiceMailTranslator.fromA2VoiceMailSIPSystemProfile((SIPVoicemailServerDO)(Object)featureTranslationWithChanges);
            this.modifyVoiceMailSIPSystemFeatureXLA(pkSwitch, key, modifiedXLA);
        } else if ((Object)featureTranslationWithChanges instanceof TrunkVoicemailServerDO) {
            FeatureXLANaturalKey key = new FeatureXLANaturalKey();
            key.setName(featureTranslationNameToModify);
            VoiceMailTrunkSystemFeatureXLA modifiedXLA = VoiceMailTranslator.fromA2VoiceMailTrunkSystemProfile((TrunkVoicemailServerDO)(Object)featureTranslationWithChanges);
            this.modifyVoiceMailTrunkSystemFeatureXLA(pkSwitch, key, modifiedXLA);
        } else if ((Object)featureTranslationWithChanges instanceof LineVoicemailServerDO) {
            FeatureXLANaturalKey key = new FeatureXLANaturalKey();
            key.setName(featureTranslationNameToModify);
            VoiceMailLineSystemFeatureXLA modifiedXLA = VoiceMailTranslator.fromA2VoiceMailLineSystemProfile((LineVoicemailServerDO)(Object)featureTranslationWithChanges);
            this.modifyVoiceMailLineSystemFeatureXLA(pkSwitch, key, modifiedXLA);
        } else if ((Object)featureTranslationWithChanges instanceof PrefixVoicemailServerDO) {
            FeatureXLANaturalKey key = new FeatureXLANaturalKey();
            key.setName(featureTranslationNameToModify);
            VoiceMailPrefixSystemFeatureXLA modifiedXLA = VoiceMailTranslator.fromA2VoiceMailPrefixSystemProfile((PrefixVoicemailServerDO)(Object)featureTranslationWithChanges);
            this.modifyVoiceMailPrefixSystemFeatureXLA(pkSwitch, key, modifiedXLA);
        }

    }

    /**
     * Returns every entity of one kind as ProvisioningDataObject elements, chosen by a
     * case-insensitive match on systemDataType. An unknown type gives an empty array.
     * systemDataType must be non-null because equalsIgnoreCase is called on it, and remote
     * failures are not caught here, so they reach the caller.
     */
    @Override
    public ProvisioningDataObject[] getProvisioningDataObject(String systemDataType, SwitchSummary a2Summary) throws APIException, RemoteException {
        ProvisioningDataObject[] provisioningDataObject = new ProvisioningDataObject[0];
        if (systemDataType.equalsIgnoreCase("VOICEMAIL_HOST_SERVICE")) {
            HostVoicemailServerAdminIF serviceHost = OPIServiceManager.getHostVoicemailServerAdminService(a2Summary);
            VMHostDO[] vmhdos = serviceHost.getAllVoicemailServerHosts();
            if (vmhdos != null) {
                provisioningDataObject = new ProvisioningDataObject[vmhdos.length];
                int count = 0;

                for(int i = 0; i < vmhdos.length; ++i) {
                    ProvisioningDataObject dataObject = (ProvisioningDataObject)(Object)vmhdos[i];
                    provisioningDataObject[count++] = dataObject;
                }
            }
        } else if (systemDataType.equalsIgnoreCase("VOICEMAIL_SIP_SERVICE")) {
            SIPVoicemailServerAdminIF serviceHost = OPIServiceManager.getSIPVoicemailServerAdminService(a2Summary);
            SIPVoicemailServerDO[] sipvsdos = serviceHost.getAllSIPVoicemailServers();
            if (sipvsdos != null) {
                provisioningDataObject = new ProvisioningDataObject[sipvsdos.length];
                int count = 0;

                for(int i = 0; i < sipvsdos.length; ++i) {
                    ProvisioningDataObject dataObject = (ProvisioningDataObject)(Object)sipvsdos[i];
                    provisioningDataObject[count++] = dataObject;
                }
            }
        } else if (systemDataType.equalsIgnoreCase("VOICEMAIL_TRUNK_SERVICE")) {
            TrunkVoicemailServerAdminIF serviceHost = OPIServiceManager.getTrunkVoicemailServerAdminService(a2Summary);
            // One TrunkTypeDO is reused with setName between the two queries; the first reply has
            // already been returned by then, so changing the name only affects the second request.
            TrunkTypeDO in0 = new TrunkTypeDO();
            in0.setName("CAS_TRUNK");
            TrunkVoicemailServerDO[] tvsdo = serviceHost.getAllTrunkVoicemailServers(in0);
            in0.setName("PRI_TRUNK");
            TrunkVoicemailServerDO[] tvsdo1 = serviceHost.getAllTrunkVoicemailServers(in0);
            // The size is the sum of the non-null replies; for example, 3 CAS and 2 PRI entries
            // give 5 slots, with CAS at indexes 0 to 2 and PRI at 3 and 4. The order here is CAS
            // first, the reverse of getVoiceMailTrunkSystemFeatureXLAprofiles.
            Integer translationLenght = 0;
            if (tvsdo != null) {
                translationLenght = translationLenght + tvsdo.length;
            }

            if (tvsdo1 != null) {
                translationLenght = translationLenght + tvsdo1.length;
            }

            provisioningDataObject = new ProvisioningDataObject[translationLenght];
            int count = 0;
            if (tvsdo != null) {
                for(int i = 0; i < tvsdo.length; ++i) {
                    ProvisioningDataObject dataObject = (ProvisioningDataObject)(Object)tvsdo[i];
                    provisioningDataObject[count++] = dataObject;
                }
            }

            if (tvsdo1 != null) {
                for(int i = 0; i < tvsdo1.length; ++i) {
                    ProvisioningDataObject dataObject = (ProvisioningDataObject)(Object)tvsdo1[i];
                    provisioningDataObject[count++] = dataObject;
                }
            }
        } else if (systemDataType.equalsIgnoreCase("VOICEMAIL_LINE_SERVICE")) {
            LineVoicemailServerAdminIF serviceHost = OPIServiceManager.getLineVoicemailServerAdminService(a2Summary);
            LineVoicemailServerDO[] lvsdos = serviceHost.getAllLineVoicemailServers();
            // A null result leaves the empty array in place.
            if (lvsdos != null) {
                provisioningDataObject = new ProvisioningDataObject[lvsdos.length];
                int count = 0;

                for(int i = 0; i < lvsdos.length; ++i) {
                    ProvisioningDataObject dataObject = (ProvisioningDataObject)(Object)lvsdos[i];
                    provisioningDataObject[count++] = dataObject;
                }
            }
        } else if (systemDataType.equalsIgnoreCase("VOICEMAIL_PREFIX_SERVICE")) {
            PrefixVoicemailServerAdminIF serviceHost = OPIServiceManager.getPrefixVoicemailServerAdminService(a2Summary);
            PrefixVoicemailServerDO[] pvsdos = serviceHost.getAllPrefixVoicemailServers();
            if (pvsdos != null) {
                provisioningDataObject = new ProvisioningDataObject[pvsdos.length];
                int count = 0;

                for(int i = 0; i < pvsdos.length; ++i) {
                    ProvisioningDataObject dataObject = (ProvisioningDataObject)(Object)pvsdos[i];
                    provisioningDataObject[count++] = dataObject;
                }
            }
        }

        return provisioningDataObject;
    }

    /**
     * Deletes one entity by name, with the kind chosen by a case-insensitive type string. The
     * constant is the receiver of equalsIgnoreCase, so a null or unknown type matches nothing and
     * the method returns quietly.
     */
    @Override
    public void deleteSystemDataEntity(Integer pkSwitch, String systemDataEntityType, String systemDataNameToDelete) throws RemoteException {
        FeatureXLANaturalKey key;
        if ("VOICEMAIL_HOST_SERVICE".equalsIgnoreCase(systemDataEntityType)) {
            key = new FeatureXLANaturalKey();
            key.setName(systemDataNameToDelete);
            this.removeVoiceMailHostSystemFeatureXLA(pkSwitch, key);
        } else if ("VOICEMAIL_SIP_SERVICE".equalsIgnoreCase(systemDataEntityType)) {
            key = new FeatureXLANaturalKey();
            key.setName(systemDataNameToDelete);
            this.removeVoiceMailSIPSystemFeatureXLA(pkSwitch, key);
        } else if ("VOICEMAIL_TRUNK_SERVICE".equalsIgnoreCase(systemDataEntityType)) {
            key = new FeatureXLANaturalKey();
            key.setName(systemDataNameToDelete);
            this.removeVoiceMailTrunkSystemFeatureXLA(pkSwitch, key);
        } else if ("VOICEMAIL_LINE_SERVICE".equalsIgnoreCase(systemDataEntityType)) {
            key = new FeatureXLANaturalKey();
            key.setName(systemDataNameToDelete);
            this.removeVoiceMailLineSystemFeatureXLA(pkSwitch, key);
        } else if ("VOICEMAIL_PREFIX_SERVICE".equalsIgnoreCase(systemDataEntityType)) {
            key = new FeatureXLANaturalKey();
            key.setName(systemDataNameToDelete);
            this.removeVoiceMailPrefixSystemFeatureXLA(pkSwitch, key);
        }

    }

    /**
     * Collects every domain name and every non-null parent name into a set, so duplicates
     * collapse, and returns them sorted. For example, the pairs (b, parent a) and (a, no parent)
     * give [a, b]. Failures are printed and leave the initial empty array, which gives an empty
     * result.
     */
    @Override
    public String[] getDomainsDataFromA2(Integer pkSwitch) {
        SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
        DomainAdminIF domainAdminIf = OPIServiceManager.getDomainAdminService(a2Summary);
        DomainWithParentNaturalKeyDO[] domainWithParentNaturalKeyDO = new DomainWithParentNaturalKeyDO[0];

        try {
            domainWithParentNaturalKeyDO = domainAdminIf.getAllDomainNamesWithParentNamesForAdmin();
        } catch (ProvisioningException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        Set<String> setDomains = new HashSet<>();
        if (domainWithParentNaturalKeyDO != null) {
            for(int i = 0; i < domainWithParentNaturalKeyDO.length; ++i) {
                setDomains.add(domainWithParentNaturalKeyDO[i].getName());
                if (domainWithParentNaturalKeyDO[i].getParentName() != null) {
                    setDomains.add(domainWithParentNaturalKeyDO[i].getParentName());
                }
            }
        }

        String[] aryDomains = setDomains.toArray(new String[setDomains.size()]);
        // Arrays.sort uses String natural order, which is case-sensitive, so upper-case names sort
        // before lower-case ones.
        Arrays.sort(aryDomains);
        return aryDomains;
    }

    /**
     * Returns the SESM names reported by the config admin service for the switch. A failure is
     * printed and gives an empty array, while a null reply is passed back as null.
     */
    @Override
    public String[] getSESMDataFromA2(Integer pkSwitch) {
        String[] sesmData = new String[0];
        SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);

        try {
            sesmData = OPIManager.getConfigAdminService().getListOfSesms(a2Summary);
        } catch (APIException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return sesmData;
    }

    /**
     * Maps the SMDI server entries from the config admin service to their names, keeping their
     * order. Both a failure and a null reply give an empty array.
     */
    @Override
    public String[] getAddressDataFromA2(Integer pkSwitch) {
        SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
        ServiceNaturalKeyInfo[] addresses = new ServiceNaturalKeyInfo[0];
        String[] smdiServers = new String[0];

        try {
            addresses = OPIManager.getConfigAdminService().getListOfSmdiServers(a2Summary);
        } catch (APIException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (addresses != null) {
            String[] smdiServerData = new String[addresses.length];

            for(int i = 0; i < addresses.length; ++i) {
                smdiServerData[i] = addresses[i].getName();
            }

            smdiServers = smdiServerData;
        }

        return smdiServers;
    }

    /**
     * Returns the host entry names by calling getVoiceMailHostSystemFeatureXLAprofiles on the
     * voice mail service that OPIManager supplies, rather than on this instance. A RemoteException
     * is printed and gives an empty array.
     */
    @Override
    public String[] getHostsDataFromA2(Integer pkSwitch) {
        OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
        String[] vmsHostAddr = new String[0];

        try {
            vmsHostAddr = OPIManager.getVoiceMailService().getVoiceMailHostSystemFeatureXLAprofiles(pkSwitch);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return vmsHostAddr;
    }

    /**
     * Returns pooled route names followed by service node names in one list; unlike the domain
     * helper, duplicates are kept and nothing is sorted.
     */
    @Override
    public String[] getHostAddressesDataFromA2(Integer pkSwitch) {
        SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
        SvcNodeAdminIF svcNodeAdminIF = OPIServiceManager.getSvcNodeAdminService(a2Summary);
        PooledRouteDO[] pooledRouteDO = new PooledRouteDO[0];
        SvcNodeDO[] svcNodeDO = new SvcNodeDO[0];
        List<String> list = new ArrayList<>();

        int i;
        // Both fetches share one try, so if the pooled route call fails, the service nodes are
        // never requested and only the initial empty arrays remain. If only the second call fails,
        // the pooled routes are still listed.
        try {
            pooledRouteDO = svcNodeAdminIF.getAllPooledRoutes();
            svcNodeDO = svcNodeAdminIF.getAllSvcNodes();
        } catch (ProvisioningException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (pooledRouteDO != null) {
            for(i = 0; i < pooledRouteDO.length; ++i) {
                list.add(pooledRouteDO[i].getName());
            }
        }

        if (svcNodeDO != null) {
            for(i = 0; i < svcNodeDO.length; ++i) {
                list.add(svcNodeDO[i].getName());
            }
        }

        // The list is copied into an array sized to its current length; an empty list gives a
        // zero-length array.
        String[] vmsHostAddresses = list.toArray(new String[list.size()]);
        return vmsHostAddresses;
    }
}
