package strata.common.service.voicemail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import strata.ws.selfcare.voicemail.VoiceMsg;

/**
 * Stand-in for the voicemail server of a switch marked as emulator: a mailbox held in memory,
 * message id to the message and its recording, that answers list, read and delete as the
 * server does.
 */
public class VoicemailServerLoopback {

	private static VoicemailServerLoopback instance = new VoicemailServerLoopback();

	private final Map messages = new LinkedHashMap();

	private final Map recordings = new LinkedHashMap();

	private VoicemailServerLoopback() {
	}

	public static VoicemailServerLoopback getInstance() {
		return instance;
	}

	public synchronized VoiceMsg[] getVoiceMessageList() {
		List list = new ArrayList(messages.values());
		return (VoiceMsg[]) list.toArray(new VoiceMsg[list.size()]);
	}

	/**
	 * The recording of the message, empty when there is no such message.
	 */
	public synchronized VoiceMessageData getVoiceMessage(String voicemailID) {
		VoiceMessageData data = (VoiceMessageData) recordings.get(voicemailID);
		return data != null ? data : new VoiceMessageData();
	}

	public synchronized void deleteVoiceMessage(String voicemailID) {
		messages.remove(voicemailID);
		recordings.remove(voicemailID);
	}
}
