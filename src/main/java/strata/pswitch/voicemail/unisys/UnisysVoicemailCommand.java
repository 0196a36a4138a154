/*
 * Sends voicemail provisioning requests to the customer's voicemail server one at a time and
 * records each outcome on the feature action. The constructor copies the identifiers and the
 * feature action from the VoicemailCommand, and takes its command object as the container when it
 * is a UnisysVoicemailCommandContainer. sendCommands walks that container's list, stores each
 * entry in the command field and calls send. send finds the server through the customer, borrows a
 * pooled connection, picks the client by the internal connection's type, and maps the response or
 * fault to a processing state and messages. It returns the connection in finally.
 */
package strata.pswitch.voicemail.unisys;

import com.unisys.www.MCPI.AddMailboxResponse;
import com.unisys.www.MCPI.CeaseMailboxRequest;
import com.unisys.www.MCPI.CeaseMailboxResponse;
import com.unisys.www.MCPI.MCPIFaultType;
import com.unisys.www.MCPI.UpdateMailboxResponse;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Iterator;

import org.apache.axis.AxisFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import strata.common.bo.BOCollection;
import strata.common.bo.Customer;
import strata.common.bo.FeatureAction;
import strata.common.bo.FeatureActionMsg;
import strata.common.bo.FeatureMember;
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
import strata.util.StringUtil;
import strata.util.Timeout;

/**
 * Sends the Unisys voicemail commands held in a UnisysVoicemailCommandContainer
 * to the customer's voicemail server connection.
 */
public class UnisysVoicemailCommand extends SwitchCommand
{
    //**************************************************************************
    //* CONSTRUCTORS
    //**************************************************************************

	/**
	 * The constructor
	 * @param vc;  Voicemail command
	 */
    public UnisysVoicemailCommand(VoicemailCommand vc)
    {
		super();

		voicemailCommand = vc;
		name = "UnisysVoicemailCommand";
		actionType = vc.getActionType();
		actionSID = vc.getActionSID();
		orderSID = vc.getOrderSID();
		action = vc.getFeatureAction();

		//Handle the container passed from parent
		if(vc.getCommandObject() instanceof UnisysVoicemailCommandContainer) {
			// If the command object is any other type, commandContainer stays null, so
			// sendCommands can only be used when the parent supplied a container.
			commandContainer = (UnisysVoicemailCommandContainer)vc.getCommandObject();
		}
	} // UnisysVoicemailCommand

    //**************************************************************************
    //* PROPERTIES
    //**************************************************************************

	private VoicemailCommand voicemailCommand;
	private String name;
	private String actionType;
	private int actionSID;
	private int orderSID;
	private UnisysVoicemailCommandContainer commandContainer;
	/**
	 * The request currently being sent; sendCommands sets it before each send, and send does
	 * nothing while it is null.
	 */
	private Object command;

    //**************************************************************************
    //* METHODS
    //**************************************************************************

