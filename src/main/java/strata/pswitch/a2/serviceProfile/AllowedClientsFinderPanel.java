/*
 * A finder panel preset to the ALLOWED_CLIENTS profile type.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class AllowedClientsFinderPanel extends ServiceProfileFinderPanel{
	
	private static final long serialVersionUID = 7976623848993582745L;

	public AllowedClientsFinderPanel(FrameworkPanel parent) {
		super(parent);
		
		// Detaching the listener while the type is preselected keeps this panel's own handler from
		// firing during construction.
		cboServiceProfileType.removeActionListener(this);
		cboServiceProfileType.setSelectedItem("ALLOWED_CLIENTS");
		cboServiceProfileType.addActionListener(this);
	}
}
