/*
 * Detail form for an E911 service profile, with the inherited profile-name row plus check boxes
 * for the public IP address and location conveyance options; the E911 delegate reads and fills
 * these widgets.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

public class E911DetailPanel extends ServiceProfileDetailPanel {

	public E911DetailPanel(ServiceProfileExplorerPanel panel) {
		super(panel);
	}

	JCheckBox ckbPublicIpAddress;
	JCheckBox ckbLocationConveyance;

	protected void init() {
		super.init();

		// Replaces the layout super.init set, then places label and editor pairs in columns 0 and
		// 1 of rows 0 to 2.
		setLayout(new java.awt.GridBagLayout());

		JLabel lblPublicIpAddress = new JLabel(ResourceManager.getString(this,"lblPublicIpAddress"));
		JLabel lblLocationConveyance = new JLabel(ResourceManager.getString(this,"lblLocationConveyance"));

		ckbPublicIpAddress = new JCheckBox();
		ckbLocationConveyance = new JCheckBox();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL; 
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(3,3,3,3);

		gbc.gridx=0; gbc.gridy=0; add(lblProfileName, gbc);
		gbc.gridx=1; gbc.gridy=0; add(txfProfileName, gbc);

		gbc.gridx=0; gbc.gridy=1; add(lblPublicIpAddress, gbc);
		gbc.gridx=1; gbc.gridy=1; add(ckbPublicIpAddress, gbc);

		gbc.gridx=0; gbc.gridy=2; add(lblLocationConveyance, gbc);
		gbc.gridx=1; gbc.gridy=2; add(ckbLocationConveyance, gbc);
		
		// A weighted blank label in the next row takes all spare space, keeping the fields packed
		// at the top left.
		gbc.weightx=1;
		gbc.weighty=1;
		gbc.gridy=gbc.gridy+1;
		JLabel blank = new JLabel("");
		add(blank, gbc);
	}

	public void clearPanel() {
		super.clearPanel();

		// Unchecked after super.clearPanel resets the inherited fields.
		ckbPublicIpAddress.setSelected(false);
		ckbLocationConveyance.setSelected(false);
	}
}
