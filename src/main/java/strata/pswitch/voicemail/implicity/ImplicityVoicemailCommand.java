/*
 * Runs the web-service requests queued for one voicemail feature action against the Implicity
 * voicemail server, and records the outcome on that action as a processing state plus messages.
 * The constructor copies identifiers, the feature action and the request container from a
 * VoicemailCommand. sendCommands walks the container's requests and stores each in the shared
 * command field before calling send, so send only ever works on the current request. send resolves
 * the customer's voicemail server and borrows a pooled connection. It sends through the
 * connection's internal ImplicityConnection and turns a failed status or any exception into state
 * 0 and messages. hasErrors is set by any failed request and is never cleared, so it reflects the
 * whole batch.
 */
package strata.pswitch.voicemail.implicity;

import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.DeleteMailboxRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericRequestType;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ParameterType;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ProcessStatusType;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Iterator;

import org.apache.axis.AxisFault;
import org.w3c.dom.Element;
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
import strata.util.NumberUtil;
import strata.util.Timeout;

public class ImplicityVoicemailCommand extends SwitchCommand {
   private VoicemailCommand voicemailCommand;

   private String name;
   private String actionType;
   private int actionSID;
   private int orderSID;

   /**
    * Left null when the wrapped command object is not an ImplicityVoicemailCommandContainer.
    */
   private ImplicityVoicemailCommandContainer commandContainer;
   /**
    * The request currently being sent; sendCommands assigns it immediately before each call to
    * send.
    */
   private GenericRequestType command;

   /**
    * Set on any failure path in send and never reset, so one failing request marks the whole
    * batch.
    */
   private boolean hasErrors = false;

   public ImplicityVoicemailCommand(VoicemailCommand vc) {
      voicemailCommand = vc;

      name = "ImplicityVoicemailCommand";
      actionType = vc.getActionType();
      actionSID = vc.getActionSID();
      orderSID = vc.getOrderSID();

      action = vc.getFeatureAction();

      if (vc.getCommandObject() instanceof ImplicityVoicemailCommandContainer) {
         commandContainer = (ImplicityVoicemailCommandContainer) vc.getCommandObject();
      }
   }

