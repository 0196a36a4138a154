/*
 * Provides the voice mail detail form: the inherited profile-name label and field plus two
 * checkboxes, placed in a two-column GridBagLayout. The delegate writes and reads the checkboxes
 * directly through package-private fields. init builds the components, and clearPanel resets them
 * after the base class clears its own fields.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

public class VoiceMailServiceProfileDetailPanel extends ServiceProfileDetailPanel {	
	
	/**
	 * Package-private so the delegate in this package can set and read them; they are null until
	 * init has run.
	 */
	JCheckBox chkRevertiveCallSupport;	
	JCheckBox chkVoiceMailRetrieveViaVSC;	
	
	public VoiceMailServiceProfileDetailPanel(ServiceProfileExplorerPanel parent) {
		
		super(parent);
	}
	
	/**
	 * Clears the Voice Mail Detail Panel
	 * 
	 */
	@Override
	public void clearPanel() {			
		// Base fields are cleared first, then both checkboxes are unchecked; init must have
		// created them or this throws NullPointerException.
		super.clearPanel();
		
		chkRevertiveCallSupport.setSelected(false);		
		chkVoiceMailRetrieveViaVSC.setSelected(false);
	}
	
	/**
	 * Builds the components and layout of the Voice Mail Detail Panel
	 * 
	 */
	@Override
	protected void init() {
		
		// The base init runs first; this method then adds the inherited lblProfileName and
		// txfProfileName to its own layout.
		super.init();
		this.setLayout(new GridBagLayout());	
		    
		JLabel lblRevertiveCallSupport = new JLabel(ResourceManager
				.getString(this, "lblRevertiveCallSupport"));
		JLabel lblVoiceMailRetrieveViaVSC = new JLabel(ResourceManager
				.getString(this, "lblVoiceMailRetrieveViaVSC"));
				
		chkRevertiveCallSupport = new JCheckBox();		
		chkVoiceMailRetrieveViaVSC = new JCheckBox();
		
		// One constraints object is reused for every cell. After fill is set to HORIZONTAL for the
		// name field, it is never reset, so the row 1 and row 2 labels are also added with
		// horizontal fill.
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(3, 3, 3, 3);
		gbc.fill = GridBagConstraints.NONE;
		
		gbc.gridx = 0;
		gbc.gridy = 0;
		this.add(lblProfileName, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;
		this.add(txfProfileName, gbc);
		
		gbc.gridx = 0;
		gbc.gridy = 1;
		this.add(lblRevertiveCallSupport, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 1;
		this.add(chkRevertiveCallSupport, gbc);
	
		gbc.gridx = 0;
		gbc.gridy = 2;
		this.add(lblVoiceMailRetrieveViaVSC, gbc);
		// Giving the last cell weight 1.0 in both directions sends all spare space to column 1 and
		// row 2, which with NORTHWEST anchoring keeps the form packed at the top-left.
		gbc.weightx = 1.00;
		gbc.weighty = 1.00;
		gbc.gridx = 1;
		gbc.gridy = 2;
		this.add(chkVoiceMailRetrieveViaVSC, gbc);
	}
}
