/*
 * A finder panel whose profile-type combo box starts preset to MOBILE_EXTENSION_SERVICE.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class MobileExtensionServiceProfileFinderPanel extends ServiceProfileFinderPanel {

	public MobileExtensionServiceProfileFinderPanel(FrameworkPanel parent) {
		super(parent);
		// The listener is detached while the type is preset, so the change does not reach this
		// panel's own action handler, and it is attached again afterwards.
		cboServiceProfileType.removeActionListener(this);
		cboServiceProfileType.setSelectedItem("MOBILE_EXTENSION_SERVICE");
		cboServiceProfileType.addActionListener(this);
	}

}
