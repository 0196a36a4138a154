package strata.nortel.service.opi;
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
import com.nortelnetworks.ws.common.LicenseKeyCodeDO;
import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.common.SystemSPNaturalKeyDO;
import com.nortelnetworks.ws.crbt.CrbtServiceProfileAdminIF;
import com.nortelnetworks.ws.denyallcalls.DenyAllCallsServiceProfileAdminIF;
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
import com.nortelnetworks.ws.ringtone.RingToneNaturalKeyDO;
import com.nortelnetworks.ws.rsrcmgmt.LicenseKeyAdminIF;
import com.nortelnetworks.ws.selreject.SelectiveCallRejectServiceProfileAdminIF;
import com.nortelnetworks.ws.shortmessage.ShortMessageServiceProfileAdminIF;
import com.nortelnetworks.ws.tdmmwi.TdmMwiServiceProfileAdminIF;
import com.nortelnetworks.ws.threewaycall.ThreeWayCallSPAdminIF;
import com.nortelnetworks.ws.tr87clientcontrol.TR87ClientControlServiceProfileAdminIF;
import com.nortelnetworks.ws.ucomm.UCommServiceProfileAdminIF;
import com.nortelnetworks.ws.videodata.VideoServiceProfileAdminIF;
import com.nortelnetworks.ws.vm.VoiceMailServiceProfileAdminIF;
import java.rmi.RemoteException;
import java.util.HashMap;
import strata.common.bo.SwitchSummary;
import strata.common.service.APIException;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.nortel.service.opi.vo.FeatureXLANaturalKey;
import strata.nortel.service.sopi.BaseWebServiceImpl;

/**
 * Routes OPI requests to the per-feature admin services on an A2 switch, choosing the service by a
 * case-insensitive type or name string.
 */
public class OPIServiceImpl extends BaseWebServiceImpl implements OPIService {
	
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
	}
