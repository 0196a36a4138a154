package strata.pswitch.voicemail.unisys;

import java.io.IOException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import com.unisys.www.MCPI.AddMailboxRequest;
import com.unisys.www.MCPI.CeaseMailboxRequest;
import com.unisys.www.MCPI.MCPIPortType;
import com.unisys.www.MCPI.MCPIServiceLocator;
import com.unisys.www.MCPI.QueryMailboxRequest;
import com.unisys.www.MCPI.UpdateMailboxRequest;

/**
 * A connection to a Unisys voicemail server's MCPI provisioning service (endpoint connEndPoint):
 * sendWS hands an add, update, cease or query mailbox request to the service's operation of
 * that name and answers its response. A server fault comes back as the service's AxisFault.
 */
public class UnisysMCPI extends UnisysConnection
{
    public Object sendWS(Object request) throws IOException
    {
        MCPIPortType port;
        try {
            port = new MCPIServiceLocator().getMCPIPort(new URL(getPropertyValue("connEndPoint")));
        } catch (ServiceException e) {
            throw new IOException(e.getMessage(), e);
        }
        if (request instanceof AddMailboxRequest) {
            return port.addMailbox((AddMailboxRequest) request);
        }
        if (request instanceof UpdateMailboxRequest) {
            return port.updateMailbox((UpdateMailboxRequest) request);
        }
        if (request instanceof CeaseMailboxRequest) {
            return port.ceaseMailbox((CeaseMailboxRequest) request);
        }
        if (request instanceof QueryMailboxRequest) {
            return port.queryMailbox((QueryMailboxRequest) request);
        }
        throw new IOException("MCPI has no request " + (request == null ? null : request.getClass().getName()));
    }
}
