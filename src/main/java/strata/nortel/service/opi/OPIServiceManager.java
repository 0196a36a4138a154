/*
 * Builds Apache Axis SOAP client stubs for the provisioning web services of an A2 switch. A
 * factory first resolves the given switch to an enabled OPI connection through getOPISwitchConn.
 * It then forms the endpoint from getBaseUrl plus the locator's WSDD service name, decrypts the
 * password with getOPIPassword, and lets setParamforService put credentials, an OPI version header
 * and an optional timeout on the stub. Nothing is cached, so each call creates a fresh locator and
 * stub. A few factories also register custom serializers or pick a service name by switch version,
 * and failures are logged and reported as null.
 */
package strata.nortel.service.opi;
import com.nortelnetworks.ims.opi.wsversion.WSVersionMgr;
import com.nortelnetworks.ims.opi.wsversion.WSVersionMgrServiceLocator;
import com.nortelnetworks.ims.opi.wsversion.WSVersionOPIStub;
import com.nortelnetworks.ws.acr.ACRRouteAdminIF;
import com.nortelnetworks.ws.acr.ACRRouteAdminIFServiceLocator;
import com.nortelnetworks.ws.addrbook.AddrBookServiceProfileAdminIF;
import com.nortelnetworks.ws.addrbook.AddrBookServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.addrbook.AddressBookAdminIF;
import com.nortelnetworks.ws.addrbook.AddressBookAdminIFServiceLocator;
import com.nortelnetworks.ws.coresvcs.SystemServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.SystemServiceAdminIFServiceLocator;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIFServiceLocator;
import com.nortelnetworks.ws.cos.CosAdminIF;
import com.nortelnetworks.ws.cos.CosAdminIFServiceLocator;
import com.nortelnetworks.ws.device.DeviceAdminIF;
import com.nortelnetworks.ws.device.DeviceAdminIFServiceLocator;
import com.nortelnetworks.ws.ldap.MatchCriteriaAdminIF;
import com.nortelnetworks.ws.ldap.MatchCriteriaAdminIFServiceLocator;
import com.nortelnetworks.ws.location.LocationAdminIF;
import com.nortelnetworks.ws.location.LocationAdminIFServiceLocator;
import com.nortelnetworks.ws.presence.PresenceServiceProfileAdminIF;
import com.nortelnetworks.ws.presence.PresenceServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.serviceset.ServiceSetAdminIF;
import com.nortelnetworks.ws.serviceset.ServiceSetAdminIFServiceLocator;
import com.nortelnetworks.ws.statusreason.StatusReasonAdminIF;
import com.nortelnetworks.ws.statusreason.StatusReasonAdminIFServiceLocator;
import com.nortelnetworks.ws.svcnode.SvcNodeAdminIF;
import com.nortelnetworks.ws.svcnode.SvcNodeAdminIFServiceLocator;
import com.nortelnetworks.ws.user.UserAdminIF;
import com.nortelnetworks.ws.user.UserAdminIFServiceLocator;
import com.nortelnetworks.ws.user.UserSearchAdminIF;
import com.nortelnetworks.ws.user.UserSearchAdminIFServiceLocator;
import com.nortelnetworks.ws.vm.VoiceMailServiceProfileAdminIF;
import com.nortelnetworks.ws.vm.VoiceMailServiceProfileAdminIFServiceLocator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import javax.xml.rpc.ServiceException;

import opi.OPI;
import opi.OPIServiceLocator;
import opi.OPISoapBindingStub;

import org.apache.axis.client.Stub;
import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.util.Encryptionizer;
import strata.util.StringUtil;
import com.nortelnetworks.ws.admin.AdminPasswordAdminIF;
import com.nortelnetworks.ws.admin.AdminPasswordAdminIFServiceLocator;
import com.nortelnetworks.ws.allowedclients.AllowedClientsServiceProfileAdminIF;
import com.nortelnetworks.ws.allowedclients.AllowedClientsServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.callscreening.CallScreeningAdminIF;
import com.nortelnetworks.ws.callscreening.CallScreeningAdminIFServiceLocator;
import com.nortelnetworks.ws.chargeinfo.ChargeInfoAdminIF;
import com.nortelnetworks.ws.chargeinfo.ChargeInfoAdminIFServiceLocator;
import com.nortelnetworks.ws.crbt.CrbtAdminIF;
import com.nortelnetworks.ws.crbt.CrbtAdminIFServiceLocator;
import com.nortelnetworks.ws.crbt.CrbtRSAdminIF;
import com.nortelnetworks.ws.crbt.CrbtRSAdminIFServiceLocator;
import com.nortelnetworks.ws.crbt.CrbtServiceProfileAdminIF;
import com.nortelnetworks.ws.crbt.CrbtServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.ncwd.NcwdServiceProfileAdminIF;
import com.nortelnetworks.ws.ncwd.NcwdServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.presence.WatcherAdminIF;
import com.nortelnetworks.ws.presence.WatcherAdminIFServiceLocator;
import com.nortelnetworks.ws.selreject.SelectiveCallRejectServiceProfileAdminIF;
import com.nortelnetworks.ws.selreject.SelectiveCallRejectServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.selreject.SelectiveRejectAdminIF;
import com.nortelnetworks.ws.selreject.SelectiveRejectAdminIFServiceLocator;
import com.nortelnetworks.ws.tdmmwi.TdmMwiServiceProfileAdminIF;
import com.nortelnetworks.ws.tdmmwi.TdmMwiServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.videodata.VideoServiceProfileAdminIF;
import com.nortelnetworks.ws.videodata.VideoServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.vm.LineVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.LineVoicemailServerAdminIFServiceLocator;
import com.nortelnetworks.ws.vm.PrefixVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.PrefixVoicemailServerAdminIFServiceLocator;
import com.nortelnetworks.ws.vm.SIPVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.SIPVoicemailServerAdminIFServiceLocator;
import com.nortelnetworks.ws.vm.TrunkVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.TrunkVoicemailServerAdminIFServiceLocator;
import com.nortelnetworks.ws.agcf.AgcfServiceProfileAdminIF;
import com.nortelnetworks.ws.agcf.AgcfServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.asstsvc.AssistantSvcAdminIF;
import com.nortelnetworks.ws.asstsvc.AssistantSvcAdminIFServiceLocator;
import com.nortelnetworks.ws.attendantsupport.AttendantSupportAdminIF;
import com.nortelnetworks.ws.attendantsupport.AttendantSupportAdminIFServiceLocator;
import com.nortelnetworks.ws.homelocale.HomeLocaleAdminIF;
import com.nortelnetworks.ws.homelocale.HomeLocaleAdminIFServiceLocator;
import com.nortelnetworks.ws.iprestriction.IPRestrictionAdminIF;
import com.nortelnetworks.ws.iprestriction.IPRestrictionAdminIFServiceLocator;
import com.nortelnetworks.ws.mcr.MCRServiceProfileAdminIF;
import com.nortelnetworks.ws.mcr.MCRServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.miscgroup.MiscGroupAdminIF;
import com.nortelnetworks.ws.miscgroup.MiscGroupAdminIFServiceLocator;
import com.nortelnetworks.ws.multisitedomain.MultisiteDomainAdminIF;
import com.nortelnetworks.ws.multisitedomain.MultisiteDomainAdminIFServiceLocator;
import com.nortelnetworks.ws.pmc.PMCDataAdminIF;
import com.nortelnetworks.ws.pmc.PMCDataAdminIFServiceLocator;
import com.nortelnetworks.ws.teen.TeenGroupAdminIF;
import com.nortelnetworks.ws.teen.TeenGroupAdminIFServiceLocator;
import com.nortelnetworks.ws.teen.TeenRingToneAdminIF;
import com.nortelnetworks.ws.teen.TeenRingToneAdminIFServiceLocator;
import com.nortelnetworks.ws.threewaycall.ThreeWayCallSPAdminIF;
import com.nortelnetworks.ws.threewaycall.ThreeWayCallSPAdminIFServiceLocator;
import com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlSPAdminIF;
import com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlSPAdminIFServiceLocator;
import com.nortelnetworks.ws.tr87clientcontrol.TR87ClientControlServiceProfileAdminIF;
import com.nortelnetworks.ws.tr87clientcontrol.TR87ClientControlServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.ucd.UCDAdminIF;
import com.nortelnetworks.ws.ucd.UCDAdminIFServiceLocator;
import com.nortelnetworks.ws.ucd.UCDGroupDO;
import com.nortelnetworks.ws.userdata.DataAdminIF;
import com.nortelnetworks.ws.userdata.DataAdminIFServiceLocator;
import com.nortelnetworks.ws.videodata.VideoDataAdminIF;
import com.nortelnetworks.ws.videodata.VideoDataAdminIFServiceLocator;
import javax.xml.namespace.QName;
import org.apache.axis.encoding.TypeMapping;
import org.apache.axis.encoding.TypeMappingRegistry;
import strata.nortel.service.opi.custom.UCDGroupDOSerializerFactory;
import strata.pswitch.a2.A2SwitchType;
import com.genband.ws.distinctivealerting.DistinctiveAlertingAdminIF;
import com.genband.ws.distinctivealerting.DistinctiveAlertingAdminIFServiceLocator;
import com.genband.ws.whisper.WhisperGroupAdminIF;
import com.genband.ws.whisper.WhisperGroupAdminIFServiceLocator;
import com.nortelnetworks.ws.accountcodes.AccountCodesServiceProfileAdminIF;
import com.nortelnetworks.ws.accountcodes.AccountCodesServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.authcodes.AuthCodesAdminIF;
import com.nortelnetworks.ws.authcodes.AuthCodesAdminIFServiceLocator;
import com.nortelnetworks.ws.callfwd.CallFwdServiceProfileAdminIF;
import com.nortelnetworks.ws.callfwd.CallFwdServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.cfi.CFIRouteAdminIF;
import com.nortelnetworks.ws.cfi.CFIRouteAdminIFServiceLocator;
import com.nortelnetworks.ws.cfv.CFVRouteAdminIF;
import com.nortelnetworks.ws.cfv.CFVRouteAdminIFServiceLocator;
import com.nortelnetworks.ws.config.ConfigAdminIF;
import com.nortelnetworks.ws.config.ConfigAdminIFServiceLocator;
import com.nortelnetworks.ws.cs2000gic.CS2000GICServiceProfileAdminIF;
import com.nortelnetworks.ws.cs2000gic.CS2000GICServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.domain.DomainAdminIF;
import com.nortelnetworks.ws.domain.DomainAdminIFServiceLocator;
import com.nortelnetworks.ws.domain.DomainDO;
import com.nortelnetworks.ws.domainisn.DomainISNAdminIF;
import com.nortelnetworks.ws.domainisn.DomainISNAdminIFServiceLocator;
import com.nortelnetworks.ws.domainsoap.DomainSOAPServerAdminIF;
import com.nortelnetworks.ws.domainsoap.DomainSOAPServerAdminIFServiceLocator;
import com.nortelnetworks.ws.intercomterm.IntercomTerminationAdminIF;
import com.nortelnetworks.ws.intercomterm.IntercomTerminationAdminIFServiceLocator;
import com.nortelnetworks.ws.locale.LocaleAdminIF;
import com.nortelnetworks.ws.locale.LocaleAdminIFServiceLocator;
import com.nortelnetworks.ws.ringtone.RingToneAdminIF;
import com.nortelnetworks.ws.ringtone.RingToneAdminIFServiceLocator;
import com.nortelnetworks.ws.rsrcmgmt.LicenseKeyAdminIF;
import com.nortelnetworks.ws.rsrcmgmt.LicenseKeyAdminIFServiceLocator;
import com.nortelnetworks.ws.sla.SlaAdminIF;
import com.nortelnetworks.ws.sla.SlaAdminIFServiceLocator;
import strata.nortel.service.opi.custom.DomainDOSerializerFactory;
import com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataAdminIF;
import com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataAdminIFServiceLocator;
import com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataDO;
import com.nortelnetworks.ws.adhocconf.AdhocConfPSIAdminIF;
import com.nortelnetworks.ws.adhocconf.AdhocConfPSIAdminIFServiceLocator;
import com.nortelnetworks.ws.adhocconf.AdhocConfServiceProfileAdminIF;
import com.nortelnetworks.ws.adhocconf.AdhocConfServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.adhocconf.AdhocRSAdminIF;
import com.nortelnetworks.ws.adhocconf.AdhocRSAdminIFServiceLocator;
import com.nortelnetworks.ws.advscr.AdvScrServiceProfileAdminIF;
import com.nortelnetworks.ws.advscr.AdvScrServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.callgrab.CallGrabServiceProfileAdminIF;
import com.nortelnetworks.ws.callgrab.CallGrabServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.callgrab.CallGrabSystemDataAdminIF;
import com.nortelnetworks.ws.callgrab.CallGrabSystemDataAdminIFServiceLocator;
import com.nortelnetworks.ws.callpark.CallParkServiceProfileAdminIF;
import com.nortelnetworks.ws.callpark.CallParkServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.callpark.CallParkSystemProfileDO;
import com.nortelnetworks.ws.callpickup.CPUServiceProfileAdminIF;
import com.nortelnetworks.ws.callpickup.CPUServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.clir.CLIRServiceProfileAdminIF;
import com.nortelnetworks.ws.clir.CLIRServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.coresvcs.DomainServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.DomainServiceAdminIFServiceLocator;
import com.nortelnetworks.ws.cug.CUGAdminIF;
import com.nortelnetworks.ws.cug.CUGAdminIFServiceLocator;
import com.nortelnetworks.ws.equalaccessiw.EqualAccessServiceProfileAdminIF;
import com.nortelnetworks.ws.equalaccessiw.EqualAccessServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.mct.MctAdminIF;
import com.nortelnetworks.ws.mct.MctAdminIFServiceLocator;
import com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyAdminIF;
import com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyAdminIFServiceLocator;
import com.nortelnetworks.ws.passwordpolicy.PasswordPolicyAdminIF;
import com.nortelnetworks.ws.passwordpolicy.PasswordPolicyAdminIFServiceLocator;
import strata.nortel.service.opi.custom.AdHocConfSystemDataDOSerializerFactory;
import strata.nortel.service.opi.custom.CallParkSystemProfileDOSerializerFactory;
import com.nortelnetworks.ws.callpickup.CPUAdminIF;
import com.nortelnetworks.ws.callpickup.CPUAdminIFServiceLocator;
import com.nortelnetworks.ws.callreturn.CallReturnServiceProfileAdminIF;
import com.nortelnetworks.ws.callreturn.CallReturnServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.callscreening.CallScrFeatureXLAAdminIF;
import com.nortelnetworks.ws.callscreening.CallScrFeatureXLAAdminIFServiceLocator;
import com.nortelnetworks.ws.callscreening.CallTypeScrServiceProfileAdminIF;
import com.nortelnetworks.ws.callscreening.CallTypeScrServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.clientcollab.ClientCollabServiceProfileAdminIF;
import com.nortelnetworks.ws.clientcollab.ClientCollabServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsAdminIF;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsAdminIFServiceLocator;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsServiceProfileAdminIF;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.dtg.DTGAdminIF;
import com.nortelnetworks.ws.dtg.DTGAdminIFServiceLocator;
import com.nortelnetworks.ws.hotline.HotlineServiceProfileAdminIF;
import com.nortelnetworks.ws.hotline.HotlineServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.hunting.HuntGroupAdminIF;
import com.nortelnetworks.ws.hunting.HuntGroupAdminIFServiceLocator;
import com.nortelnetworks.ws.hunting.HuntGroupDO;
import com.nortelnetworks.ws.instantmessaging.InstantMessagingSPAdminIF;
import com.nortelnetworks.ws.instantmessaging.InstantMessagingSPAdminIFServiceLocator;
import com.nortelnetworks.ws.meetme.MeetMeAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeAdminIFServiceLocator;
import com.nortelnetworks.ws.meetme.MeetMeServiceProfileAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.vsc.StarcodeDataAdminIF;
import com.nortelnetworks.ws.vsc.StarcodeDataAdminIFServiceLocator;
import com.nortelnetworks.ws.vsc.VSCfeatureXLAAdminIF;
import com.nortelnetworks.ws.vsc.VSCfeatureXLAAdminIFServiceLocator;
import strata.nortel.service.opi.custom.HuntGroupDOSerializerFactory;
import com.nortelnetworks.ws.calllog.CallLogServiceProfileAdminIF;
import com.nortelnetworks.ws.calllog.CallLogServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.dnnumqual.DNNumQualifierAdminIF;
import com.nortelnetworks.ws.dnnumqual.DNNumQualifierAdminIFServiceLocator;
import com.nortelnetworks.ws.mcd.MCDAdminIF;
import com.nortelnetworks.ws.mcd.MCDAdminIFServiceLocator;
import com.nortelnetworks.ws.meetme.MeetMePSIAdminIF;
import com.nortelnetworks.ws.meetme.MeetMePSIAdminIFServiceLocator;
import com.nortelnetworks.ws.meetme.MeetMeRSAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeRSAdminIFServiceLocator;
import com.nortelnetworks.ws.mlr.MLRServiceProfileAdminIF;
import com.nortelnetworks.ws.mlr.MLRServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.mobextn.MobExtnFeatureXLAAdminIF;
import com.nortelnetworks.ws.mobextn.MobExtnFeatureXLAAdminIFServiceLocator;
import com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLAAdminIF;
import com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLAAdminIFServiceLocator;
import com.nortelnetworks.ws.mobextn.MobileExtensionServiceProfileAdminIF;
import com.nortelnetworks.ws.mobextn.MobileExtensionServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.mobextn.MobileExtensionUserProfileDO;
import com.nortelnetworks.ws.moh.MusicOnHoldAdminIF;
import com.nortelnetworks.ws.moh.MusicOnHoldAdminIFServiceLocator;
import com.nortelnetworks.ws.pbr.PBRouteAdminIF;
import com.nortelnetworks.ws.pbr.PBRouteAdminIFServiceLocator;
import com.nortelnetworks.ws.qos.QoSServiceProfileAdminIF;
import com.nortelnetworks.ws.qos.QoSServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.route.RouteAdminIF;
import com.nortelnetworks.ws.route.RouteAdminIFServiceLocator;
import com.nortelnetworks.ws.staticroute.StaticRouteAdminIF;
import com.nortelnetworks.ws.staticroute.StaticRouteAdminIFServiceLocator;
import com.nortelnetworks.ws.timeblock.TimeBlockAdminIF;
import com.nortelnetworks.ws.timeblock.TimeBlockAdminIFServiceLocator;
import com.nortelnetworks.ws.vm.HostVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.HostVoicemailServerAdminIFServiceLocator;
import com.nortelnetworks.ws.vm.UserVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.UserVoicemailServerAdminIFServiceLocator;
import strata.nortel.service.opi.custom.MobileExtensionUserProfileDOSerializerFactory;
import com.genband.ws.oip.OIPServiceProfileAdminIF;
import com.genband.ws.oip.OIPServiceProfileAdminIFServiceLocator;
import com.genband.ws.speeddial.SpeedDialAdminIF;
import com.genband.ws.speeddial.SpeedDialAdminIFServiceLocator;
import com.genband.ws.speeddial.SpeedDialSPAdminIF;
import com.genband.ws.speeddial.SpeedDialSPAdminIFServiceLocator;
import com.genband.ws.wakeup.WakeUpCallAdminIF;
import com.genband.ws.wakeup.WakeUpCallAdminIFServiceLocator;
import com.nortelnetworks.ws.callanchoring.CallAnchServiceProfileAdminIF;
import com.nortelnetworks.ws.callanchoring.CallAnchServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.cd2.CDAdminIF;
import com.nortelnetworks.ws.cd2.CDAdminIFServiceLocator;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSPAdminIF;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSPAdminIFServiceLocator;
import com.nortelnetworks.ws.domainsipprofile.DomainSIPProfileAdminIF;
import com.nortelnetworks.ws.domainsipprofile.DomainSIPProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.numberqualifier.NumberQualifierAdminIF;
import com.nortelnetworks.ws.numberqualifier.NumberQualifierAdminIFServiceLocator;
import com.nortelnetworks.ws.presauth.PresenceAuthorizationAdminIF;
import com.nortelnetworks.ws.presauth.PresenceAuthorizationAdminIFServiceLocator;
import com.nortelnetworks.ws.presence.PresenceAdminIF;
import com.nortelnetworks.ws.presence.PresenceAdminIFServiceLocator;
import com.nortelnetworks.ws.ringtone.RingToneServiceProfileAdminIF;
import com.nortelnetworks.ws.ringtone.RingToneServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeAdminIF;
import com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeAdminIFServiceLocator;
import com.nortelnetworks.ws.shortmessage.ShortMessageServiceProfileAdminIF;
import com.nortelnetworks.ws.shortmessage.ShortMessageServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.ucomm.UCAdminIF;
import com.nortelnetworks.ws.ucomm.UCAdminIFServiceLocator;
import com.nortelnetworks.ws.ucomm.UCRSAdminIF;
import com.nortelnetworks.ws.ucomm.UCRSAdminIFServiceLocator;
import com.nortelnetworks.ws.ucomm.UCommServiceProfileAdminIF;
import com.nortelnetworks.ws.ucomm.UCommServiceProfileAdminIFServiceLocator;
import com.genband.ws.pushnotification.PushNotificationAdminIF;
import com.genband.ws.pushnotification.PushNotificationAdminIFServiceLocator;
import com.genband.ws.videocollaboration.VideoCollabAdminIF;
import com.genband.ws.videocollaboration.VideoCollabAdminIFServiceLocator;
import com.genband.ws.webcollaboration.WebCollabAdminIF;
import com.genband.ws.webcollaboration.WebCollabAdminIFServiceLocator;
import com.nortelnetworks.ws.coresvcs.SipPbxServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.SipPbxServiceAdminIFServiceLocator;
import com.nortelnetworks.ws.e911.E911ServiceProfileAdminIF;
import com.nortelnetworks.ws.e911.E911ServiceProfileAdminIFServiceLocator;
import com.nortelnetworks.ws.e911.ECSAdminIF;
import com.nortelnetworks.ws.e911.ECSAdminIFServiceLocator;
import com.nortelnetworks.ws.gab.GABAdminIF;
import com.nortelnetworks.ws.gab.GABAdminIFServiceLocator;
import com.nortelnetworks.ws.ldap.DirectorySchemaAdminIF;
import com.nortelnetworks.ws.ldap.DirectorySchemaAdminIFServiceLocator;
import com.nortelnetworks.ws.ldap.DirectoryServicesAdminIF;
import com.nortelnetworks.ws.ldap.DirectoryServicesAdminIFServiceLocator;
import com.nortelnetworks.ws.ldap.ExternalAuthenticationSchemaAdminIF;
import com.nortelnetworks.ws.ldap.ExternalAuthenticationSchemaAdminIFServiceLocator;
import com.nortelnetworks.ws.ldap.LDAPAdminIF;
import com.nortelnetworks.ws.ldap.LDAPAdminIFServiceLocator;
import com.nortelnetworks.ws.ldap.LDAPSyncFilterCriteriaAdminIF;
import com.nortelnetworks.ws.ldap.LDAPSyncFilterCriteriaAdminIFServiceLocator;
import com.nortelnetworks.ws.meetme.MeetMeMASAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeMASAdminIFServiceLocator;
import com.nortelnetworks.ws.sippbx.SipPbxAdminIF;
import com.nortelnetworks.ws.sippbx.SipPbxAdminIFServiceLocator;
import com.nortelnetworks.ws.slrldap.SLRLDAPAdminIF;
import com.nortelnetworks.ws.slrldap.SLRLDAPAdminIFServiceLocator;
import com.nortelnetworks.ws.timezone.TimeZoneAdminIF;
import com.nortelnetworks.ws.timezone.TimeZoneAdminIFServiceLocator;
import strata.common.Config;
import strata.util.NumberUtil;

