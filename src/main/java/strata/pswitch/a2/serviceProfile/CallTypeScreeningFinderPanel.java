/*
 * Finder panel fixed to call-type-based screening: the type combo is preselected with this
 * listener detached, so the finder's own actionPerformed does not run for it.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class CallTypeScreeningFinderPanel extends ServiceProfileFinderPanel{
	
	public CallTypeScreeningFinderPanel(FrameworkPanel parent) {
		super(parent);
		
		cboServiceProfileType.removeActionListener(this);
		cboServiceProfileType.setSelectedItem("CALL_TYPE_BASED_SCREENING");
		cboServiceProfileType.addActionListener(this);

	}
}
