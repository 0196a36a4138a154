package strata.pswitch.voicemail.asvm;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import strata.common.bo.FeatureMember;
import strata.common.bo.Station;
import strata.common.bo.StationAction;
import strata.common.bo.StationActionMsg;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SwitchTypeBO;
import strata.common.bo.SystemMessage;
import strata.common.service.StatusListener;
import strata.common.service.WSUtilities;
import strata.common.service.fault.FaultMessage;
import strata.common.service.log.Log;
import strata.common.service.pswitch.SwitchManager;
import strata.common.service.voicemail.VoiceMessageData;
import strata.common.service.voicemail.VoicemailServerLoopback;
import strata.pswitch.Collector;
import strata.pswitch.connection.PooledSessionConnection;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.voicemail.VisualVoicemailProvider;
import strata.ws.common.StrataWSException;
import strata.ws.selfcare.voicemail.VoiceMsg;

/**
 * Voicemail-only switch type. Only the visual voicemail calls are implemented; the station,
 * collector and display hooks always throw.
 */
public class ASVMSwitchType extends SwitchTypeBO implements VisualVoicemailProvider {

	static final long serialVersionUID = 4889816383094606053L;

	@Override
	public String getStationEditor() {
		throw new UnsupportedOperationException ();
	}

	@Override
	public boolean isPrimary(FeatureMember ftMem) {
		throw new UnsupportedOperationException ();
	}

	@Override
	public String getSystemMessageCodeSuffix() {
		throw new UnsupportedOperationException ();
	}

	@Override
	public StationActionMsg validateDNPresent(StationAction stAction) {
		throw new UnsupportedOperationException ();
	}

	@Override
	public String getImageName() {
		throw new UnsupportedOperationException ();
	}

	@Override
	public Collector getCollector(Station station,
			SwitchSummary synchSwitchSummary, StatusListener listener) {
		throw new UnsupportedOperationException ();
	}

	@Override
	public boolean isVoiceMailOnlyServer() {
		return true;
	}

	@Override
	public VoiceMsg[] getVoiceMessageList(SwitchSummary vmServerSummary,
			String mailboxNum) throws StrataWSException {

        // Opened below only on the non-emulator path; the finally block closes it whenever it was
        // obtained.
        SessionSwitchConnection conn = null;
        try {
            VoiceMsg[] msgs;
            // Emulated switches are served from the in-process loopback and never contact the
            // server.
            if (SwitchManager.getSwitchManager().getSwitch(vmServerSummary.getPkSwitch()).isEmulator()) {
                msgs = VoicemailServerLoopback.getInstance().getVoiceMessageList();
            } else {
                Integer mailboxID = null;		// The ID of the mailbox in ASVM (is not the DN)
                String command;
                Object params[];
                ASVMXmlRpcResult result;
                // Note: we need to use the internal connection here as certain command params do not map to the interface/WSDL, even
                // though the parameters are legitimate within the integration capabilities interface (e.g., passing a message ID as an Integer rather than a String).
                conn = vmServerSummary.getSwitch().getConnection(null, ASVMVoicemail.capabilities);

                // Assumes a pooled connection wrapping an ASVMXmlRpcConnection; any other type
                // fails the cast, which is caught and reported as ERROR_GET_VOICEMAIL_LIST.
                SessionSwitchConnection realConn = ((PooledSessionConnection) conn).getInternalConnection();
                // First step - need to get the ID of the mailbox so that we can access the messages
                command = "MediaBox" + ASVMConstants.GET_BY_PHONE;
                params = new Object[] {(Object) mailboxNum};
                result = ((ASVMXmlRpcConnection) realConn).sendXmlRpc(command, params);
                if (result.getResult().intValue() < 0) {
                    throw new Exception("" + result.getErrorMessage());
                } else {
                    HashMap response = (HashMap) result.getResultObject();
                    if (response != null) {
                        mailboxID = (Integer) response.get(ASVMConstants.MEDIABOXID);
                    } else {
                        // A null response means no mailbox matches the number, which yields an
                        // empty list rather than an error.
                        return new VoiceMsg[0];
                    }
                }
                // Second step - need to get the list of messages for this mailbox
                command = ASVMConstants.MESSAGE + ASVMConstants.GET_ALL_MESSAGE_LIST;
                // The mailbox ID goes as an Integer, which the internal connection allows.
                params = new Object[] {mailboxID, "ALL"};
                result = ((ASVMXmlRpcConnection) realConn).sendXmlRpc(command, params);
                if (result.getResult().intValue() < 0) {
                    throw new Exception("" + result.getErrorMessage());
                }
                // Now return the values:
                Object[] calls = (Object[]) result.getResultObject();
                msgs = new VoiceMsg[calls.length];
                for (int i = 0; i < calls.length; i++) {
                    VoiceMsg vm = new VoiceMsg();
                    HashMap call = (HashMap) calls[i];
                    // String concatenation turns a missing field into the text "null" instead of
                    // failing.
                    vm.setVoicemailID("" + call.get(ASVMConstants.MSG_ID));
                    vm.setSenderTN("" + call.get(ASVMConstants.NUM_ORIG));
                    // Scaled by 1000, e.g. 42 becomes 42000. The product is formed in int and
                    // widened to long only afterwards.
                    Integer tmp = ((Integer) call.get(ASVMConstants.MSG_DURATION)).intValue() * 1000;
                    vm.setDuration(tmp.longValue());
                    vm.setMsgState("" + call.get(ASVMConstants.MSG_STATE));
                    Date date = (Date) call.get(ASVMConstants.MSG_DEPOSIT_DATE);
                    // Stored as epoch milliseconds from the deposit date; a missing date throws
                    // and ends in the catch below.
                    vm.setReceivedDTM(date.getTime());
                    msgs[i] = vm;
                }
            }
            return msgs;
        } catch (Exception e) {
            Log.error(e, "Error retrieving list of voicemail messages");
            throw WSUtilities.getStrataWSException("ERROR_GET_VOICEMAIL_LIST", e);
        } finally {
            if (conn != null) {
                try { conn.close(); } catch (IOException e) { Log.error(e, "Error closing connection to voicemail system"); }
            }
        }

	}

