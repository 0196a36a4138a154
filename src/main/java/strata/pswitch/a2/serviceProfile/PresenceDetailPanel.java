/*
 * Builds the form for editing a presence service profile and keeps its inactivity-timer field in
 * step with the report-inactive check box. The base panel's profile-name row comes first, then
 * five presence settings, one label and one editor per row. The editor fields are package-visible
 * because the presence delegate reads and writes them directly when loading, validating and saving
 * a profile. The inactivity timer is enabled only while report-inactive is checked, and it is
 * cleared whenever that box is unchecked, both here and in the delegate.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.gui.JNumberTextField;
import strata.common.service.resource.ResourceManager;

/**
 *  ServiceProfileDetailPanel for PRESENCE.
 */
public class PresenceDetailPanel extends ServiceProfileDetailPanel {

	/**
	 * Package-private so that PresenceServiceProfileDelegate can fill these editors from a fetched
	 * profile and read them back when saving.
	 */
	JNumberTextField	txfMaxFriendsList;
	JCheckBox			chkReportInactive;
	JNumberTextField	txfInactivityTimer;
	JCheckBox			chkReportWhenOnPhone;
	JCheckBox			chkEnhancedAuthorization;

	public PresenceDetailPanel(ServiceProfileExplorerPanel panel) {
		super(panel);
    }   


	/* (non-Javadoc)
	 * @see strata.pswitch.a2.serviceProfile.ServiceProfileDetailPanel#clearPanel()
	 */
	@Override
	public void clearPanel() {
		// The base reset runs first, then every presence field returns to its empty or unchecked
		// state.
		super.clearPanel();
		txfMaxFriendsList.setText(null);
		chkReportInactive.setSelected(false);
		txfInactivityTimer.setText(null);
		// Disabled to match the unchecked report-inactive box, the same state the check-box
		// listener produces.
		txfInactivityTimer.setEnabled(false);
		chkReportWhenOnPhone.setSelected(false);
		chkEnhancedAuthorization.setSelected(false);
	}
	
	@Override
	protected void init() {
		// Must run before the layout is built, because row 0 adds lblProfileName and
		// txfProfileName, which are not declared in this class.
		super.init();
		setLayout(new GridBagLayout());
		
		JLabel lblMaxFriendsList = new JLabel(ResourceManager.getString(this, "lblMaxFriendsList"));
		JLabel lblReportInactive = new JLabel(ResourceManager.getString(this, "lblReportInactive"));
		JLabel lblInactivityTimer = new JLabel(ResourceManager.getString(this, "lblInactivityTimer"));
		JLabel lblReportWhenOnPhone = new JLabel(ResourceManager.getString(this, "lblReportWhenOnPhone"));
		JLabel lblEnhancedAuthorization = new JLabel(ResourceManager.getString(this, "lblEnhancedAuthorization"));

		txfMaxFriendsList = new JNumberTextField(3);
		chkReportInactive = new JCheckBox();
		txfInactivityTimer = new JNumberTextField(3);
		chkReportWhenOnPhone = new JCheckBox();
		chkEnhancedAuthorization = new JCheckBox();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(3,3,3,3);
		gbc.fill = GridBagConstraints.NONE;
		// The grid has label cells in column 0 and editor cells in column 1, over rows 0 to 5;
		// only editors stretch horizontally.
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
		add(lblMaxFriendsList, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 1;
		add(txfMaxFriendsList, gbc);
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 2;
		add(lblReportInactive, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 2;
		add(chkReportInactive, gbc);
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 3;
		add(lblInactivityTimer, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 3;
		add(txfInactivityTimer, gbc);
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 4;
		add(lblReportWhenOnPhone, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 4;
		add(chkReportWhenOnPhone, gbc);
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 5;
		add(lblEnhancedAuthorization, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// Only this last cell has weights of 1, so column 1 and row 5 take all the spare space.
		// With the NORTHWEST anchor, the rows stay packed at the top left.
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridx = 1;
		gbc.gridy = 5;
		add(chkEnhancedAuthorization, gbc);
		
		gbc.fill = GridBagConstraints.NONE;
		
		// Unchecking clears and disables the timer, so a stale number is not left on screen. The
		// delegate reads the timer text only while this box is checked.
		chkReportInactive.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!chkReportInactive.isSelected()) {
					txfInactivityTimer.setText(null);
					txfInactivityTimer.setEnabled(false);
				} else {
					txfInactivityTimer.setEnabled(true);
				}
			}
		});
	}
}
