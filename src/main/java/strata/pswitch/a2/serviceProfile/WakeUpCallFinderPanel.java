/*
 * Search panel preset to the "WAKEUP_CALL" profile type.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class WakeUpCallFinderPanel extends
		ServiceProfileFinderPanel {
	
	public WakeUpCallFinderPanel(FrameworkPanel parent) {
		super(parent);
		
		// Preset type
		this.cboServiceProfileType.removeActionListener(this);
		this.cboServiceProfileType.setSelectedItem("WAKEUP_CALL");
		this.cboServiceProfileType.addActionListener(this);
	}
}