	@Override
	public VoiceMessageData getVoiceMessage(SwitchSummary vmServerSummary,
			String mailboxNum, String vmMsgID) throws StrataWSException {

        SessionSwitchConnection conn = null;
        try {
            if (SwitchManager.getSwitchManager().getSwitch(vmServerSummary.getPkSwitch()).isEmulator()) {
                return VoicemailServerLoopback.getInstance().getVoiceMessage(vmMsgID);
            }
            // Note: we need to use the internal connection here as certain command params do not map to the interface/WSDL, even
            // though the parameters are legitimate within the integration capabilities interface (e.g., passing a message ID as an Integer rather than a String).
            conn = vmServerSummary.getSwitch().getConnection(null, ASVMVoicemail.capabilities);

            SessionSwitchConnection realConn = ((PooledSessionConnection) conn).getInternalConnection();

            String command = ASVMConstants.MESSAGE + ASVMConstants.GET_MESSAGE_FILE_BY_FORMAT;
            // The ID must parse as an int; a non-numeric ID throws NumberFormatException, which is
            // caught below. The Integer parameter is why the internal connection is needed.
            Object[] params = {Integer.parseInt(vmMsgID), "MP3"};
            ASVMXmlRpcResult result = ((ASVMXmlRpcConnection) realConn).sendXmlRpc(command, params);
            if (result.getResult().intValue() < 0) {
                throw new Exception("" + result.getErrorMessage());
            }
            byte[] msg = (byte[]) result.getResultObject();
            VoiceMessageData vmd = new VoiceMessageData();
            vmd.setFileData(msg);
            // Matches the "MP3" format requested from the server.
            vmd.setFileType("MP3");
            return vmd;
        } catch (Exception e) {
            Log.error(e, "Error retrieving list of voicemail messages");
            throw WSUtilities.getStrataWSException("ERROR_GET_VOICEMAIL_LIST");
        } finally {
            if (conn != null) {
                try { conn.close(); } catch (IOException e) { Log.error(e, "Error closing connection to voicemail system"); }
            }
        }

	}

	@Override
	public void saveVoiceMessage(SwitchSummary vmServerSummary,
			String mailboxID, String vmMsgID) throws StrataWSException {
	     // Saving is the same operation as archiving.
	     archiveVoiceMessage(vmServerSummary, mailboxID, vmMsgID);

	}

