/*
 * The constructor binds the switch's three admin ports once. getAllVoiceMailServers then asks each
 * port in turn and flattens the names into one VoicemailServer array: SIP servers first, then
 * line, then prefix.
 */
package strata.pswitch.a2.dataSync;

import com.nortelnetworks.ws.common.ProvisioningException;
import com.nortelnetworks.ws.vm.LineVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.LineVoicemailServerDO;
import com.nortelnetworks.ws.vm.PrefixVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.PrefixVoicemailServerDO;
import com.nortelnetworks.ws.vm.SIPVoicemailServerAdminIF;
import com.nortelnetworks.ws.vm.SIPVoicemailServerDO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import strata.nortel.service.opi.OPIBaseService;
import strata.nortel.service.opi.vo.VoicemailServer;

/**
 * Reads the SIP, line and prefix voicemail servers of one A2 switch through its OPI ports. A
 * ProvisioningException is rethrown as a RemoteException carrying getMessage1().
 */
public class VoiceMailServerServiceImpl extends OPIBaseService implements VoiceMailServerService {

	private SIPVoicemailServerAdminIF sipService;
	private LineVoicemailServerAdminIF lineService;
	private PrefixVoicemailServerAdminIF prefixService;

	public VoiceMailServerServiceImpl(Integer switchId) {
		// Each port is looked up by its service locator class and service name for the given
		// switch; each cast expects getService to return that admin interface.
		sipService = (SIPVoicemailServerAdminIF) getService(switchId, "com.nortelnetworks.ws.vm.SIPVoicemailServerAdminIFServiceLocator", "SIPVoicemailServerAdminService");
		lineService = (LineVoicemailServerAdminIF) getService(switchId, "com.nortelnetworks.ws.vm.LineVoicemailServerAdminIFServiceLocator", "LineVoicemailServerAdminService");
		prefixService = (PrefixVoicemailServerAdminIF) getService(switchId, "com.nortelnetworks.ws.vm.PrefixVoicemailServerAdminIFServiceLocator", "PrefixVoicemailServerAdminService");
	}

	@Override
	public VoicemailServer[] getAllVoiceMailServers() throws RemoteException {
		List<VoicemailServer> servers = new ArrayList<VoicemailServer>();
		try {
			SIPVoicemailServerDO[] sipServers = sipService.getAllSIPVoicemailServers();
			// A null answer from a port counts as no servers of that kind, not as an error.
			if (sipServers != null) {
				for (SIPVoicemailServerDO server : sipServers) {
					servers.add(new VoicemailServer(server.getName()));
				}
			}
			LineVoicemailServerDO[] lineServers = lineService.getAllLineVoicemailServers();
			if (lineServers != null) {
				for (LineVoicemailServerDO server : lineServers) {
					servers.add(new VoicemailServer(server.getName()));
				}
			}
			PrefixVoicemailServerDO[] prefixServers = prefixService.getAllPrefixVoicemailServers();
			if (prefixServers != null) {
				for (PrefixVoicemailServerDO server : prefixServers) {
					servers.add(new VoicemailServer(server.getName()));
				}
			}
		} catch (ProvisioningException e) {
			// A failure on any port discards the servers already collected from earlier ports. The
			// cause is not attached; only getMessage1 is kept.
			throw new RemoteException(e.getMessage1());
		}
		// When no port has any servers, the result is an empty array, never null.
		return servers.toArray(new VoicemailServer[servers.size()]);
	}
}
