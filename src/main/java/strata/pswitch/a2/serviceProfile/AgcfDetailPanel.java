/*
 * A form for editing one access-gateway service profile. It shows the inherited profile-name
 * field, a service-standard combo, call-waiting timer and tone-frequency text fields, and a
 * tone-cadence combo, in a two-column grid of labels and controls. init creates and places the
 * widgets, and clearPanel resets them to defaults. caretUpdate turns the parent's save button on
 * or off as the text fields change. The fields are package-private, so the delegate in this
 * package fills them and reads them directly.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.event.CaretEvent;

import strata.common.gui.PropTypeTextField;
import strata.common.service.resource.ResourceManager;

public class AgcfDetailPanel extends ServiceProfileDetailPanel {
	
	/**
	 * Package-private so that AgcfServiceProfileDelegate can set and parse these widgets without
	 * accessors.
	 */
	PropTypeTextField txfCallWaitingTimer;
	PropTypeTextField txfCallWaitingToneFrequency;
	JComboBox listServiceStandard;
	JComboBox listCallWaitingToneCadence;
	
	public AgcfDetailPanel(ServiceProfileExplorerPanel panel) {
		super(panel);
	}
	
	/**
	 * Resets the form to defaults: the first entry of each combo, a timer of 90 and a frequency of
	 * 5000. The widgets must already exist, so init has to have run before this is called.
	 */
	public void clearPanel() {
		super.clearPanel();
		listServiceStandard.setSelectedIndex(0);
		txfCallWaitingTimer.setText("90");
		txfCallWaitingToneFrequency.setText("5000");
		listCallWaitingToneCadence.setSelectedIndex(0);
	}
	
	/**
	 * The raw JComboBox calls addItem unchecked, which this annotation silences.
	 */
	@SuppressWarnings("unchecked")
	protected void init() {
		super.init();
		setLayout(new GridBagLayout());
		
		JLabel lblServiceStandard = new JLabel(ResourceManager.getString(this, "lblServiceStandard"));
		JLabel lblCallWaitingTimer = new JLabel(ResourceManager.getString(this, "lblCallWaitingTimer"));
		JLabel lblCallWaitingToneFrequency = new JLabel(ResourceManager.getString(this, "lblCallWaitingToneFrequency"));
		JLabel lblCallWaitingToneCadence = new JLabel(ResourceManager.getString(this, "lblCallWaitingToneCadence"));
		
		listServiceStandard = new JComboBox();
		// Only the first two entries of each shared list are offered, so each list must hold at
		// least two. updateDetailPanel picks a combo entry by its position in the same list, which
		// keeps combo positions and list positions in step.
		listServiceStandard.addItem(ServiceProfileUtils.agcfServiceStandards.get(0));
		listServiceStandard.addItem(ServiceProfileUtils.agcfServiceStandards.get(1));
		
		txfCallWaitingTimer = new PropTypeTextField(24, "AGCF_CALL_WAIT_TIMER");
		txfCallWaitingToneFrequency = new PropTypeTextField(24, "AGCF_CALL_WAITING_TONE_FREQUENCY");
		
		// Every caret move in either numeric field calls caretUpdate, so the save button follows
		// each edit.
		txfCallWaitingTimer.addCaretListener(this);
		txfCallWaitingToneFrequency.addCaretListener(this);
		
		listCallWaitingToneCadence = new JComboBox();
		listCallWaitingToneCadence.addItem(ServiceProfileUtils.agcfToneCadence.get(0));
		listCallWaitingToneCadence.addItem(ServiceProfileUtils.agcfToneCadence.get(1));
		
		// One constraints object is reused for every cell. GridBagLayout copies the constraints
		// when each component is added, so later changes affect only the components added after
		// them.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(3, 3, 3, 3);
		
		// Each row puts a label in column 0 at its natural size and its control in column 1,
		// stretched across the column.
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
		add(lblServiceStandard, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 1;
		add(listServiceStandard, gbc);
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 2;
		add(lblCallWaitingTimer, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 2;
		add(txfCallWaitingTimer, gbc);
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 3;
		add(lblCallWaitingToneFrequency, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 3;
		add(txfCallWaitingToneFrequency, gbc);
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 4;
		add(lblCallWaitingToneCadence, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		// The weights are set only on the last cell. Spare space therefore goes below and to the
		// right, and with NORTHWEST anchoring the rows stay packed at the top left.
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.gridx = 1;
		gbc.gridy = 4;
		add(listCallWaitingToneCadence, gbc);
		
		gbc.fill = GridBagConstraints.NONE;
	}
	
	/**
	 * Save is enabled only when the name, frequency and timer texts are all non-empty. The combos
	 * always hold a selection after init, so they are not checked.
	 */
	@Override
	public void caretUpdate(CaretEvent e) {
		if(!txfProfileName.getText().isEmpty() && !txfCallWaitingToneFrequency.getText().isEmpty() && !txfCallWaitingTimer.getText().isEmpty()) {
			parent.setSaveButton(true);
		} else {
			parent.setSaveButton(false);
		}
	}
}
