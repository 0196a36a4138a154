package strata.pswitch.a2.dataSync;

import java.rmi.RemoteException;

import strata.common.service.Service;
import strata.nortel.service.opi.vo.VoicemailServer;

/**
 * The voicemail servers provisioned on one A2 switch, asked for by the A2 data import.
 */
public interface VoiceMailServerService extends Service {

	/**
	 * Every voicemail server of the switch, by name; an empty array when it has none.
	 */
	VoicemailServer[] getAllVoiceMailServers() throws RemoteException;
}
