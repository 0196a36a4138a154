/*
 * A finder panel whose profile-type combo box starts preset to NETWORK_CALL_LOG.
 */
package strata.pswitch.a2.serviceProfile;

import strata.c3c.gui.FrameworkPanel;

public class NetworkCallLogServiceProfileFinderPanel extends ServiceProfileFinderPanel {

	/**
	 * Constructor for NetworkCallLogServiceProfileFinderPanel.
	 * 
	 * @param parent
	 */
	public NetworkCallLogServiceProfileFinderPanel(FrameworkPanel parent) {
		super(parent);
		// The listener is removed around the preset so this panel's own handler does not react to
		// it.
		cboServiceProfileType.removeActionListener(this);
		cboServiceProfileType.setSelectedItem("NETWORK_CALL_LOG");
		cboServiceProfileType.addActionListener(this);
	}
}