/**
 * Creates the OPI service clients used to communicate with
 * the OPI services of an A2 switch.
 */
public class OPIServiceManager
{

	/**
	 * Keys of the properties read from a SwitchConnectionBO. Later factories and getBaseUrl spell
	 * the same keys as literals ("userName", "protocol", "ipAddress", "port"), so renaming a key
	 * means changing those literals as well as these constants.
	 */
	private static final String PROTOCOL="protocol";
	private static final String IPADDRESS="ipAddress";
	private static final String PORT="port";
	private static final String USERNAME="userName";
	private static final String PASSWORD="password";
	
	/**
	 * Create an OPI client with the given Host URL 
	 * that prefaces every OPI service call
	 * 
	 * @return the OPI client, or null if it could not be created
	 */
	public static OPI getOPI(SwitchSummary a2Summary)
	{
		// The outer try rethrows whatever it catches, so unchecked exceptions reach the caller
		// unchanged. One example is a ClassCastException if the locator hands back something other
		// than an OPISoapBindingStub. Only the two checked failures handled inside become a null
		// result.
		try
		{
			String urlString = "";
		
			OPISoapBindingStub opi = null;
			
			try
			{
				// Null here means the switch, or the A2 associated with it, has no enabled OPI
				// connection. The method returns at once and nothing is logged for this case.
				SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
				if (conn == null) return null;

				String username = conn.getPropertyValue(USERNAME);
				// A stored password that cannot be decrypted surfaces as a ServiceException from
				// getOPIPassword. It lands in the first catch below, so it is logged and the
				// method returns null.
				String password = getOPIPassword(conn);

				// getBaseUrl returns null when protocol, ipAddress or port is empty. The
				// concatenation below then gives a string starting with "null", which new URL
				// rejects as having no protocol, so that case ends in the MalformedURLException
				// branch.
				urlString = getBaseUrl(conn);
			
				OPIServiceLocator osl = new OPIServiceLocator();
				URL url = new URL(urlString + osl.getOPIWSDDServiceName());
				// The cast to the concrete binding stub provides the Axis Stub type that
				// setParamforService needs to attach credentials and the header.
				opi = (OPISoapBindingStub) osl.getOPI(url);

				// This client's OPI version header is fixed at 9.0, unlike the per-service
				// versions used by the factories further down.
				setParamforService(opi,"9.0",username,password);
			}
			catch(ServiceException e)
			{
				Log.error(e, "Service Exception during OPI call");
				opi=null;
			}
			catch(MalformedURLException mue)
			{       
				Log.error(mue, "Bad URL to A2 Host");     
				opi=null;
			}
			// Either a configured stub or null after a logged ServiceException or malformed URL.
			return opi;
		}
		catch(Throwable e)
		{
			throw e;
		}
	}

	/**
	 * Create a web service version client for the given OPI connection
	 * 
	 * @return the version client, or null if it could not be created
	 */
	public static WSVersionMgr getWSVersionOPI(SwitchConnectionBO conn)
	{
		// Unlike the SwitchSummary-based factories, this one receives the connection directly, so
		// no A2 lookup happens and conn must be non-null, since its properties are read at once.
		// Like getOPI, it sends version 9.0 and rethrows unchecked exceptions through the outer
		// try.
		try
		{
			WSVersionOPIStub opi = null;
			
			try
			{
				String username = conn.getPropertyValue(USERNAME);
				String password = getOPIPassword(conn);

				// There is no null check on the base URL, so an incomplete connection fails at new
				// URL below and is logged as a bad URL.
				String urlString = getBaseUrl(conn);
			
				WSVersionMgrServiceLocator osl = new WSVersionMgrServiceLocator();
				URL url = new URL(urlString + osl.getWSVersionOPIWSDDServiceName());
				// The locator's stub is cast to WSVersionOPIStub, the Axis stub type that
				// setParamforService configures.
				opi = (WSVersionOPIStub) osl.getWSVersionOPI(url);

				setParamforService(opi,"9.0",username,password);
			}
			catch(ServiceException e)
			{
				Log.error(e, "Service Exception during OPI call");
				opi=null;
			}
			catch(MalformedURLException mue)
			{       
				Log.error(mue, "Bad URL to A2 Host");     
				opi=null;
			}
			return opi;
		}
		catch(Throwable e)
		{
			throw e;
		}
	}
	    
    /** Fetch the OPI password for the system. This is not the A2 root admin password.
     * 
     * @param conn
     * @return the decrypted OPI password
     * @throws ServiceException wrapping the original exception if the password cannot be decrypted.
     */
    private static String getOPIPassword(SwitchConnectionBO conn) throws ServiceException
    {
        String password = "";
        try 
        { 
            // The stored property value is passed to Encryptionizer.decrypt, and only the
            // decrypted result leaves this method, going straight into the stub's credentials.
            password = Encryptionizer.decrypt(conn.getPropertyValue(PASSWORD));
        }
        catch (Exception e)
        {
        	// Any exception from reading or decrypting the value is caught. The log keeps only its
        	// message, while the thrown ServiceException carries the full cause, and every factory
        	// that calls this catches that ServiceException, logs it and returns null.
        	Log.error("Error obtaining OPI password preventing OPI login ", e.getMessage());
            throw new ServiceException("Error obtaining OPI password preventing OPI login.", e);
        }
        return password;
    }

	/**
	 * Returns the first enabled OPI SwitchConnection of the given switch,
	 * or of its associated A2 switch if the given switch is not an A2.
	 * 
	 * @return the connection, or null if none is found
	 */
	private static SwitchConnectionBO getOPISwitchConn(SwitchSummary swSummary) 
	{		
		// A null summary skips the whole block and ends in the final null.
		SwitchSummary a2Summary = swSummary;
		
		if(a2Summary!=null)
		{
			// if the A2 Summary passed in is not actually an A2 then we must get an associated one as all
			// network calls must be made against an associated A2.
			if(!(a2Summary.getSwitchTypeCode().equalsIgnoreCase("A2")))
				a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(a2Summary.getPkSwitch());  
			
			// From here a2Summary is the associated A2 when the given switch was not one, and a
			// switch with no associated A2 has no OPI connection.
			if (a2Summary == null) return null;
			// From here the connection list belongs to the resolved A2, not necessarily to the
			// switch that was passed in.
			Switch aSwitch = a2Summary.getSwitch(); 
			
			// Connections are scanned in the collection's iteration order, and the first one that
			// qualifies wins.
			Iterator iter = aSwitch.getConnections().iterator();
			
			while(iter.hasNext())
			{
				SwitchConnectionBO conn = (SwitchConnectionBO)iter.next();
				
				// Both conditions must hold. The type code must equal "OPI" exactly
				// (case-sensitive), unlike the case-insensitive A2 test above. For example, a
				// disabled OPI connection followed by an enabled one yields the second, and a
				// connection typed "opi" is never chosen.
				if(conn.isEnabled() && conn.getTypeCode().equals("OPI"))
					
					return conn;
			}
		}
		
		// Reached for a null summary or when no connection is both enabled and of type OPI.
		return null;
	}


	/**
	 * Builds an ACR route admin client with OPI version 16.0. It returns null without logging when
	 * there is no OPI connection, the user name or decrypted password is empty, or the base URL is
	 * null. It logs and returns null on a ServiceException, which includes an undecryptable
	 * password, or on a malformed URL.
	 */
	public static ACRRouteAdminIF getACRRouteAdminService(SwitchSummary a2Summary)
	{
		// url stays null until the endpoint is built, so a failure before or during new URL logs
		// the address as "null".
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);
			String urlString = getBaseUrl(conn);
			
			// The check runs on the decrypted password, so a stored value that decrypts to an
			// empty string also yields null.
			if(StringUtil.isEmpty(username) ||
			   StringUtil.isEmpty(password) ||
			   urlString==null)
				return null;
			
			ACRRouteAdminIFServiceLocator locator = new ACRRouteAdminIFServiceLocator();
			// getBaseUrl already ends with "/prov/services/", so the WSDD service name is appended
			// directly to give the full endpoint path.
			url = new URL(urlString + locator.getACRRouteAdminServiceWSDDServiceName());
			ACRRouteAdminIF service = locator.getACRRouteAdminService(url);

