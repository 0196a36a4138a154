/*
 * Finder panel preset to the originating identification presentation profile type. The listener is
 * detached while the type combo box is set, so the preset fires no action event.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class OIPFinderPanel extends ServiceProfileFinderPanel {

	private static final long serialVersionUID = -3044882832310328849L;

	public OIPFinderPanel(FrameworkPanel parent) {
		super(parent);

        // Removing this panel as listener first keeps setSelectedItem from calling its own
        // actionPerformed during construction.
        cboServiceProfileType.removeActionListener(this);
        cboServiceProfileType.setSelectedItem("ORIGINATING_IDENTIFICATION_PRESENTATION");
        cboServiceProfileType.addActionListener(this);

	}
}
