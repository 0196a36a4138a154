/*
 * Finder panel that preselects CALL_FORWARD_VARIANTS, detaching its own listener while selecting
 * so the preselection does not fire this panel's handler.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class CallFwdVariantsFinderPanel extends ServiceProfileFinderPanel {

    public CallFwdVariantsFinderPanel(FrameworkPanel parent) {
        super(parent);
        cboServiceProfileType.removeActionListener(this);
        cboServiceProfileType.setSelectedItem("CALL_FORWARD_VARIANTS");
        cboServiceProfileType.addActionListener(this);
    }
}
