/*
 * Sends the ASVM command objects of a voicemail feature action, in order, over the XML-RPC
 * connection inside a pooled session to the customer's voicemail server. It records the outcome on
 * the action as a processing state and messages. Both public entry points lead into one private
 * send, which skips actions already processed, reports a missing server, and stops at the first
 * refused call. Most failures are also passed to the wrapping VoicemailCommand's error method.
 */
package strata.pswitch.voicemail.asvm;

import java.io.IOException;

import strata.common.bo.Customer;
import strata.common.bo.FeatureAction;
import strata.common.bo.MessageContainer;
import strata.common.bo.SwitchSummary;
import strata.common.bo.SystemMessage;
import strata.common.service.admin.AdminManager;
import strata.common.service.log.Log;
import strata.pswitch.SwitchCommand;
import strata.pswitch.connection.PooledSessionConnection;
import strata.pswitch.connection.SessionSwitchConnection;
import strata.pswitch.connection.SwitchConnection;
import strata.pswitch.connection.SwitchUnavailable;
import strata.pswitch.voicemail.VoicemailCommand;

/**
 * Sends a voicemail feature action's ASVM command objects (MediaBox.Create and its slaves, ...) as
 * XML-RPC calls on a connection to the customer's voicemail server: named parameters go as one
 * struct, positional ones as they are. A fault fails the action with the server's message; nothing is sent to an emulated
 * server.
 */
public class ASVMVoicemailCommand extends SwitchCommand
{
	private final VoicemailCommand voicemailCommand;
	private boolean hasErrors = false;

	public ASVMVoicemailCommand(VoicemailCommand vc)
	{
		super(vc.getFeatureAction());
		voicemailCommand = vc;
	}

	public void send(SwitchConnection con)
	{
		send(new ASVMSwitchCommandObject[] { (ASVMSwitchCommandObject) voicemailCommand.getCommandObject() });
	}

	public void sendCommands(SwitchConnection con)
	{
		// Copies the elements into a typed array, so every element must be an
		// ASVMSwitchCommandObject, not just the first one that VoicemailCommand checks.
		Object[] objects = (Object[]) voicemailCommand.getCommandObject();
		ASVMSwitchCommandObject[] commands = new ASVMSwitchCommandObject[objects.length];
		System.arraycopy(objects, 0, commands, 0, objects.length);
		send(commands);
	}

	private void send(ASVMSwitchCommandObject[] commands)
	{
		// An action that is already processed is left alone, so a repeated send makes no further
		// calls.
		if (action.isProcessed()) {
			return;
		}
		FeatureAction featureAction = (FeatureAction) action;
		Customer customer = AdminManager.getAdminManager().getCustomer(featureAction.getFeatureMember().getPkCustomer());
		SwitchSummary vmServerSummary = customer.getVoiceMailServerSummary();
		if (vmServerSummary == null) {
			// A customer without a voicemail server fails the action with NO_VOICEMAIL, and
			// nothing is sent.
			action.setProcessingState(0);
			((MessageContainer) action).addMessage(new SystemMessage("NO_VOICEMAIL"));
			hasErrors = true;
			return;
		}
		if (vmServerSummary.isEmulator()) {
			// An emulated server gets the same state 3 that a successful send sets, but no call is
			// made.
			action.setProcessingState(3);
			return;
		}
		((MessageContainer) action).removeMessages("SWTCMERR");
		((MessageContainer) action).removeMessages("ERROR");
		// The SWTCMERR and ERROR messages were just removed so that messages from an earlier
		// failed attempt do not remain; state 1 then holds while the calls run.
		action.setProcessingState(1);
		SessionSwitchConnection vmConn = null;
		try {
			vmConn = vmServerSummary.getSwitch().getConnection(null, ASVMVoicemail.capabilities);
			// This cast requires the connection to be a PooledSessionConnection that wraps an
			// ASVMXmlRpcConnection.
			ASVMXmlRpcConnection realConn = (ASVMXmlRpcConnection) ((PooledSessionConnection) vmConn).getInternalConnection();
			for (int i = 0; i < commands.length; i++) {
				// Positional parameters are sent as given. Anything else, such as a HashMap of
				// named fields, is wrapped as the call's only parameter and so goes as one struct.
				ASVMXmlRpcResult result = realConn.sendXmlRpc(commands[i].getCommand(), commands[i].getParameters() instanceof Object[]
					? (Object[]) commands[i].getParameters() : new Object[] { commands[i].getParameters() });
				// The first negative result ends the loop, so later commands are never sent while
				// earlier ones have already taken effect on the server; the server's code and
				// message are relayed on an SW-GEN message.
				if (result.getResult().intValue() < 0) {
					action.setProcessingState(0);
					SystemMessage smsg = new SystemMessage("SW-GEN");
					smsg.setRelayedMessage(result.getErrorCode() + ": " + result.getErrorMessage());
					((MessageContainer) action).addMessage(smsg);
					voicemailCommand.error("ASVM refused " + commands[i].getCommand() + ": " + result.getErrorMessage());
					hasErrors = true;
					return;
				}
			}
			action.setProcessingState(3);
		} catch (SwitchUnavailable e) {
			action.setProcessingState(0);
			((MessageContainer) action).addMessage(new SystemMessage("SW-UNAVAIL", new String[] { vmServerSummary.getSwitchId() }));
			voicemailCommand.error("Voicemail server unavailable: " + e);
			hasErrors = true;
		} catch (IOException e) {
			Log.error(e, "C3CE00596-IO exception  while sending prompt");
			action.setProcessingState(0);
			voicemailCommand.error("Error reading response: " + e);
			hasErrors = true;
		} catch (InterruptedException e) {
			// An interruption only sets state 0 and the local flag; it adds no message to the
			// action and does not call the VoicemailCommand's error method.
			action.setProcessingState(0);
			Log.error(e);
			hasErrors = true;
		} finally {
			// Once obtained, the connection is closed on every path, and a failure to close it is
			// only logged.
			if (vmConn != null) {
				try {
					vmConn.close();
				} catch (Exception e) {
					Log.error(e, "C3CE00775-Error closing connection to switch");
				}
			}
		}
	}

	public boolean hasErrors()
	{
		return hasErrors;
	}
}
