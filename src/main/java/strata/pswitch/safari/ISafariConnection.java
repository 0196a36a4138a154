package strata.pswitch.safari;

import localhost.jboss_net.services.PcspI01Service.PcspI01ServiceRemote;

/**
 * A connection to a Safari server's PCSP provisioning service: the service port, and the session
 * token each request carries.
 */
public interface ISafariConnection
{
    PcspI01ServiceRemote getService() throws java.io.IOException;

    String getSessionToken();
}
