package strata.nortel.service.opi;

import com.genband.ws.distinctivealerting.DistinctiveAlertingAdminIF;
import com.genband.ws.oip.OIPServiceProfileAdminIF;
import com.genband.ws.speeddial.SpeedDialSPAdminIF;
import com.genband.ws.wakeup.WakeUpCallAdminIF;
import com.nortelnetworks.ws.accountcodes.AccountCodesServiceProfileAdminIF;
import com.nortelnetworks.ws.addrbook.AddrBookServiceProfileAdminIF;
import com.nortelnetworks.ws.adhocconf.AdhocConfServiceProfileAdminIF;
import com.nortelnetworks.ws.advscr.AdvScrServiceProfileAdminIF;
import com.nortelnetworks.ws.agcf.AgcfServiceProfileAdminIF;
import com.nortelnetworks.ws.allowedclients.AllowedClientsServiceProfileAdminIF;
import com.nortelnetworks.ws.authcodes.AuthCodesAdminIF;
import com.nortelnetworks.ws.callanchoring.CallAnchServiceProfileAdminIF;
import com.nortelnetworks.ws.callfwd.CallFwdServiceProfileAdminIF;
import com.nortelnetworks.ws.callgrab.CallGrabServiceProfileAdminIF;
import com.nortelnetworks.ws.calllog.CallLogServiceProfileAdminIF;
import com.nortelnetworks.ws.callpark.CallParkServiceProfileAdminIF;
import com.nortelnetworks.ws.callpickup.CPUServiceProfileAdminIF;
import com.nortelnetworks.ws.callreturn.CallReturnServiceProfileAdminIF;
import com.nortelnetworks.ws.callscreening.CallTypeScrServiceProfileAdminIF;
import com.nortelnetworks.ws.clientcollab.ClientCollabServiceProfileAdminIF;
import com.nortelnetworks.ws.clir.CLIRServiceProfileAdminIF;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.crbt.CrbtServiceProfileAdminIF;
import com.nortelnetworks.ws.cs2000gic.CS2000GICServiceProfileAdminIF;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsServiceProfileAdminIF;
import com.nortelnetworks.ws.e911.E911ServiceProfileAdminIF;
import com.nortelnetworks.ws.equalaccessiw.EqualAccessServiceProfileAdminIF;
import com.nortelnetworks.ws.hotline.HotlineServiceProfileAdminIF;
import com.nortelnetworks.ws.instantmessaging.InstantMessagingSPAdminIF;
import com.nortelnetworks.ws.intercomterm.IntercomTerminationAdminIF;
import com.nortelnetworks.ws.mcr.MCRServiceProfileAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeServiceProfileAdminIF;
import com.nortelnetworks.ws.mlr.MLRServiceProfileAdminIF;
import com.nortelnetworks.ws.mobextn.MobileExtensionServiceProfileAdminIF;
import com.nortelnetworks.ws.ncwd.NcwdServiceProfileAdminIF;
import com.nortelnetworks.ws.presence.PresenceServiceProfileAdminIF;
import com.nortelnetworks.ws.qos.QoSServiceProfileAdminIF;
import com.nortelnetworks.ws.selreject.SelectiveCallRejectServiceProfileAdminIF;
import com.nortelnetworks.ws.shortmessage.ShortMessageServiceProfileAdminIF;
import com.nortelnetworks.ws.tdmmwi.TdmMwiServiceProfileAdminIF;
import com.nortelnetworks.ws.threewaycall.ThreeWayCallSPAdminIF;
import com.nortelnetworks.ws.tr87clientcontrol.TR87ClientControlServiceProfileAdminIF;
import com.nortelnetworks.ws.ucomm.UCommServiceProfileAdminIF;
import com.nortelnetworks.ws.videodata.VideoServiceProfileAdminIF;
import com.nortelnetworks.ws.vm.VoiceMailServiceProfileAdminIF;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import strata.common.bo.A2Domain;
import strata.common.bo.Config;
import strata.common.bo.SwitchSummary;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.pswitch.a2.A2SwitchType;
import strata.util.PropertyTypeException;

/**
 * Pushes a domain's system service profile choices to the switch's admin web services, one remote
 * service per feature name.
 */
