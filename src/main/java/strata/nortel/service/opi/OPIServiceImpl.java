package strata.nortel.service.opi;

import com.nortelnetworks.ims.opi.Node;
import com.nortelnetworks.ims.opi.ServicePackage;
import com.nortelnetworks.ims.opi.wsversion.WSVersionMgr;
import com.nortelnetworks.ws.common.DomainNaturalKeyDO;
import com.nortelnetworks.ws.common.RootDomainNaturalKeyDO;
import com.nortelnetworks.ws.config.ConfigAdminIF;
import com.nortelnetworks.ws.data.config.DomainAliasNaturalKeyDO;
import com.nortelnetworks.ws.data.pool.SvcNodeNaturalKeyDO;
import com.nortelnetworks.ws.domain.DomainAdminIF;
import com.nortelnetworks.ws.domainisn.DomainISNAdminIF;
import com.nortelnetworks.ws.domainisn.DomainISNDO;
import com.nortelnetworks.ws.domainisn.DomainISNPasswordDO;
import com.nortelnetworks.ws.domainisn.DomainISNUserNaturalKeyDO;
import com.nortelnetworks.ws.homelocale.HomeCountryDO;
import com.nortelnetworks.ws.homelocale.HomeLanguageDO;
import com.nortelnetworks.ws.homelocale.HomeLocaleAdminIF;
import com.nortelnetworks.ws.locale.LocaleAdminIF;
import com.nortelnetworks.ws.locale.LocaleDO;
import com.nortelnetworks.ws.serviceset.ServiceSetAdminIF;
import com.nortelnetworks.ws.serviceset.ServiceSetDO;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import opi.OPI;

import org.apache.axis.client.Stub;
import strata.common.bo.A2Domain;
import strata.common.bo.BOCollection;
import strata.common.bo.Switch;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.bo.switchEntity.StrataNode;
import strata.common.service.log.Log;
import strata.nortel.service.opi.translation.BLFServiceProfileMapper;
import strata.nortel.service.opi.translation.E911ServiceProfileMapper;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.Encryptionizer;
import strata.ws.common.StrataWSException;
import com.nortelnetworks.ims.opi.NameValue;
import com.nortelnetworks.ims.opi.UCUserData;
import com.nortelnetworks.ws.admin.AdminPasswordAdminIF;
import com.nortelnetworks.ws.admin.AdminPasswordDO;
import com.nortelnetworks.ws.callpickup.CPUAdminIF;
import com.nortelnetworks.ws.callpickup.CPUAdminNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUDNNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUGroupDO;
import com.nortelnetworks.ws.callpickup.CPUGroupNaturalKeyDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSPAdminIF;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSystemProfileDO;
import com.nortelnetworks.ws.data.config.SessMgrNaturalKeyDO;
import com.nortelnetworks.ws.data.core.AdminNaturalKeyDO;
import com.nortelnetworks.ws.data.group.GroupNaturalKeyDO;
import com.nortelnetworks.ws.domain.DomainDO;
import com.nortelnetworks.ws.hunting.HuntAdminNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntDNNaturalKeyDO;
import com.nortelnetworks.ws.hunting.HuntGroupAdminIF;
import com.nortelnetworks.ws.hunting.HuntGroupDO;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import strata.common.bo.A2DomainBOKey;
import strata.common.bo.BO;
import strata.common.db.DBUtil;
import strata.common.service.StrataClient;
import strata.common.service.password.PasswordException;
import strata.common.service.password.PasswordUtil;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.sqlsource.CustomSQLQuery;
import strata.common.service.sqlsource.SQLDataSource;
import strata.common.service.vtable.rowdata.RowDataStore;
import strata.util.ExpiringCacheMap;
import strata.util.NumberUtil;
import strata.util.StringUtil;
import strata.ws.c3cAdmin.NameValuePair;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.teen.TeenGroupAdminIF;
import com.nortelnetworks.ws.teen.TeenGroupDO;
import com.nortelnetworks.ws.teen.TeenGroupNaturalKeyDO;
import com.nortelnetworks.ws.ucd.PilotDNRouteDO;
import com.nortelnetworks.ws.ucd.PilotDNRouteNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDAdminIF;
import com.nortelnetworks.ws.ucd.UCDAdminNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDAgentDO;
import com.nortelnetworks.ws.ucd.UCDAgentNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDDNNaturalKeyDO;
import com.nortelnetworks.ws.ucd.UCDGroupDO;
import com.nortelnetworks.ws.ucd.UCDQueueStatusDO;
import com.nortelnetworks.ws.ucd.UCDTimeBlockGroupNKDO;
import strata.common.service.WSUtilities;
import com.nortelnetworks.ws.common.ServiceNaturalKeyDO;
import com.nortelnetworks.ws.common.StartStopDO;
import com.nortelnetworks.ws.common.UserNaturalKeyDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceDO;
import com.nortelnetworks.ws.coresvcs.SystemServiceIdentifierDO;
import com.nortelnetworks.ws.coresvcs.VendorNaturalKeyDO;
import com.nortelnetworks.ws.cug.CUGAdminIF;
import com.nortelnetworks.ws.cug.CUGGroupDO;
import com.nortelnetworks.ws.sla.SlaAdminIF;
import com.nortelnetworks.ws.sla.SlaDataDO;
import com.nortelnetworks.ws.sla.SlaPrimaryAppearenceNaturalKeyDO;
import com.nortelnetworks.ws.sla.SlaSecondaryAppearanceNaturalKeyDO;
import java.util.HashMap;
import java.util.Vector;
import java.util.stream.Stream;
import strata.common.service.sa.StationAdminDb;
import com.genband.ws.wakeup.WakeUpCallAdminIF;
import com.nortelnetworks.ws.accountcodes.AccountCodesServiceProfileAdminIF;
import com.nortelnetworks.ws.addrbook.AddrBookServiceProfileAdminIF;
import com.nortelnetworks.ws.addrbook.AddressBookAdminIF;
import com.nortelnetworks.ws.adhocconf.AdhocConfServiceProfileAdminIF;
import com.nortelnetworks.ws.adhocconf.AdhocRSAdminIF;
import com.nortelnetworks.ws.advscr.AdvScrServiceProfileAdminIF;
import com.nortelnetworks.ws.agcf.AgcfServiceProfileAdminIF;
import com.nortelnetworks.ws.allowedclients.AllowedClientsServiceProfileAdminIF;
import com.nortelnetworks.ws.asstsvc.AssistantSvcAdminIF;
import com.nortelnetworks.ws.attendantsupport.AttendantSupportAdminIF;
import com.nortelnetworks.ws.authcodes.AuthCodesAdminIF;
import com.nortelnetworks.ws.callfwd.CallFwdServiceProfileAdminIF;
import com.nortelnetworks.ws.callgrab.CallGrabServiceProfileAdminIF;
import com.nortelnetworks.ws.callgrab.CallGrabSystemDataAdminIF;
import com.nortelnetworks.ws.calllog.CallLogServiceProfileAdminIF;
import com.nortelnetworks.ws.callpark.CallParkServiceProfileAdminIF;
import com.nortelnetworks.ws.callpickup.CPUServiceProfileAdminIF;
import com.nortelnetworks.ws.callreturn.CallReturnServiceProfileAdminIF;
import com.nortelnetworks.ws.callscreening.CallScrFeatureXLAAdminIF;
import com.nortelnetworks.ws.callscreening.CallScreeningAdminIF;
import com.nortelnetworks.ws.callscreening.CallTypeScrServiceProfileAdminIF;
import com.nortelnetworks.ws.cd2.CDAdminIF;
import com.nortelnetworks.ws.chargeinfo.ChargeInfoAdminIF;
import com.nortelnetworks.ws.clientcollab.ClientCollabServiceProfileAdminIF;
import com.nortelnetworks.ws.clir.CLIRServiceProfileAdminIF;
import com.nortelnetworks.ws.common.WSVersionDO;
import com.nortelnetworks.ws.coresvcs.DomainServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.crbt.CrbtAdminIF;
import com.nortelnetworks.ws.crbt.CrbtRSAdminIF;
import com.nortelnetworks.ws.crbt.CrbtServiceProfileAdminIF;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsAdminIF;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsServiceProfileAdminIF;
import com.nortelnetworks.ws.device.DeviceAdminIF;
import com.nortelnetworks.ws.dnnumqual.DNNumQualifierAdminIF;
import com.nortelnetworks.ws.domainsoap.DomainSOAPServerAdminIF;
import com.nortelnetworks.ws.dtg.DTGAdminIF;
import com.nortelnetworks.ws.equalaccessiw.EqualAccessServiceProfileAdminIF;
import com.nortelnetworks.ws.gab.GABAdminIF;
import com.nortelnetworks.ws.hotline.HotlineServiceProfileAdminIF;
import com.nortelnetworks.ws.instantmessaging.InstantMessagingSPAdminIF;
import com.nortelnetworks.ws.intercomterm.IntercomTerminationAdminIF;
import com.nortelnetworks.ws.iprestriction.IPRestrictionAdminIF;
import com.nortelnetworks.ws.ldap.MatchCriteriaAdminIF;
import com.nortelnetworks.ws.location.LocationAdminIF;
import com.nortelnetworks.ws.mcd.MCDAdminIF;
import com.nortelnetworks.ws.mcr.MCRServiceProfileAdminIF;
import com.nortelnetworks.ws.mct.MctAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeRSAdminIF;
import com.nortelnetworks.ws.meetme.MeetMeServiceProfileAdminIF;
import com.nortelnetworks.ws.miscgroup.MiscGroupAdminIF;
import com.nortelnetworks.ws.mlr.MLRServiceProfileAdminIF;
import com.nortelnetworks.ws.mobextn.MobExtnFeatureXLAAdminIF;
import com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLAAdminIF;
import com.nortelnetworks.ws.mobextn.MobileExtensionServiceProfileAdminIF;
import com.nortelnetworks.ws.moh.MusicOnHoldAdminIF;
import com.nortelnetworks.ws.multisitedomain.MultisiteDomainAdminIF;
import com.nortelnetworks.ws.ncwd.NcwdServiceProfileAdminIF;
import com.nortelnetworks.ws.passwordpolicy.PMCPasswordPolicyAdminIF;
import com.nortelnetworks.ws.passwordpolicy.PasswordPolicyAdminIF;
import com.nortelnetworks.ws.pmc.PMCDataAdminIF;
import com.nortelnetworks.ws.presauth.PresenceAuthorizationAdminIF;
import com.nortelnetworks.ws.presence.PresenceAdminIF;
import com.nortelnetworks.ws.presence.PresenceServiceProfileAdminIF;
import com.nortelnetworks.ws.presence.WatcherAdminIF;
import com.nortelnetworks.ws.qos.QoSServiceProfileAdminIF;
import com.nortelnetworks.ws.ringtone.RingToneServiceProfileAdminIF;
import com.nortelnetworks.ws.route.RouteAdminIF;
import com.nortelnetworks.ws.rsrcmgmt.LicenseKeyAdminIF;
import com.nortelnetworks.ws.selreject.SelectiveCallRejectServiceProfileAdminIF;
import com.nortelnetworks.ws.selreject.SelectiveRejectAdminIF;
import com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeAdminIF;
import com.nortelnetworks.ws.shortmessage.ShortMessageServiceProfileAdminIF;
import com.nortelnetworks.ws.staticroute.StaticRouteAdminIF;
import com.nortelnetworks.ws.svcnode.SvcNodeAdminIF;
import com.nortelnetworks.ws.tdmmwi.TdmMwiServiceProfileAdminIF;
import com.nortelnetworks.ws.teen.TeenRingToneAdminIF;
import com.nortelnetworks.ws.threewaycall.ThreeWayCallSPAdminIF;
import com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlSPAdminIF;
import com.nortelnetworks.ws.tr87clientcontrol.TR87ClientControlServiceProfileAdminIF;
import com.nortelnetworks.ws.ucomm.UCAdminIF;
import com.nortelnetworks.ws.ucomm.UCRSAdminIF;
import com.nortelnetworks.ws.ucomm.UCommServiceProfileAdminIF;
import com.nortelnetworks.ws.user.UserAdminIF;
import com.nortelnetworks.ws.userdata.DataAdminIF;
import com.nortelnetworks.ws.videodata.VideoDataAdminIF;
import com.nortelnetworks.ws.videodata.VideoServiceProfileAdminIF;
import com.nortelnetworks.ws.vm.LineVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.PrefixVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.SIPVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.TrunkVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.UserVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.VoiceMailServiceProfileAdminIF;
import com.nortelnetworks.ws.vsc.StarcodeDataAdminIF;
import com.nortelnetworks.ws.vsc.VSCfeatureXLAAdminIF;
import java.net.MalformedURLException;
import java.net.URL;
import opi.OPIServiceLocator;
import com.nortelnetworks.ws.common.LicenseKeyCodeDO;
import com.nortelnetworks.ws.rsrcmgmt.DomainResourceDO;
import com.nortelnetworks.ws.rsrcmgmt.LicenseKeyDO;
import com.nortelnetworks.ws.rsrcmgmt.ResourceDO;
import com.nortelnetworks.ws.user.UserDO;
import com.nortelnetworks.ws.user.UserSearchAdminIF;
import java.util.Map;
import strata.admin.ServiceResource;
import strata.common.bo.Config;
import strata.common.bo.Customer;
import strata.common.service.admin.AdminManager;
import strata.pswitch.a2.A2BindingData;
import strata.pswitch.a2.A2SwitchType;
import strata.common.bo.SystemMessage;
import strata.nortel.service.opi.translation.SPKeyTranslator;
import strata.nortel.service.opi.vo.SystemSPNaturalKey;
import com.genband.ws.speeddial.SpeedDialSystemProfileDO;
import com.nortelnetworks.ws.agcf.AgcfSystemProfileDO;
import com.nortelnetworks.ws.authcodes.AuthCodesSystemProfileDO;
import com.nortelnetworks.ws.callfwd.CallFwdSystemProfileDO;
import com.nortelnetworks.ws.callgrab.CallGrabSystemProfileDO;
import com.nortelnetworks.ws.callpark.CallParkSystemProfileDO;
import com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO;
import com.nortelnetworks.ws.callpickup.CPUSystemProfileDO;
import com.nortelnetworks.ws.callreturn.CallReturnSystemProfileDO;
import com.nortelnetworks.ws.callscreening.CallTypeScrSystemProfileDO;
import com.nortelnetworks.ws.crbt.CrbtSystemProfileDO;
import com.nortelnetworks.ws.cs2000gic.CS2000GICSystemProfileDO;
import com.nortelnetworks.ws.intercomterm.IPLSystemProfileDO;
import com.nortelnetworks.ws.presence.PresenceSystemProfileDO;
import com.nortelnetworks.ws.ringtone.RingToneSystemProfileDO;
import com.nortelnetworks.ws.ucomm.UCommSystemProfileDO;
import strata.nortel.service.opi.vo.BLFServiceProfile;
import strata.nortel.service.opi.vo.E911ServiceProfile;
import strata.nortel.service.opi.vo.serviceprofile.AdhocConfSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.MeetMeSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.WakeUpCallSP;
import com.nortelnetworks.ws.callpickup.CPUAgentStatusDO;
import com.nortelnetworks.ws.data.ftrxla.FeatureXLANaturalKeyDO;
import com.nortelnetworks.ws.device.DeviceDO;
import com.nortelnetworks.ws.vsc.StarcodeSvcNaturalKeyDO;
import com.nortelnetworks.ws.vsc.VSCFeatureXLADO;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import org.apache.commons.collections.CollectionUtils;
import strata.common.bo.PersisterException;
import strata.common.service.propertytype.PropertyTypeManager;
import strata.pswitch.a2.service.ServiceUtils;
import strata.util.PropertyTypeException;
import com.genband.ws.blf.BLFSystemProfileDO;
import com.genband.ws.distinctivealerting.DistinctiveAlertingSPDO;
import com.genband.ws.oip.OIPSystemProfileDO;
import com.genband.ws.wakeup.WakeUpCallSPDO;
import com.nortelnetworks.ws.addrbook.AddrBookSystemProfileDO;
import com.nortelnetworks.ws.adhocconf.AdhocConfSystemProfileDO;
import com.nortelnetworks.ws.advscr.AdvScrSystemProfileDO;
import com.nortelnetworks.ws.allowedclients.AllowedClientsSystemProfileDO;
import com.nortelnetworks.ws.callanchoring.CallAnchSystemProfileDO;
import com.nortelnetworks.ws.calllog.CallLogSystemProfileDO;
import com.nortelnetworks.ws.clir.CLIRSystemProfileDO;
import com.nortelnetworks.ws.e911.E911SystemProfileDO;
import com.nortelnetworks.ws.meetme.MeetMeSystemProfileDO;
import com.nortelnetworks.ws.mobextn.MobileExtensionSystemProfileDO;
import com.nortelnetworks.ws.vm.VoiceMailSystemProfileDO;
import strata.common.service.APIException;
import strata.nortel.service.opi.translation.AdHocConfTranslator;
import strata.nortel.service.opi.translation.AddressBookTranslator;
import strata.nortel.service.opi.translation.AdvancedScreeningServiceTranslator;
import strata.nortel.service.opi.translation.AllowedClientsServiceProfileTranslator;
import strata.nortel.service.opi.translation.CS2000GICTranslator;
import strata.nortel.service.opi.translation.CallAnchTranslator;
import strata.nortel.service.opi.translation.CallLogTranslator;
import strata.nortel.service.opi.translation.DistinctiveAlertingTranslator;
import strata.nortel.service.opi.translation.MeetMeConfTranslator;
import strata.nortel.service.opi.translation.MobileExtensionTranslator;
import strata.nortel.service.opi.translation.OIPTranslator;
import strata.nortel.service.opi.translation.OriginatingIDRestrictionServiceTranslator;
import strata.nortel.service.opi.translation.VoiceMailTranslator;
import strata.nortel.service.opi.translation.WUCTranslator;
import strata.nortel.service.opi.vo.serviceprofile.MobileExtensionSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.VoiceMailSystemProfile;
import com.nortelnetworks.ws.callscreening.CallScrFeatureXLADO;
import com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeFeatureXLADO;
import com.nortelnetworks.ws.ucd.PilotDNConditionDO;
import com.nortelnetworks.ws.ucd.UCDTimeOfDayConditionDO;
import strata.nortel.service.opi.vo.AllowedClientsSystemProfileData;
import strata.nortel.service.opi.vo.serviceprofile.CS2000GICSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.CallAnchSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.CallLogSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.DistinctiveAlertingSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.OIPSystemProfile;
import strata.nortel.service.opi.vo.serviceprofile.OriginatingIDRestrictionSystemProfile;
import com.genband.ws.pushnotification.PushNotificationAdminIF;
import com.genband.ws.pushnotification.PushNotificationSystemDO;
import com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataAdminIF;
import com.nortelnetworks.ws.adhocconf.AdHocConfSystemDataDO;
import com.nortelnetworks.ws.callgrab.CallGrabSystemDataDO;
import com.nortelnetworks.ws.common.ProvisioningDataObject;
import com.nortelnetworks.ws.data.config.SIPProfileNaturalKeyDO;
import com.nortelnetworks.ws.domainsipprofile.DomainSIPProfileAdminIF;
import com.nortelnetworks.ws.gab.GABSystemDO;
import com.nortelnetworks.ws.ldap.MatchCriteriaDO;
import com.nortelnetworks.ws.mobextn.MobExtnFeatureXLADO;
import com.nortelnetworks.ws.mobextn.MobExtnSystemFeatureXLADO;
import com.nortelnetworks.ws.ringtone.RingToneDO;
import com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO;
import com.nortelnetworks.ws.vm.LineVoicemailServerDO;
import com.nortelnetworks.ws.vm.PrefixVoicemailServerDO;
import com.nortelnetworks.ws.vm.SIPVoicemailServerDO;
import com.nortelnetworks.ws.vm.TrunkVoicemailServerDO;
import com.nortelnetworks.ws.vm.VMHostDO;
import java.util.Collections;
import java.util.Comparator;
import strata.nortel.service.opi.translation.MobExtnSystemFeatureXLATranslator;
import strata.nortel.service.opi.translation.PushNotificationTranslator;
import strata.nortel.service.opi.vo.AdHocConfSystemData;
import strata.nortel.service.opi.vo.FeatureXLANaturalKey;
import strata.nortel.service.opi.vo.MobExtnSystemFeatureXLA;
import strata.nortel.service.opi.vo.PushNotificationSystem;
import com.genband.ws.oip.OIPServiceProfileAdminIF;
import com.genband.ws.speeddial.SpeedDialSPAdminIF;
import com.nortelnetworks.ws.callanchoring.CallAnchServiceProfileAdminIF;
import com.genband.ws.distinctivealerting.DistinctiveAlertingAdminIF;
import com.nortelnetworks.ws.cs2000gic.CS2000GICServiceProfileAdminIF;
import com.nortelnetworks.ws.e911.E911ServiceProfileAdminIF;
import strata.common.bo.BOException;

/**
 * Service facade that routes each node, domain, locale and package request to the A2 associated
 * with a switch. Each call resolves a SwitchSummary first and then obtains the matching OPI or
 * web-service admin interface from OPIServiceManager.
 */
public class OPIServiceImpl extends BaseWebServiceImpl implements OPIService {

	private E911ServiceProfileMapper e911SPMapper = E911ServiceProfileMapper.INSTANCE;
	/**
	 * The admin service is built with the shared mapper instance, so both use the same E911
	 * translation.
	 */
	private E911ServiceProfileAdminService e911SPService = new E911ServiceProfileAdminServiceImpl(e911SPMapper);

	private BLFServiceProfileMapper BLFSPMapper = BLFServiceProfileMapper.INSTANCE;

	/**
	 * Property keys read from a SwitchConnectionBO when a connection is tested.
	 */
	private final static String PROTOCOL = "protocol";
	private final static String IPADDRESS = "ipAddress";
	private final static String PORT = "port";
	private final static String USERNAME = "userName";
	private final static String PASSWORD = "password";

	//// A2 methods
	@Override
	/**
	 * Adds a service node
	 * 
	 * @param snode
	 *            StrataNode
	 * @param pkSwitch
	 *            Integer
	 * @exception RemoteException
	 */
	public void addServiceNode(StrataNode snode, Integer pkSwitch) throws RemoteException {

		// pkSwitch identifies the switch, not the A2; the associated A2 summary selects which OPI
		// endpoint receives the node.
		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);

