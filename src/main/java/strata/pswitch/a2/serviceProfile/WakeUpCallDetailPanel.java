/*
 * Provides the wake-up call detail form: the inherited profile-name row plus two property-typed
 * text fields for rescheduling duration and maximum retries, in a two-column GridBagLayout. init
 * builds and places the components, and clearPanel blanks both fields after the base class clears
 * its own.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;

import strata.common.gui.PropTypeTextField;
import strata.common.service.resource.ResourceManager;

public class WakeUpCallDetailPanel extends ServiceProfileDetailPanel {	
	
	/**
	 * Package-private fields, created in init, for code in this package to read and fill.
	 */
	PropTypeTextField txfReschedulingDuration;	
	PropTypeTextField txfMaxRetries;	
	
	public WakeUpCallDetailPanel(ServiceProfileExplorerPanel parent) {
		
		super(parent);
	}
	
	/**
	 * Clears the Wake Up Call Detail Panel
	 * 
	 */
	@Override
	public void clearPanel() {			
		super.clearPanel();
		
		// Passing null to setText clears a Swing text field's content.
		txfReschedulingDuration.setText(null);		
		txfMaxRetries.setText(null);
	}
	
	@Override
	protected void init() {
		
		super.init();
		
		// Replaces any layout set by the base class before the inherited name label and field are
		// re-added below.
		this.setLayout(new GridBagLayout());	
		    
		JLabel lblReschedulingDuration = new JLabel(ResourceManager
				.getString(this, "lblReschedulingDuration"));
		
		JLabel lblMaxRetries = new JLabel(ResourceManager
				.getString(this, "lblMaxRetries"));
					
		this.txfReschedulingDuration = new PropTypeTextField(
				2,	24,	
				"WUC_RESCHEDULING_DURATION", true);
		
		this.txfMaxRetries = new PropTypeTextField(
				2,	24,	
				"WUC_MAX_RETRIES", true);
			
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(3, 3, 3, 3);
		gbc.fill = GridBagConstraints.NONE;		
		gbc.gridx = 0;
		gbc.gridy = 0;
		this.add(this.lblProfileName, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;
		this.add(this.txfProfileName, gbc);
		
		// Fill is reset to NONE before each label, so here labels keep their natural width, unlike
		// the voice mail panel.
		gbc.fill = GridBagConstraints.NONE;		
		gbc.gridx = 0;
		// Rows 1 to 3 hold no components, and GridBagLayout gives empty rows no height, so this
		// row appears directly under the name row.
		gbc.gridy = 4;
		this.add(lblReschedulingDuration, gbc);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 4;
		this.add(this.txfReschedulingDuration, gbc);
		
		gbc.fill = GridBagConstraints.NONE;		
		gbc.gridx = 0;
		gbc.gridy = 5;
		this.add(lblMaxRetries, gbc);
		// Weight 1.0 on the last cell sends spare space to column 1 and row 5, keeping the form at
		// the top-left with NORTHWEST anchoring.
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 5;
		this.add(this.txfMaxRetries, gbc);		
	}
}
