/*
 * Detail panel for a colorful ringback tones profile: the base panel's name row plus a
 * personal-agent checkbox, placed in a GridBagLayout after super.init().
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

public class ColorfulRingbackTonesDetailPanel extends ServiceProfileDetailPanel {
	/**
	 * Package-visible so classes in this package can set and read it directly.
	 */
	JCheckBox chkPersonalAgent;

	public ColorfulRingbackTonesDetailPanel(ServiceProfileExplorerPanel panel) {
		super(panel);

	}

	public void clearPanel() {
		super.clearPanel();
		// Needs init to have created the checkbox first.
		chkPersonalAgent.setSelected(false);
	}

	protected void init() {
		super.init();
		setLayout(new java.awt.GridBagLayout());
		
		JLabel lblPersonalAgent = new JLabel(ResourceManager.getString(this, "lblPersonalAgent"));
		chkPersonalAgent = new JCheckBox();

		GridBagConstraints gbc = new GridBagConstraints();
		// Horizontal fill applies to every cell, so the name field and checkbox stretch to their
		// column's width.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new java.awt.Insets(3, 3, 3, 3);		

		gbc.gridx = 0;
		gbc.gridy = 0;
		this.add(lblProfileName, gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		this.add(txfProfileName, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		this.add(lblPersonalAgent, gbc);
		gbc.gridx = 1;
		gbc.gridy = 1;
		this.add(chkPersonalAgent, gbc);		

		// filler that takes up the remaining space
		gbc.weightx = 1;
		gbc.weighty = 1;
		// Moves from the checkbox row, 1, to row 2, still in column 1.
		gbc.gridy++;
		this.add(new JLabel(""), gbc);		
	}	
}
