/*
 * Lays out the call pickup profile editor: the inherited name label and field on row 0, then
 * group, directed and targeted pickup checkboxes on rows 4 to 6, with the delegate filling and
 * reading those checkboxes directly.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

public class CallPickupDetailPanel extends ServiceProfileDetailPanel {

	/**
	 * Package-visible so CallPickupServiceProfileDelegate can set and read it; the same holds for
	 * the two checkboxes below.
	 */
	JCheckBox ckbGroupCPU;
	
	JCheckBox ckbDirectedCPU;

	JCheckBox ckbTargetedCPU;
	
	public CallPickupDetailPanel(ServiceProfileExplorerPanel panel) {
		super(panel);
	}
	
	/**
	 * The base init runs first so lblProfileName and txfProfileName exist before they are placed.
	 */
	protected void init() {
		super.init();
		setLayout(new GridBagLayout());
		
		ckbGroupCPU = new JCheckBox();
		ckbDirectedCPU = new JCheckBox();
		ckbTargetedCPU = new JCheckBox();
		
		JLabel lblGroupCPU = new JLabel(ResourceManager.getString(this, "lblGroupCPU"));
		JLabel lblDirectedCPU = new JLabel(ResourceManager.getString(this, "lblDirectedCPU"));
		JLabel lblTargetedCPU = new JLabel(ResourceManager.getString(this, "lblTargetedCPU"));
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(3, 3, 3, 3);
		gbc.fill = GridBagConstraints.NONE;

		gbc.gridx = 0;
		gbc.gridy = 0;
		add(lblProfileName, gbc);
		// Only the name field stretches horizontally; fill is set back to NONE so the checkboxes
		// keep their natural size.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;
		add(txfProfileName, gbc);
		gbc.fill = GridBagConstraints.NONE;
		
		gbc.gridx = 0;
		gbc.gridy = 4;
		add(lblGroupCPU, gbc);
		gbc.gridx = 1;
		gbc.gridy = 4;
		add(ckbGroupCPU, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 5;
		add(lblDirectedCPU, gbc);
		gbc.gridx = 1;
		gbc.gridy = 5;
		add(ckbDirectedCPU, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 6;
		add(lblTargetedCPU, gbc);
		
		// Giving the last cell all spare weight pushes the extra space right and down, which keeps
		// the rows packed at the top left.
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridx = 1;
		gbc.gridy = 6;
		add(ckbTargetedCPU, gbc);
	}

	/**
	 * Unticks all three pickup options after the base class clears its own fields.
	 */
	public void clearPanel() {
		super.clearPanel();
		ckbGroupCPU.setSelected(false);
		ckbDirectedCPU.setSelected(false);
		ckbTargetedCPU.setSelected(false);
	}

	/**
	 * Left empty; CallPickupServiceProfileDelegate.updateDetailPanel fills the fields instead.
	 */
	protected void updateDetailPanel() {
	}

}