public class OPIServiceImpl extends BaseWebServiceImpl implements OPIService {

    /**
     * Does nothing unless targetA2Summary is non-null, domain is a top-level domain, and the
     * domain config has a child container named spArrayCfgName. domain must be non-null whenever
     * targetA2Summary is. selectedService is matched case-insensitively against a fixed set of
     * names. A name outside that set makes no remote call, but the persistent-domain step at the
     * end still runs. Each child container is one profile, keyed by its "name" property. Children
     * marked for delete go to a remove call; all others go to a set call, and the set call always
     * runs first.
     */
    @Override
    public void saveServiceProfileChanges(SwitchSummary targetA2Summary, A2Domain domain,
            String selectedService, String spArrayCfgName) throws ProvisioningException,
            RemoteException, PropertyTypeException {
        // Stays null when nothing is found, so a null targetA2Summary returns without touching
        // domain.
        Config serviceProfiles = null;
        if (targetA2Summary != null) {
            try {
                // Subdomains are skipped entirely: no remote calls and no domain config
                // assignment.
                if (domain.isSubDomain() == false) {
                    serviceProfiles = (Config) domain.getConfig()
                            .getChildPropertyContainer(spArrayCfgName);
                    // With no container under spArrayCfgName, no remote call is made and
                    // assignServiceProfileDomainConfig is not reached.
                    if (serviceProfiles != null) {
                        List<Config> children = serviceProfiles.getChildPropertyContainers();
                        ArrayList<SystemSPNaturalKeyDO> serviceProfilesList = new ArrayList<SystemSPNaturalKeyDO>();
                        ArrayList<SystemSPNaturalKeyDO> deleteServiceProfilesList = new ArrayList<SystemSPNaturalKeyDO>();
                        // Iteration keeps the container's child order, so both arrays sent to the
                        // switch list profiles in that order.
                        Iterator<Config> i = children.iterator();

                        while (i.hasNext()) {
                            Config child = i.next();
                            // The "name" property is the only part of the child used as the key.
                            // Two children with the same name give two equal entries, and both are
                            // sent; nothing here removes duplicates.
                            SystemSPNaturalKeyDO serviceProfileDO = new SystemSPNaturalKeyDO(
                                    child.getPropertyValue("name"));

                            // Deletion is decided only by the child's mark. Marked children still
                            // exist in the config at this point; this method only tells the switch
                            // about them.
                            if (!child.isMarkedForDelete()) {
                                serviceProfilesList.add(serviceProfileDO);
                            } else {
                                deleteServiceProfilesList.add(serviceProfileDO);
                            }
                        }

                        // The set call below runs when at least one profile is kept, or when there
                        // are no children at all. In the second case an empty array is sent. It is
                        // skipped only when every child is marked for delete. Examples: 3 children
                        // with 1 marked gives a set of 2, then a remove of 1. 2 children with both
                        // marked gives no set and a remove of 2. 0 children gives a set of 0 and
                        // no remove.
                        SystemSPNaturalKeyDO[] serviceProfilesDOs =
                                serviceProfilesList.toArray(new SystemSPNaturalKeyDO[0]);

                        // One domain key serves both the set and the remove calls, so both act on
                        // the same domain name.
                        DomainNaturalKeyDO domainKey = new DomainNaturalKeyDO(domain.getName());

                        // make web service call for profile creation or update
                        if ((serviceProfilesDOs.length > 0) || ((serviceProfilesDOs.length == 0) &&
                                (deleteServiceProfilesList.size() == 0))) {
                            //service profiles need to be created or updated
                            if (selectedService.equalsIgnoreCase("presence")) {
                                // Each branch below gets its admin interface for this switch from
                                // OPIServiceManager and calls setSystemProfilesForDomain. The same
                                // name strings appear again in the remove chain. A new service
                                // name has to be added to both chains with the same spelling, or
                                // set and remove will act on different sets of services.
                                PresenceServiceProfileAdminIF presenceSPService =
                                        OPIServiceManager
                                                .getPresenceServiceProfileAdminService(targetA2Summary);
                                presenceSPService.setSystemProfilesForDomain(domainKey,
                                        serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("meetme")) {
                                MeetMeServiceProfileAdminIF meetmeSPService =
                                        OPIServiceManager
                                                .getMeetMeServiceProfileAdminService(targetA2Summary);
                                meetmeSPService.setSystemProfilesForDomain(domainKey,
                                        serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("im")) {
                                InstantMessagingSPAdminIF spService =
                                        OPIServiceManager
                                                .getInstantMessagingSPAdminService(targetA2Summary);
                                spService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("advscr")) {
                                AdvScrServiceProfileAdminIF asService =
                                        OPIServiceManager.getAdvScrSPAdminService(targetA2Summary);
                                asService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("callpark")) {
                                CallParkServiceProfileAdminIF cpService =
                                        OPIServiceManager
                                                .getCallParkSPAdminService(targetA2Summary);
                                cpService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("voicemail")) {
                                VoiceMailServiceProfileAdminIF vmService =
                                        OPIServiceManager
                                                .getVoiceMailServiceProfileAdminService(targetA2Summary);
                                vmService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("addrbook")) {
                                AddrBookServiceProfileAdminIF addrBookService =
                                        OPIServiceManager
                                                .getAddrBookServiceProfileAdminService(targetA2Summary);
                                addrBookService.setSystemProfilesForDomain(domainKey,
                                        serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("crbt")) {
                                CrbtServiceProfileAdminIF crbtService =
                                        OPIServiceManager.getCrbtSPAdminService(targetA2Summary);
                                crbtService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("mobextn")) {
                                MobileExtensionServiceProfileAdminIF mobExtnService =
                                        OPIServiceManager
                                                .getMobileExtensionSPAdminService(targetA2Summary);
                                mobExtnService.setSystemProfilesForDomain(domainKey,
                                        serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("allowedclients")) {
                                AllowedClientsServiceProfileAdminIF acService =
                                        OPIServiceManager
                                                .getAllowedClientsSPAdminService(targetA2Summary);
                                acService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("clientcollab")) {
                                ClientCollabServiceProfileAdminIF ccService =
                                        OPIServiceManager
                                                .getClientCollaborationSPAdminService(targetA2Summary);
                                ccService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("nwcalllog")) {
                                CallLogServiceProfileAdminIF nclService =
                                        OPIServiceManager
                                                .getNWCallLogSPAdminService(targetA2Summary);
                                nclService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("video")) {
                                VideoServiceProfileAdminIF videoService =
                                        OPIServiceManager
                                                .getVideoServiceProfileAdminService(targetA2Summary);
                                videoService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("audioconf")) {
                                AdhocConfServiceProfileAdminIF audConfService =
                                        OPIServiceManager
                                                .getAdhocConfServiceProfileAdminService(targetA2Summary);
                                audConfService.setSystemProfilesForDomain(domainKey,
                                        serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("selreject")) {
                                SelectiveCallRejectServiceProfileAdminIF scrService =
                                        OPIServiceManager
                                                .getSelectiveCallRejectServiceProfileAdminService(targetA2Summary);
                                scrService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("callgrab")) {
                                CallGrabServiceProfileAdminIF callGrabService =
                                        OPIServiceManager
                                                .getCallGrabServiceProfileAdminService(targetA2Summary);
                                callGrabService.setSystemProfilesForDomain(domainKey,
                                        serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("calltypebased")) {
                                CallTypeScrServiceProfileAdminIF ctsService =
                                        OPIServiceManager
                                                .getCallTypeScrSPService(targetA2Summary);
                                ctsService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("hotline")) {
                                HotlineServiceProfileAdminIF hlService =
                                        OPIServiceManager.getHotlineService(targetA2Summary);
                                hlService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("tr87clientcontrol")) {
                                TR87ClientControlServiceProfileAdminIF tr87Service =
                                        OPIServiceManager
                                                .getTR87ClientControlService(targetA2Summary);
                                tr87Service.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("agcf")) {
                                AgcfServiceProfileAdminIF agcfService =
                                        OPIServiceManager.getAgcfService(targetA2Summary);
                                agcfService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("callreturn")) {
                                CallReturnServiceProfileAdminIF crService =
                                        OPIServiceManager
                                                .getCallReturnSPAdminService(targetA2Summary);
                                crService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("threewaycall")) {
                                ThreeWayCallSPAdminIF twcService =
                                        OPIServiceManager
                                                .getThreeWayCallSPAdminService(targetA2Summary);
                                twcService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("denyallcalls")) {
                                DenyAllCallsServiceProfileAdminIF dacService =
                                        OPIServiceManager
                                                .getDenyAllCallsSPAdminService(targetA2Summary);
                                dacService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("mcr")) {
                                MCRServiceProfileAdminIF mcrService =
                                        OPIServiceManager.getMCRSPAdminService(targetA2Summary);
                                mcrService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("multipleregister")) {
                                MLRServiceProfileAdminIF mlrService =
                                        OPIServiceManager
                                                .getMultipleRegisterSPAdminService(targetA2Summary);
                                mlrService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("qos")) {
                                QoSServiceProfileAdminIF qosService =
                                        OPIServiceManager.getQOSAdminService(targetA2Summary);
                                qosService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("callpickup")) {
                                CPUServiceProfileAdminIF cpuService =
                                        OPIServiceManager.getCPUServiceProfileAdminService(targetA2Summary);
                                cpuService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("acccodes")) {
                                AccountCodesServiceProfileAdminIF accCodesService =
                                        OPIServiceManager
                                                .getAccCodeServiceProfileAdminService(targetA2Summary);
                                accCodesService.setSystemProfilesForDomain(domainKey,
                                        serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("authcodes")) {
                                AuthCodesAdminIF authCodeService =
                                        OPIServiceManager
                                                .getAuthCodesAdminService(targetA2Summary);
                                authCodeService.setSystemProfilesForDomain(domainKey,
                                        serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase(
                                    "cfwdvariants")) {
                                CallFwdServiceProfileAdminIF cFwdService =
                                        OPIServiceManager
                                                .getCallFwdServiceProfileAdminService(targetA2Summary);
                                cFwdService.setSystemProfilesForDomain(domainKey,
                                        serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("clir")) {
                                CLIRServiceProfileAdminIF clirService =
                                        OPIServiceManager
                                                .getCLIRServiceProfileAdminService(targetA2Summary);
                                clirService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("equalaccess")) {
                                EqualAccessServiceProfileAdminIF equalAccessService =
                                        OPIServiceManager
                                                .getEqulAccServiceProfileAdminService(targetA2Summary);
                                equalAccessService.setSystemProfilesForDomain(domainKey,
                                        serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("tdmmwi")) {
                                TdmMwiServiceProfileAdminIF tdmService =
                                        OPIServiceManager.
                                                getTdmMwiServiceProfileAdminIFService(targetA2Summary);
                                tdmService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("ncwd")) {
                                NcwdServiceProfileAdminIF ncwdService =
                                        OPIServiceManager
                                                .getNcwdServiceProfileAdminService(targetA2Summary);
                                ncwdService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("ucomm")) {
                                UCommServiceProfileAdminIF uCommService =
                                        OPIServiceManager
                                                .getUCommServiceProfileAdminService(targetA2Summary);
                                uCommService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("shortmessage")) {
                                ShortMessageServiceProfileAdminIF smSPAService =
                                        OPIServiceManager
                                                .getShortMessageService(targetA2Summary);
                                smSPAService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("intercomterm")) {
                                IntercomTerminationAdminIF intercomTermService =
                                        OPIServiceManager.getIntercomTerminationAdminService(targetA2Summary);
                                intercomTermService.setSystemProfilesForDomain(domainKey,
                                        serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("speeddial")) {
                                SpeedDialSPAdminIF sdService =
                                        OPIServiceManager.getSpeedDialServiceProfileAdminService(targetA2Summary);
                                sdService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("wakeupcall")) {
                                WakeUpCallAdminIF wkupService =
                                        OPIServiceManager.getWakeUpCallAdminService(targetA2Summary);
                                wkupService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("callanchoring")) {
                                CallAnchServiceProfileAdminIF caservice =
                                        OPIServiceManager.getCallAnchServiceProfileAdminIF(
                                                targetA2Summary);
                                caservice.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("distinctivealerting")) {
                                // Distinctive alerting is sent only when this switch check passes.
                                // Otherwise the branch is matched but nothing is sent, and no
                                // error is raised.
                                if (A2SwitchType.isVersion18_0_20_0OrLater(targetA2Summary)) {
                                    DistinctiveAlertingAdminIF daservice =
                                            OPIServiceManager.getDistinctiveAlertingAdminService(
                                                    targetA2Summary);
                                    daservice.setSystemProfilesForDomain(domainKey,
                                            serviceProfilesDOs);
                                }
                            } else if (selectedService.equalsIgnoreCase("cs2000gic")) {
                                CS2000GICServiceProfileAdminIF c20gicservice =
                                        OPIServiceManager.getCS2000GICAdminService(targetA2Summary);
                                c20gicservice.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("oip")) {
                                OIPServiceProfileAdminIF oipservice =
                                        OPIServiceManager.getOIPServiceProfileAdminIF(targetA2Summary);
                                oipservice.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("e911options")) {
                                E911ServiceProfileAdminIF e911Service = OPIServiceManager
                                        .getE911ServiceProfileAdminService(targetA2Summary);
                                e911Service.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            }else if (selectedService.equalsIgnoreCase("blf")) {
                                // BLF is the only service built directly from the switch's primary
                                // key instead of being looked up through OPIServiceManager. A new
                                // instance is created for this call.
                                BLFServiceProfileAdminServiceImpl blfService = new BLFServiceProfileAdminServiceImpl(targetA2Summary.getPkSwitch());
                                blfService.setSystemProfilesForDomain(domainKey, serviceProfilesDOs);
                            }

                        }

                        // delete those service profiles that were marked for deletion
                        SystemSPNaturalKeyDO[] deleteServiceProfilesDOs =
                                deleteServiceProfilesList.toArray(new SystemSPNaturalKeyDO[0]);

                        // Removal runs only when something is marked. It runs after the set call
                        // in the same invocation. If the set call throws, no profiles are removed
                        // and the switch keeps whatever the set call left.
                        if (deleteServiceProfilesDOs.length > 0) {
                            // This chain mirrors the set chain branch for branch and passes only
                            // the marked names to removeSystemProfilesFromDomain.
                            if (selectedService.equalsIgnoreCase("presence")) {
                                PresenceServiceProfileAdminIF presenceSPService =
                                        OPIServiceManager
                                                .getPresenceServiceProfileAdminService(targetA2Summary);
                                presenceSPService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("meetme")) {
                                MeetMeServiceProfileAdminIF meetmeSPService =
                                        OPIServiceManager
                                                .getMeetMeServiceProfileAdminService(targetA2Summary);
                                meetmeSPService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("im")) {
                                InstantMessagingSPAdminIF spService =
                                        OPIServiceManager
                                                .getInstantMessagingSPAdminService(targetA2Summary);
                                spService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("advscr")) {
                                AdvScrServiceProfileAdminIF asService =
                                        OPIServiceManager.getAdvScrSPAdminService(targetA2Summary);
                                asService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("callpark")) {
                                CallParkServiceProfileAdminIF cpService =
                                        OPIServiceManager
                                                .getCallParkSPAdminService(targetA2Summary);
                                cpService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("voicemail")) {
                                VoiceMailServiceProfileAdminIF vmService =
                                        OPIServiceManager
                                                .getVoiceMailServiceProfileAdminService(targetA2Summary);
                                vmService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("addrbook")) {
                                AddrBookServiceProfileAdminIF addrBookService =
                                        OPIServiceManager
                                                .getAddrBookServiceProfileAdminService(targetA2Summary);
                                addrBookService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("crbt")) {
                                CrbtServiceProfileAdminIF crbtService =
                                        OPIServiceManager.getCrbtSPAdminService(targetA2Summary);
                                crbtService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("mobextn")) {
                                MobileExtensionServiceProfileAdminIF mobExtnService =
                                        OPIServiceManager
                                                .getMobileExtensionSPAdminService(targetA2Summary);
                                mobExtnService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("allowedclients")) {
                                AllowedClientsServiceProfileAdminIF acService =
                                        OPIServiceManager
                                                .getAllowedClientsSPAdminService(targetA2Summary);
                                acService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("clientcollab")) {
                                ClientCollabServiceProfileAdminIF ccService =
                                        OPIServiceManager
                                                .getClientCollaborationSPAdminService(targetA2Summary);
                                ccService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("nwcalllog")) {
                                CallLogServiceProfileAdminIF nclService =
                                        OPIServiceManager
                                                .getNWCallLogSPAdminService(targetA2Summary);
                                nclService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("video")) {
                                VideoServiceProfileAdminIF videoService =
                                        OPIServiceManager
                                                .getVideoServiceProfileAdminService(targetA2Summary);
                                videoService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("audioconf")) {
                                AdhocConfServiceProfileAdminIF audConfService =
                                        OPIServiceManager
                                                .getAdhocConfServiceProfileAdminService(targetA2Summary);
                                audConfService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("selreject")) {
                                SelectiveCallRejectServiceProfileAdminIF scrService =
                                        OPIServiceManager
                                                .getSelectiveCallRejectServiceProfileAdminService(targetA2Summary);
                                scrService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("callgrab")) {
                                CallGrabServiceProfileAdminIF callGrabService =
                                        OPIServiceManager
                                                .getCallGrabServiceProfileAdminService(targetA2Summary);
                                callGrabService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("calltypebased")) {
                                CallTypeScrServiceProfileAdminIF ctsService =
                                        OPIServiceManager
                                                .getCallTypeScrSPService(targetA2Summary);
                                ctsService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("hotline")) {
                                HotlineServiceProfileAdminIF hlService =
                                        OPIServiceManager.getHotlineService(targetA2Summary);
                                hlService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("tr87clientcontrol")) {
                                TR87ClientControlServiceProfileAdminIF tr87Service =
                                        OPIServiceManager
                                                .getTR87ClientControlService(targetA2Summary);
                                tr87Service.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("agcf")) {
                                AgcfServiceProfileAdminIF agcfService =
                                        OPIServiceManager.getAgcfService(targetA2Summary);
                                agcfService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("callreturn")) {
                                CallReturnServiceProfileAdminIF crService =
                                        OPIServiceManager
                                                .getCallReturnSPAdminService(targetA2Summary);
                                crService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("threewaycall")) {
                                ThreeWayCallSPAdminIF twcService =
                                        OPIServiceManager
                                                .getThreeWayCallSPAdminService(targetA2Summary);
                                twcService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("denyallcalls")) {
                                DenyAllCallsServiceProfileAdminIF dacService =
                                        OPIServiceManager
                                                .getDenyAllCallsSPAdminService(targetA2Summary);
                                dacService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("mcr")) {
                                MCRServiceProfileAdminIF mcrService =
                                        OPIServiceManager.getMCRSPAdminService(targetA2Summary);
                                mcrService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("multipleregister")) {
                                MLRServiceProfileAdminIF mlrService =
                                        OPIServiceManager
                                                .getMultipleRegisterSPAdminService(targetA2Summary);
                                mlrService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("qos")) {
                                QoSServiceProfileAdminIF qosService =
                                        OPIServiceManager.getQOSAdminService(targetA2Summary);
                                qosService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("callpickup")) {
                                CPUServiceProfileAdminIF cpuService =
                                        OPIServiceManager.getCPUServiceProfileAdminService(targetA2Summary);
                                cpuService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("acccodes")) {
                                AccountCodesServiceProfileAdminIF accCodesService =
                                        OPIServiceManager
                                                .getAccCodeServiceProfileAdminService(targetA2Summary);
                                accCodesService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("authcodes")) {
                                AuthCodesAdminIF authCodeService =
                                        OPIServiceManager
                                                .getAuthCodesAdminService(targetA2Summary);
                                authCodeService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase(
                                    "cfwdvariants")) {
                                CallFwdServiceProfileAdminIF cFwdService =
                                        OPIServiceManager
                                                .getCallFwdServiceProfileAdminService(targetA2Summary);
                                cFwdService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("clir")) {
                                CLIRServiceProfileAdminIF clirService =
                                        OPIServiceManager
                                                .getCLIRServiceProfileAdminService(targetA2Summary);
                                clirService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("equalaccess")) {
                                EqualAccessServiceProfileAdminIF equalAccessService =
                                        OPIServiceManager
                                                .getEqulAccServiceProfileAdminService(targetA2Summary);
                                equalAccessService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("tdmmwi")) {
                                TdmMwiServiceProfileAdminIF tdmService =
                                        OPIServiceManager.
                                                getTdmMwiServiceProfileAdminIFService(targetA2Summary);
                                tdmService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("ncwd")) {
                                NcwdServiceProfileAdminIF ncwdService =
                                        OPIServiceManager
                                                .getNcwdServiceProfileAdminService(targetA2Summary);
                                ncwdService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);

                            } else if (selectedService.equalsIgnoreCase("ucomm")) {
                                UCommServiceProfileAdminIF uCommService =
                                        OPIServiceManager
                                                .getUCommServiceProfileAdminService(targetA2Summary);
                                uCommService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);

                            } else if (selectedService.equalsIgnoreCase("shortmessage")) {
                                ShortMessageServiceProfileAdminIF smSPAService =
                                        OPIServiceManager
                                                .getShortMessageService(targetA2Summary);
                                smSPAService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("intercomterm")) {
                                IntercomTerminationAdminIF intercomTermService =
                                        OPIServiceManager.getIntercomTerminationAdminService(targetA2Summary);
                                intercomTermService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("speeddial")) {
                                SpeedDialSPAdminIF sdService =
                                        OPIServiceManager.getSpeedDialServiceProfileAdminService(targetA2Summary);
                                sdService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("wakeupcall")) {
                                WakeUpCallAdminIF wkupService =
                                        OPIServiceManager.getWakeUpCallAdminService(targetA2Summary);
                                wkupService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("callanchoring")) {
                                CallAnchServiceProfileAdminIF caservice =
                                        OPIServiceManager.getCallAnchServiceProfileAdminIF(
                                                targetA2Summary);
                                caservice.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("distinctivealerting")) {
                                // Uses the same switch check as the set chain. On switches that
                                // fail it, marked profiles are not removed remotely either.
                                if (A2SwitchType.isVersion18_0_20_0OrLater(targetA2Summary)) {
                                    DistinctiveAlertingAdminIF daservice =
                                            OPIServiceManager.getDistinctiveAlertingAdminService(
                                                    targetA2Summary);
                                    daservice.removeSystemProfilesFromDomain(domainKey,
                                            deleteServiceProfilesDOs);
                                }
                            } else if (selectedService.equalsIgnoreCase("cs2000gic")) {
                                CS2000GICServiceProfileAdminIF c20gicservice =
                                        OPIServiceManager.getCS2000GICAdminService(targetA2Summary);
                                c20gicservice.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("oip")) {
                                OIPServiceProfileAdminIF oipservice =
                                        OPIServiceManager.getOIPServiceProfileAdminIF(targetA2Summary);
                                oipservice.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            } else if (selectedService.equalsIgnoreCase("e911options")) {
                                E911ServiceProfileAdminIF e911Service = OPIServiceManager
                                        .getE911ServiceProfileAdminService(targetA2Summary);
                                e911Service.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            }else if (selectedService.equalsIgnoreCase("blf")) {
                                // A second BLF instance is created here, separate from the one
                                // used in the set chain.
                                BLFServiceProfileAdminServiceImpl blfService = new BLFServiceProfileAdminServiceImpl(targetA2Summary.getPkSwitch());
                                blfService.removeSystemProfilesFromDomain(domainKey,
                                        deleteServiceProfilesDOs);
                            }
                        }

                        // Runs only after both remote steps finish without an exception.
                        // Non-persistent domains skip it.
                        if (domain.isPersistent()) {
                            assignServiceProfileDomainConfig(domain, selectedService);
                        }
                    }
                }
            } catch (ProvisioningException ae) {
                // Any ProvisioningException from the calls above, including from
                // assignServiceProfileDomainConfig, reaches the caller as a RemoteException. Only
                // getMessage1() is carried over; the original exception is not attached as the
                // cause. RemoteException and PropertyTypeException are not caught here and pass
                // through unchanged.
                RemoteException re = new RemoteException(ae.getMessage1());
                throw re;
            }
        }
    }

}
