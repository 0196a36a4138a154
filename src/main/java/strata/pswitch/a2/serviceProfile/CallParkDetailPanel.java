/*
 * Detail form for a call park profile: a name row, an auto-retrieve check box and a numeric timer
 * field, plus a music-on-hold check box when the switch is A2 version 19 or later. The version is
 * checked once in init from the A2 switch summary for the explorer's pkSwitch, and it decides both
 * whether the last row exists and which row absorbs spare space.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.bo.SwitchSummary;
import strata.common.gui.JNumberTextField;
import strata.common.service.resource.ResourceManager;
import strata.nortel.service.opi.OPIManager;
import strata.pswitch.a2.A2SwitchType;

public class CallParkDetailPanel extends ServiceProfileDetailPanel {
	/**
	 * Set in init and used only there to choose the layout.
	 */
	private boolean isA2Version19OrLater;
	
	public CallParkDetailPanel(ServiceProfileExplorerPanel panel){
		super(panel);		
	}
	
	JCheckBox chkAutoRetrieveParkedCalls;
	JNumberTextField txtAutoRetrieveTimer;	
	/**
	 * This check box is created whatever the version but is added to the form only on 19 or later.
	 * Because it is never null, clearPanel can reset it in either case.
	 */
	JCheckBox chkMohOnGenLotEnabled;
	

	
	@Override
	public void clearPanel() {
		super.clearPanel();
		chkAutoRetrieveParkedCalls.setSelected(false);
		txtAutoRetrieveTimer.setText("");
		chkMohOnGenLotEnabled.setSelected(false);
	}
	
	@Override
	protected void init() {
		// The base init must run first because it provides lblProfileName and txfProfileName,
		// which are placed below.
		super.init();
		
		// Needs parent.pkSwitch to be set before init runs, because the summary is looked up by
		// that key.
		SwitchSummary a2Summary = OPIManager.getInstance().getA2SwitchSummary("A2", parent.pkSwitch);
		this.isA2Version19OrLater = A2SwitchType.isVersion19_0_0_0OrLater(a2Summary);

		this.setLayout(new GridBagLayout());
		
		JLabel lblAutoRetrieveParkedCalls = new JLabel(ResourceManager.getString(
				this, "lblAutoRetrieveParkedCalls"));		
		JLabel lblAutoRetrieveTimer = new JLabel(ResourceManager.getString(
				this, "lblAutoRetrieveTimer"));
		JLabel lblMohOnGenLotEnabled = new JLabel(ResourceManager.getString(
				this, "lblMohOnGenLotEnabled"));
		
		
		chkAutoRetrieveParkedCalls = new JCheckBox();
		txtAutoRetrieveTimer = new JNumberTextField();
		chkMohOnGenLotEnabled = new JCheckBox();
				
		GridBagConstraints gbc = new GridBagConstraints();
		// Labels are added with fill NONE and controls with HORIZONTAL, so fill is switched before
		// each add.
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(3, 3, 3, 3);
		int y = 0;

		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = y;
		add(lblProfileName, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = y;
		add(txfProfileName, gbc);
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = ++y;
		add(lblAutoRetrieveParkedCalls, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = y;
		add(chkAutoRetrieveParkedCalls, gbc);

		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = ++y;
		add(lblAutoRetrieveTimer, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// before A2 version 19 the timer field is the last row and takes up the remaining space
		if (!this.isA2Version19OrLater) {
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
		}
		gbc.gridx = 1;
		gbc.gridy = y;
		add(txtAutoRetrieveTimer, gbc);

		// On 19 or later the music-on-hold row becomes the last row and takes the weights instead,
		// since the timer row did not get them above.
		if (isA2Version19OrLater) {
			gbc.fill = GridBagConstraints.NONE;
			gbc.gridx = 0;
			gbc.gridy = ++y;
			add(lblMohOnGenLotEnabled, gbc);
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.gridx = 1;
			gbc.gridy = y;
			add(chkMohOnGenLotEnabled, gbc);
		}
		
		gbc.fill = GridBagConstraints.NONE;
	}
}
