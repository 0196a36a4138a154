/*
 * A Swing form for one kind of service profile, with check boxes, combo boxes and numeric text
 * fields covering auto call park, remote call control modes, VoIP device enabling and
 * client-controlled call disposition. init first runs the superclass setup, then builds every
 * control and places each label and control pair on a two-column GridBagLayout, with row 0 holding
 * the inherited profile name. clearPanel resets every control to a default value. It uses fields
 * that init creates, so it throws a NullPointerException if it runs before init.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.gui.PropTypeComboBox;
import strata.common.gui.PropTypeTextField;
import strata.common.service.resource.ResourceManager;

public class MobileExtensionServiceProfileDetailPanel extends ServiceProfileDetailPanel {

	/**
	 * These widget fields are package-private so other classes in this package can read and fill
	 * them; each stays null until init assigns it.
	 */
	JCheckBox chkAutoCallParkAllCalls;
	JCheckBox chkAutoCallParkExceededCalls;
	JCheckBox chkAutoCallParkPrefixReceived;
	PropTypeComboBox listAutoCallParkMode;
	PropTypeTextField txfMaxNumOfAutoParkedCalls;
	PropTypeTextField txfMaxDurationOfAutoParkedCalls;
	JCheckBox chkCallClearing;
	PropTypeComboBox listRCCModeForIMSSA;
	PropTypeComboBox listRCCModeForSSL;
	JCheckBox chkEnableVOIPFixedDevice;
	JCheckBox chkEnableVOIPMobileDevice;
	PropTypeTextField txfVoIPTermRespTimer;
	JCheckBox chkTreatRegisteredClientAsMMH;
	JCheckBox chkMobileExtentionClientControlledCallDisposition;

	public MobileExtensionServiceProfileDetailPanel(final ServiceProfileExplorerPanel parent) {
		super(parent);
	}

	/**
	 * The superclass clears its own state first. Then each check box is unticked, each combo box
	 * is set to a default entry found by key rather than by display text, and each numeric field
	 * is set to "0".
	 */
	public void clearPanel() {
		super.clearPanel();
		chkAutoCallParkAllCalls.setSelected(false);
		chkAutoCallParkExceededCalls.setSelected(false);
		chkAutoCallParkPrefixReceived.setSelected(false);
		listAutoCallParkMode.setSelectedItemByKey("Answer");
		txfMaxNumOfAutoParkedCalls.setText("0");
		txfMaxDurationOfAutoParkedCalls.setText("0");
		chkCallClearing.setSelected(false);
		listRCCModeForIMSSA.setSelectedItemByKey("none_selected");
		listRCCModeForSSL.setSelectedItemByKey("none_selected");
		chkEnableVOIPFixedDevice.setSelected(false);
		chkEnableVOIPMobileDevice.setSelected(false);
		txfVoIPTermRespTimer.setText("0");
		chkTreatRegisteredClientAsMMH.setSelected(false);
		chkMobileExtentionClientControlledCallDisposition.setSelected(false);
	}

	protected void init() {
		// The superclass setup runs first because the inherited lblProfileName and txfProfileName
		// are placed at row 0 below.
		super.init();

		// This replaces whatever layout the superclass set, so every cell position below refers to
		// this grid.
		setLayout(new GridBagLayout());

		// Each label's text is looked up by key through ResourceManager, with this panel passed as
		// the lookup context.
		JLabel lblAutoCallParkAllCalls = new JLabel(ResourceManager.getString(this, "lblAutoCallParkAllCalls"));
		JLabel lblAutoCallParkExceededCalls = new JLabel(ResourceManager.getString(this, "lblAutoCallParkExceededCalls"));
		JLabel lblAutoCallParkPrefixReceived = new JLabel(ResourceManager.getString(this, "lblAutoCallParkPrefixReceived"));
		JLabel lblAutoCallParkMode = new JLabel(ResourceManager.getString(this, "lblAutoCallParkMode"));
		JLabel lblMaxNumOfAutoParkedCalls = new JLabel(ResourceManager.getString(this, "lblMaxNumOfAutoParkedCalls"));
		JLabel lblMaxDurationOfAutoParkedCalls = new JLabel(ResourceManager.getString(this, "lblMaxDurationOfAutoParkedCalls"));
		JLabel lblCallClearing = new JLabel(ResourceManager.getString(this, "lblCallClearing"));
		JLabel lblRCCModeForIMSSA = new JLabel(ResourceManager.getString(this, "lblRCCModeForIMSSA"));
		JLabel lblRCCModeForSSL = new JLabel(ResourceManager.getString(this, "lblRCCModeForSSL"));
		JLabel lblEnableVOIPFixedDevice = new JLabel(ResourceManager.getString(this, "lblEnableVOIPFixedDevice"));
		JLabel lblEnableVOIPMobileDevice = new JLabel(ResourceManager.getString(this, "lblEnableVOIPMobileDevice"));
		JLabel lblVoIPTermRespTimer = new JLabel(ResourceManager.getString(this, "lblVoIPTermRespTimer"));
		JLabel lblTreatRegisteredClientAsMMH = new JLabel(ResourceManager.getString(this, "lblTreatRegisteredClientAsMMH"));
		JLabel lblMobileExtentionClientControlledCallDisposition = new JLabel(ResourceManager.getString(this, "lblMobileExtentionClientControlledCallDisposition"));

		this.chkAutoCallParkAllCalls = new JCheckBox();
		this.chkAutoCallParkExceededCalls = new JCheckBox();
		this.chkAutoCallParkPrefixReceived = new JCheckBox();
		// Each combo box and each text field is bound to a named property type that is passed as
		// its last constructor argument.
		this.listAutoCallParkMode = new PropTypeComboBox(24, "A2_AUTOCALLPARK_MODE");
		this.txfMaxNumOfAutoParkedCalls = new PropTypeTextField(2, 1, "BOUNDED_INTEGER_0_100");
		this.txfMaxDurationOfAutoParkedCalls = new PropTypeTextField(2, 1, "BOUNDED_INTEGER_0_600");
		this.chkCallClearing = new JCheckBox();
		this.listRCCModeForIMSSA = new PropTypeComboBox(24, "A2_RCC_MODE_IMSSA");
		this.listRCCModeForSSL = new PropTypeComboBox(24, "A2_RCC_MODE_SSL");
		this.chkEnableVOIPFixedDevice = new JCheckBox();
		this.chkEnableVOIPMobileDevice = new JCheckBox();
		this.txfVoIPTermRespTimer = new PropTypeTextField(2, 1, "BOUNDED_INTEGER_0_30");
		this.chkTreatRegisteredClientAsMMH = new JCheckBox();
		this.chkMobileExtentionClientControlledCallDisposition = new JCheckBox();

		// One constraints object is reused for every add, and its settings carry over between
		// calls. The fill set to HORIZONTAL for the row 1 check box stays in force for every later
		// label and control, and the weights set before the last add apply only to that add.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(3, 3, 3, 3);

		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 0;
		add(lblProfileName, gbc);
		// HORIZONTAL fill lets the profile name field stretch to the full width of column 1.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;
		add(txfProfileName, gbc);

		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 1;
		add(lblAutoCallParkAllCalls, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 1;
		add(chkAutoCallParkAllCalls, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		add(lblAutoCallParkExceededCalls, gbc);
		gbc.gridx = 1;
		gbc.gridy = 2;
		add(chkAutoCallParkExceededCalls, gbc);

		gbc.gridx = 0;
		gbc.gridy = 3;
		add(lblAutoCallParkPrefixReceived, gbc);
		gbc.gridx = 1;
		gbc.gridy = 3;
		add(chkAutoCallParkPrefixReceived, gbc);

		gbc.gridx = 0;
		gbc.gridy = 4;
		add(lblAutoCallParkMode, gbc);
		gbc.gridx = 1;
		gbc.gridy = 4;
		add(listAutoCallParkMode, gbc);

		gbc.gridx = 0;
		gbc.gridy = 5;
		add(lblMaxNumOfAutoParkedCalls, gbc);
		gbc.gridx = 1;
		gbc.gridy = 5;
		add(txfMaxNumOfAutoParkedCalls, gbc);

		gbc.gridx = 0;
		gbc.gridy = 6;
		add(lblMaxDurationOfAutoParkedCalls, gbc);
		gbc.gridx = 1;
		gbc.gridy = 6;
		add(txfMaxDurationOfAutoParkedCalls, gbc);

		gbc.gridx = 0;
		gbc.gridy = 7;
		add(lblCallClearing, gbc);
		gbc.gridx = 1;
		gbc.gridy = 7;
		add(chkCallClearing, gbc);

		gbc.gridx = 0;
		gbc.gridy = 8;
		add(lblRCCModeForIMSSA, gbc);
		gbc.gridx = 1;
		gbc.gridy = 8;
		add(listRCCModeForIMSSA, gbc);

		gbc.gridx = 0;
		gbc.gridy = 9;
		add(lblRCCModeForSSL, gbc);
		gbc.gridx = 1;
		gbc.gridy = 9;
		add(listRCCModeForSSL, gbc);

		gbc.gridx = 0;
		gbc.gridy = 10;
		add(lblEnableVOIPFixedDevice, gbc);
		gbc.gridx = 1;
		gbc.gridy = 10;
		add(chkEnableVOIPFixedDevice, gbc);

		gbc.gridx = 0;
		gbc.gridy = 11;
		add(lblEnableVOIPMobileDevice, gbc);
		gbc.gridx = 1;
		gbc.gridy = 11;
		add(chkEnableVOIPMobileDevice, gbc);

		gbc.gridx = 0;
		gbc.gridy = 12;
		add(lblVoIPTermRespTimer, gbc);
		gbc.gridx = 1;
		gbc.gridy = 12;
		add(txfVoIPTermRespTimer, gbc);

		gbc.gridx = 0;
		gbc.gridy = 13;
		add(lblTreatRegisteredClientAsMMH, gbc);
		gbc.gridx = 1;
		gbc.gridy = 13;
		add(chkTreatRegisteredClientAsMMH, gbc);

		gbc.gridx = 0;
		gbc.gridy = 14;
		add(lblMobileExtentionClientControlledCallDisposition, gbc);
		// Only the last cell gets weights, so column 1 and the final row take all the surplus
		// space. With the NORTHWEST anchor, the rows stay packed at the top left when the panel is
		// enlarged.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.gridx = 1;
		gbc.gridy = 14;
		add(chkMobileExtentionClientControlledCallDisposition, gbc);
	}

}
