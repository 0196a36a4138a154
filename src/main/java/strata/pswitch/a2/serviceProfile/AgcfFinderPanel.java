/*
 * A finder panel whose profile-type combo is preset to ACCESS_CONTROL_GATEWAY_FUNCTION.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class AgcfFinderPanel extends ServiceProfileFinderPanel {

	public AgcfFinderPanel(FrameworkPanel parent) {
		super(parent);
		
		// The listener is detached around the preselection so that setting the type does not run
		// this panel's own action handler.
		cboServiceProfileType.removeActionListener(this);
		cboServiceProfileType.setSelectedItem("ACCESS_CONTROL_GATEWAY_FUNCTION");
		cboServiceProfileType.addActionListener(this);
	}

}
