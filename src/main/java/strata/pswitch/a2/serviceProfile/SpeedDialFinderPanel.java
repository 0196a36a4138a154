package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

/**
 * Finder locked to the SPEED_DIAL type. The listener is detached while the type is preselected, so
 * the preselection does not fire this panel's own handler.
 */
public class SpeedDialFinderPanel extends ServiceProfileFinderPanel {
	
	public SpeedDialFinderPanel(FrameworkPanel parent){
		super(parent);
		
		// remove the action listener so we don't get triggered on the setSelectedItem() call.
		cboServiceProfileType.removeActionListener(this);
		// set the service profile to be Speed Dial
		cboServiceProfileType.setSelectedItem("SPEED_DIAL");
		// put the action listener back in place.
		cboServiceProfileType.addActionListener(this);
	}	
}
