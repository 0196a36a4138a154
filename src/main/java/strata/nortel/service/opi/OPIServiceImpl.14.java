package strata.nortel.service.opi;

import com.genband.ws.pushnotification.PushNotificationAdminIF;
import com.genband.ws.pushnotification.PushNotificationSystemDO;
import com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataAdminIF;
import com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataDO;
import com.nortelnetworks.ws.callgrab.CallGrabSystemDataAdminIF;
import com.nortelnetworks.ws.callgrab.CallGrabSystemDataDO;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningDataObject;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.coresvcs.SystemServiceDO;
import com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO;
import com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO;
import com.nortelnetworks.ws.domainsipprofile.DomainSIPProfileAdminIF;
import com.nortelnetworks.ws.gab.GABAdminIF;
import com.nortelnetworks.ws.gab.GABSystemDO;
import com.nortelnetworks.ws.ldap.MatchCriteriaAdminIF;
import com.nortelnetworks.ws.ldap.MatchCriteriaDO;
import com.nortelnetworks.ws.mobextn.MobExtnFeatureXLAAdminIF;
import com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO;
import com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLAAdminIF;
import com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLADO;
import com.nortelnetworks.ws.ringtone.RingToneDO;
import com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO;
import com.nortelnetworks.ws.vm.LineVoicemailServerDO;
import com.nortelnetworks.ws.vm.PrefixVoicemailServerDO;
import com.nortelnetworks.ws.vm.SIPVoicemailServerDO;
import com.nortelnetworks.ws.vm.TrunkVoicemailServerDO;
import com.nortelnetworks.ws.vm.VMHostDO;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.nortel.service.opi.translation.AdHocConfTranslator;
import strata.nortel.service.opi.translation.MobExtnSystemFeatureXLATranslator;
import strata.nortel.service.opi.translation.PushNotificationTranslator;
import strata.nortel.service.opi.translation.VoiceMailTranslator;
import strata.nortel.service.opi.vo.AdHocConfSystemData;
import strata.nortel.service.opi.vo.FeatureXLANaturalKey;
import strata.nortel.service.opi.vo.MobExtnSystemFeatureXLA;
import strata.nortel.service.opi.vo.PushNotificationSystem;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.pswitch.a2.A2BindingData;
import strata.pswitch.a2.A2SwitchType;

/**
 * Passes OPI provisioning requests to the switch's admin web services, turning switch data objects
 * into local value objects where a translator exists.
 */