    /**
	 * Sends the current command to the voicemail server connection.
	 * @param con The connection
	 */
     @Override
     public void send(SwitchConnection con)
    {
		// Holds the time the connection was acquired, so the finally block can log how long the
		// connection was held.
		long activeConnDuration = 0;
		if(command == null) {
			return;
		}

		// An action already marked processed is not sent again.
		if(action.isProcessed()) {
			return;
		}

        Log.profile("PROF-00065 " + name + " sending the command to the switch for the "
			+ actionType + " " + actionSID + " in Order " + orderSID + ".");

		// Get VM server connection
		FeatureMember ftMem = ((FeatureAction)action).getFeatureMember();
	    Integer pkCust = ftMem.getPkCustomer();
		//Get customer from admin manager
        Customer customer = AdminManager.getAdminManager ().getCustomer(pkCust);
		SwitchSummary vMServerSummary = customer.getVoiceMailServerSummary();

		// When the customer has no voicemail server, send marks the action unprocessed, adds
		// NO_VOICEMAIL and returns before any connection is opened.
		if(vMServerSummary == null) {
			action.setProcessingState(0);
			((MessageContainer) action).addMessage(new SystemMessage("NO_VOICEMAIL"));
			return;
		}

		SessionSwitchConnection vmConn = null;
		MessageContainer mc = (MessageContainer)action;
		// Switch and error messages left by an earlier attempt are cleared so that only this
		// attempt's messages remain; state 1 marks the send as in progress.
		mc.removeMessages("SWTCMERR");
		mc.removeMessages("ERROR");
		action.setProcessingState(1);
        try
        {
			Log.profile("PROF-00066 " + name + "getting a voice mail connection for Order " + orderSID);
			// The con argument is not used here; the connection comes from the customer's
			// voicemail server, and the cast below requires a pooled connection.
			vmConn = vMServerSummary.getSwitch().getConnection(null, UnisysVoicemail.provisioningCapabilities);

			SessionSwitchConnection realConn = ((PooledSessionConnection) vmConn).getInternalConnection();
			Log.profile("PROF-00067 " + name + "getting a voice mail connection for Order " + orderSID + " completed.");
			activeConnDuration = System.currentTimeMillis();
			Log.profile("PROF-00068 Acquired switch connection type=" + vmConn.getTypeCode() + ", name=" + vmConn.getName()
				+ ", switchID=" + ((FeatureAction)action).getStationAction().getSwitchID());

			// If the internal connection is none of the three client types, the response stays a
			// plain Object, its status reads as FAILED and its description is empty.
			Object response = new Object();

			if(realConn instanceof UnisysMCPI) {
				response = ((UnisysMCPI) realConn).sendWS(command);
			} else if(realConn instanceof UnisysOLM) {
				response = ((UnisysOLM) realConn).sendWS(command);
			} else if(realConn instanceof UnisysLoopback) {
				response = ((UnisysLoopback) realConn).sendWS(command);
			}

			//Check error code
			if(!getResponseStatusCode(response).equals("OK")) {

				// A non-OK status marks the action unprocessed and attaches the server's
				// description as an SW-GEN message, but it does not set hasErrors.
				action.setProcessingState(0);

				String description = getResponseDescription(response);

				FeatureActionMsg fam = new FeatureActionMsg(
					description, "SW-GEN", new BOCollection());

				((FeatureAction)action).add(fam);
			} else {
				// State 3 is the success state, used again for the NOMBX cease case below.
				action.setProcessingState(3);
			}
        }
		 catch(ConnectException ce) {
			// This branch has no return, so after finally the completion profile line is still
			// logged, unlike the timeout and IO branches.
			Log.error(ce, "Connection refused while sending command to the voice mail server.");
			action.setProcessingState(0);
			SystemMessage smsg = new SystemMessage("SW-UNAVAIL", new String[] {vMServerSummary.getSwitchId()});
			((MessageContainer) action).addMessage(smsg);
			voicemailCommand.error("Connection refused while sending command: " + ce);
			hasErrors = true;

		} catch (SwitchUnavailable su) {
			Log.error(su, "C3CE00595-Timeout waiting for command response.");
			action.setProcessingState(0);
			SystemMessage smsg = new SystemMessage("SW-UNAVAIL", new String[] {vMServerSummary.getSwitchId()});
			((MessageContainer) action).addMessage(smsg);

			voicemailCommand.error("Timeout waiting for command response: " + su);
			hasErrors = true;
			return;

		} catch (Timeout e) {
            Log.error(e, "C3CE00595-Timeout waiting for command response.");
            action.setProcessingState(0);
			// The Timeout message is added only when the action is a MessageContainer.
			if (action instanceof MessageContainer) {
				SystemMessage smsg = new SystemMessage("SW-TIMEOUT");
				((MessageContainer) action).addMessage(smsg);
			}

			voicemailCommand.error("Timeout waiting for command response: " + e);
			hasErrors = true;
			return;
        } catch(AxisFault af) {
			action.setProcessingState(0);

			String faultCode =  af.getFaultCode().toString();

			//Ceasing a mailbox that does not exist (NOMBX) counts as success
			if(command instanceof CeaseMailboxRequest && faultCode.equals("NOMBX")) {
				action.setProcessingState(3);
				hasErrors = false;

			//MCPI faults carry the message and comment directly
			} else if (af instanceof MCPIFaultType) {

				MCPIFaultType mcpi = (MCPIFaultType)af;
				String comment = mcpi.getMCPIFaultComment();
				String message  	= mcpi.getMCPIFaultMessage();

				String errorMessage = "";

				// Message and comment are joined with a colon and two spaces, so message "A" and
				// comment "B" give "A:  B"; if one is empty the other is used alone, and if both
				// are empty a fixed text is used.
				if(!StringUtil.isEmpty(message) && !StringUtil.isEmpty(comment)) {
					errorMessage = message + ":  " + comment;
				} else if (!StringUtil.isEmpty(message)) {
					errorMessage = message;
				} else if (!StringUtil.isEmpty(comment)) {
					errorMessage = comment;
				} else {
					errorMessage = "No Fault Details Available";
				}

				FeatureActionMsg fam = new FeatureActionMsg(
					errorMessage, "SW-GEN", new BOCollection());

				((FeatureAction)action).add(fam);
				hasErrors = true;

				voicemailCommand.error("Server fault during processing request: " + af);

			//Other faults: read message and comment from the fault details
			} else {

				// The first detail element's tag name is used to fetch the first element of that
				// name from its owner document, so at least one detail element is needed.
				Element[] elementDtl = af.getFaultDetails();

				String tagName = elementDtl[0].getTagName();
				org.w3c.dom.Document document = elementDtl[0].getOwnerDocument();

				NodeList nodeLst = document.getElementsByTagName(tagName);
				String message  	= "";
				String comment  	= "";

				Node MCPIFault = nodeLst.item(0);

				NodeList childNodeList = MCPIFault.getChildNodes();

				for(int i = 0; i < childNodeList.getLength(); i++)
				{
					Node faultNode = childNodeList.item(i);
					// Text and whitespace nodes between the fault's children are skipped; if a
					// child name repeats, the last one wins.
					if (!(faultNode instanceof org.w3c.dom.Element)) {
						continue;
					}
 					org.w3c.dom.Element element = (org.w3c.dom.Element)faultNode;
					if( element.getLocalName().equals("MCPIFaultMessage"))
					{
 						message = element.getTextContent();
					}
					else if( element.getLocalName().equals("MCPIFaultComment"))
					{
						comment = element.getTextContent();
					}
				}

				String errorMessage = "";

				if(!StringUtil.isEmpty(message) && !StringUtil.isEmpty(comment)) {
					errorMessage = message + ":  " + comment;
				} else if (!StringUtil.isEmpty(message)) {
					errorMessage = message;
				} else if (!StringUtil.isEmpty(comment)) {
					errorMessage = comment;
				} else {
					errorMessage = "No Fault Details Available";
				}

				FeatureActionMsg fam = new FeatureActionMsg(
					errorMessage, "SW-GEN", new BOCollection());

				((FeatureAction)action).add(fam);
				hasErrors = true;

				voicemailCommand.error("Server fault during processing request: "
					+ af);
			}
		} catch (IOException e) {
            Log.error(e, "C3CE00596-IO exception  while sending prompt");
            // An IO failure logs and marks the action unprocessed, but it adds no user message.
            action.setProcessingState(0);
            voicemailCommand.error("Error reading response: " + e);
			hasErrors = true;
			return;
        }catch(InterruptedException e) {
            // No return here, so the completion profile line still runs after finally.
            action.setProcessingState(0);
            Log.error(e);
			hasErrors = true;
        }finally
		{
			try
			{
				// Closing returns the connection to the pool; any close error is only logged, so
				// it does not replace the outcome already recorded.
				if (vmConn != null)
				{
					vmConn.close();
						Log.debug("C3CI00172-Connection to switch closed");
						Log.profile("PROF-00069 Returned switch connection type=" + vmConn.getTypeCode() + ", name=" + vmConn.getName()
							+ ", switchID=" + ((FeatureAction)action).getStationAction().getSwitchID()
							+ " to connection pool after " + (System.currentTimeMillis() - activeConnDuration) + " ms.");
				}
			} catch (Exception e) {
				Log.error(e, "C3CE00775-Error closing connection to switch");
			}
		}

        Log.profile("PROF-00070 " + name + " sending the command to the switch for the "
			+ actionType + " " + actionSID + " in Order " + orderSID + " is complete.");

    } // send