		OPI opi = OPIServiceManager.getOPI(a2Summary);
		opi.addNode(convertToNortelNode(snode));
	}

	/**
	 * This functions gets the domains assigned to a Node
	 * 
	 * @param snode
	 * @param mcsSID
	 * @return
	 * @throws RemoteException
	 */
	@Override
	public String[] getNodeDomains(StrataNode snode, Integer mcsSID) throws RemoteException {
		// This method takes the A2's own id, unlike the pkSwitch-based methods around it.
		SwitchSummary a2Summary = getA2Summary(mcsSID);

		OPI opi = OPIServiceManager.getOPI(a2Summary);
		String[] domains = null;

		// Returns null, not an empty array, when no OPI is available or the lookup throws. The
		// failure is only logged, so callers must handle null.
		if (opi != null) {
			try {
				domains = opi.getNodeDomains(snode.getNodeName());
			} catch (Exception e) {
				Log.error(e, "Error getting All Domains from MCS5200");
			}
		}
		return domains;
	}

	@Override
	public void assignNodeToDomain(String domain, String nodeName, String serviceGroup, Integer pkSwitch) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);

		OPI opi = OPIServiceManager.getOPI(a2Summary);
		opi.assignDomainsToNode(nodeName, new String[] { domain });
	}

	@Override
	/**
	 * Delete a service node
	 * 
	 * @param nodeName
	 *            String
	 * @param pkSwitch
	 *            Integer
	 * @exception RemoteException
	 */
	public void deleteServiceNode(String nodeName, Integer pkSwitch) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);

		OPI opi = OPIServiceManager.getOPI(a2Summary);
		opi.removeNode(nodeName);
	}

	@Override
	public void deleteDomainISNData(Integer pkSwitch, String domain, String node) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		DomainISNAdminIF domainISNService = OPIServiceManager.getDomainISNAdminService(a2Summary);
		domainISNService.removeDomainISNData(new DomainNaturalKeyDO(domain), new SvcNodeNaturalKeyDO(node));
	}

	@Override
	/**
	 * Get service node.
	 * 
	 * @param nodeName
	 *            String
	 * @param pkSwitch
	 *            Integer
	 * @return StrataNode
	 * @exception RemoteException
	 */
	public StrataNode getServiceNode(String nodeName, Integer pkSwitch) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		OPI opi = OPIServiceManager.getOPI(a2Summary);

		// Exceptions from the OPI call propagate to the caller unchanged.
		return convertToStrataNode(opi.getNode(nodeName));
	}

	@Override
	/**
	 * Get all service nodes.
	 * 
	 * @param pkSwitch
	 *            Integer
	 * @return StrataNode[]
	 * @exception RemoteException
	 */
	public StrataNode[] getAllNode(Integer pkSwitch) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		OPI opi = OPIServiceManager.getOPI(a2Summary);

		Node[] nodes = opi.getAllNodes();
		// The result keeps the OPI order and length, one StrataNode per Node.
		StrataNode[] snodes = new StrataNode[nodes.length];

		for (int i = 0; i < nodes.length; i++) {
			snodes[i] = convertToStrataNode(nodes[i]);

		}

		return snodes;
	}

	@Override
	/**
	 * Get all node types
	 * 
	 * @param pkSwitch
	 *            Integer
	 * @return ArrayList<String>
	 * @exception RemoteException
	 */
	public ArrayList<String> getNodeTypes(Integer pkSwitch) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);

		OPI opi = OPIServiceManager.getOPI(a2Summary);
		String[] types = opi.getAllNodeTypeNames();

		ArrayList<String> typesArr = new ArrayList<String>();
		for (int i = 0; i < types.length; i++) {
			typesArr.add(types[i]);
		}
		return typesArr;
	}

	@Override
	public void addDomainISNData(Integer pkSwitch, DomainNaturalKeyDO domain, SvcNodeNaturalKeyDO node, DomainISNPasswordDO password,
			DomainISNDO domainIsnData) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		DomainISNAdminIF domainISNDataService = OPIServiceManager.getDomainISNAdminService(a2Summary);
		domainISNDataService.addDomainISNData(domain, node, password, domainIsnData);
	}

	@Override
	public void updateDomainISNDataPassword(Integer pkSwitch, DomainNaturalKeyDO domain, SvcNodeNaturalKeyDO node, DomainISNUserNaturalKeyDO userName,
			DomainISNPasswordDO password) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		DomainISNAdminIF domainISNDataService = OPIServiceManager.getDomainISNAdminService(a2Summary);
		domainISNDataService.changeDomainISNPassword(domain, node, userName, password);
	}

	@Override
	public void updateDomainISNData(Integer pkSwitch, DomainNaturalKeyDO domain, SvcNodeNaturalKeyDO node, DomainISNDO domainIsnData)
			throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		DomainISNAdminIF domainISNDataService = OPIServiceManager.getDomainISNAdminService(a2Summary);
		domainISNDataService.modifyDomainISNData(domain, node, domainIsnData);
	}

	@Override
	public DomainISNDO getDomainISNData(Integer pkSwitch, String domainName, String nodeName) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		DomainISNAdminIF domainISNDataService = OPIServiceManager.getDomainISNAdminService(a2Summary);
		DomainISNDO domISNData = domainISNDataService.getDomainISNData(new DomainNaturalKeyDO(domainName), new SvcNodeNaturalKeyDO(nodeName));
		return domISNData;
	}

	@Override
	public DomainAliasNaturalKeyDO[] getDomainAliases(Integer pkSwitch) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		// With no associated A2 the result is an empty array rather than null.
		if (a2Summary != null) {

			ConfigAdminIF configService = OPIServiceManager.getConfigAdminService(a2Summary);

			return configService.getListOfDomainAliases();
		} else {
			return new DomainAliasNaturalKeyDO[0];
		}
	}

	@Override
	public DomainAliasNaturalKeyDO[] getAvailableDomainAliases(Integer pkSwitch) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		if (a2Summary != null) {

			ConfigAdminIF configService = OPIServiceManager.getConfigAdminService(a2Summary);
			DomainAdminIF domainService = OPIServiceManager.getDomainAdminService(a2Summary);
			DomainAliasNaturalKeyDO[] assignedDomainAliases = domainService.getAssignedDomainAliases();
			DomainAliasNaturalKeyDO[] allDomainAliases = configService.getListOfDomainAliases();

			List<DomainAliasNaturalKeyDO> availableAliasList = new ArrayList<DomainAliasNaturalKeyDO>();
			// If either list comes back null, the result is empty, even when the full list is
			// present. Otherwise each configured alias is kept only if no assigned alias has the
			// same name, ignoring case. Example: with all = {a, B, c} and assigned = {b}, the
			// result is {a, c}.
			if (allDomainAliases != null && assignedDomainAliases != null) {
				for (DomainAliasNaturalKeyDO allAlias : allDomainAliases) {
					boolean isDuplicate = false;

					for (DomainAliasNaturalKeyDO assignedAlias : assignedDomainAliases) {
						if (allAlias.getName().equalsIgnoreCase(assignedAlias.getName())) {
							isDuplicate = true;
							break;
						}
					}
					if (!isDuplicate) {
						availableAliasList.add(allAlias);
					}
				}

				return availableAliasList.toArray(new DomainAliasNaturalKeyDO[0]);

			} else {
				return new DomainAliasNaturalKeyDO[0];
			}

		} else {
			return new DomainAliasNaturalKeyDO[0];
		}
	}

	@Override
	public LocaleDO[] getDomainLocales(Integer pkSwitch) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		if (a2Summary != null) {
			LocaleAdminIF localeService = OPIServiceManager.getLocaleAdminService(a2Summary);

			return localeService.getSystemLocalesList();
		} else {
			return new LocaleDO[0];
		}
	}

	@Override
	public HomeLanguageDO[] getHomeLanguages(Integer pkSwitch) throws RemoteException {

		// Returns null, not an empty array, when the switch has no associated A2; the same holds
		// for the other home-locale lookups below.
		HomeLanguageDO[] langs = null;
		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		if (a2Summary != null) {
			HomeLocaleAdminIF homeLocaleService = OPIServiceManager.getHomeLocaleAdminService(a2Summary);
			langs = homeLocaleService.getSystemHomeLanguageList();
		}
		return langs;
	}

	@Override
	public HomeCountryDO[] getHomeCountries(Integer pkSwitch) throws RemoteException {

		HomeCountryDO[] countries = null;
		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		if (a2Summary != null) {
			HomeLocaleAdminIF homeLocaleService = OPIServiceManager.getHomeLocaleAdminService(a2Summary);
			countries = homeLocaleService.getSystemHomeCountryList();
		}

		return countries;
	}

	@Override
	public HomeCountryDO[] getDomainHomeCountries(Integer pkSwitch, String domain) throws RemoteException {

		HomeCountryDO[] countries = null;
		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		if (a2Summary != null) {
			HomeLocaleAdminIF homeLocaleService = OPIServiceManager.getHomeLocaleAdminService(a2Summary);
			countries = homeLocaleService.getDomainHomeCountries(new RootDomainNaturalKeyDO(domain));
		}
		return countries;
	}

	@Override
	public HomeLanguageDO[] getDomainHomeLanguages(Integer pkSwitch, String domain) throws RemoteException {

		HomeLanguageDO[] langs = null;
		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		if (a2Summary != null) {
			HomeLocaleAdminIF homeLocaleService = OPIServiceManager.getHomeLocaleAdminService(a2Summary);
			langs = homeLocaleService.getDomainHomeLanguages(new RootDomainNaturalKeyDO(domain));
		}
		return langs;
	}

	@Override
	public String getDomainDefaultHomeLanguage(Integer pkSwitch, String domain) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		if (a2Summary != null) {
			HomeLocaleAdminIF homeLocaleService = OPIServiceManager.getHomeLocaleAdminService(a2Summary);
			HomeLanguageDO lang = homeLocaleService.getDefaultDomainHomeLanguage(new RootDomainNaturalKeyDO(domain));

			// An A2 with no default language gives "", while a switch with no associated A2 gives
			// null. Callers can tell the two cases apart.
			String language = "";
			if (lang == null) {
				return language;
			}
			return lang.getName();

		}
		return null;
	}

	@Override
	public String getDomainDefaultHomeCountry(Integer pkSwitch, String domain) throws RemoteException {
		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		if (a2Summary != null) {
			HomeLocaleAdminIF homeLocaleService = OPIServiceManager.getHomeLocaleAdminService(a2Summary);
			HomeCountryDO country = homeLocaleService.getDefaultDomainHomeCountry(new RootDomainNaturalKeyDO(domain));
			// Same contract as the default language: "" when no default country is set, null when
			// there is no associated A2.
			String ctry = "";
			if (country == null) {
				return ctry;
			}
			return country.getName();

		}
		return null;
	}

	@Override
	/**
	 * Update service node.
	 * 
	 * @param snode
	 *            StrataNode
	 * @param pkSwitch
	 *            Integer
	 * @exception RemoteException
	 */
	public void updateServiceNode(StrataNode snode, Integer pkSwitch) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		OPI opi = OPIServiceManager.getOPI(a2Summary);

		// The node is addressed by its current name, so this call cannot rename a node.
		opi.modifyNode(snode.getNodeName(), convertToNortelNode(snode));

	}

	@Override
	/**
	 * Get all service package for domain.
	 * 
	 * @param pkSwitch
	 *            Integer
	 * @param domainName
	 * @return ArrayList<String>
	 * @exception RemoteException
	 */
	public ArrayList<String> getAllServicePackages(Integer pkSwitch, String domainName) throws RemoteException {

		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		OPI opi = OPIServiceManager.getOPI(a2Summary);

		ArrayList<String> packages = new ArrayList<String>();
		// A missing generic or exactly "10.3" reads OPI service packages, while 12 or later reads
		// service sets by domain. Any other generic returns an empty list without contacting the
		// A2.
		if ((a2Summary.getSwitchGeneric() == null) || ("10.3".equals(a2Summary.getSwitchGeneric()))) {
			ServicePackage[] spArray = opi.getServicePackagesByDomain(domainName);

			for (int i = 0; i < spArray.length; i++) {
				packages.add(spArray[i].getName());
			}
		} else if (isVersion12OrLater(a2Summary)) {

			ServiceSetAdminIF service = OPIServiceManager.getServiceSetAdminService(a2Summary);
			DomainNaturalKeyDO key = new DomainNaturalKeyDO(domainName);
			ServiceSetDO[] ssDOs = service.getAllServiceSetsInDomain(key);

			for (int i = 0; i < ssDOs.length; i++) {
				packages.add(ssDOs[i].getName());
			}
		}

		return packages;
	}

	@Override
	public String testConnection(SwitchSummary a2Summary, String connectionName) throws StrataWSException, RemoteException {
		// Unlike the other methods, this one takes the summary directly and reads the named
		// connection's properties.
		SwitchConnectionBO conn = getOPISwitchConn(a2Summary, connectionName);

		String host = conn.getPropertyValue(IPADDRESS);
		String username = conn.getPropertyValue(USERNAME);
		String password = "";

		// Decryption runs before the loopback check, so a stored password that cannot be decrypted
		// fails the test even for a loopback host.
		try {
			// Decrypt returned password
			password = Encryptionizer.decrypt(conn.getPropertyValue(PASSWORD));
		} catch (Exception e) {
			Log.error("Error obtaining OPI password preventing OPI login: ", e.getMessage());
			throw new RemoteException("Error obtaining OPI password preventing OPI login.", e);
		}

		// Matched ignoring case, a LOOPBACK host returns a fixed string and never contacts the
		// switch.
		if (host.equalsIgnoreCase("LOOPBACK")) {
			return "Loopback V1.0 - OPI " + a2Summary.getSwitchGeneric();
		}

		WSVersionMgr mgr = OPIServiceManager.getWSVersionOPI(conn);

		((Stub) mgr).setUsername(username);
		((Stub) mgr).setPassword(password);
		return "Current OPI version: " + mgr.getCurrentVersion("OPI");

	}

	@Override
	public Collection<String> getAllDomainNamesForC20(Integer pkSwitch) throws RemoteException {
		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);
		ArrayList<String> domainNames = new ArrayList<String>();

		// getAllDomains expects an A2 id, so the switch key is first mapped to its associated A2's
		// key.
		Collection col = getAllDomains(a2Summary.getPkSwitch());
		for (Iterator iter = col.iterator(); iter.hasNext();) {
			A2Domain dom = (A2Domain) iter.next();
			domainNames.add(dom.getName());
		}

		return domainNames;
	}

	@Override
	public Collection getAllDomainsForC20(Integer pkSwitch) throws RemoteException {
		SwitchSummary a2Summary = getAssociatedA2SummaryByPkSwitch(pkSwitch);

		return getAllDomains(a2Summary.getPkSwitch());
	}

	/**
	 * Returns the root domains read from the A2 that are not yet among the switch's domains.
	 * 
	 * @param a2SID
	 * @return collection of A2Domain
	 */
	@Override
	public Collection getAllRootDomainsNotAssignedToCustomer(Integer a2SID) throws RemoteException {
		Switch a2 = null;
		// This throws if a2SID resolves to no summary. A summary without a Switch yields an empty
		// result, because every name is then skipped.
		a2 = getA2Summary(a2SID).getSwitch();

		// Names are read from the A2 once, before the loop, and each is compared against the
		// switch's stored domains.
		String[] domainNamesFromMCS = _getAllRootDomainNamesFromA2(a2SID);

		BOCollection allDomains = new BOCollection();

		for (int i = 0; i < domainNamesFromMCS.length; i++) {
			boolean found = false;

			if (a2 != null) {

				for (Iterator iter = a2.getDomains().iterator(); iter.hasNext();) {
					A2Domain domain = (A2Domain) iter.next();

					// The comparison ignores case, so a stored "Example" hides an A2 name
					// "example".
					if (domain.getName().equalsIgnoreCase(domainNamesFromMCS[i])) {
						found = true;
						break;
					}
				}

				if (!found) {
					A2Domain d = new A2Domain();
					d.setName(domainNamesFromMCS[i]);

					// isSubDomain is evaluated on a domain holding only its name, and subdomains
					// are dropped from the result.
					if (!d.isSubDomain()) {
						allDomains.add(d);
					}
				}
			}
		}

		return allDomains;
	}

	/**
	 * Returns all domains of the switch identified by a2SID.
	 * 
	 * @param a2SID
	 * @return collection of A2Domain
	 */
	@Override
	public Collection getAllDomains(Integer a2SID) throws RemoteException {
		Switch a2 = null;
		// Returns an empty collection when the summary has no Switch. The domains come from the
		// stored Switch, not from the A2.
		a2 = getA2Summary(a2SID).getSwitch();

		BOCollection allDomains = new BOCollection();

		if (a2 != null) {
			for (Iterator iter = a2.getDomains().iterator(); iter.hasNext();) {
				A2Domain domain = (A2Domain) iter.next();
				allDomains.add(domain);
			}
		}

		return allDomains;
	}

	/**
	 * Retrieves the root domain names from the A2, each wrapped in an A2Domain.
	 * 
	 * @param a2SID
	 * @return collection of A2Domain
	 */
	@Override
	@Deprecated
	public Collection getAllRootDomainsFromA2(Integer a2SID) throws RemoteException {

		String[] domainNamesFromMCS = _getAllRootDomainNamesFromA2(a2SID);

		BOCollection domainNames = new BOCollection();
		for (String name : domainNamesFromMCS) {
			A2Domain domain = new A2Domain();
			domain.setName(name);
			domainNames.add(domain);
		}

		return domainNames;
	}

	/**
	 * Retrieve all domain names configured to an A2.
	 * 
	 * @param a2SID
	 * @return ArrayList<String>
	 */
	@Override
	public ArrayList<String> getAllRootDomainNamesFromA2(Integer a2SID) throws RemoteException {
		// The result is a modifiable copy, so callers can add or remove names without affecting
		// the array.
		return new ArrayList<String>(Arrays.asList(_getAllRootDomainNamesFromA2(a2SID)));
	}

	/**
	 * Reads the root domain names from the A2 identified by a2SID.
	 * 
	 * @param a2SID
	 * @return String[]
	 */
	private String[] _getAllRootDomainNamesFromA2(Integer a2SID) throws RemoteException {
		SwitchSummary a2Summary = null;
		a2Summary = getA2Summary(a2SID);

		String[] domainNamesFromMCS = null;

		// The domain admin service for this A2 is queried on every call, and results are not
		// cached.
		DomainAdminIF service = OPIServiceManager.getDomainAdminService(a2Summary);
		DomainNaturalKeyDO[] names = service.getAllRootDomainNames();
		// The output has exactly one name per returned key, in the order the A2 returns them.
		domainNamesFromMCS = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			domainNamesFromMCS[i] = names[i].getName();
			Log.debug("read Domain: " + names[i].getName() + " from A2");
		}
		if (domainNamesFromMCS == null) {
			domainNamesFromMCS = new String[0];
		}

		return domainNamesFromMCS;
	}

  public A2Domain getDomain(int pkSwitch, String domainName)
  {
    A2Domain domain = new A2Domain();
    DomainDO d = null;
    try
    {
    	SwitchSummary a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
    	DomainAdminIF service = OPIServiceManager.getDomainAdminService(a2Summary);
      // The domain is fetched only if it appears in the A2's domain list. Otherwise only the name,
      // the switch and the off-switch flag are set.
      if(isDomainOnSwitch(pkSwitch, domainName))
      {
        d = service.getDomain(new DomainNaturalKeyDO(domainName));

        domain.setOnSwitch(true);
      }
      else
      {
        domain.setOnSwitch(false);
      }
      domain.setName(domainName);
      domain.setPkSwitch(pkSwitch);
      if(d != null)
      {
        domain.setPropertyValue("realm", d.getRealm());
        domain.setPropertyValue("passwordPolicy", d.getPasswordPolicy().getName());
        domain.setPropertyValue("timezone", d.getTimeZone().getName());
      }
    }
    catch(Exception e)
    {
      // Any failure, including a null password policy or time zone, is logged and the partly
      // filled domain is still returned. This method never returns null.
      Log.error(e, "Error reading in DomainDO from A2");
    }
    return domain;
  }

  public boolean isDomainOnSwitch(int pkSwitch, String domainName)
  {
    boolean domainOnSwitch = false;
    String[] existingDomains = null;
    try
    {
      DomainAdminService service = OPIManager.getDomainAdminService();
      existingDomains = service.getAllDomainNames(pkSwitch);
      if(existingDomains != null && existingDomains.length > 0)
      {
        for(String domain : existingDomains)
        {
          // The match is exact and case-sensitive. An error or an empty domain list gives false.
          if(domainName.equals(domain))
          {
            domainOnSwitch = true;
            break;
          }
        }
      }

    }
    catch(Exception e)
    {
      Log.error(e, "Error getting all domains from A2");
    }
    return domainOnSwitch;
  }

  
  /**
   * Returns A2 root domain names not yet stored locally for that A2. On failure the list built so
   * far is returned, so if the local read fails the A2 names come back unfiltered.
   */
  public Collection getUnnassignedDomainsFromA2(int pkSwitch)
  {
    ArrayList domainNamesFromA2 = new ArrayList();
    try
    {
      SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(pkSwitch);
      DomainAdminIF service = OPIServiceManager.getDomainAdminService(a2Summary);
      DomainNaturalKeyDO[] names = service.getAllRootDomainNames();
      for(int i = 0; i < names.length; i++)
      {
        domainNamesFromA2.add(names[i].getName());
        Log.debug("read Domain: " + names[i].getName() + " from A2");
      }
      // Filters on the associated A2's key, which can differ from the pkSwitch passed in.
      BOCollection allDomains = BO.readCollection(A2DomainBOKey.class, " pk_switch = " + a2Summary.getPkSwitch());
      Iterator i = allDomains.iterator();
      while(i.hasNext())
      {
        A2Domain d = (A2Domain) i.next();
        // Stored names are lowercased before matching, so an A2 name is dropped only if it equals
        // the stored name in lower case. remove drops only the first match, so a name listed twice
        // by A2 keeps one copy.
        if(domainNamesFromA2.contains(d.getName().toLowerCase()))
        {
          domainNamesFromA2.remove(d.getName().toLowerCase());
        }
      }
    }
    catch(Exception e)
    {
      Log.error(e, "Error retrieving Domain Names from A2");
    }
    return domainNamesFromA2;
  }
  
  /**
   * Calls OPIManager method of the same signature
   */
  public Switch getAssociatedA2ByPkSwitch(Integer pkSwitch)
  {
    return OPIManager.getInstance().getAssociatedA2ByPkSwitch(pkSwitch); 
  }
  

  public SwitchSummary getAssociatedA2SummaryByPkSwitch(Integer pkSwitch)
  {
    SwitchSummary a2SwitchSummary = null;
    if(pkSwitch != null)
    {
      a2SwitchSummary = SwitchManager.getSwitchManager().getSwitchSummary(NumberUtil.getInteger(pkSwitch));
      if(a2SwitchSummary != null)
      {
        // A non-A2 switch is treated as a C20 and replaced by its associated A2. The result is
        // null if pkSwitch is null, the switch is unknown, or no A2 is associated.
        if(!a2SwitchSummary.getSwitchTypeCode().equals("A2"))
        {
          a2SwitchSummary = null;
          String a2PkSwitch = getAssociatedA2PkSwitchForC20(pkSwitch);
          if(a2PkSwitch != null)
          {
            a2SwitchSummary = SwitchManager.getSwitchManager().getSwitchSummary(NumberUtil.getInteger(a2PkSwitch));
          }
        }
      } 
    }    
    return a2SwitchSummary;
  }

  
  /**
   * Returns the A2 key as a string, or null when no association exists or the lookup fails. Errors
   * are logged, not thrown.
   */
  public String getAssociatedA2PkSwitchForC20(Integer c20PkSwitch)
  {
    String a2Sid = null;
    Statement stmt = null;
    ResultSet rset = null;
    Connection conn = null;
    try
    {
      StringBuffer qry = new StringBuffer();
      // The nested selects walk up the config tree. They find the config whose AssociatedC20
      // attribute equals the C20 key, take that config's parent's parent, and return its in_sid
      // from in_dss. Only the first row is used.
      qry.append("select in_sid from in_dss where config_sid = (select parent_config_sid from in_config where config_sid = (select parent_config_sid from in_config where config_sid = (select config_sid from in_config_attr where config_code='AssociatedC20' ");
      qry.append("AND value = '"+c20PkSwitch+"'");
      qry.append(")))");
      conn = getJDBCConnection();
      stmt = conn.createStatement();
      rset = DBUtil.executeQuery(stmt, qry.toString(), "Associated A2");
      if(rset.next())
      {
        a2Sid = rset.getString(1);
      }
    }
    catch(Exception e)
    {
      Log.error(e, "Error looking up Associated A2");
    }
    finally
    {
      try
      {
        // Close failures are ignored so they cannot replace the looked-up value or an earlier
        // logged error.
        DBUtil.close(conn, rset, stmt);
      }
      catch(Exception e)
      {
        //eat it
      }
    }
    return a2Sid;
  }
  
  
  /**
   * Helper method for copying the UCUserData fields that are not available
   * in the MCS response from the C3C data.
   */
  private UCUserData mergeUCData(UCUserData fromMCS, UCUserData fromC3C)
  {
    // fromMCS is changed in place, and the returned object is that same instance.
    fromMCS.setAccountStatus(fromC3C.getAccountStatus());
    fromMCS.setPin(fromC3C.getPin());
    fromMCS.setEmailId(fromC3C.getEmailId());
    return fromMCS;
  }

  private StrataNode convertToStrataNode(Node node)
  {
    StrataNode snode = new StrataNode();
    
    snode.setAddressType(node.getAddressType());
    snode.setLocation(node.getLocation());
    snode.setNodeAddress(node.getNodeAddress());
    snode.setNodeName(node.getNodeName());
    snode.setNodeType(node.getNodeType());
    
    // A null parms array throws NullPointerException. Each pair is copied into a new array of the
    // same length.
    NameValue[] parms = node.getParms();
    NameValuePair[] strataParms = new NameValuePair[parms.length];
    for (int i=0; i < parms.length; i++)
    {
      strataParms[i] = new NameValuePair(parms[i].getName(), parms[i].getValue());
    }
    snode.setParms(strataParms);
    
    return snode;
  }
  
  private Node convertToNortelNode(StrataNode snode)
  {
    Node node = new Node();
    node.setAddressType(snode.getAddressType());
    node.setLocation(snode.getLocation());
    node.setNodeAddress(snode.getNodeAddress());
    node.setNodeName(snode.getNodeName());
    node.setNodeType(snode.getNodeType());
    
    // A null parms array throws NullPointerException. Each pair is copied into a new array of the
    // same length.
    NameValuePair[] strataParms = snode.getParms();
    NameValue[] parms = new NameValue[strataParms.length];
    for (int i=0; i < strataParms.length; i++)
    {
      parms[i] = new NameValue(strataParms[i].getName(), strataParms[i].getValue());
    }
    node.setParms(parms);
    return node;
  }

  public String generateRandomA2UserPassword(int pkSwitch, String domainName) throws PasswordException
  {
    // The policy must supply at least five values. They are passed to the generator in array
    // order.
    int[] pwPolicyValues = OPIManager.getPasswordPolicyAdminService(pkSwitch).getA2PasswordPolicy(domainName);
    return PasswordUtil.generateRandomPassword(pwPolicyValues[0], pwPolicyValues[1], pwPolicyValues[2], pwPolicyValues[3], pwPolicyValues[4]);
  }
  
  /**
   * Expiry is in milliseconds: 1000 * 60 * 30 = 1,800,000.
   */
  private static ExpiringCacheMap domainPasswordPolicies = new ExpiringCacheMap(1000L*60*30); //30 Minutes

  public void changeOPIPassword(SwitchSummary a2Summary, String adminUID, String oldPassword, String newPassword)
                  throws RemoteException, ProvisioningException, Exception
  {
    try 
    {
      // If any of the three values is empty the call does nothing and raises no error.
      if ((StringUtil.isNotEmpty(adminUID)) && (StringUtil.isNotEmpty(oldPassword)) && (StringUtil.isNotEmpty(newPassword)))
      {
        AdminNaturalKeyDO admin = new AdminNaturalKeyDO(adminUID);
        AdminPasswordDO oldPW = new AdminPasswordDO(oldPassword);
        AdminPasswordDO newPW = new AdminPasswordDO(newPassword);

        AdminPasswordAdminIF passService = OPIServiceManager.getAdminPasswordAdminService(a2Summary);
        passService.changeAdminPassword(admin, oldPW, newPW);
      }
    }
    catch (ProvisioningException e)
    {
      // Each catch logs and rethrows the same exception, so callers still see the original type.
      Log.error(e,"A2 Error changing OPI Password. OPI Failure.");
      throw e;
    }
    catch (RemoteException e)
    {
      Log.error(e,"A2 Error changing OPI Password. OPI Failure.");
      throw e;
    }
    catch (Exception e)
    {
      Log.error(e,"A2 Error changing OPI Password. OPI Failure.");
      throw e;
    }
  }
  
  
  /**
  * 
  * @return true if the A2 version is 12.0 +; else false
  */
  @Deprecated
  public boolean isVersion12OrLater(SwitchSummary a2Summary){
    // Only an empty generic or one of the listed older generics counts as earlier. Any other
    // value, even one not recognised, counts as this version or later.
    if(StringUtil.isEmpty(a2Summary.getSwitchGeneric()) || "10.3".equals(a2Summary.getSwitchGeneric())){
      return false;
    }  
    else{
      return true;
    }
  }
  
  
  /**
  * 
  * @return true if the A2 version is 14.0 +; else false
  */
  @Deprecated
  public boolean isVersion14OrLater(SwitchSummary a2Summary){
    // Same rule as the 12.0 check, with 12.0 added to the older set.
    if(StringUtil.isEmpty(a2Summary.getSwitchGeneric()) || "10.3".equals(a2Summary.getSwitchGeneric()) || "12.0".equals(a2Summary.getSwitchGeneric())){
      return false;
    }  
    else{
      return true;
    }
  }
  
  /**
   * 
   * @return true if the A2 version is 16.0 +; else false
   */
  @Deprecated
  public boolean isVersion16OrLater(SwitchSummary a2Summary){
     // Same rule, with 14.0 added to the older set.
     if(StringUtil.isEmpty(a2Summary.getSwitchGeneric()) || "10.3".equals(a2Summary.getSwitchGeneric()) || "12.0".equals(a2Summary.getSwitchGeneric()) || "14.0".equals(a2Summary.getSwitchGeneric())){
     return false;
      }  
     else{
     return true;
    }
  }
  
  @Deprecated
  public boolean isVersion17OrLater(SwitchSummary a2Summary){
    // Same rule, with 16.0 added to the older set.
    if(StringUtil.isEmpty(a2Summary.getSwitchGeneric()) || "10.3".equals(a2Summary.getSwitchGeneric()) || "12.0".equals(a2Summary.getSwitchGeneric()) || "14.0".equals(a2Summary.getSwitchGeneric()) || "16.0".equals(a2Summary.getSwitchGeneric())){
      return false;
       }  
      else {
      return true;
     }
   }
  
  
  /**
   * @return RowDataStore
   */
  public RowDataStore queryA2DomainTemplates()
  {
    SQLDataSource dataSource = null;
    try
    {
      dataSource = (SQLDataSource)StrataClient.getService("SQLDataSource");
      dataSource.setQuery(new CustomSQLQuery("select a2_domain_sid, domain_name, pk_switch from in_a2_domain  where is_template = 'Y' "));
    }
    catch (Exception e)
    {
      Log.error(e, "Cannot get A2Domain data.");
    }

    // If the service lookup fails, dataSource stays null and is still wrapped.
    return new RowDataStore(dataSource);
  }
  
  
  /**
  * This method retrieves all SESMs that do not have system profiles assigned and returns their names
  */
  public String[] getSESMsWithoutProfilesAssigned(Integer pkSwitch)
    throws RemoteException
  {
    SwitchSummary a2Summary = getA2Summary(pkSwitch);
    SessMgrNaturalKeyDO[] sesmList = new SessMgrNaturalKeyDO[0];
    ConfigAdminIF adminIF = OPIServiceManager.getConfigAdminService(a2Summary);
    try
    {
      sesmList = adminIF.getListOfSesms();
    }
    catch (ProvisioningException e)
    {
      // Provisioning failures are rethrown as RemoteException carrying getMessage1, so callers
      // handle one exception type.
      RemoteException re = new RemoteException(e.getMessage1());
      throw re;
    }
    CoreSvcEnggSystemProfileDO[] profileList = new CoreSvcEnggSystemProfileDO[0];
    
    CoreSvcEnggSPAdminIF coreIF = OPIServiceManager.getCoreSvcEnggSPAdminService(a2Summary);
    try
    {
      profileList = coreIF.getAllSystemProfiles();
    }
    catch (ProvisioningException e)
    {
     RemoteException re = new RemoteException(e.getMessage1());
     throw re;
    }
    
    ArrayList<String> sesms = new ArrayList<String>();
    boolean assigned = false;
    // A SESM is kept only when no profile names it as session manager. Output order follows the
    // A2's SESM list.
    for(SessMgrNaturalKeyDO sesm : sesmList)
    {
      for(CoreSvcEnggSystemProfileDO profile : profileList)
      {
        if(sesm.getName().equals(profile.getSessionMgr().getName()))
        {
          assigned = true;
          break;
        }
      }
      if(!assigned)
      {
        sesms.add(sesm.getName());
      }
      // Reset for the next SESM. Without it, every SESM after the first assigned one would be
      // dropped.
      assigned = false;
    }
    // Copies the list into an exactly sized array. An empty SESM list gives a zero-length array.
    String[] availableSesms = new String[sesms.size()];
    int i = 0;
    for(Iterator<String> iter = sesms.iterator(); iter.hasNext();)
    {
      String sesmName = iter.next();
      availableSesms[i++] = sesmName;
    }
    return availableSesms;
  }


/**
   * Returns the Call Pickup Group with the given name in the given domain.
   */
  public CPUGroupDO getCPUGroupByName(Integer a2SID, String domainName, String groupName) throws Exception
  {
	  CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(getA2Summary(a2SID));
    DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
    domain.setName(domainName);
    CPUGroupNaturalKeyDO group = new CPUGroupNaturalKeyDO();
    group.setName(groupName);
    return cpuService.getCPUGroup(domain, group );
  }
  
  
  /**
   * Returns the Call Pickup Group associated with the given directoryNumber in the given domain.
   */
  public CPUGroupDO getCPUGroupByDN(Integer a2SID, String domainName, String directoryNumber) throws Exception
  {
	  CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(getA2Summary(a2SID));
    DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
    domain.setName(domainName);
    CPUDNNaturalKeyDO dn = new CPUDNNaturalKeyDO();
    dn.setName(directoryNumber);
    return cpuService.getCPUGroupByDN(domain, dn);
  }
  
  
  
  public CPUGroupDO[] getAllCPUGroupsByDomain(Integer a2SID, String domainName) throws Exception
  {
	  CPUAdminIF cpuService = OPIServiceManager.getCPUAdminService(getA2Summary(a2SID));
    DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
    domain.setName(domainName);
    return cpuService.getAllCPUGroupsByDomain(domain);
  }
  
  
  
  /**
   * Returns the Hunt Group with the given name in the given domain.
   */
  public HuntGroupDO getHUNTGroupByName(Integer a2SID, String domainName, String groupName) throws Exception
  {
	  HuntGroupAdminIF groupService = OPIServiceManager.getHuntingAdminService(getA2Summary(a2SID));
    DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
    domain.setName(domainName);
    GroupNaturalKeyDO group = new GroupNaturalKeyDO();
    group.setName(groupName);
    return groupService.getHuntGroup(domain, group );
  }
  
  
  /**
   * Returns the Hunt Group associated with the given directoryNumber in the given domain.
   */
  public HuntGroupDO getHUNTGroupByDN(Integer a2SID, String domainName, String directoryNumber) throws Exception
  {
	  HuntGroupAdminIF groupService = OPIServiceManager.getHuntingAdminService(getA2Summary(a2SID));
    DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
    domain.setName(domainName);
    HuntDNNaturalKeyDO dn = new HuntDNNaturalKeyDO();
    dn.setName(directoryNumber);
    return groupService.getHuntGroupByDN(domain, dn);
  }
  
  
  
  public HuntGroupDO[] getAllHUNTGroupsByDomain(Integer a2SID, String domainName) throws Exception
  {
	  HuntGroupAdminIF groupService = OPIServiceManager.getHuntingAdminService(getA2Summary(a2SID));
    DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
    domain.setName(domainName);
    return groupService.getAllHuntGroupsByDomain(domain);
  }
  
  /*
   * Returns an array of HuntGroupDO's that the User with name userName is an administrator for.
   */
  @Override
  public HuntGroupDO[] getHuntGroupsByAdmin(Integer a2SID,String userName) throws Exception {
    HuntGroupDO[] huntGroups = null;	  
    // Call only if the hunt group combo feature is licensed
    if (isA2ServiceLicensed(a2SID, "HuntGroupComboKey")) {
      HuntGroupAdminIF groupService = OPIServiceManager.getHuntingAdminService(getA2Summary(a2SID));
      HuntAdminNaturalKeyDO agent = new HuntAdminNaturalKeyDO();
      agent.setName(userName);
      huntGroups = groupService.getHuntGroupsByAdmin(agent);
    }
    return huntGroups;
  }

