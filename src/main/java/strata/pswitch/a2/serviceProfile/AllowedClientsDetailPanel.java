/*
 * A form for an allowed-clients profile: the inherited profile-name field plus three checkboxes,
 * each placed to the right of its label in a two-column grid. clearPanel unchecks all three.
 * Unlike the access-gateway form, no caretUpdate is defined here.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

public class AllowedClientsDetailPanel extends ServiceProfileDetailPanel {

	private static final long serialVersionUID = -805853244033919L;
	
	JCheckBox chkPCClientSet;
	JCheckBox chkPCClient;
	JCheckBox chkMultimedia;
	
	/**
	 * Assigned only after super(panel) returns, so it is still null while the superclass
	 * constructor runs.
	 */
	ServiceProfileExplorerPanel serviceProfileExplorerPanelpanel;

	public AllowedClientsDetailPanel(ServiceProfileExplorerPanel panel) {
		super(panel);
		serviceProfileExplorerPanelpanel = panel;
	}
	
	public void clearPanel() {
		super.clearPanel();
		chkPCClientSet.setSelected(false);
		chkPCClient.setSelected(false);
		chkMultimedia.setSelected(false);
	}
	
	protected void init() {
		super.init();
		setLayout(new GridBagLayout());

		chkPCClientSet = new JCheckBox();
		chkPCClient = new JCheckBox();
		chkMultimedia = new JCheckBox();

		JLabel lblPCClientSet = new JLabel(ResourceManager.getString(this,"lblPCClientSet"));
		JLabel lblPCClient = new JLabel(ResourceManager.getString(this,"lblPCClient"));
		JLabel lblMultimedia = new JLabel(ResourceManager.getString(this,"lblMultimedia"));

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

		// Fill is reset to NONE here and stays that way for all the checkbox rows, so each
		// checkbox keeps its natural size.
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 1;
		add(lblPCClientSet, gbc);
		gbc.gridx = 1;
		gbc.gridy = 1;
		add(chkPCClientSet, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		add(lblPCClient, gbc);
		gbc.gridx = 1;
		gbc.gridy = 2;
		add(chkPCClient, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;
		add(lblMultimedia, gbc);
		// Weighting only the last cell pushes spare space below and to the right, which keeps the
		// rows at the top left.
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridx = 1;
		gbc.gridy = 3;
		add(chkMultimedia, gbc);
	}
}
