package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

import strata.common.gui.PropTypeComboBox;
import strata.common.service.resource.ResourceManager;

/**
 * @class SpeedDialDetailPanel
 * @description Panel to handle the GUI for A2 Speed Dial Service Profiles
 */

public class SpeedDialDetailPanel extends ServiceProfileDetailPanel {
	
	/**
	 * Assigned in init(), so clearPanel must not run before init has.
	 */
	PropTypeComboBox listSpeedDialingDigitType;
	
	//The panel constructor
	public SpeedDialDetailPanel(ServiceProfileExplorerPanel panel) {
		super(panel);
	}//end SpeedDialDetailPanel()	

	public void clearPanel() {
		super.clearPanel();
		listSpeedDialingDigitType.setSelectedItem(false);
	}//end clearPanel()

	/**
	 * Lays out two label and field rows: the inherited profile name, then the digit type.
	 */
	protected void init() {
		super.init();
		// grid bag layout
		setLayout(new GridBagLayout());
		
		//Create the Speed Dialing Digit Type label
		JLabel lblSpeedDialingDigitType = new JLabel(ResourceManager.getString(this,"lblSpeedDialingDigitType"));		
		// Digit Type field
		listSpeedDialingDigitType = new PropTypeComboBox(24, "A2_SPEEDDIAL_DIGIT_TYPE");
		
		//Create and configure the constraints object
		GridBagConstraints gbc = new GridBagConstraints();
		// These settings carry over into every add below. Each cell changes only the fill and the
		// grid position.
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(3, 3, 3, 3);
		// Service Profile Name label
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		this.add(lblProfileName, gbc);
		// Service Profile Name field
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;
		this.add(txfProfileName, gbc);
		// Speed Dialing Digit Type label
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 1;
		this.add(lblSpeedDialingDigitType, gbc);
		// Speed Dialing Digit Type field
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 1;
		this.add(listSpeedDialingDigitType, gbc);
	}//end init()
	
}//end SpeedDialDetailPanel()
