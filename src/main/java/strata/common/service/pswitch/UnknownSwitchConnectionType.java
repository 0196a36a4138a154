/*
 * Signals that a switch has no connection of the requested type, naming both in its message.
 */
package strata.common.service.pswitch;

import strata.pswitch.connection.SwitchUnavailable;

public class UnknownSwitchConnectionType extends SwitchUnavailable {
    public UnknownSwitchConnectionType(String swtch,String type){
        super("Connection type: "+type+" unknown for switch: "+swtch);
    }
}
