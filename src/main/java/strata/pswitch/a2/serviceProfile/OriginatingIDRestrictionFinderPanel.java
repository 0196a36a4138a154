/*
 * Finder panel preset to the ORIGINATING_ID_RESTRICTION profile type, with its own listener
 * detached while the combo box is set.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class OriginatingIDRestrictionFinderPanel extends ServiceProfileFinderPanel
{
	public OriginatingIDRestrictionFinderPanel(FrameworkPanel parent)
	{
		super(parent);

        // Detaching this panel stops the programmatic selection from reaching its actionPerformed.
        cboServiceProfileType.removeActionListener(this);
        cboServiceProfileType.setSelectedItem("ORIGINATING_ID_RESTRICTION");
        cboServiceProfileType.addActionListener(this);

	}
}
