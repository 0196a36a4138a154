/*
 * Changes which domains a named system service profile is assigned to on a switch, by adding one
 * domain ("ACTIVATE") or removing one ("DEACTIVATE"), then mirrors that change into each domain's
 * stored configuration. updateDomainAssignmentToServiceProfile chooses a branch by profile type,
 * case-insensitively, and reads the current domain names from that type's OPIManager service. One
 * of the updateAssignedDomainList overloads builds the new list, and the type's assign call
 * receives both the old and the new list. Then assignDomainsOnConfigs edits each domain's
 * profile-name array, and updateDomainConfigAttributes passes attribute changes on for five types.
 * The a2Summary field is shared instance state that some of these calls overwrite.
 */
package strata.nortel.service.opi;

import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

import strata.common.bo.A2Domain;
import strata.common.bo.BOException;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.log.Log;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.translation.RingToneSystemDataTranslator;
import strata.nortel.service.opi.translation.SPKeyTranslator;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import strata.nortel.service.opi.vo.serviceprofile.ServiceProfile;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.pswitch.a2.service.ServiceUtils;
import strata.util.PropertyTypeException;

/**
 * Disparate service implementation code.
 */

public class DomainAssignedServiceProfileAdminServiceImpl extends BaseWebServiceImpl
                implements DomainAssignedServiceProfileAdminService {

        /**
         * Helper used to read the assigned domains for the WAKEUP_CALL, E911OPTIONS and
         * Busy_Lamp_Field profile types. The private lookup helpers below also use it to turn
         * String[] domain names into a DomainNaturalKeyDO[].
         */
        private final ServiceProfileDomains serviceProfileDomains = new ServiceProfileDomains();
        /**
         * Switch summary shared by the whole instance. The ALLOWED_CLIENTS branch overwrites it,
         * and so does every call to updateDomainConfigAttributes. The reconcile step and
         * assignDomainsOnConfigs use local variables of the same name instead, so they don't read
         * this field.
         */
        protected SwitchSummary a2Summary = null;

        /**
         * update the Domain Assignment To Service Profile
         * 
         * @param pkSwitch
         * @param actionType
         * @param serviceProfileType
         * @param serviceProfileToUpdate
         * @param domainToAssign
         * @throws RemoteException
         */
        @Override
        public void updateDomainAssignmentToServiceProfile(Integer pkSwitch, String actionType,
                        String serviceProfileType, String serviceProfileToUpdate,
                        String domainToAssign) throws RemoteException {

                // Each branch below fills these three values. serviceName is the short key used
                // later to find the domain config array and property type. originalDomainList
                // holds the names assigned before the change, and assignedDomainsList holds the
                // names after it. The difference between the two lists decides which domain
                // configs are edited.
                String serviceName = null;
                ArrayList<String> originalDomainList = new ArrayList<String>();
                ArrayList<String> assignedDomainsList = null;
                // Type matching ignores case, so "presence" and "PRESENCE" both reach the same
                // branch. Busy_Lamp_Field is written in mixed case but matches the same way. A
                // type with no branch falls through to the final else, which throws before
                // anything is changed.
                if ("ACCESS_CONTROL_GATEWAY_FUNCTION".equalsIgnoreCase(serviceProfileType)) {

                        // The AGCF service returns the current assignments as DomainNaturalKeyDO
                        // objects. The DO-array overload of updateAssignedDomainList builds a
                        // fresh name list from them, so the array itself is never changed. Because
                        // of this, the original list can be built before or after the update.
                        DomainNaturalKeyDO[] assignedDomains = OPIManager.getAGCFAdminService()
                                        .getAllAgcfDomainsForSystemProfile(pkSwitch,
                                                        new SystemSPNaturalKeyDO(
                                                                        serviceProfileToUpdate));

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // The service gets both lists: the names assigned before and the names
                        // wanted after. For example, with before [a, b] and ACTIVATE c, it
                        // receives [a, b] and [a, b, c]. If this call throws RemoteException, the
                        // method stops before any domain config is touched.
                        OPIManager.getAGCFAdminService().assignDomainsForAgcf(pkSwitch,
                                        serviceProfileToUpdate, originalDomainList,
                                        assignedDomainsList);
                        // Each branch sets serviceName, and the reconcile step lower-cases it to
                        // look up the config array name. It is also passed unchanged to
                        // getPropertyType.
                        serviceName = "AGCF";
                } else if ("AD_HOC_CONFERENCING".equalsIgnoreCase(serviceProfileType)) {

                        // Ad hoc conferencing returns plain String names and is looked up with a
                        // SystemSPNaturalKey rather than a SystemSPNaturalKeyDO. The names are
                        // therefore wrapped in DomainNaturalKeyDO objects below so the DO-array
                        // overload can be shared.
                        String[] domainNames = OPIManager.getAdhocConfService()
                                        .getAllAdhocConfDomainsForSystemProfile(pkSwitch,
                                                        new SystemSPNaturalKey(
                                                                        serviceProfileToUpdate));

                        // put assignedDomains String[] into DomainNaturalKeyDO array
                        DomainNaturalKeyDO[] assignedDomains = null;
                        // A null or empty name array leaves assignedDomains null. Both
                        // updateAssignedDomainList and putDomainKeysIntoArray treat null as "no
                        // domains assigned". As a result, ACTIVATE produces a one-element list and
                        // DEACTIVATE throws "Domain is not assigned.".
                        if (domainNames != null && domainNames.length > 0) {
                                assignedDomains = new DomainNaturalKeyDO[domainNames.length];
                                for (int i = 0; i < domainNames.length; i++) {
                                        DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
                                        domain.setName(domainNames[i]);
                                        assignedDomains[i] = domain;
                                }
                        }

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);
                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Writes the ad hoc conference assignments with the same before/after pair
                        // that the reconcile step later diffs.
                        OPIManager.getAdhocConfService().assignDomainsForAdhocConf(pkSwitch,
                                        serviceProfileToUpdate, originalDomainList,
                                        assignedDomainsList);
                        serviceName = "AUDIOCONF";
                } else if ("AUTHORIZATION_CODE".equalsIgnoreCase(serviceProfileType)) {

                        // Authorization codes follow the AGCF pattern: read the DO array, build
                        // the new list, take the old names, then assign.
                        DomainNaturalKeyDO[] assignedDomains = OPIManager
                                        .getAuthCodesAdminService()
                                        .getAllAuthCodeDomainsForSystemProfile(pkSwitch,
                                                        new SystemSPNaturalKeyDO(
                                                                        serviceProfileToUpdate));

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        OPIManager.getAuthCodesAdminService().assignDomainsForAuthCode(pkSwitch,
                                        serviceProfileToUpdate, originalDomainList,
                                        assignedDomainsList);
                        serviceName = "AUTHCODES";

                } else if ("CALLPICKUP".equalsIgnoreCase(serviceProfileType)) {

                        DomainNaturalKeyDO[] assignedDomains = OPIManager
                                        .getCPUServiceProfileAdminService()
                                        .getAllCPUDomainsForSystemProfile(pkSwitch,
                                                        new SystemSPNaturalKeyDO(
                                                                        serviceProfileToUpdate));

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Call pickup assignment gets the unchanged name list and the updated one,
                        // in that order.
                        OPIManager.getCPUServiceProfileAdminService().assignDomainsForCPU(pkSwitch,
                                        serviceProfileToUpdate, originalDomainList,
                                        assignedDomainsList);
                        serviceName = "CALLPICKUP";
                } else if ("CALL_TYPE_BASED_SCREENING".equalsIgnoreCase(serviceProfileType)) {
                        // Call-type-based screening reads its current assignments as
                        // DomainNaturalKeyDO objects keyed by a SystemSPNaturalKeyDO.
                        DomainNaturalKeyDO[] assignedDomains =
                                        OPIManager.getCallTypeScreeningSPAdminService()
                                                        .getAllCallTypeScreeningDomainsForSystemProfile(
                                                                        pkSwitch,
                                                                        new SystemSPNaturalKeyDO(
                                                                                        serviceProfileToUpdate));

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Pushes the new call-type screening assignments. serviceName
                        // "CALLTYPEBASED" then selects the config array and property type during
                        // reconciliation.
                        OPIManager.getCallTypeScreeningSPAdminService()
                                        .assignDomainsForCallTypeScreening(pkSwitch,
                                                        serviceProfileToUpdate,
                                                        originalDomainList, assignedDomainsList);
                        serviceName = "CALLTYPEBASED";
                } else if ("MEET_ME_CONFERENCING".equalsIgnoreCase(serviceProfileType)) {

                        // Meet-me conferencing, like ad hoc conferencing, returns String names
                        // that are wrapped into DomainNaturalKeyDO objects below.
                        String[] domainNames = OPIManager.getMeetMeConfService()
                                        .getAllMeetMeConfDomainsForSystemProfile(pkSwitch,
                                                        new SystemSPNaturalKey(
                                                                        serviceProfileToUpdate));

                        // put assignedDomains String[] into DomainNaturalKeyDO array
                        DomainNaturalKeyDO[] assignedDomains = null;
                        if (domainNames != null && domainNames.length > 0) {
                                assignedDomains = new DomainNaturalKeyDO[domainNames.length];
                                for (int i = 0; i < domainNames.length; i++) {
                                        DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
                                        domain.setName(domainNames[i]);
                                        assignedDomains[i] = domain;
                                }
                        }

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);
                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Writes the meet-me conference assignments before the shared reconcile
                        // step runs.
                        OPIManager.getMeetMeConfService().assignDomainsForMeetMeConf(pkSwitch,
                                        serviceProfileToUpdate, originalDomainList,
                                        assignedDomainsList);
                        serviceName = "MEETME";
                } else if ("PRESENCE".equalsIgnoreCase(serviceProfileType)) {

                        // Presence is one of the five types that updateDomainConfigAttributes also
                        // acts on after the assignment.
                        DomainNaturalKeyDO[] assignedDomains =
                                        OPIManager.getPresenceSPAdminService()
                                                        .getAllPresenceDomainsForSystemProfile(
                                                                        pkSwitch,
                                                                        new SystemSPNaturalKeyDO(
                                                                                        serviceProfileToUpdate));

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Presence assignment call; it gets the same before/after lists that are
                        // later diffed on the domain configs.
                        OPIManager.getPresenceSPAdminService().assignDomainsForPresence(pkSwitch,
                                        serviceProfileToUpdate, originalDomainList,
                                        assignedDomainsList);
                        serviceName = "PRESENCE";
                } else if ("UNIFIED_COMMUNICATIONS".equalsIgnoreCase(serviceProfileType)) {
                        // Unified communications reads its assignments as DomainNaturalKeyDO
                        // objects.
                        DomainNaturalKeyDO[] assignedDomains =
                                        OPIManager.getUCommSPAdminService()
                                                        .getAllUnifiedCommunicationsDomainsForSystemProfile(
                                                                        pkSwitch,
                                                                        new SystemSPNaturalKeyDO(
                                                                                        serviceProfileToUpdate));

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Applies the unified communications assignment with the before and after
                        // lists.
                        OPIManager.getUCommSPAdminService()
                                        .assignDomainsForUnifiedCommunications(pkSwitch,
                                                        serviceProfileToUpdate,
                                                        originalDomainList, assignedDomainsList);
                        serviceName = "UCOMM";
                } else if ("INTERCOM_TERMINATION".equalsIgnoreCase(serviceProfileType)) {

                        // Intercom termination reads its current domains as DomainNaturalKeyDO
                        // objects.
                        DomainNaturalKeyDO[] assignedDomains =
                                        OPIManager.getIntercomTerminationSPAdminService()
                                                        .getAllIntercomTerminationDomainsForSystemProfile(
                                                                        pkSwitch,
                                                                        new SystemSPNaturalKeyDO(
                                                                                        serviceProfileToUpdate));

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Writes the new intercom termination assignments.
                        OPIManager.getIntercomTerminationSPAdminService()
                                        .assignDomainsForIntercomTermination(pkSwitch,
                                                        serviceProfileToUpdate,
                                                        originalDomainList, assignedDomainsList);
                        serviceName = "INTERCOMTERM";
                } else if ("COLORFUL_RINGBACK_TONES".equalsIgnoreCase(serviceProfileType)) {

                        // Colorful ringback tones read their assignments as DomainNaturalKeyDO
                        // objects.
                        DomainNaturalKeyDO[] assignedDomains = OPIManager.getCRBTSPAdminService()
                                        .getAllCRBTDomainsForSystemProfile(pkSwitch,
                                                        new SystemSPNaturalKeyDO(
                                                                        serviceProfileToUpdate));

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Pushes the ringback tone assignments.
                        OPIManager.getCRBTSPAdminService().assignDomainsForCRBT(pkSwitch,
                                        serviceProfileToUpdate, originalDomainList,
                                        assignedDomainsList);
                        serviceName = "CRBT";
                } else if ("CALL_FORWARD_VARIANTS".equalsIgnoreCase(serviceProfileType)) {
                        // Call forward variants read their assignments as DomainNaturalKeyDO
                        // objects.
                        DomainNaturalKeyDO[] assignedDomains =
                                        OPIManager.getCallFwdVariantsSPAdminService()
                                                        .getAllCallFwdVariantsDomainsForSystemProfile(
                                                                        pkSwitch,
                                                                        new SystemSPNaturalKeyDO(
                                                                                        serviceProfileToUpdate));

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Applies the call forward variants assignment.
                        OPIManager.getCallFwdVariantsSPAdminService()
                                        .assignDomainsForCallFwdVariants(pkSwitch,
                                                        serviceProfileToUpdate,
                                                        originalDomainList, assignedDomainsList);
                        serviceName = "CFWDVARIANTS";
                } else if ("CALL_GRABBER".equalsIgnoreCase(serviceProfileType)) {
                        // Call grabber reads its assignments as DomainNaturalKeyDO objects.
                        DomainNaturalKeyDO[] assignedDomains =
                                        OPIManager.getCallGrabSPAdminService()
                                                        .getAllCallGrabberDomainsForSystemProfile(pkSwitch,
                                                                        new SystemSPNaturalKeyDO(
                                                                                        serviceProfileToUpdate));

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Writes the call grabber assignments.
                        OPIManager.getCallGrabSPAdminService().assignDomainsForCallGrabber(pkSwitch,
                                        serviceProfileToUpdate, originalDomainList,
                                        assignedDomainsList);
                        serviceName = "CALLGRAB";
                } else if ("CALL_RETURN".equalsIgnoreCase(serviceProfileType)) {
                        // Call return reads its current domains as DomainNaturalKeyDO objects.
                        DomainNaturalKeyDO[] assignedDomains =
                                        OPIManager.getCallReturnSPAdminService()
                                                        .getAllCallReturnDomainsForSystemProfile(
                                                                        pkSwitch,
                                                                        new SystemSPNaturalKeyDO(
                                                                                        serviceProfileToUpdate));

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Applies the call return assignment with the before/after pair.
                        OPIManager.getCallReturnSPAdminService().assignDomainsForCallReturn(
                                        pkSwitch, serviceProfileToUpdate, originalDomainList,
                                        assignedDomainsList);
                        serviceName = "CALLRETURN";
                } else if ("CALL_PARK".equalsIgnoreCase(serviceProfileType)) {
                        // Call park is another type that updateDomainConfigAttributes handles
                        // after reconciliation.
                        DomainNaturalKeyDO[] assignedDomains =
                                        OPIManager.getCallParkSPAdminService()
                                                        .getAllCallParkDomainsForSystemProfile(
                                                                        pkSwitch,
                                                                        new SystemSPNaturalKeyDO(
                                                                                        serviceProfileToUpdate));

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Writes the call park assignments.
                        OPIManager.getCallParkSPAdminService().assignDomainsForCallPark(pkSwitch,
                                        serviceProfileToUpdate, originalDomainList,
                                        assignedDomainsList);
                        serviceName = "CALLPARK";
                } else if ("CORE_SERVICES_SESSION_MANAGER".equalsIgnoreCase(serviceProfileType)) {

                        // Core services session manager reads its domains as DomainNaturalKeyDO
                        // objects.
                        DomainNaturalKeyDO[] assignedDomains =
                                        OPIManager.getCoreSvcSPAdminService()
                                                        .getAllCoreSvcSessionManagerDomainsForSystemProfile(
                                                                        pkSwitch,
                                                                        new SystemSPNaturalKeyDO(
                                                                                        serviceProfileToUpdate));

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Pushes the core services session manager assignments.
                        OPIManager.getCoreSvcSPAdminService()
                                        .assignDomainsForCoreSvcSessionManagerSystemProfile(pkSwitch,
                                                        serviceProfileToUpdate,
                                                        originalDomainList, assignedDomainsList);
                        serviceName = "CORESERVICES";
                } else if ("SPEED_DIAL".equalsIgnoreCase(serviceProfileType)) {
                        // Speed dial is read and written through the general services service
                        // rather than a type-specific admin service.
                        DomainNaturalKeyDO[] assignedDomains = OPIManager.getServicesService()
                                        .getAllSpeedDialDomainsForSystemProfile(pkSwitch,
                                                        new SystemSPNaturalKeyDO(
                                                                        serviceProfileToUpdate));

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Applies the speed dial assignment.
                        OPIManager.getServicesService().assignDomainsForSpeedDial(pkSwitch,
                                        serviceProfileToUpdate, originalDomainList,
                                        assignedDomainsList);
                        serviceName = "SPEEDDIAL";
                } else if ("WAKEUP_CALL".equalsIgnoreCase(serviceProfileType)) {

                        // Wake-up call domains come from the shared serviceProfileDomains helper,
                        // not from an OPIManager service.
                        DomainNaturalKeyDO[] assignedDomains =
                                        serviceProfileDomains
                                                        .getAllWakeUpCallDomainsForSystemProfile(
                                                                        pkSwitch,
                                                                        new SystemSPNaturalKeyDO(
                                                                                        serviceProfileToUpdate));
                        // Here the old names are taken before the update. This gives the same
                        // result as taking them after, because the DO-array overload never changes
                        // assignedDomains.
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // The wake-up call assignment is written through OPIManager, even though
                        // the read used the helper.
                        OPIManager.getWakeUpCallService().assignDomainsForWakeUp(pkSwitch,
                                        serviceProfileToUpdate, originalDomainList,
                                        assignedDomainsList);
                        serviceName = "WAKEUPCALL";
                } else if ("MOBILE_EXTENSION_SERVICE".equalsIgnoreCase(serviceProfileType)) {

                        // Mobile extension domains come from the private helper further down,
                        // which translates the key and converts String names to
                        // DomainNaturalKeyDO.
                        DomainNaturalKeyDO[] assignedDomains =
                                        getAllMobileExtentionDomainsForSystemProfile(pkSwitch,
                                                        new SystemSPNaturalKeyDO(
                                                                        serviceProfileToUpdate));

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Applies the mobile extension assignment.
                        OPIManager.getMobileExtensionService()
                                        .assignDomainsForMobileExtension(pkSwitch,
                                                        serviceProfileToUpdate,
                                                        originalDomainList, assignedDomainsList);
                        serviceName = "MOBEXTN";
                } else if ("VOICEMAIL_SERVICE".equalsIgnoreCase(serviceProfileType)) {

                        // Voicemail domains come from the private helper below, which follows the
                        // same key-translation path as mobile extension.
                        DomainNaturalKeyDO[] assignedDomains =
                                        getAllVoiceMailServiceDomainsForSystemProfile(pkSwitch,
                                                        new SystemSPNaturalKeyDO(
                                                                        serviceProfileToUpdate));

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Writes the voicemail assignments.
                        OPIManager.getVoiceMailService().assignDomainsForVoiceMail(pkSwitch,
                                        serviceProfileToUpdate, originalDomainList,
                                        assignedDomainsList);
                        serviceName = "VOICEMAIL";
                } else if ("CALL_ANCHORING".equalsIgnoreCase(serviceProfileType)) {

                        // put assignedDomains String[] into ArrayList
                        ArrayList<String> allDomainsForThisServiceProfileList = new ArrayList<String>(
                                        Arrays.asList(OPIManager.getCallAnchService()
                                                        .getAllDomainsForCallAnchProfile(pkSwitch,
                                                                        new SystemSPNaturalKey(
                                                                                        serviceProfileToUpdate))));


                        // copy the assigned names, as the update below changes the list in place
                        originalDomainList = new ArrayList<String>(
                                        allDomainsForThisServiceProfileList);

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList = updateAssignedDomainList(actionType,
                                        allDomainsForThisServiceProfileList, domainToAssign);

                        // Call anchoring keeps the names as a String list throughout. The
                        // ArrayList overload of updateAssignedDomainList changes that list in
                        // place and returns it. So assignedDomainsList and
                        // allDomainsForThisServiceProfileList are the same object, and only the
                        // earlier copy keeps the old names.
                        OPIManager.getCallAnchService().assignDomainsForSystemProfile(pkSwitch,
                                        serviceProfileToUpdate, originalDomainList,
                                        assignedDomainsList);
                        serviceName = "CALLANCHORING";
                } else if ("ADVANCED_SCREENING".equalsIgnoreCase(
                                serviceProfileType)) {
                        // Advanced screening looks domains up by the profile name string and
                        // returns String names, which are wrapped below.
                        String[] domainNames =
                                        OPIManager.getAdvancedScreeningService()
                                                        .getAllAdvancedScreeningDomainNamesForSystemProfile(
                                                                        pkSwitch,
                                                                        serviceProfileToUpdate);

                        // put assignedDomains String[] into DomainNaturalKeyDO array
                        DomainNaturalKeyDO[] assignedDomains = null;
                        if (domainNames != null && domainNames.length > 0) {
                                assignedDomains = new DomainNaturalKeyDO[domainNames.length];
                                for (int i = 0; i < domainNames.length; i++) {
                                        DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
                                        domain.setName(domainNames[i]);
                                        assignedDomains[i] = domain;
                                }
                        }

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);
                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Advanced screening writes through a "set ... DomainAssignments" call
                        // rather than an assign call, with the same four arguments.
                        OPIManager.getAdvancedScreeningService()
                                        .setAdvancedScreeningServiceProfileDomainAssignments(
                                                        pkSwitch, serviceProfileToUpdate,
                                                        originalDomainList, assignedDomainsList);
                        serviceName = "ADVSCR";
                } else if ("ADDRESS_BOOK".equalsIgnoreCase(serviceProfileType)) {
                        // Address book domains are looked up by profile name and returned as
                        // Strings.
                        String[] domainNames =
                                        OPIManager.getAdvancedAddressBookService()
                                                        .getAllAddressBookDomainsForSystemProfile(
                                                                        pkSwitch,
                                                                        serviceProfileToUpdate);

                        // put assignedDomains String[] into DomainNaturalKeyDO array
                        DomainNaturalKeyDO[] assignedDomains = null;
                        if (domainNames != null && domainNames.length > 0) {
                                assignedDomains = new DomainNaturalKeyDO[domainNames.length];
                                for (int i = 0; i < domainNames.length; i++) {
                                        DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
                                        domain.setName(domainNames[i]);
                                        assignedDomains[i] = domain;
                                }
                        }

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);
                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Writes the address book assignments.
                        OPIManager.getAdvancedAddressBookService()
                                        .setAddressBookServiceProfileDomainAssignments(pkSwitch,
                                                        serviceProfileToUpdate,
                                                        originalDomainList, assignedDomainsList);
                        serviceName = "ADDRBOOK";
                } else if ("NETWORK_CALL_LOG"
                                .equalsIgnoreCase(serviceProfileType)) {

                        // Network call log domains come from the private helper below, which
                        // translates the key.
                        DomainNaturalKeyDO[] assignedDomains =
                                        getAllNetworkCallLogDomainsForSystemProfile(pkSwitch,
                                                        new SystemSPNaturalKeyDO(
                                                                        serviceProfileToUpdate));

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Applies the network call log assignment.
                        OPIManager.getNetworkCallLogService()
                                        .assignDomainsForNetworkCallLogServiceProfile(pkSwitch,
                                                        serviceProfileToUpdate,
                                                        originalDomainList, assignedDomainsList);
                        serviceName = "NWCALLLOG";
                } else if ("ORIGINATING_ID_RESTRICTION"
                                .equalsIgnoreCase(serviceProfileType)) {

                        // This helper takes the profile name string directly, with no key object.
                        DomainNaturalKeyDO[] assignedDomains =
                                        getAllOrinatingIDRestrictionDomainsForSystemProfile(pkSwitch,
                                                        serviceProfileToUpdate);

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // Writes the originating ID restriction assignments.
                        OPIManager.getOriginatingIDRestrictionService()
                                        .setOriginatingIDRestrictionServiceProfileDomainAssignments(
                                                        pkSwitch, serviceProfileToUpdate,
                                                        originalDomainList, assignedDomainsList);
                        // This is the only lower-case serviceName. toLowerCase in the reconcile
                        // step gives the same config array lookup either way, but getPropertyType
                        // receives "clir" exactly as written.
                        serviceName = "clir";
                } else if ("ALLOWED_CLIENTS".equalsIgnoreCase(serviceProfileType)) {


                        // Allowed clients is the one type whose service takes a SwitchSummary
                        // instead of pkSwitch. The summary is stored in the shared a2Summary field
                        // before both service calls use it.
                        a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);


                        // put assignedDomains String[] into ArrayList
                        ArrayList<String> allDomainsForThisServiceProfileList = new ArrayList<String>(
                                        Arrays.asList(OPIManager.getAllowedClientsService()
                                                        .getAllDomainsForSystemProfile(a2Summary,
                                                                        serviceProfileToUpdate)));

                        // copy the assigned names, as the update below changes the list in place
                        originalDomainList = new ArrayList<String>(
                                        allDomainsForThisServiceProfileList);

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList = updateAssignedDomainList(actionType,
                                        allDomainsForThisServiceProfileList, domainToAssign);
                        // Assigns the allowed clients domains using the summary fetched for this
                        // call.
                        OPIManager.getAllowedClientsService().assignDomainsForSystemProfile(
                                        a2Summary, serviceProfileToUpdate, originalDomainList,
                                        assignedDomainsList);
                        serviceName = "ALLOWEDCLIENTS";

                } else if ("RINGTONE".equalsIgnoreCase(serviceProfileType)) {
                        // Ringtone returns DomainNaturalKeyDO objects, but they are first
                        // converted to names by RingToneSystemDataTranslator and then handled as a
                        // String list. The list is therefore changed in place, as in call
                        // anchoring.
                        DomainNaturalKeyDO[] domainNaturalKeyDOs =
                                        OPIManager.getRingtoneServiceProfileAdminService()
                                                        .getAllDomainsForSystemProfile(pkSwitch,
                                                                        new SystemSPNaturalKeyDO(
                                                                                        serviceProfileToUpdate));
                        // put assignedDomains names into ArrayList
                        ArrayList<String> allDomainsForThisServiceProfileList = new ArrayList<String>(
                                        Arrays.asList(RingToneSystemDataTranslator
                                                        .convertListfromRingtones(
                                                                        domainNaturalKeyDOs)));

                        // copy the assigned names, as the update below changes the list in place
                        originalDomainList = new ArrayList<String>(
                                        allDomainsForThisServiceProfileList);

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList = updateAssignedDomainList(actionType,
                                        allDomainsForThisServiceProfileList, domainToAssign);

                        // Writes the ringtone assignments. Ringtone also gets
                        // updateDomainConfigAttributes later.
                        OPIManager.getRingtoneServiceProfileAdminService()
                                        .assignDomainForRingtone(pkSwitch, serviceProfileToUpdate,
                                                        originalDomainList, assignedDomainsList);
                        serviceName = "RINGTONE";

                } else if ("DISTINCTIVE_ALERTING".equalsIgnoreCase(
                                serviceProfileType)) {

                        // Distinctive alerting returns plain String names for the profile name.
                        String[] stringDOs = OPIManager.getDistinctiveAlertingAdminService()
                                        .getAllDomainsForDistinctiveAlertingSP(pkSwitch,
                                                        serviceProfileToUpdate);

                        ArrayList<String> allDomainsForThisServiceProfileList = new ArrayList<String>(
                                        Arrays.asList(stringDOs));
                        // copy the assigned names, as the update below changes the list in place
                        originalDomainList = new ArrayList<String>(
                                        allDomainsForThisServiceProfileList);

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList = updateAssignedDomainList(actionType,
                                        allDomainsForThisServiceProfileList, domainToAssign);

                        // Applies the distinctive alerting assignment with the copied old list and
                        // the in-place updated list.
                        OPIManager.getDistinctiveAlertingAdminService()
                                        .assignDomainsForDistinctiveAlertingSP(pkSwitch,
                                                        serviceProfileToUpdate, originalDomainList,
                                                        assignedDomainsList);
                        // Distinctive alerting and C20GIC are the only branches that call
                        // getServiceProfile inside the branch. The reconcile step below makes the
                        // same call again.
                        OPIManager.getServiceProfileAdminService().getServiceProfile(pkSwitch,
                                        serviceProfileType, serviceProfileToUpdate);
                        serviceName = "DISTINCTIVEALERTING";
                } else if ("C20GIC".equalsIgnoreCase(serviceProfileType)) {
                        // C20GIC returns its domains as plain Strings for the profile name.
                        String[] stringDOs =
                                        OPIManager.getCS2000GICAdminService()
                                                        .getAllDomainsForSystemProfile(pkSwitch,
                                                                        serviceProfileToUpdate);

                        // put assignedDomains String[] into ArrayList
                        ArrayList<String> allDomainsForThisServiceProfileList = new ArrayList<String>(
                                        Arrays.asList(stringDOs));

                        // copy the assigned names, as the update below changes the list in place
                        originalDomainList = new ArrayList<String>(
                                        allDomainsForThisServiceProfileList);

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList = updateAssignedDomainList(actionType,
                                        allDomainsForThisServiceProfileList, domainToAssign);

                        // Writes the C20GIC assignments.
                        OPIManager.getCS2000GICAdminService().assignDomainsForCS200GIC(pkSwitch,
                                        serviceProfileToUpdate, originalDomainList,
                                        assignedDomainsList);
                        OPIManager.getServiceProfileAdminService().getServiceProfile(pkSwitch,
                                        serviceProfileType, serviceProfileToUpdate);
                        serviceName = "CS2000GIC";
                } else if ("ORIGINATING_IDENTIFICATION_PRESENTATION"
                                .equalsIgnoreCase(serviceProfileType)) {
                        // OIP looks domains up with a ServiceProfile object built from the name,
                        // and gets back String names that are wrapped below.
                        ServiceProfile serviceProfile = new ServiceProfile(serviceProfileToUpdate);
                        String[] domainNames =
                                        OPIManager.getOIPService()
                                                        .getAllDomainsForOIPSystemProfile(pkSwitch,
                                                                        serviceProfile);

                        // put assignedDomains String[] into DomainNaturalKeyDO array
                        DomainNaturalKeyDO[] assignedDomains = null;
                        if (domainNames != null && domainNames.length > 0) {
                                assignedDomains = new DomainNaturalKeyDO[domainNames.length];
                                for (int i = 0; i < domainNames.length; i++) {
                                        DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
                                        domain.setName(domainNames[i]);
                                        assignedDomains[i] = domain;
                                }
                        }

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);
                        // put assignedDomains keys into ArrayList
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);
                        // Assigns the OIP domains.
                        OPIManager.getOIPService().assignDomainsForSystemProfile(pkSwitch,
                                        serviceProfileToUpdate, originalDomainList,
                                        assignedDomainsList);
                        serviceName = "OIP";
                } else if ("E911OPTIONS".equalsIgnoreCase(serviceProfileType)) {
                        // E911 options read their domains through the serviceProfileDomains
                        // helper.
                        DomainNaturalKeyDO[] assignedDomains =
                                        serviceProfileDomains
                                                        .getAllE911DomainsForSystemProfile(pkSwitch,
                                                                        new SystemSPNaturalKeyDO(
                                                                                        serviceProfileToUpdate));
                        // The old names are taken before the update; this is safe because the
                        // DO-array overload builds a separate list.
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // Writes the E911 assignments through its service profile admin service.
                        OPIManager.getE911ServiceProfileAdminService().assignDomainsForServiceProfile(
                                        pkSwitch, serviceProfileToUpdate, originalDomainList,
                                        assignedDomainsList);
                        serviceName = "E911OPTIONS";
                } else if ("Busy_Lamp_Field".equalsIgnoreCase(serviceProfileType)) {
                        // Busy lamp field domains are read through the serviceProfileDomains
                        // helper.
                        DomainNaturalKeyDO[] assignedDomains =
                                        serviceProfileDomains
                                                        .getAllBlfDomainsForSystemProfile(pkSwitch,
                                                                        new SystemSPNaturalKeyDO(
                                                                                        serviceProfileToUpdate));
                        // The old names are taken first; the later update does not change
                        // assignedDomains.
                        originalDomainList = putDomainKeysIntoArray(assignedDomains);

                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomains,
                                                        domainToAssign);

                        // The BLF admin service is obtained per switch, because pkSwitch is passed
                        // to the getter as well as to the call.
                        OPIManager.getBlfServiceProfileAdminService(pkSwitch)
                                        .assignDomainsForServiceProfile(pkSwitch,
                                                        serviceProfileToUpdate, originalDomainList,
                                                        assignedDomainsList);
                        serviceName = "BLF";
                } else {
                        // An unknown type throws before any service or config is changed. The
                        // message comes from the SERV_PROF_TYPE_UNSUPPORTED system message with
                        // the type filled in.
                        SystemMessage message = new SystemMessage("SERV_PROF_TYPE_UNSUPPORTED",
                                        new String[] {serviceProfileType});
                        throw new RemoteException(message.getMessage());
                }
                
                // Every branch that returns normally sets serviceName, so reconciliation runs for
                // each supported type. It takes three steps in order: edit the domain configs,
                // reload the profile and its full domain list, then pass attribute changes on.
                if (serviceName != null) {
                        // begin reconcile profile names to profile arrays on domain config
                        String arrayCfgName = ServiceUtils
                                        .getServiceProfileArrayCfgName(serviceName.toLowerCase());
                        // getPropertyType maps the switch and serviceName to the property type
                        // whose cache assignDomainsOnConfigs clears at the end.
                        ServiceProfilePropertyType serviceProfilePropertyType =
                                        new ServiceProfilePropertyType();
                        // This local shadows the a2Summary field, so the field keeps whatever
                        // value it had before this point.
                        SwitchSummary a2Summary = getA2Summary(pkSwitch);
                        String propertyType = serviceProfilePropertyType.getPropertyType(a2Summary,
                                        serviceName);

                        // Passing null as profileNameToUpdate makes assignDomainsOnConfigs use
                        // serviceProfileToUpdate for both names. Domains in the new list only get
                        // the name added if missing, and domains in the old list only get it
                        // removed; no rename happens.
                        assignDomainsOnConfigs(pkSwitch, arrayCfgName, serviceProfileToUpdate, null,
                                        propertyType, originalDomainList, assignedDomainsList);
                        /*
                         * reconcile service profile with all assigned domains
                         */
                        SystemSPNaturalKeyDO spDO = OPIManager.getServiceProfileAdminService()
                                        .getServiceProfile(pkSwitch, serviceProfileType,
                                                        serviceProfileToUpdate);
                        // Reads all domains now assigned to the profile from the switch, not from
                        // assignedDomainsList. The attribute update therefore sees whatever the
                        // service actually stored.
                        String[] allAssignedDomains = OPIManager.getServiceProfileAdminService()
                                        .getServiceProfileDomains(pkSwitch, serviceProfileType,
                                                        serviceProfileToUpdate);
                        // Only DISTINCTIVE_ALERTING, PRESENCE, CALL_PARK, ADVANCED_SCREENING and
                        // RINGTONE do anything in this call. For the other types it only refreshes
                        // the a2Summary field.
                        updateDomainConfigAttributes(pkSwitch, serviceProfileType,
                                        allAssignedDomains, spDO);
                }
        }

        /**
         * update the Domain Assignment To Service Profile
         * 
         * @param actionType
         * @param assignedDomains
         * @param domainToAssign
         * @return
         * @throws RemoteException
         */
        private ArrayList<String> updateAssignedDomainList(String actionType,
                        DomainNaturalKeyDO[] assignedDomains, String domainToAssign)
                        throws RemoteException {

                // put assignedDomains String[] into ArrayList
                ArrayList<String> assignedDomainsList = new ArrayList<String>();
                // A non-empty array is turned into names in array order and then checked by the
                // ArrayList overload. That overload owns the duplicate and missing-domain checks.
                // Example: [a, b] with DEACTIVATE b gives [a].
                if (assignedDomains != null && assignedDomains.length > 0) {
                        for (DomainNaturalKeyDO domainDO : assignedDomains) {
                                assignedDomainsList.add(domainDO.getName());
                        }
                        // add domainToAssign to assignedDomains if doesn't exist
                        assignedDomainsList =
                                        updateAssignedDomainList(actionType, assignedDomainsList,
                                                        domainToAssign);
                } else {
                        // With no domains assigned and a null domainToAssign, an empty list is
                        // returned and actionType is never checked. actionType must be non-null
                        // whenever domainToAssign is non-null.
                        if (domainToAssign != null) {
                                // With nothing assigned yet, ACTIVATE gives a list holding only
                                // domainToAssign.
                                if (actionType.equalsIgnoreCase("ACTIVATE")) {
                                        assignedDomainsList.add(domainToAssign);

                                } else if (actionType.equalsIgnoreCase("DEACTIVATE")) {
                                        // Removing from a profile that has no domains always fails
                                        // with this message.
                                        throw new RemoteException("Domain is not assigned.");
                                } else {

                                        // Any action other than ACTIVATE or DEACTIVATE, in any
                                        // letter case, is rejected. The service is not called and
                                        // no config changes.
                                        throw new RemoteException("Action Type is invalid.");
                                }
                        }
                }
                // The returned list is always new and never aliases the caller's array.
                return assignedDomainsList;
        }

        /**
         * update the Domain Assignment To Service Profile
         * 
         * @param actionType
         * @param assignedDomainsList
         * @param domainToAssign
         * @return
         * @throws RemoteException
         */
        private ArrayList<String> updateAssignedDomainList(String actionType,
                        ArrayList<String> assignedDomainsList, String domainToAssign)
                        throws RemoteException {
                // Unlike the other overload, this one changes the list it is given and returns
                // that same object. Callers that still need the old names must copy them first, as
                // the String-list branches do.
                if (assignedDomainsList == null || assignedDomainsList.isEmpty()) {
                        // A null domainToAssign leaves the list as it is, with no action-type
                        // check.
                        if (domainToAssign != null) {
                                if (actionType.equalsIgnoreCase("ACTIVATE")) {
                                        assignedDomainsList.add(domainToAssign);
                                } else if (actionType.equalsIgnoreCase("DEACTIVATE")) {
                                        throw new RemoteException("Domain is not assigned.");
                                } else {
                                        throw new RemoteException("Action Type is invalid.");
                                }
                        }
                } else {
                        // Domain names are compared with contains and remove, which use exact,
                        // case-sensitive String equality.
                        if (domainToAssign != null) {
                                if (actionType.equalsIgnoreCase("ACTIVATE")) {
                                        // ACTIVATE of a name already present throws, so a profile
                                        // never lists the same domain twice through this path.
                                        // Example: [a, b] plus a is rejected, and [a, b] plus c
                                        // gives [a, b, c].
                                        if (assignedDomainsList.contains(domainToAssign)) {
                                                throw new RemoteException(
                                                                "Domain is already assigned.");
                                        }
                                        assignedDomainsList.add(domainToAssign);
                                } else if (actionType.equalsIgnoreCase("DEACTIVATE")) {
                                        // DEACTIVATE of a name that isn't in the list throws
                                        // "Domain is not assigned." instead of doing nothing.
                                        if (!assignedDomainsList.contains(domainToAssign)) {
                                                throw new RemoteException(
                                                                "Domain is not assigned.");
                                        }
                                        // remove(Object) drops only the first matching entry.
                                        assignedDomainsList.remove(domainToAssign);
                                } else {
                                        // Any other action type fails here, and nothing is sent to
                                        // the switch.
                                        throw new RemoteException("Action Type is invalid.");
                                }
                        }
                }
                // The same list object that was passed in, now changed.
                return assignedDomainsList;
        }

        /**
         * Putting domain's keys into an ArrayList
         * 
         * @param domains
         * @return
         */
        private ArrayList<String> putDomainKeysIntoArray(DomainNaturalKeyDO[] domains) {

                // Builds a separate name list in array order, so later changes to the update
                // result don't affect it. A null array gives an empty list.
                ArrayList<String> newDomainList = new ArrayList<String>();
                if (domains != null) {
                        for (int i = 0; i < domains.length; i++) {
                                DomainNaturalKeyDO a2Domain = domains[i];
                                // add(i, …) always inserts at the current end, because i equals
                                // the list size on each pass.
                                newDomainList.add(i, a2Domain.getName());
                        }
                }
                // Used as the old-names list in the before/after pair.
                return newDomainList;
        }


        /**
         * get Domains For the profiles of Mobile Extension SystemProfile on the a2
         * 
         * @param pkSwitch
         * @param serviceProfile
         * @return
         * @throws RemoteException
         */
        private DomainNaturalKeyDO[] getAllMobileExtentionDomainsForSystemProfile(Integer pkSwitch,
                        SystemSPNaturalKeyDO serviceProfile) throws RemoteException {
                // The web-service key DO is translated to the internal SystemSPNaturalKey that the
                // mobile extension service expects.
                SystemSPNaturalKey key = SPKeyTranslator.fromA2SystemSPNaturalKey(serviceProfile);
                String[] domainNames = OPIManager.getMobileExtensionService()
                                .getAllDomainsForMobileExtensionProfile(pkSwitch, key);
                // The String names are wrapped as DomainNaturalKeyDO objects so the shared
                // DO-array path can handle this type.
                return serviceProfileDomains.convertToDomainNaturalKeyDO(domainNames);
        }

        /**
         * get Domains For the profiles of VoiceMailService SystemProfile on the a2
         * 
         * @param pkSwitch
         * @param serviceProfile
         * @return
         * @throws RemoteException
         */
        private DomainNaturalKeyDO[] getAllVoiceMailServiceDomainsForSystemProfile(Integer pkSwitch,
                        SystemSPNaturalKeyDO serviceProfile) throws RemoteException {
                // Voicemail uses the same key translation as mobile extension before asking for
                // its domain names.
                SystemSPNaturalKey key = SPKeyTranslator.fromA2SystemSPNaturalKey(serviceProfile);
                String[] domainNames = OPIManager.getVoiceMailService()
                                .getAllDomainsForVoiceMailProfile(pkSwitch, key);
                // Converts the voicemail domain names to DomainNaturalKeyDO objects.
                return serviceProfileDomains.convertToDomainNaturalKeyDO(domainNames);
        }

        /**
         * get Domains For the profiles of OrinatingIDRestriction on the a2
         * 
         * @param pkSwitch
         * @param serviceProfile
         * @return
         * @throws RemoteException
         */
        private DomainNaturalKeyDO[] getAllOrinatingIDRestrictionDomainsForSystemProfile(
                        Integer pkSwitch, String serviceProfile) throws RemoteException {
                // This helper passes the profile name string straight to the service, with no key
                // translation.
                String[] domainNames = OPIManager.getOriginatingIDRestrictionService()
                                .getAllOriginatingIDRestrictionDomainNamesForSystemProfile(pkSwitch,
                                                serviceProfile);
                return serviceProfileDomains.convertToDomainNaturalKeyDO(domainNames);
        }

        /**
         * get Domains For the profiles of NetworkCallLog SystemProfile on the a2
         * 
         * @param pkSwitch
         * @param serviceProfile
         * @return
         * @throws RemoteException
         */
        private DomainNaturalKeyDO[] getAllNetworkCallLogDomainsForSystemProfile(Integer pkSwitch,
                        SystemSPNaturalKeyDO serviceProfile) throws RemoteException {
                // Translates the key for the network call log service, then converts the returned
                // names.
                SystemSPNaturalKey key = SPKeyTranslator.fromA2SystemSPNaturalKey(serviceProfile);
                String[] domainNames = OPIManager.getNetworkCallLogService()
                                .getAllDomainsForNetworkCallLogServiceProfile(pkSwitch, key);
                return serviceProfileDomains.convertToDomainNaturalKeyDO(domainNames);
        }

        /**
         * Syncs the profile-name array on each changed domain's config. The two lists are diffed,
         * removals are applied first and additions second, and each domain is stored separately.
         * Store failures are logged and the loop moves on, so some domains can end up updated and
         * others not. profileName is the name to write, and profileNameToUpdate is the name to
         * look for.
         */
        @Override
        public void assignDomainsOnConfigs(Integer pkSwitch, String arrayCfgName,
                        String profileName, String profileNameToUpdate, String propertyType,
                        ArrayList<String> originalDomainList, ArrayList<String> newDomainList) {

                // When no name to look for is given, the method looks for the same name it writes,
                // so matching entries are kept and not renamed.
                if (profileNameToUpdate == null)
                        profileNameToUpdate = profileName;

                // Figure out difference of domains to add and remove based on current domain
                // assignments with original domain list assigned and new domains to be assigned
                ArrayList<String> domainsToRemove =
                                (ArrayList<String>) CollectionUtils.subtract(originalDomainList,
                                                newDomainList);
                // CollectionUtils.subtract keeps duplicates, counting each one. For example,
                // original [a, b, c] and new [b, c, d] give domainsToRemove [a] and domainsToAdd
                // [d]. Domains in both lists are not touched. The casts depend on the runtime type
                // subtract returns.
                ArrayList<String> domainsToAdd = (ArrayList<String>) CollectionUtils
                                .subtract(newDomainList, originalDomainList);

                // Iterate through each domain that needs to have profile names removed and update
                // Domain Config property
                if (!domainsToRemove.isEmpty()) {
                        // Each removed domain name is resolved to its SID on this switch and then
                        // loaded as an A2Domain.
                        for (String domainName : domainsToRemove) {
                                // Each domain name is resolved to its SID on this switch, and the
                                // SID is used to load the A2Domain.
                                Integer domainSID = OPIManager.getInstance().getA2DomainSID(
                                                domainName, pkSwitch);
                                A2Domain domain = OPIManager.getInstance().getA2Domain(domainSID);

                                // Any NullPointerException in this block is caught below and
                                // logged as a domain not yet assigned to a customer. So a domain
                                // without a config is skipped without an error reaching the
                                // caller.
                                try {
                                        // arrayCfgName names the child config that holds the
                                        // profile-name entries. When it is missing, there is
                                        // nothing to remove, but the domain is still stored.
                                        Config serviceProfileConfig = domain.getConfig()
                                                        .getChildConfig(arrayCfgName);
                                        if (serviceProfileConfig != null) {
                                                List<Config> childConfigs =
                                                                serviceProfileConfig
                                                                                .getChildConfigs();
                                                // Iterate through existing list on domain and find
                                                // the names to remove
                                                for (int i = 0; i < childConfigs.size(); i++) {
                                                        String serviceProfileNameInDomain =
                                                                        childConfigs.get(i)
                                                                                        .getPropertyValue(
                                                                                                        "name");
                                                        // Entries match on their "name" property, ignoring
                                                        // case. A matching entry is removed from the live
                                                        // child list, so the change goes into the config
                                                        // that store() saves.
                                                        if (serviceProfileNameInDomain != null
                                                                        && serviceProfileNameInDomain
                                                                                        .equalsIgnoreCase(profileNameToUpdate))
                                                                childConfigs.remove(i);
                                                }
                                        }
                                        // The domain is stored once per domain. A BOException is
                                        // logged with the domain name and does not stop the other
                                        // domains.
                                        try {
                                                domain.store();
                                        } catch (BOException e) {
                                                Log.error(e, "Error storing domain config <"
                                                                + domain.getName()
                                                                + "> while removing service profiles");
                                        }
                                }
                                // handle case if domain doesn't have config and no
                                // service profile list exist
                                catch (NullPointerException e) {
                                        // Logged at info level, not as an error, and the loop
                                        // continues with the next domain.
                                        Log.info("The domain " + domainName
                                                        + " has yet to be assigned to a customer.");
                                }
                        }
                }
                // Iterate through each domain that needs to have profile names added and update
                // Domain Config property
                if (!domainsToAdd.isEmpty()) {
                        // Each added domain is resolved by name to its SID and then loaded, as in
                        // the removal loop.
                        for (String domainName : domainsToAdd) {
                                Integer domainSID = OPIManager.getInstance().getA2DomainSID(
                                                domainName, pkSwitch);
                                A2Domain domain = OPIManager.getInstance().getA2Domain(domainSID);

                                // Records whether any existing entry already carries
                                // profileNameToUpdate. If none does, a new entry is added at the
                                // end.
                                boolean serviceProfileFound = false;

                                // As in the removal loop, a NullPointerException anywhere here,
                                // such as a domain with no config, is caught below and logged at
                                // info level.
                                try
                                {
                                    // i is declared outside the loop so that, once the loop ends,
                                    // it holds the entry count and serves as the index for a new
                                    // entry.
                                    Config serviceProfileConfig = domain.getConfig().getChildConfig(arrayCfgName);
                                    int i = 0;

                                    // No profile array on the domain yet, so this is the first
                                    // service profile to be added: create the array
                                    if (serviceProfileConfig == null)
                                    {
                                        // A local summary supplies the switch type code for the
                                        // new array config; the a2Summary field is not changed.
                                        SwitchSummary a2Summary = getA2Summary(pkSwitch);
                                        // The new config is named arrayCfgName and attached to the
                                        // domain's root config, so the setPropertyValue paths
                                        // below resolve against it.
                                        serviceProfileConfig = new Config(arrayCfgName, a2Summary.getSwitchTypeCode());
                                        domain.getConfig().addChildConfig(serviceProfileConfig);
                                    }

                                    // Always true at this point, because a missing array was just
                                    // created. The block always runs.
                                    if ( serviceProfileConfig != null )
                                    {
                                        // The existing entries are scanned by index so a match can
                                        // be rewritten through an indexed property path.
                                        List<Config> childConfigs = serviceProfileConfig.getChildConfigs();

                                        // Iterate through existing list on domain and find the name
                                        // to replace that matching profileName
                                        for (i = 0; i < childConfigs.size(); i++)
                                        {
                                            // Entries without a "name" property are skipped by the
                                            // null check below.
                                            String serviceProfileNameFromConfig = childConfigs.get(i).getPropertyValue("name");

                                            // A match ignores case, so "Gold" on the domain
                                            // matches "gold" passed in.
                                            if (serviceProfileNameFromConfig != null &&
                                                serviceProfileNameFromConfig.equalsIgnoreCase(profileNameToUpdate))
                                            {
                                                serviceProfileFound = true;
                                                // A rename happens only when the name looked for
                                                // differs from the name to write, ignoring case.
                                                // With profileNameToUpdate "old" and profileName
                                                // "new", entry 1 is rewritten through
                                                // "<arrayCfgName>[1].name".
                                                if (profileNameToUpdate != null && profileName != null && !profileName.equalsIgnoreCase(profileNameToUpdate))
                                                {
                                                    try
                                                    {
                                                        // Writes the new name at the matched index through
                                                        // the domain's property path, not on the child
                                                        // Config object.
                                                        domain.setPropertyValue(arrayCfgName + "[" + i + "].name", profileName);
                                                    }
                                                    catch (PropertyTypeException pte)
                                                    {
                                                        // A failed rename is logged and the loop goes on, so
                                                        // the domain is still stored with whatever else
                                                        // changed.
                                                        Log.error(pte, "Error renaming Service Profiles from <" + serviceProfileNameFromConfig + "> to <" + profileName + ">");
                                                    }
                                                }
                                            }
                                        }

                                        // If the service profile doesn't exist yet add it to
                                        // the end
                                        if (!serviceProfileFound && profileName != null)
                                        {
                                            try
                                            {
                                                // After the loop, i equals the number of entries, so
                                                // the new name goes one past the last index. With
                                                // two existing entries it writes
                                                // "<arrayCfgName>[2].name".
                                                domain.setPropertyValue(arrayCfgName + "[" + i + "].name", profileName);
                                            }
                                            catch (PropertyTypeException pte)
                                            {
                                                // A failed add is logged with the profile, domain
                                                // and array names, and the domain is still stored.
                                                Log.error(pte, "Error adding Service Profile <"
                                                                + profileName + "> to domain"
                                                                + domain.getName() + "for " + arrayCfgName);
                                            }
                                        }
                                    }

                                    // Stored once per added domain. A BOException is logged and
                                    // the next domain is still processed.
                                    try
                                    {
                                        domain.store();
                                    }
                                    catch (BOException e)
                                    {
                                        Log.error(e, "Error storing domain config <"
                                                        + domain.getName() + ">");
                                    }
                                }
                                // handle case if domain doesn't have config
                                catch (NullPointerException e) {
                                        // Domains that throw a NullPointerException are logged at
                                        // info level and skipped without adding the name.
                                        Log.info("The domain " + domainName
                                                        + " has yet to be assigned to a customer.");
                                }
                        }
                }

                // Finally clear the cache for the propertyType
                try {
                        // Clears the cached property type for package 24 and then for package 4,
                        // after every domain has been handled. Any exception is logged at debug
                        // level and swallowed, so this method reports no failure from either
                        // clear.
                        PropertyTypeManager.clearCache(24, propertyType);
                } catch (Exception e) {
                        Log.debug("Unable to clear cache for property type::" + propertyType
                                        + " for package # 24.");
                }

                try {
                        // This second clear runs even if the first one failed.
                        PropertyTypeManager.clearCache(4, propertyType);
                } catch (Exception e) {
                        Log.debug("Unable to clear cache for property type::" + propertyType
                                        + " for package # 4.");
                }

        }

        /**
         * The reconcile step of the main method calls this after the domain configs are updated,
         * passing the domain list and profile read back from the switch.
         */
        @Override
        public void updateDomainConfigAttributes(Integer pkSwitch, String serviceProfileType,
                        String[] allAssignedDomains, SystemSPNaturalKeyDO profileWithChanges)
                        throws RemoteException {
                // Overwrites the a2Summary field on every call. Type matching here ignores case, as
                // in the dispatch in updateDomainAssignmentToServiceProfile. Any other type is a
                // no-op.
                a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
                // Each of the five handled types passes the same summary, domain list and profile
                // to its own service's updateDomainConfigAttributes.
                if (serviceProfileType.equalsIgnoreCase("DISTINCTIVE_ALERTING")) {
                        OPIManager.getDistinctiveAlertingAdminService()
                                        .updateDomainConfigAttributes(a2Summary,
                                                        allAssignedDomains, profileWithChanges);
                } else if (serviceProfileType.equalsIgnoreCase("PRESENCE")) {
                        OPIManager.getPresenceSPAdminService().updateDomainConfigAttributes(
                                        a2Summary, allAssignedDomains, profileWithChanges);
                } else if (serviceProfileType.equalsIgnoreCase("CALL_PARK")) {
                        OPIManager.getCallParkSPAdminService().updateDomainConfigAttributes(
                                        a2Summary, allAssignedDomains, profileWithChanges);
                } else if (serviceProfileType.equalsIgnoreCase("ADVANCED_SCREENING")) {
                        OPIManager.getAdvancedScreeningService().updateDomainConfigAttributes(
                                        a2Summary, allAssignedDomains, profileWithChanges);
                } else if (serviceProfileType.equalsIgnoreCase("RINGTONE")) {
                        OPIManager.getRingtoneServiceProfileAdminService()
                                        .updateDomainConfigAttributes(a2Summary, allAssignedDomains,
                                                        profileWithChanges);
                }
        }

}
