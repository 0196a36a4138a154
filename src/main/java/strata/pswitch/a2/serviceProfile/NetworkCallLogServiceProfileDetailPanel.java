/*
 * A detail form for network call log profiles, with two combo boxes for inbox and outbox maximums
 * laid out below the inherited profile name row. The delegate reads and writes these fields
 * directly.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

import strata.common.gui.PropTypeComboBox;
import strata.common.service.resource.ResourceManager;

public class NetworkCallLogServiceProfileDetailPanel extends ServiceProfileDetailPanel {

	PropTypeComboBox listMaxInbox;
	PropTypeComboBox listMaxOutbox;

	public NetworkCallLogServiceProfileDetailPanel(final ServiceProfileExplorerPanel parent) {
		super(parent);
	}

	public void clearPanel() {
		super.clearPanel();
		listMaxInbox.setSelectedItem(false);
		listMaxOutbox.setSelectedItem(false);
	}

	/**
	 * init must run before clearPanel, because it creates the two combo boxes that clearPanel
	 * uses.
	 */
	protected void init() {
		super.init();

		setLayout(new GridBagLayout());

		JLabel lblMaxInbox = new JLabel(ResourceManager.getString(this, "lblMaxInbox"));
		JLabel lblMaxOutbox = new JLabel(ResourceManager.getString(this, "lblMaxOutbox"));

		// Both combo boxes are bound to the same property type, so they offer the same choices.
		this.listMaxInbox = new PropTypeComboBox(24, "A2_MAX_CALLLOG_SELECTION");
		this.listMaxOutbox = new PropTypeComboBox(24, "A2_MAX_CALLLOG_SELECTION");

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
		add(lblMaxInbox, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 1;
		add(listMaxInbox, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		add(lblMaxOutbox, gbc);

		// The weights on the last cell push the surplus space right and down, which keeps the rows
		// at the top left.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx = 1;
		gbc.gridy = 2;
		add(listMaxOutbox, gbc);
	}

}