public class OPIServiceImpl 
    extends BaseWebServiceImpl
    implements OPIService 
{

    /**
     * Looks up one mobile extension feature translation by domain name and translation name.
     */
    @Override
    public MobExtnFeatureXLADO getMobileExtnFeatureXLA(java.lang.Integer pkSwitch,
            java.lang.String domainName,
            java.lang.String mesTransName)
            throws RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        MobExtnFeatureXLADO mesDO = null;
        //Create and set domainDO with domainname
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        MobExtnFeatureXLAAdminIF mesService = OPIServiceManager.getMobileExtensionXLAAAdminService(a2Summary);
        FeatureXLANaturalKeyDO mesTrans = new FeatureXLANaturalKeyDO(mesTransName);
        try {
            mesDO = mesService.getMobExtnFeatureXLA(domain, mesTrans);
        } catch (ProvisioningException e) {
            // An error with code "097006" (compared ignoring case) is not rethrown, so the method
            // returns null for it. Any other code becomes a RemoteException that carries only
            // getMessage1() and does not keep the original exception as its cause.
            if (!"097006".equalsIgnoreCase(e.getErrorCode())) {
                RemoteException re = new RemoteException(e.getMessage1());
                throw re;
            }
        }
        return mesDO;
    }


     /**
     * Gets the client types list for this the domain .
     */
    @Override
    public String[] getClientTypesList(final SwitchSummary swSummary,
                                       final String domainName)
                throws RemoteException {
        DomainSIPProfileAdminIF sipService =
            OPIServiceManager.getDomainSIPProfileAdminService(swSummary);
        SIPProfileNaturalKeyDO[] clientList = sipService.getDomainPMSIPProfiles(
                new DomainNaturalKeyDO(domainName));
        String[] clientTypes = new String[0];
        List<String> clientArrayList = new ArrayList<String>();

        // A null list from the switch gives an empty array. Profiles whose name is null are
        // dropped, so the result never contains null.
        if (clientList!= null) {
            for (SIPProfileNaturalKeyDO pmc:clientList) {
                String clientType = pmc.getName();
                if (clientType != null) {
                    clientArrayList.add(clientType);
                }
            }
        }

        clientTypes = clientArrayList.toArray(new String[clientArrayList.size()]);
        return clientTypes;
    }

     /**
     * Gets SIP Password Enabled client types list for this the domain .
     */
    @Override
    public String[] getSIPPswdEnabledClientTypes(final SwitchSummary swSummary,
                                       final String domainName)
                throws RemoteException {
        DomainSIPProfileAdminIF sipService =
            OPIServiceManager.getDomainSIPProfileAdminService(swSummary);
        SIPProfileNaturalKeyDO[] clientList =
                sipService.getSIPPswdEnabledClientTypes(
                new DomainNaturalKeyDO(domainName));
        String[] sipClientTypes = new String[0];
        List<String> clientArrayList = new ArrayList<String>();

        // A null list gives an empty array, and null names are left out, the same as in
        // getClientTypesList.
        if (clientList!= null) {
            for (SIPProfileNaturalKeyDO pmc:clientList) {
                String clientType = pmc.getName();
                if (clientType != null) {
                    clientArrayList.add(clientType);
                }
            }
        }
        sipClientTypes = clientArrayList.toArray(new String[clientArrayList.size()]);
        return sipClientTypes;
    }

    /**
     * Copies the provider-managed SIP profile list from the source domain to the target domain. On
     * release 18 and later it also copies the SIP-password-enabled client types. Both domains are
     * reached through the target switch's service.
     */
    @Override
    public void processProviderManagedClientList(SwitchSummary targetA2Summary,
        String sourceDomain, String targetDomain)
        throws com.nortelnetworks.ws.common.ProvisioningException, java.rmi.RemoteException {

        SIPProfileNaturalKeyDO[] pmcList;
        SIPProfileNaturalKeyDO[] pmcSIPPwsdList = null;

        DomainSIPProfileAdminIF sipService =
            OPIServiceManager.getDomainSIPProfileAdminService(targetA2Summary);
        DomainNaturalKeyDO dnk = new DomainNaturalKeyDO(sourceDomain);
        pmcList = sipService.getDomainPMSIPProfiles(dnk);

        //SIP password enabled profile lists are only read
        //in Release 18 and later versions
        if (targetA2Summary != null &&
            A2SwitchType.isVersion18_0_0OrLater(targetA2Summary)) {
            pmcSIPPwsdList = sipService.getSIPPswdEnabledClientTypes(dnk);
        }
        //if there are provider managed client types in the source domain
         //add them to the new domain
         if (pmcList != null) {
             DomainNaturalKeyDO targetDomainKey =
                 new DomainNaturalKeyDO(targetDomain);
             sipService.setDomainPMSIPProfiles(targetDomainKey, pmcList);
         }

         //Adding SIP password enabled client types
         //from source to destination domain in  A2 switch
         if (pmcSIPPwsdList != null) {
             DomainNaturalKeyDO targetDomainKey =
                     new DomainNaturalKeyDO(targetDomain);
             sipService.setSIPPswdEnabledClientTypes(targetDomainKey,
                     pmcSIPPwsdList);
         }
    }


    /**
     * Builds one A2BindingData per system service on the switch, keyed by service name. If two
     * services share a name, the later one replaces the earlier.
     */
    @Override
    public HashMap<String, A2BindingData> getBindingData(Integer pkSwitch) throws RemoteException {
        final long start = System.currentTimeMillis();

        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        HashMap<String, A2BindingData> bindingMap = new HashMap<String, A2BindingData>();
        SystemServiceAdminService service;

        service = OPIManager.getSystemServiceAdminService();

        SystemServiceDO ssdos[] = service.getAllSystemServices(pkSwitch);
        for (SystemServiceDO ssdo : ssdos) {
            A2BindingData a2binding = new A2BindingData(ssdo.getName(),
                ssdo.getLkeyCodeName().getName(),
                ssdo.isRsrcMgmt(),
                a2Summary.getSwitchId(),
                a2Summary.getPkSwitch());
            bindingMap.put(ssdo.getName(), a2binding);
        }

        final long end = System.currentTimeMillis();

        // The elapsed time covers the switch lookup and the service fetch, in milliseconds, and is
        // logged only at debug level.
        Log.debug("Retrieved A2 bindings for switch " + a2Summary.getSwitchId() +
                  " in " + (end - start) + " milliseconds.");

        return bindingMap;
    }


     @Override
     public String dumpBindingData(Integer pkSwitch,
                                String domain) throws RemoteException {

        String output = "";

        SystemServiceAdminService service;
        service = OPIManager.getSystemServiceAdminService();

        SystemServiceDO[] services = service.getAllSystemServices(pkSwitch);

        ArrayList<SystemServiceDO> al = new ArrayList<SystemServiceDO>();
        // The entries are copied into a list so they can be sorted without touching the array
        // returned by the service.
        for (SystemServiceDO svc : services) {
            al.add(svc);
        }

        Collections.sort(al,
                         new Comparator<SystemServiceDO>() {
            @Override
            public int compare(SystemServiceDO o1, SystemServiceDO o2) {

                // Null entries sort ahead of named ones. Named entries sort by getName() in
                // natural String order, so the dump always lists services alphabetically.
                if (o1 == null)
                    return -1;
                if (o2 == null)
                    return 1;

                return o1.getName().compareTo(o2.getName());
            }
        });
        Object[] o = al.toArray();
        // This header defines seven columns. Every row below must write the same number of fields,
        // in the same order, to stay aligned with it.
        output =
                "Service Name,License Key,Admin Name,Managed Resource,User Types,Required Services,Prohibited Services\n";

        for (int j = 0; j < o.length; j++) {
            SystemServiceDO ssido = (SystemServiceDO)o[j];

            String serviceName = ssido.getName();
            String lKeyName = ssido.getLkeyCodeName().getName();
            String adminName = ssido.getAdminRightName().getName();
            boolean resourceManaged = ssido.isRsrcMgmt();

            output += serviceName + "," + lKeyName + "," + adminName + "," + resourceManaged;

            int i = 0;
            boolean more = false;
            // Each service can produce several CSV rows. Row i holds the i-th supported user type,
            // required service and prohibited service. Rows continue while any of the three arrays
            // still has an element past index i.
            do {
                more = false;
                if (ssido.getSupportedUserTypes() != null) {
                    if (i < ssido.getSupportedUserTypes().length) {
                        // Rows after the first start with ",,,," so that the first four columns
                        // stay empty. For example, user types [A,B], required [R] and null
                        // prohibited give "svc,lk,adm,true,A,R," followed by ",,,,B,,".
                        if (i == 0)
                            output += "," + ssido.getSupportedUserTypes()[i].getName();
                        else
                            output += ",,,," + ssido.getSupportedUserTypes()[i].getName();

                        // The row count is driven by the longest of the three arrays. An array
                        // that is already used up only writes empty fields.
                        more |= (i < ssido.getSupportedUserTypes().length - 1);
                    } else
                        output += ",,,,";
                } else {
                    output += ",,,,";
                    more |= false;
                }

                if (ssido.getRequiredServices() != null) {
                    if (i < ssido.getRequiredServices().length) {
                        output += "," + ssido.getRequiredServices()[i].getName();

                        more |= (i < ssido.getRequiredServices().length - 1);
                    } else
                        output += ",";
                } else {
                    output += ",";
                    more |= false;
                }

                if (ssido.getMutexServices() != null) {
                    if (i < ssido.getMutexServices().length) {
                        output += "," + ssido.getMutexServices()[i].getName();

                        more |= (i < ssido.getMutexServices().length - 1);
                    } else
                        output += ",";
                } else {
                    output += ",";
                    more |= false;
                }

                output += "\n";

                i++;

            } while (more);

        }

        return output;
    }


    /**
     * Type names are matched ignoring case. An unrecognised type returns null, not an empty array.
     * Most types return a one-element array.
     */
    @Override
    public ProvisioningDataObject[] getSystemData(Integer pkSwitch, String systemDataType) throws RemoteException, APIException {

        ProvisioningDataObject[] provisioningDataObject = null;
        SwitchSummary a2Summary = getA2Summary(pkSwitch);

        if ("AD_HOC_CONFERENCING".equalsIgnoreCase(systemDataType)) {

            provisioningDataObject = new ProvisioningDataObject[1];
            AdHocConfSystemDataAdminIF service = OPIServiceManager.getAdhocConfSystemDataAdminService(a2Summary);
            provisioningDataObject[0] = service.getAdHocConfSystemData();

        } else if ("CALL_GRABBER".equalsIgnoreCase(systemDataType)) {

            provisioningDataObject = new ProvisioningDataObject[1];
            CallGrabSystemDataAdminIF service = OPIServiceManager.getCallGrabSystemDataAdminService(a2Summary);
            provisioningDataObject[0] = service.getCallGrabSystemData();

        } else if  ("ADDRESS_BOOK".equalsIgnoreCase(systemDataType)) {

            provisioningDataObject = new ProvisioningDataObject[1];
            MatchCriteriaAdminIF service = OPIServiceManager.getMatchCriteriaAdmin(a2Summary);
            provisioningDataObject[0] = service.getMatchCriteriaNumber();

        } else if ("GLOBAL_ADDRESS_BOOK".equalsIgnoreCase(systemDataType)) {

            provisioningDataObject = new ProvisioningDataObject[1];
            GABAdminIF service = OPIServiceManager.getGlobalAddressBookAdminService(a2Summary);
            provisioningDataObject[0] = service.getSystemData();

        } else if ("MOBILE_EXTENSION_SERVICE".equalsIgnoreCase(systemDataType)) {

            /* Every mobile extension system feature translation becomes one entry. */
            MobExtnSystemFeatureXLAAdminIF service = OPIServiceManager.getMobExtnSystemFeatureXLAAdminIF(a2Summary);
            MobExtnSystemFeatureXLADO[] allMobExtnSystemFeatureXLA = service.getAllMobExtnSystemFeatureXLA();

            // If the switch returns null, the result is an empty array, never null. Otherwise
            // there is one entry per translation, in the order the switch returned them.
            if (allMobExtnSystemFeatureXLA != null) {

                provisioningDataObject = new ProvisioningDataObject[allMobExtnSystemFeatureXLA.length];

                int count = 0;
                for (MobExtnSystemFeatureXLADO a : allMobExtnSystemFeatureXLA) {
                    provisioningDataObject[ count++ ] = a;
                }
            }
            else {
                provisioningDataObject = new ProvisioningDataObject[0];
            }

        } else if ("VOICEMAIL_HOST_SERVICE".equalsIgnoreCase(systemDataType) ||
                   "VOICEMAIL_SIP_SERVICE".equalsIgnoreCase(systemDataType) ||
                   "VOICEMAIL_TRUNK_SERVICE".equalsIgnoreCase(systemDataType) ||
                   "VOICEMAIL_LINE_SERVICE".equalsIgnoreCase(systemDataType) ||
                   "VOICEMAIL_PREFIX_SERVICE".equalsIgnoreCase(systemDataType)) {

            provisioningDataObject = OPIManager.getVoiceMailService().getProvisioningDataObject(systemDataType, a2Summary);

        } else if ("SUBSCRIBER_LOCATION_AND_ROUTING".equalsIgnoreCase(systemDataType)) {

            // Only the default LDAP domain name is returned, wrapped as a DomainNaturalKeyDO.
            // setSystemData takes the same shape back for this type.
            provisioningDataObject = new ProvisioningDataObject[1];
            SLRLDAPAdminService service = OPIManager.getSLRLDAPAdminService();
            String domainName = service.getDefaultLDAPDomain(a2Summary);
            DomainNaturalKeyDO systemDataDO = new DomainNaturalKeyDO(domainName);
            provisioningDataObject[0] = systemDataDO;

        } else if ("PUSH_NOTIFICATION".equalsIgnoreCase(systemDataType)) {

            provisioningDataObject = new ProvisioningDataObject[1];
            PushNotificationAdminIF service = OPIServiceManager.getPushNotificationAdminService(a2Summary);
            provisioningDataObject[0] = service.getSystemData();

        } else if ("RINGTONE".equalsIgnoreCase(systemDataType)) {

            provisioningDataObject = new ProvisioningDataObject[1];

            RingToneAdminService service =  OPIManager.getRingtoneAdminService();
            provisioningDataObject = service.getProvisioningDataObject(systemDataType, a2Summary);

        }

        return provisioningDataObject;

    }


    @Override
    public void setSystemData(String systemDataType, Integer pkSwitch, ProvisioningDataObject provisioningDO) throws RemoteException, APIException {

        // The handler is chosen by the runtime class of provisioningDO. systemDataType is only
        // checked for DomainNaturalKeyDO. These are separate ifs, so every branch that matches
        // runs. An object of a class not listed here is ignored without error.
        if (provisioningDO instanceof AdHocConfSystemDataDO) {

            AdHocConfSystemDataDO systemDataDO = (AdHocConfSystemDataDO)provisioningDO;
            AdHocConfSystemData systemData = AdHocConfTranslator.fromA2AdHocConfSystemData(systemDataDO);
            OPIManager.getAdhocConfService().setAdhocConfSystemData(pkSwitch, systemData);

        }
        if (provisioningDO instanceof CallGrabSystemDataDO) {
            CallGrabSystemDataDO systemDataDO = (CallGrabSystemDataDO)provisioningDO;
            OPIManager.getCallGrabSPAdminService().setCallGrabSystemData(pkSwitch, systemDataDO.isEnhancedIPDRRecordEnabled());

        }
        if (provisioningDO instanceof GABSystemDO) {
            GABSystemDO systemDataDO = (GABSystemDO)provisioningDO;
            OPIManager.getGlobalAddressBookService().setGlobalAddressBookSystemData(pkSwitch, systemDataDO.isDisplayDnEnabled());

        }
        if(provisioningDO instanceof MatchCriteriaDO ) {
            MatchCriteriaDO systemDataDO = (MatchCriteriaDO)provisioningDO;
            OPIManager.getAdvancedAddressBookService().setMatchCriteriaNumber(pkSwitch, systemDataDO.getMatchCriteriaNumber());

        }
        if (provisioningDO instanceof MobExtnSystemFeatureXLADO) {

            MobExtnSystemFeatureXLADO systemDataDO = (MobExtnSystemFeatureXLADO)provisioningDO;
            MobExtnSystemFeatureXLA mobExtXLA =  MobExtnSystemFeatureXLATranslator.fromA2MobileExtensionSystemProfile(systemDataDO);
            // For a mobile extension translation, setting it adds a new entry. Changing an
            // existing one goes through modifySystemDataEntity.
            OPIManager.getMobileExtensionService().addMobileExtensionSystemFeatureXLA(pkSwitch,mobExtXLA);

        }
        if(provisioningDO instanceof DomainNaturalKeyDO ) {

            DomainNaturalKeyDO systemDataDO = (DomainNaturalKeyDO)provisioningDO;
            // A DomainNaturalKeyDO is applied only for this type, matching the object that
            // getSystemData builds for the same type.
            if ("SUBSCRIBER_LOCATION_AND_ROUTING".equalsIgnoreCase(systemDataType)) {

                SLRLDAPAdminService service = OPIManager.getSLRLDAPAdminService();
                service.setDefaultLDAPDomain(getA2Summary(pkSwitch), systemDataDO.getName());

            }
        }
        if (
        provisioningDO instanceof VMHostDO ||
        provisioningDO instanceof SIPVoicemailServerDO ||
        provisioningDO instanceof TrunkVoicemailServerDO ||
        provisioningDO instanceof LineVoicemailServerDO ||
        provisioningDO instanceof PrefixVoicemailServerDO) {

            // Validation runs before the voicemail service is called, so the write happens only if
            // validate returns normally.
            VoiceMailTranslator.validate(provisioningDO);
            OPIManager.getVoiceMailService().setSystemData(provisioningDO, pkSwitch);

        }
        if(provisioningDO instanceof PushNotificationSystemDO) {
            PushNotificationSystemDO systemDataDO = (PushNotificationSystemDO)provisioningDO;
            PushNotificationSystem systemData = PushNotificationTranslator.fromA2PushNotificationSystem(systemDataDO);
            OPIManager.getPushNotifcationService().setPushNotificationSystemData(pkSwitch, systemData);

        }

        if (provisioningDO instanceof RingToneDO) {
            RingToneDO systemDataDO = (RingToneDO)provisioningDO;
            OPIManager.getRingtoneAdminService().addRingTone(getA2Summary(pkSwitch), systemDataDO);
        }

    }


    /**
     * featureTranslationNameToModify identifies the existing entry, and
     * featureTranslationWithChanges supplies the new values. Objects of any other class are
     * ignored.
     */
    @Override
    public void modifySystemDataEntity(Integer pkSwitch, String featureTranslationNameToModify, ProvisioningDataObject featureTranslationWithChanges) throws RemoteException {

        if (featureTranslationWithChanges instanceof MobExtnSystemFeatureXLADO) {

            FeatureXLANaturalKey key = new FeatureXLANaturalKey();
            key.setName(featureTranslationNameToModify);

            MobExtnSystemFeatureXLA modifiedXLA =  MobExtnSystemFeatureXLATranslator.fromA2MobileExtensionSystemProfile((MobExtnSystemFeatureXLADO)featureTranslationWithChanges);
            OPIManager.getMobileExtensionService().modifyMobileExtensionSystemFeatureXLA(pkSwitch, key, modifiedXLA);
        }
        else if ( featureTranslationWithChanges instanceof VMHostDO ||
                  featureTranslationWithChanges instanceof SIPVoicemailServerDO ||
                  featureTranslationWithChanges instanceof TrunkVoicemailServerDO ||
                  featureTranslationWithChanges instanceof LineVoicemailServerDO ||
                  featureTranslationWithChanges instanceof PrefixVoicemailServerDO ) {

            VoiceMailTranslator.validate(featureTranslationWithChanges);
            OPIManager.getVoiceMailService().modifySystemDataEntity(pkSwitch, featureTranslationNameToModify, featureTranslationWithChanges);

        }

        else if (featureTranslationWithChanges instanceof RingToneDO) {

            // For ringtones, the entry to change is looked up by the name passed in, not by any
            // name held in the changes object.
            RingToneNaturalKeyDO paramRingToneNaturalKeyDO = new RingToneNaturalKeyDO(featureTranslationNameToModify);
            SwitchSummary switchSummary = getA2Summary(pkSwitch);

            OPIManager.getRingtoneAdminService().modifyRingTone(switchSummary,
                                                                paramRingToneNaturalKeyDO,
                                                                (RingToneDO)featureTranslationWithChanges);

        }

    }

}
