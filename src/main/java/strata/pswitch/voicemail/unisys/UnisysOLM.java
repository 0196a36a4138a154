package strata.pswitch.voicemail.unisys;

import java.io.IOException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import service.ws.btams.unisys.com.OLMPortType;
import service.ws.btams.unisys.com.OLMServiceLocator;
import service.ws.btams.unisys.com.types.GetInboxRequest;
import service.ws.btams.unisys.com.types.UpdateMessageRequest;

/**
 * A connection to a Unisys voicemail server's OLM message service (endpoint connEndPoint):
 * sendWS hands a get-inbox or update-message request to the service and answers the mailbox
 * extensions (MailboxExtension[]) it returns. A server fault comes back as the service's
 * AxisFault.
 */
public class UnisysOLM extends UnisysConnection
{
    public Object sendWS(Object request) throws IOException
    {
        OLMPortType port;
        try {
            port = new OLMServiceLocator().getOLMPort(new URL(getPropertyValue("connEndPoint")));
        } catch (ServiceException e) {
            throw new IOException(e.getMessage(), e);
        }
        if (request instanceof GetInboxRequest) {
            return port.getInbox((GetInboxRequest) request);
        }
        if (request instanceof UpdateMessageRequest) {
            return port.updateMessage((UpdateMessageRequest) request);
        }
        throw new IOException("OLM has no request " + (request == null ? null : request.getClass().getName()));
    }
}
