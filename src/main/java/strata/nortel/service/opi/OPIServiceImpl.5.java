package strata.nortel.service.opi;

import com.genband.ws.wakeup.WakeUpCallAdminIF;
import com.nortelnetworks.ws.accountcodes.AccountCodesServiceProfileAdminIF;
import com.nortelnetworks.ws.addrbook.AddrBookServiceProfileAdminIF;
import com.nortelnetworks.ws.addrbook.AddressBookAdminIF;
import com.nortelnetworks.ws.adhocconf.AdhocConfServiceProfileAdminIF;
import com.nortelnetworks.ws.adhocconf.AdhocRSAdminIF;
import com.nortelnetworks.ws.admin.AdminPasswordAdminIF;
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
import com.nortelnetworks.ws.callpickup.CPUAdminIF;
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
import com.nortelnetworks.ws.config.ConfigAdminIF;
import com.nortelnetworks.ws.coresvcs.DomainServiceAdminIF;
import com.nortelnetworks.ws.coresvcs.UserServiceAdminIF;
import com.nortelnetworks.ws.coresvcsessmgr.CoreSvcEnggSPAdminIF;
import com.nortelnetworks.ws.crbt.CrbtAdminIF;
import com.nortelnetworks.ws.crbt.CrbtRSAdminIF;
import com.nortelnetworks.ws.crbt.CrbtServiceProfileAdminIF;
import com.nortelnetworks.ws.cug.CUGAdminIF;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsAdminIF;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsServiceProfileAdminIF;
import com.nortelnetworks.ws.device.DeviceAdminIF;
import com.nortelnetworks.ws.dnnumqual.DNNumQualifierAdminIF;
import com.nortelnetworks.ws.domain.DomainAdminIF;
import com.nortelnetworks.ws.domainisn.DomainISNAdminIF;
import com.nortelnetworks.ws.domainsoap.DomainSOAPServerAdminIF;
import com.nortelnetworks.ws.dtg.DTGAdminIF;
import com.nortelnetworks.ws.equalaccessiw.EqualAccessServiceProfileAdminIF;
import com.nortelnetworks.ws.gab.GABAdminIF;
import com.nortelnetworks.ws.homelocale.HomeLocaleAdminIF;
import com.nortelnetworks.ws.hotline.HotlineServiceProfileAdminIF;
import com.nortelnetworks.ws.hunting.HuntGroupAdminIF;
import com.nortelnetworks.ws.instantmessaging.InstantMessagingSPAdminIF;
import com.nortelnetworks.ws.intercomterm.IntercomTerminationAdminIF;
import com.nortelnetworks.ws.iprestriction.IPRestrictionAdminIF;
import com.nortelnetworks.ws.ldap.MatchCriteriaAdminIF;
import com.nortelnetworks.ws.locale.LocaleAdminIF;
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
import com.nortelnetworks.ws.serviceset.ServiceSetAdminIF;
import com.nortelnetworks.ws.shortdialingcode.ShortDialingCodeAdminIF;
import com.nortelnetworks.ws.shortmessage.ShortMessageServiceProfileAdminIF;
import com.nortelnetworks.ws.sla.SlaAdminIF;
import com.nortelnetworks.ws.staticroute.StaticRouteAdminIF;
import com.nortelnetworks.ws.svcnode.SvcNodeAdminIF;
import com.nortelnetworks.ws.tdmmwi.TdmMwiServiceProfileAdminIF;
import com.nortelnetworks.ws.teen.TeenGroupAdminIF;
import com.nortelnetworks.ws.teen.TeenRingToneAdminIF;
import com.nortelnetworks.ws.threewaycall.ThreeWayCallSPAdminIF;
import com.nortelnetworks.ws.tptr87callcontrol.ThirdPartyTR87CallControlSPAdminIF;
import com.nortelnetworks.ws.tr87clientcontrol.TR87ClientControlServiceProfileAdminIF;
import com.nortelnetworks.ws.ucd.UCDAdminIF;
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
import java.rmi.RemoteException;

import opi.OPI;
import opi.OPIServiceLocator;

import org.apache.axis.client.Stub;
import strata.common.bo.SwitchConnectionBO;
import strata.common.bo.SwitchSummary;
import strata.common.service.log.Log;
import strata.nortel.service.sopi.BaseWebServiceImpl;
import strata.util.Encryptionizer;
import strata.ws.common.StrataWSException;

/**
 * Builds a plain-text report of web service versions for one switch by calling getWSVersion on
 * each admin interface in turn. Which interfaces are called depends on the version checks below.
 */
public class OPIServiceImpl extends BaseWebServiceImpl implements OPIService {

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
}
