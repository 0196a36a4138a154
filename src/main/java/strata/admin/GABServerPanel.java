/*
 * Builds a settings panel with two stacked sections: a titled block with two bounded numeric
 * fields and two checkboxes, and a titled, vertically scrolling block of eleven bounded text
 * fields. The constructor reads the domain from the parent and then runs initializePanel, which
 * creates every input component, so setViewOnly and destroy only work on a constructed panel. One
 * inner listener is shared by both checkboxes and keeps at least one of them selected. destroy
 * detaches that listener before handing off to the framework's own cleanup.
 */
package strata.admin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneLayout;
import javax.swing.border.TitledBorder;

import strata.c3c.gui.FrameworkSubPanel;
import strata.common.bo.A2Domain;
import strata.common.gui.PropTypeTextField;
import strata.common.service.resource.ResourceManager;

/**
 * This class is for GAB server information
 * 
 */

public class GABServerPanel 
	extends FrameworkSubPanel    {

  // Panel components for GAB server
	JPanel serverDetails;
	JPanel serverSchema;
	/**
	 * Every input field stays null until initializePanel has run, so any code that touches these
	 * fields must run after construction.
	 */
	PropTypeTextField txfDirectoryResponseTime;
	PropTypeTextField txfMaxSearchRow;
	JCheckBox chkEnableLocalGlobalAddressBook;
	JCheckBox chkEnableExternalDirectory;
	PropTypeTextField txfLdapDN;
	PropTypeTextField txfUserName;
	PropTypeTextField txfFirstName;
	PropTypeTextField txfLastName;
	PropTypeTextField txfEmail;
	PropTypeTextField txfBusinessPhone;
	PropTypeTextField txfHomePhone;
	PropTypeTextField txfCellPhone;
	PropTypeTextField txfPagerNumber;
	PropTypeTextField txfFaxNumber;
	PropTypeTextField txfJpegPhoto;
	
	// Check Box ItemListener (check if user deselect both check box )
	private checkBoxValidatorItemListener checkBoxMustBeSetListener;

  // Domain information
  private A2Domain domain;

	/**
	 * The parent must be non-null, because its a2Domain is read before any components exist.
	 */
	public GABServerPanel(A2DomainCapabilityExplorerPanel parent) {
		super(parent);

		domain = parent.a2Domain;

		// The listener is created later in initServerDetailsPanel, so it stays null until
		// initializePanel runs.
		checkBoxMustBeSetListener = null;

		initializePanel();
	}
	
	
	/**
	 * Casts the inherited parent field, and returns null when that parent is not an explorer
	 * panel, so callers must check the result.
	 */
	private A2DomainCapabilityExplorerPanel getCapabilityExplorerPanel() {
		if (parent instanceof A2DomainCapabilityExplorerPanel)
			return (A2DomainCapabilityExplorerPanel) parent;
		return null;
	}

	/**
	 * The details block goes in row 0 with zero weights, so it keeps its preferred height. The
	 * schema scroll pane goes in row 1 with weights of 1, so it takes all the leftover space when
	 * the window grows.
	 */
	protected void initializePanel() {
		setLayout(new GridBagLayout());

		GridBagConstraints gab_panel_gbc = new GridBagConstraints();
		gab_panel_gbc.fill = GridBagConstraints.BOTH;
		gab_panel_gbc.anchor = GridBagConstraints.NORTH;

		gab_panel_gbc.gridx = 0;
		gab_panel_gbc.gridy = 0;
		gab_panel_gbc.insets = new Insets(0, 0, 0, 0);

		add(initServerDetailsPanel(), gab_panel_gbc);

		// The weights are set only after the first add. GridBagLayout copies the constraints at
		// add time, so the details block keeps weights of 0.
		gab_panel_gbc.weightx = 1.0;
		gab_panel_gbc.weighty = 1.0;
		gab_panel_gbc.gridy++;
		add(initServerSchemaPanelScroll(), gab_panel_gbc);

	}

	
	/**
	 * Lays out a two-column grid. Labels sit in column 0, anchored NORTHEAST, and inputs sit in
	 * column 1, anchored NORTHWEST, in rows 0 to 3. Each label shares its row with its input.
	 */
	private JPanel initServerDetailsPanel() {
		// Labels
		JLabel lblDirectoryResponseTime = new JLabel(
				ResourceManager.getString(this, "lblDirectoryResponseTime"));
		JLabel lblMaxSearchRow = new JLabel(ResourceManager.getString(this,
				"lblMaxSearchRow"));
		JLabel lblEnableLocalGlobalAddressBook = new JLabel(
				ResourceManager.getString(this, "lblEnableLocalGlobalAddressBook"));
		JLabel lblEnableExternalDirectory = new JLabel(
				ResourceManager.getString(this, "lblEnableExternalDirectory"));

		// Input fields
		txfDirectoryResponseTime = new PropTypeTextField(1,
				"BOUNDED_INTEGER_0_99999");
		// The bounds live in the type strings given to PropTypeTextField. The upper limit here
		// equals Integer.MAX_VALUE.
		txfMaxSearchRow = new PropTypeTextField(1,
				"BOUNDED_INTEGER_0_2147483647");

		chkEnableLocalGlobalAddressBook = new JCheckBox();
		chkEnableExternalDirectory = new JCheckBox();
		
		// Starting with the local box selected means the pair begins with at least one box
		// checked. This matches the rule the listener enforces.
		chkEnableLocalGlobalAddressBook.setSelected(true);

		// The same listener instance goes on both boxes, so destroy can remove it from each using
		// that one reference.
		checkBoxMustBeSetListener = new checkBoxValidatorItemListener();
		chkEnableLocalGlobalAddressBook.addItemListener(checkBoxMustBeSetListener);
		chkEnableExternalDirectory.addItemListener(checkBoxMustBeSetListener);

		serverDetails = new JPanel();

		serverDetails.setBorder(new TitledBorder(null, ResourceManager
				.getString(this, "lblBorderGABServer"), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		serverDetails.setLayout(new GridBagLayout());

		// Add the labels column
		GridBagConstraints server_fields_gbc = new GridBagConstraints();
		server_fields_gbc.fill = GridBagConstraints.HORIZONTAL;
		server_fields_gbc.anchor = GridBagConstraints.NORTHEAST;

		server_fields_gbc.gridx = 0;
		server_fields_gbc.gridy = 0;
		server_fields_gbc.insets = new Insets(1, 3, 1, 3);

		serverDetails.add(lblDirectoryResponseTime, server_fields_gbc);

		server_fields_gbc.gridy++;
		serverDetails.add(lblMaxSearchRow, server_fields_gbc);

		server_fields_gbc.gridy++;
		serverDetails.add(lblEnableLocalGlobalAddressBook, server_fields_gbc);

		server_fields_gbc.gridy++;
		serverDetails.add(lblEnableExternalDirectory, server_fields_gbc);

		// Add the fields column
		server_fields_gbc.anchor = GridBagConstraints.NORTHWEST;

		server_fields_gbc.gridx = 1;
		server_fields_gbc.gridy = 0;
		serverDetails.add(txfDirectoryResponseTime, server_fields_gbc);

		server_fields_gbc.gridy++;
		serverDetails.add(txfMaxSearchRow, server_fields_gbc);

		server_fields_gbc.gridy++;
		serverDetails.add(chkEnableLocalGlobalAddressBook, server_fields_gbc);

		server_fields_gbc.gridy++;
		serverDetails.add(chkEnableExternalDirectory, server_fields_gbc);

		// gridy is advanced twice, so the filler lands in row 5 and row 4 stays empty, which
		// GridBagLayout gives no height. With weights of 1, the filler soaks up the spare space
		// and keeps the real rows pinned to the top-left.
		server_fields_gbc.gridy++;
		server_fields_gbc.weightx = 1.0;
		server_fields_gbc.weighty = 1.0;
		server_fields_gbc.gridy++;
		serverDetails.add(new JLabel(""), server_fields_gbc);

		return serverDetails;
	}
	
    /**
     * Follows the same label-column and field-column pattern as the details block. Each column
     * advances gridy before its first add, so row 0 stays empty and the pairs occupy rows 1 to 11.
     */
    private JPanel initServerSchemaPanel() {
        serverSchema = new JPanel();
        serverSchema.setLayout(new GridBagLayout());
        serverSchema.setBorder(BorderFactory.createEmptyBorder());

        // Labels
        JLabel lblLdapDN = new JLabel(ResourceManager.getString(this, "lblLdapDN"));
        JLabel lblUserName = new JLabel(ResourceManager.getString(this, "lblUserName"));
        JLabel lblFirstName = new JLabel(ResourceManager.getString(this, "lblFirstName"));
        JLabel lblLastName = new JLabel(ResourceManager.getString(this, "lblLastName"));
        JLabel lblEmail =  new JLabel(ResourceManager.getString(this, "lblEmail"));
        JLabel lblBusinessPhone = new JLabel(ResourceManager.getString(this, "lblBusinessPhone"));
        JLabel lblHomePhone = new JLabel(ResourceManager.getString(this, "lblHomePhone"));
        JLabel lblCellPhone = new JLabel(ResourceManager.getString(this, "lblCellPhone"));
        JLabel lblPagerNumber = new JLabel(ResourceManager.getString(this, "lblPagerNumber"));
        JLabel lblFaxNumber = new JLabel(ResourceManager.getString(this, "lblFaxNumber"));
        JLabel lblJpegPhoto = new JLabel(ResourceManager.getString(this, "lblJpegPhoto"));
        
        // Input fields
        txfLdapDN = new PropTypeTextField(1,"BOUNDED_STRING_1_256");
        txfUserName = new PropTypeTextField(1,"BOUNDED_STRING_1_64");
        txfFirstName = new PropTypeTextField(1,"BOUNDED_STRING_1_64");
        txfLastName = new PropTypeTextField(1,"BOUNDED_STRING_1_64");
        txfEmail = new PropTypeTextField(1,"BOUNDED_STRING_0_64");
        txfBusinessPhone = new PropTypeTextField(1,"BOUNDED_STRING_0_64");
        txfHomePhone = new PropTypeTextField(1,"BOUNDED_STRING_0_64");
        txfCellPhone = new PropTypeTextField(1,"BOUNDED_STRING_0_64");
        txfPagerNumber = new PropTypeTextField(1,"BOUNDED_STRING_0_64");
        txfFaxNumber = new PropTypeTextField(1,"BOUNDED_STRING_0_64");
        txfJpegPhoto = new PropTypeTextField(1,"BOUNDED_STRING_0_64");
        
        
        // Add the label and field
        GridBagConstraints schema_fields_gbc = new GridBagConstraints();
        schema_fields_gbc.fill = GridBagConstraints.HORIZONTAL;
        schema_fields_gbc.anchor = GridBagConstraints.NORTHEAST;

        schema_fields_gbc.gridx = 0;
        schema_fields_gbc.gridy = 0;
        schema_fields_gbc.insets = new Insets(1, 3, 1, 3);
        
        // The labels and fields both start with this increment, so the two columns line up row for
        // row. Moving or removing one pair means changing both sequences the same way.
        schema_fields_gbc.gridy++;
        serverSchema.add(lblLdapDN, schema_fields_gbc); 
        
        schema_fields_gbc.gridy++;
        serverSchema.add(lblUserName, schema_fields_gbc);
        
        schema_fields_gbc.gridy++;
        serverSchema.add(lblFirstName, schema_fields_gbc);

        schema_fields_gbc.gridy++;
        serverSchema.add(lblLastName, schema_fields_gbc);

        schema_fields_gbc.gridy++;
        serverSchema.add(lblEmail, schema_fields_gbc);

        schema_fields_gbc.gridy++;
        serverSchema.add(lblBusinessPhone, schema_fields_gbc);
        
        schema_fields_gbc.gridy++;
        serverSchema.add(lblHomePhone, schema_fields_gbc);
        
        schema_fields_gbc.gridy++;
        serverSchema.add(lblCellPhone, schema_fields_gbc);
        
        schema_fields_gbc.gridy++;
        serverSchema.add(lblPagerNumber, schema_fields_gbc);
        
        schema_fields_gbc.gridy++;
        serverSchema.add(lblFaxNumber, schema_fields_gbc);
        
        schema_fields_gbc.gridy++;
        serverSchema.add(lblJpegPhoto, schema_fields_gbc);
        
        
        // Add the fields column
        schema_fields_gbc.anchor = GridBagConstraints.NORTHWEST;
        
        // Resetting to row 0 restarts the count, so the field column gets the same row numbers as
        // the label column.
        schema_fields_gbc.gridx = 1;
        schema_fields_gbc.gridy = 0;
        
        schema_fields_gbc.gridy++;
        serverSchema.add(txfLdapDN, schema_fields_gbc);
        
        schema_fields_gbc.gridy++;
        serverSchema.add(txfUserName, schema_fields_gbc);
        
        schema_fields_gbc.gridy++;
        serverSchema.add(txfFirstName, schema_fields_gbc);
        
        schema_fields_gbc.gridy++;
        serverSchema.add(txfLastName, schema_fields_gbc);
        
        schema_fields_gbc.gridy++;
        serverSchema.add(txfEmail, schema_fields_gbc);
        
        schema_fields_gbc.gridy++;
        serverSchema.add(txfBusinessPhone, schema_fields_gbc);
        
        schema_fields_gbc.gridy++;
        serverSchema.add(txfHomePhone, schema_fields_gbc);
        
        schema_fields_gbc.gridy++;
        serverSchema.add(txfCellPhone, schema_fields_gbc);
        
        schema_fields_gbc.gridy++;
        serverSchema.add(txfPagerNumber, schema_fields_gbc);
        
        schema_fields_gbc.gridy++;
        serverSchema.add(txfFaxNumber, schema_fields_gbc);
     
        schema_fields_gbc.gridy++;
        serverSchema.add(txfJpegPhoto, schema_fields_gbc);
       
        // The filler in row 12 takes the extra height when the viewport is taller than the fields,
        // which keeps the fields at the top.
        schema_fields_gbc.gridy++;
        schema_fields_gbc.weightx = 1.0;
        schema_fields_gbc.weighty = 1.0;
        serverSchema.add(new JLabel(""), schema_fields_gbc);

        return serverSchema;
    }
    
    /**
     * Wraps the schema panel with a vertical scrollbar that appears only as needed and no
     * horizontal scrollbar, so the content's width follows the viewport's width.
     */
    private JScrollPane initServerSchemaPanelScroll() {
    	
        JScrollPane serverSchemaScroll = new JScrollPane();
        
        serverSchemaScroll.setLayout(new ScrollPaneLayout());
         // The titled border set further down replaces this empty border, because the last
         // setBorder call wins.
         serverSchemaScroll.setBorder(BorderFactory.createEmptyBorder());
        serverSchemaScroll.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        serverSchemaScroll.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        serverSchemaScroll.setViewportView (initServerSchemaPanel());
        // A 3-pixel right inset keeps the fields from touching the vertical scrollbar.
        serverSchemaScroll.setViewportBorder(BorderFactory.createEmptyBorder(0, 0, 0, 3));
    	serverSchemaScroll.setBorder(new TitledBorder(null, ResourceManager
				.getString(this, "lblBorderGABSchema"), TitledBorder.LEADING, TitledBorder.TOP, null, null));

        return serverSchemaScroll;
    }
    
	/**
	 * Depends on both checkboxes and the listener having been created by initializePanel, and
	 * removes the listener before calling the framework's destroy.
	 */
	public void destroy() {
		// If this panel is removed from the screen you should destroy listeners
		// otherwise you will have "stray" listeners that will come back to haunt you
		chkEnableLocalGlobalAddressBook.removeItemListener(checkBoxMustBeSetListener);
		chkEnableExternalDirectory.removeItemListener(checkBoxMustBeSetListener);
		super.destroy();
	}
	
    /**
	 * Check if user de-select both chkEnableLocalGlobalAddressBook and
	 * chkEnableExternalDirectory
	 * 
	 */
	public class checkBoxValidatorItemListener implements ItemListener {
		/**
		 * Acts only on DESELECTED events. Clearing one box while the other is also clear re-checks
		 * the other one. For example, if only the local box is checked and the user clears it, the
		 * external box is set to selected. If both boxes are checked, clearing either changes
		 * nothing. The setSelected(true) call fires a SELECTED event, which this method ignores,
		 * so the listener does not recurse.
		 */
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				Object source = e.getItemSelectable();

				if (source == chkEnableLocalGlobalAddressBook) {
					if (chkEnableExternalDirectory.isSelected() == false) {
						chkEnableExternalDirectory.setSelected(true);
					}
				} else if (chkEnableLocalGlobalAddressBook.isSelected() == false) {
					chkEnableLocalGlobalAddressBook.setSelected(true);
				}
			}
		}
	}
	
    
	
  /**
   * Sets this panel's state to display only. Does not allow editing of any fields.
   */
  public void setViewOnly() {
    // Invoke the super's method which is the Frameworks
    super.setViewOnly();

    // Set the component to view only only. Add the rest of the components on this panel here.
    txfDirectoryResponseTime.setEnabled(false);
    // Disables each of the fifteen input components built by the two init methods, so any field
    // added there must also be disabled here. setEnabled does not fire item events, so the
    // checkbox listener stays quiet.
    txfMaxSearchRow.setEnabled(false);
    chkEnableLocalGlobalAddressBook.setEnabled(false);
    chkEnableExternalDirectory.setEnabled(false);    
    txfLdapDN.setEnabled(false);
    txfUserName.setEnabled(false);
    txfFirstName.setEnabled(false);
    txfLastName.setEnabled(false);
    txfEmail.setEnabled(false);
    txfBusinessPhone.setEnabled(false);
    txfHomePhone.setEnabled(false);
    txfCellPhone.setEnabled(false);
    txfPagerNumber.setEnabled(false);
    txfFaxNumber.setEnabled(false);    
    txfJpegPhoto.setEnabled(false);
    
  }
}
