/*
 * Overrides only deletion, which sends the fixed entry "UCR NO/#" instead of the trimmed feature
 * code; activate and modify use SimpleFeature's builders.
 */
package strata.pswitch.ss1a.feature;

import strata.common.bo.FeatureMember;
import strata.pswitch.StringSwitchMessage;
import strata.pswitch.SwitchMessage;

public class UCRD extends SimpleFeature {
    static final long serialVersionUID = 7020183329534588169L;

    protected SwitchMessage getDeleteMessage(FeatureMember instance) {
        StringBuffer cmd = new StringBuffer(100);
        // The prefix still carries the ORD, TN and OE entries.
        cmd.append(getMessagePrefix(instance))
                .append("UCR NO/" + lineSeparator)
                .append("!");

        return new StringSwitchMessage(cmd.toString());
    }
}
