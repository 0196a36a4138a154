/*
 * Builds the edit form for unified communications service profiles: below the inherited profile
 * name row come three combo boxes and three check boxes, placed on a two-column GridBag grid. init
 * creates every input and clearPanel resets them, so clearPanel relies on init having run first.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.gui.PropTypeComboBox;
import strata.common.service.resource.ResourceManager;

/**
 * @class UnifiedCommunicationsServiceDetailPanel
 * @description Panel to handle the GUI for A2 Unified Communications Service Profiles
 */
public class UnifiedCommunicationsServiceDetailPanel extends ServiceProfileDetailPanel {

	/**
	 * Created in init, not here, so these stay null until init runs.
	 */
	PropTypeComboBox cboMaxStorage;
	PropTypeComboBox cboMaxMsgLength;
	PropTypeComboBox cboMaxNumMsgs;
	JCheckBox chkPersonalAgentEnabled;
	JCheckBox chkVoiceEmailEnabled;
	JCheckBox chkAutoIDEnabled;

	/**
	 * Holds the explorer panel given to the constructor, apart from whatever the base class keeps.
	 */
	ServiceProfileExplorerPanel serviceProfileExplorerPanelpanel;

	/**
	 * Creates the panel for the given explorer panel
	 * 
	 * @param sp
	 */
	public UnifiedCommunicationsServiceDetailPanel(ServiceProfileExplorerPanel sp) {
		// call the super
		super(sp);
		serviceProfileExplorerPanelpanel = sp;
	}

	public void clearPanel() {
		super.clearPanel();
		// Index -1 leaves each combo box with no selection rather than picking its first entry.
		cboMaxStorage.setSelectedIndex(-1);
		cboMaxMsgLength.setSelectedIndex(-1);
		cboMaxNumMsgs.setSelectedIndex(-1);
		chkPersonalAgentEnabled.setSelected(false);
		chkVoiceEmailEnabled.setSelected(false);
		chkAutoIDEnabled.setSelected(false);
	}// end clearPanel()

	protected void init() {
		super.init();
		// grid bag layout
		setLayout(new GridBagLayout());

		// Each box is bound to its own property-type key, so the three option lists are filled
		// independently.
		cboMaxStorage = new PropTypeComboBox(24, "UCOMM_MAX_STORAGE");
		cboMaxMsgLength = new PropTypeComboBox(24, "UCOMM_MAX_LENGTH");
		cboMaxNumMsgs = new PropTypeComboBox(24, "UCOMM_MAX_NUMBER");
		chkPersonalAgentEnabled = new JCheckBox();
		chkVoiceEmailEnabled = new JCheckBox();
		chkAutoIDEnabled = new JCheckBox();

		// Create the labels
		final JLabel lblMaxStorage = new JLabel(ResourceManager.getString(this, "lblMaxStorage"));
		final JLabel lblMaxMsgLength = new JLabel(ResourceManager.getString(this, "lblMaxMsgLength"));
		final JLabel lblMaxNumMsgs = new JLabel(ResourceManager.getString(this, "lblMaxNumMsgs"));
		final JLabel lblPA = new JLabel(ResourceManager.getString(this, "lblPA"));
		final JLabel lblVoiceEmail = new JLabel(ResourceManager.getString(this, "lblVoiceEmail"));
		final JLabel lblAutoID = new JLabel(ResourceManager.getString(this, "lblAutoID"));

		// Create and configure the constraints object
		GridBagConstraints gbc = new GridBagConstraints();
		// One constraints object is reused for every cell; GridBagLayout copies it on each add, so
		// later changes do not move cells already placed.
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(3, 3, 3, 3);

		// Service Profile Name label
		gbc.fill = GridBagConstraints.NONE;
		// Row 0 holds the inherited name label and field; each later row puts a label in column 0
		// and its input in column 1.
		gbc.gridx = 0;
		gbc.gridy = 0;
		this.add(lblProfileName, gbc);

		// Service Profile Name field
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;
		this.add(txfProfileName, gbc);

		// Max Storage Field
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 1;
		this.add(lblMaxStorage, gbc);
		// Combo boxes fill horizontally so they stretch to the column width, while labels keep
		// their natural size.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 1;
		this.add(cboMaxStorage, gbc);
		// Max Msg Length
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 2;
		this.add(lblMaxMsgLength, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 2;
		this.add(cboMaxMsgLength, gbc);
		// Max Num Msgs
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 3;
		this.add(lblMaxNumMsgs, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 3;
		this.add(cboMaxNumMsgs, gbc);
		// PA Enabled
		gbc.fill = GridBagConstraints.NONE;
		// fill stays NONE from here on, so the check boxes keep their natural size instead of
		// stretching.
		gbc.gridx = 0;
		gbc.gridy = 4;
		this.add(lblPA, gbc);
		gbc.gridx = 1;
		gbc.gridy = 4;
		this.add(chkPersonalAgentEnabled, gbc);
		// Voice Email Enabled
		gbc.gridx = 0;
		gbc.gridy = 5;
		this.add(lblVoiceEmail, gbc);
		gbc.gridx = 1;
		gbc.gridy = 5;
		this.add(chkVoiceEmailEnabled, gbc);
		// AutoID Enabled
		gbc.gridx = 0;
		gbc.gridy = 6;
		this.add(lblAutoID, gbc);
		// Weights are set only for the last cell, so the last row and column take all spare space
		// and, with the NORTHWEST anchor, the form stays packed in the top-left corner.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx = 1;
		gbc.gridy = 6;
		this.add(chkAutoIDEnabled, gbc);

	}// end init()

}// end UnifiedCommunicationsServiceDetailPanel()
