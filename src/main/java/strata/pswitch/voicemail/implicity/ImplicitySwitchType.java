/*
 * Connects a voicemail server reached over SOAP to the switch-type contract, so callers can list,
 * read, delete and save or archive the messages in a mailbox. Each of those operations takes the
 * same path. The switch for the summary's key is looked up, and if it is an emulator, a loopback
 * answers or the call returns at once. Otherwise a pooled connection is taken and unwrapped to an
 * ImplicityConnection, a typed request with a transaction source and tn or message-id parameters
 * is sent, and the response status string is compared with SUCCESS. The pooled connection is
 * closed in a finally block, and failures are logged and turned into StrataWSException codes. The
 * station-editing hooks throw UnsupportedOperationException.
 */
package strata.pswitch.voicemail.implicity;

import static strata.pswitch.voicemail.implicity.ImplicityConstants.MESSAGE_ID;
import static strata.pswitch.voicemail.implicity.ImplicityConstants.TN;
import static strata.pswitch.voicemail.implicity.ImplicityConstants.TRANSACTION_SOURCE;

import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.DeleteMessageRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.DeleteMessageResponse;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ExtensibleType;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ListMessageRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ListMessageResponse;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.MessageInfoType;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ParameterType;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ReadMessageRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ReadMessageResponse;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.SaveMessageRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.SaveMessageResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.apache.axis.AxisFault;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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
import strata.util.FileUtil;
import strata.ws.common.StrataWSException;
import strata.ws.selfcare.voicemail.VoiceMsg;

public class ImplicitySwitchType extends SwitchTypeBO implements VisualVoicemailProvider {
	static final long serialVersionUID = 5267088275826869776L;

	/**
	 * Each of the station-editing overrides below throws, so a caller that treats this type as an
	 * ordinary switch fails at the first such call.
	 */
	@Override
	public String getStationEditor() {
		throw new UnsupportedOperationException();		
	}
	
	
    @Override
	public boolean isPrimary(FeatureMember ftMem) {
		throw new UnsupportedOperationException();
	}


	@Override
	public String getSystemMessageCodeSuffix() {
		throw new UnsupportedOperationException();
	}

	@Override
	public StationActionMsg validateDNPresent(StationAction stAction) {
		throw new UnsupportedOperationException();

	}

	@Override
	public String getImageName() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Collector getCollector(Station station, SwitchSummary synchSwitchSummary, StatusListener listener) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Always true, which matches the station hooks above having no implementation.
	 */
	@Override
    public boolean isVoiceMailOnlyServer() {
		return true;
	}

