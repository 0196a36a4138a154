/*
 * Lays out the detail form for an ad hoc conferencing service profile: the inherited profile-name
 * row, a numeric port-count field and a VSC-enabled checkbox. init builds the widgets and stacks
 * the three rows on a two-column grid, labels left and inputs right. clearPanel runs the base
 * clearing and then empties the port field and unticks the checkbox. The delegate reads and writes
 * these package-private fields directly.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.gui.JNumberTextField;
import strata.common.service.resource.ResourceManager;

public class AdhocConfDetailPanel extends ServiceProfileDetailPanel {

	public AdhocConfDetailPanel(ServiceProfileExplorerPanel panel) {
		super(panel);
	}
	
	/** Label for the ports field */
	JLabel lblPorts;
	/**
	 * Label text comes from the resource key "lblVscEnabled" for this panel.
	 */
	JLabel lblVscEnabled;
	/**
	 * The delegate parses this field's text as an int when it builds or modifies a profile.
	 */
	JNumberTextField txfPorts;
	JCheckBox chkVscEnabled;

	@Override
	protected void init() {
		super.init();
		lblPorts = new JLabel(ResourceManager.getString(this, "lblPorts"));
		lblVscEnabled = new JLabel(ResourceManager.getString(this, "lblVscEnabled"));
		txfPorts = new JNumberTextField(15);
		chkVscEnabled = new JCheckBox();
		
		// Each add copies the current constraints, so settings carry over to later rows until they
		// are changed. The VSC row inherits HORIZONTAL fill from the ports row.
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
		add(lblPorts, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 1;
		add(txfPorts, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 2;
		add(lblVscEnabled, gbc);
		// Weights only on the last cell push spare space to the bottom-right, so the rows stay
		// packed in the top-left.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx = 1;
		gbc.gridy = 2;
		add(chkVscEnabled, gbc);
		
	}

	@Override
	public void clearPanel() {
		super.clearPanel();
		// A null text empties the port field.
		txfPorts.setText(null);
		chkVscEnabled.setSelected(false);
	}
	
	protected void updateDetailPanel() {
	}

}
