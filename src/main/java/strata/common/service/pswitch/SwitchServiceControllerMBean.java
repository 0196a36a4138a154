/*
 * Management interface for a JMX client: the switch list, per-switch connection lists by state,
 * and a reset of one named connection.
 */
package strata.common.service.pswitch;

import java.util.Collection;

public interface SwitchServiceControllerMBean
{
    String getServiceName();

    Collection getSwitchList();
    
    Collection getActiveConnectionList( String switchID );

    Collection getInactiveConnectionList( String switchID );

    Collection getUsedConnectionList( String switchID );

    Collection getDefunctConnectionList( String switchID );

    boolean resetSwitchConnection( String switchID ,  String connName );
}
