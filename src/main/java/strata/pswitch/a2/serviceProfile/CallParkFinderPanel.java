/*
 * Finder panel preset to the "CALL_PARK" profile type.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class CallParkFinderPanel extends ServiceProfileFinderPanel {
	public CallParkFinderPanel(FrameworkPanel parent){
		super(parent);
		// The listener is detached while the preset is applied so that this panel's handler does
		// not react to it.
		cboServiceProfileType.removeActionListener(this);
		cboServiceProfileType.setSelectedItem("CALL_PARK");
		cboServiceProfileType.addActionListener(this);
	}
	
}
