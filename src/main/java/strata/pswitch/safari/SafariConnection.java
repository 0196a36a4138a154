package strata.pswitch.safari;

import java.io.IOException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import localhost.jboss_net.services.PcspI01Service.PcspI01ServiceRemote;
import localhost.jboss_net.services.PcspI01Service.PcspI01ServiceRemoteServiceLocator;
import strata.pswitch.connection.AbstractSessionConnection;

/**
 * The connection to a Safari server: the PCSP SOAP port at connEndPoint (its URL), with the
 * connection's sessionToken property as the session token of every request.
 */
public class SafariConnection extends AbstractSessionConnection implements ISafariConnection
{
    private PcspI01ServiceRemote service;

    public void connect() throws IOException
    {
        try {
            service = new PcspI01ServiceRemoteServiceLocator().getPcspI01Service(new URL(getPropertyValue("connEndPoint")));
        } catch (ServiceException e) {
            throw new IOException(e.getMessage());
        }
        isConnected = true;
        logDated("PCSP port " + getPropertyValue("connEndPoint"));
    }

    public PcspI01ServiceRemote getService() throws IOException
    {
        if (service == null) {
            connect();
        }
        return service;
    }

    public String getSessionToken()
    {
        return getPropertyValue("sessionToken");
    }

    /**
     * Each request stands alone, so there is no prompt to wait for.
     */
    public boolean isValid()
    {
        return service != null;
    }

    public void reset()
    {
    }

    public void disconnect()
    {
        service = null;
        isConnected = false;
    }
}
