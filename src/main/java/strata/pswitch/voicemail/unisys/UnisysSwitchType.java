/*
 * Adapts a Unisys voicemail server to the switch-type model as a voicemail-only visual voicemail
 * provider. Listing, deleting and saving messages each follow the same steps: take a pooled
 * connection from the server's switch, unwrap its internal connection as a UnisysOLM, send one
 * web-service request through sendWS, and close the pooled connection in a finally block. On
 * emulated servers no connection is opened: listing reads from the loopback emulator, and delete
 * and save return at once. Fetching one message is handed to the switch manager service, and the
 * station-editing hooks inherited from the base type throw UnsupportedOperationException.
 */
package strata.pswitch.voicemail.unisys;

import com.unisys.btams.common.beans.jaws.MailboxExtension;
import com.unisys.btams.common.beans.jaws.Message;
import com.unisys.btams.common.beans.jaws.MessageState;
import com.unisys.btams.common.beans.jaws.UpdateMessage;
import com.unisys.btams.common.domain.jaws.Mailbox;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.apache.axis.AxisFault;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import service.ws.btams.unisys.com.types.GetInboxRequest;
import service.ws.btams.unisys.com.types.UpdateMessageRequest;

import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.service.StatusListener;
import strata.common.service.WSUtilities;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.voicemail.VoiceMessageData;
import strata.common.service.voicemail.VoicemailServerLoopback;
import strata.pswitch.Collector;
import strata.pswitch.connection.PooledSessionConnection;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.voicemail.VisualVoicemailProvider;
import strata.util.DateTimeUtil;
import strata.ws.common.StrataWSException;
import strata.ws.selfcare.voicemail.VoiceMsg;

public class UnisysSwitchType extends SwitchTypeBO implements VisualVoicemailProvider {
	static final long serialVersionUID = 5267088275826869776L;
	/**
	 * Static, so every instance shares it; getSwitchConnectionCapablities fills it with capability
	 * name strings on first use.
	 */
	private static ArrayList switchConnectionCapabilities = new ArrayList();
	
	/**
	 * This hook and the five after it throw UnsupportedOperationException, so any call to them
	 * fails at runtime.
	 */
	public String getStationEditor() {
		throw new UnsupportedOperationException();
	}

	public boolean isPrimary(FeatureMember ftMem) {
		throw new UnsupportedOperationException();
	}

	public String getSystemMessageCodeSuffix() {
		throw new UnsupportedOperationException();
	}

	public StationActionMsg validateDNPresent(StationAction stAction) {
		throw new UnsupportedOperationException();
	}

	public String getImageName() {
		throw new UnsupportedOperationException();
	}