	/**
	 * On an emulator switch the loopback answers and no connection is opened. Returns an empty
	 * array when the status is not SUCCESS or the list is null. A SOAP fault is logged and
	 * becomes ERROR_GET_VOICEMAIL_LIST, as does any other exception.
	 */
	@Override
	public VoiceMsg[] getVoiceMessageList(SwitchSummary vmServerSummary, String mailboxNum) throws StrataWSException {

    	// Stays null on the emulator path, and the finally block closes only a non-null
    	// connection, so the emulator path closes nothing.
    	SessionSwitchConnection conn = null;
		VoiceMsg[] msgs = new VoiceMsg[0];
		
 		try {
    		// The switch is fetched through SwitchManager by primary key, and its emulator flag
    		// chooses between the loopback and a real request.
    		if(SwitchManager.getSwitchManager().getSwitch(vmServerSummary.getPkSwitch()).isEmulator()) {
    			msgs = VoicemailServerLoopback.getInstance().getVoiceMessageList();
    		} else {			
    			// The next line casts to PooledSessionConnection. If the pool hands back anything
    			// else, the ClassCastException reaches the generic catch and becomes
    			// ERROR_GET_VOICEMAIL_LIST.
    			conn = (SessionSwitchConnection)vmServerSummary.getSwitch().getConnection(null, ImplicityVoicemail.capabilities);
    			// Requests are sent over this internal connection, but close() is later called on
    			// the pooled wrapper conn, not on this one.
    			SessionSwitchConnection realConn = ((PooledSessionConnection)conn).getInternalConnection();
    			//Build request
    			ListMessageRequest lmr = new ListMessageRequest();
    			
    		    // The transaction id is the mailbox number, a hyphen, and a 14-digit
    		    // yyyyMMddHHmmss stamp built by getTransactionId.
    		    lmr.setTransactionID(getTransactionId(mailboxNum));
    		    
    		    lmr.setTransactionSource(TRANSACTION_SOURCE);
                ParameterType tnPt = new ParameterType();
                tnPt.setName(TN);
                tnPt.set_value(mailboxNum);     
                // Here the tn parameter's id is the transaction source string; getVoiceMessage
                // puts the timestamped transaction id there instead.
                tnPt.setId(TRANSACTION_SOURCE);
                
                // Only the parameter array carries data; the first ExtensibleType argument is
                // passed as null.
                ExtensibleType et = new ExtensibleType(null, new ParameterType[] {tnPt});
                lmr.setData(et);

    			//now make the request
    			ListMessageResponse result = (ListMessageResponse)((ImplicityConnection)realConn).sendWS(lmr);
        		
        		// Status is matched by its exact string value. A null status, or a null status
        		// value, throws a NullPointerException, which ends in ERROR_GET_VOICEMAIL_LIST.
        		if ((result.getStatus().getValue().equals("SUCCESS")) && result.getMessageList() != null){
                    // One VoiceMsg is made per MessageInfoType, in the order the server sent them,
                    // so for three entries the array indexes 0 to 2 match the server's positions.
                    msgs = new VoiceMsg[result.getMessageList().length];

        			for(int i=0; i<result.getMessageList().length; i++) {
        				MessageInfoType mit = result.getMessageList(i);
                        VoiceMsg vm = new VoiceMsg();
                        Date rcvdDtm = new Date();
                        // The server's sent timestamp becomes the message's received time, parsed
                        // by DateTimeUtil.extractDate and stored through getTime().
                        vm.setReceivedDTM(DateTimeUtil.extractDate(mit.getSentDtm()).getTime());
                        vm.setSenderTN(mit.getSenderTN());
                        vm.setVoicemailID(mit.getMessageId());
                        msgs[i]=vm;
        			}
        		}
    		}
		} catch (org.apache.axis.AxisFault af) {
			// Only the first fault-detail element's owner document is searched, by the literal
			// prefixed tag ns4:errorMessage. A detail that uses another prefix matches nothing, so
			// only the generic code is thrown.
			Element[] elementDtl = af.getFaultDetails();
	    	Document doc = (elementDtl != null && elementDtl.length > 0) ? elementDtl[0].getOwnerDocument() : null;
	    	NodeList nodeLst = (doc != null) ? doc.getElementsByTagName("ns4:errorMessage") : null;
	    	if(nodeLst != null && nodeLst.getLength() > 0) {
	    		// Only the first matching node is read, and its lines are joined with "; ", so the
	    		// text a\nb\nc is logged as a; b; c.
	    		String [] errorMessages = nodeLst.item(0).getTextContent().split("\n");
				String message = "";

				for(int i=0; i<errorMessages.length; i++) {
					message += (i==0) ? errorMessages[i]: "; " + errorMessages[i];
				}
				Log.error("Request Failed:  " + message);
			}
			// Thrown whether or not error text was found, so the caller gets only the code while
			// the text goes to the log.
			throw WSUtilities.getStrataWSException("ERROR_GET_VOICEMAIL_LIST");
		} catch (Exception e) {
			Log.error(e, "Error retrieving list of voicemail messages");
			throw WSUtilities.getStrataWSException("ERROR_GET_VOICEMAIL_LIST");
		} finally {
			// The close runs after success and after failure. An IOException from close is only
			// logged, so it never replaces the returned list or an exception already thrown.
			if (conn != null) {
				try {
					conn.close();
				} catch (IOException e) {
					Log.error(e, "Error closing connection to voicemail system");
				}
			}
		}

		return msgs;
	}

