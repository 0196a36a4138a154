package strata.common.service.pswitch;

import strata.pswitch.connection.SwitchUnavailable;

/**
 * The switch requested is not defined in STRATA
 */
public class UnknownSwitch extends SwitchUnavailable {
    /**
     * The argument becomes the exception message as given.
     */
    public UnknownSwitch(String swtch){
        super(swtch);
    }
}
