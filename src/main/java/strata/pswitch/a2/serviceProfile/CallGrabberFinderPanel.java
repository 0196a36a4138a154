/*
 * Finder panel preset to the "CALL_GRABBER" profile type.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class CallGrabberFinderPanel extends ServiceProfileFinderPanel {
	public CallGrabberFinderPanel(FrameworkPanel parent){
		super(parent);
		// The listener is detached so that setting the initial selection does not fire this
		// panel's own action handler.
		cboServiceProfileType.removeActionListener(this);
		cboServiceProfileType.setSelectedItem("CALL_GRABBER");
		cboServiceProfileType.addActionListener(this);
	}
}