	@Override
	public void deleteVoiceMessage(SwitchSummary vmServerSummary,
			String mailboxID, String vmMsgID) throws StrataWSException {

	       SessionSwitchConnection conn = null;
	        String command;
	        Object params[];
	        ASVMXmlRpcResult result;
	        // Passed as the MWI notification flag with the delete request.
	        String setMwiNotification = "N";
	        try {
	            if (SwitchManager.getSwitchManager().getSwitch(vmServerSummary.getPkSwitch()).isEmulator()) {
	                return;
	            }
	            // Note: we need to use the internal connection here as certain command params do not map to the interface/WSDL, even
	            // though the parameters are legitimate within the integration capabilities interface (e.g., passing a message ID as an Integer rather than a String).
	            conn = vmServerSummary.getSwitch().getConnection(null, ASVMVoicemail.capabilities);

	            SessionSwitchConnection realConn = ((PooledSessionConnection) conn).getInternalConnection();
                command = ASVMConstants.MESSAGE + ASVMConstants.DELETE;
                // Here the message ID is sent as the original string, unlike getVoiceMessage,
                // which sends it as an Integer.
                params = new Object[]{vmMsgID, setMwiNotification};
                result = ((ASVMXmlRpcConnection) realConn).sendXmlRpc(command, params);

	            // Success is judged by the error code here, not by the result value.
	            if (result.getErrorCode().intValue() < 0 ) {
	                result.getResult();

	                    result.getErrorMessage();
	                    SystemMessage sm = new SystemMessage("VOICE_MSG_DEL_ERROR", new String[] {":  TN=" + mailboxID + "MESSAGE_ID=" + vmMsgID});
	                    addFault(sm);
	                    // This exception is caught by the handler below, which logs it and throws
	                    // again with the same code; the fault entry is written first.
	                    throw WSUtilities.getStrataWSException("ERROR_DEL_VOICEMAIL_MSG");
	                }

	        } catch (Exception e) {
	            Log.error(e, "Error deleting voicemail message");
	            throw WSUtilities.getStrataWSException("ERROR_DEL_VOICEMAIL_MSG");
	        } finally {
	            if (conn != null) {
	                try { conn.close(); } catch (IOException e) { Log.error(e, "Error closing connection to voicemail system"); }
	            }
	        }


	}

	/**
	* This method creates a FaultMessage and writes it to a log.
	*
	* @param sm is the SystemMessage to add.
	*/
	@SuppressWarnings("all")
	   protected void addFault(SystemMessage sm)
	   {
	        // The fault uses severity 0 and the BML and CSR categories, and is only logged, not
	        // thrown.
	        FaultMessage fm = new FaultMessage ((short) 0, FaultMessage.BML,
	                           FaultMessage.CSR, sm);
	        Log.fault(fm.toString());
	    }


	@Override
	public void archiveVoiceMessage(SwitchSummary vmServerSummary,
			String mailboxID, String vmMsgID) throws StrataWSException {
        SessionSwitchConnection conn = null;
        String command;
        Object params[];
        ASVMXmlRpcResult result;
        String setMwiNotification = "N";
        try {
            if (SwitchManager.getSwitchManager().getSwitch(vmServerSummary.getPkSwitch()).isEmulator()) {
                return;
            }
            // Note: we need to use the internal connection here as certain command params do not map to the interface/WSDL, even
            // though the parameters are legitimate within the integration capabilities interface (e.g., passing a message ID as an Integer rather than a String).
            conn = vmServerSummary.getSwitch().getConnection(null, ASVMVoicemail.capabilities);

            SessionSwitchConnection realConn = ((PooledSessionConnection) conn).getInternalConnection();

            command = ASVMConstants.MESSAGE + ASVMConstants.ARCHIVE_MULTIPLE_MESSAGES;
            // The single ID is wrapped in a String array because the command takes a batch of
            // messages.
            params = new Object[]{new String[] {vmMsgID}, setMwiNotification};
            result = ((ASVMXmlRpcConnection) realConn).sendXmlRpc(command, params);

            // Raises a fault whenever the error code is negative.
            if (result.getErrorCode().intValue() < 0) {
                    result.getErrorMessage();
                    SystemMessage sm = new SystemMessage("VOICE_MSG_ARC_ERROR", new String[] {":  TN=" + mailboxID + "MESSAGE_ID=" + vmMsgID});
                    addFault(sm);
                    throw WSUtilities.getStrataWSException("ERROR_ARC_VOICEMAIL_MSG");
            }


        } catch (Exception e) {
            Log.error(e, "Error archiving voicemail message");
            throw WSUtilities.getStrataWSException("ERROR_ARC_VOICEMAIL_MSG");
        } finally {
            if (conn != null) {
                try { conn.close(); } catch (IOException e) { Log.error(e, "Error closing connection to voicemail system"); }
            }
        }

	}


}
