/*
 * Builds the activate command for a feature that takes a forward-to DN and a ring cycle; modify
 * reuses it through SimpleFeature, and delete is inherited unchanged.
 */
package strata.pswitch.ss1a.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;

public class CFDA1 extends SimpleFeature {
    static final long serialVersionUID = 4516641841193109647L;

    protected SwitchMessage getActivateMessage(FeatureMember fm) {
        StringBuffer cmd = new StringBuffer(100);
        // Example: code X with values 5551234 and 3 gives "X 5551234 /#RCYC 3 /#!" after the
        // prefix.
        cmd.append(getMessagePrefix(fm))
                .append(fm.getFeatureCode() + " " + fm.getPropertyValue("FWD TO DN") + " /" + lineSeparator)
                .append("RCYC " + fm.getPropertyValue("RINGCYCLE") + " /" + lineSeparator)
                .append("!");
        return new StringSwitchMessage(cmd.toString());
    }
}
