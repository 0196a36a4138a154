/*
 * Finder panel that opens with the CALL_RETURN profile type preselected.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class CallReturnFinderPanel extends ServiceProfileFinderPanel {

	public CallReturnFinderPanel(FrameworkPanel parent) {
		super(parent);
		// The listener is detached while preselecting so the change does not trigger this panel's
		// own action handling.
		cboServiceProfileType.removeActionListener(this);
		cboServiceProfileType.setSelectedItem("CALL_RETURN");
		cboServiceProfileType.addActionListener(this);
	}

}
