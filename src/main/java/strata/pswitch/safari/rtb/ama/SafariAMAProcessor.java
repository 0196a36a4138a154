package strata.pswitch.safari.rtb.ama;

import strata.pswitch.dms100.rtb.ama.AMAProcessor;

/**
 * The AMA collection job of a Safari switch, which its SafariAMAScheduleEntry runs every 5
 * minutes once the switch's AMA collection session is started: it loads the call records of the
 * files in the storage path of the switch's AMA collection parameters, as AMAProcessor does for a
 * DMS100 switch.
 */
public class SafariAMAProcessor extends AMAProcessor {

    static final long serialVersionUID = 5318809027702566114L;

    public SafariAMAProcessor(String switchID) {
        super(switchID);
    }
}
