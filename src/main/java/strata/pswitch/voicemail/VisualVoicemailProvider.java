/*
 * Contract for a visual voicemail back end that lists, fetches, saves, deletes and archives
 * messages in a user's mailbox on the switch described by a SwitchSummary, reporting failures as
 * StrataWSException.
 */
package strata.pswitch.voicemail;

import strata.common.bo.SwitchSummary;
import strata.common.service.voicemail.VoiceMessageData;
import strata.ws.common.StrataWSException;
import strata.ws.selfcare.voicemail.VoiceMsg;

public interface VisualVoicemailProvider {

	VoiceMsg [] getVoiceMessageList(SwitchSummary svSummary, String userMailboxNumber) throws StrataWSException;
	/**
	 * A single message is fetched by URI, while save, delete and archive identify it by message
	 * ID.
	 */
	VoiceMessageData getVoiceMessage(SwitchSummary svSummary, String messageURI, String userMailboxNumber) throws StrataWSException;
	void saveVoiceMessage(SwitchSummary svSummary, String userMailboxNumber, String messageID) throws StrataWSException;
	void deleteVoiceMessage(SwitchSummary svSummary, String userMailboxNumber, String messageID) throws StrataWSException;
	void archiveVoiceMessage(SwitchSummary svSummary,String userMailboxNumber, String messageID) throws StrataWSException;
}
