/*
 * Detail panel for a call-type screening profile: the base panel's profile-name row plus one
 * checkbox for the VSC flag, laid out in a GridBagLayout after super.init().
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

public class CallTypeScreeningDetailPanel extends ServiceProfileDetailPanel {
	/**
	 * Package-visible so the screening delegate can set and read it directly.
	 */
	JCheckBox chkCallTypeScrVSC;

	public CallTypeScreeningDetailPanel(ServiceProfileExplorerPanel panel) {
		super(panel);

	}

	public void clearPanel() {
		super.clearPanel();
		// Assumes init has already created the checkbox.
		chkCallTypeScrVSC.setSelected(false);
	}

	protected void init() {
		super.init();
		setLayout(new java.awt.GridBagLayout());
		
		JLabel lblCallTypeScrVSC = new JLabel(ResourceManager.getString(this, "lblCallTypeScrVSC"));
		chkCallTypeScrVSC = new JCheckBox();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;		
		gbc.insets = new java.awt.Insets(3, 3, 3, 3);		

		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		this.add(lblProfileName, gbc);

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;
		this.add(txfProfileName, gbc);		

		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		// Row 1 is empty, and GridBagLayout gives an empty row no height, so this row sits
		// directly under the name row.
		gbc.gridy = 2;
		this.add(lblCallTypeScrVSC, gbc);

		// Only the checkbox cell carries weight, so it absorbs spare space, and with the
		// north-west anchor both rows stay at the top left.
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridx = 1;
		gbc.gridy = 2;
		this.add(chkCallTypeScrVSC, gbc);				
	}	
}
