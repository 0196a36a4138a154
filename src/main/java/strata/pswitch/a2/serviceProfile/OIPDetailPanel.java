/*
 * A detail form that adds one enable check box for the OIP setting below the inherited profile
 * name row. init builds and places it, and clearPanel unticks it.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

public class OIPDetailPanel extends ServiceProfileDetailPanel {

	/**
	 * This fixes the serialization version for this class.
	 */
	private static final long serialVersionUID = 687033994891131656L;
	JCheckBox				chkOIPEnabled;

	/**
	 * Constructor for OIPDetailPanel.
	 */
	public OIPDetailPanel(final ServiceProfileExplorerPanel parent) {
		super(parent);
	}

	public void clearPanel() {
		super.clearPanel();
		chkOIPEnabled.setSelected(false);
	}

	protected void init() {
		super.init();

		setLayout(new GridBagLayout());
		
		// The label text is looked up by key with this panel as the resource context.
		JLabel lblOIPEnabled = new JLabel(ResourceManager.getString(this, "lblOIPEnabled"));

		this.chkOIPEnabled = new JCheckBox();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(3, 3, 3, 3);

		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		add(lblProfileName, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;
		add(txfProfileName, gbc);
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 1;
		add(lblOIPEnabled, gbc);
		// Weighting the last cell makes it take the surplus space, so the two rows stay at the top
		// left.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 1;
		add(chkOIPEnabled, gbc);

	}
}