/**
   * Retrieves an array of String containing the names of the Admins associated with a group.
   */
  public String[] getHuntingGroupAdmins(Integer pkSwitch, String domainName,
                                        String groupName)
  {
    getA2Summary(pkSwitch);

    DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
    GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

    HuntGroupAdminIF groupService = OPIServiceManager.getHuntingAdminService(getA2Summary(pkSwitch));
    try
    {
      HuntAdminNaturalKeyDO[] keys =
        groupService.getAdminsForHuntGroup(domain, group);
      // A null result gives an empty array. Provisioning and remote failures are printed and also
      // give an empty array, so callers cannot tell them apart from a group with no admins.
      if (keys != null)
      {
        String[] admins = new String[keys.length];
        for (int i = 0; i < keys.length; i++)
        {
          admins[i] = keys[i].getName();
        }
        return admins;
      }
    }
    catch (ProvisioningException e)
    {
      e.printStackTrace();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
    return new String[0];
  }
  
  public String[] getCallPickupGroupAdmins(Integer pkSwitch, String domainName,
                                           String groupName)
  {
    getA2Summary(pkSwitch);
    DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
    CPUGroupNaturalKeyDO group =
      new CPUGroupNaturalKeyDO(groupName);

    CPUAdminIF groupService = OPIServiceManager.getCPUAdminService(getA2Summary(pkSwitch));
    try
    {
      // Handled the same way as hunt group admins: null keys or a failure give an empty array.
      CPUAdminNaturalKeyDO[] keys =
        groupService.getAdminsForCPUGroup(domain, group);
      if (keys != null)
      {
        String[] admins = new String[keys.length];
        for (int i = 0; i < keys.length; i++)
        {
          admins[i] = keys[i].getName();
        }
        return admins;
      }
    }
    catch (ProvisioningException e)
    {
      e.printStackTrace();
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
    }
  
    return new String[0];
  }

    /**
     * Retrieve the UCD Group from A2 Server using A2SID, domain name, and UCD group name. The application may throw
     * exception if this UCD group is not part of domain
     * <p/>
     *
     * @param a2SID A2 Server PK
     * @param domainName domain name as string
     * @param groupName UCD group name as string
     * @return the UCDGroupDO
     * @throws Exception invalid request
     */
    @Override
    public UCDGroupDO getUCDGroupByName(Integer a2SID, String domainName, String groupName) throws Exception {

        // The server summary and service lookup run outside the try below, so failures there are
        // never turned into a null result.
        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(a2SID));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
        domain.setName(domainName);

        GroupNaturalKeyDO group = new GroupNaturalKeyDO();
        group.setName(groupName);
        UCDGroupDO ucdGroupDO = null;
        // Only ProvisioningException is caught. It is logged at info level and the method returns
        // null, so null means the server refused the lookup for this domain. RemoteException and
        // any failure in getA2Summary or the service lookup above still reach the caller.
        try {
            ucdGroupDO = ucdService.getUCDGroup(domain, group);
        }
        catch (ProvisioningException e) {
            Log.info("The following exception occurs if " + domain.getName() + " hasn`t got the UCD Group. "
                    + "In additon to this, mechanism is going to get the group from next domain which can be root or "
                    + "sub domain. Therefore it is not an issue. " +e);
        }

        // Null either when the server returned none or when the ProvisioningException above was
        // caught.
        return ucdGroupDO;
    } 

    /**
     * Retrieve all the UCD Groups from A2 Server. This API is applicable to get all UCD Groups of a domain. The
     * application may throw exception if domain does not exist in A2 server.
     * <p/>
     *
     * @param a2SID A2 Server PK
     * @param domainName domain name as string
     * @return the collection of UCDGroupDO
     * @throws Exception invalid request
     */
    @Override
    public UCDGroupDO[] getUCDGroupByDomain(Integer a2SID, String domainName) throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(a2SID));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
        domain.setName(domainName);

        // Issues the same server call as getAllUCDGroupsByDomain, so both methods give the same
        // result for the same arguments.
        return ucdService.getAllUCDGroupsByDomain(domain);
    } // getUCDGroupByDomain

    /**
     * Retrieve the specific UCD Group from the A2 Server using the specified domain and the Directory number associated
     * with the UCD group. This API is applicable to get the UCD Group associated with the particular
     * domain and DN.
     * <p/>
     *
     * @param a2SID A2 Server PK
     * @param domainName domain name as string
     * @param directoryNumber directory number as string
     * @return the UCDGroupDO
     * @throws Exception invalid request
     */
    @Override
    public UCDGroupDO getUCDGroupByDN(Integer a2SID, String domainName, String directoryNumber) throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(a2SID));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
        domain.setName(domainName);

        UCDDNNaturalKeyDO dn = new UCDDNNaturalKeyDO();
        dn.setName(directoryNumber);

        return ucdService.getUCDGroupByDN(domain, dn);
    } // getUCDGroupByDN

    /**
     * Retrieve the UCD Groups from the A2 Server using the specified domain. This API is applicable to get the UCD
     * Groups of particular domain.
     * <p/>
     *
     * @param a2SID A2 Server PK
     * @param domainName domain name as string
     * @return the collection of UCDGroupDO
     * @throws Exception invalid request
     */
    @Override
    public UCDGroupDO[] getAllUCDGroupsByDomain(Integer a2SID, String domainName) throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(a2SID));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
        domain.setName(domainName);

        return ucdService.getAllUCDGroupsByDomain(domain);
    } // getAllUCDGroupsByDomain

    /**
     * Retrieve the UCD Group from the A2 Server using the Agent name associated with the UCD group. This API is
     * applicable to get the UCD Group of particular Agent. The application may throw exception if ucd group does not
     * exists or agent is not associated with any ucd group.
     * <p/>
     *
     * @param a2SID A2 Server PK
     * @param userName Agent UID
     * @return the UCDGroupDO
     * @throws Exception invalid request
     */
    @Override
    public UCDGroupDO getUCDGroupByAgent(Integer a2SID, String userName) throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(a2SID));

        UCDAgentNaturalKeyDO agent = new UCDAgentNaturalKeyDO();
        agent.setName(userName);

        UCDGroupDO ucdGroupDO = ucdService.getUCDGroupByAgent(agent);
        return ucdGroupDO;
    } // getUCDGroupByAgent

    /**
     * Retrieve the UCD Groups from the A2 Server using the Admin name associated with it. This API is applicable to get
     * the UCD Groups of particular Admin. The application may throw exception if admin does not have any associated ucd
     * group.This service is applicable only if license service code "UCDComboKey" is installed. In any other A2
     * license service codes combination, This service returns null as response.
     * <p/>
     *
     * @param a2SID A2 Server PK
     * @param userName Admin name as String
     * @return the collection of UCD Group DO
     * @throws Exception invalid request
     */
    @Override
    public UCDGroupDO[] getUCDGroupsByAdmin(Integer a2SID, String userName) throws Exception {

        UCDGroupDO[] ucdGroups = null;

        // The license check runs before the service is resolved. Without "UCDComboKey" licensed,
        // no request is sent and the result is null, not an empty array, so callers must handle
        // null.
        if(isA2ServiceLicensed(a2SID,"UCDComboKey")){

            UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(a2SID));

            UCDAdminNaturalKeyDO agent = new UCDAdminNaturalKeyDO();
            agent.setName(userName);

            ucdGroups = ucdService.getUCDGroupsByAdmin(agent);
        }

        return ucdGroups;
    } //getUCDGroupsByAdmin

    /**
     * Activate the UCD Group routes in A2 Server. If routeNames contains route names, then these routes will be
     * activated. This API is applicable to activate the specified routes for provided UCD Groups. The application may
     * throw exception if routeNames are invalid.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param routeNames route name array collection
     * @throws Exception invalid request
     */
    @Override
    public void activateUCDGroupRoutes(Integer pkSwitch, String domainName, String groupName, String[] routeNames)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        // A null routeNames is forwarded as a null array, not an empty one, which leaves the
        // meaning of null to the server. Otherwise there is exactly one key per name, in the same
        // order, and duplicates are kept.
        PilotDNRouteNaturalKeyDO[] pilots = null;
        if (routeNames != null) {
            pilots = new PilotDNRouteNaturalKeyDO[routeNames.length];
            int i = 0;
            for (String route : routeNames) {
                pilots[i++] = new PilotDNRouteNaturalKeyDO(route);
            }
        }
        ucdService.activateUCDGroupRoutes(domain, group, pilots);
    } // activateUCDGroupRoutes

    /**
     * Associate the UCD Agent for a UCD Group. This API associates the UCD Agent for specified UCD Group, domain and
     * ucd Agent name. The application may throw exception if UCD group does not exists in the domain.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param ucdAgentName Represents the extention of the UCD agent
     * @throws Exception invalid request
     */
    @Override
    public void addAgentToUCDGroup(Integer pkSwitch, String domainName, String groupName, String ucdAgentName)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);
        UCDAgentNaturalKeyDO ucdAgent = new UCDAgentNaturalKeyDO(ucdAgentName);

        ucdService.addAgentToUCDGroup(domain, group, ucdAgent);
    } // addAgentToUCDGroup

    /**
     * Add the UCD Group. This API creates a new UCD Group using the details in the UCDGroupDO for the domain specified.
     * The application may throw exception if already group with same name exists or A2 parameters are invalid like tone,
     * treatment.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param ucdGroup UCDGroupDO
     * @throws java.rmi.RemoteException invalid request
     */
    @Override
    public void addUCDGroup(Integer pkSwitch, String domainName, UCDGroupDO ucdGroup) throws RemoteException {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);

        ucdService.addUCDGroup(domain, ucdGroup);
    } // addUCDGroup

    /**
     * This API adds the Pilot DN route for the UCD group. The application may throw exception if UCD group does not
     * exist in A2 server for the domain name or pilot DN not exist in the system.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param pilotDNRouteDO PilotDNRouteDO
     * @throws java.rmi.RemoteException invalid request
     */
    @Override
    public void addUCDGroupRoute(Integer pkSwitch, String domainName, String groupName, PilotDNRouteDO pilotDNRouteDO)
            throws RemoteException {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        ucdService.addUCDGroupRoute(domain, group, pilotDNRouteDO);
    } // addUCDGroupRoute


    /**
     * This API copies the Pilot DN route for a UCD group, and copies the time block group associated with the pilot dn route.
     * The application may throw exception if UCD group does not exist in A2 server for the domain name,
     * and if pilot DN not exist in the system.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param routeToCopy route name to copy.
     * @param newRouteName name of the new route.
     * @throws java.rmi.RemoteException invalid request
     */
    @Override
    public void copyUCDGroupRoute(Integer pkSwitch, String domainName, String groupName,
                         String routeToCopy, String newRouteName)
            throws RemoteException {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        // The source route is fetched first through this class's own getUCDGroupRoute, which
        // resolves the service again and makes a second request to the same server. A null result
        // becomes a VLD_UCD_ROUTE_NOT_FOUND exception carrying the source name, before any change
        // is sent.
        PilotDNRouteDO pilotDNRouteDO = getUCDGroupRoute(pkSwitch, domainName, groupName, routeToCopy);
        if (pilotDNRouteDO == null) {
            throw WSUtilities.getStrataWSException("VLD_UCD_ROUTE_NOT_FOUND", routeToCopy);
        }

        // Only a route that has a time block group gets one renamed. The new name is newRouteName
        // with "blockgroup" appended and no separator, so "Night" becomes "Nightblockgroup"; a
        // null newRouteName gives "nullblockgroup" by Java string concatenation. This key object
        // is never sent on its own, so the new name reaches the server only if it is the same
        // object that pilotDNRouteDO holds.
        UCDTimeBlockGroupNKDO ucdTimeBlockGroupNKDO = getUCDTimeBlockGroup(pilotDNRouteDO);
        if (ucdTimeBlockGroupNKDO != null) {
            // Take the default strategy name of the time block name
            String newtbgName = newRouteName  + "blockgroup";
            ucdTimeBlockGroupNKDO.setName(newtbgName);
        }
        
        // When StringUtil.isEmpty reports the fetched name empty, nothing is added and no error is
        // raised; the method returns normally.
        if(!StringUtil.isEmpty(pilotDNRouteDO.getName())) {

            // The fetched route is reused as the template, so every attribute except the name
            // comes from routeToCopy. addUCDGroupRoute then creates it as a new route named
            // newRouteName, and the source route is left as it was.
            pilotDNRouteDO.setName(newRouteName);

            ucdService.addUCDGroupRoute(domain, group, pilotDNRouteDO);
        }
    } // copyUCDGroupRoute

    /**
     * This API renames the Pilot DN route for a UCD group. The application may throw exception if UCD group does not
     * exist in A2 server for the domain name or pilot DN not exist in the system.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param routeToRename route name to rename.
     * @param newRouteName new renamed route name.
     * @throws java.rmi.RemoteException invalid request
     */
    @Override
    public void renameUCDGroupRoute(Integer pkSwitch, String domainName, String groupName,
                         String routeToRename, String newRouteName)
            throws RemoteException {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);
        // This key is built from the old name and is kept apart from the fetched object. That way
        // modifyUCDGroupRoute still locates the route by routeToRename after the object below is
        // given newRouteName. A key taken from the renamed object would look up newRouteName
        // instead.
        PilotDNRouteNaturalKeyDO pilotDNRouteNaturalKeyDO = new PilotDNRouteNaturalKeyDO(routeToRename);

        // The whole route is fetched so the modify call sends its current attributes back with
        // only the name replaced. A missing route fails with VLD_UCD_ROUTE_NOT_FOUND before any
        // change is sent.
        PilotDNRouteDO pilotDNRouteDO = getUCDGroupRoute(pkSwitch, domainName, groupName, routeToRename);
        if (pilotDNRouteDO == null) {
            throw WSUtilities.getStrataWSException("VLD_UCD_ROUTE_NOT_FOUND", routeToRename);
        }
        // As in copyUCDGroupRoute, an empty fetched name makes the rename a silent no-op.
        if(!StringUtil.isEmpty(pilotDNRouteDO.getName())) {
            pilotDNRouteDO.setName(newRouteName);
            ucdService.modifyUCDGroupRoute(domain, group, pilotDNRouteNaturalKeyDO, pilotDNRouteDO);
        }
    } // renameUCDGroupRoute

    /**
     * Assign the admin for the given UCD Group. This API is applicable to assign the admin for the given UCD Group.
     * Application may throw exception if admin or ucd group does not exist.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param userName Admin name as string
     * @throws Exception invalid request
     */
    @Override
    public void assignAdminToUCDGroup(Integer pkSwitch, String domainName, String groupName, String userName)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);
        UCDAdminNaturalKeyDO user = new UCDAdminNaturalKeyDO(userName);

        ucdService.assignAdminToUCDGroup(domain, group, user);
    } // assignAdminToUCDGroup

    /**
     * Deactivate UCD Group Routes in the A2 server. If route names are provided, then only selected Route names will be
     * deactivated. This API is applicable to deactivate the specified route names for the UCD Group. The application may
     * throw exception if route names are invalid.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param routeNames route name array collection
     * @throws Exception invalid request
     */
    @Override
    public void deactivateUCDGroupRoutes(Integer pkSwitch, String domainName, String groupName, String[] routeNames)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        // Same conversion as in activateUCDGroupRoutes: null stays null, and the order and
        // duplicates of routeNames are kept.
        PilotDNRouteNaturalKeyDO[] pilots = null;
        if (routeNames != null) {
            pilots = new PilotDNRouteNaturalKeyDO[routeNames.length];
            int i = 0;
            for (String route : routeNames) {
                pilots[i++] = new PilotDNRouteNaturalKeyDO(route);
            }
        }

        ucdService.deactivateUCDGroupRoutes(domain, group, pilots);

    } // deactivateUCDGroupRoutes

    /**
     * Retrieve the Admin of specified UCD Group. This API is applicable to get the assigned Admin of given UCD Group.
     * The application may throw exception if UCD group does not exist or domain does not exist.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @return the array of assigned admin user names of this UCD group
     * @throws Exception invalid request
     */
    @Override
    public String[] getAdminsForUCDGroup(Integer pkSwitch, String domainName, String groupName)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        UCDAdminNaturalKeyDO[] adminDOs = ucdService.getAdminsForUCDGroup(domain, group);

        // A null answer from the server stays null rather than becoming an empty array. Despite
        // its name, this array holds admin names, one per key, in server order. new String throws
        // NullPointerException if any admin key has a null name.
        String[] pilots = null;
        if (adminDOs != null) {
            int i = 0;
            pilots = new String[adminDOs.length];
            for(UCDAdminNaturalKeyDO adminDO : adminDOs) {
               pilots[i++] = new String(adminDO.getName());
            }
        }

        return pilots;
    } // getAdminsForUCDGroup

    /**
     * Retrieve the Agents of specified UCD Group. This API is applicable to get the Agent List of given UCD Group. The
     * application may throw exception if UCD group does not exist.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @return the array of assigned agents of this UCD group
     * @throws Exception invalid request
     */
    @Override
    public UCDAgentDO[] getAgentsForUCDGroup(Integer pkSwitch, String domainName, String groupName)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        return ucdService.getAgentsForUCDGroup(domain, group);
    } //getAgentsForUCDGroup

    /**
     * Retrieve the profile name for specified UCD Group. This API is applicable to get the assigned profile of given
     * UCD Group. The application may throw exception if profile is not assigned for UCD group or the specified UCD
     * group does not exist, deployment in domain.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @return String the profile set for this UCD group else null.
     * @throws Exception invalid request
     */
    @Override
    public String getProfileForUCDGroup(Integer pkSwitch, String domainName, String groupName) throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        SystemSPNaturalKeyDO profileDO = ucdService.getProfileForUCDGroup(domain, group);

        // A group with no profile yields null instead of an exception.
        if(profileDO != null)
            return profileDO.getName();
        else
            return null;
    } // getProfileForUCDGroup

    /**
     * Gets the status of an Agent for a UCD Group. This API is applicable to get the status of UCD Agent. The
     * application may throw exception if Agent does not exist or Agent does not belong to particular UCD group.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param agentName Agent Name as string
     * @return the agent status as UCDAgentDO
     * @throws Exception invalid request
     */
    @Override
    public UCDAgentDO getUCDAgentsStatus(Integer pkSwitch, String agentName) throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        UCDAgentNaturalKeyDO agent = new UCDAgentNaturalKeyDO(agentName);

        return ucdService.getUCDAgentsStatus(agent);
    } // getUCDAgentsStatus

    /**
     * Get the status of a UCD group queue. The application may throw exception if
     * invalid request or exception occurred while processing the request in A2 server.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @return the UCDQueueStatusDO
     * @throws Exception invalid request
     */
    @Override
    public UCDQueueStatusDO getUCDGroupQueueStatus(Integer pkSwitch, String domainName, String groupName)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        return ucdService.getUCDGroupQueueStatus(domain, group);
    } // getUCDGroupQueueStatus

    /**
     * Gets a specific PilotDN route from a specified UCD Group. This API is applicable to get the specific pilotDN
     * route of given UCD Group. The application may throw exception if UCD group or UCD route does not exist.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param routeName route name as a string
     * @return the PilotDNRouteDO
     * @throws java.rmi.RemoteException invalid request
     */
    @Override
    public PilotDNRouteDO getUCDGroupRoute(Integer pkSwitch, String domainName, String groupName, String routeName)
            throws RemoteException {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);
        PilotDNRouteNaturalKeyDO pilot = new PilotDNRouteNaturalKeyDO(routeName);

        return ucdService.getUCDGroupRoute(domain, group, pilot);
    } // getUCDGroupRoute

    /**
     * Gets a Pilot DN routes for a UCD group. This API is applicable to get all pilotDN routes of given UCD Group. The
     * application may throw exception if UCD group does not exist.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @return the array of UCD Group Routes
     * @throws java.rmi.RemoteException invalid request
     */
    @Override
    public PilotDNRouteDO[] getUCDGroupRoutes(Integer pkSwitch, String domainName, String groupName)
            throws RemoteException {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        return ucdService.getUCDGroupRoutes(domain, group);
    } // getUCDGroupRoutes

    /**
     * Modify (update) the specified UCD Group. This API modifies the UCD group for the specified UCD group name and
     * domain name. The application may throw exception if A2 server exception occurs while updating the UCD Group.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param ucdGroup UCDGroupDO
     * @throws Exception invalid request
     */
    @Override
    public void modifyUCDGroup(Integer pkSwitch, String domainName, String groupName, UCDGroupDO ucdGroup)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        ucdService.modifyUCDGroup(domain, group, ucdGroup);
    } // modifyUCDGroup

    /**
     * This API modifies the Pilot DN route for the specified UCD Group route pilot DN route, domain and UCD group. The
     * application may throw exception if UCD group does not exist in A2 server for the domain name or pilot DN not
     * exist in the system.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param routeName route name to modify
     * @param ucdGroupRoute PilotDNRouteDO to modify
     * @throws Exception invalid request
     */
    @Override
    public void modifyUCDGroupRoute(Integer pkSwitch, String domainName, String groupName, String routeName,
                                    PilotDNRouteDO ucdGroupRoute) throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);
        PilotDNRouteNaturalKeyDO pilot = new PilotDNRouteNaturalKeyDO(routeName);

        ucdService.modifyUCDGroupRoute(domain, group, pilot, ucdGroupRoute);
    } // modifyUCDGroupRoute

    /**
     * Remove the admin from the given UCD Group. This API is applicable to remove the specified admin from given UCD
     * Group. The application may throw exception if admin or domain or UCD Group does not exist.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param userName Admin name as String
     * @throws Exception invalid request
     */
    @Override
    public void removeAdminFromUCDGroup(Integer pkSwitch, String domainName, String groupName, String userName)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);
        UCDAdminNaturalKeyDO admin = new UCDAdminNaturalKeyDO(userName);

        ucdService.removeAdminFromUCDGroup(domain, group, admin);
    } // removeAdminFromUCDGroup

    /**
     * Remove the UCD Agent from the given UCD Group. This API is applicable to remove the specified Agent from given UCD
     * Group. The application may throw exception if Agent does not exist or domain does not exist.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param userName Agent UID
     * @throws Exception invalid request
     */
    @Override
    public void removeAgentFromUCDGroup(Integer pkSwitch, String userName) throws Exception {

        // Only the agent key is sent and no domain or group is named. Which group the agent leaves
        // is decided by the server from the agent alone.
        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));

        UCDAgentNaturalKeyDO agent = new UCDAgentNaturalKeyDO(userName);

        ucdService.removeAgentFromUCDGroup(agent);
    } // removeAgentFromUCDGroup

    /**
     * Remove the UCD Group from the A2 server. This API removes the specified UCD Group from the specified domain. The
     * application may throw exception if UCD group or domain does not exist.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @throws Exception invalid request
     */
    @Override
    public void removeUCDGroup(Integer pkSwitch, String domainName, String groupName) throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        ucdService.removeUCDGroup(domain, group);
    } // removeUCDGroup

    /**
     * This API removes the Pilot DN route for the UCD group. The application may throw exception if UCD group does not
     * exist in A2 server for the domain name or pilot DN not exist in the system.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param routeName route name to remove
     * @throws java.rmi.RemoteException invalid request
     */
    @Override
    public void removeUCDGroupRoute(Integer pkSwitch, String domainName, String groupName, String routeName)
            throws RemoteException {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);
        PilotDNRouteNaturalKeyDO pilot = new PilotDNRouteNaturalKeyDO(routeName);

        ucdService.removeUCDGroupRoute(domain, group, pilot);
    } // removeUCDGroupRoute

    /**
     * This API re-orders the routes of the UCD group in the domain. The application may throw exception if UCD group does
     * not exist in A2 server for the domain name or pilot DN not exist in the system.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param routeNames route names
     * @throws java.rmi.RemoteException invalid request
     */
    @Override
    public void reorderUCDGroupRoutes(Integer pkSwitch, String domainName, String groupName, String[] routeNames)
            throws RemoteException {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        // The keys reach the server in exactly the order of routeNames, and that order is what
        // gets applied. A null routeNames is forwarded as null.
        PilotDNRouteNaturalKeyDO[] pilots = null;
        if (routeNames != null) {
            pilots = new PilotDNRouteNaturalKeyDO[routeNames.length];
            int i = 0;
            for (String route : routeNames) {
                pilots[i++] = new PilotDNRouteNaturalKeyDO(route);
            }
        }

        ucdService.reorderUCDGroupRoutes(domain, group, pilots);
    } // reorderUCDGroupRoutes

    /**
     * Set the profile for the specified UCD Group. This API is applicable to set the profile for the specified UCD
     * Group. The application may throw exception if Profile does not exist. Profile must be available in the given
     * domain specified.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param profileName Profile name
     * @throws Exception invalid request
     */
    @Override
    public void setProfileForUCDGroup(Integer pkSwitch, String domainName, String groupName, String profileName)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);
        SystemSPNaturalKeyDO profile = new SystemSPNaturalKeyDO(profileName);

        ucdService.setProfileForUCDGroup(domain, group, profile);
    } // setProfileForUCDGroup

    /**
     * Set status of an Agent. Sends the specified Agent state to the A2 server.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param userName Agent Name as string.
     * @param agentDO UCDAgentDO status DO
     * @throws Exception invalid request
     */
    @Override
    public void setUCDGroupAgentStatus(Integer pkSwitch, String userName, UCDAgentDO agentDO) throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        UCDAgentNaturalKeyDO agent = new UCDAgentNaturalKeyDO(userName);

        ucdService.setUCDGroupAgentStatus(agent, agentDO);
    } // setUCDGroupAgentStatus

    /**
     * Set the status of the UCD group queue. Sends the request to the A2 server. The application may throw exception if
     * invalid request or exception occurred while processing the request in A2 server.
     * <p/>
     *
     * @param pkSwitch A2 server pkSwitch
     * @param domainName domain name as a string
     * @param groupName group name as a string
     * @param statusDO Queue status DO
     * @throws Exception invalid request
     */
    @Override
    public void setUCDGroupQueueStatus(Integer pkSwitch, String domainName, String groupName, UCDQueueStatusDO statusDO)
            throws Exception {

        UCDAdminIF ucdService = OPIServiceManager.getUCDAdminService(getA2Summary(pkSwitch));
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);

        ucdService.setUCDGroupQueueStatus(domain, group, statusDO);
    } // setUCDGroupQueueStatus

    /**
     * Retrieve the specific TEEN Group from the A2 Server using domain name and TEEN group name. This API is applicable to
     * get the TEEN Group associated with the particular domain and group name.
     * <p/>
     *
     * @param a2SID A2 Server PK
     * @param domainName domain name as string
     * @param groupName name of the group
     * @return the TeenGroupDO
     * @throws Exception invalid request
     */
    @Override
    public TeenGroupDO getTEENGroupByName(Integer a2SID, String domainName, String groupName) throws Exception {
        // TEEN groups use a separate TeenGroupAdminIF resolved from the same A2 summary. Unlike
        // getUCDGroupByName, a ProvisioningException is not caught here and reaches the caller.
        TeenGroupAdminIF teenService = OPIServiceManager.getTeenGroupAdminService(getA2Summary(a2SID));

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
        domain.setName(domainName);

        TeenGroupNaturalKeyDO group = new TeenGroupNaturalKeyDO();
        group.setName(groupName);

        return teenService.getTeenGroup(domain, group);
    }

	@Override
	public TeenGroupDO[] getTEENGroupByDomain(Integer a2SID, String domainName)
			throws Exception 
	{

		TeenGroupAdminIF teenService = OPIServiceManager.getTeenGroupAdminService(
				getA2Summary(a2SID));

		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);

		// Only the number of names is used: it sets the stop bound of the range fetched next. For
		// example, 4 names give the range 0 to 4.
		TeenGroupNaturalKeyDO[] teengroups = teenService.getAllTeenGroupNamesByDomain(domain);

		if ((teengroups != null) && (teengroups.length > 0)) 
		{
			StartStopDO startStopDO = new StartStopDO();
			startStopDO.setStart(0);
			startStopDO.setStop(teengroups.length);
			return teenService.getAllTeenGroupsByDomain(domain,startStopDO);
		}

		// An empty result comes back as a zero-length array, never null.
		return new TeenGroupDO[0];
	}

	@Override
	public TeenGroupDO[] getAllTEENGroupsByDomain(Integer a2SID, String domainName) throws Exception 
	{
		TeenGroupAdminIF teenService = OPIServiceManager.getTeenGroupAdminService(
				getA2Summary(a2SID));

		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);

		TeenGroupNaturalKeyDO[] teengroups = teenService.getAllTeenGroupNamesByDomain(domain);

		if ((teengroups != null) && (teengroups.length > 0)) 
		{
			StartStopDO startStopDO = new StartStopDO();
			startStopDO.setStart(0);
			startStopDO.setStop(teengroups.length);
			return teenService.getAllTeenGroupsByDomain(domain,startStopDO);
		}

		return new TeenGroupDO[0];
	}

	@Override
	public A2SLAGroupDO getSLAGroupByName(Integer a2SID, String groupName) throws Exception 
	{
		// Stays null when the primary value is empty or the switch has no SLA data for that
		// primary.
		A2SLAGroupDO retVal = null;

		SlaAdminIF slaService = OPIServiceManager.getSlaService(
				getA2Summary(a2SID));

		String primaryValue = StationAdminDb.getInstance().getSlaPrimaryValue(a2SID, groupName);
		if (StringUtil.isEmpty(primaryValue)) 
		{
			Log.warning("Warning no primary_sla in A2 SLA group " + groupName); // actually the sla group name
			return null;
		}

		SlaPrimaryAppearenceNaturalKeyDO primarySlaDO = new SlaPrimaryAppearenceNaturalKeyDO();

		primarySlaDO.setName(primaryValue);

		SlaSecondaryAppearanceNaturalKeyDO[] secondaryDOs = slaService
				.getAllSecondaryAppearancesForPrimaryUser(primarySlaDO);

		SlaDataDO sladata = slaService.getSlaDataByPrimaryUser(primarySlaDO);
		if (sladata != null) 
		{
			retVal = new A2SLAGroupDO(primarySlaDO);
			retVal.setSecondarySLAs(secondaryDOs);
			retVal.setSLAdata(sladata);
		}

		return retVal;
	}

	@Override
	public A2SLAGroupDO[] getSLAGroupByDomain(Integer a2SID, String domainName) throws Exception 
	{

		SlaAdminIF slaService = OPIServiceManager.getSlaService(
				getA2Summary(a2SID));
		
		SwitchSummary a2Summary = OPIManager.getInstance().getAssociatedA2SummaryByPkSwitch(a2SID);
		A2Domain a2Domain = A2DomainUtils.getDomain(domainName, a2Summary);
		Collection a2AllDomains = new BOCollection();
		
		A2SLAGroupDO newgroup;
		SlaDataDO sladata;
		SlaSecondaryAppearanceNaturalKeyDO[] secondaryDOs;
		SlaPrimaryAppearenceNaturalKeyDO[] primSLAs;
		Vector<A2SLAGroupDO> groups = new Vector<A2SLAGroupDO>();
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		
		// if not subdomain
		if (! a2Domain.isSubDomain())
		{
			// get all subdomains
			A2DomainUtils.recursiveReadC3CSubDomains(a2Domain, a2AllDomains, a2Summary);
			
			// if subdomains are there
			if (! a2AllDomains.isEmpty())
			{
				// The parent is added after the subdomains, so its groups come last in the result.
				a2AllDomains.add(a2Domain);
				// read the SLA groups of all domains, including parent
				for(Iterator iterator = a2AllDomains.iterator();iterator.hasNext();)
				{
					A2Domain a2d = (A2Domain)iterator.next();
					
					// One key object is reused for every domain; its name is overwritten on each
					// pass, before the lookup that uses it.
					domain.setName(a2d.getName());
					
					primSLAs = slaService.getAllSlaPrimaryAppearancesNamesByDomain(domain);
				
					// Each group here is built even when its SLA data is null, unlike the lookup
					// by name, which skips such groups.
					for (SlaPrimaryAppearenceNaturalKeyDO primarySlaDO1 : primSLAs) 
					{
						secondaryDOs = slaService.getAllSecondaryAppearancesForPrimaryUser(primarySlaDO1);
						sladata = slaService.getSlaDataByPrimaryUser(primarySlaDO1);
						newgroup = new A2SLAGroupDO(primarySlaDO1);
						newgroup.setSecondarySLAs(secondaryDOs);
						newgroup.setSLAdata(sladata);
						groups.add(newgroup);
					}
					groups.toArray(new A2SLAGroupDO[0]);
				}
			}
			else
			{
				domain.setName(domainName);

				// sync parent domain only
				primSLAs = slaService.getAllSlaPrimaryAppearancesNamesByDomain(domain);
			
				for (SlaPrimaryAppearenceNaturalKeyDO primarySlaDO1 : primSLAs) 
				{
					secondaryDOs = slaService.getAllSecondaryAppearancesForPrimaryUser(primarySlaDO1);
					sladata = slaService.getSlaDataByPrimaryUser(primarySlaDO1);
					newgroup = new A2SLAGroupDO(primarySlaDO1);
					newgroup.setSecondarySLAs(secondaryDOs);
					newgroup.setSLAdata(sladata);
					groups.add(newgroup);
				}
				groups.toArray(new A2SLAGroupDO[0]);				
			}
		}

		return groups.toArray(new A2SLAGroupDO[0]);
	}

	@Override
	public A2SLAGroupDO[] getSLAGroupBySyncDomain(Integer pkSwitch, HashMap domainsToSynchronize)
			throws Exception 
	{
		A2SLAGroupDO[] collectedGroups = new A2SLAGroupDO[0];
		
		// Only the map's keys are read as domain names; the values are ignored.
		for (Iterator it = domainsToSynchronize.keySet().iterator(); it.hasNext();) 
		{
			String currentDomain = (String) it.next();
			try 
			{
				// Goes through OPIManager.getService() rather than this instance, so each domain
				// is read by whatever implementation that returns.
				A2SLAGroupDO[] slaGroups = OPIManager.getService().getSLAGroupByDomain(pkSwitch, currentDomain);
				if ((slaGroups != null) && (slaGroups.length > 0)) 
				{

					// Appends this domain's groups after those already collected, keeping key
					// order. For example, 2 collected plus 3 new gives an array of 5.
					collectedGroups = Stream
							.concat(Arrays.stream(collectedGroups), Arrays.stream(slaGroups))
							.toArray(A2SLAGroupDO[]::new);
				}
			} 
			catch (ProvisioningException e) 
			{
				// For this error code only the message text is logged; any other code logs the
				// exception itself.
				if (e.getErrorCode().equals("005002")) 
				{
					Log.error(e.getMessage1());
				} 
				else 
				{
					Log.error(e);
				}
			}
		}

		return collectedGroups;
	}

	@Override
	public A2SLAGroupDO[] getSLAGroupByPrimary(Integer a2SID, String primaryName) throws Exception 
	{
		SlaAdminIF slaService = OPIServiceManager.getSlaService(
				getA2Summary(a2SID));

		SlaPrimaryAppearenceNaturalKeyDO primarySlaDO = new SlaPrimaryAppearenceNaturalKeyDO();
		primarySlaDO.setName(primaryName);

		SlaSecondaryAppearanceNaturalKeyDO[] secondaryDOs = slaService
				.getAllSecondaryAppearancesForPrimaryUser(primarySlaDO);
		SlaDataDO sladata = slaService.getSlaDataByPrimaryUser(primarySlaDO);

		Vector<A2SLAGroupDO> groups = new Vector<A2SLAGroupDO>();

		// A group is returned only when SLA data exists, so the result holds zero or one element.
		if (sladata != null) 
		{
			A2SLAGroupDO newgroup = new A2SLAGroupDO(primarySlaDO);
			newgroup.setSecondarySLAs(secondaryDOs);
			newgroup.setSLAdata(sladata);
			groups.add(newgroup);
		}

		return groups.toArray(new A2SLAGroupDO[0]);
	}

	@Override
	public A2SLAGroupDO[] getSLAGroupBySecondary(Integer a2SID, String secondaryName)
			throws Exception 
	{
		SlaAdminIF slaService = OPIServiceManager.getSlaService(
				getA2Summary(a2SID));

		SlaSecondaryAppearanceNaturalKeyDO secondarySLA = new SlaSecondaryAppearanceNaturalKeyDO();
		secondarySLA.setName(secondaryName);

		SlaPrimaryAppearenceNaturalKeyDO primarySlaDO = slaService
				.getSlaPrimaryAppearanceBySecondaryUser(secondarySLA);

		Vector<A2SLAGroupDO> groups = new Vector<A2SLAGroupDO>();

		// With no primary for the secondary, an empty array is returned rather than null.
		if (primarySlaDO != null) 
		{
			SlaSecondaryAppearanceNaturalKeyDO[] secondaryDOs = slaService
					.getAllSecondaryAppearancesForPrimaryUser(primarySlaDO);
			SlaDataDO sladata = slaService.getSlaDataByPrimaryUser(primarySlaDO);

			A2SLAGroupDO newgroup = new A2SLAGroupDO(primarySlaDO);
			newgroup.setSecondarySLAs(secondaryDOs);
			newgroup.setSLAdata(sladata);

			groups.add(newgroup);
		}

		return groups.toArray(new A2SLAGroupDO[0]);
	}

	@Override
	public CUGGroupDO getCUGGroupByName(Integer a2SID, String domainName, String groupName)
			throws Exception 
	{
		CUGAdminIF cugService = OPIServiceManager.getCUGService(getA2Summary(a2SID));

		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);

		GroupNaturalKeyDO group = new GroupNaturalKeyDO();
		group.setName(groupName);

		return cugService.getCUG(domain, group);
	}

	@Override
	public GroupNaturalKeyDO[] getCUGGroupByDomain(Integer a2SID, String domainName) throws Exception 
	{
		CUGAdminIF cugService = OPIServiceManager.getCUGService(getA2Summary(a2SID));

		DomainNaturalKeyDO domain = new DomainNaturalKeyDO();
		domain.setName(domainName);

		return cugService.getCUGsByDomainName(domain);
	}

	@Override
	public GroupNaturalKeyDO[] getCUGGroupByUser(Integer a2SID, String userName) throws Exception 
	{
		CUGAdminIF cugService = OPIServiceManager.getCUGService(getA2Summary(a2SID));

		UserNaturalKeyDO user = new UserNaturalKeyDO();
		user.setName(userName);

		return cugService.getUserCugGroups(user);
	}

	@Override
	public HomeLanguageDO[] getAllSystemHomeLanguages(Integer pkSwitch) 
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		HomeLocaleAdminIF homeLocaleService = OPIServiceManager
				.getHomeLocaleAdminService(a2Summary);
		try 
		{
			return homeLocaleService.getSystemHomeLanguageList();
		} 
		catch (Exception e) 
		{
			Log.error(e, "Error requesting HomeLanguages from A2");
			return new HomeLanguageDO[0];
		}
	}

	@Override
	public HomeCountryDO[] getAllSystemHomeCountries(Integer pkSwitch) 
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		HomeLocaleAdminIF homeLocaleService = OPIServiceManager
				.getHomeLocaleAdminService(a2Summary);
		try 
		{
			return homeLocaleService.getSystemHomeCountryList();
		} 
		catch (Exception e) 
		{
			Log.error(e, "Error requesting HomeCountries from A2");
			return new HomeCountryDO[0];
		}
	}

	@Override
	public SystemServiceDO[] getAllSystemServices(Integer pkSwitch) 
	{
		try 
		{
			SystemServiceAdminService service = OPIManager.getSystemServiceAdminService();

			SystemServiceDO[] services = service.getAllSystemServices(pkSwitch);
			ArrayList<SystemServiceDO> list = new ArrayList<SystemServiceDO>();
			if (services != null) 
			{
				for (int i = 0; i < services.length; i++) 
				{
					SystemServiceDO svc = services[i];
					// filter some services out
					if (svc.isUserAssignable()) 
					{
						if ((svc.getName() != null)) 
						{
							list.add(svc);
						}
					}
				}
			}
			return list.toArray(new SystemServiceDO[0]);
		} 
		catch (Exception e) 
		{
			Log.error(e, "Error requesting System Services from A2");
			return new SystemServiceDO[0];
		}
	}

	@Override
	public SystemServiceIdentifierDO[] getDomainServices(A2Domain domain) 
	{
		SwitchSummary a2Summary = getA2Summary(domain.getPkSwitch());
		// Without a switch summary, nothing is requested and an empty array is returned.
		if (a2Summary == null) 
		{
			return new SystemServiceIdentifierDO[0];
		}
		
		new DomainNaturalKeyDO(domain.getName());
		try 
		{
			SystemServiceIdentifierDO[] ssido = OPIManager.getDomainServices(a2Summary.getPkSwitch(), domain.getName());
			return ssido;
		} 
		catch (ProvisioningException pe) 
		{
			Log.info(pe.getMessage1());
		} 
		catch (Exception e) 
		{
			Log.error(e, "Error requesting System Services from A2");
		}
		return new SystemServiceIdentifierDO[0];
	}

	@Override
	public void setServicesForDomain(A2Domain domain, VendorNaturalKeyDO[] vendorDOs,
			ServiceNaturalKeyDO[] serviceDOs) throws RemoteException 
	{
		SwitchSummary a2Summary = getA2Summary(domain.getPkSwitch());
		try 
		{
			// Wall-clock time around the remote call, logged at debug level in milliseconds.
			long start = System.currentTimeMillis();
			OPIServiceManager.getDomainServiceAdminService(a2Summary).setServicesForDomain(
					new DomainNaturalKeyDO(domain.getName()), vendorDOs, serviceDOs);
			long end = System.currentTimeMillis();

			Log.debug("Set domain services for domain \"" + domain.getName() + "\" in "
					+ (end - start) + " millis.");
		} 
		catch (ProvisioningException e) 
		{
			e.printStackTrace();
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		} 
		catch (RemoteException e) 
		{
			e.printStackTrace();
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	@Override
	public void removeAllServicesFromDomain(A2Domain domain) throws RemoteException 
	{
		SwitchSummary a2Summary = getA2Summary(domain.getPkSwitch());
		try 
		{
			OPIServiceManager.getDomainServiceAdminService(a2Summary).removeAllServicesFromDomain(
					new DomainNaturalKeyDO(domain.getName()));
		} 
		catch (ProvisioningException e) 
		{
			e.printStackTrace();
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		} 
		catch (RemoteException e) 
		{
			e.printStackTrace();
			RemoteException re = new RemoteException(e.getMessage());
			throw re;
		}
	}

	@Override
	public int countStationsInDomain(Integer domainSID) 
	{
		Statement stmt = null;
		ResultSet rset = null;
		Connection conn = null;
		int count = 0;

		try 
		{
			StringBuffer qry = new StringBuffer();

			qry.append("select a2.a2_domain_sid ");
			qry.append("from in_station ins, in_key ink, ");
			qry.append("in_ft_mbr inftm, in_fprop_mbr infpm, ");
			qry.append("IN_A2_DOMAIN a2, IN_BASE_STATION inbs ");
			qry.append("where ins.station_version = ink.station_version ");
			qry.append("and ins.station_sid = ink.station_sid ");
			// Only stations whose base station has no inactive date, and with one of these two
			// status codes, are counted.
			qry.append("and ( ins.status_code = 0 ");
			qry.append("or ins.status_code = 1 ) ");
			qry.append("and inbs.station_sid = ins.station_sid ");
			qry.append("and inbs.INACTIVE_DATE_TIME IS NULL ");
			qry.append("and inftm.key_member_sid = ink.key_member_sid ");
			qry.append("and infpm.feature_member_sid = inftm.feature_member_sid ");
			// A station belongs to the domain through a USER feature whose DOMAIN or SUBDOMAIN
			// value equals the domain name, or through SIP_DATA. There the SIP_URI must end in "@"
			// plus the domain name, or SIP_SUBDOMAIN must equal it.
			qry.append("AND ((inftm.feature_code = 'USER' ");
			qry.append("AND (infpm.feature_property_code = 'DOMAIN' ");
			qry.append("OR infpm.feature_property_code = 'SUBDOMAIN') ");
			qry.append("AND infpm.value = a2.domain_name) ");
			qry.append("OR (inftm.feature_code = 'SIP_DATA' ");
			qry.append("AND ((infpm.feature_property_code = 'SIP_URI' ");
			qry.append("AND infpm.value like '%@'||a2.domain_name) ");
			qry.append("OR (infpm.feature_property_code = 'SIP_SUBDOMAIN' ");
			qry.append("AND infpm.value = a2.domain_name)))) ");
			qry.append("and a2.A2_DOMAIN_SID='" + domainSID + "'");

			conn = getJDBCConnection();
			stmt = conn.createStatement();

			rset = DBUtil.executeQuery(stmt, qry.toString(), "A2 Domain Count");
			
			// Counts rows, not distinct stations: a station matched by more than one feature
			// property adds one per matching row.
			while (rset.next()) {	
				count++;
				rset.getString(1);
			}

		} catch (Exception e) {
			Log.error(e, "Error validating this Domain for deletion");

		} finally {
			// Failures while closing are ignored so they cannot replace the count.
			try {
				DBUtil.close(conn, rset, stmt);
			} catch (Exception e1) {
				// do nothing
			}
		}
		return count;
	}

	// Queries each admin web service of the switch for its version and reports how long each call took.
	@Override
	public String getServiceVersions( SwitchSummary switchSummary ) throws StrataWSException, RemoteException {
		// All connection details come from the OPI connection record of the switch, read by
		// property name. A missing property comes back as whatever getPropertyValue returns for
		// it. The host check below calls a method on ipAddress directly, so a null value there
		// throws NullPointerException.
		SwitchConnectionBO conn = getOPISwitchConn(switchSummary, null);
		String protocol = conn.getPropertyValue("protocol");
		String host = conn.getPropertyValue("ipAddress");
		String port = conn.getPropertyValue("port");
		String username = conn.getPropertyValue("userName");
		String password = "";
		// Running totals for the summary line at the end. Both start at zero and grow only after a
		// call succeeds.
		int servicesTested = 0;
		long cumulativeTime = 0;
		
		try{
			// The password is decrypted before the loopback check, so even a loopback connection
			// needs a stored password that decrypts. Any exception from the decrypt ends the call
			// with a RemoteException before any output is built.
			password = Encryptionizer.decrypt(conn.getPropertyValue("password"));
		} catch(Exception e) {
			// Only the exception message is logged here. The full exception is chained as the
			// cause of the RemoteException below, so callers can still see the stack trace.
			Log.error("Error obtaining OPI password preventing OPI login: ", e.getMessage());
			throw new java.rmi.RemoteException("Error obtaining OPI password preventing OPI login.", e);
		}
		
		// equalsIgnoreCase means "loopback", "LOOPBACK" and "Loopback" all take this path. It is
		// decided by the ipAddress property alone, whatever the protocol and port are.
		if (host.equalsIgnoreCase("LOOPBACK")) {
			// Returns a fixed string without contacting any switch, and no per-service lines or
			// totals are produced. A null switch generic is printed as "null" by string
			// concatenation.
			return "Loopback V1.0 - OPI " + switchSummary.getSwitchGeneric();
		} else {
			new OPIServiceLocator();
			URL url = null;
			
			try {
			    url = new URL(protocol + "://" + host + ":" + port + "/prov/services/OPI");
			} catch(MalformedURLException e) {
			    // Only the message is kept, so the MalformedURLException stack trace is not
			    // chained into the RemoteException.
			    throw new RemoteException(e.getMessage());
			}
			
			// The casts to the Axis Stub below assume getOPI returns an Axis client stub. Any
			// other implementation fails with ClassCastException. Username and password are set on
			// this stub before its first remote call, getCurrentOPIVersion.
			OPI mgr = OPIServiceManager.getOPI(switchSummary);
	        ((Stub)mgr).setUsername(username);
	        ((Stub)mgr).setPassword(password);
	        
	        // The report starts with a newline. Each service adds a line holding its name, its
	        // current version and the load it was last modified in, followed by an "Executed in N
	        // ms" line and a blank line.
	        StringBuffer sb = new StringBuffer();
	        // This is the first remote call to the switch. If it throws, the method ends before
	        // any admin service is queried and nothing built so far is returned.
	        sb.append("\nCurrent OPI version: " + mgr.getCurrentOPIVersion());
	        sb.append("\n");
	        
	        // These three variables are shared by every block and overwritten by each one. Each
	        // block must set startTime right before its own call, or it will measure from an
	        // earlier block's start.
	        long startTime;
	        WSVersionDO wsVersionDO;
	        long executionTime;
	        
	        // Services listed here are queried only when the switch passes the version 12 check.
	        // The 14 and 16 gates below are tested separately, so a switch passing several gates
	        // runs each of those blocks in turn.
	        if (isVersion12OrLater(switchSummary)) {
	        	// ServiceSetAdminIF is the first service timed. No exception is caught anywhere in
	        	// this method, so any lookup or getWSVersion failure from here on ends the report
	        	// with nothing returned.
	        	ServiceSetAdminIF service2 = OPIServiceManager.getServiceSetAdminService(switchSummary);
	            ((Stub)mgr).setUsername(username);
	            ((Stub)mgr).setPassword(password);
		        
	            // Timing pattern used by every block below. startTime is taken just before the
	            // remote getWSVersion call and read again just after it. The service lookup on the
	            // line above and the string building below fall outside the window. For example,
	            // 1000 before and 1042 after gives 42 ms. System.currentTimeMillis is wall-clock
	            // time, so a clock adjustment during a call can make one reading too large, or
	            // even negative.
	            startTime = System.currentTimeMillis();
	            wsVersionDO = service2.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    // The label text varies between blocks: some print "last modified in load" and
	    	    // others "last modified load". Anything that reads this output must accept both.
	    	    // Null version fields print as "null".
	    	    sb.append("\nServiceSetAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified in load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    // cumulativeTime adds up only the timed getWSVersion windows. It is not the
	    	    // elapsed time of the whole method, which also spends time on lookups, the first
	    	    // getCurrentOPIVersion call and string building. For example, three services at
	    	    // 40, 25 and 35 ms give 100.
	    	    cumulativeTime += executionTime;
	    	    // servicesTested counts executed blocks, not distinct interfaces. An interface
	    	    // queried in more than one block is counted once per block.
	    	    servicesTested++;
	    	    
		        UserAdminIF service3 = OPIServiceManager.getUserAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service3.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nUserAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified in load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;
		        	
		        // UserServiceAdminIF is fetched here only for switches passing the version 12
		        // check. The ungated section queries it again later.
		        UserServiceAdminIF service4 = OPIServiceManager.getUserServiceAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service4.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nUserServiceAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified in load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

		        PresenceServiceProfileAdminIF service5 = OPIServiceManager.getPresenceServiceProfileAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service5.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nPresenceServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified in load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;
	    	    
	            MeetMeServiceProfileAdminIF service6 = OPIServiceManager.getMeetMeServiceProfileAdminService(switchSummary);
	            startTime = System.currentTimeMillis();
	            wsVersionDO = service6.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nMeetMeServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified in load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

		        // The getter name differs from the interface name. The entry is labelled by the
		        // interface, CDAdminIF.
		        CDAdminIF service7 = OPIServiceManager.getConvergedDesktopAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service7.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nCDAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

		        // This lookup method has no Service suffix, unlike most getters here. It still
		        // takes the SwitchSummary and returns a bound proxy.
		        MatchCriteriaAdminIF service8 = OPIServiceManager.getMatchCriteriaAdmin(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service8.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nMatchCriteriaAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

		        GABAdminIF service9 = OPIServiceManager.getGlobalAddressBookAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service9.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nGABAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;
	        }
	    	    
	        // Reached whether or not the version 12 block ran. Adds the instant messaging profile
	        // and domain admin services when the version 14 check passes.
	        if (isVersion14OrLater(switchSummary)) {
		        InstantMessagingSPAdminIF service10 = OPIServiceManager.getInstantMessagingSPAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service10.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nInstantMessagingServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified in load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

		        DomainAdminIF service11 = OPIServiceManager.getDomainAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service11.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nDomainAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified in load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;
	        }
	        	
	        // This is the largest gated group, run only when the version 16 check passes. Its
	        // services are queried one after another, so the total time for this group grows with
	        // each entry added.
	        if (isVersion16OrLater(switchSummary)) {
		    	AccountCodesServiceProfileAdminIF service12 = OPIServiceManager.getAccCodeServiceProfileAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service12.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nAccountCodesServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

			    AddrBookServiceProfileAdminIF service13 = OPIServiceManager.getAddrBookServiceProfileAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service13.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nAddrBookServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

			    AdhocConfServiceProfileAdminIF service14 = OPIServiceManager.getAdhocConfServiceProfileAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service14.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nAdhocConfServiceProfileAdminIF veersion: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

			    AdminPasswordAdminIF service15 = OPIServiceManager.getAdminPasswordAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service15.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nAdminPasswordAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

			    // AdvScrServiceProfileAdminIF first appears here. The version 17 block queries it
			    // again with a different label.
			    AdvScrServiceProfileAdminIF service16 = OPIServiceManager.getAdvScrSPAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service16.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nAdvScrServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    AllowedClientsServiceProfileAdminIF service17 = OPIServiceManager.getAllowedClientsSPAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service17.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nAllowedClientsServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

			    AuthCodesAdminIF service18 = OPIServiceManager.getAuthCodesAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service18.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nAuthCodesAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    // From here on, each entry in the version 16 group follows the timing pattern
	    	    // shown in the version 12 block. Only the getter and label change.
	    	    CallFwdServiceProfileAdminIF service19 = OPIServiceManager.getCallFwdServiceProfileAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service19.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nCallFwdServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    CallGrabServiceProfileAdminIF service20 = OPIServiceManager.getCallGrabServiceProfileAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service20.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nCallGrabServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    CallLogServiceProfileAdminIF service21 = OPIServiceManager.getNWCallLogSPAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service21.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nCallLogServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    CallParkServiceProfileAdminIF service22 = OPIServiceManager.getCallParkSPAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service22.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nCallParkServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    CallReturnServiceProfileAdminIF service23 = OPIServiceManager.getCallReturnSPAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service23.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nCallReturnServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    CallScrFeatureXLAAdminIF service24 = OPIServiceManager.getCallTypeScrFeatureXLAAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service24.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nCallScrFeatureXLAAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    ChargeInfoAdminIF service25 = OPIServiceManager.getChargeInfoAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service25.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nChargeInfoAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    ClientCollabServiceProfileAdminIF service26 = OPIServiceManager.getClientCollaborationSPAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service26.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nClientCollabServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    CLIRServiceProfileAdminIF service27 = OPIServiceManager.getCLIRServiceProfileAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service27.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nCLIRServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    LocationAdminIF service28 = OPIServiceManager.getLocationAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service28.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nLocationAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    ConfigAdminIF service29 = OPIServiceManager.getConfigAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service29.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nConfigAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    // Unlike most entries, this service comes from OPIManager, not OPIServiceManager,
	    	    // and it is not bound to a switch at lookup. The switch is passed to getWSVersion
	    	    // instead. The same lookup runs again in the version 17 block.
	    	    CosAdminService service30 = OPIManager.getCosAdminService();
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service30.getWSVersion(switchSummary);
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nCosAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    CPUAdminIF service31 = OPIServiceManager.getCPUAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service31.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nCPUAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    CPUServiceProfileAdminIF service32 = OPIServiceManager.getCPUServiceProfileAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service32.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nCPUServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    CrbtServiceProfileAdminIF service33 = OPIServiceManager.getCrbtSPAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service33.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nCrbtServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    DenyAllCallsAdminIF service34 = OPIServiceManager.getDenyAllCallsAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service34.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nDenyAllCallsAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    DenyAllCallsServiceProfileAdminIF service35 = OPIServiceManager.getDenyAllCallsSPAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service35.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nDenyAllCallsServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    DNNumQualifierAdminIF service36 = OPIServiceManager.getDNNumQualifierAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service36.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nDNNumQualifierAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    DomainISNAdminIF service37 = OPIServiceManager.getDomainISNAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service37.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nDomainISNAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    DomainServiceAdminIF service38 = OPIServiceManager.getDomainServiceAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service38.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nDomainServiceAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    DomainSOAPServerAdminIF service39 = OPIServiceManager.getDomainSOAPServerAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service39.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nDomainSOAPServerAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    DTGAdminIF service40 = OPIServiceManager.getDTGAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service40.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nDTGAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    EqualAccessServiceProfileAdminIF service41 = OPIServiceManager.getEqulAccServiceProfileAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service41.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nEqualAccessServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    HomeLocaleAdminIF service42 = OPIServiceManager.getHomeLocaleAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service42.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nHomeLocaleAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    HuntGroupAdminIF service43 = OPIServiceManager.getHuntGroupAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service43.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nHuntGroupAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    // This is the same HuntGroupAdminIF interface as the entry above, but fetched
	    	    // through a different getter. Both print under the same label, so a version 16
	    	    // switch shows two HuntGroupAdminIF entries in this group.
	    	    HuntGroupAdminIF service44 = OPIServiceManager.getHuntingAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service44.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nHuntGroupAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    IPRestrictionAdminIF service45 = OPIServiceManager.getIPRestictionAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service45.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nIPRestrictionAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    LineVoicemailServerAdminIF service46 = OPIServiceManager.getLineVoicemailServerAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service46.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nLineVoicemailServerAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    LocaleAdminIF service47 = OPIServiceManager.getLocaleAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service47.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nLocaleAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    MCRServiceProfileAdminIF service48 = OPIServiceManager.getMCRSPAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service48.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nMCRServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    MctAdminIF service49 = OPIServiceManager.getMctAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service49.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nMctAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    MeetMeAdminIF service50 = OPIServiceManager.getMeetMeAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service50.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nMeetMeAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    MeetMeRSAdminIF service51 = OPIServiceManager.getMeetMeAdminRSAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service51.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nMeetMeRSAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    MiscGroupAdminIF service52 = OPIServiceManager.getMiscGroupAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service52.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nMiscGroupAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    MLRServiceProfileAdminIF service53 = OPIServiceManager.getMultipleRegisterSPAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service53.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nMLRServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    MobileExtensionServiceProfileAdminIF service54 = OPIServiceManager.getMobileExtensionSPAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service54.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nMobileExtensionServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    MultisiteDomainAdminIF service55 = OPIServiceManager.getMultisiteDomainAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service55.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nMultisiteDomainAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    MusicOnHoldAdminIF service56 = OPIServiceManager.getMusicOnHoldAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service56.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nMusicOnHoldAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    NcwdServiceProfileAdminIF service57 = OPIServiceManager.getNcwdServiceProfileAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service57.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nNcwdServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    PasswordPolicyAdminIF service58 = OPIServiceManager.getPasswordPolicyAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service58.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nPasswordPolicyAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    PMCDataAdminIF service59 = OPIServiceManager.getPMCDataAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service59.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nPMCDataAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    PrefixVoicemailServerAdminIF service60 = OPIServiceManager.getPrefixVoicemailServerAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service60.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nPrefixVoicemailServerAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    PresenceAdminIF service61 = OPIServiceManager.getPresenceAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service61.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nPresenceAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    QoSServiceProfileAdminIF service62 = OPIServiceManager.getQOSAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service62.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nQoSServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    SelectiveCallRejectServiceProfileAdminIF service63 = OPIServiceManager.getSelectiveCallRejectServiceProfileAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service63.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nSelectiveCallRejectServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    ShortDialingCodeAdminIF service64 = OPIServiceManager.getShortDialCodeAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service64.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nShortDialingCodeAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    SIPVoicemailServerAdminIF service65 = OPIServiceManager.getSIPVoicemailServerAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service65.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nSIPVoicemailServerAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;
	    	    
	    	    StaticRouteAdminIF service66 = OPIServiceManager.getStaticRouteAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service66.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nStaticRouteAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    SvcNodeAdminIF service67 = OPIServiceManager.getSvcNodeAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
		        wsVersionDO = service67.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nSvcNodeAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    // Also obtained from OPIManager, without a switch at lookup. This getWSVersion is
	    	    // given the switch primary key rather than the whole SwitchSummary.
	    	    SystemServiceAdminService service68 = OPIManager.getSystemServiceAdminService();
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service68.getWSVersion(switchSummary.getPkSwitch());
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nSystemServiceAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    TdmMwiServiceProfileAdminIF service69 = OPIServiceManager.getTdmMwiServiceProfileAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service69.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nTdmMwiServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    TeenGroupAdminIF service70 = OPIServiceManager.getTeenGroupAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service70.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nTeenGroupAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    TeenRingToneAdminIF service71 = OPIServiceManager.getTeenRingToneAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service71.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nTeenRingToneAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    ThreeWayCallSPAdminIF service72 = OPIServiceManager.getThreeWayCallSPAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service72.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nThreeWayCallSPAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    // The trunk voicemail entry prints no extra text between the version line and the
	    	    // "Executed in" line.
	    	    TrunkVoicemailServerAdminIF service73 = OPIServiceManager.getTrunkVoicemailServerAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service73.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nTrunkVoicemailServerAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    UCAdminIF service74 = OPIServiceManager.getUCommAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service74.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nUCAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    UCDAdminIF service75 = OPIServiceManager.getUCDAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service75.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nUCDAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    UCommServiceProfileAdminIF service76 = OPIServiceManager.getUCommServiceProfileAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service76.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nUCommServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    UCRSAdminIF service77 = OPIServiceManager.getUCommAdminRSAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service77.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nUCRSAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    UserVoicemailServerAdminIF service78 = OPIServiceManager.getUserVoicemailServerAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service78.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nUserVoicemailServerAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    VideoDataAdminIF service79 = OPIServiceManager.getVideoDataAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service79.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nVideoDataAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    VideoServiceProfileAdminIF service80 = OPIServiceManager.getVideoServiceProfileAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service80.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nVideoServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	    	    VoiceMailServiceProfileAdminIF service81 = OPIServiceManager.getVoiceMailServiceProfileAdminService(switchSummary);
		        startTime = System.currentTimeMillis();
	            wsVersionDO = service81.getWSVersion();
	            executionTime = System.currentTimeMillis() - startTime;
	    	    sb.append("\nVoiceMailServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	    	    sb.append(System.currentTimeMillis() - startTime);
	    	    sb.append("\nExecuted in ");
	    	    sb.append(executionTime);
	    	    sb.append(" ms\n");
	    	    cumulativeTime += executionTime;
	    	    servicesTested++;

	        }
	        	
	        // This section sits outside every version gate. It runs for every switch that is not
	        // loopback, including one that fails all of the 12, 14, 16 and 17 checks. Any service
	        // added here must exist on every switch this class talks to, or the whole report
	        // fails.
	        AddressBookAdminIF service82 = OPIServiceManager.getAddressBookAdminService(switchSummary);
		     startTime = System.currentTimeMillis();
	         wsVersionDO = service82.getWSVersion();
	         executionTime = System.currentTimeMillis() - startTime;
	 	     sb.append("\nAddressBookAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
	  	     sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
		     sb.append(executionTime);
		     sb.append(" ms\n");
		     cumulativeTime += executionTime;
		     servicesTested++;

		     // The same getter was already called in the version 16 block. On a switch passing
		     // that gate, AdhocConfServiceProfileAdminIF appears twice and is counted twice.
		     AdhocConfServiceProfileAdminIF service83 = OPIServiceManager.getAdhocConfServiceProfileAdminService(switchSummary);
		     startTime = System.currentTimeMillis();
		     wsVersionDO = service83.getWSVersion();
		     executionTime = System.currentTimeMillis() - startTime;
		 	 sb.append("\nAdhocConfServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
		  	 sb.append(System.currentTimeMillis() - startTime);
		  	 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 AdhocRSAdminIF service84 = OPIServiceManager.getAdhocRSAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service84.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nAdhocRSAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 // The getter here has no Admin in its name, but it returns the
			 // AgcfServiceProfileAdminIF proxy that is timed like the others.
			 AgcfServiceProfileAdminIF service85 = OPIServiceManager.getAgcfService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service85.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nAgcfServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 AssistantSvcAdminIF service86 = OPIServiceManager.getAssistantSvcAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service86.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nAssistantSvcAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 AttendantSupportAdminIF service87 = OPIServiceManager.getAttendantSupportAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service87.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nAttendantSupportAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 CallGrabSystemDataAdminIF service88 = OPIServiceManager.getCallGrabSystemDataAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service88.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nCallGrabSystemDataAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 CallScreeningAdminIF service89 = OPIServiceManager.getCallTypeScreeningService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service89.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nCallScreeningAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 CallTypeScrServiceProfileAdminIF service90 = OPIServiceManager.getCallTypeScrSPService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service90.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nCallTypeScrServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 CoreSvcEnggSPAdminIF service91 = OPIServiceManager.getCoreSvcEnggSPAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service91.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nCoreSvcEnggSPAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 CrbtAdminIF service92 = OPIServiceManager.getCrbtAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service92.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nCrbtAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 CrbtRSAdminIF service93 = OPIServiceManager.getCrbtRSAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service93.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nCrbtRSAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 CUGAdminIF service94 = OPIServiceManager.getCUGService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service94.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nCUGAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 DataAdminIF service95 = OPIServiceManager.getDataAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service95.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nDataAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 DeviceAdminIF service96 = OPIServiceManager.getDeviceAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service96.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nDeviceAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 HotlineServiceProfileAdminIF service97 = OPIServiceManager.getHotlineService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service97.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nHotlineServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 // HuntGroupAdminIF is queried here through getHuntGroupAdminService for every switch.
			 // Version 16 switches have already reported it twice above, so it appears three times
			 // in their output.
			 HuntGroupAdminIF service98 = OPIServiceManager.getHuntGroupAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service98.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nHuntGroupAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 IntercomTerminationAdminIF service99 = OPIServiceManager.getIntercomTerminationAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service99.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nIntercomTerminationAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 LicenseKeyAdminIF service100 = OPIServiceManager.getLicenseKeyAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service100.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nLicenseKeyAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 // The getter name differs from the interface type. The output label follows the
			 // interface, MCDAdminIF.
			 MCDAdminIF service101 = OPIServiceManager.getMobileExtensionDomainDataService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service101.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nMCDAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 MobExtnFeatureXLAAdminIF service102 = OPIServiceManager.getMobileExtensionXLAAAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service102.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
		     sb.append("\nMobExtnFeatureXLAAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 // The getter is named after the interface type itself. It still takes the
			 // SwitchSummary like the other lookups.
			 MobExtnSystemFeatureXLAAdminIF service103 = OPIServiceManager.getMobExtnSystemFeatureXLAAdminIF(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service103.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
		     sb.append("\nMobExtnSystemFeatureXLAAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 PMCPasswordPolicyAdminIF service104 = OPIServiceManager.getPMCPasswordPolicyAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service104.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nPMCPasswordPolicyAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 PresenceAuthorizationAdminIF service105 = OPIServiceManager.getPresenceAuthorizationAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service105.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nPresenceAuthorizationAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 RingToneServiceProfileAdminIF service106 = OPIServiceManager.getRingToneServiceProfileAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service106.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nRingToneServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 RouteAdminIF service107 = OPIServiceManager.getRouteAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service107.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nRouteAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 SelectiveRejectAdminIF service108 = OPIServiceManager.getSelectiveRejectAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service108.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nSelectiveRejectAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 ShortMessageServiceProfileAdminIF service109 = OPIServiceManager.getShortMessageService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service109.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nShortMessageServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 SlaAdminIF service110 = OPIServiceManager.getSlaService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service110.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nSlaAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 StarcodeDataAdminIF service111 = OPIServiceManager.getStarCodeDataServiceAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service111.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nStarcodeDataAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 // TdmMwiServiceProfileAdminIF is fetched here through
			 // getTdmMwiServiceProfileAdminIFService. The version 16 block uses
			 // getTdmMwiServiceProfileAdminService for the same interface, so version 16 switches
			 // list it twice under the same label.
			 TdmMwiServiceProfileAdminIF service112 = OPIServiceManager.getTdmMwiServiceProfileAdminIFService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service112.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nTdmMwiServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 ThirdPartyTR87CallControlSPAdminIF service113 = OPIServiceManager.getTPTR87CallControlService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service113.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nThirdPartyTR87CallControlSPAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 TR87ClientControlServiceProfileAdminIF service114 = OPIServiceManager.getTR87ClientControlService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service114.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nTR87ClientControlServiceProfileAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 // Uses the same getter as the version 12 block. On switches passing that gate,
			 // UserServiceAdminIF is reported and counted twice.
			 UserServiceAdminIF service115 = OPIServiceManager.getUserServiceAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service115.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nUserServiceAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 VSCfeatureXLAAdminIF service116 = OPIServiceManager.getVSCfeatureXLAAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service116.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nVSCfeatureXLAAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			// This is the last ungated entry. Every non-loopback switch reports it before the
			// version 17 check.
			WatcherAdminIF service117 = OPIServiceManager.getWatcherAdminService(switchSummary);
			 startTime = System.currentTimeMillis();
			 wsVersionDO = service117.getWSVersion();
			 executionTime = System.currentTimeMillis() - startTime;
			 sb.append("\nWatcherAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
			 sb.append(System.currentTimeMillis() - startTime);
			 sb.append("\nExecuted in ");
			 sb.append(executionTime);
			 sb.append(" ms\n");
			 cumulativeTime += executionTime;
			 servicesTested++;

			 // This gate is checked after the ungated section, so the 17-only entries always come
			 // last in the output. Like the other gates, it is tested on its own; passing it does
			 // not depend on the earlier checks in this method.
			 if (isVersion17OrLater(switchSummary)) {
				// AdvScrServiceProfileAdminIF is also queried in the version 16 block. The
				// "(Advanced Screening)" suffix makes this entry's label differ from that one.
				AdvScrServiceProfileAdminIF service118 = OPIServiceManager.getAdvScrSPAdminService(switchSummary);
				 startTime = System.currentTimeMillis();
				 wsVersionDO = service118.getWSVersion();
				 executionTime = System.currentTimeMillis() - startTime;
				 sb.append("\nAdvScrServiceProfileAdminIF (Advanced Screening) version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
				 sb.append(System.currentTimeMillis() - startTime);
				 sb.append("\nExecuted in ");
				 sb.append(executionTime);
				 sb.append(" ms\n");
				 cumulativeTime += executionTime;
				 servicesTested++;

				// The only service here from a separate package. Like every other entry, its
				// lookup takes the SwitchSummary, and its failure propagates up and ends the
				// report.
				WakeUpCallAdminIF service119 = OPIServiceManager.getWakeUpCallAdminService(switchSummary);
				 startTime = System.currentTimeMillis();
				 wsVersionDO = service119.getWSVersion();
				 executionTime = System.currentTimeMillis() - startTime;
				 sb.append("\nWakeUpCallAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
				 sb.append(System.currentTimeMillis() - startTime);
				 sb.append("\nExecuted in ");
				 sb.append(executionTime);
				 sb.append(" ms\n");
				 cumulativeTime += executionTime;
				 servicesTested++;

				 // This is the same OPIManager lookup and per-call switch argument as the
				 // CosAdminIF entry in the version 16 block. A switch passing both gates reports
				 // CosAdminIF twice.
				 CosAdminService service120 = OPIManager.getCosAdminService();
				 startTime = System.currentTimeMillis();
				 wsVersionDO = service120.getWSVersion(switchSummary);
				 executionTime = System.currentTimeMillis() - startTime;
				 sb.append("\nCosAdminIF version: " + wsVersionDO.getCurrentVersion() + " last modified load: " + wsVersionDO.getMcpVersionLastUpdated());
				 sb.append(System.currentTimeMillis() - startTime);
				 sb.append("\nExecuted in ");
				 sb.append(executionTime);
				 sb.append(" ms\n");
				 cumulativeTime += executionTime;
				 servicesTested++;
	        }
			// Summary line. With 3 services at 40, 25 and 35 ms, it reads "3 services tested  in
			// 100 ms". The total excludes lookup time, as noted where cumulativeTime is first
			// added.
			sb.append("\n" + servicesTested + " services tested  in ");
			sb.append(cumulativeTime + " ms\n");
			// Reached only if every lookup and version call above succeeded. Otherwise an
			// exception has already left the method.
			return sb.toString();
		}
	}

	@Override
	public URL getProvClientURL(Integer pkSwitch) {
        URL url = null;
        SwitchConnectionBO conn = getOPISwitchConn(getA2Summary(pkSwitch));
        if ( conn == null ) return url;
        String protocol = conn.getPropertyValue("protocol");
        String host = conn.getPropertyValue("ipAddress");
        String port = conn.getPropertyValue("port");
        
        // No URL is built for a missing host or for a host of "LOOPBACK" in any case, so callers
        // get null.
        if ( StringUtil.isEmpty(host) || host.equalsIgnoreCase("LOOPBACK") ) {
        	return url;
        }
        
        try {
            url = new URL(protocol + "://" + host + ":" + port + "/prov");
        } catch (MalformedURLException murle) {
            Log.error("Couldn't build URL for pkSwitch=" + pkSwitch, murle);
        }

        return url;
    }

    @Override
    public URL getPersonalAgentURL(Integer pkSwitch, Integer pkCustomer, Integer domainSID) {
        // Returns null when the SOPI connection, its protocol, or the domain's paAddress or
        // matching port is missing.
        URL url = null;
        SwitchConnectionBO conn = getSOPISwitchConn(getA2Summary(pkSwitch));
        if ( conn == null ) {
        	return url;
        }
        Customer cust = AdminManager.getAdminManager().getCustomer(pkCustomer);
        A2Domain domain = cust.getDomain(domainSID);
        String protocol = conn.getPropertyValue("protocol");
        if (StringUtil.isEmpty(protocol)) {
        	return url;
        }
        String host = domain.getPropertyValue("paAddress");
        String port = "";
        // The match is exact and case-sensitive, so any other protocol value, "HTTPS" included,
        // reads paHttpPort.
        if (protocol.equals("https")) {
        	port = domain.getPropertyValue("paHttpsPort");
        } else {
        	port = domain.getPropertyValue("paHttpPort");
        }
        if (StringUtil.isEmpty(host) || StringUtil.isEmpty(port)) {
        	return url;
        }
      
        try {
        	String suffixUrl = "";
            SwitchSummary switchSummary  = getA2Summary(pkSwitch);
            if(A2SwitchType.isVersion21_0OrLater(switchSummary)) {
            	suffixUrl = "pa-portal-ui";
            } else {
            	suffixUrl = "pa/portal";
            }
            url = new URL(protocol + "://" + host + ":" + port + "/" + suffixUrl);
        } catch (MalformedURLException murle) {
            Log.error("Couldn't build URL for pkSwitch=" + pkSwitch
                    + ", pkCustomer=" + pkCustomer + ", domainSID="
                    + domainSID, murle);
        }

        return url;
    }
    
    /**
     * Gives the list of users configured under a domain 
     */
    @Override
    public String[] getUsersByDomain(Integer pkSwitch, String domainName ) throws RemoteException {
    	ArrayList<String> userList = new ArrayList<String>();
        SwitchSummary a2Summary  = getA2Summary(pkSwitch);
        UserSearchAdminIF service = OPIServiceManager.getUserSearchAdminService(a2Summary);
        DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
        domainDO.setName(domainName);
        StartStopDO startStopDO = new StartStopDO();
        // Only the range 0 to 10 is requested, so the result is that one page and not necessarily
        // every user in the domain.
        startStopDO.setStart(0);
        startStopDO.setStop(10);
        try {
        	UserDO[] userDOList = service.getUsersByDomain(domainDO, startStopDO);
        	// A null or empty reply gives an empty array, never null.
        	if ( userDOList != null && userDOList.length > 0) {
        	    for(UserDO userDO : userDOList) {
        	        userList.add(userDO.getName());
        	    }
        	}
        } catch(ProvisioningException e) {
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }

    	return userList.toArray(new String[userList.size()]);
    }
    
    /**
     * Gives the count of number of users configured under a domain
     */
    @Override
    public int getUserCountInDomain(Integer pkSwitch, String domainName ) throws RemoteException {
    	int usersCount = 0;
    	ArrayList<UserDO> userslist = new ArrayList<UserDO>();
    	SwitchSummary a2Summary  = getA2Summary(pkSwitch);
    	UserAdminIF service = OPIServiceManager.getUserAdminService(a2Summary);
    	DomainNaturalKeyDO domainDO = new DomainNaturalKeyDO();
    	domainDO.setName(domainName);
    	try {
    		usersCount =  service.getUserCountInDomain(domainDO);
    	}  catch(ProvisioningException e) {
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }
    	return usersCount;
    }
    
    /**
     * Gives the service resources of the service assigned to the domain    
     */
	@Override
	public Map<String, ServiceResource> getServiceResources(Integer pkSwitch, String domain) throws RemoteException {
    	ServiceResource serviceResource = null;
    	LicenseKeyDO[] licenseKeyDOs = null;
    	DomainResourceDO[] domainResourceDOs = null;
    	Map<String, ServiceResource> serviceResourceMap = new HashMap<String, ServiceResource>();
    	SwitchSummary a2Summary  = getA2Summary(pkSwitch);
        DomainNaturalKeyDO domainNaturalKeyDO = new DomainNaturalKeyDO();
        domainNaturalKeyDO.setName(domain);
        SystemServiceIdentifierDO[] sysDOS = null;
        
        // Any failure while reading the domain's services returns null instead of an empty map, so
        // callers must check for null.
        try {
        	sysDOS = OPIManager.getDomainServices(a2Summary.getPkSwitch(), domain);
        } catch(Exception e) {
        	return null;
        }
        
        HashMap<String, A2BindingData> bindingData = new HashMap<String, A2BindingData>();
		try {
			bindingData = OPIManager.getInstance().getA2BindingData(pkSwitch);
			LicenseKeyAdminIF licenseService = OPIServiceManager.getLicenseKeyAdminService(a2Summary);
			licenseKeyDOs = licenseService.getAllLicenseKeys();
			domainResourceDOs = licenseService.getDomainResources(domainNaturalKeyDO);
		} catch(ProvisioningException e) {
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }
		
        // This must run before the loop so the license-only keys are present and a dual-mode entry
        // is dropped when mobextn is absent.
        manageMiscellaneousServices(bindingData, a2Summary, sysDOS);
		
        if(!bindingData.isEmpty()) {
        	Iterator iter = bindingData.keySet().iterator();
            while(iter.hasNext()) {
            	String serviceName = (String)iter.next();
            	A2BindingData a2bd = bindingData.get(serviceName);
            	// An entry is reported only when its binding is a managed resource and either the
            	// domain has the service or the key is one of the miscellaneous license keys.
            	if (a2bd.isManagedResourceService() && (isDomainService(a2bd.getServiceName(), sysDOS) || isManagedMiscellaneousService(a2bd.getLicenseKeyName(), sysDOS))) {
            		serviceResource = new ServiceResource();
            		// A null reply counts as no domain resources, so only the license key data
            		// fills the entry.
            		if(domainResourceDOs == null) {
            			domainResourceDOs = new DomainResourceDO[0];
            		}
            		// The first domain resource with the same license key wins. Its assigned count
            		// feeds both assignedResources and assign.
            		for (DomainResourceDO domainResourceDO : domainResourceDOs) {
            			String licenseKeyCode = domainResourceDO.getKeyCodeName().getName();
            			if (!licenseKeyCode.equals(a2bd.getLicenseKeyName())) 
            				continue;
            			serviceResource.setServiceName(a2bd.getServiceName());
                		serviceResource.setAssignedResources(domainResourceDO.getAssignedCount());
                		serviceResource.setCurrentResources(domainResourceDO.getTrackedUsage());   
                		serviceResource.setAssign(domainResourceDO.getAssignedCount());
            			break;
            		}
            		for (LicenseKeyDO licenseKeyDO : licenseKeyDOs) {
            			String licenseKeyCode = licenseKeyDO.getName();
            			if (!licenseKeyCode.equals(a2bd.getLicenseKeyName())) 
            				continue;
            			serviceResource.setResourceName(licenseKeyDO.getKeyCodeDisplayName());
            			serviceResource.setSystemResources(licenseKeyDO.getKeyCodeLimit());
                		// This overwrites the service name set from the binding with the map key.
                		// For the miscellaneous keys the two are the same.
                		serviceResource.setServiceName(serviceName);
                		// For example, a limit of 100 with a system usage of 40 leaves 60. This
                		// goes negative when usage exceeds the limit.
                		serviceResource.setSystemRemainingResources(licenseKeyDO.getKeyCodeLimit()-licenseKeyDO.getTrackedSystemUsage());
            			break;
            		}
            		// Only entries matched to a license key get a resource name, so a
            		// domain-resource match alone is dropped. The map is keyed by license key
            		// name, not by service name.
            		if ( !StringUtil.isEmpty(serviceResource.getResourceName()))
            		serviceResourceMap.put(a2bd.getLicenseKeyName(), serviceResource);
            	}		
                
            }
        
            
        }
		return serviceResourceMap;
    }
    
	@Override
	public Map<String, ServiceResource> getServiceResourcesForTemplate(Integer pkSwitch, A2Domain domain) throws RemoteException {
    	LicenseKeyDO[] licenseKeyDOs = null;
    	DomainResourceDO[] domainResourceDOs = null;
    	Map<String, ServiceResource> serviceResourceMap = new HashMap<String, ServiceResource>();
    	SwitchSummary a2Summary  = getA2Summary(pkSwitch);
        DomainNaturalKeyDO domainNaturalKeyDO = new DomainNaturalKeyDO();
        domainNaturalKeyDO.setName(domain.getName());
        SystemServiceIdentifierDO[] sysDOS = null;
        SystemServiceIdentifierDO service = null;
        // The template variant takes the domain services from the stored domain config rather than
        // from the switch. With no children, sysDOS stays null and only the four fixed
        // miscellaneous keys qualify.
        Config assigned = (Config) domain.getConfig().getChildPropertyContainer("DomainServices");
        if ( assigned != null ) {
        	List<Config> children = assigned.getChildPropertyContainers();
    		if (children != null && children.size() > 0) {
    			sysDOS = new SystemServiceIdentifierDO[children.size()];
    			int j = 0;
    			for (Config cfg : children) {
    				service = new SystemServiceIdentifierDO();
    				service.setService(new ServiceNaturalKeyDO(cfg.getPropertyValue("name")));
    				service.setVendor(new VendorNaturalKeyDO(cfg.getPropertyValue("vendor")));
    				sysDOS[j++] = service;
    			}
    		}
        }
        
        HashMap<String, A2BindingData> bindingData = new HashMap<String, A2BindingData>();
		try {
			bindingData = OPIManager.getInstance().getA2BindingData(pkSwitch);
			LicenseKeyAdminIF licenseService = OPIServiceManager.getLicenseKeyAdminService(a2Summary);
			licenseKeyDOs = licenseService.getAllLicenseKeys();
		} catch(ProvisioningException e) {
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }
		
		manageMiscellaneousServices(bindingData, a2Summary, sysDOS);
		
        if(!bindingData.isEmpty()) {
        	Iterator iter = bindingData.keySet().iterator();
            while(iter.hasNext()) {
            	String serviceName = (String)iter.next();
            	A2BindingData a2bd = bindingData.get(serviceName);
            	
            	// This uses the same filter as getServiceResources, but no domain resources are
            	// read. Assign comes from the stored config below.
            	if (a2bd.isManagedResourceService() && (isDomainService(a2bd.getServiceName(), sysDOS) || isManagedMiscellaneousService(a2bd.getLicenseKeyName(), sysDOS))) {
            		ServiceResource serviceResource = null;
            		for (LicenseKeyDO licenseKeyDO : licenseKeyDOs) {
            			String licenseKeyCode = licenseKeyDO.getName();
            			if (!licenseKeyCode.equals(a2bd.getLicenseKeyName())) 
            				continue;
            			serviceResource = new ServiceResource();
            			serviceResource.setServiceName(a2bd.getServiceName());
            			serviceResource.setResourceName(licenseKeyDO.getKeyCodeDisplayName());
            			serviceResource.setSystemResources(licenseKeyDO.getKeyCodeLimit());
                		serviceResource.setSystemRemainingResources(licenseKeyDO.getKeyCodeLimit()-licenseKeyDO.getTrackedSystemUsage());
            			break;
            		}
            		if (serviceResource != null)
            		serviceResourceMap.put(a2bd.getLicenseKeyName(), serviceResource);
            	}		
            }
        }
        
        // Assign is copied from the stored "DomainSerResources" entries whose licenseKeyName is in
        // the map; other entries are ignored. A non-numeric "assign" value makes parseInt throw
        // NumberFormatException.
        if ( serviceResourceMap != null && serviceResourceMap.size() > 0 ) {
        	Config serviceResources = (Config) domain.getConfig().getChildPropertyContainer("DomainSerResources");
        	if ( serviceResources != null ) {
            	List<Config> children = serviceResources.getChildPropertyContainers();
        		if(children != null && children.size() > 0) {
        			for ( Config resource : children ) {
        				if (serviceResourceMap.containsKey(resource.getPropertyValue("licenseKeyName")))
        					serviceResourceMap.get(resource.getPropertyValue("licenseKeyName")).setAssign(Integer.parseInt(resource.getPropertyValue("assign")));
        			}
        		}
        	}
        }
    
		return serviceResourceMap;
    }

    /**
     * Matches on service name only; the vendor is ignored. A null array means no services.
     */
    private boolean isDomainService(String serviceName, SystemServiceIdentifierDO[] domainServices) {
    	if ( domainServices == null  )
    		return false;
    	for ( SystemServiceIdentifierDO service : domainServices ) {
    		if (service.getService().getName().equals(serviceName) )
    			return true;
    	}
    	return false;
    }

    private static String SUBSCRIBER_REF_LIMIT_KEY = "SubscriberRefLimitKey";
	private static String SIP_PBX_BURST_MODE_CALLS_KEY = "SipPbxBurstModeCallsComboKey";
	private static String SIP_PBX_MAX_SIP_CALLS_KEY = "SipPbxMaxSimCallsComboKey";
	private static String SIP_PBX_AFU_CALLS_KEY = "SippbxAFUCallsComboKey";
	
	private static String DUAL_MODE_CELLULAR_VOIP_KEY = "DualModeCellularVOIPComboKey";
    
    private static final String STATION_ID_QUERY = "SELECT station_sid, station_version "
			+ " FROM in_station WHERE directory_number=?";

	/**
	 * The four fixed keys always count. The dual-mode key counts only when the domain has mobextn.
	 */
	private boolean isManagedMiscellaneousService(String licenseKeyName, SystemServiceIdentifierDO[] domainServices) {
    	boolean flag = false;
    	if ( licenseKeyName.equals(SUBSCRIBER_REF_LIMIT_KEY) || licenseKeyName.equals(SIP_PBX_BURST_MODE_CALLS_KEY) || 
    	licenseKeyName.equals(SIP_PBX_MAX_SIP_CALLS_KEY) ||licenseKeyName.equals(SIP_PBX_AFU_CALLS_KEY)) {
    		return true;
    	} 
    	if ( licenseKeyName.equals(DUAL_MODE_CELLULAR_VOIP_KEY) && isDomainService("mobextn", domainServices )){
    		return true;
    	}
    	return flag;
    }
    
    /**
     * Adds binding entries for the license keys that are managed without a bound service;
     * the dual mode key is only kept when the domain has the mobextn service.
     */
    private void manageMiscellaneousServices(HashMap<String, A2BindingData> bindingData, SwitchSummary _a2Summary, SystemServiceIdentifierDO[] ssiDOs) {
    	boolean isMobExtnAssigned = false;
    	ArrayList<String> miscServices = new ArrayList<String> ();
    	miscServices.add(SUBSCRIBER_REF_LIMIT_KEY);
    	miscServices.add(SIP_PBX_BURST_MODE_CALLS_KEY);
    	miscServices.add(SIP_PBX_MAX_SIP_CALLS_KEY);
    	miscServices.add(SIP_PBX_AFU_CALLS_KEY);
    	
    	if (ssiDOs != null) {
    		for (SystemServiceIdentifierDO ssido : ssiDOs) {
    			if(ssido.getService().getName().equals("mobextn")) {
    				isMobExtnAssigned = true;
    				break;
    			}
    		}
    	}
    	
    	if (isMobExtnAssigned) {
    		miscServices.add(DUAL_MODE_CELLULAR_VOIP_KEY);
    	} else {
    		// The passed map is changed in place, so a switch binding for the dual-mode key is not
    		// reported without mobextn.
    		bindingData.remove(DUAL_MODE_CELLULAR_VOIP_KEY);
    	}
    	
    	// Each entry replaces any binding already stored under the same key. The license key
    	// serves as both service name and key name.
    	for (String key : miscServices) {
    		A2BindingData a2bd = new A2BindingData();
    		a2bd.setServiceName(key);
    		a2bd.setLicenseKeyName(key);
    		a2bd.setManagedResourceService(true);
    		a2bd.setSwitchID(_a2Summary.getSwitchId());
    		a2bd.setPkSwitch(_a2Summary.getPkSwitch());
    		bindingData.put(key, a2bd);
    	}
    	
    }
    
    @Override
    public void setDomainResources(Integer pkSwitch, String domain, Map<String, Integer> newServiceResources) throws RemoteException {
    	
    	SwitchSummary a2Summary  = getA2Summary(pkSwitch);
    	DomainNaturalKeyDO domainNaturalKeyDO = new DomainNaturalKeyDO();
        domainNaturalKeyDO.setName(domain);
    	
    	LicenseKeyAdminIF service = OPIServiceManager.getLicenseKeyAdminService(a2Summary);
    	// All keys go to the switch in one call. Array order follows the map's key iteration
    	// order.
    	ResourceDO[] resourceDOs = new ResourceDO[newServiceResources.size()];
    	ResourceDO resourceDO = null;
    	LicenseKeyCodeDO licenseKeyCodeDO = null;
    	try {
    		int i = 0;
    		for ( String licenseKeyCode : newServiceResources.keySet() ) {
    			licenseKeyCodeDO = new LicenseKeyCodeDO();
        		licenseKeyCodeDO.setName(licenseKeyCode);
            	resourceDO= new ResourceDO();
            	resourceDO.setKeyCodeName(licenseKeyCodeDO);
            	resourceDO.setAssignedCount(newServiceResources.get(licenseKeyCode).intValue());
            	resourceDOs[i++] = resourceDO;
        	}
    		service.setDomainResources(domainNaturalKeyDO, resourceDOs);
    	}  catch(ProvisioningException e) {
        	RemoteException re = new RemoteException(e.getMessage1());
        	throw re;
        }
    }

    /**
     * Get all the service profiles for the specific service profile type.
     * @param pkSwitch the primary key of the switch.
     * @param serviceProfileType the service profile type.
     * @return an array of service profile names for the specific service profile type.
     * @throws RemoteException a general exception to wrap all checked exceptions.
     */
    @Override
    public String[] getServiceProfiles(Integer pkSwitch, String serviceProfileType)
            throws RemoteException {

        //
        // Service profile.
        //
        String[] serviceProfiles = null;

        //
        // Call the corresponding manager for each feature.
        //
        if ("ACCESS_CONTROL_GATEWAY_FUNCTION"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for AGCF feature.
            //
            serviceProfiles = OPIManager.getAGCFAdminService()
                    .getAgcfServiceProfiles(pkSwitch);
        } else if ("AD_HOC_CONFERENCING"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for AdhocConferencing feature.
            //
            serviceProfiles = OPIManager.getAdhocConfService()
                    .getAdhocConfServiceProfiles(pkSwitch);
        } else if ("AUTHORIZATION_CODE"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for AuthCodes feature.
            //
            serviceProfiles = OPIManager.getAuthCodesAdminService()
                    .getAuthCodeServiceProfiles(pkSwitch);
        } else if ("CALLPICKUP"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for CPUServiceProfile feature.
            //
            serviceProfiles = OPIManager.getCPUServiceProfileAdminService()
                    .getCPUServiceProfiles(pkSwitch);
        } else if ("CALL_TYPE_BASED_SCREENING"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for CallTypeScreeningSP feature.
            //
            serviceProfiles = OPIManager.getCallTypeScreeningSPAdminService()
                    .getAllCallTypeScreeningServiceProfiles(pkSwitch);
        } else if ("MEET_ME_CONFERENCING"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for MeetMeConf feature.
            //
            serviceProfiles = OPIManager.getMeetMeConfService()
                    .getMeetMeConfServiceProfiles(pkSwitch);
        } else if ("PRESENCE"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Presence feature.
            //
            serviceProfiles = OPIManager.getPresenceSPAdminService()
                    .getPresenceServiceProfiles(pkSwitch);
        } else if ("UNIFIED_COMMUNICATIONS"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for UCommSP feature.
            //
            serviceProfiles = OPIManager.getUCommSPAdminService()
                    .getAllUnifiedCommunicationsServiceProfiles(pkSwitch);
        } else if ("INTERCOM_TERMINATION"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for ICT feature.
            //
            serviceProfiles = OPIManager.getIntercomTerminationSPAdminService()
                    .getIntercomTerminationServiceProfiles(pkSwitch);
        } else if ("CALL_GRABBER"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Call Grabber feature.
            //
            serviceProfiles = OPIManager.getCallGrabSPAdminService()
                    .getCallGrabberServiceProfiles(pkSwitch);
        } else if ("CALL_FORWARD_VARIANTS"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Call Forwarding Variants feature.
            //
            serviceProfiles = OPIManager.getCallFwdVariantsSPAdminService()
                    .getCallFwdVariantsServiceProfiles(pkSwitch);
        } else if ("CALL_PARK"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Call Park feature.
            //
            serviceProfiles = OPIManager.getCallParkSPAdminService()
                    .getCallParkServiceProfiles(pkSwitch);
        } else if ("CALL_RETURN"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Call Return feature.
            //
            serviceProfiles = OPIManager.getCallReturnSPAdminService()
                    .getCallReturnServiceProfiles(pkSwitch);
        } else if ("COLORFUL_RINGBACK_TONES"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Colorful Ringback Tones feature.
            //
            serviceProfiles = OPIManager.getCRBTSPAdminService()
                    .getCRBTServiceProfiles(pkSwitch);
        } else if ("CORE_SERVICES_SESSION_MANAGER"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Core Services Session Manager feature.
            //
            serviceProfiles = OPIManager.getCoreSvcSPAdminService()
                    .getCoreSvcSessionMgrServiceProfiles(pkSwitch);
        } else if ("SPEED_DIAL"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Speed Dial feature.
            //
            serviceProfiles = OPIManager.getServicesService()
                    .getSpeedDialServiceProfiles(pkSwitch);
        } else if ("MOBILE_EXTENSION_SERVICE"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Mobile Extension feature.
            //
            serviceProfiles = OPIManager.getMobileExtensionService()
                    .getMobileExtensionServiceProfiles(pkSwitch);
        } else if ("VOICEMAIL_SERVICE"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Voice Mail feature.
            //
            serviceProfiles = OPIManager.getVoiceMailService()
                    .getVoiceMailServiceProfiles(pkSwitch);
        } else if ("WAKEUP_CALL"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for WakeUpCall feature.
            //
            serviceProfiles = OPIManager.getWakeUpCallService()
                    .getAllWakeUpCallProfileNames(pkSwitch);
        } else if ("CALL_ANCHORING"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for CallAnch feature.
            //
            serviceProfiles = OPIManager.getCallAnchService()
                    .getAllCallAnchSystemProfileNames(pkSwitch);
        } else if ("ADVANCED_SCREENING"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for AdvancedScreening feature.
            //
            serviceProfiles = OPIManager.getAdvancedScreeningService()
                    .getAdvancedScreeningAllServiceProfileNames(pkSwitch);
        } else if ("ADDRESS_BOOK"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for AdvancedAddressBook feature.
            //
            serviceProfiles = OPIManager.getAdvancedAddressBookService()
                    .getAddressBookAllServiceProfileNames(pkSwitch);
        } else if ("NETWORK_CALL_LOG"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for NetworkCallLog feature.
            //
            serviceProfiles = OPIManager.getNetworkCallLogService()
                    .getNetworkCallLogServiceProfiles(pkSwitch);
        } else if ("ORIGINATING_ID_RESTRICTION"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for OriginatingIDRestriction feature.
            //
            serviceProfiles = OPIManager.getOriginatingIDRestrictionService()
                    .getOriginatingIDRestrictionAllServiceProfileNames(pkSwitch);
        } else if ("ALLOWED_CLIENTS"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get the A2 switch data by the switch id.
            //
            SwitchSummary a2Summary = getA2Summary(pkSwitch);

            //
            // Get all the profiles for AllowedClients feature.
            //
            serviceProfiles = OPIManager.getAllowedClientsService()
                    .getAllSystemProfiles(a2Summary);
        } else if ("DISTINCTIVE_ALERTING"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Distinctive Alerting feature.
            //
            serviceProfiles = OPIManager.getDistinctiveAlertingAdminService()
                    .getServiceProfiles(pkSwitch);
        } else if ("RINGTONE".
                equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Ringtone feature.
            //
            serviceProfiles = OPIManager.getRingtoneServiceProfileAdminService()
            		.getRingtoneServiceProfiles(pkSwitch);
        } else if ("C20GIC".
                equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for C20GIC feature.
            //
            serviceProfiles = OPIManager.getCS2000GICAdminService().getAllServiceProfiles(
                    pkSwitch);
        } else if ("ORIGINATING_IDENTIFICATION_PRESENTATION"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for Originating ID Presentation features.
            //
        	serviceProfiles = OPIManager.getOIPService()
        	.getAllOIPSystemProfileNames(pkSwitch);
        } else if ("E911OPTIONS".
                equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the profiles for E911Options feature.
            //
        	serviceProfiles = e911SPService.getAllServiceProfiles(pkSwitch);
        } else if ("Busy_Lamp_Field".
        		equalsIgnoreCase(serviceProfileType)) {
            // The Busy Lamp Field service is obtained per switch: pkSwitch goes to the accessor,
            // and the profile query itself takes no switch argument.
            serviceProfiles = OPIManager.getBlfServiceProfileAdminService(
            			pkSwitch).getAllServiceProfiles();
        } else {

            // Service Profile Type is not supported.
            SystemMessage message = new SystemMessage(
                    "SERV_PROF_TYPE_UNSUPPORTED", new String[] {
                            serviceProfileType });
            // Every comparison uses equalsIgnoreCase, so type matching ignores case, which is why
            // "Busy_Lamp_Field" also matches "BUSY_LAMP_FIELD". A null type fails every comparison
            // and ends up here, so it is reported as unsupported with null as the message
            // argument. No feature service is called in that case.
            throw new RemoteException(message.getMessage());
        }

        // Only the matched branch assigns serviceProfiles, and the result is returned without
        // conversion. Whatever the feature service returns, including null, goes straight to the
        // caller.
        return serviceProfiles;
    }

    /**
     * Get all the users for a service profile.
     * @param pkSwitch the primary key of the switch.
     * @param serviceProfileType the service profile type.
     * @param serviceProfileName the system service profile name.
     * @return an array of users.
     * @throws RemoteException a general exception to wrap all checked exceptions.
     */
    @Override
    public String[] getServiceProfileUsers(Integer pkSwitch,
            String serviceProfileType, String serviceProfileName)
            throws RemoteException {

        // Service profile users.
        String[] users = null;

        // Service profile natural key.
        SystemSPNaturalKeyDO naturalKeyDO = new SystemSPNaturalKeyDO(serviceProfileName);

        // Call the corresponding manager for each feature.
        if ("ACCESS_CONTROL_GATEWAY_FUNCTION"
                .equalsIgnoreCase(serviceProfileType)) {
            // The SystemSPNaturalKeyDO created before the dispatch is passed as is here. It is
            // built from serviceProfileName for every call, including branches that only use the
            // name and unsupported types that end in the exception below.
            users = OPIManager.getAGCFAdminService()
                    .getAgcfServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("AD_HOC_CONFERENCING"
                .equalsIgnoreCase(serviceProfileType)) {
        	// This feature's user lookup takes the translated SystemSPNaturalKey rather than the
        	// SystemSPNaturalKeyDO built above. Each feature service accepts exactly one of the
        	// two key types (or a plain name), so moving a feature between groups means changing
        	// the translation along with the call.
        	SystemSPNaturalKey key = SPKeyTranslator.
                fromA2SystemSPNaturalKey(naturalKeyDO);
            // Uses the translated key, not naturalKeyDO.
            users = OPIManager.getAdhocConfService()
                    .getAdhocConfServiceProfileUsers(pkSwitch, key);
        } else if ("AUTHORIZATION_CODE"
                .equalsIgnoreCase(serviceProfileType)) {
            // Authorization codes accept the untranslated key DO directly.
            users = OPIManager.getAuthCodesAdminService()
                    .getAuthCodeServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("CALLPICKUP"
                .equalsIgnoreCase(serviceProfileType)) {
            // Call pickup accepts the untranslated key DO.
            users = OPIManager.getCPUServiceProfileAdminService()
                    .getCPUServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("CALL_TYPE_BASED_SCREENING"
                .equalsIgnoreCase(serviceProfileType)) {
            // Call type screening accepts the untranslated key DO.
            users = OPIManager.getCallTypeScreeningSPAdminService()
                    .getCallTypeScreeningServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("MEET_ME_CONFERENCING"
                .equalsIgnoreCase(serviceProfileType)) {
            // Meet-me conferencing expects the translated key type, as ad hoc conferencing does.
            SystemSPNaturalKey key=SPKeyTranslator.fromA2SystemSPNaturalKey(naturalKeyDO);
            // The translated key is passed together with the switch primary key.
            users = OPIManager.getMeetMeConfService()
                    .getMeetMeConfServiceProfileUsers(pkSwitch, key);
        } else if ("PRESENCE"
                .equalsIgnoreCase(serviceProfileType)) {
            // Presence accepts the untranslated key DO.
            users = OPIManager.getPresenceSPAdminService()
                    .getAllPresenceUsersForSystemProfile(pkSwitch, naturalKeyDO);
        } else if ("UNIFIED_COMMUNICATIONS"
                .equalsIgnoreCase(serviceProfileType)) {
            // Unified communications accepts the untranslated key DO.
            users = OPIManager.getUCommSPAdminService()
                    .getUnifiedCommunicationsServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("INTERCOM_TERMINATION"
                .equalsIgnoreCase(serviceProfileType)) {
            // Intercom termination accepts the untranslated key DO.
            users = OPIManager.getIntercomTerminationSPAdminService()
                    .getIntercomTerminationServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("CALL_GRABBER"
                .equalsIgnoreCase(serviceProfileType)) {
            // Call grabber accepts the untranslated key DO.
            users = OPIManager.getCallGrabSPAdminService()
                    .getCallGrabberServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("CALL_FORWARD_VARIANTS"
                .equalsIgnoreCase(serviceProfileType)) {
            // Call forward variants accept the untranslated key DO.
            users = OPIManager.getCallFwdVariantsSPAdminService()
                    .getCallFwdVariantsServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("CALL_PARK"
                .equalsIgnoreCase(serviceProfileType)) {
            // Call park accepts the untranslated key DO.
            users = OPIManager.getCallParkSPAdminService()
                    .getCallParkServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("CALL_RETURN"
                .equalsIgnoreCase(serviceProfileType)) {
            // Call return accepts the untranslated key DO.
            users = OPIManager.getCallReturnSPAdminService()
                    .getCallReturnServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("COLORFUL_RINGBACK_TONES"
                .equalsIgnoreCase(serviceProfileType)) {
            // Colorful ringback tones accept the untranslated key DO.
            users = OPIManager.getCRBTSPAdminService()
                    .getCRBTServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("CORE_SERVICES_SESSION_MANAGER"
                .equalsIgnoreCase(serviceProfileType)) {
            // Core services session manager accepts the untranslated key DO.
            users = OPIManager.getCoreSvcSPAdminService()
                    .getCoreSvcSessionMgrServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("SPEED_DIAL"
                .equalsIgnoreCase(serviceProfileType)) {
            // Speed dial accepts the untranslated key DO.
            users = OPIManager.getServicesService()
                    .getSpeedDialServiceProfileUsers(pkSwitch, naturalKeyDO);
        } else if ("WAKEUP_CALL"
                .equalsIgnoreCase(serviceProfileType)) {
            // Wake-up call users are looked up with the translated key.
            SystemSPNaturalKey key = SPKeyTranslator.
                fromA2SystemSPNaturalKey(naturalKeyDO);
            // The translated key is passed to the wake-up call service.
            users = OPIManager.getWakeUpCallService()
                    .getAllUsersForWakeUpProfile(pkSwitch, key);
        } else if ("CALL_ANCHORING"
                .equalsIgnoreCase(serviceProfileType)) {
            // Call anchoring also needs the translated key type.
            SystemSPNaturalKey key = SPKeyTranslator.
                fromA2SystemSPNaturalKey(naturalKeyDO);
            // The translated key is passed to the call anchoring service.
            users = OPIManager.getCallAnchService()
                    .getAllUsersForCallAnchSystemProfile(pkSwitch, key);
        } else if ("MOBILE_EXTENSION_SERVICE"
                .equalsIgnoreCase(serviceProfileType)) {
            // Mobile extension takes the translated key type.
            SystemSPNaturalKey key = SPKeyTranslator.
                fromA2SystemSPNaturalKey(naturalKeyDO);
            // The translated key is passed to the mobile extension service.
            users = OPIManager.getMobileExtensionService()
                    .getAllUsersForMobileExtensionProfile(pkSwitch, key);
        } else if ("VOICEMAIL_SERVICE"
                .equalsIgnoreCase(serviceProfileType)) {
            // Voice mail takes the translated key type.
            SystemSPNaturalKey key = SPKeyTranslator.
                fromA2SystemSPNaturalKey(naturalKeyDO);
            // The translated key is passed to the voice mail service.
            users = OPIManager.getVoiceMailService()
                    .getAllUsersForVoiceMailProfile(pkSwitch, key);
        } else if ("ADVANCED_SCREENING"
                .equalsIgnoreCase(serviceProfileType)) {
            // Advanced screening takes only the profile name string, not a key object. The name is
            // read back from the key DO built from serviceProfileName.
            users = OPIManager.getAdvancedScreeningService()
                    .getAdvancedScreeningServiceProfileUsers(pkSwitch,
                            naturalKeyDO.getName());
        } else if ("ADDRESS_BOOK"
                .equalsIgnoreCase(serviceProfileType)) {
            // Address book users are looked up by the plain profile name taken from the key DO,
            // like advanced screening.
            users = OPIManager.getAdvancedAddressBookService()
                    .getAddressBookServiceProfileUsers(pkSwitch,
                            naturalKeyDO.getName());
        } else if ("NETWORK_CALL_LOG"
                .equalsIgnoreCase(serviceProfileType)) {
            // Network call log takes the translated key type.
            SystemSPNaturalKey key = SPKeyTranslator.
                fromA2SystemSPNaturalKey(naturalKeyDO);
            // The translated key is passed to the network call log service.
            users = OPIManager
                    .getNetworkCallLogService()
                    .getAllUsersForNetworkCallLogServiceProfile(pkSwitch, key);
        } else if ("ORIGINATING_ID_RESTRICTION"
                .equalsIgnoreCase(serviceProfileType)) {
            // The key is translated even though only its name is used in the call below.
            SystemSPNaturalKey key = SPKeyTranslator.
                fromA2SystemSPNaturalKey(naturalKeyDO);
            // Only the name of the translated key reaches the service, not the key object itself.
            users = OPIManager.getOriginatingIDRestrictionService()
                    .getOriginatingIDRestrictionServiceProfileUsers(pkSwitch,
                            key.getName());
        } else if ("ALLOWED_CLIENTS"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get the A2 switch data by the switch id.
            //
            SwitchSummary a2Summary = SwitchManager.getSwitchManager()
                    .getSwitchSummary(pkSwitch);

            //
            // Get all the users for AllowedClients service profile.
            //
            users = OPIManager.getAllowedClientsService()
                    .getAllUsersForSystemProfile(a2Summary, serviceProfileName);
        } else if ("DISTINCTIVE_ALERTING"
                .equalsIgnoreCase(serviceProfileType)) {
            //
            // Get the A2 switch data by the switch id.
            //
            SwitchSummary a2Summary = SwitchManager.getSwitchManager()
                    .getSwitchSummary(pkSwitch);

            //
            // Get all the users for DA service profile.
            //
            users = OPIManager.getDistinctiveAlertingAdminService()
                    .getAllUsersForSystemProfile(pkSwitch, serviceProfileName);
        } else if ("RINGTONE".equalsIgnoreCase(serviceProfileType)) {
            // Ringtone profiles have no user lookup; no users are returned.
            return users;
        } else if ("C20GIC".
                      equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the users for C20GIC service profile.
            //
        	users =  OPIManager.getCS2000GICAdminService().getAllUsersForServiceProfile(
                    pkSwitch, serviceProfileName);

        } else if ("ORIGINATING_IDENTIFICATION_PRESENTATION"
                .equalsIgnoreCase(serviceProfileType)) {
            // Originating ID presentation takes the translated key type.
            SystemSPNaturalKey key = SPKeyTranslator.
                fromA2SystemSPNaturalKey(naturalKeyDO);
            // The translated key is passed to the OIP service.
            users = OPIManager.getOIPService()
                    .getAllUsersForOIPSystemProfile(pkSwitch, key);
        } else if ("E911OPTIONS".
                equalsIgnoreCase(serviceProfileType)) {
            //
            // Get all the users for E911Options service profile.
            //
        	users = e911SPService.getServiceProfileUsers(pkSwitch,
        	        serviceProfileName);
        } else if ("Busy_Lamp_Field".
        		equalsIgnoreCase(serviceProfileType)) {
        	// As in getServiceProfiles, the Busy Lamp Field service is fetched for pkSwitch first.
        	// The user lookup then takes only the raw profile name, with no natural key.
        	users = OPIManager.getBlfServiceProfileAdminService(pkSwitch
        					).getServiceProfileUsers(serviceProfileName);
        } else {
            // Service Profile Type is not supported.
            SystemMessage message = new SystemMessage(
                    "SERV_PROF_TYPE_UNSUPPORTED", new String[] {
                            serviceProfileType });
            // Same unsupported-type path as getServiceProfiles: a null or unmatched type is
            // wrapped in a RemoteException carrying the message text. No lookup is attempted.
            throw new RemoteException(message.getMessage());
        }
        // Returned as produced by the matched feature service with no null-to-empty conversion.
        // Callers must handle a null array.
        return users;
    }

    @Override
    public void deleteServiceProfile(Integer pkSwitch, String serviceProfileType, String serviceProfileToDelete) throws RemoteException {
    String serviceName = null;
    // Comparisons are made on the literal, so case does not matter and a null type falls through
    // to the unsupported branch.
    if ("ACCESS_CONTROL_GATEWAY_FUNCTION".equalsIgnoreCase(serviceProfileType)) {
            AgcfSystemProfileDO serviceProfile = OPIManager.getAGCFAdminService().getAgcfServiceProfile(pkSwitch, serviceProfileToDelete);
      OPIManager.getAGCFAdminService().removeAgcfSystemProfile(pkSwitch, serviceProfile);
      serviceName = "AGCF";
        } else if ("AD_HOC_CONFERENCING".equalsIgnoreCase(serviceProfileType)) {
      AdhocConfSystemProfile serviceProfile = OPIManager.getAdhocConfService().getAdhocConfServiceProfile(pkSwitch, serviceProfileToDelete);
      OPIManager.getAdhocConfService().deleteAdhocConfSystemProfile(pkSwitch, serviceProfile);
      serviceName = "AUDIOCONF";
        } else if ("AUTHORIZATION_CODE".equalsIgnoreCase(serviceProfileType)) {
            AuthCodesSystemProfileDO serviceProfile = OPIManager.getAuthCodesAdminService().getAuthCodeServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getAuthCodesAdminService().deleteAuthCodeServiceProfile(pkSwitch, serviceProfile);
      serviceName = "AUTHCODES";
        } else if ("CALLPICKUP".equalsIgnoreCase(serviceProfileType)) {
      CPUSystemProfileDO serviceProfile = OPIManager.getCPUServiceProfileAdminService().getCPUServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getCPUServiceProfileAdminService().deleteCPUServiceProfile(pkSwitch, serviceProfile);
      serviceName = "CALLPICKUP";
        } else if ("CALL_TYPE_BASED_SCREENING".equalsIgnoreCase(serviceProfileType)) {
      // No fetch happens here. A fresh object carrying only the name is enough for the call-type
      // screening delete.
      CallTypeScrSystemProfileDO serviceProfile = new CallTypeScrSystemProfileDO();
      serviceProfile.setName(serviceProfileToDelete);
      OPIManager.getCallTypeScreeningSPAdminService().deleteCallTypeScreeningSystemProfile(pkSwitch, serviceProfile);
      serviceName = "CALLTYPEBASED";
        } else if ("MEET_ME_CONFERENCING".equalsIgnoreCase(serviceProfileType)) {
            MeetMeSystemProfile serviceProfile = OPIManager.getMeetMeConfService().getMeetMeConfServiceProfile(pkSwitch, new SystemSPNaturalKey(serviceProfileToDelete));
            // The delete key is rebuilt from the name of the fetched profile, not from the
            // caller's string, so the switch receives the name exactly as it is stored there.
            OPIManager.getMeetMeConfService().deleteMeetMeConfServiceProfile(pkSwitch, new SystemSPNaturalKey(serviceProfile.getName()));
      serviceName = "MEETME";
        } else if ("PRESENCE".equalsIgnoreCase(serviceProfileType)) {
            PresenceSystemProfileDO serviceProfile = OPIManager.getPresenceSPAdminService().getPresenceServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getPresenceSPAdminService().removePresenceSystemProfile(pkSwitch, serviceProfile);
      serviceName = "PRESENCE";
        } else if ("UNIFIED_COMMUNICATIONS".equalsIgnoreCase(serviceProfileType)) {
            // This service has no lookup by name, so every profile on the switch is fetched and
            // matched case-insensitively. No match deletes nothing and raises no error; several
            // matches delete them all. The config entry below is removed in either case.
            UCommSystemProfileDO[] ucommSystemProfileList = OPIManager.getUCommSPAdminService().getUnifiedCommunicationsServiceProfileDOs(pkSwitch);
            for (UCommSystemProfileDO serviceProfileDO : ucommSystemProfileList) {
                if (serviceProfileDO.getName().equalsIgnoreCase(serviceProfileToDelete)) {
                    OPIManager.getUCommSPAdminService().deleteUnifiedCommunicationsSystemProfile(pkSwitch, serviceProfileDO);
                }
            }
      serviceName = "UCOMM";
        } else if ("INTERCOM_TERMINATION".equalsIgnoreCase(serviceProfileType)) {
            IPLSystemProfileDO serviceProfile = OPIManager.getIntercomTerminationSPAdminService().getIntercomTerminationServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getIntercomTerminationSPAdminService().deleteIntercomTerminationServiceProfile(pkSwitch, serviceProfile);
      serviceName = "INTERCOMTERM";
        } else if ("CALL_GRABBER".equalsIgnoreCase(serviceProfileType)) {
            CallGrabSystemProfileDO serviceProfile = OPIManager.getCallGrabSPAdminService().getCallGrabberServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getCallGrabSPAdminService().deleteCallGrabberServiceProfile(pkSwitch, serviceProfile);
      serviceName = "CALLGRAB";
        } else if ("CALL_FORWARD_VARIANTS".equalsIgnoreCase(serviceProfileType)) {
            CallFwdSystemProfileDO serviceProfile = OPIManager.getCallFwdVariantsSPAdminService().getCallFwdVariantsServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getCallFwdVariantsSPAdminService().deleteCallFwdVariantsServiceProfile(pkSwitch, serviceProfile);
      serviceName = "CFWDVARIANTS";
        } else if ("CALL_PARK".equalsIgnoreCase(serviceProfileType)) {
            CallParkSystemProfileDO serviceProfile = OPIManager.getCallParkSPAdminService().getCallParkServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getCallParkSPAdminService().deleteCallParkServiceProfile(pkSwitch, serviceProfile);
      serviceName = "CALLPARK";
        } else if ("CALL_RETURN".equalsIgnoreCase(serviceProfileType)) {
            CallReturnSystemProfileDO serviceProfile = OPIManager.getCallReturnSPAdminService().getCallReturnServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getCallReturnSPAdminService().deleteCallReturnServiceProfile(pkSwitch, serviceProfile);
      serviceName = "CALLRETURN";
        } else if ("COLORFUL_RINGBACK_TONES".equalsIgnoreCase(serviceProfileType)) {
            // The CRBT lookup result is cast explicitly, so a profile of another type would fail
            // here before any deletion happens.
            CrbtSystemProfileDO serviceProfile = (CrbtSystemProfileDO) OPIManager.getCRBTSPAdminService().getCRBTServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getCRBTSPAdminService().deleteCRBTServiceProfile(pkSwitch, serviceProfile);
      serviceName = "CRBT";
        } else if ("CORE_SERVICES_SESSION_MANAGER".equalsIgnoreCase(serviceProfileType)) {
            CoreSvcEnggSystemProfileDO serviceProfile = OPIManager.getCoreSvcSPAdminService().getCoreSvcSessionMgrServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getCoreSvcSPAdminService().deleteCoreSvcSessionMgrServiceProfile(pkSwitch, serviceProfile);
      serviceName = "CORESERVICES";
        } else if ("SPEED_DIAL".equalsIgnoreCase(serviceProfileType)) {
            // The lookup goes through the general services service, while the removal below goes
            // through the speed-dial service.
            SpeedDialSystemProfileDO serviceProfile = OPIManager.getServicesService().getSpeedDialServiceProfile(pkSwitch, new SystemSPNaturalKeyDO(serviceProfileToDelete));
      OPIManager.getSpeedDialService().removeSpeedDialSystemProfile(pkSwitch, serviceProfile);
      serviceName = "SPEEDDIAL";
        } else if ("WAKEUP_CALL".equalsIgnoreCase(serviceProfileType)) {
            WakeUpCallSP serviceProfile = OPIManager.getWakeUpCallService().getWakeUpCallProfile(pkSwitch, serviceProfileToDelete);
      // The name is taken from the fetched profile, as for meet-me, so the fetch must succeed
      // before removal is attempted.
      OPIManager.getWakeUpCallService().removeWakeUpCallProfile(pkSwitch, new SystemSPNaturalKey(serviceProfile.getName()));
      serviceName = "WAKEUPCALL";
        } else if ("CALL_ANCHORING".equalsIgnoreCase(serviceProfileType)) {
      SystemSPNaturalKey key = new SystemSPNaturalKey(serviceProfileToDelete);
      OPIManager.getCallAnchService().removeCallAnchSystemProfile(pkSwitch, key);
      serviceName = "CALLANCHORING";
        } else if ("MOBILE_EXTENSION_SERVICE".equalsIgnoreCase(serviceProfileType)) {
      SystemSPNaturalKey key = new SystemSPNaturalKey(serviceProfileToDelete);
      OPIManager.getMobileExtensionService().removeMobileExtensionProfile(pkSwitch, key);
      serviceName = "MOBEXTN";
        } else if ("VOICEMAIL_SERVICE".equalsIgnoreCase(serviceProfileType)) {
      SystemSPNaturalKey key = new SystemSPNaturalKey(serviceProfileToDelete);
      OPIManager.getVoiceMailService().removeVoiceMailProfile(pkSwitch, key);
      serviceName = "VOICEMAIL";
        } else if ("ADVANCED_SCREENING".equalsIgnoreCase(serviceProfileType)) {
      OPIManager.getAdvancedScreeningService().deleteAdvancedScreeningServiceProfile(pkSwitch, serviceProfileToDelete);
      serviceName = "ADVSCR";
        } else if ("ADDRESS_BOOK".equalsIgnoreCase(serviceProfileType)) {
      OPIManager.getAdvancedAddressBookService().deleteAddressBookServiceProfile(pkSwitch, serviceProfileToDelete);
      serviceName = "ADDRBOOK";
        } else if ("NETWORK_CALL_LOG".equalsIgnoreCase(serviceProfileType)) {
      SystemSPNaturalKey key = new SystemSPNaturalKey(serviceProfileToDelete);
      OPIManager.getNetworkCallLogService().removeNetworkCallLogServiceProfile(pkSwitch, key);
      serviceName = "NWCALLLOG";
        } else if ("ORIGINATING_ID_RESTRICTION".equalsIgnoreCase(serviceProfileType)) {
      SystemSPNaturalKey key = new SystemSPNaturalKey(serviceProfileToDelete);
      // The key object is built only to pass its name on, because this service deletes by plain
      // name.
      OPIManager.getOriginatingIDRestrictionService().deleteOriginatingIDRestrictionServiceProfile(pkSwitch, key.getName());
      serviceName = "clir";
        } else if ("ALLOWED_CLIENTS".equalsIgnoreCase(serviceProfileType)) {
            // Allowed-clients removal takes the whole switch summary instead of the switch key.
            SwitchSummary a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
      OPIManager.getAllowedClientsService().removeSystemProfile(a2Summary, serviceProfileToDelete);
      serviceName = "ALLOWEDCLIENTS";
        } else if ("DISTINCTIVE_ALERTING".equalsIgnoreCase(serviceProfileType)) {
      OPIManager.getDistinctiveAlertingAdminService().removeServiceProfile(pkSwitch, serviceProfileToDelete);
      serviceName = "DISTINCTIVEALERTING";
        } else if ("RINGTONE".equalsIgnoreCase(serviceProfileType)) {
            // The generic lookup returns a base type, so the cast only holds when the switch
            // answers with a ringtone profile for this type string.
            RingToneSystemProfileDO systemProfileDO = (RingToneSystemProfileDO) OPIManager.getServiceProfileAdminService().getServiceProfile(pkSwitch, serviceProfileType, serviceProfileToDelete);
      OPIManager.getRingtoneServiceProfileAdminService().deleteRingtoneServiceProfile(pkSwitch, systemProfileDO);
      serviceName = "RINGTONE";
        } else if ("C20GIC".equalsIgnoreCase(serviceProfileType)) {
            // The same generic lookup and cast are used as for RINGTONE. Only the profile name is
            // passed on to the removal.
            CS2000GICSystemProfileDO systemProfileDO = (CS2000GICSystemProfileDO) OPIManager.getServiceProfileAdminService().getServiceProfile(pkSwitch, serviceProfileType, serviceProfileToDelete);
      OPIManager.getCS2000GICAdminService().removeServiceProfile(pkSwitch, systemProfileDO.getName());
      serviceName = "CS2000GIC";
        } else if ("ORIGINATING_IDENTIFICATION_PRESENTATION".equalsIgnoreCase(serviceProfileType)) {
      SystemSPNaturalKey key = new SystemSPNaturalKey(serviceProfileToDelete);
      OPIManager.getOIPService().removeOIPSystemProfile(pkSwitch, key);
      serviceName = "OIP";
        } else if ("E911OPTIONS".equalsIgnoreCase(serviceProfileType)) {
            E911ServiceProfile sp = e911SPService.getServiceProfile(pkSwitch, serviceProfileToDelete);
            e911SPService.deleteServiceProfile(pkSwitch, sp);
            serviceName = "E911OPTIONS";
        } else if ("Busy_Lamp_Field".equalsIgnoreCase(serviceProfileType)) {
            BLFServiceProfile sp = OPIManager.getBlfServiceProfileAdminService(pkSwitch).getServiceProfile(serviceProfileToDelete);
            // The BLF admin service is obtained per switch, and the delete uses the stored name of
            // the profile that was just fetched.
            OPIManager.getBlfServiceProfileAdminService(pkSwitch).deleteServiceProfile(sp.getName());
            serviceName = "Busy_Lamp_Field";
        } else {
      // An unsupported or null type throws here, before any switch call or config change. This is
      // the only path that leaves serviceName null, so the config removal below never receives a
      // null name.
      final SystemMessage message = new SystemMessage("SERV_PROF_TYPE_UNSUPPORTED", new String[]{serviceProfileType});
      throw new RemoteException(message.getMessage());
    }
    // The switch-side removal above always runs first, so if it throws, the locally stored config
    // entry is kept and still matches what the switch holds. The entry is looked up by serviceName
    // rather than by the requested type. Those names must stay exactly as they are (including
    // "clir" in lower case and "Busy_Lamp_Field" in mixed case), or existing records will no
    // longer be found.
    OPIManager.getService().removeSwitchServiceProfileConfig(serviceName, serviceProfileToDelete, pkSwitch);
        // Ringtone profiles need one extra config update after the shared removal. The true flag
        // is passed on the delete path.
        if ("RINGTONE".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getRingtoneServiceProfileAdminService().updateSwitchConfigAttributes(serviceProfileToDelete, true, pkSwitch);
        }
    }

    /**
     * Gets a user-defined CallPickUp Group.
     *
     * @param
     * pkSwitch Switch identifier
     * @param domainName
     * domain name of CallPickUp Group
     * @param groupName
     * CallPickup Group name
     * @throws
     * RemoteException
     */
    @Override
    public CPUGroupDO getCallPickUpGroup(Integer pkSwitch, String domainName, String groupName) throws RemoteException {
        // The switch summary selects which CPU admin endpoint is called for this switch.
        final SwitchSummary a2Summary = getA2Summary(pkSwitch);
        CPUGroupDO cpuGroupDO = null;

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        CPUGroupNaturalKeyDO cpuGroup = new CPUGroupNaturalKeyDO(groupName);
        CPUAdminIF mesService;
        mesService = OPIServiceManager.getCPUAdminService(a2Summary);
        try {
            // The group is identified by domain and group name together.
            cpuGroupDO = mesService.getCPUGroup(domain, cpuGroup);
        } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        return cpuGroupDO;

    }

    /**
     * Gets all the CallPickUp Groups owned by an adminName
     */
    @Override
    public CPUGroupDO[] getCPUGroupsByAdmin(Integer pkSwitch, String adminName) throws RemoteException {
        final SwitchSummary a2Summary = getA2Summary(pkSwitch);
        CPUGroupDO[] cpuGroupDOList = null;

        try {
            // When the switch lacks the "CPUComboKey" licence, this returns null rather than an
            // empty array, so callers must handle null.
            if (isA2ServiceLicensed(a2Summary.getPkSwitch(), "CPUComboKey")) {
                CPUAdminNaturalKeyDO cpuAdmin = new CPUAdminNaturalKeyDO(adminName);
                final CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
                cpuGroupDOList = mesService.getCPUGroupsByAdmin(cpuAdmin);
            }
            return cpuGroupDOList;
        } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
    }

    /**
     * Gets all the CallPickUp Groups for an agent.
     *
     * @param
     * pkSwitch Switch identifier
     * @param agentName
     * agent name
     * @throws
     * RemoteException
     */
    @Override
    public CPUGroupDO[] getCPUGroupsByAgent(Integer pkSwitch, String agentName) throws RemoteException {
        final SwitchSummary a2Summary = getA2Summary(pkSwitch);
        CPUAgentNaturalKeyDO cpuAgentNaturalKey = new CPUAgentNaturalKeyDO(agentName);
        CPUGroupDO[] cpuGroupList = null;
        CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
        try {
            // Whatever array the agent lookup returns is passed through unchanged.
            cpuGroupList = mesService.getCPUGroupsByAgent(cpuAgentNaturalKey);
        } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        return cpuGroupList;
    }

    /**
     * Modifies a CallPickUp Group.
     *
     * @param
     * pkSwitch Switch identifier
     * @param
     * domainName domain name of the CallPickup Group
     * @param groupName
     * CallPickup Group name
     * @param modifiedGroup
     * modified CallPickup Group
     *
     */
    @Override
    public void modifyCPUGroup(Integer pkSwitch, String domainName, String groupName, CPUGroupDO modifiedGroup) throws RemoteException {
        final SwitchSummary a2Summary = getA2Summary(pkSwitch);
        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        CPUGroupNaturalKeyDO cpuGroup = new CPUGroupNaturalKeyDO(groupName);

        CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
        try {
            // The domain and group name identify the group being changed; modifiedGroup holds the
            // new state sent to the switch.
            mesService.modifyCPUGroup(domain, cpuGroup, modifiedGroup);
        } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }

    }

    /**
     * Get agents associated with a cpu group
     */
    @Override
    public com.nortelnetworks.ws.callpickup.CPUAgentNaturalKeyDO[] getAgentsForCPUGroup(Integer pkSwitch, String domainName, String groupName) throws RemoteException {
        final SwitchSummary a2Summary = getA2Summary(pkSwitch);
        CPUAgentNaturalKeyDO[] cpuAgentNaturalKey = null;

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        CPUGroupNaturalKeyDO cpuGroup = new CPUGroupNaturalKeyDO(groupName);
        CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
        try {
            // Agents are returned as natural keys only, not as full agent records.
            cpuAgentNaturalKey = mesService.getAgentsForCPUGroup(domain, cpuGroup);
        } catch (com.nortelnetworks.ws.common.ProvisioningException e) {
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }
        return cpuAgentNaturalKey;

    }
	public void addAgentToCPUGroup(Integer pkSwitch, String domainName,
			String groupName, String agentName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		CPUGroupNaturalKeyDO cpuGroup = new CPUGroupNaturalKeyDO(groupName);
		CPUAgentNaturalKeyDO cpuAgent = new CPUAgentNaturalKeyDO(agentName);
		CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
		try
		{
			mesService.addAgentToCPUGroup(domain, cpuGroup, cpuAgent);
			return;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public void removeAgentFromCPUGroup(Integer pkSwitch, String domainName,
			String groupName, String agentName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		CPUGroupNaturalKeyDO cpuGroup = new CPUGroupNaturalKeyDO(groupName);
		CPUAgentNaturalKeyDO cpuAgent = new CPUAgentNaturalKeyDO(agentName);
		CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
		try
		{
			mesService.removeAgentFromCPUGroup(domain, cpuGroup, cpuAgent);
			return;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public CPUAgentStatusDO[] getCPUAgentStatusByGroup(Integer pkSwitch,
			String domainName, String groupName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CPUAgentStatusDO[] cpuAgentStatusList = null;
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		CPUGroupNaturalKeyDO cpuGroup = new CPUGroupNaturalKeyDO(groupName);
		CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
		try
		{
			// Returns the service result as is, null included; it is not turned into an empty
			// array.
			cpuAgentStatusList = mesService.getCPUAgentStatusByGroup(domain,
					cpuGroup);
			return cpuAgentStatusList;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public void assignAdminToCPUGroup(Integer pkSwitch, String domainName,
			String groupName, String cpuAdminName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		CPUGroupNaturalKeyDO cpuGroup = new CPUGroupNaturalKeyDO(groupName);
		CPUAdminNaturalKeyDO cpuAdmim = new CPUAdminNaturalKeyDO(cpuAdminName);
		CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
		try
		{
			mesService.assignAdminToCPUGroup(domain, cpuGroup, cpuAdmim);
			return;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public void removeAdminFromCPUGroup(Integer pkSwitch, String domainName,
			String groupName, String cpuAdminName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		CPUGroupNaturalKeyDO cpuGroup = new CPUGroupNaturalKeyDO(groupName);
		CPUAdminNaturalKeyDO cpuAdmim = new CPUAdminNaturalKeyDO(cpuAdminName);
		CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
		try
		{
			mesService.removeAdminFromCPUGroup(domain, cpuGroup, cpuAdmim);
			return;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public void removeAdminFromHuntingGroup(Integer pkSwitch, String domainName,
			String groupName, String huntAdminName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		GroupNaturalKeyDO group = new GroupNaturalKeyDO(groupName);
		HuntAdminNaturalKeyDO huntAdmin = new HuntAdminNaturalKeyDO(
				huntAdminName);
		HuntGroupAdminIF mesService = OPIServiceManager
				.getHuntGroupAdminService(a2Summary);
		try
		{
			mesService.removeAdminFromHuntGroup(domain, group, huntAdmin);
			return;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
	public CPUAdminNaturalKeyDO[] getAdminsForCPUGroup(Integer pkSwitch,
			String domainName, String groupName, String cpuAdminName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CPUAdminNaturalKeyDO[] cpuAdminList = null;
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		CPUGroupNaturalKeyDO cpuGroup = new CPUGroupNaturalKeyDO(groupName);
		CPUAdminIF mesService = OPIServiceManager.getCPUAdminService(a2Summary);
		try
		{
			cpuAdminList = mesService.getAdminsForCPUGroup(domain, cpuGroup);
			return cpuAdminList;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public VSCFeatureXLADO[] getAllVSCFeatureXLA(Integer pkSwitch,
			String domainName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		VSCFeatureXLADO[] vscList = null;
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		VSCfeatureXLAAdminIF vscService = OPIServiceManager
				.getVSCfeatureXLAAdminService(a2Summary);

		try
		{
			vscList = vscService.getAllVSCFeatureXLA(domain);
			return vscList;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	/**
	 * Takes a switch summary directly instead of a pkSwitch. Errors from the service are not
	 * converted and reach the caller unchanged.
	 */
	public List<String[]> getVerticalServiceCodes(SwitchSummary swSummary, String domainName) throws RemoteException
	{
		VSCfeatureXLAAdminIF vSCfeatureXLAAdminIF = OPIServiceManager
				.getVSCfeatureXLAAdminService(swSummary);
		VSCFeatureXLADO[] vscDOList = vSCfeatureXLAAdminIF
				.getAllVSCFeatureXLA(new DomainNaturalKeyDO(domainName));
		ArrayList<String[]> codes = new ArrayList<String[]>();
		// A null result gives an empty list, not null.
		if (vscDOList != null)
		{
			for (VSCFeatureXLADO vsc : vscDOList)
			{
				StarcodeSvcNaturalKeyDO starcodeService = vsc.getStarcodeService();
				// Each entry is {name, prefix, star code service name}. An entry without a star
				// code service throws a NullPointerException.
				codes.add(new String[] { vsc.getName(), vsc.getPrefix(), starcodeService.getName() });
			}
		}

		return codes;
	}

	public String[] getAllStarcodeServices(Integer pkSwitch)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		VSCfeatureXLAAdminIF vSCfeatureXLAAdminIF = OPIServiceManager
				.getVSCfeatureXLAAdminService(a2Summary);
		// No null check here: a null result throws a NullPointerException at the length read
		// below.
		StarcodeSvcNaturalKeyDO[] starCodeDOs = vSCfeatureXLAAdminIF
				.getAllStarcodeServices();
		String[] starCodes = new String[starCodeDOs.length];
		int count = 0;
		for (StarcodeSvcNaturalKeyDO starCodeDO : starCodeDOs)
		{
			// Names keep the order in which the service returned them.
			starCodes[count++] = starCodeDO.getName();
		}

		return starCodes;
	}


	public VSCFeatureXLADO getVSCFeatureXLA(Integer pkSwitch, String domainName,
			String vscName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		VSCFeatureXLADO vscDO = null;
		DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
		VSCfeatureXLAAdminIF vscService = OPIServiceManager
				.getVSCfeatureXLAAdminService(a2Summary);
		FeatureXLANaturalKeyDO vscCode = new FeatureXLANaturalKeyDO();
		vscCode.setName(vscName);

		try
		{
			vscDO = vscService.getVSCFeatureXLA(new DomainNaturalKeyDO(
					domainName), vscCode);
			return vscDO;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public SystemSPNaturalKeyDO getCallPickupSystemProfileForUser(
			Integer pkSwitch, String userName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		SystemSPNaturalKeyDO systemSPNaturalKeyDO = null;
		CPUServiceProfileAdminIF cpuService = OPIServiceManager
				.getCPUServiceProfileAdminService(a2Summary);
		UserNaturalKeyDO user = new UserNaturalKeyDO(userName);
		try
		{
			systemSPNaturalKeyDO = cpuService.getSystemProfileForUser(user);
			return systemSPNaturalKeyDO;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public CPUSystemProfileDO getCallPickupSystemProfile(Integer pkSwitch,
			String profileName) throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		CPUSystemProfileDO cPUSystemProfileDO = null;
		CPUServiceProfileAdminIF cpuService = OPIServiceManager
				.getCPUServiceProfileAdminService(a2Summary);
		SystemSPNaturalKeyDO systemProfile = new SystemSPNaturalKeyDO(
				profileName);
		try
		{
			cPUSystemProfileDO = cpuService.getSystemProfile(systemProfile);
			return cPUSystemProfileDO;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}

	public DeviceDO[] getUserCurrentDevices(Integer pkSwitch, String userName)
			throws RemoteException
	{
		SwitchSummary a2Summary = getA2Summary(pkSwitch);
		DeviceDO[] deivceDOs = null;
		DeviceAdminIF deviceService = OPIServiceManager
				.getDeviceAdminService(a2Summary);
		UserNaturalKeyDO user = new UserNaturalKeyDO(userName);
		try
		{
			deivceDOs = deviceService.getUsersCurrentDevices(user);
			return deivceDOs;
		}
		catch (ProvisioningException e)
		{
			RemoteException re = new RemoteException(e.getMessage1());
			throw re;
		}
	}
	
	private static String activeStationQuery = "SELECT MAX(s.STATION_VERSION) "
			+ " FROM in_base_station b, in_station s "
			+ " WHERE b.station_sid = ? "
			+ " AND s.station_sid = b.station_sid "
			+ " AND s.active_date_time = "
			+ "   (SELECT MAX(s2.active_date_time) "
			+ "    FROM in_station s2 "
			+ "    WHERE s2.station_sid = s.station_sid "
			+ "    AND s2.active_date_time <= ?)";


	private static String updateFeaturePropertySP = "update in_fprop_mbr infpm1 " +
			                                        "set value = ? " +
			                                        "where exists " +
			                                        "(select * from in_station ins, in_key ink, in_ft_mbr inftm " +
				                                     "where ins.status_code in (0,1) " +
				                                     "and ins.station_sid = ink.station_sid " +
				                                     "and ins.pk_switch = ? "+
				                                     "and ins.station_version = ink.station_version " +
				                                     "and inftm.key_member_sid = ink.key_member_sid " +
			                                        "and inftm.feature_code = ? " +
		                                            "and infpm1.feature_property_code = 'SP' " +
			                                    "and infpm1.feature_member_sid = inftm.feature_member_sid " +
			                                    "and infpm1.value = ?)";
			                                    
	
	private static String updateCoreSesmSP = "update in_fprop_mbr infpm1 " +
			                                        "set value = ? " +
			                                        "where exists " +
			                                        "(select * from in_station ins, in_key ink, in_ft_mbr inftm " +
				                                     "where ins.status_code in (0,1) " +
				                                     "and ins.station_sid = ink.station_sid " +
				                                     "and ins.pk_switch = ? "+
				                                     "and ins.station_version = ink.station_version " +
				                                     "and inftm.key_member_sid = ink.key_member_sid " +
			                                        "and infpm1.feature_code = ? " +
			                                    "and infpm1.feature_member_sid = inftm.feature_member_sid " +
			                                    "and infpm1.value = ?)";
	
	
	/**
	 * Rewrites the service profile name on feature property rows of stations on the given switch
	 * whose status code is 0 or 1, from profileNameToUpdate to newProfileName. Errors are logged
	 * and not thrown.
	 */
	public void updateStationServiceProfile(Integer pkSwitch, String profileNameToUpdate, String newProfileName, String featureCode)
	{
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
			
		int stationSID = 0;
		int stationVersion = 0;

			try
			{
				conn = getJDBCConnection();				
				// CORE_SESM_SP and CORESERVICES use the statement that matches the feature code on
				// the property row itself and has no 'SP' property-code filter; every other
				// feature code matches on the feature member and touches only 'SP' properties.
				if ("CORE_SESM_SP".equals(featureCode) || "CORESERVICES".equals(featureCode)) {
					stmt = conn.prepareStatement(updateCoreSesmSP);
				}
				else {
					stmt = conn.prepareStatement(updateFeaturePropertySP);
				}
				
								
				// Parameter order follows the SQL: 1 new profile name, 2 switch, 3 feature code, 4
				// old profile name. Only rows whose value equals the old name are rewritten, so a
				// second run with the same arguments changes nothing.
				stmt.setString(1, newProfileName);
				// pkSwitch is unboxed here, so it must not be null.
				stmt.setInt(2, pkSwitch);
				// CORESERVICES is stored under the feature code USER, so it is passed as USER;
				// every other code, CORE_SESM_SP included, is bound as given.
				stmt.setString(3, "CORESERVICES".equals(featureCode) ? "USER"  : featureCode);
				stmt.setString(4, profileNameToUpdate);
				rset = DBUtil.executeQuery(stmt, updateFeaturePropertySP,
						"setNewServiceProfileName");
			}
			catch (SQLException e)
			{
				Log.error("Error preparing SQL statement: " + stmt, e);
			}
			catch (PersisterException e)
			{
				Log.error("Error executing query:" + stmt, e);
			}
			
			// If the feature is voicemail - then need to do this for both voicemail and voicemail-native
			if ("VOICEMAIL".equals(featureCode)) {
				// This runs after the VOICEMAIL statement and while this call's connection is
				// still open, so the nested call uses a second connection. It recurses only once,
				// because VOICEMAIL-NATIVE does not match VOICEMAIL.
				updateStationServiceProfile(pkSwitch, profileNameToUpdate, newProfileName, "VOICEMAIL-NATIVE");
			}

		DBUtil.close(conn, rset, stmt);
		return;
	}
	
	
    /**
     * Brings the service profile array of the stored domain config in line with
     * the profiles of the modified domain, then clears the property type caches
     * for the service profile type.
     */
    private void assignServiceProfileDomainConfig(A2Domain modifiedDomain,String serviceName)
    throws PropertyTypeException
    {        	
			// The child config name of the service profile array for this service, used both to
			// read the arrays and to build the indexed property paths below.
			String arrayCfgName = ServiceUtils.getServiceProfileArrayCfgName(serviceName);
		
		Integer domainSID = modifiedDomain.getKey().getDomainSID();

		// The stored domain config is changed in place; the modified domain is only read.
		A2Domain originalDomainConfig = OPIManager.getInstance().getA2Domain(domainSID);
		
		Config originalServiceProfileConfig = originalDomainConfig.getConfig()
				.getChildConfig(arrayCfgName);
		Config modifiedServiceProfiles = modifiedDomain.getConfig()
				.getChildConfig(arrayCfgName);

		// profiles present originally but no longer in the modified domain
		ArrayList<String> profilesToRemove = (ArrayList<String>) CollectionUtils
				.subtract(getAllServiceProfileNames(originalServiceProfileConfig),
						getAllNonDeletedServiceProfileNames(modifiedServiceProfiles));

		// New names are those live in the modified domain but absent from the stored config,
		// matched case-sensitively.
		ArrayList<String> profilesToAdd = (ArrayList<String>) CollectionUtils
				.subtract(getAllNonDeletedServiceProfileNames(modifiedServiceProfiles),
						getAllServiceProfileNames(originalServiceProfileConfig));

		// remove the dropped profiles from the original config
		if (originalServiceProfileConfig != null)
		{
			// Entries are removed from the live child list, so the list size shrinks during the
			// loop.
			List<Config> childConfigs = originalServiceProfileConfig
					.getChildConfigs();
			for (String profileToRemove : profilesToRemove)
			{
				for (int i = 0 ; i < childConfigs.size() ; i++)
				{
					String serviceProfileNameInDomain = childConfigs
							.get(i).getPropertyValue("name");
					// Matching here ignores case, unlike the subtract calls above.
					if (serviceProfileNameInDomain
							.equalsIgnoreCase(profileToRemove))
					{
						childConfigs.remove(i);
					}
				}
			}
		}

		int i = 0;

		if (originalServiceProfileConfig != null)
		{
			// Counted after the removals, so new entries go right after the profiles that remain.
			// Example: 2 remain, so two additions are written to [2].name and [3].name.
			i = originalServiceProfileConfig.getChildConfigs().size();
		}

		// append the new profiles
		for (String profileToAdd : profilesToAdd)
		{
			// Setting an indexed property path on the domain creates or overwrites the entry at
			// that index of the service profile array.
			originalDomainConfig.setPropertyValue(arrayCfgName + "[" + i
					+ "].name", profileToAdd);
			i++;
		}

		if (originalServiceProfileConfig == null)
		{
			originalServiceProfileConfig = originalDomainConfig.getConfig()
					.getChildConfig(arrayCfgName);
		}
		
		// Property type whose caches are cleared once the arrays are in line.
		String serviceProfilePropertyType = ServiceUtils.getServiceProfilePropertyType(serviceName);

		// For voicemail on a switch with parent switches, also clear the SIP voicemail profile cache
		if (serviceName.equals("voicemail") && getA2Summary(modifiedDomain.getPkSwitch()).associatedParentPkSwitches.length > 0 && serviceProfilePropertyType.equals("VOICEMAILSP")) {
			PropertyTypeManager.clearCache(4,  "VOICEMAIL_SIPSP");
		}

		// Each clear has its own guard, so a failure for package 24 still lets package 4 be
		// cleared.
		try
		{
			PropertyTypeManager.clearCache(24, serviceProfilePropertyType);
		}
		catch(Exception e)
		{
			Log.info("Unable to clear cache for property type::"+serviceProfilePropertyType+" for package # 24.");
		}
		try
		{
			PropertyTypeManager.clearCache(4, serviceProfilePropertyType);
		}
		catch(Exception e)
		{
			Log.info("Unable to clear cache for property type::"+serviceProfilePropertyType+" for package # 4.");
		}
    }
	
    /**
     * @return the names of all service profiles in the given config, empty if it is null
     */
	protected List<String> getAllServiceProfileNames(Config originalServiceProfileConfig)
    {
        // Deleted and marked-for-delete entries are included, so profiles already flagged for
        // delete are still counted as present in the stored config.
        List<String> allServiceProfileName = new ArrayList<String>();
        if (originalServiceProfileConfig != null)
        {
            List<Config> childConfigs = originalServiceProfileConfig
                    .getChildConfigs();
            for (int i = 0; i < childConfigs.size(); i++)
            {
                String serviceProfileNameInDomain = childConfigs
                        .get(i).getPropertyValue("name");
                allServiceProfileName.add(serviceProfileNameInDomain);
            }
        }
        return allServiceProfileName;
    }
    
    /**
     * @return the names of the service profiles in the given config that are neither
     *         deleted nor marked for delete, empty if the config is null
     */
    protected List<String> getAllNonDeletedServiceProfileNames(
    		Config modifiedServiceProfiles)
    {
        List<String> allNonDeletedServiceProfileName = new ArrayList<String>();
        if (modifiedServiceProfiles != null)
        {
            List<Config> childConfigs = modifiedServiceProfiles.getChildConfigs();
            for (int i = 0; i < childConfigs.size(); i++)
            {
            	Config profile = childConfigs.get(i);
            	// Entries that are deleted or marked for delete are left out, so the caller treats
            	// them as removed.
            	if ( !profile.isMarkedForDelete() && !profile.isDeleted() )
            	{
            		String serviceProfileNameInDomain = profile.getPropertyValue("name");
                	allNonDeletedServiceProfileName.add(serviceProfileNameInDomain);
            	}
            }
        }
        return allNonDeletedServiceProfileName;
    }
	/**
	 * Assigns domains to a service profile, choosing the backing service by profile type,
	 * and then saves the domain assignments of the profile.
	 */
	@Override
	public void assignDomainsToServiceProfile(Integer a2PK, String serviceProfileName, ArrayList<String> originalDomains, ArrayList<String> newDomains, String serviceProfileType) throws RemoteException 
	{
		// Every branch that gets past the chain sets this, because the final else throws. So the
		// save below never receives null.
		String a2TypeDesc = null;

		// Matching calls equalsIgnoreCase on the literal, so a null serviceProfileType matches no
		// branch and reaches the final else instead of throwing NullPointerException. Case does
		// not matter: "presence" and "PRESENCE" both select the PRESENCE branch.
		if("ACCESS_CONTROL_GATEWAY_FUNCTION".equalsIgnoreCase(serviceProfileType)) 
		{
			// Each branch passes the same four arguments to its own service, then sets a short
			// description that is saved with the domains. The description does not always match
			// the type name: "AD_HOC_CONFERENCING" saves as "AUDIOCONF".
			OPIManager.getAGCFAdminService().assignDomainsForAgcf(a2PK, serviceProfileName, originalDomains, newDomains);	
			a2TypeDesc = "AGCF";
		}
		else if("AD_HOC_CONFERENCING".equalsIgnoreCase(serviceProfileType)) 
		{
			OPIManager.getAdhocConfService().assignDomainsForAdhocConf(a2PK, serviceProfileName, originalDomains, newDomains);	
			a2TypeDesc = "AUDIOCONF";
		}
		else if("AUTHORIZATION_CODE".equalsIgnoreCase(serviceProfileType))
		{
			OPIManager.getAuthCodesAdminService().assignDomainsForAuthCode(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "AUTHCODES";
		}
        else if("CALLPICKUP".equalsIgnoreCase(serviceProfileType)) 
        {
            OPIManager.getCPUServiceProfileAdminService().assignDomainsForCPU(a2PK, serviceProfileName, originalDomains, newDomains);	
            a2TypeDesc = "CALLPICKUP";
        }
        else if("CALL_TYPE_BASED_SCREENING".equalsIgnoreCase(serviceProfileType)) 
        {
            OPIManager.getCallTypeScreeningSPAdminService().assignDomainsForCallTypeScreening(a2PK, serviceProfileName, originalDomains, newDomains);	
            a2TypeDesc = "CALLTYPEBASED";
        }
		else if("MEET_ME_CONFERENCING".equalsIgnoreCase(serviceProfileType))
		{
			OPIManager.getMeetMeConfService().assignDomainsForMeetMeConf(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "MEETME";
		}
		else if("PRESENCE".equalsIgnoreCase(serviceProfileType)) 
		{
			OPIManager.getPresenceSPAdminService().assignDomainsForPresence(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "PRESENCE";
		}
		else if("UNIFIED_COMMUNICATIONS".equalsIgnoreCase(serviceProfileType)) 
		{
			OPIManager.getUCommSPAdminService().assignDomainsForUnifiedCommunications(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "UCOMM";
		}
		else if("INTERCOM_TERMINATION".equalsIgnoreCase(serviceProfileType)){
			
			OPIManager.getIntercomTerminationSPAdminService().assignDomainsForIntercomTermination(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "INTERCOMTERM";
		}
		else if ("COLORFUL_RINGBACK_TONES".equalsIgnoreCase(serviceProfileType))
		{
			OPIManager.getCRBTSPAdminService().assignDomainsForCRBT(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "CRBT";			
		}
		else if("CALL_FORWARD_VARIANTS".equalsIgnoreCase(serviceProfileType)) 
		{
		    OPIManager.getCallFwdVariantsSPAdminService().assignDomainsForCallFwdVariants(a2PK, serviceProfileName, originalDomains, newDomains);
		    a2TypeDesc = "CFWDVARIANTS";
		}
		else if("CALL_GRABBER".equalsIgnoreCase(serviceProfileType)) 
		{
		    OPIManager.getCallGrabSPAdminService().assignDomainsForCallGrabber(a2PK, serviceProfileName, originalDomains, newDomains);
		    a2TypeDesc = "CALLGRAB";
		}
		else if("CALL_RETURN".equalsIgnoreCase(serviceProfileType)) 
		{
		    OPIManager.getCallReturnSPAdminService().assignDomainsForCallReturn(a2PK, serviceProfileName, originalDomains, newDomains);
		    a2TypeDesc = "CALLRETURN";
		}
		else if("CALL_PARK".equalsIgnoreCase(serviceProfileType)) 
		{
		    OPIManager.getCallParkSPAdminService().assignDomainsForCallPark(a2PK, serviceProfileName, originalDomains, newDomains);
		    a2TypeDesc = "CALLPARK";
		}
        else if ("CORE_SERVICES_SESSION_MANAGER".equalsIgnoreCase(serviceProfileType))
        {
            // The saved description is "CORESERVICES", while the type string keeps
            // "CORE_SERVICES_SESSION_MANAGER". Both values are passed to the save call.
            OPIManager.getCoreSvcSPAdminService().assignDomainsForCoreSvcSessionManagerSystemProfile(a2PK, serviceProfileName, originalDomains, newDomains);
            a2TypeDesc = "CORESERVICES";            
        }
        else if ("SPEED_DIAL".equalsIgnoreCase(serviceProfileType))
        {
            OPIManager.getServicesService().assignDomainsForSpeedDial(a2PK, serviceProfileName, originalDomains, newDomains);
            a2TypeDesc = "SPEEDDIAL";            
        }
        else if ("WAKEUP_CALL".equalsIgnoreCase(serviceProfileType))
        {
            OPIManager.getWakeUpCallService().assignDomainsForWakeUp(a2PK, serviceProfileName, originalDomains, newDomains);
            a2TypeDesc = "WAKEUPCALL";            
        }
        else if ("MOBILE_EXTENSION_SERVICE".equalsIgnoreCase(serviceProfileType))
        {
            OPIManager.getMobileExtensionService().assignDomainsForMobileExtension(a2PK, serviceProfileName, originalDomains, newDomains);
            a2TypeDesc = "MOBEXTN";
        }
        else if ("VOICEMAIL_SERVICE".equalsIgnoreCase(serviceProfileType))
        {
            OPIManager.getVoiceMailService().assignDomainsForVoiceMail(a2PK, serviceProfileName, originalDomains, newDomains);
            a2TypeDesc = "VOICEMAIL";
        }
        else if ("CALL_ANCHORING".equalsIgnoreCase(serviceProfileType))
        {
            OPIManager.getCallAnchService().assignDomainsForSystemProfile(a2PK, serviceProfileName, originalDomains, newDomains);
            a2TypeDesc = "CALLANCHORING";
        }
		else if ("ADVANCED_SCREENING".equalsIgnoreCase(serviceProfileType)) 
		{
			OPIManager.getAdvancedScreeningService().setAdvancedScreeningServiceProfileDomainAssignments(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "ADVSCR";
		}
		else if("ADDRESS_BOOK".equalsIgnoreCase(serviceProfileType))
		{
			OPIManager.getAdvancedAddressBookService().setAddressBookServiceProfileDomainAssignments(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "ADDRBOOK";
		} 
		else if("NETWORK_CALL_LOG".equalsIgnoreCase(serviceProfileType))
		{
			OPIManager.getNetworkCallLogService().assignDomainsForNetworkCallLogServiceProfile(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "NWCALLLOG";
		} 		
		else if ("ORIGINATING_ID_RESTRICTION".equalsIgnoreCase(serviceProfileType)) // OIR
        {
			OPIManager.getOriginatingIDRestrictionService().setOriginatingIDRestrictionServiceProfileDomainAssignments(a2PK, serviceProfileName, originalDomains, newDomains);
            // The save below receives this value exactly as written. Changing its case changes
            // what is stored.
            a2TypeDesc = "clir";
        }
		else if ("ALLOWED_CLIENTS".equalsIgnoreCase(serviceProfileType))
		{
			// Unlike the other branches, this service takes the switch summary looked up by a2PK,
			// not the key itself. The summary is stored in a2Summary before the call.
			a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(a2PK);
			OPIManager.getAllowedClientsService().assignDomainsForSystemProfile(a2Summary, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc="ALLOWEDCLIENTS";
		}
		else if("RINGTONE".equalsIgnoreCase(serviceProfileType)){
			OPIManager.getRingtoneServiceProfileAdminService().assignDomainForRingtone(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "RINGTONE";
		}
		else if("DISTINCTIVE_ALERTING".equalsIgnoreCase(serviceProfileType)){
		    OPIManager.getDistinctiveAlertingAdminService().assignDomainsForDistinctiveAlertingSP(a2PK, serviceProfileName, originalDomains, newDomains);
		    a2TypeDesc="DISTINCTIVEALERTING";
		}
		else if("C20GIC".equalsIgnoreCase(serviceProfileType)){
            // "C20GIC" is the accepted input, while "CS2000GIC" is the description saved with the
            // domains.
            OPIManager.getCS2000GICAdminService().assignDomainsForCS200GIC(a2PK, serviceProfileName, originalDomains, newDomains);
            a2TypeDesc="CS2000GIC";
        }
		else if("ORIGINATING_IDENTIFICATION_PRESENTATION".equalsIgnoreCase(serviceProfileType))
		{
			// This branch calls the service's assignDomainsForSystemProfile method rather than a
			// type-named method.
			OPIManager.getOIPService().assignDomainsForSystemProfile(a2PK, serviceProfileName, originalDomains, newDomains);
			a2TypeDesc = "OIP";
		}
		else
		{
			// Unsupported types, including null, end here before any service is called. Neither
			// the type-specific assignment nor the saved domain list is changed.
			SystemMessage msg = new SystemMessage("SERV_PROF_TYPE_UNSUPPORTED", new String[] {serviceProfileType});
			// The caller gets only the resolved message text as a RemoteException.
			throw new RemoteException(msg.getMessage());
		}

		// saving domains for Service Profile
        OPIManager.getServiceProfileAdminService().saveDomainsServiceProfile(
                a2PK, a2TypeDesc, serviceProfileType, serviceProfileName, originalDomains, newDomains);
	}

    /**
     * Adds new Service profile details.
     */
    @Override
    public void addServiceProfile(Integer pkSwitch, SystemSPNaturalKeyDO serviceProfileDO)
            throws RemoteException, APIException {

        // Each branch sets this to the type key passed to updateDBForAddServiceProfile, so
        // changing a string, including its case as in "clir", changes what is recorded. Every path
        // either assigns it or throws, which lets the final update compile.
        String classType;
        try {
            // The first matching instanceof wins. A profile type that extends another listed type
            // must be tested before its parent, or it will be provisioned as the parent.
            if (serviceProfileDO instanceof AgcfSystemProfileDO) {
                OPIManager.getAGCFAdminService().addAgcfSystemProfile(pkSwitch,
                        (AgcfSystemProfileDO) serviceProfileDO);
                classType = "AGCF";
            } else if (serviceProfileDO instanceof AdhocConfSystemProfileDO) {
                // Some branches translate the web-service DO into an internal profile object
                // before the call, while others pass the DO through unchanged. Keep the same form
                // when adding a branch for a service that already exists.
                OPIManager
                        .getAdhocConfService()
                        .addAdhocConfSystemProfile(
                                pkSwitch,
                                AdHocConfTranslator
                                        .fromA2AdhocConfSystemProfile((AdhocConfSystemProfileDO) serviceProfileDO));
                classType = "AUDIOCONF";
            } else if (serviceProfileDO instanceof AuthCodesSystemProfileDO) {
                OPIManager.getAuthCodesAdminService().addAuthCodeServiceProfile(
                        pkSwitch, (AuthCodesSystemProfileDO) serviceProfileDO);
                classType = "AUTHCODES";
            } else if (serviceProfileDO instanceof CPUSystemProfileDO) {
                OPIManager.getCPUServiceProfileAdminService().addCPUServiceProfile(
                        pkSwitch, (CPUSystemProfileDO) serviceProfileDO);
                classType = "CALLPICKUP";
            } else if (serviceProfileDO instanceof CallTypeScrSystemProfileDO) {
                OPIManager.getCallTypeScreeningSPAdminService()
                        .addCallTypeScreeningSystemProfile(pkSwitch,
                                (CallTypeScrSystemProfileDO) serviceProfileDO);
                classType = "CALLTYPEBASED";
            } else if (serviceProfileDO instanceof MeetMeSystemProfileDO) {
                /* MeetMe Conference Service Profile */
                MeetMeSystemProfile sp = MeetMeConfTranslator.
                		fromA2MeetMeSystemProfile((MeetMeSystemProfileDO) serviceProfileDO);
                OPIManager.getMeetMeConfService().addMeetMeConfServiceProfile(pkSwitch, sp);
                classType = "MEETME";
            } else if (serviceProfileDO instanceof PresenceSystemProfileDO) {
                /* Presence Service Profile */
                OPIManager.getPresenceSPAdminService().addPresenceSystemProfile(pkSwitch,
                        (PresenceSystemProfileDO) serviceProfileDO);
                classType = "PRESENCE";
            } else if (serviceProfileDO instanceof UCommSystemProfileDO) {
                OPIManager.getUCommSPAdminService().addUnifiedCommunicationsSystemProfile(
						pkSwitch, (UCommSystemProfileDO) serviceProfileDO);
                classType = "UCOMM";
            } else if (serviceProfileDO instanceof IPLSystemProfileDO) {
                OPIManager.getIntercomTerminationSPAdminService().addIntercomTerminationServiceProfile(
						pkSwitch, (IPLSystemProfileDO) serviceProfileDO);
                classType = "INTERCOMTERM";
            } else if (serviceProfileDO instanceof CrbtSystemProfileDO) {
                OPIManager.getCRBTSPAdminService().addCRBTServiceProfile(
                        pkSwitch, (CrbtSystemProfileDO) serviceProfileDO);
                classType = "CRBT";
            } else if (serviceProfileDO instanceof CallFwdSystemProfileDO) {
                OPIManager.getCallFwdVariantsSPAdminService().addCallFwdVariantsServiceProfile(
						pkSwitch, (CallFwdSystemProfileDO) serviceProfileDO);
                classType = "CFWDVARIANTS";
            } else if (serviceProfileDO instanceof CallGrabSystemProfileDO) {
                OPIManager.getCallGrabSPAdminService().addCallGrabberServiceProfile(
						pkSwitch, (CallGrabSystemProfileDO) serviceProfileDO);
                classType = "CALLGRAB";
            } else if (serviceProfileDO instanceof CallParkSystemProfileDO) {
                OPIManager.getCallParkSPAdminService().addCallParkServiceProfile(
						pkSwitch, (CallParkSystemProfileDO) serviceProfileDO);
                classType = "CALLPARK";
            } else if (serviceProfileDO instanceof CallReturnSystemProfileDO) {
                OPIManager.getCallReturnSPAdminService().addCallReturnServiceProfile(
						pkSwitch, (CallReturnSystemProfileDO) serviceProfileDO);
                classType = "CALLRETURN";
            } else if (serviceProfileDO instanceof CoreSvcEnggSystemProfileDO) {
                OPIManager.getCoreSvcSPAdminService().
                	addCoreSvcSessionMgrServiceProfile(pkSwitch, (CoreSvcEnggSystemProfileDO) serviceProfileDO);
                classType = "CORESERVICES";
            } else if (serviceProfileDO instanceof SpeedDialSystemProfileDO) {
            	/* Speed Dial service profile support */
            	OPIManager.getSpeedDialService().addSpeedDialServiceProfile(pkSwitch,
            			(SpeedDialSystemProfileDO) serviceProfileDO);
                classType = "SPEEDDIAL";
            } else if (serviceProfileDO instanceof WakeUpCallSPDO) {
            	/* Wake Up Call service profile support */
            	WakeUpCallSP sp = WUCTranslator.
            			fromA2WakeUpCallProfile((WakeUpCallSPDO) serviceProfileDO);
            	OPIManager.getWakeUpCallService().addWakeUpCallProfile(pkSwitch, sp);
                classType = "WAKEUPCALL";
            } else if (serviceProfileDO instanceof CallAnchSystemProfileDO) {
            	/* Call Anchoring service profile support */
            	OPIManager.getCallAnchService().addCallAnchSystemProfile(pkSwitch,
            			CallAnchTranslator.fromA2CallAnchProfile((CallAnchSystemProfileDO) serviceProfileDO));
                classType = "CALLANCHORING";
            } else if (serviceProfileDO instanceof MobileExtensionSystemProfileDO) {
            	/* Mobile Extension service profile support */
            	MobileExtensionTranslator.validate((MobileExtensionSystemProfileDO)serviceProfileDO);
            	MobileExtensionSystemProfile sp = MobileExtensionTranslator.
            			fromA2MobileExtensionSystemProfile((MobileExtensionSystemProfileDO) serviceProfileDO);
        		OPIManager.getMobileExtensionService().addMobileExtensionProfile(pkSwitch, sp);
                classType = "MOBEXTN";
            } else if (serviceProfileDO instanceof VoiceMailSystemProfileDO) {
            	/* Voice Mail System Profile support */
            	VoiceMailTranslator.validate(serviceProfileDO);
            	OPIManager.getVoiceMailService().addVoiceMailProfile(pkSwitch,
        			VoiceMailTranslator.fromA2VoiceMailSystemProfile(
        					(VoiceMailSystemProfileDO) serviceProfileDO));
                classType = "VOICEMAIL";
            } else if (serviceProfileDO instanceof AdvScrSystemProfileDO) {
            	/* Advanced Screening service profile support */
            	OPIManager.getAdvancedScreeningService().
            			addAdvancedScreeningServiceProfile(pkSwitch, AdvancedScreeningServiceTranslator.
        					fromA2SystemProfile((AdvScrSystemProfileDO) serviceProfileDO));
                classType = "ADVSCR";
            } else if (serviceProfileDO instanceof AddrBookSystemProfileDO) {
            	/* Advanced Address Book support */
            	OPIManager.getAdvancedAddressBookService().
            			addAddressBookServiceProfile(pkSwitch, AddressBookTranslator.
            					fromA2SystemProfile((AddrBookSystemProfileDO) serviceProfileDO));
                classType = "ADDRBOOK";
            } else if (serviceProfileDO instanceof CallLogSystemProfileDO) {
            	/* Network Call Log support */
            	OPIManager.getNetworkCallLogService().
            			addNetworkCallLogServiceProfile(pkSwitch, CallLogTranslator.
            					fromA2CallLogSystemProfile((CallLogSystemProfileDO) serviceProfileDO));
                classType = "NWCALLLOG";
            } else if (serviceProfileDO instanceof CLIRSystemProfileDO) {
            	/* CLIR service profile support */
            	OPIManager.getOriginatingIDRestrictionService().
            			addOriginatingIDRestrictionServiceProfile(pkSwitch,OriginatingIDRestrictionServiceTranslator
            					.fromA2SystemProfile(((CLIRSystemProfileDO) serviceProfileDO)));
            	classType = "clir";
            } else if (serviceProfileDO instanceof AllowedClientsSystemProfileDO) {
            	/* Allowed Clients support */
            	a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
            	OPIManager.getAllowedClientsService().addSystemProfile(a2Summary,
            			AllowedClientsServiceProfileTranslator.convertToGVPPObject(
            			(AllowedClientsSystemProfileDO) serviceProfileDO));
            	classType = "ALLOWEDCLIENTS";
            } else if (serviceProfileDO instanceof DistinctiveAlertingSPDO) {
            	/* Distinctive Alerting support */
            	OPIManager.getDistinctiveAlertingAdminService().addServiceProfile(pkSwitch,
            			DistinctiveAlertingTranslator.fromASClassType(
            					(DistinctiveAlertingSPDO) serviceProfileDO));
            	classType = "DISTINCTIVEALERTING";
            } else if (serviceProfileDO instanceof RingToneSystemProfileDO) {
            	/* Ringtone Service Profile support */
                OPIManager.getRingtoneServiceProfileAdminService().addSystemProfile(pkSwitch,
            			new RingToneSystemProfileDO(
            					serviceProfileDO.getName(),
            					((RingToneSystemProfileDO)serviceProfileDO).getRingTones()));
                classType = "RINGTONE";
            } else if (serviceProfileDO instanceof CS2000GICSystemProfileDO) {
            	/* CS2000GIC support */
            	OPIManager.getCS2000GICAdminService().addServiceProfile(pkSwitch,
            			CS2000GICTranslator.fromASClassType((CS2000GICSystemProfileDO)serviceProfileDO));
            	classType = "CS2000GIC";
            } else if (serviceProfileDO instanceof OIPSystemProfileDO) {
            	/* OIP support */
            	OPIManager.getOIPService().addOIPSystemProfile(pkSwitch,
            			OIPTranslator.fromA2OIPSystemProfile((OIPSystemProfileDO)serviceProfileDO));
            	classType = "OIP";
            } else if (serviceProfileDO instanceof E911SystemProfileDO) {
                e911SPService.addServiceProfile(pkSwitch,
                        e911SPMapper.mapToE911ServiceProfile
                        ((E911SystemProfileDO) serviceProfileDO));
                classType = "E911OPTIONS";
            /* BLF provisioning */
            } else if ((Object) serviceProfileDO instanceof BLFSystemProfileDO) {
                // Unlike the other services, the BLF admin service is fetched per switch, so
                // pkSwitch goes to the getter rather than to addServiceProfile.
                OPIManager.getBlfServiceProfileAdminService(pkSwitch).
            		addServiceProfile(BLFSPMapper.mapToBLFServiceProfile(
            				(BLFSystemProfileDO) (Object) serviceProfileDO));
                classType = "Busy_Lamp_Field";
            } else { // Unsupported Service Profile
                // A null profile fails every instanceof and lands here. getClass() then throws a
                // NullPointerException, which neither catch below handles.
                SystemMessage message = (SystemMessage) new SystemMessage(
                        "SERV_PROF_TYPE_UNSUPPORTED",
                        new String[]{serviceProfileDO.getClass().getName()});
                // This RemoteException is caught just below, so callers receive the generic
                // OPI_PROVISION_ERROR API exception rather than the unsupported-type message.
                throw new RemoteException(message.getMessage());
            }
        } catch (ProvisioningException e) {
            // Provisioning failures from the services are converted to an APIException by the
            // translator, so the caller gets that translated error rather than the raw exception.
            throw ProvisioningExceptionTranslator.getAPIException(e);
        } catch (RemoteException e) {
            // Any RemoteException is collapsed into one generic error code and its own detail is
            // dropped. Both catches rethrow, so the database update below runs only after the
            // switch-side add returns normally.
            throw WSUtilities.getAPIException("OPI_PROVISION_ERROR");
        }
        // Record the added profile in the database
        OPIManager.getServiceProfileAdminService().updateDBForAddServiceProfile(
        		pkSwitch, classType, serviceProfileDO.getName());
    }

	@Override
	public void modifyServiceProfile(Integer pswitch, SystemSPNaturalKeyDO fromSP, SystemSPNaturalKeyDO toSP) throws RemoteException,
			APIException
	{

		// Every branch that does not throw sets both values, so they are never null when the local
		// update runs.
		String serviceName = null;
		String serviceProfileType = null;

		try
		{
			// Checks run top to bottom and the first match wins, so a type that extends another
			// listed type must be tested before it.
			if (toSP instanceof AgcfSystemProfileDO)
			{
				// Where fromSP is cast to the same type as toSP, a fromSP of another type throws
				// ClassCastException, which is not caught; it propagates and the local database is
				// not updated.
				OPIManager.getAGCFAdminService().modifyAgcfSystemProfile(pswitch, (AgcfSystemProfileDO) fromSP,
						(AgcfSystemProfileDO) toSP);
				serviceName = "AGCF";
				serviceProfileType = "ACCESS_CONTROL_GATEWAY_FUNCTION";
			}
			else if (toSP instanceof AdhocConfSystemProfileDO)
			{
				OPIManager.getAdhocConfService().modifyAdhocConfSystemProfile(pswitch,
						AdHocConfTranslator.fromA2AdhocConfSystemProfile((AdhocConfSystemProfileDO) fromSP),
						AdHocConfTranslator.fromA2AdhocConfSystemProfile((AdhocConfSystemProfileDO) toSP));
				serviceName = "AUDIOCONF";
				serviceProfileType = "AD_HOC_CONFERENCING";
			}
			else if (toSP instanceof AuthCodesSystemProfileDO)
			{
				OPIManager.getAuthCodesAdminService().modifyAuthCodeSystemProfile(pswitch, (AuthCodesSystemProfileDO) fromSP,
						(AuthCodesSystemProfileDO) toSP);
				serviceName = "AUTHCODES";
				serviceProfileType = "AUTHORIZATION_CODE";
			}
			else if (toSP instanceof CPUSystemProfileDO)
			{
				OPIManager.getCPUServiceProfileAdminService().modifyCPUSystemProfile(pswitch, (CPUSystemProfileDO) fromSP,
						(CPUSystemProfileDO) toSP);
				serviceName = "CALLPICKUP";
				serviceProfileType = "CALLPICKUP";
			}
			else if (toSP instanceof CallTypeScrSystemProfileDO)
			{
				OPIManager.getCallTypeScreeningSPAdminService().modifyCallTypeScreeningSystemProfile(pswitch, fromSP,
						(CallTypeScrSystemProfileDO) toSP);
				serviceName = "CALLTYPEBASED";
				serviceProfileType = "CALL_TYPE_BASED_SCREENING";
			}
			else if (toSP instanceof MeetMeSystemProfileDO)
			{
				// MeetMe profile modification is refused; the RemoteException is caught below and
				// rethrown as an API exception, so nothing is sent to the switch or written
				// locally.
				SystemMessage message = new SystemMessage("A2_MMC_SERV_PROF_MODIFICATION");
				RemoteException re = new RemoteException(message.toString());
				throw re;
			}
			else if (toSP instanceof PresenceSystemProfileDO)
			{
				OPIManager.getPresenceSPAdminService().modifyPresenceSystemProfile(pswitch, fromSP, (PresenceSystemProfileDO) toSP);
				serviceName = "PRESENCE";
				serviceProfileType = "PRESENCE";
			}
			else if (toSP instanceof UCommSystemProfileDO)
			{
				// UComm profile modification is refused the same way as MeetMe.
				SystemMessage message = new SystemMessage("A2_UCOM_SERV_PROF_MODIFICATION");
				RemoteException re = new RemoteException(message.toString());
				throw re;
			}
			else if (toSP instanceof IPLSystemProfileDO)
			{
				OPIManager.getIntercomTerminationSPAdminService().modifyIntercomTerminationSystemProfile(pswitch, fromSP,
						(IPLSystemProfileDO) toSP);
				serviceName = "INTERCOMTERM";
				serviceProfileType = "INTERCOM_TERMINATION";
			}
			else if (toSP instanceof CrbtSystemProfileDO)
			{
				OPIManager.getCRBTSPAdminService().modifyCRBTSystemProfile(pswitch, fromSP, (CrbtSystemProfileDO) toSP);
				serviceName = "CRBT";
				serviceProfileType = "COLORFUL_RINGBACK_TONES";
			}
			else if (toSP instanceof CallFwdSystemProfileDO)
			{
				OPIManager.getCallFwdVariantsSPAdminService().modifyCallFwdVariantsSystemProfile(pswitch, fromSP,
						(CallFwdSystemProfileDO) toSP);
				serviceName = "CFWDVARIANTS";
				serviceProfileType = "CALL_FORWARD_VARIANTS";
			}
			else if (toSP instanceof CallGrabSystemProfileDO)
			{
				OPIManager.getCallGrabSPAdminService().modifyCallGrabberSystemProfile(pswitch, fromSP, (CallGrabSystemProfileDO) toSP);
				serviceName = "CALLGRAB";
				serviceProfileType = "CALL_GRABBER";
			}
			else if (toSP instanceof CallReturnSystemProfileDO)
			{
				OPIManager.getCallReturnSPAdminService().modifyCallReturnSystemProfile(pswitch, fromSP,
						(CallReturnSystemProfileDO) toSP);
				serviceName = "CALLRETURN";
				serviceProfileType = "CALL_RETURN";
			}
			else if (toSP instanceof CallParkSystemProfileDO)
			{
				OPIManager.getCallParkSPAdminService().modifyCallParkSystemProfile(pswitch, fromSP, (CallParkSystemProfileDO) toSP);
				serviceName = "CALLPARK";
				serviceProfileType = "CALL_PARK";
			}
			else if (toSP instanceof CoreSvcEnggSystemProfileDO)
			{
				OPIManager.getCoreSvcSPAdminService().modifyCoreSvcSessionMgrSystemProfile(pswitch, (CoreSvcEnggSystemProfileDO) fromSP,
						(CoreSvcEnggSystemProfileDO) toSP);
				serviceName = "CORESERVICES";
				serviceProfileType = "CORE_SERVICES_SESSION_MANAGER";
			}
			else if (toSP instanceof SpeedDialSystemProfileDO)
			{
				OPIManager.getSpeedDialService().modifySpeedDialSystemProfile(pswitch, fromSP, (SpeedDialSystemProfileDO) toSP);
				serviceName = "SPEEDDIAL";
				serviceProfileType = "SPEED_DIAL";
			}
			else if (toSP instanceof WakeUpCallSPDO)
			{
				// Some services take a translated natural key for the old profile, others only its
				// name; each branch passes exactly what its service method expects.
				SystemSPNaturalKey key = SPKeyTranslator.fromA2SystemSPNaturalKey(fromSP);
				WakeUpCallSP cpSP = WUCTranslator.fromA2WakeUpCallProfile((WakeUpCallSPDO) toSP);
				OPIManager.getWakeUpCallService().modifyWakeUpCallProfile(pswitch, key, cpSP);
				serviceName = "WAKEUPCALL";
				serviceProfileType = "WAKEUP_CALL";
			}
			else if (toSP instanceof CallAnchSystemProfileDO)
			{
				OPIManager.getCallAnchService().modifyCallAnchSystemProfile(pswitch,
						SPKeyTranslator.fromA2SystemSPNaturalKey(fromSP),
						CallAnchTranslator.fromA2CallAnchProfile((CallAnchSystemProfileDO) toSP));
				serviceName = "CALLANCHORING";
				serviceProfileType = "CALL_ANCHORING";
			}
			else if (toSP instanceof MobileExtensionSystemProfileDO)
			{
				SystemSPNaturalKey key = SPKeyTranslator.fromA2SystemSPNaturalKey(fromSP);
				MobileExtensionSystemProfile profile = MobileExtensionTranslator.fromA2MobileExtensionSystemProfile((MobileExtensionSystemProfileDO) toSP);
				OPIManager.getMobileExtensionService().modifyMobileExtensionServiceProfile(pswitch, key, profile);
				serviceName = "MOBEXTN";
				serviceProfileType = "MOBILE_EXTENSION_SERVICE";
			}
			else if (toSP instanceof VoiceMailSystemProfileDO)
			{
				SystemSPNaturalKey key = SPKeyTranslator.fromA2SystemSPNaturalKey(fromSP);
				VoiceMailSystemProfile voiceSP = VoiceMailTranslator.fromA2VoiceMailSystemProfile((VoiceMailSystemProfileDO) toSP);
				OPIManager.getVoiceMailService().modifyVoiceMailServiceProfile(pswitch, key, voiceSP);
				serviceName = "VOICEMAIL";
				serviceProfileType = "VOICEMAIL_SERVICE";
			}
			else if (toSP instanceof AdvScrSystemProfileDO)
			{
				// Only the name of the old profile identifies it here; the rest of fromSP is not
				// used.
				OPIManager.getAdvancedScreeningService().modifyAdvancedScreeningServiceProfile(pswitch, fromSP.getName(),
						AdvancedScreeningServiceTranslator.fromA2SystemProfile((AdvScrSystemProfileDO) toSP));
				serviceName = "ADVSCR";
				serviceProfileType = "ADVANCED_SCREENING";
			}
			else if (toSP instanceof AddrBookSystemProfileDO)
			{
				OPIManager.getAdvancedAddressBookService().modifyAddressBookServiceProfile(pswitch, fromSP.getName(),
						AddressBookTranslator.fromA2SystemProfile((AddrBookSystemProfileDO) toSP));
				serviceName = "ADDRBOOK";
				serviceProfileType = "ADDRESS_BOOK";
			}
			else if (toSP instanceof CallLogSystemProfileDO)
			{
				OPIManager.getNetworkCallLogService().modifyNetworkCallLogServiceProfile(pswitch,
						SPKeyTranslator.fromA2SystemSPNaturalKey(fromSP),
						CallLogTranslator.fromA2CallLogSystemProfile((CallLogSystemProfileDO) toSP));
				serviceName = "NWCALLLOG";
				serviceProfileType = "NETWORK_CALL_LOG";
			}
			else if (toSP instanceof CLIRSystemProfileDO)
			{
				OPIManager.getOriginatingIDRestrictionService().modifyOriginatingIDRestrictionServiceProfile(pswitch,
						fromSP.getName(),
						OriginatingIDRestrictionServiceTranslator.fromA2SystemProfile((CLIRSystemProfileDO) toSP));
				// These name and type strings are passed unchanged to
				// updateDBForModifyServiceProfile, so they must keep their exact spelling and
				// case.
				serviceName = "clir";
				serviceProfileType = "ORIGINATING_ID_RESTRICTION";
			}
			else if (toSP instanceof AllowedClientsSystemProfileDO)
			{
				// The allowed clients service is addressed by the switch summary, so it is looked
				// up from the switch id before the call.
				a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pswitch);
				OPIManager.getAllowedClientsService().modifySystemProfile(a2Summary, fromSP.getName(),
						AllowedClientsServiceProfileTranslator.convertToGVPPObject((AllowedClientsSystemProfileDO) toSP));
				serviceName = "ALLOWEDCLIENTS";
				serviceProfileType = "ALLOWED_CLIENTS";
			}
			else if (toSP instanceof DistinctiveAlertingSPDO)
			{
				OPIManager.getDistinctiveAlertingAdminService().modifyServiceProfile(pswitch, fromSP.getName(),
						DistinctiveAlertingTranslator.fromASClassType((DistinctiveAlertingSPDO) toSP));
				serviceName = "DISTINCTIVEALERTING";
				serviceProfileType = "DISTINCTIVE_ALERTING";
			}
			else if (toSP instanceof RingToneSystemProfileDO)
			{
				RingToneSystemProfileDO spFrom = (RingToneSystemProfileDO) fromSP;
				RingToneSystemProfileDO spTo = (RingToneSystemProfileDO) toSP;
				OPIManager.getRingtoneServiceProfileAdminService().modifyRingtoneSystemProfile(pswitch, spFrom, spTo);
				serviceName = "RINGTONE";
				serviceProfileType = "RINGTONE";
			}
			else if (toSP instanceof CS2000GICSystemProfileDO)
			{
				CS2000GICSystemProfileDO spFrom = (CS2000GICSystemProfileDO) fromSP;
				CS2000GICSystemProfileDO spTo = (CS2000GICSystemProfileDO) toSP;
				OPIManager.getCS2000GICAdminService().modifyServiceProfile(pswitch, spFrom.getName(),
						CS2000GICTranslator.fromASClassType(spTo));
				serviceName = "CS2000GIC";
				serviceProfileType = "C20GIC";
			}
			else if (toSP instanceof OIPSystemProfileDO)
			{
				SystemSPNaturalKey key = SPKeyTranslator.fromA2SystemSPNaturalKey(fromSP);
				OPIManager.getOIPService().modifyOIPSystemProfile(pswitch, key, OIPTranslator.fromA2OIPSystemProfile((OIPSystemProfileDO) toSP));
				serviceName = "OIP";
				serviceProfileType = "ORIGINATING_IDENTIFICATION_PRESENTATION";
			}
			else if (toSP instanceof E911SystemProfileDO)
			{
				// Both old and new E911 profiles go through the same mapper, and the call uses the
				// service built at construction, not one from OPIManager.
				e911SPService.modifyServiceProfile(pswitch, e911SPMapper.mapToE911ServiceProfile((E911SystemProfileDO) fromSP),
						e911SPMapper.mapToE911ServiceProfile((E911SystemProfileDO) toSP));
				serviceName = "E911OPTIONS";
				serviceProfileType = "E911OPTIONS";
			}
			else if ((Object) toSP instanceof BLFSystemProfileDO)
			{
				OPIManager.getBlfServiceProfileAdminService(pswitch).modifyServiceProfile(pswitch, toSP,
						BLFSPMapper.mapToBLFServiceProfile((BLFSystemProfileDO) (Object) toSP));
				serviceName = "Busy_Lamp_Field";
				serviceProfileType = "Busy_Lamp_Field";
			}
			else
			{
				// A null toSP matches no branch and throws NullPointerException on getClass here,
				// which is not caught.
				SystemMessage message = new SystemMessage("SERV_PROF_TYPE_UNSUPPORTED", new String[] { toSP.getClass().getName() });
				throw new RemoteException(message.getMessage());
			}
		}
		catch (ProvisioningException e)
		{
			// Provisioning failures from the switch side are converted to API exceptions through
			// the translator, so no local update follows.
			throw ProvisioningExceptionTranslator.getAPIException(e);
		}
		catch (RemoteException e)
		{
			// Every RemoteException ends here, including the ones thrown on purpose for MeetMe,
			// UComm and unsupported types, so the caller gets the OPI_PROVISION_ERROR API
			// exception and not those messages.
			throw WSUtilities.getAPIException("OPI_PROVISION_ERROR");
		}

		/*
		 * all went well in the modification operation. update the local db
		 */
		OPIManager.getServiceProfileAdminService().updateDBForModifyServiceProfile(pswitch, fromSP, toSP, serviceName, serviceProfileType);
	}

    /**
     * Copies one service profile to newProfileName, records the new profile, and, if copyDomains
     * is true, assigns it every domain of the source profile. The type is matched ignoring case,
     * so "presence" and "PRESENCE" take the same branch.
     */
    @Override
    public void copyServiceProfile(Integer pkSwitch, String serviceProfileName, String newProfileName, String serviceProfileType, boolean copyDomains) throws java.rmi.RemoteException {
        String serviceName = null;
        // Runs for every type, even unsupported ones. Branches that cast this result assume its
        // concrete class matches serviceProfileType; a mismatch raises ClassCastException before
        // anything is copied. Branches that fetch their own profile object do not read it.
        SystemSPNaturalKeyDO systemSPNaturalKeyDO = OPIManager.getServiceProfileAdminService().getServiceProfile(pkSwitch, serviceProfileType, serviceProfileName);
        // Each branch must set serviceName. It is the key passed to the database update and domain
        // save below, so its exact spelling and case ("clir", "Busy_Lamp_Field") must stay as
        // written.
        if ("ACCESS_CONTROL_GATEWAY_FUNCTION".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getAGCFAdminService().copyAgcfSystemProfile(pkSwitch, (AgcfSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "AGCF";
        } else if ("AD_HOC_CONFERENCING".equalsIgnoreCase(serviceProfileType)) {
            // This admin service takes its own profile model, so the generic object is converted
            // first. The same applies to meet-me, advanced screening and address book.
            OPIManager.getAdhocConfService().copyAdhocConfSystemProfile(pkSwitch, AdHocConfTranslator.fromA2AdhocConfSystemProfile((AdhocConfSystemProfileDO) systemSPNaturalKeyDO),
                    newProfileName, copyDomains);
            serviceName = "AUDIOCONF";
        } else if ("AUTHORIZATION_CODE".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getAuthCodesAdminService().copyAuthCodeSystemProfile(pkSwitch, (AuthCodesSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "AUTHCODES";
        } else if ("CALLPICKUP".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getCPUServiceProfileAdminService().copyCPUSystemProfile(pkSwitch, (CPUSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "CALLPICKUP";
        } else if ("CALL_TYPE_BASED_SCREENING".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getCallTypeScreeningSPAdminService().copyCallTypeScreeningSystemProfile(pkSwitch, (CallTypeScrSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "CALLTYPEBASED";
        } else if ("MEET_ME_CONFERENCING".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getMeetMeConfService().copyMeetMeConfSystemProfile(pkSwitch, MeetMeConfTranslator.fromA2MeetMeSystemProfile((MeetMeSystemProfileDO) systemSPNaturalKeyDO), newProfileName, copyDomains);
            serviceName = "MEETME";
        } else if ("PRESENCE".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getPresenceSPAdminService().copyPresenceSystemProfile(pkSwitch, (PresenceSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "PRESENCE";
        } else if ("UNIFIED_COMMUNICATIONS".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getUCommSPAdminService().copyUnifiedCommunicationsSystemProfile(pkSwitch, (UCommSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "UCOMM";
        } else if ("INTERCOM_TERMINATION".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getIntercomTerminationSPAdminService().copyIntercomTerminationSystemProfile(pkSwitch, (IPLSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "INTERCOMTERM";
        } else if ("COLORFUL_RINGBACK_TONES".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getCRBTSPAdminService().copyCRBTSystemProfile(pkSwitch, (CrbtSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "CRBT";
        } else if ("CALL_FORWARD_VARIANTS".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getCallFwdVariantsSPAdminService().copyCallFwdVariantsSystemProfile(pkSwitch, (CallFwdSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "CFWDVARIANTS";
        } else if ("CALL_GRABBER".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getCallGrabSPAdminService().copyCallGrabberServiceProfile(pkSwitch, (CallGrabSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "CALLGRAB";
        } else if ("CALL_PARK".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getCallParkSPAdminService().copyCallParkSystemProfile(pkSwitch, (CallParkSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "CALLPARK";
        } else if ("CALL_RETURN".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getCallReturnSPAdminService().copyCallReturnServiceProfile(pkSwitch, (CallReturnSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "CALLRETURN";

        } else if ("SPEED_DIAL".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getSpeedDialService().copySpeedDialSystemProfile(pkSwitch, (SpeedDialSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "SPEEDDIAL";
        } else if ("WAKEUP_CALL".equalsIgnoreCase(serviceProfileType)) {
            // These types read the source profile through their own service by name, not from the
            // generic lookup.
            WakeUpCallSP sp = OPIManager.getWakeUpCallService().getWakeUpCallProfile(pkSwitch, serviceProfileName);
            OPIManager.getWakeUpCallService().copyWakeUpSystemProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "WAKEUPCALL";
        } else if ("CALL_ANCHORING".equalsIgnoreCase(serviceProfileType)) {
            CallAnchSystemProfile sp = OPIManager.getCallAnchService().getCallAnchSystemProfile(pkSwitch, serviceProfileName);
            OPIManager.getCallAnchService().copyCallAnchSystemProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "CALLANCHORING";
        } else if ("MOBILE_EXTENSION_SERVICE".equalsIgnoreCase(serviceProfileType)) {
            MobileExtensionSystemProfile sp = OPIManager.getMobileExtensionService().getMobileExtensionServiceProfile(pkSwitch, serviceProfileName);
            OPIManager.getMobileExtensionService().copyMobileExtensionSystemProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "MOBEXTN";
        } else if ("VOICEMAIL_SERVICE".equalsIgnoreCase(serviceProfileType)) {
            VoiceMailSystemProfile sp = OPIManager.getVoiceMailService().getVoiceMailServiceProfile(pkSwitch, serviceProfileName);
            OPIManager.getVoiceMailService().copyVoiceMailSystemProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "VOICEMAIL";
        } else if ("ADVANCED_SCREENING".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getAdvancedScreeningService().copyAdvancedScreeningServiceProfile(pkSwitch, AdvancedScreeningServiceTranslator.fromA2SystemProfile((AdvScrSystemProfileDO) systemSPNaturalKeyDO),
                    newProfileName, copyDomains);
            serviceName = "ADVSCR";
        } else if ("ADDRESS_BOOK".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getAdvancedAddressBookService().copyAddressBookServiceProfile(pkSwitch, AddressBookTranslator.fromA2SystemProfile((AddrBookSystemProfileDO) systemSPNaturalKeyDO),
                    newProfileName, copyDomains);
            serviceName = "ADDRBOOK";
        } else if ("NETWORK_CALL_LOG".equalsIgnoreCase(serviceProfileType)) {
            CallLogSystemProfile sp = OPIManager.getNetworkCallLogService().getNetworkCallLogServiceProfile(pkSwitch, serviceProfileName);
            OPIManager.getNetworkCallLogService().copyNetworkCallLogServiceProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "NWCALLLOG";
        } else if ("ORIGINATING_ID_RESTRICTION".equalsIgnoreCase(serviceProfileType)) {
            OriginatingIDRestrictionSystemProfile sp = OPIManager.getOriginatingIDRestrictionService().getOriginatingIDRestrictionServiceProfile(pkSwitch, serviceProfileName);
            OPIManager.getOriginatingIDRestrictionService().copyOriginatingIDRestrictionServiceProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "clir";
        } else if ("ALLOWED_CLIENTS".equalsIgnoreCase(serviceProfileType)) {
            // The allowed-clients service is keyed by switch summary instead of pkSwitch. The
            // summary is stored in the inherited a2Summary field.
            a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
            AllowedClientsSystemProfileData sp = OPIManager.getAllowedClientsService().getSystemProfile(a2Summary, serviceProfileName);
            OPIManager.getAllowedClientsService().copyAllowedClientsSystemProfile(a2Summary, sp, newProfileName, copyDomains);
            serviceName = "ALLOWEDCLIENTS";
        } else if ("DISTINCTIVE_ALERTING".equalsIgnoreCase(serviceProfileType)) {
            DistinctiveAlertingSystemProfile sp = OPIManager.getDistinctiveAlertingAdminService().getServiceProfile(pkSwitch, serviceProfileName);
            OPIManager.getDistinctiveAlertingAdminService().copyServiceProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "DISTINCTIVEALERTING";
        } else if ("RINGTONE".equalsIgnoreCase(serviceProfileType)) {
            OPIManager.getRingtoneServiceProfileAdminService().copyRingtoneSystemProfile(pkSwitch, (RingToneSystemProfileDO) systemSPNaturalKeyDO, newProfileName, copyDomains);
            serviceName = "RINGTONE";
        } else if ("C20GIC".equalsIgnoreCase(serviceProfileType)) {
            CS2000GICSystemProfile sp = OPIManager.getCS2000GICAdminService().getServiceProfile(pkSwitch, serviceProfileName);
            OPIManager.getCS2000GICAdminService().copyServiceProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "CS2000GIC";
        } else if ("ORIGINATING_IDENTIFICATION_PRESENTATION".equalsIgnoreCase(serviceProfileType)) {
            OIPSystemProfile sp = OPIManager.getOIPService().getOIPSystemProfile(pkSwitch, serviceProfileName);
            OPIManager.getOIPService().copyOIPSystemProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "OIP";
        } else if ("E911OPTIONS".equalsIgnoreCase(serviceProfileType)) {
            E911ServiceProfile sp = e911SPService.getServiceProfile(pkSwitch, serviceProfileName);
            // The E911 copy takes no copyDomains flag. Domains are still copied by the common step
            // below when copyDomains is true.
            e911SPService.copyServiceProfile(pkSwitch, sp, newProfileName);
            serviceName = "E911OPTIONS";
        } else if ("Busy_Lamp_Field".equalsIgnoreCase(serviceProfileType)) {
            // The BLF admin service is obtained per switch, so it is fetched with pkSwitch before
            // each call.
            BLFServiceProfile sp = OPIManager.getBlfServiceProfileAdminService(pkSwitch).getServiceProfile(serviceProfileName);
            OPIManager.getBlfServiceProfileAdminService(pkSwitch).copyServiceProfile(pkSwitch, sp, newProfileName, copyDomains);
            serviceName = "Busy_Lamp_Field";
        } else {
            // Unsupported types fail here, after the generic lookup but before any database update
            // or domain copy.
            SystemMessage message = new SystemMessage("SERV_PROF_TYPE_UNSUPPORTED", new String[] {
                    serviceProfileType
            });
            throw new java.rmi.RemoteException(message.getMessage());
        }

        ServiceProfileAdminService service = OPIManager.getServiceProfileAdminService();
        // This runs only after a branch's copy call has returned without throwing. An exception
        // from the copy skips both the database update and the domain copy.
        service.updateDBForAddServiceProfile(pkSwitch, serviceName, newProfileName);
        if (copyDomains) {
            // Domains are read from the source profile, keyed by the request's type string and the
            // source name.
            String[] allAssignedDomains = OPIManager.getServiceProfileAdminService().getServiceProfileDomains(pkSwitch, serviceProfileType, serviceProfileName);
            // A null result means no domain save is made. An empty array still calls the save with
            // an empty list.
            if (allAssignedDomains != null) {
                // The first list is always empty. The second carries every source domain, wrapped
                // in a mutable ArrayList.
                service.saveDomainsServiceProfile(pkSwitch, serviceName, serviceProfileType, newProfileName, new ArrayList<String>(), new ArrayList<String>(Arrays.asList(allAssignedDomains)));
            }
        }
    }

    /**
     * Returns the first time-block group of the route's time-of-day condition. It returns null
     * when the condition, the time condition or the block array is missing or empty.
     * pilotDNRouteDO itself must not be null.
     */
    private UCDTimeBlockGroupNKDO getUCDTimeBlockGroup(PilotDNRouteDO pilotDNRouteDO) {

        UCDTimeBlockGroupNKDO ucdTimeBlockGroupNKDO = null;

        PilotDNConditionDO pilotDNConditionDO = pilotDNRouteDO.getCondition();
        if (pilotDNConditionDO != null) {
            UCDTimeOfDayConditionDO ucdTimeOfDayConditionDO = pilotDNConditionDO.getTimeCondition();
            if (ucdTimeOfDayConditionDO != null) {
                UCDTimeBlockGroupNKDO[] ucdTimeBlockGroupNKDOs = ucdTimeOfDayConditionDO.getUcdTimeBlocks();
                if (ucdTimeBlockGroupNKDOs != null && ucdTimeBlockGroupNKDOs.length > 0) {
                    // Only index 0 is used. With blocks {G1, G2}, G1 is returned and G2 is
                    // ignored.
                    ucdTimeBlockGroupNKDO = ucdTimeBlockGroupNKDOs[0];
                }
            }
        }

        return ucdTimeBlockGroupNKDO;
    }

    /**
     * Returns a record of type ShortDialingCodeFeatureXLA provided a domain name and FeatureTranslation record is input.
     *
     */
    @Override
    public ShortDialingCodeFeatureXLADO getShortDialingCodeFeatureXLA(Integer pkSwitch, String domainName, String sdcTransName)
            throws java.rmi.RemoteException {
        // The switch summary selects which switch's short-dialing-code service handles the
        // request.
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        ShortDialingCodeFeatureXLADO sdcDO = null;

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        ShortDialingCodeAdminIF sdcService = OPIServiceManager.getShortDialCodeAdminService(a2Summary);
        FeatureXLANaturalKeyDO sdcTrans = new FeatureXLANaturalKeyDO(sdcTransName);

        try {
            // May return null when the service finds no match; that value is returned unchanged.
            sdcDO = sdcService.getShortDialingCodeFeatureXLA(domain, sdcTrans);
        } catch (ProvisioningException e) {
            // Only the provisioning message text is carried over. The original exception is not
            // attached as the cause, so callers see a RemoteException whose stack starts here.
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }

        return sdcDO;

    }


    /**
     * Returns a record of type CallScrFeatureXLA provided a domain name and CallScrFeatureTranslation record is input.
     *
     */
    @Override
    public CallScrFeatureXLADO getCallScrFeatureXLA(Integer pkSwitch, String domainName, String cscTransName)
            throws java.rmi.RemoteException {
        SwitchSummary a2Summary = getA2Summary(pkSwitch);
        CallScrFeatureXLADO sdcDO = null;

        DomainNaturalKeyDO domain = new DomainNaturalKeyDO(domainName);
        // This is the call-type-screening feature-translation service for the switch given by the
        // summary.
        CallScrFeatureXLAAdminIF sdcService = OPIServiceManager.getCallTypeScrFeatureXLAAdminService(a2Summary);
        FeatureXLANaturalKeyDO cscTrans = new FeatureXLANaturalKeyDO(cscTransName);

        try {
            sdcDO = sdcService.getCallScrFeatureXLA(domain, cscTrans);
        } catch (ProvisioningException e) {
            // As in the short-dialing-code lookup, only the provisioning message text reaches the
            // caller.
            RemoteException re = new RemoteException(e.getMessage1());
            throw re;
        }

        return sdcDO;

    }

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
	
	/**
	 * Deletes a data entity with a system-defined name on the A2, dispatching on the given entity type.
	 */
	@Override
	public void deleteSystemDataEntity(Integer pkSwitch, String systemDataEntityType,
			String systemDataNameToDelete) throws RemoteException,
			APIException {
		// Type matching ignores case, and a null or unrecognized type matches no branch, so the
		// call returns without doing anything or reporting an error.
		if ("MOBILE_EXTENSION_SERVICE".equalsIgnoreCase(systemDataEntityType)) {
			FeatureXLANaturalKey key = new FeatureXLANaturalKey();
			key.setName(systemDataNameToDelete);
			// Only the name is set on the key; the mobile extension service looks up the system
			// feature XLA by name alone.
			OPIManager.getMobileExtensionService().removeMobileExtensionSystemFeatureXLA(pkSwitch, key);
		} else if ("VOICEMAIL_HOST_SERVICE".equalsIgnoreCase(systemDataEntityType) || 
				"VOICEMAIL_SIP_SERVICE".equalsIgnoreCase(systemDataEntityType) ||
				"VOICEMAIL_TRUNK_SERVICE".equalsIgnoreCase(systemDataEntityType) || 
				"VOICEMAIL_LINE_SERVICE".equalsIgnoreCase(systemDataEntityType) ||
				"VOICEMAIL_PREFIX_SERVICE".equalsIgnoreCase(systemDataEntityType)) {
			// All five voicemail types go to one call, and the original type string is passed
			// through so the voicemail service can tell which kind of entity to delete.
			OPIManager.getVoiceMailService().deleteSystemDataEntity(pkSwitch, systemDataEntityType, systemDataNameToDelete);
		} else if ("SUBSCRIBER_LOCATION_AND_ROUTING".equalsIgnoreCase(systemDataEntityType)) {
			// For this type the name to delete is ignored; the entity is removed by clearing the
			// switch's default LDAP domain to null.
			SLRLDAPAdminService service = OPIManager.getSLRLDAPAdminService();
			service.setDefaultLDAPDomain(getA2Summary(pkSwitch), null);
		} else if ("RINGTONE".equalsIgnoreCase(systemDataEntityType)) {
			// The ringtone is identified by its name only, wrapped in the ringtone natural key.
			OPIManager.getRingtoneAdminService().removeRingTone(
					getA2Summary(pkSwitch), new RingToneNaturalKeyDO(
							systemDataNameToDelete));
		}
	}
	
	/**
	 * Returns true only when the license key lookup returns without throwing. A
	 * ProvisioningException is read as "not licensed" and logged at info level. A RemoteException
	 * also yields false but is logged as an error, so a communication failure looks the same to
	 * the caller as a missing license.
	 */
	private boolean isA2ServiceLicensed(Integer pkSwitch, String licenseCode) {
		boolean isLicensed = false;
		SwitchSummary a2Summary = null;
		try {
			a2Summary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
			LicenseKeyAdminIF licenseService = OPIServiceManager.getLicenseKeyAdminService(a2Summary);
			// The returned key is not inspected; reaching the next line is what counts as
			// licensed.
			licenseService.getLicenseKey(new LicenseKeyCodeDO(licenseCode));
			isLicensed = true;
		} catch (com.nortelnetworks.ws.common.ProvisioningException e) {
			Log.info(licenseCode + " is not licensed on switch " + a2Summary.getSwitchName() + ". ");
		} catch (RemoteException re) {
			Log.error(re, "RemoteException calling isA2ServiceLicensed on switch " + a2Summary.getSwitchName() + ".");
		}
		
		return isLicensed;
	}
	

	/**
	 *
	 * @return returns all the system service profile names present on the switch for the given service
	 */
	@Override
	public SystemSPNaturalKeyDO[] getServiceProfilesForSelectedService(
			SwitchSummary targetA2Summary, String service, 
			HashMap<String, SystemSPNaturalKeyDO[]> systemServiceProfilesMap)
			throws ProvisioningException, RemoteException {
	
		// Starts as an empty array so that a null switch or an unrecognized service name returns
		// an empty result rather than null.
		SystemSPNaturalKeyDO[] serviceProfiles = new SystemSPNaturalKeyDO[0];
		 
		// With no target switch, nothing is looked up and the map is left unchanged.
		if (targetA2Summary != null) {
			// get systemServiceProfileNames
			try {
				// The service name must not be null, because equalsIgnoreCase is called on it.
				// Matching ignores case, but the map key below keeps the caller's exact spelling.
				if (service.equalsIgnoreCase("presence")) {
						 
						 PresenceServiceProfileAdminIF presenceSPService = OPIServiceManager.getPresenceServiceProfileAdminService(targetA2Summary);
						 serviceProfiles = presenceSPService.getAllSystemProfileNames();
						 
				} else if (service.equalsIgnoreCase("meetme")) {
						 MeetMeServiceProfileAdminIF meetmeSPService = OPIServiceManager.getMeetMeServiceProfileAdminService(targetA2Summary);
							 serviceProfiles = meetmeSPService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("im")) {
						 InstantMessagingSPAdminIF spService = OPIServiceManager.getInstantMessagingSPAdminService(targetA2Summary);
						 // The short name "im" selects the instant messaging profiles.
						 serviceProfiles = spService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("advscr")) {
					AdvScrServiceProfileAdminIF asService = OPIServiceManager.getAdvScrSPAdminService(targetA2Summary);
					serviceProfiles = asService.getAllSystemProfileNames();
					
				} else if (service.equalsIgnoreCase("callpark")) {
						 CallParkServiceProfileAdminIF cpService = OPIServiceManager.getCallParkSPAdminService(targetA2Summary);
						 serviceProfiles = cpService.getAllSystemProfileNames();		
				} else if (service.equalsIgnoreCase("voicemail")) {
					 	VoiceMailServiceProfileAdminIF vmService = OPIServiceManager.getVoiceMailServiceProfileAdminService(targetA2Summary);
						serviceProfiles = vmService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("addrbook")) {
					 AddrBookServiceProfileAdminIF addrBookService = OPIServiceManager.getAddrBookServiceProfileAdminService(targetA2Summary);
				       serviceProfiles = addrBookService.getAllSystemProfileNames();
				    
				} else if (service.equalsIgnoreCase("crbt")) {
					 CrbtServiceProfileAdminIF crbtService = OPIServiceManager.getCrbtSPAdminService(targetA2Summary);
					 serviceProfiles = crbtService.getAllSystemProfileNames();
		    
				} else if (service.equalsIgnoreCase("mobextn")) {
		         MobileExtensionServiceProfileAdminIF mobExtnService = OPIServiceManager.getMobileExtensionSPAdminService(targetA2Summary);
			      serviceProfiles = mobExtnService.getAllSystemProfileNames();
		    
				} else if (service.equalsIgnoreCase("allowedclients")) {
		        AllowedClientsServiceProfileAdminIF acService = OPIServiceManager.getAllowedClientsSPAdminService(targetA2Summary);
		         serviceProfiles = acService.getAllSystemProfileNames();
		    
				} else if (service.equalsIgnoreCase("clientcollab")) {
			         ClientCollabServiceProfileAdminIF ccService = OPIServiceManager.getClientCollaborationSPAdminService(targetA2Summary);
			          serviceProfiles = ccService.getAllSystemProfileNames();
			    
				} else if (service.equalsIgnoreCase("nwcalllog")) {
						 CallLogServiceProfileAdminIF nclService = OPIServiceManager.getNWCallLogSPAdminService(targetA2Summary);
						 serviceProfiles = nclService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("video")) {
						VideoServiceProfileAdminIF videoService = OPIServiceManager.getVideoServiceProfileAdminService(targetA2Summary);
						serviceProfiles = videoService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("audioconf")) {
					     // The name "audioconf" selects the ad hoc conference profile service.
					     AdhocConfServiceProfileAdminIF audConfService = OPIServiceManager.getAdhocConfServiceProfileAdminService(targetA2Summary);
					        serviceProfiles  = audConfService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("selreject")) {
					SelectiveCallRejectServiceProfileAdminIF scrService = OPIServiceManager.getSelectiveCallRejectServiceProfileAdminService(targetA2Summary);
					 serviceProfiles = scrService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("callgrab")) {
						 CallGrabServiceProfileAdminIF callGrabService = OPIServiceManager.getCallGrabServiceProfileAdminService(targetA2Summary);
						 serviceProfiles = callGrabService .getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("calltypebased")) {
					CallTypeScrServiceProfileAdminIF ctsService = OPIServiceManager.getCallTypeScrSPService(targetA2Summary);
					serviceProfiles = ctsService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("hotline")) {
						 HotlineServiceProfileAdminIF hlService = OPIServiceManager.getHotlineService(targetA2Summary);
						 serviceProfiles = hlService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("tr87clientcontrol")) {
					TR87ClientControlServiceProfileAdminIF tr87Service = OPIServiceManager.getTR87ClientControlService(targetA2Summary);
					serviceProfiles = tr87Service.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("agcf")) {
					AgcfServiceProfileAdminIF agcfService = OPIServiceManager.getAgcfService(targetA2Summary);
					serviceProfiles = agcfService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("callreturn")) {
						 CallReturnServiceProfileAdminIF crService = OPIServiceManager.getCallReturnSPAdminService(targetA2Summary);
						 serviceProfiles = crService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("threewaycall")) {
						 ThreeWayCallSPAdminIF twcService = OPIServiceManager.getThreeWayCallSPAdminService(targetA2Summary);
						 serviceProfiles = twcService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("denyallcalls")) {
						 DenyAllCallsServiceProfileAdminIF dacService = OPIServiceManager.getDenyAllCallsSPAdminService(targetA2Summary);
						 serviceProfiles = dacService.getAllSystemProfileNames();	
				} else if (service.equalsIgnoreCase("mcr")) {
					    MCRServiceProfileAdminIF mcrService = OPIServiceManager.getMCRSPAdminService(targetA2Summary);
					    serviceProfiles = mcrService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("multipleregister")) {
					// The name "multipleregister" selects the MLR profile service.
					MLRServiceProfileAdminIF mlrService = OPIServiceManager.getMultipleRegisterSPAdminService(targetA2Summary);
					serviceProfiles = mlrService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("qos")) {
				   QoSServiceProfileAdminIF qosService = OPIServiceManager.getQOSAdminService(targetA2Summary);
				   serviceProfiles = qosService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("callpickup")) {
					CPUServiceProfileAdminIF cpuService = OPIServiceManager.getCPUServiceProfileAdminService(targetA2Summary);
					serviceProfiles = cpuService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("acccodes")) {
				    AccountCodesServiceProfileAdminIF accCodesService = OPIServiceManager.getAccCodeServiceProfileAdminService(targetA2Summary);
				    serviceProfiles = accCodesService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("authcodes")) {
				    AuthCodesAdminIF authCodeService = OPIServiceManager.getAuthCodesAdminService(targetA2Summary);
				    serviceProfiles = authCodeService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("cfwdvariants")) {
			    // The name "cfwdvariants" selects the call forward profile service.
			    CallFwdServiceProfileAdminIF cFwdService = OPIServiceManager.getCallFwdServiceProfileAdminService(targetA2Summary);
			    serviceProfiles = cFwdService.getAllSystemProfileNames();
			    } else if (service.equalsIgnoreCase("clir")) {
				    CLIRServiceProfileAdminIF clirService = OPIServiceManager.getCLIRServiceProfileAdminService(targetA2Summary);
				    serviceProfiles = clirService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("equalaccess")) {
				     EqualAccessServiceProfileAdminIF equalAccessService = OPIServiceManager.getEqulAccServiceProfileAdminService(targetA2Summary);
				     serviceProfiles = equalAccessService.getAllSystemProfileNames();
				} else if (service.equalsIgnoreCase("tdmmwi")) {
				    TdmMwiServiceProfileAdminIF tdmService = OPIServiceManager.getTdmMwiServiceProfileAdminIFService(targetA2Summary);
				    serviceProfiles = tdmService.getAllSystemProfileNames();
				
				} else if (service.equalsIgnoreCase("ncwd")) {
				  NcwdServiceProfileAdminIF ncwdService = OPIServiceManager.getNcwdServiceProfileAdminService(targetA2Summary);
			      serviceProfiles = ncwdService.getAllSystemProfileNames();
			} else if (service.equalsIgnoreCase("ucomm")) {
			     UCommServiceProfileAdminIF uCommService = OPIServiceManager.getUCommServiceProfileAdminService(targetA2Summary);
			     serviceProfiles = uCommService.getAllSystemProfileNames();
			}else if (service.equalsIgnoreCase("shortmessage")) {
			    ShortMessageServiceProfileAdminIF smSPAService = OPIServiceManager.getShortMessageService(targetA2Summary);
			    serviceProfiles = smSPAService.getAllSystemProfileNames();
			  } else if (service.equalsIgnoreCase("intercomterm")) {
				  IntercomTerminationAdminIF intercomTermService = OPIServiceManager.getIntercomTerminationAdminService(targetA2Summary);
				    serviceProfiles = intercomTermService.getAllSystemProfileNames();
			  }else if (service.equalsIgnoreCase("speeddial")) {
				  SpeedDialSPAdminIF sdService = OPIServiceManager.getSpeedDialServiceProfileAdminService(targetA2Summary);
				  serviceProfiles = sdService.getAllSystemProfileNames();
			  }else if (service.equalsIgnoreCase("wakeupcall")) {
				  WakeUpCallAdminIF wkupService = OPIServiceManager.getWakeUpCallAdminService(targetA2Summary);
				  serviceProfiles = wkupService.getAllSystemProfileNames();
			  }else if (service.equalsIgnoreCase("callanchoring")) {
				  CallAnchServiceProfileAdminIF caservice = OPIServiceManager.getCallAnchServiceProfileAdminIF(targetA2Summary);
				  serviceProfiles = caservice.getAllSystemProfileNames();
			  }else if (service.equalsIgnoreCase("oip")) {
				  OIPServiceProfileAdminIF oipservice = OPIServiceManager.getOIPServiceProfileAdminIF(targetA2Summary);
				  serviceProfiles = oipservice.getAllSystemProfileNames();
			  }
				
			     // The map entry is written for every name that reaches this point, including
			     // unrecognized names, which are stored with the empty array. Whatever the remote
			     // call returned, including null, is stored as is. "Presence" and "presence"
			     // become separate keys. If a lookup throws, this line is skipped and the map
			     // keeps any earlier entry for that name.
			     systemServiceProfilesMap.put(service, serviceProfiles);
			} catch (com.nortelnetworks.ws.common.ProvisioningException e) {
				// The provisioning error is rethrown as a RemoteException that carries only the
				// text from getMessage1. The original exception is not attached as the cause, so
				// its stack trace is lost to callers.
				RemoteException re = new RemoteException(e.getMessage1());
				throw re;
			}
		}
		
		// Returns the same array that was just stored in the map, so callers can use either one.
		return serviceProfiles;
	}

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
	/**
	 * Returns the directory number of another active station on the same switch and domain that has
	 * CONVMOBILITY with the given mobile phone number, or null if there is none.
	 */
	@Override
	public String isMobilePhoneValidWithCONVMOBILE(int stationSID, int pkSwitch, String mobilePhone, String domainName) throws PersisterException {
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			String qry = "SELECT st.directory_number from in_station st, in_key key, in_ft_mbr ft, in_ft_mbr ft2, in_fprop_mbr fp2, in_sbs_address sa where "
					+ "st.station_sid = key.station_sid and st.status_code = 1 and st.address_sid = sa.address_sid and "
					+ "st.station_version = key.station_version and ft.feature_code = 'CONVMOBILITY' and sa.mobile_phone = ? and key.key_member_sid = ft.key_member_sid and "
					+ "st.pk_switch = ? and st.station_sid != ? and ft2.key_member_sid = key.key_member_sid and ft2.feature_code = 'USER' and "
					+ "fp2.feature_member_sid = ft2.feature_member_sid and fp2.feature_property_code = 'DOMAIN' and fp2.value = ?";
			stmt = getJDBCConnection().prepareStatement(qry);
			stmt.setString(1, mobilePhone);
			stmt.setInt(2, pkSwitch);
			// This excludes the station being checked, so its own number never counts as a
			// conflict.
			stmt.setInt(3, stationSID);
			stmt.setString(4, domainName);
			rset = DBUtil.executeQuery(stmt, qry, "isMobilePhoneValidWithCONVMOBILE");
			String directoryNumber = null;
			// Only the first row is read, and the query has no ORDER BY, so when several stations
			// match, which directory number comes back depends on the database.
			if (rset.next()) {
				// Fetch the directory number from the ResultSet returned by the SQL query
				directoryNumber = rset.getString(1);
			}
			return directoryNumber;
		} catch (PersisterException sqe) {
			// PersisterException is rethrown as is so that it is not wrapped twice; every other
			// exception gets wrapped.
			throw sqe;
		} catch (Exception e) {
			throw new PersisterException(e);
		}
	}

	/**
	 * Adds the switch service profile configuration for a given pk switch
	 */
	@Override
	public void addSwitchServiceProfileConfig(String serviceName, String profileName, Integer pkSwitch) {
		try {
			if (StringUtil.isNotEmpty(serviceName) && StringUtil.isNotEmpty(profileName) && pkSwitch != null) {
				String[] cfgNames = ServiceUtils.getServiceProfileConfigNames(serviceName.toLowerCase());
				// Only a five-entry name array is used: index 3 names the profile config type and
				// index 2 its parent. Any other length makes the call do nothing.
				if (cfgNames != null && cfgNames.length == 5) {
					SwitchSummary a2SwitchSummary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
					if (a2SwitchSummary != null) {
						Config config = new Config(cfgNames[3], "A2");
						// The name is stored lower-cased because removal compares against the
						// lower-cased profile name.
						config.findConfigAttribute("name").setValue(profileName.toLowerCase());
						Config switchConfig = a2SwitchSummary.getSwitch().getConfig().getChildConfig(cfgNames[2]); /* profile parent config is located at 2 index */
						// the import leaves no array of a type the server had no profile of: the first profile starts it
						if (switchConfig == null) {
							switchConfig = new Config(cfgNames[2], "A2");
							a2SwitchSummary.getSwitch().getConfig().addChildConfig(switchConfig);
						}
						if (switchConfig != null) {
							switchConfig.addChildConfig(config);
							switchConfig.store();
						}
					}
				}
			}
		} catch (PropertyTypeException | BOException e) {
			// Failures are only logged, so the caller gets no sign that nothing was added.
			Log.error(e);
		}
	}

	/**
	 * Removes the switch service profile configuration for a given pk switch.
	 */
	@Override
	public void removeSwitchServiceProfileConfig(String serviceName, String profileName, Integer pkSwitch) {
		try {
			if (StringUtil.isNotEmpty(serviceName) && StringUtil.isNotEmpty(profileName) && pkSwitch != null) {
				String[] cfgNames = ServiceUtils.getServiceProfileConfigNames(serviceName.toLowerCase());
				if (cfgNames != null && cfgNames.length == 5) {
					SwitchSummary a2SwitchSummary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
					if (a2SwitchSummary != null) {
						Config switchConfig = a2SwitchSummary.getSwitch().getConfig().getChildConfig(cfgNames[2]); /* profile parent config is located at 2 index */
						if (switchConfig != null) {
							Config cfgToDelete = null;
							for (Iterator iterator = switchConfig.getChildConfigs().iterator(); iterator.hasNext();) {
								Config c = (Config) iterator.next();
								// profile names are stored in lower case
								if (c.findConfigAttribute("name").getValue().equals(profileName.toLowerCase())) {
									cfgToDelete = c;
									// Only the first child with a matching name is removed; any
									// later one with the same name stays.
									break;
								}
							}
							if (cfgToDelete != null) {
								switchConfig.removeChild(cfgToDelete);
								switchConfig.store();
							}
						}
					}
				}
			}
		} catch (BOException e) {
			Log.error(e);
		}
	}

	/**
	 * Renames the profile on the given switch, then on each switch returned for its config SID. If
	 * the summary is null, only the given switch is updated. Any empty or null argument makes this
	 * do nothing.
	 */
	@Override
	public void updateStationServiceProfileWithAssociatedC20s(Integer pkSwitch, String profileNameToUpdate, String newProfileName, String serviceName) {
		if (StringUtil.isNotEmpty(serviceName) && StringUtil.isNotEmpty(profileNameToUpdate) && StringUtil.isNotEmpty(newProfileName) && pkSwitch != null) {
			OPIManager.getService().updateStationServiceProfile(pkSwitch, profileNameToUpdate, newProfileName, serviceName);
			SwitchSummary a2SwitchSummary = SwitchManager.getSwitchManager().getSwitchSummary(pkSwitch);
			if (a2SwitchSummary != null) {
				ArrayList<Integer> associatedC20s = SwitchManager.getService().getAssignedC20sOfA2(a2SwitchSummary.getConfigSID());
				if (associatedC20s != null && !associatedC20s.isEmpty()) {
					for (int i = 0; i < associatedC20s.size(); i++) {
						OPIManager.getService().updateStationServiceProfile(associatedC20s.get(i), profileNameToUpdate, newProfileName, serviceName);
					}
				}
			}
		}
	}

	/**
	 * The system service profiles the A2's domain port reports for the directory number in the
	 * domain.
	 */
	@Override
	public SystemSPNaturalKeyDO[] getServiceProfilesForDoamin(final SwitchSummary swSummary, final String domainName,
			final String dn) throws ProvisioningException, RemoteException {
		DomainAdminIF domainService = OPIServiceManager.getDomainAdminService(swSummary);
		return domainService.getServiceProfilesForDomain(new DomainNaturalKeyDO(domainName), dn);
	}
}
