package strata.pswitch.ss5e;

import strata.pswitch.connection.SessionConnection;

/**
 * A session to a 5ESS recent-change interface. The connection's "protocol" property says which
 * interface it is: 1 (the default) takes forms of up to 255 characters and answers with the
 * prompt; 2 takes forms of up to 5000 characters and ends its answers with ": ".
 */
public class SS5EConnection extends SessionConnection
{
    public int getConnectionProtocol()
    {
        return getIntPropertyValue("protocol", 1);
    }
}
