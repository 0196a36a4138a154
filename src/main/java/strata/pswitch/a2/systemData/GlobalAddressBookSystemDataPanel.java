/*
 * Detail panel holding one checkbox for the switch's global address book DN display setting,
 * placed beside its label in a GridBagLayout. Clicking the box enables the parent's save button,
 * and clearPanel unchecks it.
 */
package strata.pswitch.a2.systemData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import strata.common.service.resource.ResourceManager;

/**
 * Presents the UI for the Global Address Book system data.
 */
public class GlobalAddressBookSystemDataPanel extends SystemDataDetailPanel {
    // GUI COMPONENTS
    JCheckBox chkGABDNDisplayEnabled;

    public GlobalAddressBookSystemDataPanel(SystemDataExplorerPanel parent) {
    	super(parent);
    }

    public void clearPanel() {
        // chkGABDNDisplayEnabled is only assigned in init, so clearing needs init to have run
        // first.
        super.clearPanel();

        // GAB DN display section
        this.chkGABDNDisplayEnabled.setSelected(false);
    }

	/**
	 * Initializes and lays out all components on the panel.
	 */
	protected void init() {
		super.init();
        this.setLayout(new GridBagLayout());
        
        // GAB DN display section
        JLabel lblGABDNDisplayEnabled = new JLabel(ResourceManager.getString(
                this, "lblGABDNDisplayEnabled"));
        lblGABDNDisplayEnabled.setToolTipText(ResourceManager.getString(
                this, "tooltipGABDNDisplayEnabled"));
		// Clicking only marks the panel as changed by enabling save; nothing is written until the
		// delegate saves.
		ActionListener saveActionListener = new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		        GlobalAddressBookSystemDataPanel.this.parent.setSaveButton(true);
		    }
		};

        this.chkGABDNDisplayEnabled = new JCheckBox();
        this.chkGABDNDisplayEnabled.addActionListener(saveActionListener);
        this.chkGABDNDisplayEnabled.setToolTipText(ResourceManager.getString(
                this, "tooltipGABDNDisplayEnabled"));

        int row = 0;
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// Twelve pixels above and below and three at each side separate the label and checkbox.
		gbc.insets = new Insets(12, 3, 12, 3);
        gbc.gridx = 0;
        gbc.gridy = row;
        this.add(lblGABDNDisplayEnabled, gbc);
        gbc.gridx = 1; gbc.gridy = row;
        this.add(this.chkGABDNDisplayEnabled, gbc);
        // A filler label in column two takes all spare width and height, so the label and checkbox
        // stay packed at the top-left.
        gbc.weightx = 1.0; gbc.weighty = 1.0; gbc.gridx++;
        this.add(new JLabel(""), gbc);
	}   
}