			// The generated interface is cast back to the Axis Stub it is built on, so the shared
			// helper can set credentials, the version header and the timeout.
			setParamforService((Stub) service, "16.0", username, password);
			return service;
		}
		catch(ServiceException e)
		{
			// Both catch blocks fall through to the final return null, so callers cannot tell a
			// failure from a switch without an OPI connection.
			Log.error(e,"Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a system service admin client. There is no empty-credential check, so an empty
	 * username or password still yields a client; null comes only without an enabled OPI
	 * connection or after a logged ServiceException or MalformedURLException.
	 */
	public static SystemServiceAdminIF getSystemServiceAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);
			String urlString = getBaseUrl(conn);
			
			// No guard on credentials or the base URL is applied before this locator is used, as
			// the comment above the method notes, so a null base URL reaches new URL.
			SystemServiceAdminIFServiceLocator locator = new SystemServiceAdminIFServiceLocator();
			url = new URL(urlString + locator.getSystemServiceAdminWSDDServiceName());
			SystemServiceAdminIF service = locator.getSystemServiceAdmin(url);

			// The system service admin stub carries version 1.0.
			setParamforService((Stub) service, "1.0", username, password);
			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a device admin client with OPI version 1.0. The base URL is read before the
	 * credentials, but the order has no effect because none of these reads has side effects. There
	 * is no credential or base URL check, so only a missing connection, a ServiceException or a
	 * malformed URL produces null.
	 */
	public static DeviceAdminIF getDeviceAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;

			// A null base URL is not caught here. It turns into a MalformedURLException at new URL
			// and is logged with a null address.
			String urlString = getBaseUrl(conn); 

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			DeviceAdminIFServiceLocator locator = new DeviceAdminIFServiceLocator();
			url = new URL(urlString + locator.getDeviceAdminServiceWSDDServiceName());
			DeviceAdminIF service = locator.getDeviceAdminService(url);

			setParamforService((Stub) service, "1.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a service set admin client with OPI version 1.0. There is no credential or base URL
	 * check, so an empty user name still yields a stub, and a null base URL ends as a logged bad
	 * URL and null.
	 */
	public static ServiceSetAdminIF getServiceSetAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;

			String urlString = getBaseUrl(conn);

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			ServiceSetAdminIFServiceLocator locator = new ServiceSetAdminIFServiceLocator();
			url = new URL(urlString + locator.getServiceSetAdminServiceWSDDServiceName());
			ServiceSetAdminIF service = locator.getServiceSetAdminService(url);

			setParamforService((Stub) service, "1.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a status reason admin client with OPI version 1.0, in the same way as the device
	 * factory. Without a credential or base URL check, null comes only from a missing OPI
	 * connection or from a logged ServiceException or MalformedURLException.
	 */
	public static StatusReasonAdminIF getStatusReasonAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;

			String urlString = getBaseUrl(conn); 

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			StatusReasonAdminIFServiceLocator locator = new StatusReasonAdminIFServiceLocator();
			url = new URL(urlString + locator.getStatusReasonAdminServiceWSDDServiceName());
			StatusReasonAdminIF service = locator.getStatusReasonAdminService(url);

			setParamforService((Stub) service, "1.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a service node admin client with OPI version 1.0. It has no credential or base URL
	 * guard. A decryption failure in getOPIPassword is logged as a service exception and gives
	 * null.
	 */
	public static SvcNodeAdminIF getSvcNodeAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;

			String urlString = getBaseUrl(conn); 

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			SvcNodeAdminIFServiceLocator locator = new SvcNodeAdminIFServiceLocator();
			url = new URL(urlString + locator.getSvcNodeAdminServiceWSDDServiceName());
			SvcNodeAdminIF service = locator.getSvcNodeAdminService(url);

			setParamforService((Stub) service, "1.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a class of service admin client with OPI version 16.0. There is no credential or base
	 * URL check, so a connection with an empty user name still produces a stub, and a null base
	 * URL fails at new URL.
	 */
	public static CosAdminIF getCosAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;

			String urlString = getBaseUrl(conn);

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			CosAdminIFServiceLocator locator = new CosAdminIFServiceLocator();
			url = new URL(urlString + locator.getCosAdminServiceWSDDServiceName());
			CosAdminIF service = locator.getCosAdminService(url);

			setParamforService((Stub) service, "16.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a location admin client with OPI version 16.0. It takes the same unguarded path as
	 * the class of service factory: connection lookup, base URL, credentials, stub, then
	 * setParamforService.
	 */
	public static LocationAdminIF getLocationAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;

			String urlString = getBaseUrl(conn);

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			LocationAdminIFServiceLocator locator = new LocationAdminIFServiceLocator();
			url = new URL(urlString + locator.getLocationAdminServiceWSDDServiceName());
			LocationAdminIF service = locator.getLocationAdminService(url);

			setParamforService((Stub) service, "16.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a user admin client with OPI version 2.0. There is no guard on empty credentials or a
	 * null base URL, so only a missing connection or a caught exception gives null.
	 */
	public static UserAdminIF getUserAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;

			String urlString = getBaseUrl(conn);

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			UserAdminIFServiceLocator locator = new UserAdminIFServiceLocator();
			url = new URL(urlString + locator.getUserAdminServiceWSDDServiceName());
			UserAdminIF service = locator.getUserAdminService(url);

			setParamforService((Stub) service, "2.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a user search admin client with OPI version 16.0. It returns null silently for empty
	 * credentials or a null base URL, and it sets the endpoint differently from the other
	 * factories, as the step below shows.
	 */
	public static UserSearchAdminIF getUserSearchAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;

			String urlString = getBaseUrl(conn);

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);
			
			if(StringUtil.isEmpty(username) ||
			   StringUtil.isEmpty(password) ||
			   urlString==null)
				return null;

			UserSearchAdminIFServiceLocator locator = new UserSearchAdminIFServiceLocator();
			url = new URL(urlString + locator.getUserSearchAdminServiceWSDDServiceName());
			// Here the endpoint is stored on the locator and the no-argument getter reads it. The
			// setter must therefore run before getUserSearchAdminService, or the stub would use
			// the locator's default address.
			locator.setUserSearchAdminServiceEndpointAddress(url.toString());
			UserSearchAdminIF service = locator.getUserSearchAdminService();

			setParamforService((Stub) service, "16.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a user service admin client with OPI version 2.0. An empty user name or decrypted
	 * password, or a null base URL, returns null without a log entry.
	 */
	public static UserServiceAdminIF getUserServiceAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn); 
			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			if(StringUtil.isEmpty(username) ||
			   StringUtil.isEmpty(password) ||
			   urlString==null)
				return null;
			
			UserServiceAdminIFServiceLocator locator = new UserServiceAdminIFServiceLocator();
			url = new URL(urlString + locator.getUserServiceAdminWSDDServiceName());
			// This locator's getter is named without the "Service" suffix, matching
			// getUserServiceAdminWSDDServiceName above. The URL and getter pair must belong to the
			// same locator.
			UserServiceAdminIF service = locator.getUserServiceAdmin(url);
			setParamforService((Stub) service, "2.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a presence service profile admin client with OPI version 2.0. It applies the
	 * credential and base URL guard before creating the locator, so incomplete configuration
	 * returns null silently.
	 */
	public static PresenceServiceProfileAdminIF getPresenceServiceProfileAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;

			String urlString = getBaseUrl(conn);

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			if(StringUtil.isEmpty(username) ||
			   StringUtil.isEmpty(password) ||
			   urlString==null)
				return null;

			PresenceServiceProfileAdminIFServiceLocator locator = new PresenceServiceProfileAdminIFServiceLocator();
			url = new URL(urlString + locator.getPresenceSPAdminServiceWSDDServiceName());
			PresenceServiceProfileAdminIF service = locator.getPresenceSPAdminService(url);

			setParamforService((Stub) service, "2.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a voice mail service profile admin client with OPI version 2.0. It returns null
	 * silently on empty credentials or a null base URL, and logs then returns null on a
	 * ServiceException or malformed URL.
	 */
	public static VoiceMailServiceProfileAdminIF getVoiceMailServiceProfileAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;

			String urlString = getBaseUrl(conn);

			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			if(StringUtil.isEmpty(username) ||
			   StringUtil.isEmpty(password) ||
			   urlString==null)
				return null;

			VoiceMailServiceProfileAdminIFServiceLocator locator = new VoiceMailServiceProfileAdminIFServiceLocator();
			url = new URL(urlString + locator.getVoiceMailSPAdminServiceWSDDServiceName());
			VoiceMailServiceProfileAdminIF service = locator.getVoiceMailSPAdminService(url);

			setParamforService((Stub) service, "2.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds an address book service profile admin client with OPI version 1.0, while the address
	 * book admin client below uses 2.0. Empty credentials or a null base URL give null without
	 * logging.
	 */
	public static AddrBookServiceProfileAdminIF getAddrBookServiceProfileAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			if(StringUtil.isEmpty(username) ||
			   StringUtil.isEmpty(password) ||
			   urlString==null)
				return null;

			AddrBookServiceProfileAdminIFServiceLocator locator = new AddrBookServiceProfileAdminIFServiceLocator();
			url = new URL(urlString + locator.getAddrBookSPAdminServiceWSDDServiceName());
			AddrBookServiceProfileAdminIF service = locator.getAddrBookSPAdminService(url);

			setParamforService((Stub) service, "1.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds an address book admin client with OPI version 2.0. It follows the guarded pattern:
	 * the connection must exist, the user name and decrypted password must be non-empty, and the
	 * base URL must be non-null.
	 */
	public static AddressBookAdminIF getAddressBookAdminService(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			if(StringUtil.isEmpty(username) ||
			   StringUtil.isEmpty(password) ||
			   urlString==null)
				return null;

			AddressBookAdminIFServiceLocator locator = new AddressBookAdminIFServiceLocator();
			url = new URL(urlString + locator.getAddressBookAdminServiceWSDDServiceName());
			AddressBookAdminIF service = locator.getAddressBookAdminService(url);

			setParamforService((Stub) service, "2.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a match criteria admin client with OPI version 1.0. Unlike most guarded factories, it
	 * writes a debug line when the configuration is incomplete before returning null.
	 */
	public static MatchCriteriaAdminIF getMatchCriteriaAdmin(SwitchSummary a2Summary)
	{
		URL url = null;
		try
		{
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue(USERNAME);
			String password = getOPIPassword(conn);

			if(StringUtil.isEmpty(username) ||
			   StringUtil.isEmpty(password) ||
			   urlString==null)
			{
				// the password itself is never logged, only whether it is present
				Log.debug("Missing connection information. u: " + username + " p:" + (StringUtil.isEmpty(password) ? "" : "****") + "]");
				return null;
			}

			MatchCriteriaAdminIFServiceLocator locator = new MatchCriteriaAdminIFServiceLocator();
			url = new URL(urlString + locator.getMatchCriteriaAdminServiceWSDDServiceName());
			MatchCriteriaAdminIF service = locator.getMatchCriteriaAdminService(url);

			// The version header is set to 1.0 for this service.
			setParamforService((Stub) service, "1.0", username, password);

			return service;
		}
		catch(ServiceException e)
		{
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		}
		catch(MalformedURLException mue)
		{
			Log.error(mue,"Bad URL to A2 Host: " + url);
		}
		return null;
	}


   /**
    * Get the Watcher Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return WatcherAdminIF
    */
   public static WatcherAdminIF getWatcherAdminService(SwitchSummary a2Summary) {
      // Builds a watcher admin client with OPI version 2.0. The user name key is spelled as a
      // literal here rather than through USERNAME, with the same value. Empty credentials or a
      // null base URL return null silently.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         if (conn == null) return null;
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
            return null;
         }

         WatcherAdminIFServiceLocator locator = new WatcherAdminIFServiceLocator();
         url = new URL(urlString + locator.getWatcherAdminServiceWSDDServiceName());
         WatcherAdminIF service = locator.getWatcherAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getWatcherAdminService

   /**
    * Get the Admin Password Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return AdminPasswordAdminIF
    */
   public static AdminPasswordAdminIF getAdminPasswordAdminService(SwitchSummary a2Summary) {
      // Builds an admin password admin client with OPI version 2.0. It uses the same guarded
      // sequence as the watcher factory, so incomplete configuration yields null with no log.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         if (conn == null) return null;
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
            return null;
         }

         AdminPasswordAdminIFServiceLocator locator = new AdminPasswordAdminIFServiceLocator();
         url = new URL(urlString + locator.getAdminPasswordAdminServiceWSDDServiceName());
         AdminPasswordAdminIF service = locator.getAdminPasswordAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getAdminPasswordAdminService

   /**
    * Get the Crbt Service Profile Service
    * 
    * @param a2Summary - the switch summary object.
    * @return CrbtServiceProfileAdminIF
    */
   public static CrbtServiceProfileAdminIF getCrbtSPAdminService(SwitchSummary a2Summary) {
      // Builds a CRBT service profile admin client with OPI version 2.0. There is no credential or
      // base URL check, so an empty user name still yields a configured stub, and a null base URL
      // ends as a logged bad URL.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         if (conn == null) return null;
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);

         CrbtServiceProfileAdminIFServiceLocator locator = new CrbtServiceProfileAdminIFServiceLocator();
         url = new URL(urlString + locator.getCrbtSPAdminServiceWSDDServiceName());
         CrbtServiceProfileAdminIF service = locator.getCrbtSPAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getCrbtSPAdminService

   /**
    * Get the Crbt Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return CrbtAdminIF
    */
   public static CrbtAdminIF getCrbtAdminService(SwitchSummary a2Summary) {
      // Builds a CRBT admin client with OPI version 2.0. Like the service profile factory above,
      // it skips the credential and base URL guard.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         if (conn == null) return null;
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);

         CrbtAdminIFServiceLocator locator = new CrbtAdminIFServiceLocator();
         url = new URL(urlString + locator.getCrbtAdminServiceWSDDServiceName());
         CrbtAdminIF service = locator.getCrbtAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getCrbtAdminService

   /**
    * Get the Crbt RS Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return CrbtRSAdminIF
    */
   public static CrbtRSAdminIF getCrbtRSAdminService(SwitchSummary a2Summary) {
      // Builds a CRBT RS admin client with OPI version 2.0. There is no guard, so null comes only
      // from a missing connection or a caught exception.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         if (conn == null) return null;
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);

         CrbtRSAdminIFServiceLocator locator = new CrbtRSAdminIFServiceLocator();
         url = new URL(urlString + locator.getCrbtRSAdminServiceWSDDServiceName());
         CrbtRSAdminIF service = locator.getCrbtRSAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getCrbtRSAdminService

   /**
    * Get the SIP Voicemail Server Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return SIPVoicemailServerAdminIF
    */
   public static SIPVoicemailServerAdminIF getSIPVoicemailServerAdminService(SwitchSummary a2Summary) {
      // Builds a SIP voicemail server admin client with OPI version 2.0. It skips the credential
      // and base URL guard, so incomplete settings produce a stub with empty credentials or a
      // logged malformed URL.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         if (conn == null) return null;
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);

         SIPVoicemailServerAdminIFServiceLocator locator = new SIPVoicemailServerAdminIFServiceLocator();
         url = new URL(urlString + locator.getSIPVoicemailServerAdminServiceWSDDServiceName());
         SIPVoicemailServerAdminIF service = locator.getSIPVoicemailServerAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getSIPVoicemailServerAdminService

   /**
    * Get the TdmMwiServiceProfileAdminIF
    * 
    * @param a2Summary - the switch summary object.
    * @return TdmMwiServiceProfileAdminIF
    */
   public static TdmMwiServiceProfileAdminIF getTdmMwiServiceProfileAdminIFService(SwitchSummary a2Summary) {
      // Builds a TDM MWI service profile admin client with OPI version 2.0.
      // getTdmMwiServiceProfileAdminService below uses the same locator and guard but sends
      // version 1.0, so the factory a caller picks decides the header the switch receives.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         if (conn == null) return null;
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
            return null;
         }
         TdmMwiServiceProfileAdminIFServiceLocator locator = new TdmMwiServiceProfileAdminIFServiceLocator();
         url = new URL(urlString + locator.getTdmMwiSPAdminServiceWSDDServiceName());
         TdmMwiServiceProfileAdminIF service = locator.getTdmMwiSPAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getTdmMwiServiceProfileAdminIFService

   /**
    * Get the Trunk Voicemail Server Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return TrunkVoicemailServerAdminIF
    */
   public static TrunkVoicemailServerAdminIF getTrunkVoicemailServerAdminService(SwitchSummary a2Summary) {
      // Builds a trunk voicemail server admin client with OPI version 2.0. There is no credential
      // or base URL check before the locator is used.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         if (conn == null) return null;
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);

         TrunkVoicemailServerAdminIFServiceLocator locator = new TrunkVoicemailServerAdminIFServiceLocator();
         url = new URL(urlString + locator.getTrunkVoicemailServerAdminServiceWSDDServiceName());
         TrunkVoicemailServerAdminIF service = locator.getTrunkVoicemailServerAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getTrunkVoicemailServerAdminService

   /**
    * Get the Line Voicemail Server Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return LineVoicemailServerAdminIF
    */
   public static LineVoicemailServerAdminIF getLineVoicemailServerAdminService(SwitchSummary a2Summary) {
      // Builds a line voicemail server admin client with OPI version 2.0, taking the same
      // unguarded path as the trunk voicemail factory.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         if (conn == null) return null;
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);

         LineVoicemailServerAdminIFServiceLocator locator = new LineVoicemailServerAdminIFServiceLocator();
         url = new URL(urlString + locator.getLineVoicemailServerAdminServiceWSDDServiceName());
         LineVoicemailServerAdminIF service = locator.getLineVoicemailServerAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getLineVoicemailServerAdminService

   /**
    * Get the Prefix Voicemail Server Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return PrefixVoicemailServerAdminIF
    */
   public static PrefixVoicemailServerAdminIF getPrefixVoicemailServerAdminService(SwitchSummary a2Summary) {
      // Builds a prefix voicemail server admin client with OPI version 2.0. There is no guard, so
      // a null base URL fails at new URL and is logged with a null address.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         if (conn == null) return null;
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);

         PrefixVoicemailServerAdminIFServiceLocator locator = new PrefixVoicemailServerAdminIFServiceLocator();
         url = new URL(urlString + locator.getPrefixVoicemailServerAdminServiceWSDDServiceName());
         PrefixVoicemailServerAdminIF service = locator.getPrefixVoicemailServerAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getPrefixVoicemailServerAdminService
   
   /**
    * Get the Allowed Clients Service Profile Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return AllowedClientsServiceProfileAdminIF
    */
   public static AllowedClientsServiceProfileAdminIF getAllowedClientsSPAdminService(SwitchSummary a2Summary) {
      // Builds an allowed clients service profile admin client with OPI version 2.0. Empty
      // credentials or a null base URL return null without logging.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         if (conn == null) return null;
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
            return null;
         }

         AllowedClientsServiceProfileAdminIFServiceLocator locator = new AllowedClientsServiceProfileAdminIFServiceLocator();
         url = new URL(urlString + locator.getAllowedClientsSPAdminServiceWSDDServiceName());
         AllowedClientsServiceProfileAdminIF service = locator.getAllowedClientsSPAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getAllowedClientsSPAdminService
   
   /**
    * Get the VideoServiceProfileAdminIF Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return VideoServiceProfileAdminIF
    */
   public static VideoServiceProfileAdminIF getVideoServiceProfileAdminService(SwitchSummary a2Summary) {
      // Builds a video service profile admin client with OPI version 2.0. It uses the guarded
      // pattern, so the stub is created only for a complete connection configuration.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         if (conn == null) return null;
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
            return null;
         }

         VideoServiceProfileAdminIFServiceLocator locator = new VideoServiceProfileAdminIFServiceLocator();
         url = new URL(urlString + locator.getVideoSPAdminServiceWSDDServiceName());
         VideoServiceProfileAdminIF service = locator.getVideoSPAdminService(url);
         setParamforService((Stub) service, "2.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getVideoServiceProfileAdminService
   
   /**
    * Get the NcwdServiceProfileAdminIF Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return NcwdServiceProfileAdminIF
    */
   public static NcwdServiceProfileAdminIF getNcwdServiceProfileAdminService(SwitchSummary a2Summary) {
      // Builds an NCWD service profile admin client with OPI version 1.0. It returns null silently
      // when the user name, decrypted password or base URL is missing.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         if (conn == null) return null;
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
            return null;
         }

         NcwdServiceProfileAdminIFServiceLocator locator = new NcwdServiceProfileAdminIFServiceLocator();
         url = new URL(urlString + locator.getNcwdSPAdminServiceWSDDServiceName());
         NcwdServiceProfileAdminIF service = locator.getNcwdSPAdminService(url);
         setParamforService((Stub) service, "1.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getNcwdServiceProfileAdminService
   
   /**
    * Get the TdmMwiServiceProfileAdminIF Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return TdmMwiServiceProfileAdminIF
    */
   public static TdmMwiServiceProfileAdminIF getTdmMwiServiceProfileAdminService(SwitchSummary a2Summary) {
      // Builds a TDM MWI service profile admin client with OPI version 1.0.
      // getTdmMwiServiceProfileAdminIFService above is identical except that it sends 2.0.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         if (conn == null) return null;
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
            return null;
         }

         TdmMwiServiceProfileAdminIFServiceLocator locator = new TdmMwiServiceProfileAdminIFServiceLocator();
         url = new URL(urlString + locator.getTdmMwiSPAdminServiceWSDDServiceName());
         TdmMwiServiceProfileAdminIF service = locator.getTdmMwiSPAdminService(url);
         setParamforService((Stub) service, "1.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getTdmMwiServiceProfileAdminService
   
   /**
    * Get the SelectiveCallRejectServiceProfileAdminIF Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return SelectiveCallRejectServiceProfileAdminIF
    */
   public static SelectiveCallRejectServiceProfileAdminIF getSelectiveCallRejectServiceProfileAdminService(SwitchSummary a2Summary) {
      // Builds a selective call reject service profile admin client with OPI version 1.0. It
      // applies the guard on credentials and base URL before the locator is used.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         if (conn == null) return null;
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
            return null;
         }

         SelectiveCallRejectServiceProfileAdminIFServiceLocator locator = new SelectiveCallRejectServiceProfileAdminIFServiceLocator();
         url = new URL(urlString + locator.getSelectiveCallRejectSPAdminServiceWSDDServiceName());
         SelectiveCallRejectServiceProfileAdminIF service = locator.getSelectiveCallRejectSPAdminService(url);
         setParamforService((Stub) service, "1.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getSelectiveCallRejectServiceProfileAdminService
   
   /**
    * Get the SelectiveRejectAdminIF Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return SelectiveRejectAdminIF
    */
   public static SelectiveRejectAdminIF getSelectiveRejectAdminService(SwitchSummary a2Summary) {
      // Builds a selective reject admin client with OPI version 1.0. Incomplete configuration
      // returns null without a log, while exceptions are logged and also give null.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         if (conn == null) return null;
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
            return null;
         }

         SelectiveRejectAdminIFServiceLocator locator = new SelectiveRejectAdminIFServiceLocator();
         url = new URL(urlString + locator.getSelectiveRejectAdminServiceWSDDServiceName());
         SelectiveRejectAdminIF service = locator.getSelectiveRejectAdminService(url);
         setParamforService((Stub) service, "1.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getSelectiveRejectAdminService
   
   /**
    * Get the ChargeInfoAdminIF Admin Service
    * 
    * @param a2Summary - the switch summary object.
    * @return ChargeInfoAdminIF
    */
   public static ChargeInfoAdminIF getChargeInfoAdminService(SwitchSummary a2Summary) {
      // Builds a charge info admin client with OPI version 1.0. The null base URL test comes first
      // in the guard, but since none of the tests has side effects, the order does not change the
      // result.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         if (conn == null) return null;
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         if ((null == urlString) || StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {
            return null;
         }

         ChargeInfoAdminIFServiceLocator locator = new ChargeInfoAdminIFServiceLocator();
         url = new URL(urlString + locator.getChargeInfoAdminServiceWSDDServiceName());
         ChargeInfoAdminIF service = locator.getChargeInfoAdminService(url);
         setParamforService((Stub) service, "1.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }//getChargeInfoAdminService
   
   /**
    * Get the CallScreeningAdminIF
    * 
    * @param a2Summary - the switch summary object.
    * @return CallScreeningAdminIF 
    */
   public static CallScreeningAdminIF getCallTypeScreeningService(SwitchSummary a2Summary) {
      // Despite its name, this factory builds a client from CallScreeningAdminIFServiceLocator and
      // returns CallScreeningAdminIF, with OPI version 4.0. Empty credentials or a null base URL
      // give null silently.
      URL url = null;
      try {
         SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
         if (conn == null) return null;
         String urlString = getBaseUrl(conn);
         String username = conn.getPropertyValue("userName");
         String password = getOPIPassword(conn);
         if ((null == urlString) || StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {
            return null;
         }

         CallScreeningAdminIFServiceLocator locator = new CallScreeningAdminIFServiceLocator();
         url = new URL(urlString + locator.getCallScreeningAdminServiceWSDDServiceName());
         CallScreeningAdminIF service = locator.getCallScreeningAdminService(url);
         setParamforService((Stub) service, "4.0", username, password);
         return service;
      } catch (ServiceException e) {
         Log.error(e, "Service Exception during OPI Service Call: " + url);
      } catch (MalformedURLException mue) {
         Log.error(mue, "Bad URL to A2 Host: " + url);
      }
      return null;
   }
	/**
	 * Gets the data admin service.
	 * 
	 * @param a2Summary
	 *            the A2 summary
	 * 
	 * @return the data admin service
	 */
	public static DataAdminIF getDataAdminService(SwitchSummary a2Summary)
	{
		// Builds the user data admin client with OPI version 2.0. The guard checks the base URL
		// first, then the credentials, and returns null silently if any is missing.
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if (urlString == null || StringUtil.isEmpty(username) || StringUtil.isEmpty(password))
				return null;

			DataAdminIFServiceLocator locator = new DataAdminIFServiceLocator();
			url = new URL(urlString + locator.getDataAdminServiceWSDDServiceName());
			DataAdminIF service = locator.getDataAdminService(url);
			setParamforService((Stub) service, "2.0", username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Gets the videodata admin service.
	 * 
	 * @param a2Summary
	 *            the A2 summary
	 * 
	 * @return the videodata admin service
	 */
	public static com.nortelnetworks.ws.videodata.VideoDataAdminIF getVideoDataAdminService(SwitchSummary a2Summary)
	{
		// Builds the video data admin client. The fully qualified return type names the same
		// interface that is imported, so the two are interchangeable. Empty credentials or a null
		// base URL return null without logging.
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			// The version is held in a local so that setParamforService receives 2.0 for this
			// service.
			String version = "2.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if (urlString == null || StringUtil.isEmpty(username) || StringUtil.isEmpty(password))
				return null;

			VideoDataAdminIFServiceLocator locator = new VideoDataAdminIFServiceLocator();
			url = new URL(urlString + locator.getVideoDataAdminServiceWSDDServiceName());
			com.nortelnetworks.ws.videodata.VideoDataAdminIF service = locator.getVideoDataAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the TR87 client control service profile admin service.
	 * 
	 * @param a2Summary
	 *            the A2 summary
	 * 
	 * @return the TR87 client control service profile admin service
	 */
	public static TR87ClientControlServiceProfileAdminIF getTR87ClientControlService(SwitchSummary a2Summary)
	{
		// Builds a TR87 client control service profile admin client with OPI version 1.0. There is
		// no credential or base URL guard, so incomplete settings still reach locator and URL
		// construction.
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String version = "1.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			TR87ClientControlServiceProfileAdminIFServiceLocator locator = new TR87ClientControlServiceProfileAdminIFServiceLocator();
			url = new URL(urlString + locator.getTR87ClientControlSPAdminServiceWSDDServiceName());
			TR87ClientControlServiceProfileAdminIF service = locator.getTR87ClientControlSPAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the misc group admin service.
	 * 
	 * @param a2Summary
	 *            the switch summary
	 * 
	 * @return the misc group admin service
	 */
	public static MiscGroupAdminIF getMiscGroupAdminService(SwitchSummary a2Summary)
	{

		// Builds a misc group admin client with OPI version 1.0. The guard returns null silently
		// on a null base URL or empty credentials.
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String version = "1.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if (urlString == null || StringUtil.isEmpty(username) || StringUtil.isEmpty(password))
				return null;

			MiscGroupAdminIFServiceLocator locator = new MiscGroupAdminIFServiceLocator();
			url = new URL(urlString + locator.getMiscGroupAdminServiceWSDDServiceName());
			MiscGroupAdminIF service = locator.getMiscGroupAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the agcf service.
	 * 
	 * @param a2Summary
	 *            the switch summary
	 * 
	 * @return the agcf service
	 */
	public static AgcfServiceProfileAdminIF getAgcfService(SwitchSummary a2Summary)
	{

		// Builds an AGCF service profile admin client with OPI version 1.0. There is no guard, so
		// only a missing connection or a caught exception yields null.
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String version = "1.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			AgcfServiceProfileAdminIFServiceLocator locator = new AgcfServiceProfileAdminIFServiceLocator();
			url = new URL(urlString + locator.getAgcfSPAdminServiceWSDDServiceName());
			AgcfServiceProfileAdminIF service = locator.getAgcfSPAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Gets the threeWayCallSP admin service.
	 * 
	 * @param a2Summary
	 *            the switch summary
	 * 
	 * @return the threeWayCallSP admin service
	 */
	public static ThreeWayCallSPAdminIF getThreeWayCallSPAdminService(SwitchSummary a2Summary)
	{

		// Builds a three-way call service profile admin client with OPI version 1.0, without a
		// credential or base URL check.
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String version = "1.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			ThreeWayCallSPAdminIFServiceLocator locator = new ThreeWayCallSPAdminIFServiceLocator();
			url = new URL(urlString + locator.getThreeWayCallSPAdminServiceWSDDServiceName());
			ThreeWayCallSPAdminIF service = locator.getThreeWayCallSPAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the tptr87callcontrol service.
	 * 
	 * @param a2Summary
	 *            the A2 summary
	 * 
	 * @return the tptr87callcontrol service
	 */
	public static ThirdPartyTR87CallControlSPAdminIF getTPTR87CallControlService(SwitchSummary a2Summary)
	{
		// Builds a third-party TR87 call control service profile admin client with OPI version
		// 1.0. Unlike the TR87 client control factory, it returns null when the base URL is null
		// or the credentials are empty.
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String version = "1.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if (urlString == null || StringUtil.isEmpty(username) || StringUtil.isEmpty(password))
				return null;

			ThirdPartyTR87CallControlSPAdminIFServiceLocator locator = new ThirdPartyTR87CallControlSPAdminIFServiceLocator();
			url = new URL(urlString + locator.getThirdPartyTR87CallControlSPAdminServiceWSDDServiceName());
			ThirdPartyTR87CallControlSPAdminIF service = locator.getThirdPartyTR87CallControlSPAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the mcrspadmin service from the host.
	 * 
	 * @param a2Summary
	 *            the switch summary
	 * 
	 * @return the mcr spadmin service
	 */
	public static MCRServiceProfileAdminIF getMCRSPAdminService(SwitchSummary a2Summary)
	{
		// Builds an MCR service profile admin client with OPI version 16.0. It uses the guarded
		// pattern, so incomplete configuration gives null with no log.
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String version = "16.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
				return null;
			}

			MCRServiceProfileAdminIFServiceLocator locator = new MCRServiceProfileAdminIFServiceLocator();
			url = new URL(urlString + locator.getMCRSPAdminServiceWSDDServiceName());
			MCRServiceProfileAdminIF service = locator.getMCRSPAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the IP Restriction admin service.
	 * 
	 * @param a2Summary
	 *            the switch summary
	 * 
	 * @return the IP Restriction admin service
	 */
	public static IPRestrictionAdminIF getIPRestictionAdminService(SwitchSummary a2Summary)
	{

		// Builds an IP restriction admin client with OPI version 1.0. The user name, decrypted
		// password and base URL must all be present before the locator is touched.
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String version = "1.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
				return null;
			}

			IPRestrictionAdminIFServiceLocator locator = new IPRestrictionAdminIFServiceLocator();
			url = new URL(urlString + locator.getIPRestrictionAdminServiceWSDDServiceName());
			IPRestrictionAdminIF service = locator.getIPRestrictionAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the Home Locale admin service.
	 * 
	 * @param a2Summary
	 *            the switch summary
	 * 
	 * @return the Home Locale admin service
	 */
	public static HomeLocaleAdminIF getHomeLocaleAdminService(SwitchSummary a2Summary)
	{

		// Builds a home locale admin client with OPI version 1.0. There is no guard, so an empty
		// password still produces a stub and a null base URL ends as a logged bad URL.
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String version = "1.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			HomeLocaleAdminIFServiceLocator locator = new HomeLocaleAdminIFServiceLocator();
			url = new URL(urlString + locator.getHomeLocaleAdminServiceWSDDServiceName());
			HomeLocaleAdminIF service = locator.getHomeLocaleAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the Multisite Domain admin service.
	 * 
	 * @param a2Summary
	 *            the switch summary
	 * 
	 * @return the Multisite Domain admin service
	 */
	public static MultisiteDomainAdminIF getMultisiteDomainAdminService(SwitchSummary a2Summary)
	{

		// Builds a multisite domain admin client. It is the only factory in this class that sends
		// OPI version 1.1. It has no credential or base URL check.
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String version = "1.1";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			MultisiteDomainAdminIFServiceLocator locator = new MultisiteDomainAdminIFServiceLocator();
			url = new URL(urlString + locator.getMultisiteDomainAdminServiceWSDDServiceName());
			MultisiteDomainAdminIF service = locator.getMultisiteDomainAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Gets the pmcdata admin service.
	 * 
	 * @param a2Summary
	 *            the A2 summary
	 * 
	 * @return the pmcdata admin service
	 */
	public static PMCDataAdminIF getPMCDataAdminService(SwitchSummary a2Summary)
	{
		// Builds a PMC data admin client with OPI version 1.0. A null base URL or empty
		// credentials return null before any locator is created.
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String version = "1.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if (urlString == null || StringUtil.isEmpty(username) || StringUtil.isEmpty(password))
				return null;

			PMCDataAdminIFServiceLocator locator = new PMCDataAdminIFServiceLocator();
			url = new URL(urlString + locator.getPMCDataAdminServiceWSDDServiceName());
			PMCDataAdminIF service = locator.getPMCDataAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the ucd group admin service.
	 * 
	 * @param a2Summary
	 *            the switch summary
	 * 
	 * @return the ucdadmin service
	 */
	public static UCDAdminIF getUCDAdminService(SwitchSummary a2Summary)
	{
		// Builds a UCD admin client with OPI version 3.0. For older switches it also installs a
		// custom serializer for the group data object. Empty credentials or a null base URL give
		// null silently.
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String version = "3.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null) {
				return null;
			}
			UCDAdminIFServiceLocator locator = new UCDAdminIFServiceLocator();
			url = new URL(urlString + locator.getUCDAdminServiceWSDDServiceName());
			UCDAdminIF service = locator.getUCDAdminService(url);
			setParamforService((Stub) service, version, username, password);
			// register the custom ucd group serializer for switches older than 18.0.20.0
			QName qname = new QName("ucd.ws.nortelnetworks.com", "UCDGroupDO");
			if (!strata.pswitch.a2.A2SwitchType.isVersion18_0_20_0OrLater(a2Summary))
			{
				// The mapping goes into the type mapping registry of the Axis service behind this
				// stub, under the SOAP encoding style. It must therefore come after the stub
				// exists, and it affects only stubs built on this locator instance.
				TypeMappingRegistry registry = (TypeMappingRegistry) ((Stub) service)._getService().getTypeMappingRegistry();
				TypeMapping typeMapping = (TypeMapping) registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
				// Only a serializer factory is supplied for UCDGroupDO, and a2Summary is known to
				// be non-null here because getOPISwitchConn returned a connection for it.
				typeMapping.register(UCDGroupDO.class, qname, new UCDGroupDOSerializerFactory(), null);
			}
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}


	/**
	 * Gets the attendant support admin service.
	 * 
	 * @param a2Summary
	 *            the A2 summary
	 * 
	 * @return the attendant support admin service
	 */
	public static AttendantSupportAdminIF getAttendantSupportAdminService(SwitchSummary a2Summary)
	{
		// Builds an attendant support admin client with OPI version 2.0. It returns null silently
		// when the user name, decrypted password or base URL is missing.
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String version = "2.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null)
				return null;

			AttendantSupportAdminIFServiceLocator locator = new AttendantSupportAdminIFServiceLocator();
			url = new URL(urlString + locator.getAttendantSupportAdminServiceWSDDServiceName());
			AttendantSupportAdminIF service = locator.getAttendantSupportAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Gets the assistant svc admin service.
	 * 
	 * @param a2Summary
	 *            the A2 summary
	 * 
	 * @return the assistant svc admin service
	 */
	public static AssistantSvcAdminIF getAssistantSvcAdminService(SwitchSummary a2Summary)
	{
		// Builds an assistant service admin client with OPI version 2.0, following the same
		// guarded sequence as the attendant support factory.
		URL url = null;
		try {

			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String version = "2.0";
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null)
				return null;

			AssistantSvcAdminIFServiceLocator locator = new AssistantSvcAdminIFServiceLocator();
			url = new URL(urlString + locator.getAssistantSvcAdminServiceWSDDServiceName());
			AssistantSvcAdminIF service = locator.getAssistantSvcAdminService(url);
			setParamforService((Stub) service, version, username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}


    /**
     * Gets the Teen Ring Tone admin service.
     * 
     * @param a2Summary
     *            the A2 summary
     * 
     * @return the teen ring tone admin service
     */
    public static TeenRingToneAdminIF getTeenRingToneAdminService(SwitchSummary a2Summary)
    {
        // Builds a teen ring tone admin client with OPI version 2.0, while the teen group factory
        // below sends 16.0. Incomplete configuration returns null without logging.
        URL url = null;
        try
        {
            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;
            String urlString = getBaseUrl(conn);
            String version = "2.0";
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null)
            {
                return null;
            }

            TeenRingToneAdminIFServiceLocator locator = new TeenRingToneAdminIFServiceLocator();
            url = new URL(urlString + locator.getTeenRingToneAdminServiceWSDDServiceName());
            TeenRingToneAdminIF service = locator.getTeenRingToneAdminService(url);
            setParamforService((Stub) service, version, username, password);
            return service;
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
        return null;
    }

    /**
     * Gets the Teen Group admin service.
     * 
     * @param a2Summary
     *            the A2 summary
     * 
     * @return the teen group admin service
     */
    public static TeenGroupAdminIF getTeenGroupAdminService(SwitchSummary a2Summary)
    {
        // Builds a teen group admin client with OPI version 16.0. The guard on credentials and
        // base URL runs before the locator is created.
        URL url = null;
        try
        {
            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;
            String urlString = getBaseUrl(conn);
            String version = "16.0";
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password) || urlString == null)
            {
                return null;
            }
            TeenGroupAdminIFServiceLocator locator = new TeenGroupAdminIFServiceLocator();
            url = new URL(urlString + locator.getTeenGroupAdminServiceWSDDServiceName());
            TeenGroupAdminIF service = locator.getTeenGroupAdminService(url);
            setParamforService((Stub) service, version, username, password);
            return service;
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
        return null;
    }

    /**
     * Builds a domain ISN admin client with OPI version 4.0. A null base URL or empty credentials
     * return null silently, and exceptions are logged before null is returned.
     */
    public static DomainISNAdminIF getDomainISNAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((null == urlString) || (StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password))) {
                return null;
            }

            DomainISNAdminIFServiceLocator locator = new DomainISNAdminIFServiceLocator();
            url = new URL(urlString + locator.getDomainISNAdminServiceWSDDServiceName());
            DomainISNAdminIF service = locator.getDomainISNAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "4.0", username, password);

            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds a domain admin client with OPI version 1.0. It has no credential or base URL check,
     * and for older switches it registers a custom DomainDO serializer on the stub's service.
     */
    public static DomainAdminIF getDomainAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            DomainAdminIFServiceLocator locator = new DomainAdminIFServiceLocator();
            url = new URL(urlString + locator.getDomainAdminServiceWSDDServiceName());
            DomainAdminIF service = locator.getDomainAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "1.0", username, password);

            // Before 19.0/20.2, DomainDO is mapped through a custom serializer
            if (!A2SwitchType.isVersion19_0_20_2OrLater(a2Summary)) {
                QName domainDOQName = new QName("domain.ws.nortelnetworks.com", "DomainDO");

                // The registry comes from the Axis service behind the new stub, so the mapping
                // must be added after the stub is created and applies only to that locator's
                // stubs.
                TypeMappingRegistry registry =
                        (TypeMappingRegistry)((Stub)service)._getService().getTypeMappingRegistry();
                TypeMapping typeMapping = (TypeMapping) registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
                typeMapping.register(DomainDO.class,
                                     domainDOQName,
                                     new DomainDOSerializerFactory(),
                                     null);
            }

            return service;
        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds a domain SOAP server admin client with OPI version 1.0. There is no guard, so null
     * comes only from a missing connection or a logged exception.
     */
    public static DomainSOAPServerAdminIF getDomainSOAPServerAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            DomainSOAPServerAdminIFServiceLocator locator = new DomainSOAPServerAdminIFServiceLocator();
            url = new URL(urlString + locator.getDomainSOAPServerAdminServiceWSDDServiceName());
            DomainSOAPServerAdminIF service = locator.getDomainSOAPServerAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "1.0", username, password);

            return service;
        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds a config admin client with OPI version 2.0. It has no credential or base URL check,
     * so a null base URL reaches new URL and is logged as a bad URL.
     */
    public static ConfigAdminIF getConfigAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            ConfigAdminIFServiceLocator locator = new ConfigAdminIFServiceLocator();
            url = new URL(urlString + locator.getConfigAdminServiceWSDDServiceName());
            ConfigAdminIF service = locator.getConfigAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "2.0", username, password);

            return service;
        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds a locale admin client with OPI version 1.0, taking the unguarded path of the domain
     * SOAP server factory.
     */
    public static LocaleAdminIF getLocaleAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            LocaleAdminIFServiceLocator locator = new LocaleAdminIFServiceLocator();
            url = new URL(urlString + locator.getLocaleAdminServiceWSDDServiceName());
            LocaleAdminIF service = locator.getLocaleAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "1.0", username, password);

            return service;
        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds an SLA admin client with OPI version 2.0. Empty credentials or a null base URL return
     * null without logging.
     */
    public static SlaAdminIF getSlaService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            SlaAdminIFServiceLocator locator = new SlaAdminIFServiceLocator();
            url = new URL(urlString + locator.getSlaAdminServiceWSDDServiceName());
            SlaAdminIF service = locator.getSlaAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "2.0", username, password);

            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds a whisper group admin client with OPI version 2.0, but only when
     * A2SwitchType.isVersion21_0OrLater reports true. Otherwise it logs an error and returns null
     * without looking up any connection.
     */
    public static WhisperGroupAdminIF getWhisperService(SwitchSummary a2Summary) {
        if (A2SwitchType.isVersion21_0OrLater(a2Summary)) {
            URL url = null;
            try {

                SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
                if (conn == null) return null;

                String urlString = getBaseUrl(conn);
                String username = conn.getPropertyValue("userName");
                String password = getOPIPassword(conn);
                // Inside the version gate the usual guard still applies, so a supported switch
                // with incomplete settings also yields null, and in this case nothing is logged.
                if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (urlString == null)) {
                    return null;
                }
                WhisperGroupAdminIFServiceLocator locator = new WhisperGroupAdminIFServiceLocator();
                url = new URL(urlString + locator.getWhisperGroupAdminServiceWSDDServiceName());
                WhisperGroupAdminIF service = locator.getWhisperGroupAdminService(url);
                setParamforService((org.apache.axis.client.Stub) service, "2.0", username, password);

                return service;
            } catch (ServiceException e) {
                Log.error(e, "Service Exception during OPI Service Call: " + url);
            } catch (MalformedURLException mue) {
                Log.error(mue, "Bad URL to A2 Host: " + url);
            }

        } else {
            Log.error("Whisper service is unsupported before the version 21.0.0");
        }
        return null;
    }

    /**
     * Builds an account codes service profile admin client with OPI version 2.0. It applies the
     * guard on credentials and base URL before the locator is created.
     */
    public static AccountCodesServiceProfileAdminIF getAccCodeServiceProfileAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            AccountCodesServiceProfileAdminIFServiceLocator locator =
                    new AccountCodesServiceProfileAdminIFServiceLocator();
            url = new URL(urlString + locator.getAccountCodesSPAdminServiceWSDDServiceName());
            AccountCodesServiceProfileAdminIF service = locator.getAccountCodesSPAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "2.0", username, password);

            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds an intercom termination admin client with OPI version 2.0. Incomplete configuration
     * returns null silently, and exceptions are logged.
     */
    public static IntercomTerminationAdminIF getIntercomTerminationAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            IntercomTerminationAdminIFServiceLocator locator = new IntercomTerminationAdminIFServiceLocator();
            url = new URL(urlString + locator.getIntercomTerminationAdminServiceWSDDServiceName());
            IntercomTerminationAdminIF service = locator.getIntercomTerminationAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "2.0", username, password);
            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds an authorization codes admin client with OPI version 2.0, using the same guarded
     * sequence as the intercom termination factory.
     */
    public static AuthCodesAdminIF getAuthCodesAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            AuthCodesAdminIFServiceLocator locator = new AuthCodesAdminIFServiceLocator();
            url = new URL(urlString + locator.getAuthCodesAdminServiceWSDDServiceName());
            AuthCodesAdminIF service = locator.getAuthCodesAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "2.0", username, password);

            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds a ring tone admin client with OPI version 2.0. The ring tone service profile factory
     * further down sends 16.0 instead.
     */
    public static RingToneAdminIF getRingToneAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            RingToneAdminIFServiceLocator locator = new RingToneAdminIFServiceLocator();
            url = new URL(urlString + locator.getRingToneAdminServiceWSDDServiceName());
            RingToneAdminIF service = locator.getRingToneAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "2.0", username, password);

            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds a distinctive alerting admin client with OPI version 2.0. It returns null without
     * logging when the user name, decrypted password or base URL is missing.
     */
    public static DistinctiveAlertingAdminIF getDistinctiveAlertingAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            DistinctiveAlertingAdminIFServiceLocator locator = new DistinctiveAlertingAdminIFServiceLocator();
            url = new URL(urlString + locator.getDistinctiveAlertingAdminServiceWSDDServiceName());
            DistinctiveAlertingAdminIF service = locator.getDistinctiveAlertingAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "2.0", username, password);

            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds a CS2000 GIC service profile admin client with OPI version 2.0, guarded on
     * credentials and base URL.
     */
    public static CS2000GICServiceProfileAdminIF getCS2000GICAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            CS2000GICServiceProfileAdminIFServiceLocator locator = new CS2000GICServiceProfileAdminIFServiceLocator();
            url = new URL(urlString + locator.getCS2000GICSPAdminServiceWSDDServiceName());
            CS2000GICServiceProfileAdminIF service = locator.getCS2000GICSPAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "2.0", username, password);

            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds a license key admin client with OPI version 16.0. The guard returns null silently for
     * incomplete configuration.
     */
    public static LicenseKeyAdminIF getLicenseKeyAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            LicenseKeyAdminIFServiceLocator locator = new LicenseKeyAdminIFServiceLocator();
            url = new URL(urlString + locator.getLicenseKeyAdminServiceWSDDServiceName());
            LicenseKeyAdminIF service = locator.getLicenseKeyAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "16.0", username, password);

            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds a call forward service profile admin client with OPI version 3.0. Empty credentials
     * or a null base URL return null silently.
     */
    public static CallFwdServiceProfileAdminIF getCallFwdServiceProfileAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {

            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            CallFwdServiceProfileAdminIFServiceLocator locator = new CallFwdServiceProfileAdminIFServiceLocator();
            url = new URL(urlString + locator.getCallFwdSPAdminServiceWSDDServiceName());
            CallFwdServiceProfileAdminIF service = locator.getCallFwdSPAdminService(url);
            setParamforService((org.apache.axis.client.Stub) service, "3.0", username, password);

            // This QName is created but nothing is registered with it, so the stub keeps the
            // default mapping for the system profile type.
            QName callFwdSystemProfileDOQName =
                    new QName("callfwd.ws.nortelnetworks.com", "CallFwdSystemProfileDO");

            return service;

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        } catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }

    /**
     * Builds a CFI route admin client with OPI version 16.0, while the CFV route factory below
     * sends 3.0. Incomplete configuration gives null without a log entry.
     */
    public static CFIRouteAdminIF getCFIRouteAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {
            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;

            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");

            String password = getOPIPassword(conn);
            if ((StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) || (null == urlString)) {
                return null;
            }

            CFIRouteAdminIFServiceLocator locator = new CFIRouteAdminIFServiceLocator();
            url = new URL(urlString + locator.getCFIRouteAdminServiceWSDDServiceName());
            CFIRouteAdminIF service = locator.getCFIRouteAdminService(url);
            setParamforService((Stub)service, "16.0", username, password);

            return service;

        }
        catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;

    }

    /**
     * Builds a CFV route admin client with OPI version 3.0. The guard on credentials and base URL
     * runs before the locator is created.
     */
    public static CFVRouteAdminIF getCFVRouteAdminService(SwitchSummary a2Summary) {
        URL url = null;

        try {
            SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if ( (StringUtil.isEmpty(username)) || (StringUtil.isEmpty(password)) ||
                (null == urlString)) {
                return null;
            }
            CFVRouteAdminIFServiceLocator locator = new CFVRouteAdminIFServiceLocator();
            url = new URL(urlString + locator.getCFVRouteAdminServiceWSDDServiceName());
            CFVRouteAdminIF service = locator.getCFVRouteAdminService(url);
            setParamforService((Stub)service, "3.0", username, password);

            return service;
        }
        catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue) {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }

        return null;
    }
	
	/**
	 * Builds a CLIR service profile admin client with OPI version 2.0. The guard is written
	 * positively: when the user name, password or base URL is missing, control skips the block and
	 * reaches the final return null, with nothing logged.
	 */
	public static CLIRServiceProfileAdminIF getCLIRServiceProfileAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				CLIRServiceProfileAdminIFServiceLocator locator = new CLIRServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getCLIRSPAdminServiceWSDDServiceName());
				CLIRServiceProfileAdminIF service = locator.getCLIRSPAdminService(url);								
				setParamforService((Stub)service, "2.0", username, password);
				
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Builds an equal access service profile admin client with OPI version 2.0. When any setting
	 * is incomplete, control falls through the positive guard to the final null.
	 */
	public static EqualAccessServiceProfileAdminIF getEqulAccServiceProfileAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				EqualAccessServiceProfileAdminIFServiceLocator locator = new EqualAccessServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getEqualAccessSPAdminServiceWSDDServiceName());
				EqualAccessServiceProfileAdminIF service = locator.getEqualAccessSPAdminService(url);								
				setParamforService((Stub)service, "2.0", username, password);
				
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Builds a CUG admin client with OPI version 2.0. It uses the positive guard, so incomplete
	 * settings fall through to null without logging.
	 */
	public static CUGAdminIF getCUGService(SwitchSummary a2Summary){
		URL url = null;
		try {		
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				CUGAdminIFServiceLocator locator = new CUGAdminIFServiceLocator();
				url = new URL(urlString + locator.getCUGAdminServiceWSDDServiceName());
				CUGAdminIF service = locator.getCUGAdminService(url);								
				setParamforService((Stub)service, "2.0", username, password);
				// The QName is created and discarded, so no custom mapping is registered for this
				// stub.
				new QName("cug.ws.nortelnetworks.com", "CUGGroupDO");
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Builds an MCT admin client with OPI version 2.0. It uses the positive guard, returning the
	 * stub only when user name, password and base URL are all present.
	 */
	public static MctAdminIF getMctAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {			
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				MctAdminIFServiceLocator locator = new MctAdminIFServiceLocator();
				url = new URL(urlString + locator.getMctAdminServiceWSDDServiceName());
				MctAdminIF service = locator.getMctAdminService(url);								
				setParamforService((Stub)service, "2.0", username, password);
				
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Builds a domain service admin client with OPI version 4.0. Null is returned only without an
	 * enabled OPI connection or after a logged exception.
	 */
	public static DomainServiceAdminIF getDomainServiceAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {		
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			// No guard precedes the locator, so a null base URL fails at new URL and is logged
			// with a null address.
			DomainServiceAdminIFServiceLocator locator = new DomainServiceAdminIFServiceLocator();
			url = new URL(urlString + locator.getDomainServiceAdminWSDDServiceName());
			DomainServiceAdminIF service = locator.getDomainServiceAdmin(url);					
			setParamforService((Stub)service, "4.0", username, password);
			
			return service;
			
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Builds a password policy admin client with OPI version 2.0. Null is returned only without an
	 * enabled OPI connection or after a logged exception.
	 */
	public static PasswordPolicyAdminIF getPasswordPolicyAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {			
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			// Without a credential check, an empty stored user name still produces a stub carrying
			// empty credentials.
			PasswordPolicyAdminIFServiceLocator locator = new PasswordPolicyAdminIFServiceLocator();
			url = new URL(urlString + locator.getPasswordPolicyAdminServiceWSDDServiceName());
			PasswordPolicyAdminIF service = locator.getPasswordPolicyAdminService(url);								
			setParamforService((Stub)service, "2.0", username, password);
		
			return service;
			
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Builds a PMC password policy admin client with OPI version 1.0. There is no credential or
	 * base URL guard.
	 */
	public static PMCPasswordPolicyAdminIF getPMCPasswordPolicyAdminService(SwitchSummary a2Summary) {
		URL url = null;
		
		try {		
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			
			// A missing connection returns null, as in the other factories. This one logs it at
			// info level.
			if(conn == null){
				Log.info("Failed to get  A2 connection");
				return null;
			}
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			// The base URL is not checked, so an incomplete connection ends in the
			// MalformedURLException branch rather than in an early null.
			PMCPasswordPolicyAdminIFServiceLocator locator = new PMCPasswordPolicyAdminIFServiceLocator();
			url = new URL(urlString + locator.getPMCPasswordPolicyAdminServiceWSDDServiceName());
			PMCPasswordPolicyAdminIF service = locator.getPMCPasswordPolicyAdminService(url);								
			setParamforService((Stub)service, "1.0", username, password);
			return service;
			
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Builds an advanced screening service profile admin client with OPI version 4.0. Incomplete
	 * configuration falls through the positive guard to the final null.
	 */
	public static AdvScrServiceProfileAdminIF getAdvScrSPAdminService(SwitchSummary a2Summary){
		
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				AdvScrServiceProfileAdminIFServiceLocator locator = new AdvScrServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getAdvScrSPAdminServiceWSDDServiceName());
				AdvScrServiceProfileAdminIF service = locator.getAdvScrSPAdminService(url);								
				setParamforService((Stub)service, "4.0", username, password);
				
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	
	/**
	 * Builds an ad hoc conference RS admin client with OPI version 2.0. The stub is returned only
	 * inside the positive guard, so incomplete settings give null silently.
	 */
	public static AdhocRSAdminIF getAdhocRSAdminService(SwitchSummary a2Summary){
		
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				AdhocRSAdminIFServiceLocator locator = new AdhocRSAdminIFServiceLocator();
				url = new URL(urlString + locator.getAdhocRSAdminServiceWSDDServiceName());
				AdhocRSAdminIF service = locator.getAdhocRSAdminService(url);								
				setParamforService((Stub)service, "2.0", username, password);
				
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Builds the ad hoc conference PSI admin client from AdhocConfPSIAdminIFServiceLocator with
	 * OPI version 1.0. It uses the positive guard.
	 */
	public static AdhocConfPSIAdminIF getAdhocConfPSAdminService(SwitchSummary a2Summary){
		
		URL url = null;
		try {		
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				AdhocConfPSIAdminIFServiceLocator locator = new AdhocConfPSIAdminIFServiceLocator();
				url = new URL(urlString + locator.getAdhocConfPSIAdminServiceWSDDServiceName());
				AdhocConfPSIAdminIF service = locator.getAdhocConfPSIAdminService(url);								
				setParamforService((Stub)service, "1.0", username, password);
				
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Builds an ad hoc conference service profile admin client with OPI version 16.0. Missing
	 * credentials or base URL fall through to null.
	 */
	public static AdhocConfServiceProfileAdminIF getAdhocConfServiceProfileAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {		
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				AdhocConfServiceProfileAdminIFServiceLocator locator = new AdhocConfServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getAdhocConfSPAdminServiceWSDDServiceName());
				AdhocConfServiceProfileAdminIF service = locator.getAdhocConfSPAdminService(url);								
				setParamforService((Stub)service, "16.0", username, password);
				
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Builds an ad hoc conference system data admin client with OPI version 16.0. For two specific
	 * switch generics it also registers a custom serializer for the system data object.
	 */
	public static AdHocConfSystemDataAdminIF getAdhocConfSystemDataAdminService(SwitchSummary a2Summary){
		
		URL url = null;
		try {			
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				AdHocConfSystemDataAdminIFServiceLocator locator = new AdHocConfSystemDataAdminIFServiceLocator();
				url = new URL(urlString + locator.getAdHocConfSystemDataAdminServiceWSDDServiceName());
				AdHocConfSystemDataAdminIF service = locator.getAdHocConfSystemDataAdminService(url);								
				setParamforService((Stub)service, "16.0", username, password);
				// The QName is built on every successful path, but it is used only when the
				// generic matches below.
				QName languageQname= new QName("adhocconf.ws.nortelnetworks.com", "AdHocConfSystemDataDO");
					
				// Generics 17.0.5 and 17.0.7 need the custom serializer for the system data object
                if(a2Summary.getSwitchGeneric().equals("17.0.5") || a2Summary.getSwitchGeneric().equals("17.0.7")){
                	TypeMappingRegistry registry = (TypeMappingRegistry)((Stub)service)._getService().getTypeMappingRegistry(); 
                	TypeMapping typemap = (TypeMapping)registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
                	typemap.register(AdHocConfSystemDataDO.class, languageQname,  new AdHocConfSystemDataDOSerializerFactory(), null );
                }   
				
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Builds a call grab system data admin client with OPI version 16.0. When the positive guard
	 * fails, the method returns null without logging.
	 */
	public static CallGrabSystemDataAdminIF getCallGrabSystemDataAdminService(SwitchSummary a2Summary) {
		
		URL url = null;
		try {			
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				CallGrabSystemDataAdminIFServiceLocator locator = new CallGrabSystemDataAdminIFServiceLocator();
				url = new URL(urlString + locator.getCallGrabSystemDataAdminServiceWSDDServiceName());
				CallGrabSystemDataAdminIF service = locator.getCallGrabSystemDataAdminService(url);								
				setParamforService((Stub)service, "16.0", username, password);
				
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Builds a call grab service profile admin client with OPI version 1.0, guarded positively on
	 * credentials and base URL.
	 */
	public static CallGrabServiceProfileAdminIF getCallGrabServiceProfileAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				CallGrabServiceProfileAdminIFServiceLocator locator = new CallGrabServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getCallGrabSPAdminServiceWSDDServiceName());
				CallGrabServiceProfileAdminIF service = locator.getCallGrabSPAdminService(url);								
				setParamforService((Stub)service, "1.0", username, password);
				
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	public static CallParkServiceProfileAdminIF getCallParkSPAdminService(SwitchSummary a2Summary){
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				CallParkServiceProfileAdminIFServiceLocator locator = new CallParkServiceProfileAdminIFServiceLocator();
				
				url = new URL(urlString + locator.getCallParkSPAdminServiceWSDDServiceName());
				CallParkServiceProfileAdminIF service = locator.getCallParkSPAdminService(url);								
				setParamforService((Stub)service, "2.0", username, password);
				
				if(!A2SwitchType.isVersion19_0_0_0OrLater(a2Summary)){
					((Stub)service).setHeader("OPI", "version", "1.0");
					
					QName callparkDOQname = new QName("callpark.ws.nortelnetworks.com", "CallParkSystemProfileDO");				     
					// The registry belongs to the Axis service behind this stub, so the mapping
					// applies to this locator's stubs only.
					TypeMappingRegistry registry = (TypeMappingRegistry)((Stub)service)._getService().getTypeMappingRegistry();
				    TypeMapping map = (TypeMapping)registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
				    map.register(CallParkSystemProfileDO.class, callparkDOQname, new CallParkSystemProfileDOSerializerFactory(), null);
				}
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Builds the call pickup service profile admin client from
	 * CPUServiceProfileAdminIFServiceLocator with OPI version 16.0. Incomplete settings fall
	 * through the positive guard to null.
	 */
	public static CPUServiceProfileAdminIF getCPUServiceProfileAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
							
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString!=null ) {
				CPUServiceProfileAdminIFServiceLocator locator = new CPUServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getCallPickupSPAdminServiceWSDDServiceName());
				CPUServiceProfileAdminIF service = locator.getCallPickupSPAdminService(url);								
				setParamforService((Stub)service, "16.0", username, password);
				
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Get CallPickup Admin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return CPUAdminIF 
	 */
    public static CPUAdminIF getCPUAdminService(SwitchSummary a2Summary) {
    	
    	// The call pickup admin stub gets OPI version 16.0. When the user name, password or base
    	// URL is missing, the block is skipped and null is returned without a log entry.
    	URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				CPUAdminIFServiceLocator cpuAdminIFServiceLocator = new CPUAdminIFServiceLocator();
				url = new URL(urlString + cpuAdminIFServiceLocator.getCallPickupAdminServiceWSDDServiceName());
				CPUAdminIF service = cpuAdminIFServiceLocator.getCallPickupAdminService(url);
				setParamforService((Stub)service, "16.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
				Log.error(e, "Service Exception during OPI Service Call: " + url);
				
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
    
	/**
	 * Get VSCfeatureXLA service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return VSCfeatureXLAAdminIF
	 */
    public static VSCfeatureXLAAdminIF getVSCfeatureXLAAdminService(SwitchSummary a2Summary) {
		
		// The VSC feature XLA admin stub gets OPI version 16.0. Incomplete configuration falls
		// through to the final null silently.
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				VSCfeatureXLAAdminIFServiceLocator vscFeatureXLAIFServiceLocator = 
					new VSCfeatureXLAAdminIFServiceLocator();
				url = new URL(urlString + vscFeatureXLAIFServiceLocator.getVSCfeatureXLAAdminServiceWSDDServiceName());
				
				VSCfeatureXLAAdminIF service = vscFeatureXLAIFServiceLocator.getVSCfeatureXLAAdminService(url);
				setParamforService((Stub)service, "16.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
				Log.error(e, "Service Exception during OPI Service Call: " + url);
				
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
    
    /**
     * <p>
     * The <code>HuntGroupAdmin</code> interface provides functions to administrate
     * hunt group information in a switch.
     * </p>
     */
    public static HuntGroupAdminIF getHuntingAdminService(SwitchSummary a2Summary) {
    	
    	URL url = null;
    	try {
    		SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
    		if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			
			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				HuntGroupAdminIFServiceLocator huntGroupAdminIFServiceLocator = 
					new HuntGroupAdminIFServiceLocator();
				url = new URL(urlString + huntGroupAdminIFServiceLocator.getHuntGroupAdminServiceWSDDServiceName());
				
				HuntGroupAdminIF service = huntGroupAdminIFServiceLocator.getHuntGroupAdminService(url);
				setParamforService((Stub)service, "3.0", username, password);
				
				final String ns = "hunting.ws.nortelnetworks.com";
				final QName qname = new QName(ns, "HuntGroupDO");
				if(!A2SwitchType.isVersion18_0_20_0OrLater(a2Summary)) {
					// The serializer is registered on the Axis service behind the new stub, so the
					// stub must exist first, and only this locator's stubs see the mapping.
					TypeMappingRegistry tmr = (TypeMappingRegistry) ((Stub)service)._getService().getTypeMappingRegistry();
					TypeMapping tm = (TypeMapping) tmr.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
					tm.register(HuntGroupDO.class, qname, new HuntGroupDOSerializerFactory(), null);
				}
				
				return service;
			}
		} catch (ServiceException e) {
				Log.error(e, "Service Exception during OPI Service Call: " + url);
				
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
    	return null;
    }
    
	/**
	 * Get CallReturnServiceProfileAdmin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return CallReturnServiceProfileAdminIF
	 */
	public static CallReturnServiceProfileAdminIF getCallReturnSPAdminService(
		SwitchSummary a2Summary) {
		// The call return service profile admin stub gets OPI version 16.0. Missing credentials or
		// base URL skip the block and give null.
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				CallReturnServiceProfileAdminIFServiceLocator callReturnSPAdminIFServiceLocator = 
					new CallReturnServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + callReturnSPAdminIFServiceLocator.getCallReturnSPAdminServiceWSDDServiceName());			
				CallReturnServiceProfileAdminIF service = callReturnSPAdminIFServiceLocator.getCallReturnSPAdminService(url);
				setParamforService((Stub)service, "16.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Builds a call type screening service profile admin client with OPI version 1.0. The positive
	 * guard sends incomplete configuration to the final null.
	 */
	public static CallTypeScrServiceProfileAdminIF getCallTypeScrSPService(SwitchSummary a2Summary) {
		
		URL url = null;
		
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				CallTypeScrServiceProfileAdminIFServiceLocator callTypeScrServiceProfileAdminIFServiceLocator = 
					new CallTypeScrServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + callTypeScrServiceProfileAdminIFServiceLocator.getCallTypeScrSPAdminServiceWSDDServiceName());
				CallTypeScrServiceProfileAdminIF service = callTypeScrServiceProfileAdminIFServiceLocator.getCallTypeScrSPAdminService(url);
				setParamforService((Stub)service, "1.0", username, password);	
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
			
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Builds the call screening feature XLA admin client from
	 * CallScrFeatureXLAAdminIFServiceLocator with OPI version 16.0. It is guarded positively on
	 * credentials and base URL.
	 */
	public static CallScrFeatureXLAAdminIF getCallTypeScrFeatureXLAAdminService(SwitchSummary a2Summary) {
		
		URL url = null;
		
			try {
				SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
				if (conn == null) return null;
				String urlString = getBaseUrl(conn);
				String username = conn.getPropertyValue("userName");
				String password = getOPIPassword(conn);

				if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
					CallScrFeatureXLAAdminIFServiceLocator callScrFeatureXLAAdminIFServiceLocator =
						new CallScrFeatureXLAAdminIFServiceLocator();
					url = new URL(urlString + callScrFeatureXLAAdminIFServiceLocator.getCallScrFeatureXLAAdminServiceWSDDServiceName());
					CallScrFeatureXLAAdminIF service = callScrFeatureXLAAdminIFServiceLocator.getCallScrFeatureXLAAdminService(url);
					setParamforService((Stub)service, "16.0", username, password);	
					return service;
				}
			} catch (ServiceException e) {
				Log.error(e, "Service Exception during OPI Service Call: " + url);
				
			} catch (MalformedURLException mue) {
				Log.error(mue, "Bad URL to A2 Host: " + url);
			}
		return null;
	}
	
	/**
	 * Get ClientCollabServiceProfileAdmin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return ClientCollabServiceProfileAdminIF
	 */
	public static ClientCollabServiceProfileAdminIF getClientCollaborationSPAdminService(
		SwitchSummary a2Summary) {
		// The client collaboration service profile admin stub gets OPI version 16.0. Incomplete
		// settings return null without logging.
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				ClientCollabServiceProfileAdminIFServiceLocator clientCollabSPAdminIFServiceLocator = 
					new ClientCollabServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + clientCollabSPAdminIFServiceLocator.getClientCollabSPAdminServiceWSDDServiceName());			
				ClientCollabServiceProfileAdminIF service = clientCollabSPAdminIFServiceLocator.getClientCollabSPAdminService(url);
				setParamforService((Stub)service, "16.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Get DenyAll Calls Service Profile Admin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return DenyAllCallsServiceProfileAdminIF
	 */
	public static DenyAllCallsServiceProfileAdminIF getDenyAllCallsSPAdminService(
		SwitchSummary a2Summary) {
		// The deny all calls service profile admin stub gets OPI version 16.0, while the deny all
		// calls admin stub below gets 1.0.
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				DenyAllCallsServiceProfileAdminIFServiceLocator denyAllCallsServiceProfileAdminIFServiceLocator = 
					new DenyAllCallsServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + denyAllCallsServiceProfileAdminIFServiceLocator.getDenyAllCallsSPAdminServiceWSDDServiceName());
				DenyAllCallsServiceProfileAdminIF service =  denyAllCallsServiceProfileAdminIFServiceLocator.getDenyAllCallsSPAdminService(url);
				setParamforService((Stub)service, "16.0", username, password);			
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
			
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Get DenyAllCalls Admin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return DenyAllCallsAdminIF
	 */
	public static DenyAllCallsAdminIF getDenyAllCallsAdminService(SwitchSummary a2Summary) {
		// The deny all calls admin stub gets OPI version 1.0. When the positive guard fails,
		// control reaches the final null.
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				DenyAllCallsAdminIFServiceLocator denyAllCallsAdminIFServiceLocator = 
					new DenyAllCallsAdminIFServiceLocator();
				url = new URL(urlString + denyAllCallsAdminIFServiceLocator.getDenyAllCallsAdminServiceWSDDServiceName());
				DenyAllCallsAdminIF service =  denyAllCallsAdminIFServiceLocator.getDenyAllCallsAdminService(url);
				setParamforService((Stub)service, "1.0", username, password);		
				return service;
			}	
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
			
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Get DTG Admin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return DTGAdminIF
	 */
	public static DTGAdminIF getDTGAdminService(SwitchSummary a2Summary) {
		// The DTG admin stub gets OPI version 1.0. The stub is built only when the user name,
		// password and base URL are all present.
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				DTGAdminIFServiceLocator  dtgAdminIFServiceLocator = 
					new DTGAdminIFServiceLocator();
				url = new URL(urlString + dtgAdminIFServiceLocator.getDTGAdminServiceWSDDServiceName());
				DTGAdminIF service =  dtgAdminIFServiceLocator.getDTGAdminService(url);
				setParamforService((Stub)service, "1.0", username, password);		
				return service;
			}	
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
			
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Get HotLine Service Profile Admin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return HotlineServiceProfileAdminIF
	 */
	public static HotlineServiceProfileAdminIF getHotlineService(SwitchSummary a2Summary) {
		// The hotline service profile admin stub gets OPI version 16.0. Missing configuration
		// falls through to null without a log entry.
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				HotlineServiceProfileAdminIFServiceLocator hotlineServiceProfileAdminIFServiceLocator =
					new HotlineServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + hotlineServiceProfileAdminIFServiceLocator.getHotlineSPAdminServiceWSDDServiceName());
				
				HotlineServiceProfileAdminIF service = 
					hotlineServiceProfileAdminIFServiceLocator.getHotlineSPAdminService(url);
				setParamforService((Stub)service, "16.0", username, password);	
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
			
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		
		return null;
	}
	
	/**
	 * Get a Hunt Group Admin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return HuntGroupAdminIF
	 */
	public static HuntGroupAdminIF getHuntGroupAdminService(SwitchSummary a2Summary) {
		// The hunt group admin stub gets OPI version 3.0, the same configuration as
		// getHuntingAdminService, including the HuntGroupDO serializer for switches older than
		// 18.0.20.0.
		URL url = null;
		
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				HuntGroupAdminIFServiceLocator huntGroupAdminIFServiceLocator = 
					new HuntGroupAdminIFServiceLocator();
				url = new URL(urlString + huntGroupAdminIFServiceLocator.getHuntGroupAdminServiceWSDDServiceName());
				
				HuntGroupAdminIF service = huntGroupAdminIFServiceLocator.getHuntGroupAdminService(url);
				setParamforService((Stub)service, "3.0", username, password);
				
				final String ns = "hunting.ws.nortelnetworks.com";
				final QName qname = new QName(ns, "HuntGroupDO");
				if(!A2SwitchType.isVersion18_0_20_0OrLater(a2Summary)) {
					// The type mapping belongs to this stub's Axis service, so it must be
					// registered after the stub is created.
					TypeMappingRegistry tmr = (TypeMappingRegistry) ((Stub)service)._getService().getTypeMappingRegistry();
					TypeMapping tm = (TypeMapping) tmr.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
					tm.register(HuntGroupDO.class, qname, new HuntGroupDOSerializerFactory(), null);
				}
				
				return service;
			}
		} catch (ServiceException e) {
				Log.error(e, "Service Exception during OPI Service Call: " + url);
				
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Get a StarCode Data Service Admin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return StarcodeDataAdminIF
	 */
	public static StarcodeDataAdminIF getStarCodeDataServiceAdminService(
		SwitchSummary a2Summary) {
		
		// The star code data admin stub gets OPI version 2.0. Incomplete settings skip the
		// positive guard and return null.
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				StarcodeDataAdminIFServiceLocator starcodeDataAdminIFServiceLocator =
					new StarcodeDataAdminIFServiceLocator();
				url = new URL(urlString + starcodeDataAdminIFServiceLocator.getStarcodeDataAdminServiceWSDDServiceName());
				
				StarcodeDataAdminIF service = starcodeDataAdminIFServiceLocator.getStarcodeDataAdminService(url);         
				setParamforService((Stub)service, "2.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
			
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Get a InstantMessagingSPAdmin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return InstantMessagingSPAdminIF
	 */
	public static InstantMessagingSPAdminIF getInstantMessagingSPAdminService (
		SwitchSummary a2Summary) {
		
		// The instant messaging service profile admin stub gets OPI version 16.0, guarded
		// positively on credentials and base URL.
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				InstantMessagingSPAdminIFServiceLocator instantMessagingSPAdminIFServiceLocator =
					new InstantMessagingSPAdminIFServiceLocator();
				url = new URL(urlString + instantMessagingSPAdminIFServiceLocator.getInstantMessagingSPAdminServiceWSDDServiceName());
				InstantMessagingSPAdminIF service = instantMessagingSPAdminIFServiceLocator.getInstantMessagingSPAdminService(url);
				setParamforService((Stub)service, "16.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
			
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Get a MeetMeServiceProfileAdmin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return MeetMeServiceProfileAdminIF
	 */
	public static MeetMeServiceProfileAdminIF getMeetMeServiceProfileAdminService(
		SwitchSummary a2Summary) {
		
		// The meet-me service profile admin stub gets OPI version 16.0. When any setting is
		// missing, the method returns null without logging.
		URL url = null;
		
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MeetMeServiceProfileAdminIFServiceLocator meetMeServiceProfileAdminIFServiceLocator = 
					new MeetMeServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + meetMeServiceProfileAdminIFServiceLocator.getMeetMeSPAdminServiceWSDDServiceName());
				MeetMeServiceProfileAdminIF service = meetMeServiceProfileAdminIFServiceLocator.getMeetMeSPAdminService(url);
				setParamforService((Stub)service, "16.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
			
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	
	/**
	 * Get a MeetMeAdmin service for given A2
	 * @param a2Summary The A2 to get service for
	 * @return MeetMeAdminIF
	 */
	public static MeetMeAdminIF getMeetMeAdminService(SwitchSummary a2Summary) {
		
		// The meet-me admin stub gets OPI version 2.0. Incomplete configuration falls through to
		// the final null.
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);

			if(!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MeetMeAdminIFServiceLocator meetMeAdminIFServiceLocator = new MeetMeAdminIFServiceLocator();
				url =  new URL(urlString + meetMeAdminIFServiceLocator.getMeetMeAdminServiceWSDDServiceName());
				MeetMeAdminIF service = meetMeAdminIFServiceLocator.getMeetMeAdminService(url);
				setParamforService((Stub)service, "2.0", username, password);		
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
			
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}
	/**
	 * Builds a meet-me RS admin client with OPI version 2.0. It uses the positive guard, so
	 * missing credentials or base URL give null silently.
	 */
	public static MeetMeRSAdminIF getMeetMeAdminRSAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MeetMeRSAdminIFServiceLocator locator = new MeetMeRSAdminIFServiceLocator();
				url = new URL(urlString + locator.getMeetMeRSAdminServiceWSDDServiceName());

				MeetMeRSAdminIF service = locator.getMeetMeRSAdminService(url);
				setParamforService((Stub)service, "2.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a meet-me PSI admin client with OPI version 1.0, guarded positively on credentials
	 * and base URL.
	 */
	public static MeetMePSIAdminIF getMeetMePSIAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MeetMePSIAdminIFServiceLocator locator = new MeetMePSIAdminIFServiceLocator();
				url = new URL(urlString + locator.getMeetMePSIAdminServiceWSDDServiceName());

				MeetMePSIAdminIF service = locator.getMeetMePSIAdminService(url);
				setParamforService((Stub)service, "1.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a mobile extension service profile admin client. It is the only factory here that
	 * sends OPI version 5.0, and for older switches it registers a serializer for the user profile
	 * object.
	 */
	public static MobileExtensionServiceProfileAdminIF getMobileExtensionSPAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MobileExtensionServiceProfileAdminIFServiceLocator locator = new MobileExtensionServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getMobileExtensionSPAdminServiceWSDDServiceName());

				MobileExtensionServiceProfileAdminIF service = locator.getMobileExtensionSPAdminService(url);
				setParamforService((Stub)service, "5.0", username, password);
				// Older switch versions need a custom serializer for the user profile type
				if (!A2SwitchType.isVersion18_0_20_0OrLater(a2Summary)) {
					QName MobileExtensionUserProfileDOQname = new QName("mobextn.ws.nortelnetworks.com","MobileExtensionUserProfileDO");
					// The registry comes from the Axis service behind this stub, so the mapping is
					// added after the stub exists and applies only to stubs of this locator.
					TypeMappingRegistry registry = (TypeMappingRegistry) ((Stub)service)._getService().getTypeMappingRegistry();
					TypeMapping typeMapping = (TypeMapping) registry.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
					typeMapping.register(MobileExtensionUserProfileDO.class, MobileExtensionUserProfileDOQname, 
							     new MobileExtensionUserProfileDOSerializerFactory(), null);
				}
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Despite its name, this factory builds an MCD admin client from MCDAdminIFServiceLocator,
	 * with OPI version 1.0. Incomplete settings fall through to null.
	 */
	public static MCDAdminIF getMobileExtensionDomainDataService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MCDAdminIFServiceLocator locator = new MCDAdminIFServiceLocator();
				url = new URL(urlString + locator.getMCDAdminServiceWSDDServiceName());

				MCDAdminIF service = locator.getMCDAdminService(url);
				setParamforService((Stub)service, "1.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a mobile extension feature XLA admin client with OPI version 1.0. It uses the
	 * positive guard.
	 */
	public static MobExtnFeatureXLAAdminIF getMobileExtensionXLAAAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MobExtnFeatureXLAAdminIFServiceLocator locator = new MobExtnFeatureXLAAdminIFServiceLocator();
				url = new URL(urlString + locator.getMobExtnFeatureXLAAdminServiceWSDDServiceName());

				MobExtnFeatureXLAAdminIF service = locator.getMobExtnFeatureXLAAdminService(url);
				setParamforService((Stub)service, "1.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a mobile extension system feature XLA admin client with OPI version 1.0. Missing
	 * credentials or base URL give null without logging.
	 */
	public static MobExtnSystemFeatureXLAAdminIF getMobExtnSystemFeatureXLAAdminIF(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MobExtnSystemFeatureXLAAdminIFServiceLocator locator = new MobExtnSystemFeatureXLAAdminIFServiceLocator();
				url = new URL(urlString + locator.getMobExtnSystemFeatureXLAAdminServiceWSDDServiceName());

				MobExtnSystemFeatureXLAAdminIF service = locator.getMobExtnSystemFeatureXLAAdminService(url);
				setParamforService((Stub)service, "1.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds an MLR service profile admin client with OPI version 16.0, guarded positively on
	 * credentials and base URL.
	 */
	public static MLRServiceProfileAdminIF getMultipleRegisterSPAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MLRServiceProfileAdminIFServiceLocator locator = new MLRServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getMLRSPAdminServiceWSDDServiceName());

				MLRServiceProfileAdminIF service = locator.getMLRSPAdminService(url);
				setParamforService((Stub)service, "16.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a music on hold admin client with OPI version 2.0. When the positive guard fails, the
	 * final null is returned silently.
	 */
	public static MusicOnHoldAdminIF getMusicOnHoldAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			// As in the other factories, the password is read through getOPIPassword.
			String password = getOPIPassword(conn);
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				MusicOnHoldAdminIFServiceLocator locator = new MusicOnHoldAdminIFServiceLocator();
				url = new URL(urlString + locator.getMusicOnHoldAdminServiceWSDDServiceName());

				MusicOnHoldAdminIF service = locator.getMusicOnHoldAdminService(url);
				setParamforService((Stub)service, "2.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a call log service profile admin client with OPI version 16.0. Incomplete
	 * configuration falls through to null.
	 */
	public static CallLogServiceProfileAdminIF getNWCallLogSPAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				CallLogServiceProfileAdminIFServiceLocator locator = new CallLogServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getCallLogSPAdminServiceWSDDServiceName());

				CallLogServiceProfileAdminIF service = locator.getCallLogSPAdminService(url);
				setParamforService((Stub)service, "16.0", username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a QoS service profile admin client with OPI version 16.0, guarded positively on
	 * credentials and base URL.
	 */
	public static QoSServiceProfileAdminIF getQOSAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && urlString != null) {
				QoSServiceProfileAdminIFServiceLocator locator = new QoSServiceProfileAdminIFServiceLocator();
				url = new URL(urlString + locator.getQoSSPAdminServiceWSDDServiceName());

				QoSServiceProfileAdminIF service = locator.getQoSSPAdminService(url);
				setParamforService((Stub)service, "16.0",username, password);
				return service;
			}
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * From here on, the factories skip the credential and base URL check. A stub is built even
	 * with an empty user name or password, so null comes back only without an enabled OPI
	 * connection or from a caught exception.
	 */
	public static PBRouteAdminIF getPBRouteAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			// The base URL is not checked before use, so a null value becomes a logged
			// MalformedURLException.
			PBRouteAdminIFServiceLocator locator = new PBRouteAdminIFServiceLocator();
			url = new URL(urlString+locator.getPBRouteAdminServiceWSDDServiceName());
			PBRouteAdminIF service = locator.getPBRouteAdminService(url);
			// The PB route admin stub gets OPI version 16.0.
			setParamforService((Stub)service, "16.0", username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a route admin client with OPI version 16.0, taking the same unguarded path as the PB
	 * route factory.
	 */
	public static RouteAdminIF getRouteAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			RouteAdminIFServiceLocator locator = new RouteAdminIFServiceLocator();
			url = new URL(urlString+locator.getRouteAdminServiceWSDDServiceName());
			RouteAdminIF service = locator.getRouteAdminService(url);
			setParamforService((Stub)service, "16.0", username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a time block admin client with OPI version 16.0. There is no credential or base URL
	 * check.
	 */
	public static TimeBlockAdminIF getTimeBlockAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			TimeBlockAdminIFServiceLocator locator = new TimeBlockAdminIFServiceLocator();
			url = new URL(urlString+locator.getTimeBlockAdminServiceWSDDServiceName());
			TimeBlockAdminIF service = locator.getTimeBlockAdminService(url);
			setParamforService((Stub)service, "16.0", username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a static route admin client with OPI version 16.0. A null base URL fails at new URL
	 * and is logged with a null address.
	 */
	public static StaticRouteAdminIF getStaticRouteAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			StaticRouteAdminIFServiceLocator locator = new StaticRouteAdminIFServiceLocator();
			url = new URL(urlString+locator.getStaticRouteAdminServiceWSDDServiceName());
			StaticRouteAdminIF service = locator.getStaticRouteAdminService(url);
			setParamforService((Stub)service, "16.0", username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a DN number qualifier admin client with OPI version 16.0, without a credential or
	 * base URL guard.
	 */
	public static DNNumQualifierAdminIF getDNNumQualifierAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			DNNumQualifierAdminIFServiceLocator locator = new DNNumQualifierAdminIFServiceLocator();
			url = new URL(urlString+locator.getDNNumQualifierAdminServiceWSDDServiceName());
			DNNumQualifierAdminIF service = locator.getDNNumQualifierAdminService(url);
			setParamforService((Stub)service, "16.0", username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a user voicemail server admin client with OPI version 16.0. Null comes only from a
	 * missing connection or a caught exception.
	 */
	public static UserVoicemailServerAdminIF getUserVoicemailServerAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			UserVoicemailServerAdminIFServiceLocator locator = new UserVoicemailServerAdminIFServiceLocator();
			url = new URL(urlString+locator.getUserVoicemailServerAdminServiceWSDDServiceName());
			UserVoicemailServerAdminIF service = locator.getUserVoicemailServerAdminService(url);
			setParamforService((Stub)service, "16.0", username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

	/**
	 * Builds a host voicemail server admin client with OPI version 16.0, taking the same unguarded
	 * path as the user voicemail factory.
	 */
	public static HostVoicemailServerAdminIF getHostVoicemailServerAdminService(SwitchSummary a2Summary) {
		URL url = null;
		try {
			SwitchConnectionBO conn = getOPISwitchConn(a2Summary);
			if (conn == null) return null;
			String urlString = getBaseUrl(conn);
			String username = conn.getPropertyValue("userName");
			String password = getOPIPassword(conn);
			HostVoicemailServerAdminIFServiceLocator locator = new HostVoicemailServerAdminIFServiceLocator();
			url = new URL(urlString+locator.getHostVoicemailServerAdminServiceWSDDServiceName());
			HostVoicemailServerAdminIF service = locator.getHostVoicemailServerAdminService(url);
			setParamforService((Stub)service, "16.0", username, password);
			return service;
		} catch (ServiceException e) {
			Log.error(e, "Service Exception during OPI Service Call: " + url);
		} catch (MalformedURLException mue) {
			Log.error(mue, "Bad URL to A2 Host: " + url);
		}
		return null;
	}

    /**
     * Builds a UComm service profile admin client with OPI version 16.0. Unlike the route and
     * voicemail factories just above, it returns null when the credentials or base URL are
     * missing.
     */
    public static UCommServiceProfileAdminIF getUCommServiceProfileAdminService(SwitchSummary a2Summary)
    {
        UCommServiceProfileAdminIF ucommSPAdmin = null;
        URL ucommSPAdminUrl = null;
        try {
            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            if (a2Conn == null) return null;
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

                // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;
            UCommServiceProfileAdminIFServiceLocator ucommSPAdminLoc = new UCommServiceProfileAdminIFServiceLocator();

            ucommSPAdminUrl = new URL(baseUrl + ucommSPAdminLoc.getUCommSPAdminServiceWSDDServiceName());
            ucommSPAdmin = ucommSPAdminLoc.getUCommSPAdminService(ucommSPAdminUrl);

            setParamforService((org.apache.axis.client.Stub)ucommSPAdmin, "16.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + ucommSPAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + ucommSPAdminUrl);
        }

        // The result variable starts as null and is assigned only once the locator succeeds, so
        // after either caught exception this returns null.
        return ucommSPAdmin;

    }


    /**
     * Builds a UC RS admin client with OPI version 2.0. Incomplete configuration returns null
     * early, and exceptions leave the result variable null.
     */
    public static UCRSAdminIF getUCommAdminRSAdminService(SwitchSummary a2Summary)
    {
        UCRSAdminIF ucRSAdmin = null;
        URL ucRsAdminUrl = null;

        try {
            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            if (a2Conn == null) return null;
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

                // Run only if the config file is setup properly
           if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
               return null;
           UCRSAdminIFServiceLocator ucRSAdminLoc = new UCRSAdminIFServiceLocator();
           ucRsAdminUrl = new URL(baseUrl + ucRSAdminLoc.getUCRSAdminServiceWSDDServiceName());
           ucRSAdmin = ucRSAdminLoc.getUCRSAdminService(ucRsAdminUrl);
           setParamforService((org.apache.axis.client.Stub)ucRSAdmin, "2.0", userName, password);

       } catch (ServiceException e) {
           Log.error(e, "Service Exception during OPI Service Call: " + ucRsAdminUrl);

       } catch (MalformedURLException e) {
           Log.error(e, "Bad URL to A2 Host: " + ucRsAdminUrl);
       }

       return ucRSAdmin;
    }



    /**
     * Builds a UC admin client with OPI version 2.0. It uses the guard and the result-variable
     * pattern of the UComm factory above.
     */
    public static UCAdminIF getUCommAdminService(SwitchSummary a2Summary)
    {
        UCAdminIF ucAdmin = null;
        URL ucAdminUrl = null;

        try {
             SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
             if (a2Conn == null) return null;
             String baseUrl = getBaseUrl(a2Conn);
             String userName = a2Conn.getPropertyValue("userName");
             String password = getOPIPassword(a2Conn);

             // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;
            UCAdminIFServiceLocator ucAdminLoc = new UCAdminIFServiceLocator();
            ucAdminUrl = new URL(baseUrl + ucAdminLoc.getUCAdminServiceWSDDServiceName());
            ucAdmin = ucAdminLoc.getUCAdminService(ucAdminUrl);
            setParamforService((org.apache.axis.client.Stub)ucAdmin, "2.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + ucAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + ucAdminUrl);
        }

        return ucAdmin;
    }


    /**
     * Builds a presence authorization admin client with OPI version 2.0. It returns null silently
     * on empty credentials or a null base URL.
     */
    public static PresenceAuthorizationAdminIF getPresenceAuthorizationAdminService(SwitchSummary a2Summary)
    {
        PresenceAuthorizationAdminIF prezAuthAdmin = null;
        URL prezAuthAdminUrl = null;

        try {
            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            if (a2Conn == null) return null;
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;
            PresenceAuthorizationAdminIFServiceLocator prezAuthAdminLoc = new PresenceAuthorizationAdminIFServiceLocator();
            prezAuthAdminUrl = new URL(baseUrl + prezAuthAdminLoc.getPresenceAuthorizationAdminServiceWSDDServiceName());
            prezAuthAdmin = prezAuthAdminLoc.getPresenceAuthorizationAdminService(prezAuthAdminUrl);
            setParamforService((org.apache.axis.client.Stub)prezAuthAdmin, "2.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + prezAuthAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + prezAuthAdminUrl);
        }

        return prezAuthAdmin;
    }


    /**
     * Builds a presence admin client with OPI version 2.0. The variable names repeat those of the
     * authorization factory above, but the locator and stub here are the presence admin ones.
     */
    public static PresenceAdminIF getPresenceAdminService(SwitchSummary a2Summary)
    {
        PresenceAdminIF prezAuthAdmin = null;
        URL prezAuthAdminUrl = null;

        try {
            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            if (a2Conn == null) return null;
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;
            PresenceAdminIFServiceLocator prezAuthAdminLoc = new PresenceAdminIFServiceLocator();
            prezAuthAdminUrl = new URL(baseUrl + prezAuthAdminLoc.getPresenceAdminServiceWSDDServiceName());
            prezAuthAdmin = prezAuthAdminLoc.getPresenceAdminService(prezAuthAdminUrl);
            setParamforService((org.apache.axis.client.Stub)prezAuthAdmin, "2.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + prezAuthAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + prezAuthAdminUrl);
        }

        return prezAuthAdmin;
    }


    /**
     * Builds a short dialing code admin client with OPI version 2.0. The guard returns null before
     * any locator is created.
     */
    public static ShortDialingCodeAdminIF getShortDialCodeAdminService(SwitchSummary a2Summary)
    {
        ShortDialingCodeAdminIF shortDialingCodeAdminIF = null;
        URL shortDialCodeAdminUrl = null;

        try {
            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            if (a2Conn == null) return null;
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;

            ShortDialingCodeAdminIFServiceLocator shortDialCodeAdminLoc = new ShortDialingCodeAdminIFServiceLocator();
            shortDialCodeAdminUrl = new URL(baseUrl + shortDialCodeAdminLoc.getShortDialingCodeAdminServiceWSDDServiceName());
            shortDialingCodeAdminIF = shortDialCodeAdminLoc
                    .getShortDialingCodeAdminService(shortDialCodeAdminUrl);
            setParamforService((org.apache.axis.client.Stub)shortDialingCodeAdminIF, "2.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + shortDialCodeAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + shortDialCodeAdminUrl);
        }

        return shortDialingCodeAdminIF;
    }


    /**
     * Builds a core service engineering service profile admin client with OPI version 16.0. Unlike
     * its neighbours, it has no credential or base URL guard, so a null base URL ends as a logged
     * bad URL and null.
     */
    public static CoreSvcEnggSPAdminIF getCoreSvcEnggSPAdminService(SwitchSummary a2Summary)
    {
        CoreSvcEnggSPAdminIF coreSvcEngAdminIF = null;
        URL coreSvcEngAdminUrl = null;

        try {

            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            if (a2Conn == null) return null;
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            CoreSvcEnggSPAdminIFServiceLocator coreSvcEngAdminLoc = new CoreSvcEnggSPAdminIFServiceLocator();
            coreSvcEngAdminUrl = new URL(baseUrl + coreSvcEngAdminLoc.getCoreSvcEnggSPAdminServiceWSDDServiceName());
            coreSvcEngAdminIF = coreSvcEngAdminLoc.getCoreSvcEnggSPAdminService(coreSvcEngAdminUrl);
            setParamforService((org.apache.axis.client.Stub)coreSvcEngAdminIF, "16.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + coreSvcEngAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + coreSvcEngAdminUrl);
        }

        return coreSvcEngAdminIF;
    }


    /**
     * Builds a ring tone service profile admin client with OPI version 16.0. Incomplete
     * configuration returns null early.
     */
    public static RingToneServiceProfileAdminIF getRingToneServiceProfileAdminService(SwitchSummary a2Summary)
    {
        RingToneServiceProfileAdminIF ringToneSPAdminIF = null;
        URL ringToneSPAdminUrl = null;

        try {

            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            if (a2Conn == null) return null;
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;

            RingToneServiceProfileAdminIFServiceLocator ringToneSPAdminLoc = new RingToneServiceProfileAdminIFServiceLocator();
            ringToneSPAdminUrl = new URL(baseUrl + ringToneSPAdminLoc.getRingToneServiceProfileAdminServiceWSDDServiceName());
            ringToneSPAdminIF = ringToneSPAdminLoc.getRingToneServiceProfileAdminService(ringToneSPAdminUrl);
            setParamforService((org.apache.axis.client.Stub)ringToneSPAdminIF, "16.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + ringToneSPAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + ringToneSPAdminUrl);
        }
        return ringToneSPAdminIF;
    }


    /**
     * Builds a short message service profile admin client with OPI version 16.0. The result
     * variable stays null on either caught exception.
     */
    public static ShortMessageServiceProfileAdminIF getShortMessageService(SwitchSummary a2Summary)
    {

        ShortMessageServiceProfileAdminIF shortMessageSP = null;
        URL shortMessageSPUrl = null;

        try {
            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            if (a2Conn == null) return null;
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;

            ShortMessageServiceProfileAdminIFServiceLocator shortMessageSPLoc = new ShortMessageServiceProfileAdminIFServiceLocator();
            shortMessageSPUrl = new URL(baseUrl + shortMessageSPLoc.getShortMessageSPAdminServiceWSDDServiceName());
            shortMessageSP = shortMessageSPLoc.getShortMessageSPAdminService(shortMessageSPUrl);

            setParamforService((org.apache.axis.client.Stub)shortMessageSP, "16.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + shortMessageSPUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + shortMessageSPUrl);
        }

        return shortMessageSP;
    }


    /**
     * Builds a domain SIP profile admin client with OPI version 16.0. Its guard checks the base
     * URL first, which does not change the outcome.
     */
    public static DomainSIPProfileAdminIF getDomainSIPProfileAdminService(SwitchSummary a2Summary)
    {
        DomainSIPProfileAdminIF domainSIPProfileAdminIF = null;
        URL domainSIPProfileAdminUrl = null;

        try {
            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            if (a2Conn == null) return null;
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (baseUrl == null || StringUtil.isEmpty(userName) || StringUtil.isEmpty(password))
                return null;

            DomainSIPProfileAdminIFServiceLocator domainSIPProfileAdminLoc = new DomainSIPProfileAdminIFServiceLocator();
            domainSIPProfileAdminUrl = new URL(baseUrl + domainSIPProfileAdminLoc.getDomainSIPProfileAdminServiceWSDDServiceName());
            domainSIPProfileAdminIF = domainSIPProfileAdminLoc.getDomainSIPProfileAdminService(domainSIPProfileAdminUrl);
            setParamforService((org.apache.axis.client.Stub)domainSIPProfileAdminIF, "16.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + domainSIPProfileAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + domainSIPProfileAdminUrl);
        }

        return domainSIPProfileAdminIF;
    }


    /**
     * Builds a speed dial service profile admin client with OPI version 1.0, guarded on
     * credentials and base URL.
     */
    public static SpeedDialSPAdminIF getSpeedDialServiceProfileAdminService(SwitchSummary a2Summary)
    {

        SpeedDialSPAdminIF speedDialSPAdminIF = null;
        URL speedDialSPAdminUrl = null;

        try {

            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            if (a2Conn == null) return null;
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;

            SpeedDialSPAdminIFServiceLocator speedDialSPAdminLoc = new SpeedDialSPAdminIFServiceLocator();
            speedDialSPAdminUrl = new URL(baseUrl + speedDialSPAdminLoc.getSpeedDialSPAdminServiceWSDDServiceName());
            speedDialSPAdminIF = speedDialSPAdminLoc.getSpeedDialSPAdminService(speedDialSPAdminUrl);
            setParamforService((org.apache.axis.client.Stub)speedDialSPAdminIF, "1.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + speedDialSPAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + speedDialSPAdminUrl);
        }

        return speedDialSPAdminIF;
    }

    /**
     * Builds a speed dial admin client with OPI version 1.0. It follows the same guarded,
     * result-variable pattern as the service profile factory above.
     */
    public static SpeedDialAdminIF getSpeedDialAdminService(SwitchSummary a2Summary)
    {

        SpeedDialAdminIF speedDialAdminIF = null;
        URL speedDialAdminUrl = null;

        try {


            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            if (a2Conn == null) return null;
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;

            SpeedDialAdminIFServiceLocator speedDialAdminLoc = new SpeedDialAdminIFServiceLocator();
            speedDialAdminUrl = new URL(baseUrl + speedDialAdminLoc.getSpeedDialAdminServiceWSDDServiceName());
            speedDialAdminIF = speedDialAdminLoc.getSpeedDialAdminService(speedDialAdminUrl);
            setParamforService((org.apache.axis.client.Stub)speedDialAdminIF, "1.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + speedDialAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + speedDialAdminUrl);
        }

        return speedDialAdminIF;
    }


    /**
     * Builds a wake-up call admin client with OPI version 1.0. A missing connection is reported on
     * standard output rather than through Log before null is returned.
     */
    public static WakeUpCallAdminIF getWakeUpCallAdminService(SwitchSummary a2Summary)
    {


        WakeUpCallAdminIF wakeUpCallAdminIF = null;
        URL wakeUpCallAdminUrl = null;

        try {

            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            if(a2Conn==null){
                System.out.println("Failed to get  A2 connection");
                return null;
            }
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null)
                return null;

            WakeUpCallAdminIFServiceLocator wakeUpCallAdminLoc = new WakeUpCallAdminIFServiceLocator();
            wakeUpCallAdminUrl = new URL(baseUrl + wakeUpCallAdminLoc.getWakeUpCallAdminServiceWSDDServiceName());
            wakeUpCallAdminIF = wakeUpCallAdminLoc.getWakeUpCallAdminService(wakeUpCallAdminUrl);
            setParamforService((org.apache.axis.client.Stub)wakeUpCallAdminIF, "1.0", userName, password);

        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + wakeUpCallAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + wakeUpCallAdminUrl);
        }

        return wakeUpCallAdminIF;
    }

    /**
     * Builds a converged desktop admin client from CDAdminIFServiceLocator with OPI version 1.0.
     * Incomplete configuration is written to the debug log before null is returned.
     */
    public static CDAdminIF getConvergedDesktopAdminService(SwitchSummary a2Summary)
    {


        CDAdminIF convergedDesktopAdminIF = null;
        URL convergedDesktopAdminUrl = null;

        try {


            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            if (a2Conn == null) return null;
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null) {
                // Only whether a password is present is logged, as a masked marker, never its
                // value.
                Log.debug("Missing connection information. u: " + userName + " p:" +  (StringUtil.isEmpty(password) ? "" : "****") + "]");
                return null;
            }

            CDAdminIFServiceLocator convergedDesktopAdminLoc = new CDAdminIFServiceLocator();
            convergedDesktopAdminUrl = new URL(baseUrl + convergedDesktopAdminLoc.getCDAdminServiceWSDDServiceName());
            convergedDesktopAdminIF = convergedDesktopAdminLoc.getCDAdminService(convergedDesktopAdminUrl);
            setParamforService((org.apache.axis.client.Stub)convergedDesktopAdminIF, "1.0", userName, password);


        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + convergedDesktopAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + convergedDesktopAdminUrl);
        }

        return convergedDesktopAdminIF;
    }

    /**
     * Builds a number qualifier admin client with OPI version 1.0. Incomplete configuration
     * produces a debug line with the password masked.
     */
    public static NumberQualifierAdminIF getNumberQualifierAdminService(SwitchSummary a2Summary)
    {

        NumberQualifierAdminIF numberQualifierAdminIF = null;
        URL numberQualifierAdminUrl = null;

        try {

            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            if (a2Conn == null) return null;
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null) {
                Log.debug("Missing connection information. u: " + userName + " p:" +  (StringUtil.isEmpty(password) ? "" : "****") + "]");
                return null;
            }

            NumberQualifierAdminIFServiceLocator numberQualifierAdminLoc = new NumberQualifierAdminIFServiceLocator();
            numberQualifierAdminUrl = new URL(baseUrl + numberQualifierAdminLoc.getNumberQualifierAdminServiceWSDDServiceName());
            numberQualifierAdminIF = numberQualifierAdminLoc.getNumberQualifierAdminService(numberQualifierAdminUrl);
            setParamforService((org.apache.axis.client.Stub)numberQualifierAdminIF, "1.0", userName, password);


        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + numberQualifierAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + numberQualifierAdminUrl);
        }

        return numberQualifierAdminIF;
    }


    /**
     * Builds a call anchoring service profile admin client with OPI version 1.0. A missing
     * connection is printed to standard output, while incomplete credentials return null silently.
     */
    public static CallAnchServiceProfileAdminIF getCallAnchServiceProfileAdminIF(SwitchSummary a2Summary)
    {

        CallAnchServiceProfileAdminIF callAnchServiceProfileAdminIF = null;
        URL callAnchServiceProfileAdminUrl = null;


        try {


            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            if(a2Conn==null){
                System.out.println("Failed to get  A2 connection");
                return null;
            }
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null) {
                return null;
            }


            CallAnchServiceProfileAdminIFServiceLocator callAnchServiceProfileAdminLoc = new CallAnchServiceProfileAdminIFServiceLocator();
            callAnchServiceProfileAdminUrl = new URL(baseUrl + callAnchServiceProfileAdminLoc.getCallAnchSPAdminServiceWSDDServiceName());
           callAnchServiceProfileAdminIF = callAnchServiceProfileAdminLoc.getCallAnchSPAdminService(callAnchServiceProfileAdminUrl);
            setParamforService((org.apache.axis.client.Stub)callAnchServiceProfileAdminIF, "1.0", userName, password);


        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + callAnchServiceProfileAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + callAnchServiceProfileAdminUrl);
        }

        return callAnchServiceProfileAdminIF;
    }



    /**
     * Builds an OIP service profile admin client with OPI version 1.0. A missing connection is
     * logged as an error, which is louder than the silent null returned by most factories.
     */
    public static OIPServiceProfileAdminIF getOIPServiceProfileAdminIF(SwitchSummary a2Summary)
    {

        OIPServiceProfileAdminIF oipServiceProfileAdminIF = null;
        URL oipServiceProfileAdminUrl = null;


        try {

            SwitchConnectionBO a2Conn = getOPISwitchConn(a2Summary);
            if(a2Conn==null){
                Log.error("Failed to get  A2 connection");
                return null;
            }
            String baseUrl = getBaseUrl(a2Conn);
            String userName = a2Conn.getPropertyValue("userName");
            String password = getOPIPassword(a2Conn);

            // Run only if the config file is setup properly
            if (StringUtil.isEmpty(userName) || StringUtil.isEmpty(password) || baseUrl == null) {
                return null;
            }


            OIPServiceProfileAdminIFServiceLocator oipServiceProfileAdminLoc = new OIPServiceProfileAdminIFServiceLocator();
            oipServiceProfileAdminUrl = new URL(baseUrl + oipServiceProfileAdminLoc.getOIPSPAdminServiceWSDDServiceName());
            oipServiceProfileAdminIF = oipServiceProfileAdminLoc.getOIPSPAdminService(oipServiceProfileAdminUrl);
            setParamforService((org.apache.axis.client.Stub)oipServiceProfileAdminIF, "1.0", userName, password);


        } catch (ServiceException e) {
            Log.error(e, "Service Exception during OPI Service Call: " + oipServiceProfileAdminUrl);

        } catch (MalformedURLException e) {
            Log.error(e, "Bad URL to A2 Host: " + oipServiceProfileAdminUrl);
        }

        return oipServiceProfileAdminIF;
    }

    /**
     * Builds a global address book admin client with OPI version 2.0. When the positive guard
     * fails, the method falls through to the final null without logging.
     */
    public static GABAdminIF getGlobalAddressBookAdminService(SwitchSummary a2Summary)
    {
        GABAdminIF service = null;
        URL url = null;
        try
        {
            
            SwitchConnectionBO conn = null;
            conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {
                GABAdminIFServiceLocator locator = new GABAdminIFServiceLocator();
                url = new URL(urlString + locator.getGABAdminServiceWSDDServiceName());
                service = locator.getGABAdminService(url);
            
                setParamforService((Stub)service, "2.0", username, password);
                return service;
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * Builds a directory services admin client with OPI version 2.0. It returns the stub only
     * inside the positive guard.
     */
    public static DirectoryServicesAdminIF getDirectoryServicesAdminService(SwitchSummary a2Summary)
    {
        DirectoryServicesAdminIF service = null;
        URL url = null;
        
        try
        {   
            SwitchConnectionBO conn = null;
            conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;
            
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {                
                DirectoryServicesAdminIFServiceLocator locator = new DirectoryServicesAdminIFServiceLocator();
                url = new URL(urlString + locator.getDirectoryServicesAdminServiceWSDDServiceName());
                service = locator.getDirectoryServicesAdminService(url);
            
                setParamforService((Stub)service, "2.0", username, password);
                return service;
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * Builds a directory schema admin client with OPI version 1.0. Incomplete configuration falls
     * through to null.
     */
    public static DirectorySchemaAdminIF getDirectorySchemaAdminService(SwitchSummary a2Summary)
    {
        DirectorySchemaAdminIF service = null;
        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
  
            conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {                
                DirectorySchemaAdminIFServiceLocator locator = new DirectorySchemaAdminIFServiceLocator();
                url = new URL(urlString + locator.getDirectorySchemaAdminServiceWSDDServiceName());
                service = locator.getDirectorySchemaAdminService(url);

                setParamforService((Stub)service, "1.0", username, password);
                return service;
            }  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * Builds an SLR LDAP admin client with OPI version 2.0, guarded positively on credentials and
     * base URL.
     */
    public static SLRLDAPAdminIF getSLRLDAPAdminService(SwitchSummary a2Summary)
    {
        SLRLDAPAdminIF service = null;

        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
  
            conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;
            
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {
                 SLRLDAPAdminIFServiceLocator locator = new SLRLDAPAdminIFServiceLocator();
                 url = new URL(urlString + locator.getSLRLDAPAdminServiceWSDDServiceName());
                 service = locator.getSLRLDAPAdminService(url);
  
                 setParamforService((Stub)service, "2.0", username, password);
                 return service;
            }  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * Builds an LDAP admin client with OPI version 3.0. Missing settings give null with nothing
     * logged.
     */
    public static LDAPAdminIF getLDAPAdminService(SwitchSummary a2Summary)
    {
        LDAPAdminIF service = null;
        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
  
            conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {                
                LDAPAdminIFServiceLocator locator = new LDAPAdminIFServiceLocator();
                url = new URL(urlString + locator.getLDAPAdminServiceWSDDServiceName());
                service = locator.getLDAPAdminService(url);
            
                setParamforService((Stub)service, "3.0", username, password);
                return service;
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * Builds an external authentication schema admin client with OPI version 1.0. The WSDD service
     * name depends on the switch version, so the endpoint path changes with it.
     */
    public static ExternalAuthenticationSchemaAdminIF getExternalAuthenticationSchemaAdminService(SwitchSummary a2Summary)
    {
        ExternalAuthenticationSchemaAdminIF service = null;
        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
  
            conn =  getOPISwitchConn(a2Summary);
            if (conn == null) return null;
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {
                ExternalAuthenticationSchemaAdminIFServiceLocator locator = new ExternalAuthenticationSchemaAdminIFServiceLocator();
                // Switches before version 22.0.0 expose this service under its older name
                String serviceName = "ExternalAuthenticationSchemaAdminService";
                if (A2SwitchType.isVersion22_0_0OrLater(a2Summary) == false)
                {
                    serviceName = "ActiveDirectorySchemaAdminService";
                }       
                
                // The name is written into the locator before the URL is built, because the getter
                // on the next line reads it back. For a switch below 22.0.0 the endpoint therefore
                // ends in ActiveDirectorySchemaAdminService.
                locator.setExternalAuthenticationSchemaAdminServiceWSDDServiceName(serviceName);
                url = new URL(urlString + locator.getExternalAuthenticationSchemaAdminServiceWSDDServiceName());
                service = locator.getExternalAuthenticationSchemaAdminService(url);
  
                setParamforService((Stub)service, "1.0", username, password);
                return service;
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * Builds a push notification admin client with OPI version 1.0. When the positive guard fails,
     * the method returns null without logging.
     */
    public static PushNotificationAdminIF getPushNotificationAdminService(SwitchSummary a2Summary)
    {
        PushNotificationAdminIF service = null;
        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
  
            conn =  getOPISwitchConn(a2Summary);
            if (conn == null) return null;
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {                
                PushNotificationAdminIFServiceLocator locator = new PushNotificationAdminIFServiceLocator();
                url = new URL(urlString + locator.getPushNotificationAdminServiceWSDDServiceName());
                service = locator.getPushNotificationAdminService(url);
  
                setParamforService((Stub)service, "1.0", username, password);
                return service;
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * Builds an LDAP sync filter criteria admin client with OPI version 1.0, guarded positively on
     * credentials and base URL.
     */
    public static LDAPSyncFilterCriteriaAdminIF getLDAPSyncFilterCriteriaAdminService(SwitchSummary a2Summary)
    {
        LDAPSyncFilterCriteriaAdminIF service = null;
        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
  
            conn =  getOPISwitchConn(a2Summary);
            if (conn == null) return null;
            
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {                
                    LDAPSyncFilterCriteriaAdminIFServiceLocator locator = new LDAPSyncFilterCriteriaAdminIFServiceLocator();
                    url = new URL(urlString + locator.getLDAPSyncFilterCriteriaAdminServiceWSDDServiceName());
                    service = locator.getLDAPSyncFilterCriteriaAdminService(url);
            
                    setParamforService((Stub)service, "1.0", username, password);
                    return service;
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    public static WebCollabAdminIF getWebCollabAdminService(SwitchSummary a2Summary)
    {
        
        WebCollabAdminIF service = null;
       
        // Because of the short-circuit, the generic is read only when the version check fails, and
        // the match is exact, so "17.0.22" without the trailing ".0" does not qualify.
        if (A2SwitchType.isVersion18_0_20_0OrLater(a2Summary) ||
            a2Summary.getSwitchGeneric().equals("17.0.22.0"))
        {
        
            URL url = null;
            try
            {                
                SwitchConnectionBO conn = null;
                         
                conn =  getOPISwitchConn(a2Summary);        
                if (conn == null) return null;
                String urlString = getBaseUrl(conn);
                String username = conn.getPropertyValue("userName");
                String password = getOPIPassword(conn);
    
                if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
                {                    
                    WebCollabAdminIFServiceLocator locator = new WebCollabAdminIFServiceLocator();
                    url = new URL(urlString + locator.getWebCollabAdminServiceWSDDServiceName());
                    service = locator.getWebCollabAdminService(url);
                    
                    setParamforService((Stub)service, "3.0", username, password);
                    return service;
                }
    
            }
            catch (ServiceException e)
            {
                Log.error(e, "Service Exception during OPI Service Call: " + url);
            }
            catch (MalformedURLException mue)
            {
                Log.error(mue, "Bad URL to A2 Host: " + url);
            }
        }
        else
        {
            Log.warning("Screensharing service is unsupported before the version 18.0.20");
        }
        return null;
    
    }
    /**
     * Builds a video collaboration admin client with OPI version 1.0, behind the same version gate
     * as the web collaboration factory. Unsupported switches get a warning and null.
     */
    public static VideoCollabAdminIF getVideoCollabAdminService(SwitchSummary a2Summary)
    {
        
            VideoCollabAdminIF service = null;
       
        if (A2SwitchType.isVersion18_0_20_0OrLater(a2Summary) ||
            a2Summary.getSwitchGeneric().equals("17.0.22.0"))
        {
            
            URL url = null;
            try
            {                
                SwitchConnectionBO conn = null;
    
                conn =  getOPISwitchConn(a2Summary);        
                if (conn == null) return null;
                String urlString = getBaseUrl(conn);
                String username = conn.getPropertyValue("userName");
                String password = getOPIPassword(conn);
    
                if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
                {                
                        VideoCollabAdminIFServiceLocator locator = new VideoCollabAdminIFServiceLocator();
                        url = new URL(urlString + locator.getVideoCollabAdminServiceWSDDServiceName());
                        service = locator.getVideoCollabAdminService(url);
                
                setParamforService((Stub)service, "1.0", username, password);
                return service;
                }
    
            }
            catch (ServiceException e)
            {
                Log.error(e, "Service Exception during OPI Service Call: " + url);
            }
            catch (MalformedURLException mue)
            {
                Log.error(mue, "Bad URL to A2 Host: " + url);
            }
        }
        else
        {
            Log.warning("Video Collaboration service is unsupported before the version 18.0.20");
        }
        
        return null;
    
    }

    /**
     * Builds a meet-me MAS admin client with OPI version 1.0, but only when
     * A2SwitchType.isVersion18_0_0OrLater reports true. Otherwise it logs a warning and returns
     * null.
     */
    public static MeetMeMASAdminIF getMeetMeMASAdminService(SwitchSummary a2Summary)
    {
        MeetMeMASAdminIF service = null;

        if (A2SwitchType.isVersion18_0_0OrLater(a2Summary))
        {
            URL url = null;
            try
            {
                SwitchConnectionBO conn = null;
      
                conn = getOPISwitchConn(a2Summary);       
                if (conn == null) return null;
                String urlString = getBaseUrl(conn);
                String username = conn.getPropertyValue("userName");
                String password = getOPIPassword(conn);
    
                if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
                {                
                    MeetMeMASAdminIFServiceLocator locator = new MeetMeMASAdminIFServiceLocator();
                    url = new URL(urlString + locator.getMeetMeMASAdminServiceWSDDServiceName());
                    service = locator.getMeetMeMASAdminService(url);
                    
                    setParamforService((Stub)service, "1.0", username, password);
                    return service;
                }
    
            }
            catch (ServiceException e)
            {
                Log.error(e, "Service Exception during OPI Service Call: " + url);
            }
            catch (MalformedURLException mue)
            {
                Log.error(mue, "Bad URL to A2 Host: " + url);
            }
        }
        else
        {
            // this mcs operation is supported since version 18.0.0
            Log.warning("Meet Me Conferencing service is unsupported before the version 18.0.0");
        }
        
        return null;
    }

    /**
     * Builds an ECS admin client with OPI version 1.0. Incomplete configuration falls through the
     * positive guard to null.
     */
    public static ECSAdminIF getECSAdminService(SwitchSummary a2Summary)
    {
        ECSAdminIF service = null;
  
        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
      
            conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;
            
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {                
                ECSAdminIFServiceLocator locator = new ECSAdminIFServiceLocator();
                url = new URL(urlString + locator.getECSAdminServiceWSDDServiceName());
                service = locator.getECSAdminService(url);
      
                setParamforService((Stub)service, "1.0", username, password);

                return service;
                
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;

    }

    /**
     * Builds an E911 service profile admin client with OPI version 16.0, while the ECS factory
     * above uses 1.0. It is guarded positively.
     */
    public static E911ServiceProfileAdminIF getE911ServiceProfileAdminService(SwitchSummary a2Summary)
    {
        E911ServiceProfileAdminIF service = null;

        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
      
            conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;
            
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {
                E911ServiceProfileAdminIFServiceLocator locator = new E911ServiceProfileAdminIFServiceLocator();
                url = new URL(urlString + locator.getE911SPAdminServiceWSDDServiceName());
                service = locator.getE911SPAdminService(url);

                setParamforService((Stub)service, "16.0", username, password);
                return service;
                
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * Builds a time zone admin client with OPI version 1.0. Missing credentials or base URL give
     * null without a log entry.
     */
    public static TimeZoneAdminIF getTimeZoneAdminService(SwitchSummary a2Summary)
    {
        TimeZoneAdminIF service = null;
        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
      
            conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;
            
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {                
                TimeZoneAdminIFServiceLocator locator = new TimeZoneAdminIFServiceLocator();
                url = new URL(urlString + locator.getTimeZoneAdminServiceWSDDServiceName());
                service = locator.getTimeZoneAdminService(url);

                setParamforService((Stub)service, "1.0", username, password);
                return service;
              
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * Builds a SIP PBX admin client with OPI version 1.0, guarded positively on credentials and
     * base URL.
     */
    public static SipPbxAdminIF getSipPbxAdminService(SwitchSummary a2Summary)
    {
        SipPbxAdminIF service = null;

        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
      
            conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;
            
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {                
                SipPbxAdminIFServiceLocator locator = new SipPbxAdminIFServiceLocator();
                url = new URL(urlString + locator.getSipPbxAdminServiceWSDDServiceName());
                service = locator.getSipPbxAdminService(url);

                setParamforService((Stub)service, "1.0", username, password);
                return service;
            }
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * Builds a SIP PBX service admin client with OPI version 1.0. When any setting is missing,
     * control reaches the final null silently.
     */
    public static SipPbxServiceAdminIF getSipPbxServiceAdminService(SwitchSummary a2Summary)
    {
        SipPbxServiceAdminIF service = null;
        URL url = null;
  
        try
        {
            SwitchConnectionBO conn = null;
      
            conn = getOPISwitchConn(a2Summary);
            if (conn == null) return null;
            
            String urlString = getBaseUrl(conn);
            String username = conn.getPropertyValue("userName");
            String password = getOPIPassword(conn);

            if (!StringUtil.isEmpty(username) && !StringUtil.isEmpty(password) && (urlString != null))
            {  
                SipPbxServiceAdminIFServiceLocator locator = new SipPbxServiceAdminIFServiceLocator();
                url = new URL(urlString + locator.getSipPbxServiceAdminServiceWSDDServiceName());
                service = locator.getSipPbxServiceAdminService(url);

                setParamforService((Stub)service, "1.0", username, password);
                return service;
                
            }
  
        }
        catch (ServiceException e)
        {
            Log.error(e, "Service Exception during OPI Service Call: " + url);
        }
        catch (MalformedURLException mue)
        {
            Log.error(mue, "Bad URL to A2 Host: " + url);
        }
  
        return null;
    }

    /**
     * Every factory, along with getOPI and getWSVersionOPI, passes its new stub through here. The
     * stub receives the user name and decrypted password for HTTP authentication and an OPI
     * version header, and a timeout is applied only when configured.
     */
    private static void setParamforService(Stub service, String version, String username, String password)
    {
        service.setUsername(username);
        service.setPassword(password);
        // The version header is a SOAP header in the "OPI" namespace named "version". Its value
        // differs per service, for example 16.0 for route admin and 1.0 for locale admin.
        service.setHeader("OPI", "version",  version);

        // Without this property the stub keeps the Axis default timeout.
        if (Config.getProperty("strata.nortel.mcs.timeout") != null)
        {
            // The value is in milliseconds: 360000 logs 360 seconds. Integer division drops any
            // remainder, so 90500 logs 90 seconds while the stub still gets 90500.
            int timeout = NumberUtil.getInt( Config.getProperty("strata.nortel.mcs.timeout" , "360000"));
            Log.info("Setting OPI timeout to: " + (timeout/1000) + " seconds.");
            service.setTimeout(timeout);
        }

    }

    /**
     * Builds the common endpoint prefix shared by every service. Empty fields give null rather
     * than an exception. The guarded factories turn that null into an early null return, while the
     * unguarded ones hit MalformedURLException at new URL.
     */
    public static String getBaseUrl(SwitchConnectionBO conn) throws ServiceException
    {
        String protocol = conn.getPropertyValue("protocol");
        String host = conn.getPropertyValue("ipAddress");
        String port = conn.getPropertyValue("port");
        
        // All three fields must be non-empty. If any one is empty, for example when port is unset,
        // the result is null.
        if (!StringUtil.isEmpty(host) && !StringUtil.isEmpty(protocol) && !StringUtil.isEmpty(port))
        {
            String url = protocol + "://" + host + ":" + port + "/prov/services/";
            return url;
        }
        return null;
    }
}