	/**
	 * Returns the message audio tagged as WAV, or the loopback's data on an emulator switch. A
	 * non-SUCCESS status leaves the new, empty VoiceMessageData. A SOAP fault is logged in the
	 * same way as in getVoiceMessageList, but nothing is thrown, so that empty object is returned
	 * too. Any other exception becomes ERROR_GET_VOICEMAIL_MSG.
	 */
	@Override
	public VoiceMessageData getVoiceMessage(SwitchSummary vmServerSummary, String mailboxNum, String vmMsgID) throws StrataWSException {

    	SessionSwitchConnection conn = null; 
		VoiceMessageData vmd = new VoiceMessageData();

		try {
    		if(SwitchManager.getSwitchManager().getSwitch(vmServerSummary.getPkSwitch()).isEmulator()) {
    			vmd = 	VoicemailServerLoopback.getInstance().getVoiceMessage(vmMsgID);
    		} else {			
    			conn = (SessionSwitchConnection)vmServerSummary.getSwitch().getConnection(null, ImplicityVoicemail.capabilities);
    			SessionSwitchConnection realConn = ((PooledSessionConnection)conn).getInternalConnection();
    			//Build request
    			ReadMessageRequest rmr = new ReadMessageRequest();
    		    // In this request the mailbox number itself is the transaction id, and the
    		    // timestamped id is carried as the tn parameter's id.
    		    rmr.setTransactionID(mailboxNum);
    		    rmr.setTransactionSource(TRANSACTION_SOURCE);
                ParameterType tnPt1 = new ParameterType();
                tnPt1.setName(TN);
                tnPt1.set_value(mailboxNum);  
                tnPt1.setId(getTransactionId(mailboxNum));
                ParameterType tnPt2 = new ParameterType();
                // The literal messageId is used here, while delete and save use MESSAGE_ID, whose
                // value is messageid.
                tnPt2.setName("messageId");
                tnPt2.set_value(vmMsgID);   
                tnPt2.setId("id");
                ExtensibleType et = new ExtensibleType(null, new ParameterType[] {tnPt1 , tnPt2} );
                rmr.setData(et);
                
                

    			//now make the request
    			ReadMessageResponse result = (ReadMessageResponse)((ImplicityConnection)realConn).sendWS(rmr);

    			//Only a successful response carries the message body
        		if (result.getStatus().getValue().equals("SUCCESS")) {
                    // The body is passed through FileUtil.deCompressDataToZip before it is stored.
                    // A null message detail throws a NullPointerException, which becomes
                    // ERROR_GET_VOICEMAIL_MSG.
                    vmd.setFileData(FileUtil.deCompressDataToZip(result.getMessageDetail().getMessageBody()));
                    vmd.setFileType("WAV"); // Always wav
        		}
    		}
		} catch (org.apache.axis.AxisFault af) {
			// This catch only logs, so control falls through to the finally block and then to the
			// return of vmd.
			Element[] elementDtl = af.getFaultDetails();
	    	Document doc = (elementDtl != null && elementDtl.length > 0) ? elementDtl[0].getOwnerDocument() : null;
	    	NodeList nodeLst = (doc != null) ? doc.getElementsByTagName("ns4:errorMessage") : null;
	    	if(nodeLst != null && nodeLst.getLength() > 0) {
	    		String [] errorMessages = nodeLst.item(0).getTextContent().split("\n");
				String message = "";

				for(int i=0; i<errorMessages.length; i++) {
					message += (i==0) ? errorMessages[i]: "; " + errorMessages[i];
				}
				Log.error("Request Failed:  " + message);
			}
		} catch (Exception e) {
			Log.error(e, "Error retrieving  voicemail message");
			throw WSUtilities.getStrataWSException("ERROR_GET_VOICEMAIL_MSG");
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (IOException e) {
					Log.error(e, "Error closing connection to voicemail system");
				}
			}
		}

