/*
 * Finder panel fixed to colorful ringback tones: the type combo is preselected with this listener
 * detached, so the finder's own actionPerformed does not run for it.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class ColorfulRingbackTonesFinderPanel extends ServiceProfileFinderPanel{
	
	public ColorfulRingbackTonesFinderPanel(FrameworkPanel parent) {
		super(parent);
		
		cboServiceProfileType.removeActionListener(this);
		cboServiceProfileType.setSelectedItem("COLORFUL_RINGBACK_TONES");
		cboServiceProfileType.addActionListener(this);

	}
}