	public Collector getCollector(Station station,
			SwitchSummary synchSwitchSummary, StatusListener listener) {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isVoiceMailOnlyServer() {
		return true;
	}

	@Override
	public VoiceMsg[] getVoiceMessageList(SwitchSummary vmServerSummary, String mailboxNum) throws StrataWSException {
		// Declared outside the try so the finally block can close it; it stays null on the
		// emulator path, so nothing is closed there.
		SessionSwitchConnection conn = null;
		// Starts as an empty array, so an emulator or an empty inbox returns zero messages,
		// never null.
		VoiceMsg[] msgs = new VoiceMsg[0];
		try {
			if (vmServerSummary.isEmulator()) {
				msgs = VoicemailServerLoopback.getInstance().getVoiceMessageList();
			} else {
				// The connection is cast to PooledSessionConnection and its inner connection to
				// UnisysOLM; a ClassCastException from either cast is caught by the generic
				// handler and reported as ERROR_GET_VOICEMAIL_LIST.
				conn = vmServerSummary.getSwitch().getConnection(null, UnisysVoicemail.capabilities);
				SessionSwitchConnection realConn = ((strata.pswitch.connection.PooledSessionConnection)conn).getInternalConnection();

				GetInboxRequest gir = new GetInboxRequest();
				gir.setMailboxNumber(mailboxNum);
				gir.setExtensionNumber(1);

				// The empty array is replaced by whatever sendWS returns; a null result would fail
				// at response.length and end up as ERROR_GET_VOICEMAIL_LIST.
				MailboxExtension[] response = new MailboxExtension[0];
				response = (MailboxExtension[]) ((UnisysOLM)realConn).sendWS(gir);
				if (response.length > 0) {
					ArrayList<VoiceMsg> msgList = new ArrayList<>();
					VoiceMsg vm;
					// Messages from every returned extension are flattened into one list in
					// response order; for example, extensions holding 3 and 2 messages give 5
					// VoiceMsg entries.
					for (int i = 0; i < response.length; i++) {
						MailboxExtension me = response[i];
						Message[] mm = me.getMessage();
						for (Message message : mm) {
							vm = new VoiceMsg();
							// The timestamp is converted to text, parsed by
							// DateTimeUtil.extractDate, and getTime() of the parsed value is
							// stored as the received time.
							vm.setReceivedDTM(DateTimeUtil.extractDate(message
									.getTimestamp().toString()).getTime());

							vm.setSenderTN(message.getCLI());
							vm.setVoicemailID(message.getMessageRef());
							vm.setMessageURI(message.getMessageURI());

							msgList.add(vm);
						}
					}
					msgs = msgList.toArray(new VoiceMsg[0]);

				}
			}
		}  catch(AxisFault af) {
			// This catch comes before the generic one, so a service fault is logged and then
			// reported as ERROR_GET_VOICEMAIL_LIST.
			Element[] elementDtl = af.getFaultDetails();
			// Searches the document that owns the first fault detail element for ns4:errorMessage
			// elements and reads only the first match.
			NodeList nodeLst = (elementDtl != null && elementDtl.length > 0) ? elementDtl[0].getOwnerDocument().getElementsByTagName("ns4:errorMessage") : null;
			if(nodeLst != null && nodeLst.getLength()>0) {
				// Multi-line error text is logged on one line, with parts joined by "; ", so
				// "A\nB" becomes "A; B".
				String[] errorMessages=nodeLst.item(0).getTextContent().split("\n");
				String message="";
				for(int c=0; c<errorMessages.length; c++) {
					message+=(c==0 ? errorMessages[c] : "; "+errorMessages[c]);
				}
				Log.error("Request Failed:  "+message);
			}
			// The caller gets only the generic error code; the detail text goes to the log alone.
			throw WSUtilities.getStrataWSException("ERROR_GET_VOICEMAIL_LIST");
		} catch (Exception e) {
			Log.error(e, "Error retrieving list of voicemail messages");
			throw WSUtilities.getStrataWSException("ERROR_GET_VOICEMAIL_LIST");
		} finally {
			// Attempt to close the connection to the voicemail system
			if (conn != null) {
				// A failure to close is only logged, so it never replaces the returned list or an
				// exception already being thrown.
				try {
					conn.close();
				} catch (IOException e) {
					Log.error(e, "Error closing connection to voicemail system");
				}
			}
		}
		
		// Return the messages
		return msgs;
	}

	@Override
	public VoiceMessageData getVoiceMessage(SwitchSummary vmServerSummary,
			String mailboxNum, String vmMsgID) throws StrataWSException {
		// Retrieval of a single message goes entirely through the switch manager service, without
		// a connection from this class.
		return SwitchManager.getService().getUnisysVoiceMessage(vmServerSummary, mailboxNum, vmMsgID);
	}

	@Override
	public void deleteVoiceMessage(SwitchSummary vmServerSummary,
			String mailboxNum, String vmMsgID) throws StrataWSException {
		SessionSwitchConnection conn = null;
		try {
			// Unlike listing, which reads the summary's own flag, this check looks the switch up
			// by primary key in the switch manager.
			if (SwitchManager.getSwitchManager().getSwitch(vmServerSummary.getPkSwitch()).isEmulator()) {
				return;// there is no need to delete the message
			} else {
				// Create a connection to the voicemail system that can read subscriber data
				conn = vmServerSummary.getSwitch().getConnection(null, UnisysVoicemail.capabilities);
				SessionSwitchConnection realConn = ((strata.pswitch.connection.PooledSessionConnection)conn).getInternalConnection();

				//TODO Complete Unisys Update
				UpdateMessageRequest umr= new UpdateMessageRequest();
				
				Mailbox mb= new Mailbox();
				mb.setMailbox(mailboxNum);
				umr.setMailbox(mb);
			
				UpdateMessage um = new UpdateMessage();
				um.setMessageState(MessageState.Deleted);

				MailboxExtension[] response = new MailboxExtension[0];
				// Any failure here, including a failed cast, is logged and rethrown as
				// ERROR_DELETE_VOICEMAIL.
				response = (MailboxExtension[]) ((UnisysOLM)realConn).sendWS(umr);
			}
		}  catch (Exception e) {
			Log.error(e, "Error deleting list of voicemail messages");
			throw WSUtilities.getStrataWSException("ERROR_DELETE_VOICEMAIL");
		} finally {
			// Attempt to close the connection to the voicemail system
			if (conn != null) {
				try {
					conn.close();
				} catch (IOException e) {
					Log.error(e, "Error closing connection to voicemail system");
				}
			}
			
		}
	}

	@Override
	public void archiveVoiceMessage(SwitchSummary vmServerSummary,
			String mailboxNum, String vmMsgID) throws StrataWSException {
		// Archiving runs the save path, so it shares the save method's emulator shortcut and its
		// ERROR_SAVE_VOICEMAIL error.
		saveVoiceMessage(vmServerSummary, mailboxNum, vmMsgID);
	}

	@Override
	public void saveVoiceMessage(SwitchSummary vmServerSummary,
			String mailboxNum, String vmMsgID) throws StrataWSException {
		SessionSwitchConnection conn = null;
		try {
			// Same emulator shortcut as delete: no connection is opened and no request is sent.
			if (SwitchManager.getSwitchManager().getSwitch(vmServerSummary.getPkSwitch()).isEmulator()) {
				return;// there is no need to save the message, it's not there.
			} else {
				// Create a connection to the voicemail system that can read subscriber data
				conn = vmServerSummary.getSwitch().getConnection(null, UnisysVoicemail.capabilities);
				SessionSwitchConnection realConn = ((strata.pswitch.connection.PooledSessionConnection)conn).getInternalConnection();

				//TODO Complete Unisys Save Message:
				UpdateMessageRequest umr= new UpdateMessageRequest();
				
				Mailbox mb= new Mailbox();
				mb.setMailbox(mailboxNum);
				umr.setMailbox(mb);
			
				UpdateMessage um = new UpdateMessage();
				um.setMessageState(MessageState.Saved);

				MailboxExtension[] response = new MailboxExtension[0];
				// Failures from here are logged and reported as ERROR_SAVE_VOICEMAIL.
				response = (MailboxExtension[]) ((UnisysOLM)realConn).sendWS(umr);
			}
		}  catch (Exception e) {
			Log.error(e, "Error saving voicemail message");
			throw WSUtilities.getStrataWSException("ERROR_SAVE_VOICEMAIL");
		} finally {
			// Attempt to close the connection to the voicemail system
			if (conn != null) {
				try {
					conn.close();
				} catch (IOException e) {
					Log.error(e, "Error closing connection to voicemail system");
				}
			}
			
		}
	}
	
	
	/**
	 * Returns the mailbox number, a hyphen, then a 14-digit local timestamp down to the second, so
	 * mailbox 1234 yields "1234-" followed by 14 digits. Two calls for the same mailbox within one
	 * second return the same value.
	 */
	private String getTransactionId(String mboxNum){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return mboxNum+"-"+sdf.format(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * Decodes audio bytes with Java Sound and re-encodes them as WAVE. Input that is not signed
	 * PCM is mapped to big-endian signed PCM with doubled sample and frame sizes, so 8-bit samples
	 * in 1-byte frames become 16-bit samples in 2-byte frames. Any failure prints the error and
	 * returns null.
	 */
	private byte[] convert(byte[] data) {
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			AudioInputStream sourceaudio = AudioSystem.getAudioInputStream(bais);
			AudioFormat format = sourceaudio.getFormat();
			if (format.getEncoding() != AudioFormat.Encoding.PCM_SIGNED) {
				format = new AudioFormat(
						AudioFormat.Encoding.PCM_SIGNED,
						format.getSampleRate(), 
						format.getSampleSizeInBits() * 2,
						format.getChannels(),
						format.getFrameSize() * 2,
						format.getFrameRate(),
						true
				);
			}
			AudioFileFormat.Type targettype = AudioFileFormat.Type.WAVE;
			// Throws when Java Sound has no converter between the two formats; the catch block
			// then makes the method return null.
			AudioInputStream targetaudiostream = AudioSystem.getAudioInputStream(format, sourceaudio);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			AudioSystem.write(targetaudiostream, targettype, baos);
			sourceaudio.close();
			targetaudiostream.close();
			return baos.toByteArray();
		} catch (Exception e) {
			System.out.println("Error in audio format conversion");
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The two names are added on the first call while holding the list's lock, so concurrent first
	 * calls add them only once. Every caller gets the same shared list object.
	 */
	public ArrayList getSwitchConnectionCapablities(){
		synchronized(switchConnectionCapabilities) {
			if(switchConnectionCapabilities.isEmpty()){
				switchConnectionCapabilities.add("canProvision");
				switchConnectionCapabilities.add("canReadSubscriberData");
			}
		}
		return switchConnectionCapabilities;
	}
}