    /**
	 * Sends each command in the container
	 */
    public void sendCommands(SwitchConnection con)
    {
		// Each request starts from processing state 0, so after the loop the action's state and
		// hasErrors reflect the requests in list order, with the last one having the final say.
		Iterator iter = commandContainer.getCommandList().iterator();
		while(iter.hasNext()) {
			command = iter.next();
			action.setProcessingState(0);
			send(con);
		}
    } // sendCommands

    /**
	 * Returns whether or not the command has errors
	 */
	@Override
	public boolean hasErrors()
	{
		return hasErrors;
	}

	/**
	 * Set by exceptions and faults, and cleared only by the NOMBX cease case; a non-OK status
	 * never sets it.
	 */
	private boolean hasErrors = false;

	/**
	 * Only the add, cease and update responses carry a status; any other object, including null,
	 * yields FAILED, so send treats it as a failure.
	 */
	private String getResponseStatusCode(Object response) {

		if(response instanceof AddMailboxResponse) {
			return ((AddMailboxResponse)response).getStatusCode();

		} else if (response instanceof CeaseMailboxResponse) {
			return ((CeaseMailboxResponse)response).getStatusCode();

		} else if (response instanceof UpdateMailboxResponse) {
			return ((UpdateMailboxResponse)response).getStatusCode();
		}

		//Any unrecognised responses assume failure
		return "FAILED";
	}

	/**
	 * Uses the same type dispatch; unknown responses give an empty description, which becomes the
	 * message text.
	 */
	private String getResponseDescription(Object response) {

		if(response instanceof AddMailboxResponse) {
			return ((AddMailboxResponse)response).getStatusDesc();

		} else if (response instanceof CeaseMailboxResponse) {
			return ((CeaseMailboxResponse)response).getStatusDesc();

		} else if (response instanceof UpdateMailboxResponse) {
			return ((UpdateMailboxResponse)response).getStatusDesc();
		}

		return "";
	}
}