   /*
    * (non-Javadoc)
    *
    * @see strata.pswitch.SwitchCommand#send(strata.pswitch.connection.SwitchConnection)
    */
   @Override
   public void send(SwitchConnection con_) {
      // Called directly without sendCommands having assigned a request, send does nothing.
      if (command == null) {
         return;
      }
      long activeConnDuration = 0;

      if (action.isProcessed()) {
         return;
      }
      SessionSwitchConnection vmConn = null;
      MessageContainer mc;

      Log.profile("PROF-00065 " + name + " sending the command to the switch for the " + actionType + " " + actionSID
         + " in Order " + orderSID + ".");

      // The customer is found through the feature member of the action, so the action must be a
      // FeatureAction here.
      FeatureMember ftMem = ((FeatureAction) action).getFeatureMember();
      Integer pkCust = ftMem.getPkCustomer();
      Customer customer = AdminManager.getAdminManager().getCustomer(pkCust);

      SwitchSummary vMServerSummary = customer.getVoiceMailServerSummary();
      // Without a voicemail server the action is put in state 0 with a NO_VOICEMAIL message and no
      // connection is opened.
      if (vMServerSummary == null) {
         //If voicemail server can not be found, we will change the status and leave
         action.setProcessingState(0);
         ((MessageContainer) action).addMessage(new SystemMessage("NO_VOICEMAIL"));
         return;
      }

      //Nothing is sent to an emulated server
      if (vMServerSummary.isEmulator()) {
         // An emulated server gets state 3 at once and is sent nothing.
         action.setProcessingState(3);
         return;
      }

      mc = ((MessageContainer) action);
      // Switch error messages from an earlier attempt are dropped so only this attempt's errors
      // remain on the action.
      mc.removeMessages("SWTCMERR");
      mc.removeMessages("ERROR");

      action.setProcessingState(1);

      try {
         Log.profile("PROF-00066 " + name + "getting a voice mail connection for Order " + orderSID);
         // The connection must be a PooledSessionConnection, because its internal connection is
         // what sendWS is called on; closing the pooled wrapper in finally hands it back to the
         // pool.
         vmConn = vMServerSummary.getSwitch().getConnection(null, ImplicityVoicemail.capabilities);
         SessionSwitchConnection realConn = ((PooledSessionConnection)vmConn).getInternalConnection();
         Log.profile("PROF-00067 " + name + "getting a voice mail connection for Order " + orderSID + " completed.");
         // Holds the time the connection was acquired, so the finally block can log how many
         // milliseconds it was held.
         activeConnDuration = System.currentTimeMillis();
         Log.profile("PROF-00068 Acquired switch connection type=" + vmConn.getTypeCode() + ", name=" + vmConn.getName() + ", switchID="
            + ((FeatureAction) action).getStationAction().getSwitchID());

         GenericResponseType result = ((ImplicityConnection)realConn).sendWS(command);
         // Any status other than SUCCESS gives state 0, and each returned message becomes a
         // FeatureActionMsg with code SW-GEN, one per list entry.
         if (result.getStatus() != ProcessStatusType.SUCCESS) {
            action.setProcessingState(0);
            for (int i=0; i < result.getListOfMsg().length; i++) {
               ParameterType pt = result.getListOfMsg()[i];
               FeatureActionMsg fam = new FeatureActionMsg(pt.get_value(), "SW-GEN", new BOCollection());
               ((FeatureAction)action).add(fam);
            }

         }
         else {
            action.setProcessingState(3);
         }

      } catch (ConnectException ce) {
         Log.error(ce, "C3CE00595-Unable to connect to the voicemail server.");
         action.setProcessingState(0);

         // Connection failures and an unavailable switch both add SW-UNAVAIL with the server's
         // switch id, and both report through voicemailCommand.error.
         SystemMessage smsg = new SystemMessage("SW-UNAVAIL", new String[] { vMServerSummary.getSwitchId() });
         ((MessageContainer) action).addMessage(smsg);
         voicemailCommand.error("Unable to connect to the voicemail server: " + ce);
         hasErrors = true;
         return;

      } catch (SwitchUnavailable su) {
         //Error if the switch was unavailable
         Log.error(su, "C3CE00595-Timeout waiting for command response.");
         action.setProcessingState(0);

         SystemMessage smsg = new SystemMessage("SW-UNAVAIL", new String[] { vMServerSummary.getSwitchId() });
         ((MessageContainer) action).addMessage(smsg);
         voicemailCommand.error("Timeout waiting for command response: " + su);
         hasErrors = true;
         return;

      } catch (Timeout e) {
         Log.error(e, "C3CE00595-Timeout waiting for command response.");
         action.setProcessingState(0);

         if (this.action instanceof MessageContainer) {
            SystemMessage smsg = new SystemMessage("SW-TIMEOUT");
            ((MessageContainer) action).addMessage(smsg);
         }
         voicemailCommand.error("Timeout waiting for command response: " + e);
         hasErrors = true;
         return;

      } catch(AxisFault af) {
         action.setProcessingState(0);

         /*
          * Error 110009 on a delete mailbox request is not treated as a failure
          */
         int errorNumber = 0;
         // The error number is the text of the first element in the fault's document whose tag
         // matches the first fault-detail element; when no number is found it stays 0.
         org.w3c.dom.Element[] elementDtl = af.getFaultDetails();
         NodeList nodeLst = null;
         if (elementDtl != null && elementDtl.length > 0) {
            String tagName = elementDtl[0].getTagName();
            nodeLst = elementDtl[0].getOwnerDocument().getElementsByTagName(tagName);
         }
         if (nodeLst != null && nodeLst.getLength()>0) {
        	 errorNumber = NumberUtil.getInt(nodeLst.item(0).getTextContent());
         }
         // Unlike the other handlers, this one does not return, so after finally the completion
         // profile is still logged.
         if ((Object) command instanceof DeleteMailboxRequest && errorNumber == 110009) {
        	 action.setProcessingState(3);
        	 // set status as COMPLETED
        	 // this is only for delete mailbox request
         }
         else if (nodeLst != null && nodeLst.getLength()>0) {
        	 //split the errorMessages parts for one error
            String[] errorMessages = nodeLst.item(0).getTextContent().split("\n");
            // The fault text is split on newlines and joined again with newlines into a single
            // SW-GEN message.
            if (errorMessages.length > 0) {
               StringBuffer errorMsg = new StringBuffer(200);
               for (int i=0; i < errorMessages.length; i++) {
                  if (i>0) {
                     errorMsg.append("\n");
                  }
                  errorMsg.append(errorMessages[i]);
               }
               FeatureActionMsg fam = new FeatureActionMsg(errorMsg.toString(), "SW-GEN", new BOCollection());
               ((FeatureAction) action).add(fam);
            } else {
               // no message text, so send the bare error code
               nodeLst = elementDtl[0].getOwnerDocument().getElementsByTagName("ns4:errorCode");
               if (nodeLst.getLength()>0) {
                  String errorCode = nodeLst.item(0).getTextContent();
                  FeatureActionMsg fam = new FeatureActionMsg(errorCode + "; No details provided.", "SW-GEN", new BOCollection());
                  ((FeatureAction) action).add(fam);
               }
            }
         } else {
            // With no usable fault detail, the fault's own message becomes the SW-GEN text.
            af.printStackTrace();
            String message = "";
            message = af.getMessage();
            FeatureActionMsg fam = new FeatureActionMsg(message, "SW-GEN", new BOCollection());
            ((FeatureAction) action).add(fam);
         }
         hasErrors = true;
      } catch (IOException e) {
         Log.error(e, "C3CE00596-IO exception  while sending prompt");
         action.setProcessingState(0);
         voicemailCommand.error("Error reading response: " + e);
         hasErrors = true;
         return;

      } catch (InterruptedException e) {
         action.setProcessingState(0);
         Log.error(e);
         hasErrors = true;
      } finally {
         // Close failures are only logged, so they never replace the outcome already recorded on
         // the action.
         try {
            if (vmConn != null) {
               vmConn.close();
               Log.debug("C3CI00172-Connection to switch closed");
               Log.profile("PROF-00069 Returned switch connection type=" + vmConn.getTypeCode() + ", name=" + vmConn.getName() + ", switchID="
                  + ((FeatureAction) action).getStationAction().getSwitchID() + " to connection pool after " + (System.currentTimeMillis() - activeConnDuration)
                  + " ms.");
            }
         } catch (Exception e1) {
            Log.error(e1, "C3CE00775-Error closing connection to switch");
         }
      }

      Log.profile("PROF-00070 " + name + " sending the command to the switch for the " + actionType + " " + actionSID + " in Order "
         + orderSID + " is complete.");
   }

   public void sendCommands(SwitchConnection con_) {
      Iterator iter = commandContainer.getCommandList().iterator();

      while (iter.hasNext()) {
         // Requests are sent in list order, and a failure does not stop the loop.
         command = (GenericRequestType) iter.next();

         // State is reset to 0 before each request; send returns without sending if the action
         // already reports itself processed.
         action.setProcessingState(0);

         send(con_);
      }
   }

   @Override
   public boolean hasErrors() {
      return hasErrors;
   }

}
