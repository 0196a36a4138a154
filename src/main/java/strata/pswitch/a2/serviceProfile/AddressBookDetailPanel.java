/*
 * Lays out the detail form for an address book service profile: the inherited profile-name row on
 * top and, below it, a labelled drop-down for the maximum number of address book entries. init
 * builds the widgets and places them on a two-column grid, with labels in column 0 and inputs in
 * column 1. clearPanel runs the base panel's clearing first and then resets the drop-down. The
 * delegate in this package reads and writes the two package-private fields directly.
 */
package strata.pswitch.a2.serviceProfile;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

import strata.common.gui.PropTypeComboBox;
import strata.common.service.resource.ResourceManager;

public class AddressBookDetailPanel extends ServiceProfileDetailPanel {
    
    /***
     * Constructor.
     * @param parent <code>ServiceProfileExplorerPanel</code>
     */
    public AddressBookDetailPanel(ServiceProfileExplorerPanel parent){
        super(parent);
    }
    
    /**
     * These fields have no initializers. If init runs during the superclass constructor, an
     * initializer here would run afterwards and overwrite what init assigned.
     */
    JLabel lblMaxAdressbookEntries;
    PropTypeComboBox txfMaxAdressbookEntries;
    
    @Override
    public void clearPanel() {
        super.clearPanel();
        // Selecting index 0 puts the drop-down back on its first entry, which serves as the
        // cleared state.
        txfMaxAdressbookEntries.setSelectedIndex(0);
    }
    
    @Override
    protected void init() {
        super.init();
        lblMaxAdressbookEntries = new JLabel(ResourceManager.getString(this, "lblMaxAdressbookEntries"));
        txfMaxAdressbookEntries = new PropTypeComboBox(24,"ADDRBOOKSP_MAX_ENTRIES");
                
        // One constraints object is reused for every cell. GridBagLayout copies the constraints on
        // each add, so only the fields changed between adds differ from one cell to the next.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(3, 3, 3, 3);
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
        add(lblMaxAdressbookEntries, gbc);
        // The weights are set only on the last cell, so any extra space goes to the bottom-right.
        // With the NORTHWEST anchor, both rows stay packed in the top-left corner.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
        gbc.gridy = 1;
        add(txfMaxAdressbookEntries, gbc);
    }
    
}
