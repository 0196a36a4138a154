/*
 * Lays out the call return profile editor: the inherited name label and field on row 0, a single
 * checkbox on row 1, and a filler row below that takes the spare space.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

public class CallReturnDetailPanel extends ServiceProfileDetailPanel {

	/**
	 * Package-visible so a delegate in this package can read and set it.
	 */
	JCheckBox chkCallReturnViaVSC; 
	
	public CallReturnDetailPanel(ServiceProfileExplorerPanel panel) {
		super(panel);
	}

	@Override
	public void clearPanel() {
		// Unticks the checkbox after the base class clears its own fields.
		super.clearPanel();
		chkCallReturnViaVSC.setSelected(false);
	}

	@Override
	protected void init() {
		super.init();
		setLayout(new GridBagLayout());
		JLabel lblVideoConf = new JLabel(ResourceManager.getString(this, "lblCallReturnViaVSC"));
		chkCallReturnViaVSC = new JCheckBox();
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(3, 3, 3, 3);
		gbc.gridx = 0;
		gbc.gridy = 0;
		add(lblProfileName, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		add(txfProfileName, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		add(lblVideoConf, gbc);
		
		gbc.gridx = 1;
		gbc.gridy = 1;
		add(chkCallReturnViaVSC, gbc);
		
		gbc.weightx = 1;
		gbc.weighty = 1;
		// Moves from row 1 to row 2, where an empty weighted label absorbs extra space and keeps
		// the real rows at the top.
		gbc.gridy++;
		add(new JLabel(""), gbc);
	}

}
