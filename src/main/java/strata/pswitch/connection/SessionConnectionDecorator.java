package strata.pswitch.connection;

import strata.common.bo.SwitchConnectionBO;

/**
 * A session connection built by name from its connection type (SwitchTypeManager.createConnection)
 * and then given the connection definition it decorates.
 */
public interface SessionConnectionDecorator extends SessionSwitchConnection
{
    /**
     * Must be called before any other method: every other method reads the definition.
     */
    void setConnectionBO(SwitchConnectionBO bo);
}
