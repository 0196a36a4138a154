package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class E911FinderPanel extends ServiceProfileFinderPanel {

	public E911FinderPanel(FrameworkPanel parent) {
		super(parent);
		
		// don't allow change this combo.  make it always be E911 related.
		cboServiceProfileType.removeActionListener(this);
		cboServiceProfileType.setSelectedItem("E911OPTIONS");
		cboServiceProfileType.addActionListener(this);
	}
}
