/*
 * Detail form for a call grabber profile: a profile name row and two check boxes in a two-column
 * GridBagLayout. The delegate reads and sets the check boxes directly through their
 * package-private fields.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

public class CallGrabberDetailPanel extends ServiceProfileDetailPanel {
	
	public CallGrabberDetailPanel(ServiceProfileExplorerPanel panel){
		super(panel);		
	}
	
	/**
	 * These stay null until init runs, so clearPanel and the delegate depend on init having been
	 * called first.
	 */
	JCheckBox chkFromRegisteredClients;
	JCheckBox chkFromTrustedNodes;
	
	@Override
	public void clearPanel() {
		super.clearPanel();	
		chkFromRegisteredClients.setSelected(false);
		chkFromTrustedNodes.setSelected(false);
	}
	
	@Override
	protected void init() {
		// super.init comes first because lblProfileName and txfProfileName, added below, come from
		// the base class. The layout is then replaced.
		super.init();
		this.setLayout(new GridBagLayout());
		
		JLabel lblFromRegisteredClients = new JLabel(ResourceManager.getString(
				this, "lblFromRegisteredClients"));
		JLabel lblFromTrustedNodes = new JLabel(ResourceManager.getString(
				this, "lblFromTrustedNodes"));
		
		chkFromRegisteredClients = new JCheckBox();
		chkFromTrustedNodes = new JCheckBox();
		
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(3, 3, 3, 3);
		// y is the current row. Labels go in column 0 and their controls in column 1.
		int y = 0;

		gbc.gridx = 0;
		gbc.gridy = y;
		add(lblProfileName, gbc);
		gbc.gridx = 1;
		gbc.gridy = y;
		add(txfProfileName, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = ++y;
		add(lblFromRegisteredClients, gbc);
		gbc.gridx = 1;
		gbc.gridy = y;
		add(chkFromRegisteredClients, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = ++y;
		add(lblFromTrustedNodes, gbc);
		gbc.gridx = 1;
		gbc.gridy = y;
		add(chkFromTrustedNodes, gbc);
		
		// An empty label with both weights at 1, placed one row below the last control, takes up
		// the spare space and keeps the form pinned to the top left.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridy++;
		this.add(new JLabel(""), gbc);
	}
}