		return vmd;
		
	}

	/**
	 * On an emulator switch this returns at once without any request. A non-SUCCESS status and
	 * any exception reach the caller as ERROR_DELETE_VOICEMAIL.
	 */
	@Override
	public void deleteVoiceMessage(SwitchSummary vmServerSummary, String mailboxNum, String vmMsgID) throws StrataWSException {
    	SessionSwitchConnection conn = null; 
		try {
    		if(SwitchManager.getSwitchManager().getSwitch(vmServerSummary.getPkSwitch()).isEmulator()) {
    			// Returning inside the try still runs the finally block, where conn is null, so
    			// nothing is closed.
    			return;
    		} else {			
    			conn = (SessionSwitchConnection)vmServerSummary.getSwitch().getConnection(null, ImplicityVoicemail.capabilities);
    			SessionSwitchConnection realConn = ((PooledSessionConnection)conn).getInternalConnection();
    			//Build request
    			DeleteMessageRequest dmr = new DeleteMessageRequest();

    			// The mailbox number is the transaction id, and neither parameter sets an id.
    			dmr.setTransactionID(mailboxNum);
    			dmr.setTransactionSource(TRANSACTION_SOURCE);

                ParameterType tnPt0 = new ParameterType();
                tnPt0.setName(TN);
                tnPt0.set_value(mailboxNum);                
                ParameterType tnPt1 = new ParameterType();
                tnPt1.setName(MESSAGE_ID);
                tnPt1.set_value(vmMsgID);                
                ExtensibleType et = new ExtensibleType(null, new ParameterType[] {tnPt0 , tnPt1} );
                dmr.setData(et);
                
    			DeleteMessageResponse result = (DeleteMessageResponse)((ImplicityConnection)realConn).sendWS(dmr);

        		// This throw happens inside the try, so the generic catch logs it and throws
        		// ERROR_DELETE_VOICEMAIL again. The caller sees the same code whether the status
        		// failed or the call itself failed.
        		if (!result.getStatus().getValue().equals("SUCCESS")) {
					for(int i=0; i<result.getListOfMsg().length; i++) {
						result.getListOfMsg(i);
					}
					throw WSUtilities.getStrataWSException("ERROR_DELETE_VOICEMAIL");
        		}
    		}
		} catch (Exception e) {
			Log.error(e, "Error deleting list of voicemail messages");
			throw WSUtilities.getStrataWSException("ERROR_DELETE_VOICEMAIL");
		} finally {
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
     * Archiving sends the same save request, so it shares the save path's emulator shortcut and
     * its ERROR_SAVE_VOICEMAIL failures.
     */
    @Override
    public void archiveVoiceMessage(SwitchSummary vmServerSummary, String mailboxNum, String vmMsgID) throws StrataWSException {
        saveVoiceMessage(vmServerSummary, mailboxNum, vmMsgID);
    }
    
	/**
	 * On an emulator switch this returns without a request. A non-SUCCESS status and
	 * exceptions become ERROR_SAVE_VOICEMAIL.
	 */
	@Override
	public void saveVoiceMessage(SwitchSummary vmServerSummary, String mailboxNum, String vmMsgID) throws StrataWSException {
    	SessionSwitchConnection conn = null; 
		try {
    		if(SwitchManager.getSwitchManager().getSwitch(vmServerSummary.getPkSwitch()).isEmulator()) {
    			return;
    		} else {			
    			conn = (SessionSwitchConnection)vmServerSummary.getSwitch().getConnection(null, ImplicityVoicemail.capabilities);
    			SessionSwitchConnection realConn = ((PooledSessionConnection)conn).getInternalConnection();
    			//Build request
    			SaveMessageRequest smr = new SaveMessageRequest();
    			
    			// As in delete, the mailbox number is the transaction id, but here both parameters
    			// carry the fixed id "id".
    			smr.setTransactionID(mailboxNum);    		    
    			smr.setTransactionSource(TRANSACTION_SOURCE);

                ParameterType tnPt0 = new ParameterType();
                tnPt0.setName(TN);
                tnPt0.set_value(mailboxNum);     
                tnPt0.setId("id");
                ParameterType tnPt1 = new ParameterType();
                tnPt1.setName(MESSAGE_ID);
                tnPt1.set_value(vmMsgID);                
                tnPt1.setId("id");
                ExtensibleType et = new ExtensibleType(null, new ParameterType[] {tnPt0 , tnPt1} );
                
                smr.setData(et);
                
    			SaveMessageResponse result = (SaveMessageResponse)((ImplicityConnection)realConn).sendWS(smr);

        		// A failure status is rethrown through the generic catch as ERROR_SAVE_VOICEMAIL,
        		// the same code any exception yields.
        		if (!result.getStatus().getValue().equals("SUCCESS")) {
					for(int i=0; i<result.getListOfMsg().length; i++) {
						result.getListOfMsg(i);
					}
					throw WSUtilities.getStrataWSException("ERROR_SAVE_VOICEMAIL");
        		}
    		}
		} catch (Exception e) {
			Log.error(e, "Error saving voicemail message");
			throw WSUtilities.getStrataWSException("ERROR_SAVE_VOICEMAIL");
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (IOException e) {
					Log.error(e, "Error closing connection to voicemail system");
				}
			}
		}
	}

	//Builds unique ID for transaction 
	private String getTransactionId(String mboxNum) {
		// A new SimpleDateFormat is made on each call, so no formatter instance is shared between
		// threads. The stamp uses the default time zone and whole seconds, so two calls for the
		// same mailbox within one second return the same id.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return mboxNum + "-" + sdf.format(new Date(System.currentTimeMillis()));
	}

    /**
     * Decodes the audio bytes with Java Sound and writes them back as a WAV file in memory. Input
     * that is not signed PCM is converted to big-endian signed PCM with twice the sample and frame
     * size, keeping the rate and channels. For example, 8-bit mono at 8000 Hz becomes 16-bit
     * samples in 2-byte frames. Any failure prints a message and a stack trace and returns null.
     */
    private byte[] convert(byte[] data) {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            AudioInputStream sourceaudio = AudioSystem.getAudioInputStream(bais);
            
            AudioFormat format = sourceaudio.getFormat();
            
            // Signed PCM input keeps its own format, so the conversion step below leaves the
            // samples as they are.
            if(format.getEncoding() != AudioFormat.Encoding.PCM_SIGNED) {
                format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 
                                         format.getSampleRate(), 
                                         format.getSampleSizeInBits() * 2, 
                                         format.getChannels(), 
                                         format.getFrameSize() * 2, 
                                         format.getFrameRate(), 
                                         true);
            }

            AudioFileFormat.Type targettype = AudioFileFormat.Type.WAVE;
            // If no installed converter supports the target format, this throws
            // IllegalArgumentException, which the catch turns into null.
            AudioInputStream targetaudiostream = AudioSystem.getAudioInputStream(format, sourceaudio);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            AudioSystem.write(targetaudiostream, targettype, baos);
            
            // The streams are closed only on the success path, after the full WAV output has been
            // written to baos.
            sourceaudio.close();
            targetaudiostream.close();
            
            return baos.toByteArray();
            
        } catch (Exception e) {
            System.out.println("Error in audio format conversion");
            e.printStackTrace();
            
            return null;
        }
    }


}
