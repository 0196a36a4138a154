/*
 * Finder panel that preselects the CALL_ANCHORING type, detaching its own listener during the
 * selection so the preselection does not fire this panel's handler.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class CallAnchoringFinderPanel extends ServiceProfileFinderPanel {

    public CallAnchoringFinderPanel(FrameworkPanel parent) {
        super(parent);
        cboServiceProfileType.removeActionListener(this);
        cboServiceProfileType.setSelectedItem("CALL_ANCHORING");
        cboServiceProfileType.addActionListener(this);
    }

}
