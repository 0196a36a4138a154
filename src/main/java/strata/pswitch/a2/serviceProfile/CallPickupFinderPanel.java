/*
 * Finder panel that opens with the CALLPICKUP profile type preselected.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class CallPickupFinderPanel extends ServiceProfileFinderPanel {

	public CallPickupFinderPanel(FrameworkPanel parent) {
		super(parent);
		// The listener is detached while preselecting so the change does not trigger this panel's
		// own action handling.
		cboServiceProfileType.removeActionListener(this);
		cboServiceProfileType.setSelectedItem("CALLPICKUP");
		cboServiceProfileType.addActionListener(this);
	}

}
