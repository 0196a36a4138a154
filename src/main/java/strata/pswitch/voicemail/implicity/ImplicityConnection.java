/*
 * Sends voicemail mailbox and message requests to a SOAP provisioning web service through JAX-RPC
 * generated stubs. sendWS is the only way to reach the service. On every call it resolves the
 * endpoint URL from the connEndPoint property, passes the request to the stub operation that
 * matches its runtime class, and returns that operation's response. The lifecycle methods hold no
 * socket or session: connect and disconnect only set the inherited isConnected flag, and sendWS
 * never checks that flag.
 */
package strata.pswitch.voicemail.implicity;

import java.io.IOException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.CreateMailboxRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.DeleteMailboxRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.DeleteMessageRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ExamineMailboxRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericRequestType;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.GenericResponseType;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ListMessageRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ModifyMailboxRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ProvisioningVoicemailServiceLocator;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ProvisioningVoicemailServicePortType;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ReadMessageRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.RenumberMailboxRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.ResetMailboxPasswordRequest;
import com.telus.tmi.xmlschema.srv.RMO.OrderMgmt.ProvisioningVoicemailServiceRequestResponse_v1.SaveMessageRequest;

import strata.pswitch.connection.AbstractSessionConnection;

/**
 * A connection to an Implicity voicemail server's provisioning web service (endpoint
 * connEndPoint): sendWS hands each mailbox or message request to the service's operation of that
 * name and answers its response. Each request stands alone, so there is no session to keep.
 */
public class ImplicityConnection extends AbstractSessionConnection
{
    /**
     * The port is built anew for each request, so a changed connEndPoint takes effect on the next
     * call. A malformed URL surfaces as the MalformedURLException from new URL, which is itself an
     * IOException.
     */
    public GenericResponseType sendWS(GenericRequestType request) throws IOException
    {
        ProvisioningVoicemailServicePortType port;
        try {
            port = new ProvisioningVoicemailServiceLocator().getProvisioningVoicemailServicePort(new URL(getPropertyValue("connEndPoint")));
        } catch (ServiceException e) {
            // A stub lookup failure is rethrown as IOException with the ServiceException as cause,
            // so callers handle one exception type for setup and transport problems.
            throw new IOException(e.getMessage(), e);
        }
        // The request's runtime class selects the operation. Each cast follows its own instanceof
        // check, so it cannot fail.
        if (request instanceof CreateMailboxRequest) {
            return port.createMailbox((CreateMailboxRequest) request);
        }
        if (request instanceof ModifyMailboxRequest) {
            return port.modifyMailbox((ModifyMailboxRequest) request);
        }
        if (request instanceof RenumberMailboxRequest) {
            return port.renumberMailbox((RenumberMailboxRequest) request);
        }
        if (request instanceof ResetMailboxPasswordRequest) {
            return port.resetMailboxPassword((ResetMailboxPasswordRequest) request);
        }
        if (request instanceof DeleteMailboxRequest) {
            return port.deleteMailbox((DeleteMailboxRequest) request);
        }
        if (request instanceof ExamineMailboxRequest) {
            return port.examineMailbox((ExamineMailboxRequest) request);
        }
        if (request instanceof ListMessageRequest) {
            return port.listMessage((ListMessageRequest) request);
        }
        if (request instanceof ReadMessageRequest) {
            return port.readMessage((ReadMessageRequest) request);
        }
        if (request instanceof DeleteMessageRequest) {
            return port.deleteMessage((DeleteMessageRequest) request);
        }
        if (request instanceof SaveMessageRequest) {
            return port.saveMessage((SaveMessageRequest) request);
        }
        // A null request also ends here, because instanceof is false for null; the message then
        // names null instead of a class.
        throw new IOException("No operation for " + (request == null ? null : request.getClass().getName()));
    }

    /**
     * There is nothing to open, because sendWS builds its own port per request; only the flag
     * records the state.
     */
    public void connect()
    {
        isConnected = true;
    }

    /**
     * Always reports the connection as usable, since no long-lived resource exists whose health
     * could be checked.
     */
    public boolean isValid()
    {
        return true;
    }

    /**
     * Nothing to reset: no state survives between requests.
     */
    public void reset()
    {
    }

    public void disconnect()
    {
        isConnected = false;
    }
}
